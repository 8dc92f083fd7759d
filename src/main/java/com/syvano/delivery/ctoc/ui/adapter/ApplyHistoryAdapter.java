/*
 * Renders withdrawal records as list rows and reuses row views through a ViewHolder stored as the
 * view's tag. Each row shows the record's code, its amount converted from an integer string to a
 * decimal by dividing by 100, its two times, and a status label decoded from a numeric string.
 * mList is the same list given to the superclass, so getView reads rows from it directly.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.ApplyHistoryBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 提现明细列表
 *
 *
 */

public class ApplyHistoryAdapter extends SimpleBaseAdapter<ApplyHistoryBean.DataBean> {

	private final Context mContext;
	private LayoutInflater inflater;
	private List<ApplyHistoryBean.DataBean> mList;

	public ApplyHistoryAdapter(Context context, @NonNull List<ApplyHistoryBean.DataBean> list) {
		super(list);
		inflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with attachToRoot set to false applies the parent's layout params without
		// adding the row, since the list adds it itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_apply_history, parent, false);
			holder = new ViewHolder();
			holder.mTVApplyOrder = (TextView) convertView.findViewById(R.id.tv_apply_order_value);
			holder.mTVApplyMoney = (TextView) convertView.findViewById(R.id.tv_apply_money_value);
			holder.mTVApplyTime = (TextView) convertView.findViewById(R.id.tv_apply_time_value);
			holder.mTVCompleteTime = (TextView) convertView
					.findViewById(R.id.tv_complete_time_value);
			holder.mTVStatus = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApplyHistoryBean.DataBean dataBean = mList.get(position);
		String status = dataBean.getWithdrawStatus();
		String statusValue = "";
		// The color is reset before the switch because a recycled row may still be orange from a
		// failed record. An unknown code such as 3 keeps gray with empty text.
		holder.mTVStatus.setTextColor(Color.GRAY);
		if (!TextUtils.isEmpty(status)) {
			try {
				// A non-numeric status throws here and is caught, which leaves the label empty.
				int statusId = Integer.valueOf(status);
				switch (statusId) {
				case -1:
					statusValue = "全部";
					break;
				case 1:
					statusValue = "提现成功";
					holder.mTVStatus.setTextColor(Color.GRAY);
					break;
				case 2:
					statusValue = "提现失败";
					holder.mTVStatus.setTextColor(0xFFFD7621);
					break;
				case 0:
					statusValue = "提现中";
					holder.mTVStatus.setTextColor(Color.GRAY);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.mTVStatus.setText(statusValue);
		// 申请单号
		String applyOrder = dataBean.getWithdrawCode();
		holder.mTVApplyOrder.setText(applyOrder);
		// 申请金额
		String applyMoney = dataBean.getWithdrawPrice();
		if (!TextUtils.isEmpty(applyMoney)) {
			try {
				// For example, "12345" becomes "123.45" and "100" becomes "1.0" because of double
				// formatting. A value that is not an integer, such as "12.5", fails to parse and
				// is shown unchanged.
				int price = Integer.valueOf(applyMoney);
				applyMoney = String.valueOf(price / 100d);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.mTVApplyMoney.setText(applyMoney);
		// 申请时间
		String applyTime = dataBean.getWithdrawTime();
		holder.mTVApplyTime.setText(applyTime);
		// 完成时间
		String completeTime = dataBean.getWithdrawEndTime();
		holder.mTVCompleteTime.setText(completeTime);
		return convertView;
	}

	private class ViewHolder {
		TextView mTVApplyOrder;
		TextView mTVApplyMoney;
		/** 提现状态 */
		TextView mTVStatus;
		TextView mTVApplyTime;
		TextView mTVCompleteTime;
	}
}
