/*
 * Binds JuQianBean records to list rows showing the address, a masked contact, the bill code, the
 * take time and a one-character operate-type badge. Rows are recycled with a ViewHolder stored in
 * the view's tag, and getView reads from mList, the list also given to the superclass constructor.
 * Every branch of the operate-type switch rewrites the status field before it is shown, so no row
 * inherits another row's value.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.JuQianBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class JuQianAdapter extends SimpleBaseAdapter<JuQianBean.DataBean>{

    private List<JuQianBean.DataBean> mList;
    private LayoutInflater inflater;
    /**
     * One field serves all rows, but each getView call uses it only between assigning it and
     * setting the text.
     */
    private String status = "";
    private Context mContext;

    public JuQianAdapter(Context context, @NonNull List<JuQianBean.DataBean> list) {
        super(list);
        inflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    private class ViewHolder {
        public TextView tvContact;
        public TextView tvAddress;
        public TextView titleAddress;
        public TextView tvStatus;
        public TextView tvExpressNo;
        public TextView tvTime;
        public TextView titleContact;
        private LinearLayout llJiedanTime;
        private LinearLayout llYundanbianhao;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shensu, parent, false);
            holder = new ViewHolder();
            holder.tvContact = convertView.findViewById(R.id.tv_contact);
            holder.tvAddress = convertView.findViewById(R.id.tv_address);
            holder.titleAddress = convertView.findViewById(R.id.title_address);
            holder.tvExpressNo = convertView.findViewById(R.id.tv_express_no);
            holder.tvTime = convertView.findViewById(R.id.tv_time);
            holder.tvStatus = convertView.findViewById(R.id.tv_origin_status);
            holder.titleContact = convertView.findViewById(R.id.title_contact);
            holder.llJiedanTime = convertView.findViewById(R.id.ll_jiedan_order);
            holder.llYundanbianhao = convertView.findViewById(R.id.ll_yundanbianhao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JuQianBean.DataBean data = mList.get(position);
        holder.tvAddress.setText(data.getCollectAddressName());
        // The phone must not be null. replaceAll masks the fourth to seventh digits of each run of
        // 11 digits, so "12345678901" becomes "123****8901". A number with fewer than 11 digits in
        // a row is shown unchanged.
        String contact = data.getCollectMan() + "  " + data.getCollectPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        holder.tvContact.setText(contact);
        holder.tvExpressNo.setText(data.getBillCode());
        holder.tvTime.setText(data.getTakeTime());

        String operateType=data.getOperateType();

        // operateType must not be null, since a switch on a null String throws a
        // NullPointerException. "0" and "1" each pick a letter and a badge drawable from the AMap
        // navigation resources.
        switch (operateType){
            case "0":
                status="收";
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_lbs_sou13));
                break;
            case "1":
                status="派";
                holder.tvStatus.setBackground(mContext.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_lbs_sou14));
                break;
            default:
                // Any other operate type shows no letter and no badge, not the last row's.
                status="";
                holder.tvStatus.setBackground(null);
                break;
        }
        holder.tvStatus.setText(status);

        return convertView;
    }
}
