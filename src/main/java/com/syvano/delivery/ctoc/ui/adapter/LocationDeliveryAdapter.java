/*
 * Shows each delivery task in a reused item_task_5 row. The row has the express and order numbers,
 * receiver, address, remaining time, and the straight-line distance from the courier to the task's
 * dispatch site. The courier position is held in latitude and longitude, and setLatLng replaces it
 * and refreshes all rows. Call, accept and refuse, plus a tap on the distance text, each report
 * their button type, row position and task bean to the one listener set through
 * setOnInnerButtonClickListener. getCount, getItem and getItemId all read mList, so after setList
 * the list shows the new data once the adapter is refreshed.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.DeliveryBean;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class LocationDeliveryAdapter extends BaseAdapter {

    private final Context mContext;
    private LayoutInflater inflater;
    private List<DeliveryBean.DataBean> mList;
    private double latitude;
    private double longitude;

    /**
     * mList is the given list object, so later changes made to it show up after
     * notifyDataSetChanged.
     */
    public LocationDeliveryAdapter(Context context, @NonNull List<DeliveryBean.DataBean> data, double latitude, double longitude) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = data;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Changes the reference point for every row's distance and redraws all rows straight away.
     */
    public void setLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, so an id follows the position and not the task when
        // the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated and its views are looked up only once, then the holder is kept in the
        // tag. Every field below is set on each bind so a recycled row shows nothing from its last
        // task.
        if (view == null) {
            view = inflater.inflate(R.layout.item_task_5, viewGroup, false);
            holder = new ViewHolder();
            holder.mTVExpressNo = view.findViewById(R.id.tv_express_no_value);
            holder.mTVOrderNo = view.findViewById(R.id.tv_order_no_value);
            holder.mTVReceiver = view.findViewById(R.id.tv_receiver_value);
            holder.mTVAddr = view.findViewById(R.id.tv_address_value);
            holder.mTVDistance = view.findViewById(R.id.tv_navigation);
            holder.mTVTimeTips = view.findViewById(R.id.tv_time_tips);
            holder.mBtnCall = view.findViewById(R.id.btn_call);
            holder.mBtnAccept = view.findViewById(R.id.btn_accept);
            holder.mBtnRefuse = view.findViewById(R.id.btn_refuse);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DeliveryBean.DataBean dataBean = mList.get(i);
        String addr = dataBean.getCollectAddressName();
        String lat = dataBean.getDispatchSiteAddresslat();
        String lng = dataBean.getDispatchSiteAddresslng();
        holder.mTVAddr.setText(addr);
        // Left empty when the site's coordinates are missing or do not parse.
        holder.mTVDistance.setText("");
        try {
            // The distance runs from the courier to the dispatch site. calculateLineDistance gives
            // metres, and dividing by 1000 gives kilometres, so 850 m shows as "0.9km". A null
            // coordinate makes Double.valueOf throw NullPointerException and a malformed one
            // throws NumberFormatException, and both are caught below.
            LatLng locationLatLng = new LatLng(latitude, longitude);
            double valueLat = Double.valueOf(lat);
            double valueLng = Double.valueOf(lng);
            LatLng targetLatLng = new LatLng(valueLat, valueLng);
            float distance = AMapUtils.calculateLineDistance(locationLatLng, targetLatLng) / 1000.0f;
            String distanceText = String.format("%.1f", distance) + "km";
            holder.mTVDistance.setText(distanceText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //剩余时间
        String surplusMinutes = dataBean.getSurplusMinutes();
        // INVISIBLE keeps the tip's space in the row when no remaining time is given.
        if (TextUtils.isEmpty(surplusMinutes)) {
            holder.mTVTimeTips.setVisibility(View.INVISIBLE);
        } else {
            holder.mTVTimeTips.setVisibility(View.VISIBLE);
            // The value is parsed outside the try, so it must be a whole number of minutes. Values
            // above 300 use color_A4A4A4 and 300 or fewer use color_FE9A24, so 301 gets the first
            // and 300 the second.
            long minutes = Long.parseLong(surplusMinutes);
            String timeInterval = TimeUtil.getTimeInterval(minutes);
            holder.mTVTimeTips.setText(timeInterval);
            if(minutes>300){
                holder.mTVTimeTips.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));
            }else {
                holder.mTVTimeTips.setTextColor(mContext.getResources().getColor(R.color.color_FE9A24));
            }
        }
        String billCode = dataBean.getBillCode();
        holder.mTVExpressNo.setText(billCode);
        String orderNumber = dataBean.getOrderNumber();
        holder.mTVOrderNo.setText(orderNumber);
        String collectMan = dataBean.getCollectMan();
        holder.mTVReceiver.setText(collectMan);
        // Each listener is set again on every bind and keeps this row's position and bean, so a
        // recycled row reports the task it now shows. Nothing is sent when no listener is set.
        holder.mBtnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onInnerButtonClickListener != null) {
                    onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_CALL, i, dataBean);
                }
            }
        });
        holder.mBtnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onInnerButtonClickListener != null) {
                    onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_ACCEPT, i, dataBean);
                }
            }
        });
        holder.mBtnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onInnerButtonClickListener != null) {
                    onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_REFUSE, i, dataBean);
                }
            }
        });

        // The distance text also works as a navigation button and reports BUTTON_NAVIGATION.
        holder.mTVDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onInnerButtonClickListener != null) {
                    onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_NAVIGATION, i, dataBean);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        Button mBtnCall, mBtnAccept, mBtnRefuse;
        TextView mTVExpressNo, mTVOrderNo, mTVAddr, mTVDistance, mTVTimeTips, mTVReceiver;
    }

    public void setOnInnerButtonClickListener(OnInnerButtonClickListener onInnerButtonClickListener) {
        this.onInnerButtonClickListener = onInnerButtonClickListener;
    }

    private OnInnerButtonClickListener onInnerButtonClickListener;

    /**
     * One value for each clickable control in a row, telling the listener which one was tapped.
     */
    public enum ItemButtonType{
        BUTTON_ACCEPT,BUTTON_REFUSE,BUTTON_CALL,BUTTON_NAVIGATION
    }


    public interface OnInnerButtonClickListener {
        void onClick(ItemButtonType type, int position, DeliveryBean.DataBean dataBean);    //如果有多个按钮可以添加标签区分，也可以添加多个回调接口
    }

    /**
     * Replaces the backing list that getCount and getView read but does not refresh the view, so
     * notifyDataSetChanged has to follow.
     */
    public void setList(List<DeliveryBean.DataBean> mList) {
        this.mList = mList;
    }
}
