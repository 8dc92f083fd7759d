/*
 * Shows one order's detail for a courier, fetched from the server by the order id in the launching
 * intent, and adapts labels and visible rows to the screen named by the "tag" extra. onCreate
 * starts location, binds the views, then initData reads the extras, adjusts the layout and posts
 * the detail request. onSuccess turns the response into detailBeanData, fills the views in
 * showDetail and calls calcDistances, which location callbacks also call. Distances appear only
 * once both the detail and a successful fix exist. The complete-order button opens
 * ExceptionApplyActivity with the order id.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderDetailBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 异常件的订单详情页面
 */
public class ExceptionOrderDetailActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener {

    /**
     * Request tag passed to postContent with the detail request; onSuccess parses the body as an
     * order detail only when the returned tag matches it.
     */
    private static final int TAG_ORDER_DETAIL = 1;
    private TextView tvShoujianRenValue;
    private TextView tvShoujianRen;
    private TextView tvShoujiandizhiValue;
    private TextView tvShoujiandizhi;
    private Button btnCompleteOrder;
    private String id;
    private HashMap<String, String> parasMap;
    private String tag;
    /**
     * The "0" default is replaced in initData by the "type" extra, which becomes null if the
     * launching intent lacks it; the value is sent as the "type" parameter of the detail request.
     */
    private String type = "0";
    private ImageView ivOrigin;
    private TextView tvOriginStatus;
    private TextView tvOrigin;
    private ImageView ivTerminus;
    private TextView tvTerminus;
    private TextView tvDistanceOrigin;
    private TextView tvOriginType;
    private TextView tvDistanceTerminus;
    private TextView tvTerminusType;
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvRequire;
    private TextView tvRequireValue;
    private TextView tvRemarks;
    private TextView tvRemarksValue;
    private TextView tvFee;
    private TextView tvFeeValue;
    private View vDivider2;
    private TextView tvOrderNumber;
    private TextView tvOrderNumberValue;
    private TextView tvPackageNumber;
    private TextView tvPackageNumberValue;
    private TextView tvStatus;
    private TextView tvStatusValue;
    private TextView tvRefuse;
    private TextView tvRefuseValue;
    private TextView tvJiedanTime;
    private TextView tvJiedanTimeValue;
    private TextView tvQujianTime;
    private TextView tvQujianTimeValue;
    private TextView tvYichangTime;
    private TextView tvYichangTimeValue;
    /**
     * Order data from the last successful detail response; it stays null until then, and
     * calcDistances uses that null to wait.
     */
    private OrderDetailBean.DataBean detailBeanData;
    /**
     * The "status" extra; "派" or "收" picks which address pair is shown and measured, and the
     * status text itself is drawn on the origin marker.
     */
    private String status;
    private double lat;
    private double lng;
    /**
     * Set by the first successful fix; lat and lng mean nothing before it.
     */
    private boolean located;
    /**
     * Coordinate strings that calcDistances copies from detailBeanData and parses; they hold the
     * last pair chosen by status.
     */
    private String origin_lat_str;
    private String origin_lng_str;
    private String terminus_lat_str;
    private String terminus_lng_str;
    /**
     * Fee from the launching intent; when non-empty it is shown instead of the fee in the server
     * response.
     */
    private String deduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_order_detail);
        /*将当前的详情activity添加到生命周期管理器中*/
        PublicWay.detailActivity.add(this);
        TitleViewUtil.initTitleView(this, R.string.title_order_detail, R.color.color_008AF1, android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        // Location may arrive before or after the order detail. calcDistances returns early until
        // detailBeanData is set, and onSuccess calls it again, so either order ends with the
        // distances shown.
        obtainAMapLocationData();
        // initView must run before initData, because the switch in initData changes the text and
        // visibility of the views bound here.
        initView();
        initData();
    }

    private void initView() {
        ivOrigin = (ImageView) findViewById(R.id.iv_origin);
        tvOriginStatus = (TextView) findViewById(R.id.tv_origin_status);
        tvOrigin = (TextView) findViewById(R.id.tv_origin);
        ivTerminus = (ImageView) findViewById(R.id.iv_terminus);
        tvTerminus = (TextView) findViewById(R.id.tv_terminus);
        tvDistanceOrigin = (TextView) findViewById(R.id.tv_distance_origin);
        tvOriginType = (TextView) findViewById(R.id.tv_origin_type);
        tvDistanceTerminus = (TextView) findViewById(R.id.tv_distance_terminus);
        tvTerminusType = (TextView) findViewById(R.id.tv_terminus_type);
        tvTag1 = (TextView) findViewById(R.id.tv_tag_1);
        tvTag2 = (TextView) findViewById(R.id.tv_tag_2);
        tvRequire = (TextView) findViewById(R.id.tv_require);
        tvRequireValue = (TextView) findViewById(R.id.tv_require_value);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvRemarksValue = (TextView) findViewById(R.id.tv_remarks_value);
        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvFeeValue = (TextView) findViewById(R.id.tv_fee_value);
        vDivider2 = findViewById(R.id.v_divider_2);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderNumberValue = (TextView) findViewById(R.id.tv_order_number_value);
        tvPackageNumber = (TextView) findViewById(R.id.tv_package_number);
        tvPackageNumberValue = (TextView) findViewById(R.id.tv_package_number_value);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatusValue = (TextView) findViewById(R.id.tv_status_value);
        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
        tvRefuseValue = (TextView) findViewById(R.id.tv_refuse_value);
        tvJiedanTime = (TextView) findViewById(R.id.tv_jiedan_time);
        tvJiedanTimeValue = (TextView) findViewById(R.id.tv_jiedan_time_value);
        tvQujianTime = (TextView) findViewById(R.id.tv_qujian_time);
        tvQujianTimeValue = (TextView) findViewById(R.id.tv_qujian_time_value);
        tvYichangTime = (TextView) findViewById(R.id.tv_yichang_time);
        tvYichangTimeValue = (TextView) findViewById(R.id.tv_yichang_time_value);
        tvShoujianRen = (TextView) findViewById(R.id.tv_shoujianren);
        tvShoujianRenValue = (TextView) findViewById(R.id.tv_shoujianren_value);
        tvShoujiandizhi = (TextView) findViewById(R.id.tv_shoujiandizhi);
        tvShoujiandizhiValue = (TextView) findViewById(R.id.tv_shoujiandizhi_value);
        btnCompleteOrder = (Button) findViewById(R.id.btn_completeOrder);

        // Only this button is registered, so onClick does not check which view was clicked.
        btnCompleteOrder.setOnClickListener(this);
    }

    /**
     * 定位结果回调
     *
     * @param aMapLocation 定位信息类
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                lat = aMapLocation.getLatitude();//获取纬度
                lng = aMapLocation.getLongitude();//获取经度
                located = true;
            }
        }
        // This runs on every callback, including failed ones. lat and lng then keep their last
        // successful fix; before any fix no distance is computed.
        calcDistances();
    }

    @Override
    public void onClick(View v) {
        // Hands the order to ExceptionApplyActivity with "tag" set to this screen's class name; id
        // is null here if the intent had no "id" extra.
        Intent intent = new Intent(this, ExceptionApplyActivity.class);
        intent.putExtra("tag", "ExceptionOrderDetailActivity");
        intent.putExtra("orderId", id);
        startActivity(intent);
    }

    private void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        tag = intent.getStringExtra("tag");
        status = intent.getStringExtra("status");
        type = intent.getStringExtra("type");
        deduct = intent.getStringExtra("deduct");
        /*
         * 如果id为空，则不需要查询详情
         */
        if (!TextUtils.isEmpty(id)) {
            // No request is made for an empty id, so detailBeanData stays null and neither the
            // detail rows nor any distance is filled in.
            parasMap = new HashMap<>();
            parasMap.put("id", id);
            parasMap.put("type", type);
            HttpUtil.getInstance().postContent(Constants.Url.ORDER_DETAIL, parasMap, this, TAG_ORDER_DETAIL);
        }
        /*
         * 根据tag判断是哪一个Java文件传过来的intent
         */
        switch (tag) {
            // Completed order: the reason and package rows are hidden and the last time row
            // becomes the completion time. For "派" the package rows come back and the middle time
            // row reads delivery time; otherwise it reads pickup time. Any tag not listed in this
            // switch leaves the layout as inflated.
            case "CompleteOrderActivity":
                tvRefuse.setVisibility(View.GONE);
                tvRefuseValue.setVisibility(View.GONE);
                tvPackageNumberValue.setVisibility(View.GONE);
                tvPackageNumber.setVisibility(View.GONE);
                tvYichangTime.setText("完成时间：");
                if (status.equals("派")) {
                    tvQujianTime.setText("派送时间：");
                    tvPackageNumberValue.setVisibility(View.VISIBLE);
                    tvPackageNumber.setVisibility(View.VISIBLE);
                } else {
                    tvQujianTime.setText("揽收时间：");
                }
                break;
            // showDetail later overwrites this status text with the server's order status name
            // once the detail arrives; only the reason label stays.
            case "ShenSuFragment":
                tvStatusValue.setText("申诉件");
                tvRefuse.setText("申诉原因：");
                break;
            // Same as the appeal case, but the fee row is hidden as well.
            case "JuQianFragment":
                tvStatusValue.setText("拒签件");
                tvRefuse.setText("拒签原因：");
                tvFeeValue.setVisibility(View.GONE);
                tvFee.setVisibility(View.GONE);
                break;
            // This is the only case that turns on the complete-order button, which leads to
            // onClick.
            case "LocationDeliveryActivity":
                /*显示完成订单按钮，隐藏原因、异常件-完成时间、接单时间、取件时间、订单状态，显示收件人和收件地址*/
                btnCompleteOrder.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.GONE);
                tvRefuseValue.setVisibility(View.GONE);
                tvYichangTime.setVisibility(View.GONE);
                tvYichangTimeValue.setVisibility(View.GONE);
                tvJiedanTimeValue.setVisibility(View.GONE);
                tvJiedanTime.setVisibility(View.GONE);
                tvQujianTimeValue.setVisibility(View.GONE);
                tvQujianTime.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvStatusValue.setVisibility(View.GONE);
                tvShoujianRenValue.setVisibility(View.VISIBLE);
                tvShoujianRen.setVisibility(View.VISIBLE);
                tvShoujiandizhiValue.setVisibility(View.VISIBLE);
                tvShoujiandizhi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String response, int requestTag) {
        LogUtil.i(response);
        LogUtil.d("http:TAG=" + requestTag);
        LogUtil.json(response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The flag is read as text: Boolean.valueOf gives true only for "true" in any letter
            // case, so "false", "1" or a missing field all fall to the reason toast.
            String result = jsonObject.optString("result");

            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                if (requestTag == TAG_ORDER_DETAIL) {
                    //将请求获取的到数据转化成javabean
                    Gson gson = new Gson();
                    // Gson maps the whole body into OrderDetailBean; only its data part is kept.
                    OrderDetailBean orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
                    detailBeanData = orderDetailBean.getData();
                    // showDetail runs first, so the text is filled even if calcDistances then
                    // returns early for lack of a location fix.
                    showDetail();
                    calcDistances();
                }
            } else {
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network failures and error responses that reach these two callbacks leave the screen as it
     * is, with no message.
     */
    @Override
    public void onFailed(String response, int requestTag) {
    }

    @Override
    public void onWrong(String response, int requestTag) {

    }

    /**
     * 计算距离
     */
    private void calcDistances() {
        // 详情尚未加载或尚未定位时无法计算
        if (detailBeanData == null || !located) {
            return;
        }
        // "派" measures from the dispatch site to the collect address; every other status, null
        // included, measures from the send address to the send site.
        if ("派".equals(status)) {
            origin_lat_str = detailBeanData.getDispatchSiteAddresslat();
            origin_lng_str = detailBeanData.getDispatchSiteAddresslng();
            terminus_lat_str = detailBeanData.getCollectAddresslat();
            terminus_lng_str = detailBeanData.getCollectAddresslng();
        } else {
            origin_lat_str = detailBeanData.getSendAddresslat();
            origin_lng_str = detailBeanData.getSendAddresslng();
            terminus_lat_str = detailBeanData.getSendSiteAddresslat();
            terminus_lng_str = detailBeanData.getSendSiteAddresslng();
        }
        double origin_lat;
        double origin_lng;
        double terminus_lat;
        double terminus_lng;

        LatLng origin;
        LatLng terminus;
        LatLng location;
        try {
            // A null or non-numeric coordinate string throws here, and the catch below leaves both
            // distance views unchanged.
            origin_lat = Double.valueOf(origin_lat_str);
            origin_lng = Double.valueOf(origin_lng_str);
            terminus_lat = Double.valueOf(terminus_lat_str);
            terminus_lng = Double.valueOf(terminus_lng_str);
            origin = new LatLng(origin_lat, origin_lng);
            terminus = new LatLng(terminus_lat, terminus_lng);
            location = new LatLng(lat, lng);
            // calculateLineDistance gives metres, so dividing by 1000 yields km: 2345 m becomes
            // 2.345 and the %.1f format shows it as "2.3km". The first distance runs from the
            // origin to the courier, the second from the courier to the terminus.
            float distanceOrigin = AMapUtils.calculateLineDistance(origin, location) / 1000;
            float distanceTerminus = AMapUtils.calculateLineDistance(location, terminus) / 1000;
            tvDistanceOrigin.setText(String.format("%.1f", distanceOrigin) + "km");
            tvDistanceTerminus.setText(String.format("%.1f", distanceTerminus) + "km");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDetail() {
        // These origin and terminus texts are defaults; the blocks further down set them again for
        // completed orders and by status, and the last block wins.
        tvOrigin.setText(detailBeanData.getDispatchSiteAddressName());
        tvTerminus.setText(detailBeanData.getCollectAddressName());
        tvRemarksValue.setText(detailBeanData.getRemarks());
        // Goods and weight become tags prefixed with "#"; a weight of 3 is shown as "#3kg".
        tvTag1.setText("#" + detailBeanData.getGoods());
        tvTag2.setText("#" + detailBeanData.getTotalWeight() + "kg");
        tvOrderNumberValue.setText(detailBeanData.getOrderNumber());
        tvPackageNumberValue.setText(detailBeanData.getBillCode());
        tvRefuseValue.setText(detailBeanData.getExceptionReason());
        tvJiedanTimeValue.setText(detailBeanData.getTakeTime());
        tvQujianTimeValue.setText(detailBeanData.getCollectTime());
        tvYichangTimeValue.setText(detailBeanData.getExceptionTime());
        // Completed orders show the arrival time in the row that otherwise holds the exception
        // time.
        if ("CompleteOrderActivity".equals(tag)) {
            tvYichangTimeValue.setText(detailBeanData.getArriveTime());
        }
        // Overwrites the status text that initData set for appealed and rejected orders.
        tvStatusValue.setText(detailBeanData.getOrderStatusName());
        tvShoujiandizhiValue.setText(detailBeanData.getCollectAddressName());
        // The regex masks any eleven digits in a row as the first three, four stars and the last
        // four, so 12345678901 becomes 123****8901; a run of fewer than eleven digits is left as
        // it is.
        tvShoujianRenValue.setText(detailBeanData.getCollectMan() + "    " + detailBeanData.getCollectPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // Fee priority is the intent's deduct, then the server's deduct, else an empty row; the
        // value is shown after "￥" exactly as received.
        if (!TextUtils.isEmpty(deduct)) {
            tvFeeValue.setText("￥" + deduct);
        } else {
            String serverDeduct = detailBeanData.getDeduct();
            if (TextUtils.isEmpty(serverDeduct)) {
                tvFeeValue.setText("");
            } else {
                tvFeeValue.setText("￥" + serverDeduct);
            }
        }
        // Completed orders get a fixed status text. "派" gets "已签收" and the take-time row is
        // hidden; any other status gets "已送达站点".
        if (tag.equals("CompleteOrderActivity")) {
            if ("派".equals(status)) {
                tvJiedanTimeValue.setVisibility(View.GONE);
                tvJiedanTime.setVisibility(View.GONE);
                tvOrigin.setText(detailBeanData.getDispatchSiteAddressName());
                tvTerminus.setText(detailBeanData.getCollectAddressName());
                tvYichangTimeValue.setText(detailBeanData.getArriveTime());
                tvQujianTimeValue.setText(detailBeanData.getCollectTime());
                tvStatusValue.setText("已签收");
            } else {
                tvOrigin.setText(detailBeanData.getSendAddressName());
                tvTerminus.setText(detailBeanData.getSendSiteAddressName());
                tvStatusValue.setText("已送达站点");
            }
        }
        // This block runs last, so its addresses win. "收" shows the send address to the send site
        // and hides the package rows; any other status shows the dispatch site to the collect
        // address. The marker background also differs between the two.
        if ("收".equals(status)) {
            tvOrigin.setText(detailBeanData.getSendAddressName());
            tvTerminus.setText(detailBeanData.getSendSiteAddressName());
            tvPackageNumberValue.setVisibility(View.GONE);
            tvPackageNumber.setVisibility(View.GONE);
            tvOriginStatus.setBackground(getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_lbs_sou13));
        } else {
            tvOrigin.setText(detailBeanData.getDispatchSiteAddressName());
            tvTerminus.setText(detailBeanData.getCollectAddressName());
            tvOriginStatus.setBackground(getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_lbs_sou14));
        }
        // The raw status text, such as "派" or "收", is written on the origin marker.
        tvOriginStatus.setText(status);
    }
}
