/*
 * Shows the courier's delivery list and handles its actions. Data arrives two ways: sticky
 * EventBus events from LocationFetchActivity carry the list and the current location, and
 * onSuccess receives the HTTP list fetch and the confirm request. Both paths refill the shared
 * sListOfDeliveryBean and then notify the adapter. Events that arrive before onCreateView has
 * built the adapter are held in fields and replayed in onViewCreated. A row tap turns its bean
 * into a DetailBean for OrderDetailActivity, and the confirm button opens a dialog whose right
 * button posts the order id.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.LFDeliveryMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.LocationFetchActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.LFDeliveryAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LFDeliveryFragment extends Fragment
    implements HttpUtil.HttpCallback, LFDeliveryAdapter.OnInnerButtonClickListener,
    DialogUtil.OnDialogButtonClickListener {

    @BindView(R.id.no_data)
    ImageView mNoData;

    /**
     * Request tags are passed to HttpUtil and come back to onSuccess, which uses them to tell the
     * list response from the confirm response.
     */
    private static final int TAG_LOCATION_DELIVERY = 1;
    private static final int TAG_CONFIRM_SEND = 5;
    /**
     * The same list instance is given to the adapter at construction and again in onResume.
     * Updates clear and refill it in place and then notify the adapter.
     */
    private List<LFDeliveryBean.DataBean> sListOfDeliveryBean = new ArrayList<>();
    private Unbinder sUnbinder;
    private LFDeliveryAdapter adapter;
    /**
     * These two fields hold events that arrived while the adapter was still null, so that
     * onViewCreated can apply them.
     */
    private LFDeliveryMessageEvent deliveryMessageEvent;
    private SimpleMessageEvent simpleMessageEvent;
    private Dialog tipsDialog;
    private String id;

    private HashMap<String, String> paramsMap;
    /**
     * Last location taken from a SimpleMessageEvent. It stays 0,0 until one arrives, and it feeds
     * both the adapter and the distances in operateData.
     */
    private double lat, lng;
    private JSONObject jsonObject;

    @BindView(R.id.lv_delivery)
    XListView mLVDelivery;

    @Override
    public void onResume() {
        super.onResume();

        // refresh list
        if (sListOfDeliveryBean != null) {
            // Before onCreateView has run there is no adapter, so the refresh is skipped.
            if (adapter != null) {
                adapter.setmList(sListOfDeliveryBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfdelivery, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        // Registration outlives view recreation, so the check stops this fragment from registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The adapter starts with whatever location is stored now, possibly 0,0. Later location
        // events reach it through setLocationLatLng.
        adapter = new LFDeliveryAdapter(getActivity(), sListOfDeliveryBean, lat, lng);
        adapter.setOnInnerButtonClickListener(this);
        // Pull refresh and load-more are both off, so new rows come only from events or from
        // getDeliveryData.
        mLVDelivery.setPullRefreshEnable(false);
        mLVDelivery.setPullLoadEnable(false);
        mLVDelivery.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replays buffered events now that the views and the adapter exist. The response methods
        // call the adapter directly and would fail without it.
        if (deliveryMessageEvent != null) {
            responseLFDeliveryEvent(deliveryMessageEvent);
        }
        if (simpleMessageEvent != null) {
            responseSimpleMessageEvent(simpleMessageEvent);
        }
    }

    // item click
    @OnItemClick(R.id.lv_delivery)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("pressed item position=" + position + ",id=" + id + ",view=" + view + ",parent="
            + parent);
        Intent intent = new Intent();
        intent.putExtra("tag", "LFDeliveryFragment");
        // The data index is position - 1. A tap at position 0 opens the detail screen with only
        // the tag extra.
        if (position >= 1) {
            intent.putExtra("data", operateData(position - 1));
            intent.putExtra("isBoxSite",
                sListOfDeliveryBean.get(position - 1).getIsBoxSite());
        }
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 取件列表http请求
     */
    public void getDeliveryData() {
        // The response arrives in onSuccess with TAG_LOCATION_DELIVERY.
        HttpUtil.getInstance()
            .postContent(Constants.Url.LOCATION_FETCH_DELIVERY_LIST, this, TAG_LOCATION_DELIVERY);
    }

    /**
     * 接收事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        // Because the subscription is sticky, the latest matching event is delivered at
        // registration even if it was posted earlier. Before the adapter exists the event is
        // stored; after that it is applied at once.
        int tag = event.getTag();
        if (tag == LocationFetchActivity.TAG_EVENT_LF_DELIVERY) {
            if (event instanceof LFDeliveryMessageEvent) {
                if (adapter == null) {
                    deliveryMessageEvent = (LFDeliveryMessageEvent) event;
                } else {
                    // update ui
                    responseLFDeliveryEvent((LFDeliveryMessageEvent) event);
                }
            }
        } else if (tag == LocationFetchActivity.TAG_EVENT_SIMPLE) {
            if (event instanceof SimpleMessageEvent) {
                if (adapter == null) {
                    simpleMessageEvent = (SimpleMessageEvent) event;
                } else {
                    // update ui
                    responseSimpleMessageEvent((SimpleMessageEvent) event);
                }
            }
        }
    }

    /**
     * 响应列表事件
     */
    private void responseLFDeliveryEvent(LFDeliveryMessageEvent lfDeliveryMessageEvent) {
        List<LFDeliveryBean.DataBean> list = lfDeliveryMessageEvent.getList();
        // An empty list hides the list view and shows only the no-data image; otherwise the
        // reverse.
        if (list.size() == 0) {
            mLVDelivery.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mLVDelivery.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
        sListOfDeliveryBean.clear();
        sListOfDeliveryBean.addAll(list);
        LogUtil.d("event bus get data, refresh list");
        adapter.notifyDataSetChanged();
    }

    private void responseSimpleMessageEvent(SimpleMessageEvent simpleMessageEvent) {
        // The location is stored for later distance calculations in operateData and is also pushed
        // to the adapter.
        lat = simpleMessageEvent.getLat();
        lng = simpleMessageEvent.getLng();
        LogUtil.d("get event:(" + lat + "," + lng + ")");
        adapter.setLocationLatLng(lat, lng);
    }

    /**
     * fragment销毁
     */
    @Override
    public void onDestroy() {
        // Nulls the bound views and removes the list click listener, then stops event delivery.
        sUnbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * item中按钮监听
     */
    @Override
    public void onClick(LFDeliveryAdapter.ItemButtonType type, int position) {
        // Only BUTTON_CONFIRM is handled. Its dialog carries the row position as the extra
        // argument that onDialogButtonClick reads back.
        if (type == LFDeliveryAdapter.ItemButtonType.BUTTON_CONFIRM) {
            // 确收
            LogUtil.d("click confirm");
            Intent intent = new Intent();
            DetailBean orderItem = operateData(position);
            tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string.text_tips_title,
                R.string.text_delivery_take, R.color.color_333333, R.string.text_cancel, null,
                R.string.text_confirm, this, position);
        }
    }

    /**
     * 网络请求回调
     */
    @Override
    public void onSuccess(String response, int tag) {
        try {
            LogUtil.i(response);
            jsonObject = new JSONObject(response);
            // The request counts as successful only when result parses as true under
            // Boolean.valueOf, which ignores case. Otherwise a non-empty reason is shown as a
            // toast.
            String result = jsonObject.optString("result");
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                if (tag == TAG_LOCATION_DELIVERY) {
                    // parse json to bean
                    Gson gson = new Gson();
                    // Parses the whole response into LFDeliveryBean and takes its data list. The
                    // same visibility toggle and refill as for a delivery event follow.
                    List<LFDeliveryBean.DataBean> list = gson.fromJson(response, LFDeliveryBean.class)
                        .getData();
                    if (list.size() == 0) {
                        mLVDelivery.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLVDelivery.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                    sListOfDeliveryBean.clear();
                    sListOfDeliveryBean.addAll(list);
                    LogUtil.d("event bus get data, refresh list");
                    adapter.notifyDataSetChanged();
                } else if (tag == TAG_CONFIRM_SEND) {
                    // 完成揽件
                    tipsDialog = DialogUtil.showSimpleDialog(getActivity(), R.string.text_confirm_receive,
                        R.color.color_333333, R.string.text_ok, this);
                    ((LocationFetchActivity) getActivity()).getDeliveryData();
                }
            } else {
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
            }
        } catch (Exception e) {
            // A parse failure, including a null data list, lands here before the list is cleared,
            // so the current rows stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Failed and wrong responses are ignored, so the list and the dialogs stay as they are.
     */
    @Override
    public void onFailed(String error, int tag) {

    }

    @Override
    public void onWrong(String error, int tag) {

    }

    /**
     * 操作单个item的数据
     */
    private DetailBean operateData(int position) {
        // An out-of-range position returns null. Otherwise every DetailBean field is filled from
        // the row, plus fixed type and status labels.
        if (position >= 0 && position < sListOfDeliveryBean.size()) {
            LFDeliveryBean.DataBean orderItem = sListOfDeliveryBean.get(position);
            DetailBean detail = new DetailBean();
            // bean type
            detail.setDataType(orderItem.getDataType());
            // orderNumberList
            detail.setOrderNumberList(orderItem.getOrderNumberList());
            // username, phone
            detail.setSendMan(orderItem.getSendMan());
            detail.setSendPhone(orderItem.getSendPhone());
            // id
            detail.setId(orderItem.getId());
            // addr
            detail.setOriginAddr(orderItem.getSendAddressName());
            detail.setTerminusAddr(orderItem.getSendSiteAddressName());
            // lat lng
            String olat = orderItem.getSendAddresslat();
            String olng = orderItem.getSendAddresslng();
            String tlat = orderItem.getSendSiteAddresslat();
            String tlng = orderItem.getSendSiteAddresslng();
            // Each coordinate string is parsed in order. A null or non-numeric value throws, and
            // the coordinate and distance fields not yet set stay unset, while the rest of the
            // detail is still filled.
            try {
                double oriLat = Double.valueOf(olat);
                double oriLng = Double.valueOf(olng);
                detail.setOriginLat(oriLat);
                detail.setOriginLng(oriLng);
                double termLat = Double.valueOf(tlat);
                double termLng = Double.valueOf(tlng);
                detail.setTerminusLat(termLat);
                detail.setTerminusLng(termLng);
                LatLng originLatLng = new LatLng(oriLat, oriLng);
                LatLng terminusLatLng = new LatLng(termLat, termLng);
                // Distances use the last location delivered by an event, which is 0,0 if none has
                // arrived.
                LatLng locationLatLng = new LatLng(lat, lng);
                detail.setLocationLat(lat);
                detail.setLocationLng(lng);
                // 计算距离
                float originDistance = AMapUtils.calculateLineDistance(originLatLng, locationLatLng) / 1000;
                float terminusDistance = AMapUtils.calculateLineDistance(locationLatLng, terminusLatLng) / 1000;
                MyLogUtils.e("origin_distance",
                    "origin = " + originDistance + " " + originLatLng.toString() + " " + locationLatLng.toString());
                MyLogUtils.e("terminus_distance",
                    "origin = " + terminusDistance + " " + locationLatLng.toString() + " " + terminusLatLng.toString());
                // origin distance
                detail.setOriginDistance(String.format("%.1f", originDistance) + "km");
                // terminus distance
                detail.setTerminusDistance(String.format("%.1f", terminusDistance) + "km");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // type
            detail.setOriginType("取件");
            detail.setTerminusType("送件");
            // status
            detail.setOriginStatus("收");
            // goods
            detail.setTag1(orderItem.getGoods());
            // weight
            detail.setTag2(orderItem.getTotalWeight() + "kg");
            // info
            long deadline = TimeUtil.getTimeFromString(orderItem.getDeadlineSignTime(), "yyyy-MM-dd HH:mm").getTime();
            // Milliseconds to the deadline divided by 60000 give whole minutes. For example,
            // 5,400,000 ms gives 90. Partial minutes are truncated, and a passed deadline gives a
            // negative count.
            detail.setRequire(TimeUtil.getTimeInterval((deadline - System.currentTimeMillis()) / 60000));
            detail.setRemarks(orderItem.getRemarks());
            detail.setFee("￥" + orderItem.getDeduct());
            // order id
            detail.setOrderNo(orderItem.getOrderNumber());
            detail.setExpressNo(orderItem.getBillCode());
            // receiver
            detail.setReceiver(orderItem.getCollectMan());
            return detail;
        }
        return null;
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... object) {
        if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            // The position stored when the dialog was shown selects the order whose id goes to the
            // ARRIVE endpoint. The reply comes back through onSuccess with TAG_CONFIRM_SEND.
            int listPosition = (int) object[0];
            id = sListOfDeliveryBean.get(listPosition).getId();
            // 到站/确收
            paramsMap = new HashMap<>();
            paramsMap.put("orderId", id);
            HttpUtil.getInstance().postContent(Constants.Url.ARRIVE, paramsMap, this, TAG_CONFIRM_SEND);
        }
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            // This closes whichever dialog tipsDialog holds at the time, which may be the notice
            // shown after a successful confirm.
            tipsDialog.dismiss();
        }
    }
}
