/*
 * Lists completed orders and styles each row either as a pickup or as a delivery, based on the
 * order's send flag. getView reuses rows through a ViewHolder in the view tag. It then sets the
 * labels, icons, masked phone and address from either the sender or the receiver fields, and
 * finally fills in the fields that both branches share. The status field is shared across calls,
 * but both branches assign it before it is read, so each row shows its own label.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.CompleteBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 已完成的订单适配器
 *
 *
 */

public class CompleteAdapter extends BaseAdapter {
	private final List<CompleteBean.DataBean> data;
	private final LayoutInflater inflater;
	private String status;
	private final Context context;

	public CompleteAdapter(Context context, List<CompleteBean.DataBean> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return this.data.size();
	}

	public Object getItem(int position) {
		return this.data.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever items are inserted into or removed
		// from data.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_complete, parent, false);
			holder = new ViewHolder();
			holder.tvOriginStatus = ((TextView) convertView.findViewById(R.id.tv_origin_status));
			holder.ivOrigin = ((ImageView) convertView.findViewById(R.id.iv_origin));
			holder.ivOrder = ((ImageView) convertView.findViewById(R.id.iv_order));
			holder.tvReceiverValue = ((TextView) convertView.findViewById(R.id.tv_receiver_value));
			holder.tvReceiver = ((TextView) convertView.findViewById(R.id.tv_receiver));
			holder.tvReceiverPhone = ((TextView) convertView.findViewById(R.id.tv_receiver_phone));
			holder.tvReceiverAddressValue = ((TextView) convertView
					.findViewById(R.id.tv_receiver_address_value));
			holder.tvReceiverAddress = ((TextView) convertView
					.findViewById(R.id.tv_receiver_address));
			holder.tvOrderNoValue = ((TextView) convertView.findViewById(R.id.tv_order_no_value));
			holder.tvPackageNoValue = ((TextView) convertView
					.findViewById(R.id.tv_package_no_value));
			holder.tvPackageNo = ((TextView) convertView.findViewById(R.id.tv_package_no));
			holder.tvOrderStatusValue = ((TextView) convertView
					.findViewById(R.id.tv_order_status_value));
			holder.tvGetTimeValue = ((TextView) convertView.findViewById(R.id.tv_get_time_value));
			holder.llYundanbianhao = ((LinearLayout) convertView
					.findViewById(R.id.ll_yundanbianhao));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CompleteBean.DataBean bean = this.data.get(position);
		// "0" selects the pickup ("收") layout and "1" the delivery ("派") layout. Any other value
		// leaves rowType at -1, which also takes the pickup branch.
		String sendFlag = bean.getSendFlag();
		int rowType = -1;
		// sendFlag must be non-null, because switching on a null String throws a
		// NullPointerException outside the try below.
		switch (sendFlag) {
		case "0":
			rowType = 1;
			break;
		case "1":
			rowType = 0;
			break;
		}
		// Both rowType 1 and the default -1 take this pickup branch.
		if (rowType != 0) {
			status = "收";
			holder.tvOriginStatus.setBackground(context.getResources()
					.getDrawable(com.amap.api.navi.R.drawable.amap_navi_lbs_sou13));
			holder.ivOrigin.setImageDrawable(context.getResources().getDrawable(
					com.amap.api.navi.R.drawable.amap_navi_popup));
			holder.ivOrder.setImageDrawable(context.getResources().getDrawable(
					com.amap.api.navi.R.drawable.amap_navi_popup));
			holder.tvReceiver.setText("寄  件  人：");
			// The pickup branch hides the waybill row and the delivery branch shows it again. Both
			// steps are needed because a recycled row may carry either state.
			holder.llYundanbianhao.setVisibility(View.GONE);
			holder.tvReceiverAddress.setText("寄件地址：");
			holder.tvReceiverValue.setText(bean.getSendMan());
			// The pattern masks the middle four digits, so "13812345678" becomes "138****5678".
			// Numbers with fewer than 11 digits in a row stay unchanged.
			holder.tvReceiverPhone.setText(bean.getSendPhone().replaceAll(
					"(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			holder.tvReceiverAddressValue.setText(bean.getSendAddressName());
			holder.tvOrderStatusValue.setText("已送达站点");
		} else {
			status = "派";
			holder.tvOriginStatus.setBackground(context.getResources()
					.getDrawable(com.amap.api.navi.R.drawable.amap_navi_lbs_sou14));
			holder.ivOrigin.setImageDrawable(context.getResources().getDrawable(
					com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off));
			holder.ivOrder.setImageDrawable(context.getResources().getDrawable(
					com.amap.api.navi.R.drawable.amap_navi_prefer_setting_btn_off));
			holder.tvReceiverValue.setText(bean.getCollectMan());
			holder.tvReceiverPhone.setText(bean.getCollectPhone().replaceAll(
					"(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			holder.tvReceiverAddressValue.setText(bean.getCollectAddressName());
			holder.tvOrderStatusValue.setText("已签收");
			holder.tvReceiver.setText("收  件  人：");
			holder.tvReceiverAddress.setText("收件地址：");
			holder.llYundanbianhao.setVisibility(View.VISIBLE);
			// These package-number views are only ever set visible, so a row that the layout or an
			// earlier bind hid reappears once it shows a delivery.
			holder.tvPackageNoValue.setVisibility(View.VISIBLE);
			holder.tvPackageNo.setVisibility(View.VISIBLE);
		}
		// Only these four setText calls are guarded. Failures in the branches above reach the
		// caller.
		try {
			holder.tvOriginStatus.setText(status);
			holder.tvOrderNoValue.setText(bean.getOrderNumber());
			holder.tvPackageNoValue.setText(bean.getBillCode());
			holder.tvGetTimeValue.setText(bean.getCompleteTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches every view lookup so that a recycled row skips findViewById on each bind.
	 */
	private class ViewHolder {
		public TextView tvReceiverValue;
		public TextView tvReceiver;
		public TextView tvReceiverPhone;
		public TextView tvReceiverAddressValue;
		public TextView tvReceiverAddress;
		public TextView tvOrderNoValue;
		public TextView tvPackageNoValue;
		public TextView tvPackageNo;
		public TextView tvOrderStatusValue;
		public TextView tvGetTimeValue;
		public TextView tvOriginStatus;
		public ImageView ivOrigin;
		public LinearLayout llYundanbianhao;
		public ImageView ivOrder;
	}
}
