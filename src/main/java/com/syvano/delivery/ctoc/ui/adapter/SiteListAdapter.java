package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvano.delivery.ctoc.model.bean.SiteBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 站点列表适配器
 */
public class SiteListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SiteBean.DataBean> mList;

    public SiteListAdapter(Context context, List<SiteBean.DataBean> list) {
        inflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * 换成搜索结果或全部站点，调用方随后notifyDataSetChanged
     */
    public void updateListView(List<SiteBean.DataBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SiteBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mTVName;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_site, parent, false);
            mTVName = (TextView) convertView.findViewById(R.id.tv_site_name);
            convertView.setTag(mTVName);
        } else {
            mTVName = (TextView) convertView.getTag();
        }
        mTVName.setText(mList.get(position).getSiteName());
        return convertView;
    }
}
