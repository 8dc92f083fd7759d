/*
 * Shows a paged list of transactions filtered by trade type and by a start and end date. A change
 * of filter, either a date confirmed in a date picker or a type chosen in the drop-down radio
 * group, resets pageIndex to 1 and calls getTranscationInfo, whose response replaces the list.
 * Scrolling to the end calls onLoadMore, which asks for the next page and appends it. Both
 * requests post the same parameters to TRADE_LIST and are told apart in onSuccess by request code.
 * Tapping a row opens TransDetailActivity with that row's bean.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.TransactionBean;
import com.syvano.delivery.ctoc.ui.adapter.TransactionAdapter;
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

/**
 * 交易明细
 */
public class TransactionDetails extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @BindView(R.id.include_picker)
    View mVPicker;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.xlv_frozen_money)
    XListView mXLVFrozenMoney;
    @BindView(R.id.tv_frozen_money)
    TextView mTVFrozenMoney;
    @BindView(R.id.tv_no_date)
    TextView mTVNoDate;
    @BindArray(R.array.picker_trade)
    String[] mArrayType;
    @BindView(R.id.tv_pick_start_time)
    TextView mTvStartDate;
    @BindView(R.id.tv_pick_end_time)
    TextView mTvEndDate;

    /**
     * Views inside the included picker bar, looked up by hand in initPicker; the popup and its
     * radio group are built there too.
     */
    private TextView sTVType;
    private ImageView sIVArrow;
    private PopupWindow sPWFilter;
    private RadioGroup sRGType;
    private String currentDay;
    /**
     * startDate and endDate are sent as request parameters, while the Show copies fill the text
     * fields and the picker's opening position; the pickers update each pair together.
     */
    private String startDate;
    private String endDate;
    private String startDateShow; //开始时间
    private String endDateShow; //结束时间
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    /**
     * Trade type code sent as tradeType: "0", "1" or "2" for the first, second or third radio
     * button, with "0" as the starting filter.
     */
    private String type = "0";
    private TransactionAdapter adapter;
    /**
     * Passed to the adapter once; it is changed in place and followed by notifyDataSetChanged, so
     * it must not be replaced by a new list.
     */
    private List<TransactionBean.DataBean> sListOfTransactionBean = new ArrayList<>();
    /**
     * 标识弹窗是否展示
     */
    private boolean isShowing = false;

    /**
     * 筛选type列表
     */
    private int[] idsRes = {R.id.include_item1, R.id.include_item2, R.id.include_item3};

    /**
     * Request codes passed to HttpUtil and returned in the callbacks: 1 replaces the list, 2
     * appends a page.
     */
    private static final int TAG_FROZEN_INFO = 1;
    private static final int TAG_FROZEN_INFO_MORE = 2;
    private static int page_size = 10;

    /**
     * One-based page number; onLoadMore raises it before sending, and onFailed lowers it again
     * when that request fails.
     */
    private int pageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_details);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this,
                R.string.title_transaction_detail,
                R.color.color_008AF1,
                android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        // Both dates start at today, so the first request sends today as both startDate and
        // endDate.
        currentDay = TimeUtil.getCurrentDay();
        startDate = currentDay;
        endDate = currentDay;
        startDateShow = currentDay;
        endDateShow = currentDay;

        // Only load-more is enabled, which is why onRefresh can stay empty.
        mXLVFrozenMoney.setPullRefreshEnable(false);
        mXLVFrozenMoney.setPullLoadEnable(true);
        mXLVFrozenMoney.setFooterDividersEnabled(false);
        mXLVFrozenMoney.setDividerHeight(1);
        mXLVFrozenMoney.setXListViewListener(this);
        mXLVFrozenMoney.setOnItemClickListener(this);
        adapter = new TransactionAdapter(this, sListOfTransactionBean);
        mXLVFrozenMoney.setAdapter(adapter);

        // initPicker must come after ButterKnife.bind and the date setup, because it writes the
        // dates into the text views and reads mArrayType.
        initPicker();
        initDatePicker();
        getTranscationInfo();
    }

    @OnClick({R.id.tv_pick_start_time, R.id.tv_pick_end_time, R.id.include_picker, R.id.iv_picker_arrow, R.id.v_shadow})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pick_start_time:
                LogUtil.d("点击了设置开始时间");
                // Only one date field looks selected at a time: the other field loses its
                // selection and gets back the plain arrow background.
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(R.drawable.arrow_line_inner);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.arrow_3d);
                LogUtil.i("startDateShow=" + startDateShow);
                // The picker opens at the date shown, or at today when that is empty, e.g. after a
                // start date that failed to parse was cleared.
                if (!TextUtils.isEmpty(startDateShow)) {
                    startDatePicker.show(startDateShow);
                } else {
                    startDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
            case R.id.tv_pick_end_time:
                LogUtil.d("点击了设置结束时间");
                mTvStartDate.setSelected(false);
                mTvStartDate.setBackgroundResource(R.drawable.arrow_line_inner);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.arrow_3d);
                LogUtil.i("endDateShow=" + endDateShow);
                if (!TextUtils.isEmpty(endDateShow)) {
                    endDatePicker.show(endDateShow);
                } else {
                    endDatePicker.show(TimeUtil.getCurrentDay());
                }

                break;
            case R.id.include_picker:
            case R.id.iv_picker_arrow:
                showOrHidePicker();
                break;
            // The shadow covers the list while the popup is open, so tapping it closes the popup.
            case R.id.v_shadow:
                hidePopupWindow();
                break;
        }
    }

    /**
     * 设置时间选择器
     */
    private void initDatePicker() {
        // Both pickers allow years 1970 to 2500; cancel only dismisses, and confirm runs the range
        // check below.
        startDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                startDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String dateStr) {
                LogUtil.i("获取开始时间: 截止时间=" + endDateShow
                        + ",开始时间=" + dateStr
                );
                // The picked value is stored before the check, and is overwritten again if the
                // range is rejected.
                startDate = dateStr;
                startDateShow = dateStr;

                // With no end date there is nothing to compare, so the start is accepted and the
                // picker dismissed without a new request.
                if (!TextUtils.isEmpty(endDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(dateStr);
                        long endMS = TimeUtil.parseCurrentDateToMS(endDateShow);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // Equal dates pass. A start after the end returns before doDismiss, so the
                        // picker stays open and no request is sent; the start shown before stays.
                        if (endMS < startMS) {
                            // The text field still holds the last accepted start, so copying it
                            // back undoes the pick; e.g. with the end on the 5th and the start
                            // shown as the 3rd, picking the 9th falls back to the 3rd.
                            startDateShow = mTvStartDate.getText().toString();
                            startDate = startDateShow;
                            mTvStartDate.setText(startDateShow);
                            mTvStartDate.setHint("开始时间");
                            ToastUtil.toast(TransactionDetails.this, "请选择正确的开始时间");
                            return;
                        } else {
                            pageIndex = 1;
                            getTranscationInfo();
                        }
                    } catch (ParseException e) {
                        // A start that cannot be parsed is cleared, so later requests omit
                        // startDate until a new start is picked.
                        startDate = "";
                        startDateShow = "";
                        mTvStartDate.setText(startDateShow);
                        mTvStartDate.setHint("开始时间");
                        e.printStackTrace();
                        return;
                    }
                }
                LogUtil.i("设置开始时间为:" + startDate);
                mTvStartDate.setText(startDateShow);
                startDatePicker.doDismiss();
            }
        });

        // Day-only picker: the string it returns carries no hour or minute choice.
        startDatePicker.showSpecificTime(false);//不显示时和分
        startDatePicker.setIsLoop(true);//允许循环


        endDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59", new CustomDatePicker.OnCancelListener() {
            @Override
            public void onHandle() {
                endDatePicker.doDismiss();
            }
        }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String dateStr) {
                // 回调接口，获得选中的时间
                LogUtil.d(
                        "获取截止时间: 截止时间=" + dateStr
                                + ", 开始时间=" + startDateShow
                );
                endDate = dateStr;
                endDateShow = dateStr;

                // Same check as for the start date, with the new end compared against the shown
                // start.
                if (!TextUtils.isEmpty(startDateShow)) {
                    try {
                        long startMS = TimeUtil.parseCurrentDateToMS(startDateShow);
                        long endMS = TimeUtil.parseCurrentDateToMS(dateStr);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // Equal dates pass. An end before the start keeps the picker open and
                        // sends no request; the end shown before stays.
                        if (endMS < startMS) {
                            // Falls back to the end still shown in the text field, which is the
                            // last accepted end.
                            endDateShow = mTvEndDate.getText().toString();
                            endDate = endDateShow;
                            mTvEndDate.setText(endDateShow);
                            ToastUtil.toast(TransactionDetails.this, "请选择正确的结束时间");
                            return;
                        } else {
                            pageIndex = 1;
                            getTranscationInfo();
                        }
                    } catch (ParseException e) {
                        // On a parse failure the picked value stays in endDate and in the field,
                        // and the picker stays open.
                        mTvEndDate.setText(endDateShow);
                        mTvEndDate.setHint("截止时间");
                        return;
                    }
                }
                LogUtil.i("设置截止时间为:" + endDate);
                mTvEndDate.setText(endDateShow);
                endDatePicker.doDismiss();
            }
        });

        endDatePicker.showSpecificTime(false);//不显示时和分
        endDatePicker.setIsLoop(true);//允许循环
    }

    /**
     * Flips the popup, shadow and arrow icon together, using isShowing to choose the direction.
     */
    private void showOrHidePicker() {
        if (isShowing) {
            sPWFilter.dismiss();
            mVShadow.setVisibility(View.GONE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou18);
            isShowing = false;
            LogUtil.d("popup window dismiss,isShowing=" + isShowing);
        } else {
            // The popup drops down under the picker bar at full width, and the shadow dims the
            // list behind it.
            sPWFilter.showAsDropDown(mVPicker);
            mVShadow.setVisibility(View.VISIBLE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou15);
            isShowing = true;
            LogUtil.d("popup window show,isShowing=" + isShowing);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView counts its header rows in position, so they are subtracted; e.g. with one
        // header, tapping position 1 reads list index 0.
        position = position - mXLVFrozenMoney.getHeaderViewsCount();
        Intent intent = new Intent(this, TransDetailActivity.class);
        intent.putExtra("id", sListOfTransactionBean.get(position).getId());
        // The whole row bean goes as a Serializable extra; TransDetailActivity fills its screen
        // from it.
        intent.putExtra("bean", sListOfTransactionBean.get(position));
        startActivity(intent);

    }

    /**
     * 获取交易明细
     */
    private void getTranscationInfo() {
        // Sends the current type, page and page size; TAG_FROZEN_INFO makes onSuccess replace the
        // list with the result.
        Map<String, String> map = new HashMap<>();
        map.put("tradeType", type);
        map.put("page", String.valueOf(pageIndex));
        map.put("rows", String.valueOf(page_size));
        // Empty dates are left out of the map, so a cleared start sends no lower bound.
        if (!TextUtils.isEmpty(startDate)) {
            map.put("startDate", "" + startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            map.put("endDate", "" + endDate);
        }
        HttpUtil.getInstance().postContent(Constants.Url.TRADE_LIST, map, this, TAG_FROZEN_INFO);
    }

    private void initPicker() {
        // The text fields show the starting dates until a picker confirms another.
        mTvStartDate.setText(startDate);
        mTvEndDate.setText(endDate);
        sTVType = (TextView) mVPicker.findViewById(R.id.tv_picker_type);
        sIVArrow = (ImageView) mVPicker.findViewById(R.id.iv_picker_arrow);

        //初始type赋值
        sTVType.setText(mArrayType[0]);
        // The radio group is inflated with no parent and later becomes the popup's content view.
        sRGType = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_normal, null);
        // Must follow the inflation, since setPickerItem looks up the radio buttons inside
        // sRGType.
        initFilterPopWindow();
        sIVArrow.setOnClickListener(this);
    }

    private void initFilterPopWindow() {
        sPWFilter = new PopupWindow(this);
        sPWFilter.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sPWFilter.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setPickerItem();

        sPWFilter.setBackgroundDrawable(new ColorDrawable());
        // Not focusable, so the activity keeps key focus; outside touches are still delivered.
        sPWFilter.setFocusable(false);
        sPWFilter.setTouchable(true);
        sPWFilter.setOutsideTouchable(true);
    }

    private void setPickerItem() {
        RadioButton radioButton;
        // Each pass shows button i, labels it with mArrayType[i] and checks the first one, which
        // matches the starting type "0"; mArrayType needs at least three entries.
        for (int i = 0; i < idsRes.length; i++) {
            radioButton = (RadioButton) sRGType.findViewById(idsRes[i]);
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setText(mArrayType[i]);
            if (i == 0) {
                radioButton.setChecked(true);
            }

            sPWFilter.setContentView(sRGType);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The popup closes after a short delay while the new type is applied at once.
                    hidePopupWindow();
                    switch (id) {
                        case R.id.include_item1:
                            type = "0";
                            sTVType.setText(mArrayType[0]);
                            break;
                        case R.id.include_item2:
                            type = "1";
                            sTVType.setText(mArrayType[1]);
                            break;
                        case R.id.include_item3:
                            type = "2";
                            sTVType.setText(mArrayType[2]);
                            break;
                        default:
                            type = "0";
                            break;
                    }

                    // A new type restarts at page 1, and the response replaces the list.
                    pageIndex = 1;
                    getTranscationInfo();
                }
            });
        }
    }

    private void hidePopupWindow() {
        // The Handler uses the calling thread's looper, so the dismissal runs on the UI thread 80
        // ms later; isShowing stays true until then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sPWFilter.dismiss();
                mVShadow.setVisibility(View.GONE);
                sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou18);
                isShowing = false;
                LogUtil.d("popup window dismiss,isShowing=" + isShowing);
            }
        }, 80);
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        LogUtil.json(response);
        Gson gson = new Gson();
        TransactionBean transactionBean = gson.fromJson(response, TransactionBean.class);
        // Boolean.valueOf is true only for "true" in any case; any other result, null included,
        // shows the reason and goes to onFailed.
        if (Boolean.valueOf(transactionBean.getResult())) {
            switch (requestCode) {
                case TAG_FROZEN_INFO:
                    List<TransactionBean.DataBean> data = transactionBean.getData();
                    // An empty first page shows a toast and stops loading, then the cleared list
                    // shows the no-data text.
                    if(data == null || data.size() == 0){
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    }
                    // The list is cleared even when data is null, so old rows never mix with a new
                    // filter's result.
                    sListOfTransactionBean.clear();
                    if (data != null) {
                        sListOfTransactionBean.addAll(data);
                    }
                    if (sListOfTransactionBean.size() == 0) {
                        mXLVFrozenMoney.setVisibility(View.GONE);
                        mTVNoDate.setVisibility(View.VISIBLE);
                    } else {
                        mXLVFrozenMoney.setVisibility(View.VISIBLE);
                        mTVNoDate.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case TAG_FROZEN_INFO_MORE:
                    List<TransactionBean.DataBean> moreData = transactionBean.getData();
                    // An empty extra page appends nothing and leaves pageIndex at the page just
                    // asked for.
                    if(moreData == null || moreData.size() == 0){
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    }else {
                        sListOfTransactionBean.addAll(moreData);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else {
            ToastUtil.showShortToastCenter(transactionBean.getReason());
            onFailed(response, requestCode);
        }
    }

    @Override
    public void onWrong(String url, int requestCode) {
        // Treated like a failure, so a failed load-more is rolled back in the same way.
        onFailed(url, requestCode);
    }

    @Override
    public void onFailed(String url, int requestCode) {
        // A failed load-more ends loading and steps the page back, so the next try asks for the
        // same page.
        if (requestCode == TAG_FROZEN_INFO_MORE) {
            pageIndex--;
            mXLVFrozenMoney.stopLoadMore();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, e.g. page 1 shown gives a request for page 2; the
        // parameters match getTranscationInfo, but TAG_FROZEN_INFO_MORE makes onSuccess append.
        pageIndex++;
        Map<String, String> map = new HashMap<>();
        map.put("tradeType", type);
        map.put("page", String.valueOf(pageIndex));
        map.put("rows", String.valueOf(page_size));
        if (!TextUtils.isEmpty(startDate)) {
            map.put("startDate", "" + startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            map.put("endDate", "" + endDate);
        }
        HttpUtil.getInstance().postContent(Constants.Url.TRADE_LIST, map, this, TAG_FROZEN_INFO_MORE);
    }
}
