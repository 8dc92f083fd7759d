/*
 * Lists refusal reasons in item_refuse rows. The one whose id equals the id given to setClickId
 * gets a pressed background and a visible check image, and the others get a plain background. The
 * selection is kept only in the id field, and setClickId stores it without a refresh, so
 * notifyDataSetChanged has to follow for the marks to change.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.RefuseBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class RefuseListAdapter extends SimpleBaseAdapter<RefuseBean.DataBean> {

    private LayoutInflater inflater;
    private List<RefuseBean.DataBean> mList;
    /**
     * The id of the selected reason, null until setClickId is called.
     */
    private String id;

    public RefuseListAdapter(Context context, @NonNull List<RefuseBean.DataBean> data) {
        super(data);
        this.inflater = LayoutInflater.from(context);
        this.mList = data;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated once and its name text and check image are kept in the holder stored
        // in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_refuse, viewGroup, false);
            holder = new ViewHolder();
            holder.mTVName = view.findViewById(R.id.tv_refuse_reason);
            holder.mIVGou = view.findViewById(R.id.iv_gou);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RefuseBean.DataBean dataBean = mList.get(i);
        holder.mTVName.setText(dataBean.getName());

        // With no id set, the backgrounds and check image are left untouched, so a recycled row
        // keeps what its earlier row set. Once an id is set, every row gets one of the two
        // backgrounds.
        if (!TextUtils.isEmpty(id)) {

            if (id.equals(dataBean.getId())) {
                // Both backgrounds are drawables from the AMap navigation library's resources, not
                // from this app's R.
                holder.mTVName.setBackground(view.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_preference_highway_preferred_press_white));
                holder.mIVGou.setVisibility(View.VISIBLE);
            } else {
                holder.mTVName.setBackground(view.getResources().getDrawable(com.amap.api.navi.R.drawable.amap_navi_route_history_close));
                // INVISIBLE keeps the check image's space so unselected rows line up with the
                // selected one.
                holder.mIVGou.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }



    private class ViewHolder {
        public ImageView mIVGou;
        TextView mTVName;
    }

    /**
     * Only stores the selected id, so the marks stay the same until the list is redrawn.
     */
    public void setClickId(String id) {
        this.id = id;
    }
}
