/*
 * Shows one company name per list row and reuses row views through a ViewHolder kept in the view's
 * tag. Rows come from the same list handed to both this adapter and its superclass.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.CompanyBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 快递公司列表适配器
 *
 *
 */

public class CompanyListAdapter extends SimpleBaseAdapter<CompanyBean.DataBean> {
	private LayoutInflater inflater;

	private List<CompanyBean.DataBean> mList;

	public CompanyListAdapter(Context context, @NonNull List<CompanyBean.DataBean> list) {
		super(list);
		inflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_company, parent, false);
			holder = new ViewHolder();
			holder.mTVName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.mVDivider = convertView.findViewById(R.id.v_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is made visible on every bind, so every row shows it whatever its position.
		holder.mVDivider.setVisibility(View.VISIBLE);
		CompanyBean.DataBean dataBean = mList.get(position);
		holder.mTVName.setText(dataBean.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView mTVName;
		View mVDivider;
	}
}
