/*
 * Shows the courier's delivery orders for the current location, lets the user filter them by text,
 * and opens sign, refuse, navigation, call, scan and detail screens from list actions. Every
 * onResume posts a request, and onSuccess handles the response. It replaces sListOfData, rebuilds
 * the index-aligned terminus, weight and address lists used for navigation, then clears the search
 * box. searchResult switches the adapter between the full list and listDel, and isSearching tells
 * onItemClick which of the two the tapped row belongs to. Successful fixes in onLocationChanged
 * update the latitude and longitude fields and the adapter, and those fields become the origin in
 * detail beans and navigation extras.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DeliveryBean;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.ui.adapter.LocationDeliveryAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class LocationDeliveryActivity extends BaseActivity implements View.OnClickListener, HttpUtil.HttpCallback, LocationDeliveryAdapter.OnInnerButtonClickListener, AdapterView.OnItemClickListener {

    /**
     * Request tag sent with the delivery-list post and handed back to the callbacks; onSuccess
     * does not check it, since this is the only request the activity makes.
     */
    private static final int TAG_DELIVERY = 1;

    /**
     * Full order list from the last successful response, cleared and refilled in place rather than
     * replaced.
     */
    private List<DeliveryBean.DataBean> sListOfData = new LinkedList<>();
    /**
     * Search matches taken from sListOfData, rebuilt for each non-empty keyword.
     */
    private List<DeliveryBean.DataBean> listDel = new LinkedList<>();
    /**
     * These three lists are filled in one loop over the same response that refills sListOfData, so
     * index i in each describes the order at index i of sListOfData, and the position extra sent
     * to navigation points into all of them.
     */
    private ArrayList<NaviLatLng> mListOfTerminus = new ArrayList<>();
    private ArrayList<String> mListOfWeight = new ArrayList<>();
    private ArrayList<String> mListOfAddress = new ArrayList<>();
    /**
     * Distance labels rebuilt on every navigation tap from the current origin, one per entry of
     * mListOfTerminus.
     */
    private ArrayList<String> mListOfDistance = new ArrayList<>();
    private LocationDeliveryAdapter adapter;
    /**
     * Changed only by successful fixes in onLocationChanged; used as the origin for detail beans,
     * navigation and distances.
     */
    private double latitude;
    private double longitude;
    @BindView(R.id.xlv_location_order)
    XListView mXLVOrder;
    @BindView(R.id.no_data)
    ImageView ivNoData;
    @BindView(R.id.et_search)
    EditText etSearch;

    /**
     * Set by searchResult: true while the trimmed search text is non-empty.
     */
    private boolean isSearching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_delivery);
        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_locate_delivery, R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20, this,
                com.amap.api.navi.R.drawable.amap_navi_preference_avoid_highway_black, this);
        // The adapter only gets the coordinate values held at this moment; later fixes reach it
        // through setLatLng in onLocationChanged.
        obtainAMapLocationData();
        adapter = new LocationDeliveryAdapter(this, sListOfData, latitude, longitude);
        adapter.setOnInnerButtonClickListener(this);
        // Pull-to-refresh and load-more are both off, so the list reloads only through onResume.
        mXLVOrder.setPullRefreshEnable(false);
        mXLVOrder.setOnItemClickListener(this);
        mXLVOrder.setPullLoadEnable(false);
        mXLVOrder.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every keystroke; trimming means input made only of spaces counts as
                // empty and restores the full list.
                searchResult(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * 搜索
     *
     * @param keyword 根据关键字进行搜索
     */
    private void searchResult(String keyword) {
        if (TextUtils.isEmpty(keyword)) {// 数据为空时,显示原来的全部的
            isSearching = false;
            adapter.setList(sListOfData);
            adapter.notifyDataSetChanged();
        } else {
            isSearching = true;
            // With no loaded data the filter is skipped, and the adapter keeps its current list
            // even though isSearching is now true.
            if (sListOfData.size() > 0) {
                listDel.clear();
                for (DeliveryBean.DataBean bean : sListOfData) {
                    // Matching is a case-sensitive substring test on bill code or collect address,
                    // so keyword "12" keeps bill code "A1203" and drops "a21".
                    if (bean.getBillCode().contains(keyword) || bean.getCollectAddressName().contains(keyword)) {
                        listDel.add(bean);
                    }
                }
                adapter.setList(listDel);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means returning from the sign, refuse or scan screens shows
        // the updated list, and each response also clears any active search.
        getDeliveryList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtil.i("id=" + id);
        Intent intent = new Intent();
        switch (id) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_right:
                intent.setClass(this, ScanActivity.class);
                intent.putExtra("tag", true);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
        }
    }


    public void getDeliveryList() {
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_DELIVER, this, TAG_DELIVERY);
    }

    private DetailBean toDetailBean(int position) {
        // Returns null for an index outside sListOfData, so callers must check the result.
        if (position < 0 || position >= sListOfData.size()) return null;
        DeliveryBean.DataBean dataBean = sListOfData.get(position);
        DetailBean detailBean = new DetailBean();
        detailBean.setId(dataBean.getId());
        detailBean.setExpressNo(dataBean.getBillCode());
        detailBean.setOrderNo(dataBean.getOrderNumber());
        detailBean.setTerminusAddr(dataBean.getCollectAddressName());
        String lat = dataBean.getCollectAddresslat();
        String lng = dataBean.getCollectAddresslng();
        // Origin is set before parsing, so a missing or malformed coordinate string still yields a
        // bean with the origin and text fields filled and the terminus coordinates not set.
        try {
            detailBean.setOriginLat(latitude);
            detailBean.setOriginLng(longitude);
            double wd = Double.valueOf(lat);
            double jd = Double.valueOf(lng);
            detailBean.setTerminusLat(wd);
            detailBean.setTerminusLng(jd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBean;
    }


    /**
     * Same conversion as the index version, but it takes the bean directly, which is what the
     * accept button uses.
     */
    private DetailBean toDetailBean(DeliveryBean.DataBean dataBean) {
        DetailBean detailBean = new DetailBean();
        detailBean.setId(dataBean.getId());
        detailBean.setExpressNo(dataBean.getBillCode());
        detailBean.setOrderNo(dataBean.getOrderNumber());
        detailBean.setTerminusAddr(dataBean.getCollectAddressName());
        String lat = dataBean.getCollectAddresslat();
        String lng = dataBean.getCollectAddresslng();
        try {
            detailBean.setOriginLat(latitude);
            detailBean.setOriginLng(longitude);
            double wd = Double.valueOf(lat);
            double jd = Double.valueOf(lng);
            detailBean.setTerminusLat(wd);
            detailBean.setTerminusLng(jd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detailBean;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        // Only fixes with error code 0 are taken; a null or failed fix leaves the previous
        // coordinates in place.
        if (aMapLocation != null
                && aMapLocation.getErrorCode() == 0) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            adapter.setLatLng(latitude, longitude);
            LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);
        }
    }

    @Override
    public void onSuccess(String data, int tag) {
        LogUtil.json(data);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The result field is read as a string, and Boolean.valueOf accepts only "true" in any
            // letter case, so "1" or a missing field counts as failure and the server's reason is
            // shown instead.
            String result = jsonObject.optString("result");
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                ToastUtil.showShortToastCenter(jsonObject.optString("reason"));
                return;
            }
            // The same text is parsed a second time, into the typed bean, once the result check
            // passes.
            DeliveryBean deliveryBean = gson.fromJson(data, DeliveryBean.class);
            if (deliveryBean == null) {
                return;
            }
            List<DeliveryBean.DataBean> listOfData = deliveryBean.getData();
            // An empty list hides the list view and shows the no-data image; the steps below then
            // just empty every list.
            if (listOfData.size() == 0) {
                mXLVOrder.setVisibility(View.GONE);
                ivNoData.setVisibility(View.VISIBLE);
            } else {
                mXLVOrder.setVisibility(View.VISIBLE);
                ivNoData.setVisibility(View.GONE);
            }
            mListOfTerminus.clear();
            mListOfWeight.clear();
            mListOfAddress.clear();
            for (DeliveryBean.DataBean dataBean : listOfData) {
                String lat = dataBean.getCollectAddresslat();
                String lng = dataBean.getCollectAddresslng();
                // Double.valueOf throws on a null or non-numeric coordinate, and the catch below
                // then skips the remaining steps, leaving sListOfData and the adapter on the
                // previous response.
                double wd = Double.valueOf(lat);
                double jd = Double.valueOf(lng);
                NaviLatLng naviLatLng = new NaviLatLng(wd, jd);
                mListOfTerminus.add(naviLatLng);        //目的地经纬度集合
                String totalWeight = dataBean.getTotalWeight();
                mListOfWeight.add(totalWeight);         //重量集合
                String collectAddressName = dataBean.getCollectAddressName();
                mListOfAddress.add(collectAddressName);     //地址名称集合
            }
            // Refilled after the loop, in the same order as the terminus, weight and address
            // lists.
            sListOfData.clear();
            sListOfData.addAll(listOfData);
            adapter.setList(sListOfData);
            adapter.notifyDataSetChanged();

            // Clearing the box fires the text watcher with empty text, which resets isSearching and shows
            // the full new list.
            etSearch.setText("");
            etSearch.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String data, int tag) {

    }

    @Override
    public void onWrong(String data, int tag) {

    }

    @Override
    public void onClick(LocationDeliveryAdapter.ItemButtonType type, int position, DeliveryBean.DataBean dataBean) {
        Intent intent = new Intent();
        switch (type) {
            case BUTTON_REFUSE:
                intent.setClass(this, RefuseSignActivity.class);
                intent.putExtra("orderId", dataBean.getId());
                startActivity(intent);
                break;
            case BUTTON_ACCEPT:
                intent.setClass(this, SignActivity.class);
                // The sign screen gets a DetailBean built from the tapped bean, with the current
                // location as origin.
                intent.putExtra("data", toDetailBean(dataBean));
                startActivity(intent);
                break;
            case BUTTON_NAVIGATION:
                intent.setClass(this, NavigationActivity.class);
                LatLng origin = new LatLng(latitude, longitude);
                mListOfDistance.clear();
                for (NaviLatLng naviLatLng : mListOfTerminus) {
                    LatLng terminus = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                    // Each label is the straight-line distance from the current origin, in
                    // kilometres to one decimal: 2345 m becomes 2.345 and then "2.3km".
                    float distance = AMapUtils.calculateLineDistance(origin, terminus) / 1000;
                    String strDistance = String.format("%.1f", distance) + "km";
                    mListOfDistance.add(strDistance);
                }
                intent.putExtra("originLat", latitude);
                intent.putExtra("originLng", longitude);
                intent.putExtra("terminusList", mListOfTerminus);
                intent.putExtra("weightList", mListOfWeight);
                intent.putExtra("addressList", mListOfAddress);
                intent.putExtra("distanceList", mListOfDistance);
                // indexOf finds the tapped order in sListOfData, whose order matches the terminus,
                // weight, address and distance lists; an order not in it gives -1.
                intent.putExtra("position", sListOfData.indexOf(dataBean));
                startActivity(intent);
                break;
            case BUTTON_CALL:
                // Calls only when the order has a non-empty collect phone; a null bean or a blank
                // number does nothing.
                if (dataBean != null) {
                    String customerTelephone = dataBean.getCollectPhone();
                    if (!TextUtils.isEmpty(customerTelephone)) {
                        makeCall(customerTelephone);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list chosen matches what the adapter shows: isSearching is false for the full list and true
        // for search matches.
        if (!isSearching) {
            // Positions run one ahead of list indexes, so position 1 opens the entry at index 0.
            String orderId = sListOfData.get(position - 1).getId();
            Intent intent = new Intent(this, ExceptionOrderDetailActivity.class);
            intent.putExtra("id", orderId);
            // The status, tag and type extras are the same fixed strings for every order opened
            // from this screen; only id and deduct vary.
            intent.putExtra("status", "派");
            intent.putExtra("tag", "LocationDeliveryActivity");
            intent.putExtra("type", "5");
            intent.putExtra("deduct", sListOfData.get(position - 1).getDeduct());
            startActivity(intent);
        } else {
            String orderId = listDel.get(position - 1).getId();
            Intent intent = new Intent(this, ExceptionOrderDetailActivity.class);
            intent.putExtra("id", orderId);
            intent.putExtra("status", "派");
            intent.putExtra("tag", "LocationDeliveryActivity");
            intent.putExtra("type", "5");
            intent.putExtra("deduct", listDel.get(position - 1).getDeduct());
            startActivity(intent);
        }
    }
}
