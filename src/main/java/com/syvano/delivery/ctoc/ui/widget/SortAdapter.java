/*
 * Backs a city list whose rows are already grouped by first letter. getView shows the letter
 * header only on the first row of each group: getSectionForPosition maps a row to its letter, and
 * getPositionForSection maps that letter back to its first row. updateListView swaps in a whole
 * new list, and the caller then notifies the adapter.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 按拼音首字母分组的城市列表，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SortModel> mList;

    public SortAdapter(Context context, List<SortModel> list) {
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * 换成过滤后的列表，调用方随后notifyDataSetChanged
     */
    public void updateListView(List<SortModel> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city, parent, false);
            holder = new ViewHolder();
            holder.mTVLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.mTVName = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel model = mList.get(position);
        // 该字母的第一行显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.mTVLetter.setVisibility(View.VISIBLE);
            holder.mTVLetter.setText(model.getSortLetters());
        } else {
            holder.mTVLetter.setVisibility(View.GONE);
        }
        holder.mTVName.setText(model.getName());
        return convertView;
    }

    /**
     * @return 该行首字母的char值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first letter, so "A" gives 65; an empty letter string makes
        // charAt throw.
        return mList.get(position).getSortLetters().charAt(0);
    }

    /**
     * @return 首字母为section的第一行，没有则-1
     */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so getView pays O(n) for every row it binds.
        for (int i = 0; i < getCount(); i++) {
            // Compares against the upper-cased first letter, so section 65 matches rows whose
            // letter is "a" or "A".
            if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHolder {
        TextView mTVLetter;
        TextView mTVName;
    }
}
