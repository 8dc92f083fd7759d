/*
 * Lists order numbers in a RecyclerView, one item_order_recycler row each. Each row has a copy
 * control that puts its order number on the system clipboard and then shows a toast with that
 * number. The clipboard service is looked up once in the constructor and used by every click.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class OrderIdRecyclerAdapter extends RecyclerView.Adapter<OrderIdRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<OrderNumber> orderIdList;
    private ClipData clipData;
    private ClipboardManager clipboardManager;
    public OrderIdRecyclerAdapter(Context context, List<OrderNumber> orderIdList) {
        this.context = context;
        this.orderIdList = orderIdList;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.mTvOrderId.setText(orderIdList.get(position).getOrderNumber());

        // The position is stored as the tag on each bind, so a reused holder copies the order
        // number of the row it now shows.
        holder.mTvCopy.setTag(position);
        holder.mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds a boxed Integer set during binding, and the cast unboxes it.
                int index = (int)v.getTag();
                Log.e("mTvCopy click","position = "+index
                        +" "+orderIdList.get(index).getOrderNumber());
                clipData = ClipData.newPlainText("orderId", orderIdList.get(index).getOrderNumber());
                clipboardManager.setPrimaryClip(clipData);
                // context must be an Activity, or this cast throws ClassCastException. The toast
                // is skipped while the activity is finishing, but the copy has already been made.
                if(!((Activity)context).isFinishing()){
                    Toast.makeText(context, context.getString(R.string.tip_copy_success)
                                    +" "+orderIdList.get(index).getOrderNumber(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public int getItemCount(){
        return orderIdList.size();
    }

    /**
     * Holds the order number text and the copy control, both looked up once when the holder is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvOrderId;
        private TextView mTvCopy;

        public ViewHolder(View view){
            super(view);
            mTvOrderId = view.findViewById(R.id.tv_order_id_value);
            mTvCopy = view.findViewById(R.id.tv_copy);
        }
    }
}
