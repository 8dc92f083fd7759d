/*
 * Binds TransactionBean.DataBean rows into recycled item_trans_info views, one per transaction.
 * getView reuses a ViewHolder stored in the row tag and writes the signed amount, time, balance
 * and charge item name. When the charge item name is empty, it falls back to a name chosen by
 * trade type.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class TransactionAdapter extends SimpleBaseAdapter<TransactionBean.DataBean> {
	private LayoutInflater inflater;
	private List<TransactionBean.DataBean> mList;

	public TransactionAdapter(Context mContext, @NonNull List<TransactionBean.DataBean> mList) {
		super(mList);
		inflater = LayoutInflater.from(mContext);
		this.mList = mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trans_info, parent, false);
			holder = new ViewHolder();
			holder.moneyTotal = convertView.findViewById(R.id.tv_money_total);
			holder.moneySingle = convertView.findViewById(R.id.tv_money_single);
			holder.textName = convertView.findViewById(R.id.text_name);
			holder.textTime = convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TransactionBean.DataBean bean = mList.get(position);
		String tradeType = bean.getTradeType();
		String amount = bean.getAmount();
		String balance = bean.getBalance();
		// Trade type "1" shows the amount as a credit and "2" as a debit, e.g. amount "5.00" with
		// type "2" shows "-5.00"; other types leave this view untouched.
		switch (tradeType){
			case "1":
				holder.moneySingle.setText("+"+amount);
				break;
			case "2":
				holder.moneySingle.setText("-"+amount);
				break;
		}
		String createdTime = bean.getCreatedTime();
		holder.textTime.setText(createdTime);
		holder.moneyTotal.setText(balance);
		String chargeItemName = bean.getChargeItemName();
		holder.textName.setText(chargeItemName);


		// An empty or null name is replaced by a fixed label for trade type 1 or 2; other types
		// keep the empty text.
		if (TextUtils.isEmpty(chargeItemName)) {
			switch (bean.getTradeType()) {
				case "1":
					holder.textName.setText("揽收提成");
					break;
				case "2":
					holder.textName.setText("派件提成");
					break;
			}
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView moneyTotal;
		public TextView moneySingle;
		public TextView textName;
		public TextView textTime;
	}
}
