/*
 * Binds each delivery task bean to a list row, showing its fee, pickup and delivery addresses,
 * straight-line distances from the courier's current location, goods and weight tags, remarks and
 * remaining time. The location comes from the constructor and can be replaced by
 * setLocationLatLng, which rebinds the visible rows. Each row's checkbox state is kept by list
 * position in a SparseBooleanArray that getView writes on every bind and on every toggle. Each
 * toggle passes the whole array to the registered listener, and isShowRLFetch asks whether any
 * stored position is checked.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.WFDeliveryBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class WFDeliveryAdapter extends SimpleBaseAdapter<WFDeliveryBean.DataBean> {

    private final Context mContext;
    private LayoutInflater inflater;
    /**
     * The same list reference given to super; getView and isShowRLFetch read rows and the count
     * from it, so whoever changes that list must call notifyDataSetChanged.
     */
    private List<WFDeliveryBean.DataBean> mList;
    /**
     * Courier location in degrees, used as one end of both distances; it holds the constructor
     * values until setLocationLatLng replaces them.
     */
    private double lat,lng;
    /**
     * Checked state is keyed by list position, not by bean, so if rows are reordered or removed
     * the stored states stay with their old positions; the constructor argument is only an initial
     * capacity.
     */
    private SparseBooleanArray array;

    public WFDeliveryAdapter(Context context, @NonNull List<WFDeliveryBean.DataBean> list,double lat,double lng) {
        super(list);
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.lat = lat;
        this.lng = lng;
        this.array = new SparseBooleanArray(list.size());
    }

    /**
     * Only stores the new location; the distances are recomputed when notifyDataSetChanged makes
     * the list rebind its visible rows.
     */
    public void setLocationLatLng(double lat,double lng){
        this.lat = lat;
        this.lng = lng;
        LogUtil.d("set location:(" + lat + "," + lng + ")");
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A fresh row inflates the layout and caches every child lookup in a ViewHolder kept as
        // the view's tag; a recycled row takes the holder back from the tag, so findViewById runs
        // once per inflated view.
        if(convertView == null){
            view = inflater.inflate(R.layout.item_task_2, parent, false);
            holder = new ViewHolder();
            holder.mTVFee = (TextView) view.findViewById(R.id.tv_fee);
            holder.mTVTaskTips = (TextView) view.findViewById(R.id.tv_task_tips);
            holder.mTVOrigin = (TextView) view.findViewById(R.id.tv_origin);
            holder.mTVTerminus = (TextView) view.findViewById(R.id.tv_terminus);
            holder.mTVDistanceOrigin = (TextView) view.findViewById(R.id.tv_distance_origin);
            holder.mTVDistanceTerminus = (TextView) view.findViewById(R.id.tv_distance_terminus);

            holder.mTVTag1 = (TextView) view.findViewById(R.id.tv_tag_1);
            holder.mTVTag2 = (TextView) view.findViewById(R.id.tv_tag_2);

            holder.mTVRemarks = (TextView) view.findViewById(R.id.tv_remarks);

            holder.mBtnRefuse = (Button) view.findViewById(R.id.btn_refuse);
            holder.mBtnAccept = (Button) view.findViewById(R.id.btn_accept);
            // Hidden only at inflation; getView never shows them again, so recycled rows keep them
            // hidden too.
            holder.mBtnRefuse.setVisibility(View.GONE);
            holder.mBtnAccept.setVisibility(View.GONE);

            holder.mCBSelect = (CheckBox) view.findViewById(R.id.cb_select);
            holder.mTvSenderName = (TextView) view.findViewById(R.id.tv_sender_name);
            holder.mTvGoodsNum = (TextView) view.findViewById(R.id.tv_goods_num);
            holder.mLlOperate = (LinearLayout) view.findViewById(R.id.ll_operate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        WFDeliveryBean.DataBean dataBean = mList.get(position);
        // Reset on every bind because nothing here shows the sender name.
        holder.mTvSenderName.setVisibility(View.GONE);
        // The previous position's listener goes first, so the changes below do not reach it.
        holder.mCBSelect.setOnCheckedChangeListener(null);
        // The checkbox is offered only when boxSite is the string "false"; a hidden checkbox is
        // also unchecked.
        if(dataBean.getBoxSite().equals("false")){
            holder.mCBSelect.setVisibility(View.VISIBLE);
        }else{
            holder.mCBSelect.setVisibility(View.GONE);
            holder.mCBSelect.setChecked(false);
        }
        // 跑腿费
        String fee = "￥" +dataBean.getDeduct();
        // If getDeduct() gives 12, the row shows "￥12".
        holder.mTVFee.setText(fee);

        // 设置起始地址、终点地址的简略地址
        String originAddress = dataBean.getDispatchSiteAddressName();
        String terminusAddress = dataBean.getCollectAddressName();

        // Each address fills the format argument of its string resource.
        holder.mTVOrigin.setText(mContext.getString(R.string.text_pickup_address, originAddress));
        holder.mTVTerminus.setText(mContext.getString(R.string.text_delivery_address, terminusAddress));

        String collectAddresslat = dataBean.getCollectAddresslat();
        String collectAddresslng = dataBean.getCollectAddresslng();
        String dispatchSiteAddresslat = dataBean.getDispatchSiteAddresslat();
        String dispatchSiteAddresslng = dataBean.getDispatchSiteAddresslng();
        // Built from the lat and lng current at bind time, so a later setLocationLatLng affects
        // only rows bound after it.
        LatLng locationLatLng = new LatLng(lat, lng);
        LogUtil.d("locationLatLng="+locationLatLng);
        // Distances are computed only when all four coordinate strings are non-empty and parse;
        // otherwise they are left empty.
        holder.mTVDistanceOrigin.setText("");
        holder.mTVDistanceTerminus.setText("");
        if(!TextUtils.isEmpty(dispatchSiteAddresslat) && !TextUtils.isEmpty(dispatchSiteAddresslng)
                && !TextUtils.isEmpty(collectAddresslat) && !TextUtils.isEmpty(collectAddresslng)){
            try {
                // A value that is not a number makes Double.valueOf throw; both setText calls come
                // after all four parses, so neither distance is written and the cleared text
                // stays.
                double originLat = Double.valueOf(dispatchSiteAddresslat);
                double originLng = Double.valueOf(dispatchSiteAddresslng);
                double terminusLat = Double.valueOf(collectAddresslat);
                double terminusLng = Double.valueOf(collectAddresslng);
                LatLng originLatLng = new LatLng(originLat, originLng);
                LatLng terminusLatLng = new LatLng(terminusLat, terminusLng);
                //两点间距离计算
                float origin_distance = AMapUtils.calculateLineDistance(originLatLng, locationLatLng) / 1000;
                // calculateLineDistance returns metres as a float, so dividing by 1000 gives
                // kilometres; a 2360 m gap becomes 2.36 and then "2.4" with "%.1f".
                float terminus_distance = AMapUtils.calculateLineDistance(locationLatLng, terminusLatLng) / 1000;
                LogUtil.d("origin_distance="+origin_distance+",terminus_distance="+terminus_distance);
                holder.mTVDistanceOrigin.setText(mContext.getString(R.string.text_distance, String.format("%.1f", origin_distance)));
                holder.mTVDistanceTerminus.setText(mContext.getString(R.string.text_distance, String.format("%.1f", terminus_distance)));
            } catch (Exception e) {
                // Any failure in parsing or measuring is only printed; the row still binds with
                // empty distances.
                e.printStackTrace();
            }
        }


        // 显示商品标签
        String goods = dataBean.getGoods();
        String tag1 = "#" + goods;
        // The goods value is prefixed with "#"; the weight below gets "#" and "kg", so a weight of
        // "3" shows "#3kg".
        holder.mTVTag1.setText(tag1);

        // 显示商品重量
        String weight = dataBean.getTotalWeight();
        String tag2 = "#" + weight + "kg";
        holder.mTVTag2.setText(tag2);

        // 备注
        String remarks = dataBean.getRemarks();
        if(TextUtils.isEmpty(remarks)) {
            holder.mTVRemarks.setVisibility(View.GONE);
        } else {
            holder.mTVRemarks.setVisibility(View.VISIBLE);
        }
        // Text is set even when the view is hidden, so a recycled row never keeps an older row's
        // remarks.
        holder.mTVRemarks.setText(remarks);

        // 设置任务时间剩余
        String surplusMinutes = dataBean.getSurplusMinutes();
        if(TextUtils.isEmpty(surplusMinutes)){
            // INVISIBLE rather than GONE keeps the tip's space in the layout when there is no
            // remaining time.
            holder.mTVTaskTips.setVisibility(View.INVISIBLE);
        }else {
            holder.mTVTaskTips.setVisibility(View.VISIBLE);
            long minutes = Long.parseLong(surplusMinutes);
            String tips = TimeUtil.getTimeInterval(minutes);
            holder.mTVTaskTips.setText(tips);
            // More than 300 minutes uses color_A4A4A4, and 300 or fewer, including negative
            // values, uses color_FE9A24; so 301 takes the first colour and 300 the second.
            if (minutes > 300) {
                holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));
            } else {
                holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_FE9A24));
            }
        }

        // Shows this position's stored state (a position not stored yet starts checked, as the
        // layout does), so a recycled row cannot carry a stale check into it; rows with a hidden
        // checkbox are stored as false.
        boolean isChecked = holder.mCBSelect.getVisibility() == View.VISIBLE && array.get(position, true);
        holder.mCBSelect.setChecked(isChecked);
        array.put(position, isChecked);
        // Attached after setChecked so the programmatic check above is not reported; the anonymous
        // class captures this bind's final position, and every user toggle stores the new state
        // and passes the whole array on.
        holder.mCBSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                array.put(position, isChecked);
                // The listener is optional; with none set the state is still stored.
                if(onItemCheckChangedListener != null){
                    onItemCheckChangedListener.onItemCheckChanged(array);
                }
            }
        });

        return view;
    }

    /**
     * Scans positions 0 to mList.size() - 1 and returns true at the first stored true.
     * array.get(i) defaults to false, so positions not yet bound count as unchecked here; with
     * three rows of which only row 1 was bound and checked, the result is true.
     */
    public boolean isShowRLFetch(){
        try{
            boolean show = false;
            for(int i = 0; i < mList.size(); i++){
                if(array.get(i)){
                    show = true;
                    break;
                }
            }
            return show;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Holds one row's child views so that rebinding avoids repeated findViewById calls.
     */
    public class ViewHolder {
        private TextView mTVFee;
        private TextView mTVTaskTips;
        private TextView mTVOrigin, mTVTerminus;
        private TextView mTVDistanceOrigin, mTVDistanceTerminus;
        private TextView mTvSenderName;
        private TextView mTVTag1, mTVTag2;
        private TextView mTVRemarks;
        private TextView mTvGoodsNum;
        private Button mBtnRefuse, mBtnAccept;
        public CheckBox mCBSelect;
        public LinearLayout mLlOperate;
    }

    /**
     * Only one listener is held; a later set replaces it and null turns the callbacks off.
     */
    private OnItemCheckChangedListener onItemCheckChangedListener;

    public void setOnItemCheckChangedListener(OnItemCheckChangedListener onItemCheckChangedListener) {
        this.onItemCheckChangedListener = onItemCheckChangedListener;
    }

    public interface OnItemCheckChangedListener{
        /**
         * Receives the adapter's own array rather than a copy, so writing to it changes the
         * adapter's stored states.
         */
        void onItemCheckChanged(SparseBooleanArray booleans);
    }

}
