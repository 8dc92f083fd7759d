/*
 * Shows collection tasks from sticky EventBus events posted by LocationFetchActivity: a list event
 * replaces the rows and toggles the empty image, and a location event stores lat and lng and hands
 * them to the adapter for distances. A tapped row or the adapter's confirm button builds a
 * DetailBean with operateData, which copies the task's fields and measures distances from the
 * stored location. It then opens OrderDetailActivity or LFConfirmCollectActivity with that bean,
 * and the call button dials the sender through BaseActivity.makeCall. The subscription starts in
 * onCreateView after the adapter exists and ends in onDestroyView or onDestroy.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.LFCollectBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.LFCollectMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.BaseActivity;
import com.syvano.delivery.ctoc.ui.activity.LFConfirmCollectActivity;
import com.syvano.delivery.ctoc.ui.activity.LocationFetchActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.LFCollectAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LFCollectFragment extends Fragment implements LFCollectAdapter.OnInnerButtonClickListener {

    private Unbinder sUnbinder;
    private LFCollectAdapter adapter;
    private List<LFCollectBean.DataBean> sListOfCollectBean = new ArrayList<>();
    /**
     * Courier location, 0.0 until a location event arrives; the adapter is built with these values
     * and operateData measures from them.
     */
    private double lat, lng;

    @BindView(R.id.lv_collect)
    XListView mLVCollect;
    @BindView(R.id.no_data)
    ImageView mNoData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfcollect, container, false);
        sUnbinder = ButterKnife.bind(this, view);

        adapter = new LFCollectAdapter(getActivity(), sListOfCollectBean, lat, lng);
        adapter.setOnInnerButtonClickListener(this);
        mLVCollect.setPullRefreshEnable(false);
        // Both pull gestures are off, so rows only change through events.
        mLVCollect.setPullLoadEnable(false);
        mLVCollect.setAdapter(adapter);
        // sticky events are delivered during register, so the adapter must exist first
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the same list to the adapter again and rebinds, so rows refresh on return to this
        // screen.
        if (sListOfCollectBean != null && adapter != null) {
            adapter.setmList(sListOfCollectBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky: on register, the most recent sticky event of each posted class is delivered at once,
     * so data posted before this screen existed still fills it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        int tag = event.getTag();
        if (tag == LocationFetchActivity.TAG_EVENT_LF_COLLECT) {
            if (event instanceof LFCollectMessageEvent) {
                LFCollectMessageEvent messageEvent = (LFCollectMessageEvent) event;
                List<LFCollectBean.DataBean> list = messageEvent.getList();
                if (list.size() == 0) {
                    mLVCollect.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mLVCollect.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                }

                // Cleared and refilled in place because the adapter holds this same list.
                sListOfCollectBean.clear();
                sListOfCollectBean.addAll(list);
                LogUtil.d("event bus get data, refresh list");
                adapter.notifyDataSetChanged();
            }
        } else if (tag == LocationFetchActivity.TAG_EVENT_SIMPLE) {
            if (event instanceof SimpleMessageEvent) {
                SimpleMessageEvent messageEvent = (SimpleMessageEvent) event;
                lat = messageEvent.getLat();
                lng = messageEvent.getLng();
                LogUtil.d("get event:(" + lat + "," + lng + ")");
                adapter.setLocationLatLng(lat, lng);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips a second unregister when onDestroyView already did it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnItemClick(R.id.lv_collect)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("pressed item position=" + position + ",id=" + id + ",view=" + view + ",parent=" + parent);
        Intent intent = new Intent();
        intent.putExtra("tag", "LFCollectFragment");
        // Position 0 carries no data extra; higher positions are shifted down by one to index
        // sListOfCollectBean.
        if (position >= 1) {
            intent.putExtra("data", operateData(position - 1));
        }
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Returns null for an index outside the list. Otherwise it copies the task's fields into a new
     * DetailBean. The coordinates are parsed inside a try, so a bad value leaves that coordinate,
     * every later coordinate and both distances unset while the rest is still filled.
     */
    private DetailBean operateData(int position) {
        if (position >= 0 && position < sListOfCollectBean.size()) {
            LFCollectBean.DataBean dataBean = sListOfCollectBean.get(position);
            DetailBean bean = new DetailBean();
            bean.setDataType(dataBean.getDataType()); //设置任务类型

            bean.setOrderNumberList(dataBean.getOrderNumberList());
            bean.setSendMan(dataBean.getSendMan()); //设置发件人的姓名
            bean.setSendPhone(dataBean.getSendPhone()); //发件人的电话号码
            bean.setId(dataBean.getId()); //设置ＩＤ

            bean.setOriginAddr(dataBean.getSendAddressName()); //设置取件地址
            bean.setTerminusAddr(dataBean.getSendSiteAddressName());

            String originLat = dataBean.getSendAddresslat();
            String originLng = dataBean.getSendAddresslng();
            String terminusLat = dataBean.getSendSiteAddresslat();
            String terminusLng = dataBean.getSendSiteAddresslng();
            try {
                double originLatValue = Double.valueOf(originLat);
                double originLngValue = Double.valueOf(originLng);
                bean.setOriginLat(originLatValue); //设置发件人的坐标
                bean.setOriginLng(originLngValue);

                double terminusLatValue = Double.valueOf(terminusLat);
                double terminusLngValue = Double.valueOf(terminusLng);
                bean.setTerminusLat(terminusLatValue); //设置终点的坐标
                bean.setTerminusLng(terminusLngValue);
                LatLng origin = new LatLng(originLatValue, originLngValue);
                LatLng terminus = new LatLng(terminusLatValue, terminusLngValue);
                LatLng locationLatLng = new LatLng(lat, lng);
                bean.setLocationLat(lat); //设置本人坐标
                bean.setLocationLng(lng);
                //两点间距离计算
                float origin_distance = AMapUtils.calculateLineDistance(origin, locationLatLng) / 1000;
                float terminus_distance = AMapUtils.calculateLineDistance(locationLatLng, terminus) / 1000;
                MyLogUtils.e("origin_distance", "origin = " + origin_distance + " " + origin.toString() + " " + locationLatLng.toString());
                MyLogUtils.e("terminus_distance", "origin = " + terminus_distance + " " + locationLatLng.toString() + " " + terminus.toString());


                // Distances are metres divided by 1000, shown with one decimal place plus "km";
                // 1500 m gives "1.5km".
                bean.setOriginDistance(String.format("%.1f", origin_distance) + "km"); //设置发件人的距离
                bean.setTerminusDistance(String.format("%.1f", terminus_distance) + "km"); //设置终点的距离
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Fixed labels: every task here goes from a pickup to a delivery, with status "收".
            bean.setOriginType("取件"); //设置取件类型
            bean.setTerminusType("送件");
            bean.setOriginStatus("收"); //设置收件的状态
            bean.setTag1(dataBean.getGoods()); //设置标签１
            bean.setTag2(dataBean.getTotalWeight() + "kg"); //设置标签２
            String deadlineSignTime = dataBean.getDeadlineSignTime();
            // Minutes left until the deadline: parse the "yyyy-MM-dd HH:mm" time, subtract now in
            // milliseconds and divide by 60000, truncating; 5,430,000 ms ahead gives 90, and a
            // passed deadline gives a negative count.
            String deadline = TimeUtil.getTimeInterval((TimeUtil.getTimeFromString(deadlineSignTime, "yyyy-MM-dd HH:mm").getTime() - System.currentTimeMillis()) / 60000);
            bean.setRequire(deadline); //设置要求的时间
            bean.setRemarks(dataBean.getRemarks()); //设置备注
            bean.setFee("￥" + dataBean.getDeduct()); //设置跑腿费
            bean.setOrderNo(dataBean.getOrderNumber()); // 设置订单编号
            bean.setExpressNo(dataBean.getBillCode()); // 设置快递编号
            bean.setReceiver(dataBean.getCollectMan()); // 设置收货人
            return bean;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        // Unregisters unconditionally when the view goes, right after unbinding the views the
        // handler updates.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(LFCollectAdapter.ItemButtonType itemButtonType, int position) {
        if (itemButtonType == LFCollectAdapter.ItemButtonType.BUTTON_CONFIRM) {
            LogUtil.d("click confirm");
            Intent intent = new Intent();
            // The adapter's position is used as is, unlike onItemClick, which subtracts one.
            intent.putExtra("data", operateData(position));
            intent.setClass(getActivity(), LFConfirmCollectActivity.class);
            startActivity(intent);
        } else if (itemButtonType == LFCollectAdapter.ItemButtonType.BUTTON_CALL) {
            LogUtil.d("click call");
            BaseActivity activity = (BaseActivity) getActivity();
            // The host must be a BaseActivity; the row's sender phone is passed to makeCall.
            activity.makeCall(sListOfCollectBean.get(position).getSendPhone());
        }
    }

}
