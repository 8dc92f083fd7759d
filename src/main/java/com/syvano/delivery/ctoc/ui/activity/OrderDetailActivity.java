/*
 * Shows one delivery task taken from the launching intent, fetches its goods photo, and plans a
 * driving route on the embedded navigation view. onCreate reads tag, data and isBoxSite. initData
 * then fills the views and posts the photo request, initOperate picks the buttons by tag, and
 * onInitMap fills the inherited start, way and end point lists. When navigation initialises,
 * onInitNaviSuccess computes the route from those lists. Button clicks either open another screen
 * or confirm and post the task id. Every reply comes back to onSuccess, which branches on the
 * request tag.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviLatLng;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.OrderDetailBean;
import com.syvano.delivery.ctoc.ui.adapter.OrderIdRecyclerAdapter;
import com.syvano.delivery.ctoc.ui.widget.MapContainer;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务详情：列表行传来的DetailBean（data），地图上显示当前位置→取件地→送达地的路线。
 * 按来源tag显示与该行相同的操作：
 * WFCollectFragment 接受/拒绝；WFDeliveryFragment 领取（isBoxSite为"false"时）；
 * LFCollectFragment 确认取件/联系寄件人；LFDeliveryFragment 确认送达（isBoxSite为"false"时）；
 * 待取货和待送达的任务还可以异常上报。
 */
public class OrderDetailActivity extends BaseNaviActivity implements HttpUtil.HttpCallback {

    /**
     * Request tags return with each reply so onSuccess can tell which of the five posts answered.
     * Their values must stay distinct.
     */
    private static final int TAG_ACCEPT_ORDER = 1;
    private static final int TAG_REFUSE_ORDER = 2;
    private static final int TAG_DELIVERY_ACCEPT = 3;
    private static final int TAG_ARRIVE = 4;
    private static final int TAG_ORDER_DETAIL = 5;

