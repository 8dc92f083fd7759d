/*
 * Binds a list of ShenSuBean.DataBean rows into recycled item_shensu views for a list widget.
 * getView inflates a row once and keeps its views in a ViewHolder stored as the view tag. It then
 * resets the shared parts to the receiver layout and fills them from the bean at that position.
 * The operate type picks the final layout: "0" switches to sender titles, sender address and a
 * masked sender phone, shows the pickup-time row and hides the bill-code row, while "1" keeps the
 * receiver layout. Either case sets the status letter and its badge.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.ShenSuBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class ShenSuAdapter extends SimpleBaseAdapter<ShenSuBean.DataBean> {

	private Context mContext;
	private LayoutInflater inflater;
	private List<ShenSuBean.DataBean> mList;
	/**
	 * Status letter for the row being bound; each getView call sets it in the switch before it is
	 * shown, so no value carries from one row to the next.
	 */
	private String status="";

	public ShenSuAdapter(Context context,@NonNull List<ShenSuBean.DataBean> list) {
		super(list);
		inflater = LayoutInflater.from(context);
		mContext = context;
		// The same list is kept here for position lookups in getView.
		mList=list;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shensu, parent,
					false);
			holder = new ViewHolder();
			holder.tvContact=convertView.findViewById(R.id.tv_contact);
			holder.tvAddress=convertView.findViewById(R.id.tv_address);
			holder.tvExpressNo=convertView.findViewById(R.id.tv_express_no);
			holder.tvTime=convertView.findViewById(R.id.tv_time);
			holder.tvStatus=convertView.findViewById(R.id.tv_origin_status);
			holder.titleContact=convertView.findViewById(R.id.title_contact);
			holder.titleAddress=convertView.findViewById(R.id.title_address);
			holder.llJiedanTime=convertView.findViewById(R.id.ll_jiedan_order);
			holder.llYundanbianhao=convertView.findViewById(R.id.ll_yundanbianhao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden first so that a reused row view shows this layout only when case "0" turns it
		// back on. The receiver titles and the bill-code layout are set back the same way, for
		// case "0" to replace.
		holder.llJiedanTime.setVisibility(View.GONE);
		holder.llYundanbianhao.setVisibility(View.VISIBLE);
		holder.titleContact.setText("收  件  人：");
		holder.titleAddress.setText("收件地址：");
		ShenSuBean.DataBean bean = mList.get(position);
		holder.tvAddress.setText(bean.getCollectAddressName());
		holder.tvContact.setText(bean.getCollectMan()+"  "+bean.getCollectPhone());
		holder.tvExpressNo.setText(bean.getBillCode());
		holder.tvTime.setText(bean.getTakeTime());

		//0是揽件 1是派件
		switch (bean.getOperateType()){
			case "0":
				status="收";
				holder.titleContact.setText("寄  件  人：");
				holder.titleAddress.setText("寄件地址：");
				holder.llJiedanTime.setVisibility(View.VISIBLE);
				holder.llYundanbianhao.setVisibility(View.GONE);
				//揽件显示寄件人信息，派件仍显示收件信息
				holder.tvAddress.setText(bean.getSendAddressName());
				// The pattern masks the middle four of eleven digits, e.g. 12345678901 becomes
				// 123****8901; the receiver phone set above is not masked.
				holder.tvContact.setText(bean.getSendMan()+"  "+bean.getSendPhone()
						.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
				holder.tvStatus.setBackground(mContext.getResources()
						.getDrawable(R.drawable.amap_navi_lbs_sou13));
				break;
			case "1":
				status="派";
				holder.tvStatus.setBackground(mContext.getResources()
						.getDrawable(R.drawable.amap_navi_lbs_sou14));
				break;
			default:
				// Any other operate type shows no letter and no badge, not the last row's.
				status="";
				holder.tvStatus.setBackground(null);
				break;
		}
		// Set after the switch so the default case's empty letter also replaces a letter left on a
		// reused view.
		holder.tvStatus.setText(status);
		return convertView;
	}
	/**
	 * Holds the row's views, found once at inflate time and reached later through the view tag.
	 */
	private class ViewHolder {
		public TextView tvAddress;
		public TextView tvContact;
		public TextView tvExpressNo;
		public TextView tvTime;
		public TextView tvStatus;
		public TextView titleContact;
		public TextView titleAddress;
		private LinearLayout llJiedanTime;
		public LinearLayout llYundanbianhao;
	}
}
