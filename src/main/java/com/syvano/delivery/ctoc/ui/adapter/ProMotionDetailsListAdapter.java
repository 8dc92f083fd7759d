/*
 * Fills item_promotion_detail rows from PromotionDetailBean.Row entries. Each row shows the item
 * name, amount, creation time and balance fields just as they are stored, with no formatting.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.PromotionDetailBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class ProMotionDetailsListAdapter extends SimpleBaseAdapter<PromotionDetailBean.Row> {
    private List<PromotionDetailBean.Row> mList;
    private Context context;
    private LayoutInflater inflater;

    public ProMotionDetailsListAdapter(Context context, @NonNull List<PromotionDetailBean.Row> data) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vH;
        if (convertView == null) {
            // A fresh row is inflated with no parent, and its four text views are looked up once
            // and kept in the tag for reuse.
            convertView = inflater.inflate(R.layout.item_promotion_detail, null);
            vH = new ViewHolder();
            vH.mTvType = convertView.findViewById(R.id.tv_type);
            vH.mTvCash1 = convertView.findViewById(R.id.tv_cash_1);
            vH.mTvDate = convertView.findViewById(R.id.tv_date);
            vH.mTvCash2 = convertView.findViewById(R.id.tv_cash_2);
            convertView.setTag(vH);
        } else {
            vH = (ViewHolder) convertView.getTag();
        }
        PromotionDetailBean.Row row = mList.get(position);
        // A null row leaves the texts as they were, so a recycled view keeps showing the earlier
        // row's values.
        if (row != null) {
            vH.mTvType.setText(row.itemName);
            vH.mTvCash1.setText(row.amount);
            vH.mTvDate.setText(row.createdTime);
            vH.mTvCash2.setText(row.balance);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTvType, mTvCash1, mTvDate, mTvCash2;
    }
}
