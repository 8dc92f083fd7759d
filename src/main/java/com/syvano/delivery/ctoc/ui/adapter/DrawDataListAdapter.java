/*
 * Fills a list with one row per delivery entry, showing its bill code, its collect address and a
 * delete icon. getView reuses a recycled row through the ViewHolder kept in its tag. Tapping the
 * icon passes the row position to the OnMyClickListener set by the caller.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.WFDeliveryBean;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class DrawDataListAdapter extends BaseAdapter
        implements DialogUtil.OnDialogButtonClickListener {

    private OnMyClickListener listener;

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }

    public DrawDataListAdapter(Context context, List<WFDeliveryBean.DataBean> list) {
        this.list = list;
        mContext = context;
    }

    private List<WFDeliveryBean.DataBean> list;
    private Context mContext;

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null here and id 0 below. The click callback gives callers a
        // position, not an item.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates without a parent, so this call does not apply the layout parameters of the
            // row's root.
            convertView = View.inflate(parent.getContext(), R.layout.item_list_draw, null);
            holder.tv_list_draw_codeNo = (TextView) convertView.findViewById(R.id.tv_list_draw_codeNo);
            holder.tv_list_draw_address = (TextView) convertView.findViewById(R.id.tv_list_draw_address);
            holder.iv_list_draw_delete = (ImageView) convertView.findViewById(R.id.iv_list_draw_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WFDeliveryBean.DataBean dataBean = list.get(position);
        holder.tv_list_draw_codeNo.setText("单号: " + dataBean.getBillCode());
        holder.tv_list_draw_address.setText("地址: " + dataBean.getCollectAddressName());
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.iv_list_draw_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows appear still
                // receives taps. With none set, taps do nothing.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... args) {

    }

    public interface OnMyClickListener {
        void onClick(int position);
    }

    static class ViewHolder {
        TextView tv_list_draw_codeNo;
        TextView tv_list_draw_address;
        ImageView iv_list_draw_delete;
    }
}
