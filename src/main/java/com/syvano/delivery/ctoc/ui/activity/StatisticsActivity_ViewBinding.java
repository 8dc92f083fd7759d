/*
 * Finds the views StatisticsActivity needs in the given source view, assigns them to its fields
 * and sends clicks on the week and month tabs to its onClick. unbind reverses this by clearing the
 * fields and removing both click listeners, and a second call throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.syvano.wxkd.courier.R;

public class StatisticsActivity_ViewBinding<T extends StatisticsActivity> implements Unbinder {
    protected T target;

    private View recentWeekView;
    private View recentMonthView;

    @UiThread
    public StatisticsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout; the description text
        // names the field and method so that error points to them.
        view = Utils.findRequiredView(source, R.id.tv_recent_week, "field 'tvRecentWeek' and method 'onClick'");
        target.tvRecentWeek = Utils.castView(view, R.id.tv_recent_week, "field 'tvRecentWeek'", TextView.class);
        recentWeekView = view;
        // The listener is debounced, so a rapid repeated tap does not call onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recent_month, "field 'tvRecentMonth' and method 'onClick'");
        target.tvRecentMonth = Utils.castView(view, R.id.tv_recent_month, "field 'tvRecentMonth'", TextView.class);
        recentMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The lists are built in the same order as the ids in the activity's BindViews
        // annotations, which is what keeps charts and titles paired by index.
        target.lineChartList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.line_chart_order_quantity, "field 'lineChartList'", LineChart.class),
                Utils.findRequiredViewAsType(source, R.id.line_chart_income, "field 'lineChartList'", LineChart.class),
                Utils.findRequiredViewAsType(source, R.id.line_chart_incoming_commission, "field 'lineChartList'", LineChart.class));
        target.textViewList = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'textViewList'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_incoming_commission, "field 'textViewList'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvRecentWeek = null;
        target.tvRecentMonth = null;
        target.lineChartList = null;
        target.textViewList = null;

        // Removing the listeners lets the tab views stop holding the listener objects that
        // reference the activity.
        recentWeekView.setOnClickListener(null);
        recentWeekView = null;
        recentMonthView.setOnClickListener(null);
        recentMonthView = null;

        this.target = null;
    }
}
