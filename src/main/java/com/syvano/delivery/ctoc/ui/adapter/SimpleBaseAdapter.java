package com.syvano.delivery.ctoc.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现getView
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {
    private final List<T> mList;

    public SimpleBaseAdapter(List<T> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
