/*
 * Binds frozen settlement records to list rows: status, amount, order number, settle time and a
 * label for the settlement type. Rows are recycled through a ViewHolder kept in the view's tag.
 * Each getView call reads the record at its position from mList, the list that was also handed to
 * the superclass constructor.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.FrozenBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 功能描述：冻结统计列表适配器
 */

public class FrozenListAdapter extends SimpleBaseAdapter<FrozenBean.DataBean> {

	private LayoutInflater inflater;
	private List<FrozenBean.DataBean> mList;

	public FrozenListAdapter(Context context, @NonNull List<FrozenBean.DataBean> list) {
		super(list);
		inflater = LayoutInflater.from(context);
		mList = list;
	}

	private class ViewHolder {
		TextView mTVPackageOrder;
		TextView mTVFrozenMoney;
		TextView mTVFrozenTime;
		TextView mTVUnfreezeTime;
		TextView mTVStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_frozen_info, parent, false);
			holder = new ViewHolder();
			holder.mTVPackageOrder = convertView.findViewById(R.id.tv_package_order_value);
			holder.mTVFrozenMoney = convertView.findViewById(R.id.tv_frozen_money_value);
			holder.mTVFrozenTime = convertView.findViewById(R.id.tv_frozen_time_value);
			holder.mTVUnfreezeTime = convertView.findViewById(R.id.tv_unfreeze_time_value);
			holder.mTVStatus = convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FrozenBean.DataBean data = mList.get(position);
		//冻结状态
		String settleStatus = data.getSettleStatus();

		// A non-numeric status is logged and skipped. Codes other than -1, 0 and 1 show no text.
		holder.mTVStatus.setText("");
		// A null or empty status skips parsing, so the cleared text stays. Integer.valueOf accepts
		// a sign, so "-1" reaches the first case.
		if (!TextUtils.isEmpty(settleStatus)) {
			try {
				switch (Integer.valueOf(settleStatus)) {
					case -1:
						holder.mTVStatus.setText("异常状态");
						break;
					case 0:
						holder.mTVStatus.setText("冻结中");
						break;
					case 1:
						holder.mTVStatus.setText("已解冻");
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		// settlePrice must parse as a double, or getView throws. The amount is in hundredths:
		// "12345" shows 123.45, and "100" shows 1.0 because converting a double to a string keeps
		// one decimal.
		double settlePrice = Double.parseDouble(data.getSettlePrice());
		holder.mTVFrozenMoney.setText(settlePrice / 100.0 + "");
			// The order number and settle time are shown as the record holds them, with no
			// formatting.
			String orderNumber = data.getOrderNumber();
			holder.mTVPackageOrder.setText(orderNumber);
		String settleTime = data.getSettleTime();
		holder.mTVFrozenTime.setText(settleTime);
		String settleEndTime = data.getSettleEndTime();
		String settleType=data.getSettleType();
		// settleType must not be null, because a switch on a null String throws. Values outside
		// "1" to "4" show no text.
		holder.mTVUnfreezeTime.setText("");
		// The type label is written into mTVUnfreezeTime.
		switch (settleType){
			case "1":
				holder.mTVUnfreezeTime.setText("揽件提成");
				break;
			case "2":
				holder.mTVUnfreezeTime.setText("派件提成");
				break;
			case "3":
				holder.mTVUnfreezeTime.setText("奖励提成");
				break;
			case "4":
				holder.mTVUnfreezeTime.setText("账号冻结");
				break;

		}

		return convertView;
	}
}