    @BindView(R.id.mv_guide)
    AMapNaviView mAMapNaviView;
    @BindView(R.id.tv_origin)
    TextView mTVOrigin;
    @BindView(R.id.tv_terminus)
    TextView mTVTerminus;
    @BindView(R.id.tv_distance_origin)
    TextView mTVDistanceOrigin;
    @BindView(R.id.tv_origin_type)
    TextView mTVOriginType;
    @BindView(R.id.tv_distance_terminus)
    TextView mTVDistanceTerminus;
    @BindView(R.id.tv_terminus_type)
    TextView mTVTerminusType;
    @BindView(R.id.tv_tag_1)
    TextView mTVTag1;
    @BindView(R.id.tv_tag_2)
    TextView mTVTag2;
    @BindView(R.id.tv_fee_value)
    TextView mTVFeeValue;
    @BindView(R.id.tv_package_number_value)
    TextView mTVPackageNumberValue;
    @BindView(R.id.tv_package_number)
    TextView mTVPackageNumber;
    @BindView(R.id.tv_receiver)
    TextView mTVReceiver;
    @BindView(R.id.tv_receiver_value)
    TextView mTVReceiverValue;
    @BindView(R.id.btn_completeOrder)
    Button mBtnCompleteOrder;
    @BindView(R.id.btn_acceptOrder)
    Button mBtnAcceptOrder;
    @BindView(R.id.btn_refuseOrder)
    Button mBtnRefuse;
    @BindView(R.id.tv_origin_status)
    TextView mTVOriginStatus;
    @BindView(R.id.sv_container)
    ScrollView mSVContainer;
    @BindView(R.id.ll_operate)
    LinearLayout mLLOperate;
    @BindView(R.id.iv_image)
    PhotoView ivImage;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_title_search)
    EditText etTitleSearch;
    @BindView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.v_divider)
    View vDivider;
    @BindView(R.id.text_notify)
    TextView textNotify;
    @BindView(R.id.iv_origin)
    ImageView ivOrigin;
    @BindView(R.id.iv_terminus)
    ImageView ivTerminus;
    @BindView(R.id.v_divider_2)
    View vDivider2;
    @BindView(R.id.decoration_order_detail)
    View decorationOrderDetail;
    @BindView(R.id.tv_order_detail)
    TextView tvOrderDetail;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.tv_goods_num_value)
    TextView tvGoodsNumValue;
    @BindView(R.id.order_recycler)
    RecyclerView orderRecycler;
    @BindView(R.id.rl_order_info)
    RelativeLayout rlOrderInfo;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.img)
    PhotoView img;
    @BindView(R.id.parent)
    FrameLayout parent;
    @BindView(R.id.map_container)
    MapContainer mapContainer;

    /**
     * ButterKnife binds these from Amap navi drawables. They are passed to loadAMapNaviView in the
     * order that call takes them.
     */
    @BindBitmap(com.amap.api.navi.R.drawable.amap_navi_lbs_custtexture_no_unselected)
    Bitmap arrowBitmap;
    @BindBitmap(com.amap.api.navi.R.drawable.amap_navi_lbs_custtexture_serious_unselected)
    Bitmap textureBitmap;
    @BindBitmap(com.amap.api.navi.R.drawable.amap_navi_loading_refresh)
    Bitmap endPointBitmap;
    @BindBitmap(com.amap.api.navi.R.drawable.amap_navi_loading_car)
    Bitmap startPointBitmap;
    @BindBitmap(com.amap.api.navi.R.drawable.amap_navi_loading)
    Bitmap onWayPointBitmap;

    /**
     * 来源列表：LFCollectFragment、WFCollectFragment、WFDeliveryFragment、LFDeliveryFragment
     */
    private String tag;
    /**
     * This is the task shown on the screen. When the intent lacks it, the info, the buttons and
     * the route points are all skipped.
     */
    private DetailBean data;
    /**
     * Compared only against the literal "false". Null or any other value hides the take and arrive
     * buttons.
     */
    private String isBoxSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        // 取件成功或异常上报成功后，详情页一起关闭
        PublicWay.detailActivity.add(this);

        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        // The same object is forwarded unchanged to the pickup confirmation and exception screens.
        data = intent.getParcelableExtra("data");
        isBoxSite = intent.getStringExtra("isBoxSite");

        TitleViewUtil.initTitleView(this, R.string.title_task_detail, R.color.color_008AF1,
                android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);

        mapContainer.setScrollView(mSVContainer);
        // 点击照片全屏预览，再点一下关闭
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // parent is the full-screen overlay holding img, which onSuccess loads with the
                // same photo as the thumbnail.
                parent.setVisibility(View.VISIBLE);
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.setVisibility(View.GONE);
            }
        });
        // The navi view must receive onCreate with the saved state before use. It is paired with
        // the mAMapNaviView.onDestroy call in this class's onDestroy.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        // All three rely on the intent fields read above. When data is null, initData does
        // nothing, initOperate hides the button bar, and onInitMap loads the view but adds no
        // points.
        initData();
        initOperate();
        onInitMap();
    }

    /**
     * 显示任务信息
     */
    private void initData() {
        if (data == null) {
            return;
        }
        mTVOriginStatus.setText(data.getOriginStatus());
        mTVOrigin.setText(data.getOriginAddr());
        mTVTerminus.setText(data.getTerminusAddr());
        mTVDistanceOrigin.setText(data.getOriginDistance());
        mTVDistanceTerminus.setText(data.getTerminusDistance());
        mTVOriginType.setText(data.getOriginType());
        mTVTerminusType.setText(data.getTerminusType());
        mTVTag1.setText("#" + data.getTag1());
        mTVTag2.setText("#" + data.getTag2());
        textNotify.setText(data.getRequire());
        // Empty or null remarks clear the line instead of showing the prefix alone.
        tvRemarks.setText(TextUtils.isEmpty(data.getRemarks()) ? "" : "备注：" + data.getRemarks());
        mTVFeeValue.setText(data.getFee());

        // 收：显示寄件人；派：显示收件人
        if ("派".equals(data.getOriginStatus())) {
            mTVReceiver.setText("收件人：");
            mTVReceiverValue.setText(data.getReceiver());
        } else {
            mTVReceiver.setText("寄件人：");
            mTVReceiverValue.setText(data.getSendMan());
        }

        // Without an express number, both the label and the value are hidden.
        if (TextUtils.isEmpty(data.getExpressNo())) {
            mTVPackageNumber.setVisibility(View.GONE);
            mTVPackageNumberValue.setVisibility(View.GONE);
        } else {
            mTVPackageNumberValue.setText(data.getExpressNo());
        }

        // dataType为1时一个任务有多个订单编号
        if ("1".equals(data.getDataType()) && data.getOrderNumberList() != null) {
            // The label is formatted with the count. For example, three order numbers put "3" into
            // the string, and the list replaces the single-value view.
            tvGoodsNum.setText(getString(R.string.text_goods_num, "" + data.getOrderNumberList().size()));
            tvGoodsNumValue.setVisibility(View.GONE);
            orderRecycler.setVisibility(View.VISIBLE);
            orderRecycler.setLayoutManager(new LinearLayoutManager(this));
            orderRecycler.setAdapter(new OrderIdRecyclerAdapter(this, data.getOrderNumberList()));
        } else {
            tvGoodsNum.setText(R.string.text_order_number);
            tvGoodsNumValue.setText(data.getOrderNo());
            orderRecycler.setVisibility(View.GONE);
        }

        // 取件时拍的货物照片
        Map<String, String> params = new HashMap<>();
        // The photo request reuses the status rule above: type "2" for 派 and "1" for any other
        // status. The thumbnail stays as laid out until the reply arrives.
        params.put("id", data.getId());
        params.put("type", "派".equals(data.getOriginStatus()) ? "2" : "1");
        HttpUtil.getInstance().postContent(Constants.Url.ORDER_DETAIL, params, this, TAG_ORDER_DETAIL);
    }

    /**
     * 按来源列表显示操作按钮，与列表行上的按钮相同
     */
    private void initOperate() {
        // All three buttons start hidden so each case below shows only its own. A tag with no
        // matching case leaves the bar visible but empty.
        mBtnCompleteOrder.setVisibility(View.GONE);
        mBtnAcceptOrder.setVisibility(View.GONE);
        mBtnRefuse.setVisibility(View.GONE);
        if (data == null || tag == null) {
            mLLOperate.setVisibility(View.GONE);
            return;
        }
        switch (tag) {
            case "WFCollectFragment":
                mBtnRefuse.setText(R.string.text_task_refuse);
                mBtnRefuse.setVisibility(View.VISIBLE);
                mBtnAcceptOrder.setText(R.string.text_task_accept);
                mBtnAcceptOrder.setVisibility(View.VISIBLE);
                break;
            case "WFDeliveryFragment":
                // The literal comes first, so a null isBoxSite simply fails the check.
                if ("false".equals(isBoxSite)) {
                    mBtnAcceptOrder.setText(R.string.text_task_take);
                    mBtnAcceptOrder.setVisibility(View.VISIBLE);
                }
                break;
            case "LFCollectFragment":
                mBtnRefuse.setText(R.string.text_task_call);
                mBtnRefuse.setVisibility(View.VISIBLE);
                mBtnAcceptOrder.setText(R.string.text_task_pickup);
                mBtnAcceptOrder.setVisibility(View.VISIBLE);
                mBtnCompleteOrder.setText(R.string.text_task_exception);
                mBtnCompleteOrder.setVisibility(View.VISIBLE);
                break;
            case "LFDeliveryFragment":
                if ("false".equals(isBoxSite)) {
                    mBtnAcceptOrder.setText(R.string.text_task_arrive);
                    mBtnAcceptOrder.setVisibility(View.VISIBLE);
                }
                mBtnCompleteOrder.setText(R.string.text_task_exception);
                mBtnCompleteOrder.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载导航地图：当前位置为起点，取件地为途经点，送达地为终点
     */
    private void onInitMap() {
        // The view is loaded even without data, which leaves the point lists empty.
        loadAMapNaviView(mAMapNaviView, arrowBitmap, textureBitmap, startPointBitmap, onWayPointBitmap, endPointBitmap);
        if (data == null) {
            return;
        }
        // Each list gets exactly one point. These are the lists onInitNaviSuccess passes to
        // calculateDriveRoute.
        mListOfStartPoint.add(new NaviLatLng(data.getLocationLat(), data.getLocationLng()));
        mListOfWayPoint.add(new NaviLatLng(data.getOriginLat(), data.getOriginLng()));
        mListOfEndPoint.add(new NaviLatLng(data.getTerminusLat(), data.getTerminusLng()));
        // This registration is undone by removeAMapNaviListener in onDestroy.
        mAMapNavi.addAMapNaviListener(this);
    }

    @OnClick({R.id.btn_completeOrder, R.id.btn_acceptOrder, R.id.btn_refuseOrder})
    public void onClick(View view) {
        // Button texts change with tag, but each id always goes to the same handler, which then
        // branches on tag again.
        switch (view.getId()) {
            case R.id.btn_completeOrder:
                onException();
                break;
            case R.id.btn_acceptOrder:
                onAccept();
                break;
            case R.id.btn_refuseOrder:
                onRefuse();
                break;
        }
    }

    private void onAccept() {
        // tag and data are non-null here, because without them the whole button bar stays hidden.
        // A tag with no matching case does nothing.
        switch (tag) {
            case "WFCollectFragment":
                // Each endpoint expects the task id under its own key: "id", "ids" or "orderId".
                showConfirmDialog(R.string.text_accept_take, Constants.Url.WAIT_COLLECT_ACCEPT, "id", TAG_ACCEPT_ORDER);
                break;
            case "WFDeliveryFragment":
                showConfirmDialog(R.string.text_ensure_take, Constants.Url.WAIT_DELIVERY_ACCEPT, "ids", TAG_DELIVERY_ACCEPT);
                break;
            case "LFCollectFragment":
                // Pickup is confirmed on a separate screen that receives the same task; no request
                // is sent from here.
                Intent intent = new Intent(this, LFConfirmCollectActivity.class);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
            case "LFDeliveryFragment":
                showConfirmDialog(R.string.text_delivery_take, Constants.Url.ARRIVE, "orderId", TAG_ARRIVE);
                break;
        }
    }

    private void onRefuse() {
        // On the collect list, the left button dials the sender instead of refusing. For any other
        // tag it does nothing.
        if ("WFCollectFragment".equals(tag)) {
            showConfirmDialog(R.string.text_refuse_take, Constants.Url.WAIT_COLLECT_REFUSE, "id", TAG_REFUSE_ORDER);
        } else if ("LFCollectFragment".equals(tag)) {
            makeCall(data.getSendPhone());
        }
    }

    /**
     * 异常上报，带上任务数据和来源
     */
    private void onException() {
        Intent intent = new Intent(this, ExceptionApplyActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    /**
     * 确认后把任务id发给url
     */
    private void showConfirmDialog(int content, final String url, final String key, final int requestTag) {
        // Cancel is given a null listener. Only the confirm listener posts, and its reply returns
        // to onSuccess under requestTag.
        DialogUtil.showCustomDialog(this, R.string.text_tips_title, content, R.color.color_333333,
                R.string.text_cancel, null, R.string.text_confirm, new DialogUtil.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... objects) {
                        Map<String, String> params = new HashMap<>();
                        // The map holds a single pair, key mapped to the task id, read when
                        // confirm is tapped.
                        params.put(key, data.getId());
                        HttpUtil.getInstance().postContent(url, params, OrderDetailActivity.this, requestTag);
                    }
                });
    }

    @Override
    public void onSuccess(String response, int requestTag) {
        LogUtil.json(response);
        try {
            JSONObject json = new JSONObject(response);
            String result = json.optString("result");
            // For every tag, a reply whose "result" is missing or not "true" stops here, including
            // the photo fetch, and a reason is toasted only if one is given.
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                String reason = json.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
                return;
            }
            switch (requestTag) {
                case TAG_ORDER_DETAIL:
                    // Gson parses the whole body a second time into OrderDetailBean. A missing
                    // data object or an empty attPath leaves the thumbnail as it was.
                    OrderDetailBean.DataBean detail = new Gson().fromJson(response, OrderDetailBean.class).getData();
                    if (detail != null && !TextUtils.isEmpty(detail.getAttPath())) {
                        ivImage.setVisibility(View.VISIBLE);
                        Glide.with(this).load(detail.getAttPath()).into(ivImage);
                        // The same URL is loaded into both the thumbnail and the full-screen
                        // overlay view.
                        Glide.with(this).load(detail.getAttPath()).into(img);
                    }
                    break;
                case TAG_ARRIVE:
                    // The dialog cannot be cancelled, so tapping OK is the only way out, and that
                    // finishes the activity.
                    DialogUtil.showSimpleDialog(this, R.string.text_confirm_receive, R.color.color_333333, R.string.text_ok,
                            new DialogUtil.OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... objects) {
                                    finish();
                                }
                            }).setCancelable(false);
                    break;
                default:
                    // 任务已移到其他列表，返回列表页刷新
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This activity adds no handling of its own for failed or wrong replies.
     */
    @Override
    public void onFailed(String response, int requestTag) {

    }

    @Override
    public void onWrong(String response, int requestTag) {

    }

    @Override
    public void onInitNaviSuccess() {
        // Stays 0 if strategyConvert throws, and the route is still requested with that value.
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The argument order is start, end, then way points, matching the lists filled in
        // onInitMap.
        mAMapNavi.calculateDriveRoute(mListOfStartPoint, mListOfEndPoint, mListOfWayPoint, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        super.onCalculateRouteSuccess(ints);
        // Once a route exists, the view switches to showing the whole route at once.
        mAMapNaviView.displayOverview();
    }

    /**
     * Of the route callbacks, only the int[] success variant acts; the result-object variants here
     * are left empty.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    protected void onDestroy() {
        // mAMapNavi may be null, so the listener is removed only when it exists.
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
        }
        mAMapNaviView.onDestroy();
        // Removed from PublicWay's detail list before super.onDestroy, so that list no longer
        // holds this destroyed activity.
        PublicWay.detailActivity.remove(this);
        super.onDestroy();
    }
}
