/*
 * Shows three line charts of courier statistics for either the recent week or the recent month,
 * loaded from the server. onCreate requests type "0" for the week. Tapping the other tab flips
 * isRecentWeek, restyles both tabs through switchStyle and requests type "1" or "0".
 * loadStatisticData signs the params, runs the call on an IO thread and handles the reply on the
 * main thread. onNext pairs each returned series by index with a title TextView and a chart, sorts
 * its points and hands them to setLineChart. A progress dialog opens on subscribe and closes on
 * completion, on error or in onDestroy.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.StatisticDataBean;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.ui.widget.StatisticMarkerView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_recent_week)
    TextView tvRecentWeek;
    @BindView(R.id.tv_recent_month)
    TextView tvRecentMonth;

    /**
     * Both lists are indexed together: series i of the reply fills textViewList[i] and
     * lineChartList[i], in the order order quantity, income, incoming commission.
     */
    @BindViews({R.id.line_chart_order_quantity, R.id.line_chart_income, R.id.line_chart_incoming_commission})
    List<LineChart> lineChartList;
    @BindViews({R.id.tv_order_quantity, R.id.tv_income, R.id.tv_incoming_commission})
    List<TextView> textViewList;

    /**
     * True means type "0" (week) and false means type "1" (month); onClick changes it just before
     * switchStyle and the reload, so tab styling and data stay in step.
     */
    private boolean isRecentWeek = true;
    /**
     * Created in onCreate before the first request, so onDestroy can call isShowing on it without
     * a null check.
     */
    private CustomProgressBar sPBLoading;
    /**
     * The request still running, if any: a newer one replaces it and destroy ends it.
     */
    private Disposable sDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_statistics,
                R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        sPBLoading = new CustomProgressBar(this);
        // The first load is the week, matching the default of isRecentWeek; switchStyle is not
        // called here, so the tabs keep their layout look until the first switch.
        loadStatisticData("0");
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and the request disposed before super.onDestroy, so no reply
        // callback reaches the views of a destroyed screen and no dialog window outlives it.
        if(sPBLoading.isShowing()){
            sPBLoading.dismiss();
        }
        if (sDisposable != null) {
            sDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_recent_week, R.id.tv_recent_month})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recent_week:
                // A tap on the tab that is already selected does nothing: no restyle and no new
                // request.
                if (!isRecentWeek) {
                    isRecentWeek = true;
                    switchStyle();
                    loadStatisticData("0");
                }
                break;
            case R.id.tv_recent_month:
                if (isRecentWeek) {
                    isRecentWeek = false;
                    switchStyle();
                    loadStatisticData("1");
                }
                break;
        }
    }

    /**
     * Plots list as one filled linear series whose x is the list index and whose y is the parsed
     * value. The x axis runs from 0 to size-1 with a step of 1, and each label is that point's own
     * x text. For example, 7 points give entries at x 0..6, an axis maximum of 6 and a requested
     * label count of 6, and the label at 3.0 reads list.get(3).x.
     */
    private void setLineChart(LineChart mLineChart, final String title, final List<StatisticDataBean.Data> list) {
        //启用/禁用表格绘制所有区域线的
        mLineChart.setDrawBorders(false);
        //在表格中没有值时显示的描述
        mLineChart.setNoDataText("暂无数据");
        //Description是右下角Text，false为禁用
        mLineChart.getDescription().setEnabled(false);
        //拖动时不高亮数据点
        mLineChart.setHighlightPerDragEnabled(false);

        List<Entry> yEntries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // getFloat turns a value that cannot be parsed into 0, so a bad point is drawn on the
            // baseline instead of aborting the chart.
            yEntries.add(new Entry(i, getFloat(list.get(i).y)));
        }
        // 创建一个数据集
        LineDataSet set1 = new LineDataSet(yEntries, "");
        //设置曲线颜色
        set1.setColor(getResources().getColor(R.color.color_5AADF9));
        //设置曲线的宽度
        set1.setLineWidth(1.6f);
        //设置是否要在真实点绘图
        set1.setDrawCircles(true);
        //数据集的线模式：线性模式
        set1.setMode(LineDataSet.Mode.LINEAR);
        //填充策略;如果实现了，图表所填充的背景
        set1.setDrawFilled(true);

        //LineData
        final LineData lineData = new LineData(set1);
        // Values are not printed beside the points; the marker view shows the details of a tapped
        // point instead.
        lineData.setDrawValues(false);

        //XAxis
        //x轴属性
        XAxis xAxis = mLineChart.getXAxis();
        //x轴在哪个位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 标签数目
        xAxis.setLabelCount(list.size()-1);
        //间隔
        xAxis.setGranularity(1f);
        //最小值
        xAxis.setAxisMinimum(0f);
        //最大值
        xAxis.setAxisMaximum(list.size() - 1);
        //画网格;禁用以后不会有分割线
        xAxis.setDrawGridLines(false);
        //旋转标签的角度
        xAxis.setLabelRotationAngle(0f);
        //轴标签的字体大小
        xAxis.setTextSize(6f);
        //更改x轴区间值的格式
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates the axis value to an index; the axis bounds and the
                // granularity of 1 keep it within 0..size-1.
                return list.get((int) value).x;
            }

        });

        //Y axis
        YAxis axisLeft = mLineChart.getAxisLeft();
        // Only the left axis is drawn; it starts at 0, has 6 labels and a label step of at least
        // 20.
        YAxis axisRight = mLineChart.getAxisRight();
        //是否启用Y轴右侧。
        axisRight.setEnabled(false);
        //启用/禁用画网格
        axisLeft.setDrawGridLines(true);
        //间隔
        axisLeft.setGranularity(20f);
        //标签数目
        axisLeft.setLabelCount(6);
        //轴的最小值
        axisLeft.setAxisMinimum(0f);
        //LEGEND
        //标签的图例，图例条目相关
        mLineChart.getLegend().setEnabled(false);
        // The marker gets the same sorted list and the series title, so what it shows matches the
        // plotted point.
        final StatisticMarkerView mv = new StatisticMarkerView(this, list, title);
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
        //各项设置完后，需要调用invalidate()刷新表格
        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    /**
     * Resources are resolved through the activity's own getResources, so both ids must exist in
     * this app's resources.
     */
    private void changeTextView(TextView mTextView, @DrawableRes int background, @ColorRes int textColor) {
        mTextView.setBackground(getResources().getDrawable(background));
        mTextView.setTextColor(getResources().getColor(textColor));
    }

    /**
     * The selected tab gets the btn_broadcast_concise_day background with white text and the other
     * gets breath_blue with black text; the branch follows isRecentWeek, which must already hold
     * the new choice.
     */
    private void switchStyle() {
        if (isRecentWeek) {
            changeTextView(tvRecentWeek, R.drawable.btn_broadcast_concise_day, R.color.white);
            changeTextView(tvRecentMonth, R.drawable.breath_blue, R.color.black);
        } else {
            changeTextView(tvRecentWeek, R.drawable.breath_blue, R.color.black);
            changeTextView(tvRecentMonth, R.drawable.btn_broadcast_concise_day, R.color.white);
        }
    }

    /**
     * 获取折线图基本数据
     */
    private void loadStatisticData(String type) {
        // The same params map is used both to compute the sign header and as the request
        // parameters, so anything added to it must be added before getHeaderSign runs.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        RetrofitUtil.getInstance().getRetrofit()
                .create(ApiService.class)
                .getStatisticData(
                        HttpUtil.getInstance().getHeaderSign(params),
                        HttpUtil.getInstance().getHeaderAuthorization(),
                        params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StatisticDataBean>() {

                    // A disposed request gets no further onNext, onError or onComplete, so only
                    // the latest request can fill the charts or close the dialog.
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The earlier tab's request is ended, so its late reply cannot replace
                        // these charts or close the dialog early.
                        if (sDisposable != null) {
                            sDisposable.dispose();
                        }
                        sDisposable = d;
                        if (sPBLoading != null) {
                            if (!sPBLoading.isShowing()) {
                                sPBLoading.show();
                            }
                        }
                    }

                    @Override
                    public void onNext(StatisticDataBean bean) {
                        try {
                            // result is compared as the text "true". Any exception thrown while
                            // reading the reply, such as a missing field, is caught below, and its
                            // message is shown as a toast.
                            if (bean.result.equals("true")) {
                                if (bean.data != null && bean.data.size() > 0) {
                                    // The loop stops at the smaller of the series count and the
                                    // three charts: extra series are ignored, and when fewer
                                    // arrive, the remaining charts keep their previous content.
                                    for (int i = 0; i < bean.data.size() && i != lineChartList.size(); i++) {
                                        textViewList.get(i).setText(bean.data.get(i).info.title);
                                        // Points are put in their natural order before plotting
                                        // because the list index becomes the x position and picks
                                        // the axis label.
                                        Collections.sort(bean.data.get(i).data);
                                        setLineChart(lineChartList.get(i), bean.data.get(i).info.title, bean.data.get(i).data);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(bean.reason)) {
                                    Toast.makeText(StatisticsActivity.this, bean.reason, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(StatisticsActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(StatisticsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the dialog; no message is shown and the
                        // charts keep their previous data.
                        if (sPBLoading != null) {
                            if (sPBLoading.isShowing()) {
                                sPBLoading.dismiss();//网络访问失败 结束loading
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (sPBLoading != null) {
                            if (sPBLoading.isShowing()) {
                                sPBLoading.dismiss();//网络访问成功 结束loading
                            }
                        }
                    }
                });
    }

    /**
     * Parses a point value, for example "12.5" gives 12.5f; null or text such as "abc" makes
     * parseFloat throw, and the result is 0.
     */
    private float getFloat(String sNum) {
        float num;
        try {
            num = Float.parseFloat(sNum);
        } catch (Exception e) {
            num = 0;
            e.printStackTrace();
        }
        return num;
    }
}
