/*
 * Fills a chart popup when a point is highlighted. refreshContent uses the entry's x as an index
 * into the list given at construction and shows that item's x and y strings beside the fixed
 * title. It then hands off to MarkerView.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.syvano.delivery.ctoc.model.bean.StatisticDataBean;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 折线图点击标记：显示图表标题和所点数据项的日期(x)与数值(y)。
 * 数据点的 x 是它在 list 中的下标
 */
public class StatisticMarkerView extends MarkerView {
    private final List<StatisticDataBean.Data> mList;
    private final String mTitle;
    private final TextView mTvTitle;
    private final TextView mTvDate;
    private final TextView mTvValue;

    public StatisticMarkerView(Context context, List<StatisticDataBean.Data> list, String title) {
        super(context, R.layout.view_statistic_marker);
        mList = list;
        mTitle = title;
        mTvTitle = (TextView) findViewById(R.id.tv_marker_title);
        mTvDate = (TextView) findViewById(R.id.tv_marker_date);
        mTvValue = (TextView) findViewById(R.id.tv_marker_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // x is truncated to an int, so an entry at x 3.0 selects list item 3.
        int index = (int) e.getX();
        mTvTitle.setText(mTitle);
        // An index outside the list leaves the previous highlight's date and value showing rather
        // than throwing.
        if (index >= 0 && index < mList.size()) {
            mTvDate.setText(mList.get(index).x);
            mTvValue.setText(mList.get(index).y);
        }
        // Called last so the base class works with the text just set.
        super.refreshContent(e, highlight);
    }
}
