/*
 * Binds each delivery task in a list to a reused item_task_4 row. The row shows the fee, sender,
 * pickup and delivery addresses, tags, remarks, remaining time, and the straight-line distance
 * from the courier's position to each address. The courier position lives in lat and lng, and
 * setLocationLatLng replaces it and calls notifyDataSetChanged so every visible row works out its
 * distances again. Rows read from mList, which starts as the same list passed to the superclass. A
 * tap on a row's confirm button goes, with the row position, to the one listener set through
 * setOnInnerButtonClickListener.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class LFDeliveryAdapter extends SimpleBaseAdapter<LFDeliveryBean.DataBean> {

    private final Context mContext;
    private LayoutInflater inflater;
    private List<LFDeliveryBean.DataBean> mList;
    private double lat;
    private double lng;

    /**
     * lat and lng are the courier's starting position in degrees, and every distance uses them
     * until setLocationLatLng replaces them.
     */
    public LFDeliveryAdapter(Context context, @NonNull List<LFDeliveryBean.DataBean> data, double lat, double lng) {
        super(data);
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = data;
        this.lat = lat;
        this.lng = lng;
    }

    public void setLocationLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        LogUtil.d("set location:(" + lat + "," + lng + ")");
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up only once, then the holder is
        // kept in the view tag so later binds skip findViewById. A recycled row still holds the
        // last task's state, so each field below is set on every bind, in both branches.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task_4, parent, false);
            holder = new ViewHolder();
            holder.mTVFee = convertView.findViewById(R.id.tv_fee);
            holder.mTVTaskTips = convertView.findViewById((R.id.tv_task_tips));
            holder.mTVOrigin = convertView.findViewById(R.id.tv_origin);
            holder.mTVTerminus = convertView.findViewById(R.id.tv_terminus);
            holder.mTVDistanceOrigin = convertView.findViewById(R.id.tv_distance_origin);
            holder.mTVDistanceTerminus = convertView.findViewById(R.id.tv_distance_terminus);
            holder.mTVTag1 = convertView.findViewById(R.id.tv_tag_1);
            holder.mTVTag2 = convertView.findViewById(R.id.tv_tag_2);
            holder.mTVRemarks = convertView.findViewById(R.id.tv_remarks);
            holder.mBtnConfirm = convertView.findViewById(R.id.btn_confirm);
            holder.mTvSenderName = convertView.findViewById(R.id.tv_sender_name);
            holder.mTvGoodsNum = convertView.findViewById(R.id.tv_goods_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LFDeliveryBean.DataBean data = mList.get(position);
        // getDataType and getIsBoxSite are called with equals on the returned value, so both must
        // be non-null. For type "1", a list of three order numbers fills text_goods_num with "3",
        // and a null list shows an empty text.
        if(data.getDataType().equals("1")){
            holder.mTvGoodsNum.setVisibility(View.VISIBLE);
            if(data.getOrderNumberList()!=null){
                holder.mTvGoodsNum.setText(mContext.getString(R.string.text_goods_num,""+data.getOrderNumberList().size()));
            }else {
                holder.mTvGoodsNum.setText("");
            }
        }else {
            holder.mTvGoodsNum.setVisibility(View.GONE);
        }
        // The confirm button shows only when getIsBoxSite is exactly "false", and any other value,
        // "true" included, hides it.
        if(data.getIsBoxSite().equals("false")){
            holder.mBtnConfirm.setVisibility(View.VISIBLE);
        }else {
            holder.mBtnConfirm.setVisibility(View.GONE);
        }
        holder.mTvSenderName.setText(mContext.getString(R.string.text_sender_name,data.getSendMan()));
        // The deduct value is put after the yen sign as it is, with no number formatting.
        String price = "￥" + data.getDeduct();
        holder.mTVFee.setText(price);
        String sendAddressName = data.getSendAddressName();
        holder.mTVOrigin.setText(mContext.getString(R.string.text_pickup_address, sendAddressName));
        String sendSiteAddressName = data.getSendSiteAddressName();
        holder.mTVTerminus.setText(mContext.getString(R.string.text_delivery_address, sendSiteAddressName));

        String siteAddressLat = data.getSendSiteAddresslat();
        String siteAddressLng = data.getSendSiteAddresslng();
        String sendAddressLat = data.getSendAddresslat();
        String sendAddressLng = data.getSendAddresslng();
        // The courier's current position is the one reference point for both distances below.
        LatLng locationLatLng = new LatLng(lat,lng);
        LogUtil.d("locationLatLng="+locationLatLng);
        // Both views are cleared first, so a recycled row never keeps the last task's distance
        // when this task's coordinates are missing or fail to parse.
        holder.mTVDistanceOrigin.setText("");
        holder.mTVDistanceTerminus.setText("");
        // Both distances need all four coordinate strings, so if any one is empty neither distance
        // is shown.
        if (!TextUtils.isEmpty(sendAddressLat) && !TextUtils.isEmpty(sendAddressLng)
                && !TextUtils.isEmpty(siteAddressLat) && !TextUtils.isEmpty(siteAddressLng)) {
            try {
                double origin_lat = Double.valueOf(sendAddressLat);
                double origin_lng = Double.valueOf(sendAddressLng);
                double terminus_lat = Double.valueOf(siteAddressLat);
                double terminus_lng = Double.valueOf(siteAddressLng);
                LatLng origin_latlng = new LatLng(origin_lat, origin_lng);
                LatLng terminus_latlng = new LatLng(terminus_lat, terminus_lng);
                // calculateLineDistance returns metres, so dividing by 1000 gives kilometres. Both
                // distances are measured from the courier, not from pickup to delivery. For
                // example, 2345 m becomes 2.345 and shows as "2.3" through %.1f, which uses the
                // default locale's decimal mark.
                float origin_distance = AMapUtils.calculateLineDistance(origin_latlng, locationLatLng)/1000.0f;
                float terminus_distance = AMapUtils.calculateLineDistance(locationLatLng,terminus_latlng)/1000.0f;
                LogUtil.d("origin_distance="+origin_distance+",terminus_distance="+terminus_distance);
                holder.mTVDistanceOrigin.setText(mContext.getString(R.string.text_distance, String.format("%.1f",origin_distance)));
                holder.mTVDistanceTerminus.setText(mContext.getString(R.string.text_distance, String.format("%.1f",terminus_distance)));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
       //物品,#水果#0.99kg
        String tag1 = "#" + data.getGoods();
        // The tags are built by plain string joining, so a null goods name or weight shows as the
        // text "null".
        holder.mTVTag1.setText(tag1);
        String tag2 = "#" + data.getTotalWeight() + "kg";
        holder.mTVTag2.setText(tag2);

        //备注
        String remarks = data.getRemarks();
        // Empty or null remarks hide the view, and the text is still set so a recycled row drops
        // the old remarks.
        if (TextUtils.isEmpty(remarks)) holder.mTVRemarks.setVisibility(View.GONE);
        else holder.mTVRemarks.setVisibility(View.VISIBLE);
        holder.mTVRemarks.setText(remarks);

        //剩余时间
        String surplusMinutes = data.getSurplusMinutes();
        // INVISIBLE rather than GONE keeps the tip's space in the layout when there is no
        // remaining time.
        if (TextUtils.isEmpty(surplusMinutes)) {
            holder.mTVTaskTips.setVisibility(View.INVISIBLE);
        } else {
            holder.mTVTaskTips.setVisibility(View.VISIBLE);
            // surplusMinutes is parsed outside any try, so it must be a whole number. Above 300
            // minutes the tip uses color_A4A4A4, and at 300 or fewer it uses color_FE9A24, so 301
            // gets the first and 300 the second.
            long minutes = Long.parseLong(surplusMinutes);
            String timeInterval = TimeUtil.getTimeInterval(minutes);
            holder.mTVTaskTips.setText(timeInterval);
            if(minutes>300){
                holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));
            }else {
                holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_FE9A24));
            }
        }

        // The listener is set again on every bind so a recycled button reports the position of the
        // task it now shows. Nothing happens if no listener is set.
        holder.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onInnerButtonClickListener != null) {
                    onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_CONFIRM, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so getView looks them up only when it inflates a new row.
     */
    private class ViewHolder {
        private TextView mTVOrigin, mTVTerminus, mTVDistanceOrigin, mTVDistanceTerminus, mTVTag1, mTVTag2, mTVRemarks, mTVFee, mTVTaskTips;
        private Button mBtnConfirm;
        private TextView mTvSenderName;
        private TextView mTvGoodsNum;
    }

    public void setOnInnerButtonClickListener(OnInnerButtonClickListener onInnerButtonClickListener) {
        this.onInnerButtonClickListener = onInnerButtonClickListener;
    }

    private OnInnerButtonClickListener onInnerButtonClickListener;

    /**
     * Holds a single value, BUTTON_CONFIRM, which the confirm button sends.
     */
    public enum ItemButtonType{
        BUTTON_CONFIRM
    }



    public interface OnInnerButtonClickListener {
        void onClick(ItemButtonType type,int position);    //如果有多个按钮可以添加标签区分，也可以添加多个回调接口
    }

    /**
     * Replaces the list that rows are read from but does not refresh the view, so
     * notifyDataSetChanged has to follow.
     */
    public void setmList(List<LFDeliveryBean.DataBean> mList) {
        this.mList = mList;
    }

}
