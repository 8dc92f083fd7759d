/*
 * Shows a RecyclerView of order numbers, each row with a checkbox, and reports which rows are
 * checked. orderIdList and checkList are parallel lists of equal length: the constructor and
 * addData append to both, and index i in checkList holds the check state of order i. Binding
 * copies the stored state into the checkbox, and the checkbox listener writes changes back at the
 * index saved in its tag. getOrderIds and getCheckNum read checkList to build the selection the
 * caller uses.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPickupRecyclerAdapter extends RecyclerView.Adapter<ConfirmPickupRecyclerAdapter.ViewHolder> {

    /**
     * When the caller passes a non-null list, this is that same list, so addData also appends to
     * the caller's list.
     */
    private List<OrderNumber> orderIdList;
    private List<Boolean> checkList;
    private Context context;

    public ConfirmPickupRecyclerAdapter(Context context, List<OrderNumber> orderIdList) {
        this.context = context;
        this.orderIdList = orderIdList;
        if (this.orderIdList == null) {
            this.orderIdList = new ArrayList<>();
        }
        checkList = new ArrayList<>();// 选择框状态
        // Every order starts checked, so a list of three orders gives true, true, true.
        if (this.orderIdList.size() > 0) {
            for (int i = 0; i < this.orderIdList.size(); i++) {
                checkList.add(true);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_pickup_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTvOrderId.setText(orderIdList.get(position).getOrderNumber());
        // The previous position's listener goes first, so setChecked does not write into its entry.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(checkList.get(position));
        holder.mCheckBox.setTag(position);
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index comes from the tag set during this bind. The range check drops any
                // index outside the current list.
                int position = (Integer) buttonView.getTag();
                Log.e("holder.mCheckBox", "isChange position = " + position + " isCheck = " + isChecked);
                if (position >= 0 && position < getItemCount()) {
                    checkList.set(position, isChecked);
                }
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the checkbox, and its listener then updates
                // checkList.
                holder.mCheckBox.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return orderIdList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvOrderId;
        private CheckBox mCheckBox;
        private LinearLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.check_choose);
            item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * 添加数据并刷新该位置
     *
     * @param position
     */
   public void addDataAndNotifyItem(int position,OrderNumber orderNumber,boolean check) {
        // Both lists grow at the end, but the notification goes to the given position. Callers
        // pass the index the new row lands at, which is the list size before the call, so the view
        // stays in step with the data.
        addData(orderNumber,check);
        notifyItemInserted(position);
    }

    public void addData(OrderNumber orderNumber,boolean check) {
        orderIdList.add(orderNumber);
        checkList.add(check);
    }

    public String getOrderIds() {
        if (checkList == null || checkList.isEmpty()) {
            return "";
        }
        StringBuilder orderIds = new StringBuilder();
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i)) {
                if (orderIds.length() > 0) {
                    orderIds.append(",");
                }
                // Each checked row adds its id, with commas only between entries. For ids 7, 8, 9
                // checked as true, false, true the result is "7,9"; with none checked it is "".
                orderIds.append(orderIdList.get(i).getId());
            }
        }
        return orderIds.toString();
    }

    public int getCheckNum() {
        if (checkList == null || checkList.isEmpty()) {
            return 0;
        }
        int count = 0;
        // Counts the true entries; for checks true, false, true it returns 2.
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i)) {
                count++;
            }
        }
        return count;
    }
}
