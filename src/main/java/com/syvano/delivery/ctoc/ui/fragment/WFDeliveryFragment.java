/*
 * Shows a list of delivery orders, lets the user tick some or all of them, and posts the ticked
 * ids to accept them. Data arrives through EventBus. A WFDeliveryMessageEvent replaces the list
 * the adapter was given, and a SimpleMessageEvent updates the current position used for distances.
 * Tapping a row turns that order into a DetailBean for OrderDetailActivity. Confirming the take
 * dialog sends the accept request, and a successful reply asks the hosting WaitFetchActivity to
 * reload its delivery data. Views are bound and the bus registered in onCreateView, and both are
 * released in onDestroyView, so view work belongs between those two calls.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.WFDeliveryBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.model.event.WFDeliveryMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.WaitFetchActivity;
import com.syvano.delivery.ctoc.ui.adapter.WFDeliveryAdapter;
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 待取件-待派/待配送
 */

public class WFDeliveryFragment extends Fragment implements DialogUtil.OnDialogButtonClickListener,
        WFDeliveryAdapter.OnItemCheckChangedListener, HttpUtil.HttpCallback {
    @BindView(R.id.lv_delivery)
    XListView mLVDelivery;
    @BindView(R.id.no_data)
    ImageView mNoData;
    @BindView(R.id.cb_select_all)
    CheckBox mCBSelectAll;
    @BindView(R.id.btn_take)
    Button mBtnTake;
    @BindView(R.id.rl_fetch)
    RelativeLayout mRLFetch;
    private WFDeliveryAdapter adapter;
    /**
     * Passed to the adapter at construction; it is only ever cleared and refilled in place, never
     * reassigned.
     */
    private List<WFDeliveryBean.DataBean> sListOfDeliveryBean = new ArrayList<>();
    private Unbinder sUnbinder;
    private Dialog tipsDialog;
    /**
     * Request tag handed to HttpUtil with the accept call and passed back to the callbacks.
     */
    private final static int TAG_DELIVERY_ACCEPT = 0x4003;
    /**
     * Last position received from a SimpleMessageEvent; both stay 0.0 until the first one arrives,
     * so distances computed before then are measured from 0,0.
     */
    private double lat, lng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wfdelivery, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        // Pairs with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
        // The adapter gets the position known at this moment; later positions reach it through
        // setLocationLatLng in onEvent.
        adapter = new WFDeliveryAdapter(getActivity(), sListOfDeliveryBean, lat, lng);
        // Pull-to-refresh and load-more are both off, so new rows only come from list events.
        mLVDelivery.setPullRefreshEnable(false);
        mLVDelivery.setPullLoadEnable(false);
        mLVDelivery.setAdapter(adapter);
        adapter.setOnItemCheckChangedListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the panel and the list each time the fragment returns to the foreground.
        updateView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this while the fragment has no view (before onCreateView, after
        // onDestroyView); onResume refreshes it then.
        if (isVisibleToUser && mRLFetch != null) {
            updateView();
        }
    }

    /**
     * Hides the bottom select/take panel when the list is empty and shows it only if the adapter
     * asks for it. When there are rows but isShowRLFetch is false, the panel keeps its current
     * visibility. The view must be bound.
     */
    private void updateView() {
        if (sListOfDeliveryBean.size() == 0) {
            mRLFetch.setVisibility(View.GONE);
        } else if (adapter.isShowRLFetch()) {
            mRLFetch.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.lv_delivery)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("pressed item position=" + position + ",id=" + id + ",view=" + view + ",parent=" + parent);
        Intent intent = new Intent();
        intent.putExtra("tag", "WFDeliveryFragment");
        // Position 0 is the list header, so positions 1..size map to indices 0..size-1; tapping
        // the third order gives position 3 and index 2. Outside that range the activity starts
        // without these extras.
        if (position >= 1 && position <= sListOfDeliveryBean.size()) {
            // position 包含 lv_delivery 的 header view，需减一
            intent.putExtra("isBoxSite", sListOfDeliveryBean.get(position - 1).getBoxSite());
            intent.putExtra("data", operateData(position - 1));
        }
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Copies one order into the DetailBean the detail screen shows, with the dispatch site as
     * origin and the collect address as terminus. Returns null for an index outside the list.
     */
    private DetailBean operateData(int position) {
        if (position < 0 || position >= sListOfDeliveryBean.size()) {
            return null;
        }

        WFDeliveryBean.DataBean data = sListOfDeliveryBean.get(position);

        DetailBean bean = new DetailBean();

        bean.setId(data.getId());

        bean.setCollectAddressName(data.getCollectAddressName());
        bean.setCollectMan(data.getCollectMan());
        bean.setCollectPhone(data.getCollectPhone());

        bean.setOriginAddr(data.getDispatchSiteAddressName());
        bean.setTerminusAddr(data.getCollectAddressName());

        String slat = data.getDispatchSiteAddresslat();
        String slng = data.getDispatchSiteAddresslng();
        String tlat = data.getCollectAddresslat();
        String tlng = data.getCollectAddresslng();

        // Coordinates arrive as strings. If one fails to parse, the exception is caught, every
        // coordinate and distance field after it stays unset, and the rest of the bean is still
        // filled.
        try {
            double lat_start = Double.valueOf(slat);
            double lng_start = Double.valueOf(slng);
            bean.setOriginLat(lat_start);
            bean.setOriginLng(lng_start);

            double lat_terminus = Double.valueOf(tlat);
            double lng_terminus = Double.valueOf(tlng);
            bean.setTerminusLat(lat_terminus);
            bean.setTerminusLng(lng_terminus);

            LatLng point_start = new LatLng(lat_start, lng_start);
            LatLng point_terminus = new LatLng(lat_terminus, lng_terminus);
            LatLng point_local = new LatLng(lat, lng);

            bean.setLocationLat(lat);
            bean.setLocationLng(lng);

            // calculateLineDistance returns metres, so dividing by 1000 gives kilometres; 2380 m
            // becomes 2.38 and is formatted as "2.4km".
            float distance_origin = AMapUtils.calculateLineDistance(point_start, point_local) / 1000.0f;
            float distance_terminus = AMapUtils.calculateLineDistance(point_local, point_terminus) / 1000.0f;

            MyLogUtils.e("origin_distance", "origin = " + distance_origin + " " + point_start.toString() + " " + point_local
                    .toString());
            MyLogUtils.e("terminus_distance", "origin = " + distance_terminus + " " + point_local.toString() + " " + point_terminus.toString());

            bean.setOriginDistance(String.format("%.1f", distance_origin) + "km");
            bean.setTerminusDistance(String.format("%.1f", distance_terminus) + "km");
        } catch (Exception e) {
            e.printStackTrace();
        }

        bean.setOriginType("取件");
        bean.setOriginStatus("派");

        bean.setTerminusType("送件");

        bean.setTag1(data.getGoods());
        bean.setTag2(data.getTotalWeight() + "kg");

        // Minutes left until the sign-by deadline: the parsed deadline minus now, in milliseconds,
        // divided by 60000. A deadline 90 minutes ahead gives 90, and a deadline in the past gives
        // a negative value.
        bean.setRequire(TimeUtil.getTimeInterval((TimeUtil.getTimeFromString(data.getDeadlineSignTime(), "yyyy-MM-dd HH:mm").getTime
                () - System.currentTimeMillis()) / 60000));
        bean.setRemarks(data.getRemarks());
        bean.setFee("￥" + data.getDeduct());

        bean.setOrderNo(data.getOrderNumber());
        bean.setExpressNo(data.getBillCode());
        bean.setReceiver(data.getCollectMan());

        return bean;
    }

    @OnClick({R.id.btn_take, R.id.cb_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            // The checkbox has already toggled when the click arrives, so isChecked is the new
            // state, and the take button follows it directly.
            case R.id.cb_select_all:
                boolean isChecked = mCBSelectAll.isChecked();
                checkAllOrNone(isChecked);
                mBtnTake.setEnabled(isChecked);
                break;
            case R.id.btn_take:
                // Both dialog buttons report to onDialogButtonClick with this fragment as
                // listener; the request is sent only from the right button.
                tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string.text_tips_title, R.string.text_ensure_take, R
                        .color.color_333333, R.string.text_cancel, this, R.string.text_confirm, this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the confirm dialog so it does not outlive the fragment.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Works on the row views currently attached to the list, not on the data list, and changes
     * only rows whose checkbox is visible.
     */
    private void checkAllOrNone(boolean isCheckedAll) {
        for (int i = 0; i < mLVDelivery.getChildCount(); i++) {
            WFDeliveryAdapter.ViewHolder holder = (WFDeliveryAdapter.ViewHolder) mLVDelivery.getChildAt(i).getTag();
            if (holder != null && holder.mCBSelect.getVisibility() == View.VISIBLE) {
                holder.mCBSelect.setChecked(isCheckedAll);
            }
        }

    }

    /**
     * Delivered on the main thread, so views are touched directly. An event whose tag matches
     * neither constant, or whose class does not fit its tag, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        int tag = event.getTag();
        if (tag == WaitFetchActivity.TAG_EVENT_WF_DELIVERY) {
            if (event instanceof WFDeliveryMessageEvent) {
                List<WFDeliveryBean.DataBean> list = ((WFDeliveryMessageEvent) event).getList();
                // An empty list swaps the list view for the no-data image.
                if (list.size() == 0) {
                    mLVDelivery.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mLVDelivery.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                }
                sListOfDeliveryBean.clear();
                sListOfDeliveryBean.addAll(list);
                // Same panel rule as updateView, applied after the list is refilled.
                if (sListOfDeliveryBean.size() == 0) {
                    mRLFetch.setVisibility(View.GONE);
                } else if (adapter.isShowRLFetch()) {
                    mRLFetch.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (tag == WaitFetchActivity.TAG_EVENT_SIMPLE) {
            // location update
            if (event instanceof SimpleMessageEvent) {
                SimpleMessageEvent simpleMessageEvent = (SimpleMessageEvent) event;
                lat = simpleMessageEvent.getLat();
                lng = simpleMessageEvent.getLng();
                LogUtil.d("get event:(" + lat + "," + lng + ")");
                // The fields feed the distances in operateData; the adapter gets the same values
                // for its rows.
                adapter.setLocationLatLng(lat, lng);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        // Matches the register in onCreateView, so a recreated view registers again without
        // duplicating.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object[] extras) {
        // The left button only logs.
        if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
            LogUtil.d("click left");
        } else if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            LogUtil.d("click right");
            onAccept();
        }
    }

    @Override
    public void onItemCheckChanged(SparseBooleanArray array) {
        boolean isCheckedAll = true, isCheckedSome = false;
        for (int i = 0; i < array.size(); i++) {
            if (!array.get(i)) {
                isCheckedAll = false;
            } else {
                isCheckedSome = true;
            }
        }
        mCBSelectAll.setChecked(isCheckedAll);
        mBtnTake.setEnabled(isCheckedSome);
    }

    /**
     * Sends the ticked ids as a single comma-separated "ids" form value. The reply comes back to
     * onSuccess, onWrong or onFailed with TAG_DELIVERY_ACCEPT.
     */
    private void onAccept() {
        Map<String, String> map = new HashMap<>();
        map.put("ids", getCheckedIds());
        HttpUtil.getInstance().postContent(Constants.Url.WAIT_DELIVERY_ACCEPT, map, this, TAG_DELIVERY_ACCEPT);
    }

    /**
     * Collects ids from the ticked checkboxes of the rows currently attached to the list, in
     * display order, joined by commas. Ticked ids 12 and 15 give "12,15"; nothing ticked gives an
     * empty string.
     */
    private String getCheckedIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mLVDelivery.getChildCount(); i++) {
            WFDeliveryAdapter.ViewHolder holder = (WFDeliveryAdapter.ViewHolder) mLVDelivery.getChildAt(i).getTag();
            if (holder != null && holder.mCBSelect.isChecked()) {
                // Child i shows list position getFirstVisiblePosition() + i, which counts the header.
                sb.append(sListOfDeliveryBean.get(mLVDelivery.getFirstVisiblePosition() + i - 1).getId()).append(",");
            }
        }
        // Drops the trailing comma left by the loop.
        if (sb.lastIndexOf(",") >= 0 && sb.lastIndexOf(",") < sb.length()) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    @Override
    public void onSuccess(String content, int tag) {
        LogUtil.d("http:TAG=" + tag);
        LogUtil.json(content);
        try {
            // The reply is parsed as JSON. Only a "result" of "true", in any letter case, counts
            // as success and triggers a reload; otherwise a non-empty "reason" is shown as a
            // toast. Parse errors are only printed.
            JSONObject object = new JSONObject(content);
            String result = object.optString("result");
            if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                //refresh data
                ((WaitFetchActivity) getActivity()).getDeliveryData();
                LogUtil.i("accept or refuse, refresh data");
            } else {
                String msg = object.optString("reason");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShortToastCenter(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both error callbacks do nothing, so a rejected or failed accept leaves the list and the
     * checks as they are.
     */
    @Override
    public void onWrong(String errorContent, int tag) {

    }

    @Override
    public void onFailed(String errorContent, int tag) {

    }
}
