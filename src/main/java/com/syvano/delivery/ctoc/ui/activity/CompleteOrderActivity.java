/*
 * Shows a paged list of completed orders for a date range picked with two date pickers. onCreate
 * sets both dates to today, builds the pickers and views, then posts the first page. The callback
 * hcb either replaces the list (COMPLETE_TAG) or appends to it (MORE_TAG), based on the tag passed
 * with each request. An accepted start or end date resets pageIndex to 1 and queries again, and
 * load-more advances pageIndex by one. Tapping a row opens a detail screen with the order id, plus
 * a status and type derived from its send flag.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.CompleteBean;
import com.syvano.delivery.ctoc.ui.adapter.CompleteAdapter;
import com.syvano.delivery.ctoc.ui.widget.CustomDatePicker;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 已完成界面管理器
 * .
 */
public class CompleteOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Besides displaying the dates, these views hold the last accepted value that the picker
     * handlers fall back to when a new pick is rejected.
     */
    private TextView mTvStartDate;
    private TextView mTvEndDate;

    /**
     * Both pickers are created once in initDatePicker and reused for every click.
     */
    private CustomDatePicker startDatePicker, endDatePicker;
    /**
     * startDate and endDate are sent as request parameters, while the Show copies seed the
     * pickers. Every handler below assigns each pair together.
     */
    private String startDateShow, endDateShow;
    /**
     * The tag travels through HttpUtil.postContent and back to hcb.onSuccess, where it selects
     * whether to replace or append.
     */
    private static final int COMPLETE_TAG = 1;

    /**
     * Used only by onLoadMore, so the parsed page is appended to data instead of replacing it.
     */
    private static final int MORE_TAG = 2;
    private String startDate, endDate;

    // 第一次启动界面的时间
    private String currentDay;

    //pageIndex
    private int pageIndex = 1;

    //每页显示的个数
    private int pageSize = 10;

    /**
     * Recreated on every COMPLETE_TAG response so that it wraps the newly parsed list.
     */
    private CompleteAdapter adapter;
    //数据
    private Gson gson;
    /**
     * Kept as a field because onSuccess reads "count" from it after the Gson parse.
     */
    private JSONObject jsonObject;
    /**
     * The adapter reads this list, MORE_TAG responses append to it in place, and onItemClick
     * indexes into it.
     */
    private List<CompleteBean.DataBean> data = new ArrayList<CompleteBean.DataBean>();

    private TextView count;
    private XListView lvComplete;
    private ImageView IvNodata;
    /**
     * Assigned in onItemClick just before it is sent as an extra.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_order);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_complete_order, R.color.color_008AF1, android.R.color.white, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        currentDay = TimeUtil.getCurrentDay();

        startDate =currentDay;
        endDate = currentDay;
        startDateShow = currentDay;
        endDateShow = currentDay;
        initDatePicker();
        initView();
        initData(COMPLETE_TAG);
    }


    //获取全部的数据
       private void initData(int tag) {
        LogUtil.i("开始时间"+startDate+"结束时间"+endDate);
        // The body carries page=pageIndex and rows=pageSize. For example, after two load-mores it
        // sends page=3 and rows=10, which asks for the third block of ten orders within startDate
        // to endDate.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page", "" + pageIndex);
        paramMap.put("rows",""+pageSize);
        paramMap.put("startDate", "" + startDate);
        paramMap.put("endDate", "" + endDate);
        HttpUtil.getInstance().postContent(Constants.Url.COMPLETE, paramMap, hcb, tag);
    }
    /**
     * onRefresh is empty because initView turns pull-to-refresh off.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            // The page number is raised before the request, so the first load-more asks for page
            // 2. stopLoadMore is called as soon as the request is posted, not when the response
            // arrives.
            pageIndex++;
            initData(MORE_TAG);
            lvComplete.stopLoadMore();
        }
    };

    private void initView() {
        mTvStartDate = (TextView) findViewById(R.id.tv_pick_start_time);
        mTvEndDate = (TextView) findViewById(R.id.tv_pick_end_time);
        count = (TextView)findViewById(R.id.count);
        lvComplete = (XListView)findViewById(R.id.lv_complete);
        IvNodata = (ImageView)findViewById(R.id.no_data);
        mTvEndDate.setClickable(true);
        mTvStartDate.setClickable(true);


        mTvStartDate.setText(currentDay);
        mTvStartDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        mTvEndDate.setText(currentDay);
        mTvEndDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        // Load-more is the only way further pages are requested.
        lvComplete.setPullRefreshEnable(false);
        lvComplete.setPullLoadEnable(true);
        lvComplete.setXListViewListener(xListViewListener);
        lvComplete.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Each case clears the selected state and background of the other date view, marks the
        // clicked one, and opens its picker. The picker starts at the last accepted date, or at
        // today if that value is empty, which can happen after an end-date parse failure.
        switch (view.getId()) {

            case R.id.tv_pick_start_time://设置开始时间
                LogUtil.d("点击了设置开始时间");
//                开始时间按钮颜色
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_line_inner);
                view.setSelected(true);
                view.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_3d);

                LogUtil.i("startDateShow=" + startDateShow);
                if (!TextUtils.isEmpty(startDateShow)) {
                    startDatePicker.show(startDateShow);
                } else {
                    startDatePicker.show(TimeUtil.getCurrentDay());
                }

                break;

            case R.id.tv_pick_end_time://设置结束时间
                LogUtil.d("点击了设置结束时间");

                mTvStartDate.setSelected(false);
                mTvStartDate.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_line_inner);
                view.setSelected(true);
                view.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_3d);

                LogUtil.i("endDateShow=" + endDateShow);
                if (!TextUtils.isEmpty(endDateShow)) {
                    endDatePicker.show(endDateShow);
                } else {
                    endDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
        }
    }

    private void initDatePicker() {
        // Both pickers allow dates from 1970 to the year 2500. The cancel listener only dismisses
        // and changes no state.
        startDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                startDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {

            @Override
            public void onHandle(String selectedDate) {
                // The new start is stored first and then compared with the current end in
                // milliseconds. If there is no end date, no comparison or query happens, and the
                // text is updated and the picker dismissed.
                LogUtil.i("获取开始时间: 截止时间=" + endDate + ",开始时间=" + selectedDate);
                startDate = selectedDate;
                startDateShow = selectedDate;
                if (!TextUtils.isEmpty(endDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(selectedDate);
                        long endMS = TimeUtil.parseCurrentDateToMS(endDateShow);

                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);

                        // On rejection the picker is not dismissed and no query runs, so another
                        // date can be chosen straight away.
                        // A rejected start gives way to the one shown before, and the list keeps its page.
                        if (endMS < startMS) {
                            // The text view has not been updated yet, so it still shows the
                            // previously accepted start, which becomes both fields again.
                            startDateShow = mTvStartDate.getText().toString();
                            startDate = startDateShow;
                            mTvStartDate.setText(startDateShow);
                            mTvStartDate.setHint("开始时间");
                            ToastUtil.toast(CompleteOrderActivity.this, "请选择正确的开始时间");
                            return;
                        }

                    } catch (ParseException e) {
                        // On a parse failure the handler returns without querying or dismissing,
                        // and startDate keeps the selected value.
                        mTvStartDate.setText(startDateShow);
                        mTvStartDate.setHint("开始时间");
                        e.printStackTrace();
                        return;
                    }

                    // The list restarts from page 1 so that the replace branch in onSuccess shows
                    // the new range from its first row.
                    pageIndex = 1;
                    initData(COMPLETE_TAG);
                }

                LogUtil.i("设置开始时间为:" + startDate);
                mTvStartDate.setText(startDateShow);
                startDatePicker.doDismiss();
            }
        });

        startDatePicker.showSpecificTime(false); // 不显示时和分
        startDatePicker.setIsLoop(true); // 允许循环滚动

        endDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                endDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {

            @Override
            public void onHandle(String selectedDate) {
                // Mirrors the start handler, with the roles of selectedDate and the stored start
                // swapped. For example, startMS 2000 and endMS 1000 is rejected, while equal
                // values are accepted because the test is strictly less than.
                LogUtil.d("获取截止时间: 截止时间=" + selectedDate + ", 开始时间=" + startDate);

                endDate = selectedDate;
                endDateShow = selectedDate;
                if (!TextUtils.isEmpty(startDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(startDateShow);
                        long endMS = TimeUtil.parseCurrentDateToMS(selectedDate);

                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);

                        if (endMS < startMS) {
                            // Restores the previously accepted end from the view, which is updated
                            // only after a successful pick.
                            endDateShow = mTvEndDate.getText().toString();
                            endDate = endDateShow;
                            mTvEndDate.setText(endDateShow);
                            mTvEndDate.setHint("截止时间");
                            ToastUtil.toast(CompleteOrderActivity.this, "请选择正确的结束时间");
                            return;
                        }

                    } catch (ParseException e) {
                        // A parse failure clears the end date completely. Later start picks then
                        // skip the comparison and send an empty endDate until a new end is chosen.
                        endDate = "";
                        endDateShow = "";
                        mTvEndDate.setText(endDateShow);
                        mTvEndDate.setHint("截止时间");
                        return;
                    }

                    // Same reset as the start handler: query from page 1 and replace the list.
                    pageIndex = 1;
                    initData(COMPLETE_TAG);
                }

                LogUtil.i("设置截止时间为:" + endDate);
                mTvEndDate.setText(endDateShow);
                endDatePicker.doDismiss();
            }
        });

        endDatePicker.showSpecificTime(false); // 不显示时和分
        endDatePicker.setIsLoop(true); // 允许循环滚动
    }

    private HttpUtil.HttpCallback hcb = new HttpUtil.HttpCallback() {
        @Override
        public void onSuccess(String response, int tag) {
            // The response must carry a "result" that Boolean.valueOf reads as true, compared
            // case-insensitively with "true". Otherwise a non-empty "reason" is toasted and
            // nothing changes. Malformed JSON returns silently.
            LogUtil.d(response);

            try {
                jsonObject = new JSONObject(response);
                String result = jsonObject.optString("result");
                if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                    String reason = jsonObject.optString("reason");
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtil.showShortToastCenter(reason);
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            switch (tag){
               case COMPLETE_TAG:
                   // The old list is cleared and then the field is pointed at the parsed list.
                   // Creating a new adapter makes the view follow the new reference.
                   gson = new Gson();
                   CompleteBean completeBean = gson.fromJson(response,CompleteBean.class);
                   data.clear();
                   data = completeBean.getData();
                   // An empty first page swaps the list for the no-data image, and a non-empty
                   // page swaps them back.
                   if (data.size() == 0){
                       IvNodata.setVisibility(View.VISIBLE);
                       lvComplete.setVisibility(View.GONE);
                   }else {
                       IvNodata.setVisibility(View.GONE);
                       lvComplete.setVisibility(View.VISIBLE);

                   }
                   // Shows the server's "count" field, which is not the number of rows in this
                   // page.
                   count.setText("共"+jsonObject.optString("count")+"单");
                   adapter = new CompleteAdapter(CompleteOrderActivity.this,data);
                   lvComplete.setAdapter(adapter);
                   adapter.notifyDataSetChanged();
                   break;
               case MORE_TAG:
                   gson = new Gson();
                   // The page is appended into the same list object the current adapter holds, so
                   // notifyDataSetChanged is enough. An empty page only shows a toast, and
                   // pageIndex stays at its raised value.
                   CompleteBean moreBean = gson.fromJson(response,CompleteBean.class);
                   List<CompleteBean.DataBean> moredata = moreBean.getData();
                   if (moredata.size() == 0){
                       ToastUtil.showLongToast("已没有更多数据");
                   }else {
                       data.addAll(moredata);
                       adapter.notifyDataSetChanged();
                   }
                   break;
               default:
                   break;

            }

        }
        // Failure and error responses are ignored, leaving the list and the dates unchanged.
        @Override
        public void onFailed(String response, int tag) {

        }

        @Override
        public void onWrong(String response, int tag) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position is shifted down by one, so a tap at position 1 reads data index 0.
        LogUtil.i("点击的位置position ="+position);
        //需要减一
        CompleteBean.DataBean dataBean = data.get(position-1);

        Intent intent = new Intent(CompleteOrderActivity.this, ExceptionOrderDetailActivity.class);
        intent.putExtra("id", dataBean.getId());
        String type;

        // Send flag "0" gives status 收 and type "1", and "1" gives 派 and type "2". Any other value
        // falls back to 收 and "1".
        switch (dataBean.getSendFlag()) {
            case "0":
                status = "收";
                type = "1";
                break;
            case "1":
                status = "派";
                type = "2";
                break;
            default:
                status = "收";
                type = "1";
                break;
        }
        intent.putExtra("status", status);
        // The "tag" extra names this screen as the caller of the detail activity.
        intent.putExtra("tag", "CompleteOrderActivity");
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
