/*
 * Shows a list of promotion account entries, filtered by date range and type, together with three
 * balance figures, all fetched from the server one page at a time. onCreate sets both dates to
 * today and requests page 1. The two date pickers, the three-button type popup and the list's
 * load-more callback all lead into getPromotionDetail, which reads the shared fields chargeItemId,
 * startDate, endDate and pageIndex. Each filter change resets pageIndex to 1 and clears the shared
 * row list before fetching, while load-more keeps both so the next page is appended. The response
 * handler adds rows to the list the adapter reads, and advances pageIndex only when rows arrived.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.UMShareAPI;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.PromotionDetailBean;
import com.syvano.delivery.ctoc.ui.adapter.ProMotionDetailsListAdapter;
import com.syvano.delivery.ctoc.ui.widget.CustomDatePicker;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the ButterKnife-bound views, the popup arrow and the shadow view,
 * and as the XListView listener so the list can ask for the next page.
 */
public class ProMotionDetailsActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {


    private static final int TAG_FROZEN_INFO = 1;
    private static final int TAG_FROZEN_INFO_MORE = TAG_FROZEN_INFO + 1;
    @BindView(R.id.tv_no_date)
    TextView mTVNoDate;
    @BindView(R.id.xlv_frozen_money)
    XListView mXLVFrozenMoney;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.tv_pick_start_time)
    TextView mTvStartDate;
    @BindView(R.id.tv_pick_end_time)
    TextView mTvEndDate;
    @BindView(R.id.include_picker)
    View mVPicker;

    private CustomDatePicker startDatePicker;//开始日期
    private CustomDatePicker endDatePicker;//结束日期

    /**
     * Fallback value: a picked date that fails the range check is replaced by this value.
     */
    private String currentDay;//当前日期,格式yyyy-MM-dd

    private TextView sTVType;
    private ImageView sIVArrow;
    private RadioGroup sRGType;

    private PopupWindow sPWFilter;

    @BindArray(R.array.promotion_picker_type)
    String[] mArrayType;

    @BindView(R.id.tv_amount_value)
    TextView tvAmountValue;//当前余额
    @BindView(R.id.tv_frozen_amount)
    TextView tvFrozenAmount;//冻结金额
    @BindView(R.id.tv_available_cash_amount)
    TextView tvAvailableCashAmount;//可提现金额

    /**
     * Type filter sent to the server; 0 means the parameter is left out of the request. The popup
     * buttons set it to 0, -101 or -102.
     */
    private int chargeItemId = 0;   //应付类型id

    /**
     * Rows requested per page, sent as the "rows" parameter.
     */
    private static int page_size = 10;
    /**
     * The plain fields go into the request, while the Show copies feed the pickers and the range
     * check. Every path shown sets both members of a pair together.
     */
    private String endDate;//结束的时间
    private String startDate;//开始的时间
    private String endDateShow;//结束的时间
    private String startDateShow;//开始的时间

    /**
     * True while the type popup is shown. showOrHidePicker toggles it and hidePopupWindow clears
     * it, so the arrow icon and the shadow follow it.
     */
    private boolean isShowing = false;
    /**
     * Next page to request, starting at 1. It rises only after a response that carried rows.
     */
    private int pageIndex = 1;
    /**
     * Radio button ids matched by position to mArrayType entries 0 to 2, so the string array must
     * hold at least three items.
     */
    private int[] idsRes = {R.id.include_item1, R.id.include_item2, R.id.include_item3};


    /**
     * The same instance is handed to the adapter, so it is cleared and appended in place and never
     * replaced.
     */
    private List<PromotionDetailBean.Row> list = new ArrayList<PromotionDetailBean.Row>();
    private ProMotionDetailsListAdapter proMotionDetailsListAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.tv_promotion_details, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        currentDay = TimeUtil.getCurrentDay();
        startDate = currentDay;
        endDate = currentDay;
        startDateShow = currentDay;
        endDateShow = currentDay;
        // Only load-more is enabled, which is why onRefresh can stay empty.
        mXLVFrozenMoney.setPullRefreshEnable(false);//设置listView不可刷新数据
        mXLVFrozenMoney.setPullLoadEnable(true);//设置listView可加载
        mXLVFrozenMoney.setFooterDividersEnabled(false);
        mXLVFrozenMoney.setDividerHeight(1);//设置分割线高度
        mXLVFrozenMoney.setXListViewListener(this);
        proMotionDetailsListAdapter = new ProMotionDetailsListAdapter(this, list);
        mXLVFrozenMoney.setAdapter(proMotionDetailsListAdapter);

        mVShadow.setOnClickListener(this);
        // initPicker reads mArrayType and the dates set just above, so it must run after
        // ButterKnife.bind and the date assignments. It also creates the popup that the click
        // handlers use.
        initPicker();
        initDatePicker();
        getPromotionDetail(chargeItemId, startDate, endDate, page_size);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK so share flows started from this screen receive
        // their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_pick_start_time, R.id.tv_pick_end_time, R.id.iv_picker_arrow, R.id.v_shadow})
    @Override
    public void onClick(View v) {
        int id = v.getId() ;
        switch (id) {
            case R.id.tv_pick_start_time:
                //开始时间
                LogUtil.d("点击了设置开始时间");
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(R.drawable.arrow_line_inner);
                v.setSelected(true);
                v.setBackgroundResource(R.drawable.arrow_3d);
                LogUtil.i("startDateShow=" + startDateShow);
                // Reopens the picker at the date shown last, or at today when that is empty.
                if (!TextUtils.isEmpty(startDateShow)) {
                    startDatePicker.show(startDateShow);
                } else {
                    startDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
            case R.id.tv_pick_end_time:
                //结束时间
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
            case R.id.iv_picker_arrow:
            case R.id.include_picker:
                showOrHidePicker();
                break;
            // The shadow sits behind the popup while it is open, so a tap outside the list of
            // types closes it.
            case R.id.v_shadow:
                hidePopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initDatePicker() {
        // Both pickers accept the same wide range and show only the date. The completion handler
        // checks the range and then refetches from page 1.
        startDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59",
                new CustomDatePicker.OnCancelListener() {

                    @Override
                    public void onHandle() {
                        //取消操作
                        startDatePicker.doDismiss();
                    }
                }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String date) {
                LogUtil.i("获取开始时间: 截止时间=" + endDateShow + ",开始时间=" + date);
                // The picked date is stored before it is checked. If it is rejected, both fields
                // are set back to today.
                startDate = date;
                startDateShow = date;
                // With no end date, the start date is only displayed and no request is made.
                if (!TextUtils.isEmpty(endDateShow)) {
                    long startMS = 0;
                    long endMS = 0;
                    try {
                        startMS = TimeUtil.parseCurrentDateToMS(date);
                        endMS = TimeUtil.parseCurrentDateToMS(endDateShow);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        // Equal days pass because the test is strict. For example, a start three
                        // days after the end gives endMS < startMS, so the start reverts to today
                        // and the early return keeps the picker open.
                        if (endMS < startMS) {
                            startDate = currentDay;
                            startDateShow = currentDay;
                            mTvStartDate.setText(startDateShow);
                            ToastUtil.toast(ProMotionDetailsActivity.this, "请选择正确的开始时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The page is reset with the list, so a rejected date keeps both.
                    pageIndex = 1;
                    list.clear();
                    getPromotionDetail(chargeItemId, startDate, endDate, page_size);
                }
                LogUtil.i("设置开始时间为:" + startDate);
                mTvStartDate.setText(startDateShow);
                // The picker is dismissed only on this path, after an accepted date or when no end
                // date is set.
                startDatePicker.doDismiss();
            }
        });
        startDatePicker.showSpecificTime(false); // 不显示时和分
        startDatePicker.setIsLoop(true); // 允许循环滚动


        endDatePicker = new CustomDatePicker(this, "1970-01-01 00:00:00", "2500-12-31 23:59:59",
                new CustomDatePicker.OnCancelListener() {
                    @Override
                    public void onHandle() {
                        endDatePicker.doDismiss();
                        //取消操作
                    }
                }, new CustomDatePicker.OnCompleteListener() {
            @Override
            public void onHandle(String date) {

                LogUtil.d("获取截止时间: 截止时间=" + date + ", 开始时间=" + startDateShow);
                // Mirrors the start handler, with the roles of the two dates swapped.
                endDate = date;
                endDateShow = date;
                if (!TextUtils.isEmpty(startDateShow)) {
                    long startMS = 0;
                    long endMS = 0;
                    try {
                        startMS = TimeUtil.parseCurrentDateToMS(startDateShow);
                        endMS = TimeUtil.parseCurrentDateToMS(date);
                        LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                        if (endMS < startMS) {
                            endDate = currentDay;
                            endDateShow = currentDay;
                            mTvEndDate.setText(endDateShow);
                            ToastUtil.toast(ProMotionDetailsActivity.this, "请选择正确的结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        // Unlike the start handler, a parse failure here empties the end date and
                        // shows the hint. It then returns without fetching or dismissing the
                        // picker.
                        endDate = "";
                        endDateShow = "";
                        mTvEndDate.setText(endDateShow);
                        mTvEndDate.setHint("截止时间");
                        return;
                    }
                    pageIndex = 1;
                    list.clear();
                    getPromotionDetail(chargeItemId, startDate, endDate, page_size);
                }
                LogUtil.i("设置截止时间为:" + endDate);
                mTvEndDate.setText(endDateShow);
                endDatePicker.doDismiss();
            }
        });
        endDatePicker.showSpecificTime(false); // 不显示时和分
        endDatePicker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * 设置PopupWindow是否显示
     */
    private void showOrHidePicker() {
        // Both branches keep the popup, the shadow, the arrow icon and isShowing in step.
        if (isShowing) {
            sPWFilter.dismiss();
            mVShadow.setVisibility(View.GONE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou18);
            isShowing = false;
            LogUtil.d("popup window dismiss,isShowing=" + isShowing);
        } else {
            // The popup drops down under the filter bar, and the shadow becomes visible so taps
            // outside it reach onClick.
            sPWFilter.showAsDropDown(mVPicker);
            mVShadow.setVisibility(View.VISIBLE);
            sIVArrow.setImageResource(R.drawable.amap_navi_lbs_sou15);
            isShowing = true;
            LogUtil.d("popup window show,isShowing=" + isShowing);
        }
    }

    /**
     * 初始化加载选择requestType的 PopupWindow
     */
    private void initPicker() {
        mTvStartDate.setText(startDate);
        mTvEndDate.setText(endDate);
        // These views live inside the included filter layout, so they are looked up there instead
        // of being bound by ButterKnife.
        sTVType = (TextView) mVPicker.findViewById(R.id.tv_picker_type);

        sTVType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        sIVArrow = (ImageView) mVPicker.findViewById(R.id.iv_picker_arrow);
        sTVType.setText(mArrayType[0]);
        // Inflated without a parent because it becomes the popup's content view in setPickerItem.
        sRGType = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_promotion_detail, null);
        initFilterPopWindow();
        sIVArrow.setOnClickListener(this);
    }

    /**
     * 初始化PopupWindow
     */
    private void initFilterPopWindow() {
        // The popup fills the width and wraps its height. It is not focusable and uses an empty
        // ColorDrawable as its background.
        sPWFilter = new PopupWindow(this);
        sPWFilter.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        sPWFilter.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setPickerItem();
        sPWFilter.setBackgroundDrawable(new ColorDrawable());
        sPWFilter.setFocusable(false);
        sPWFilter.setTouchable(true);
        sPWFilter.setOutsideTouchable(true);
    }

    private void setPickerItem() {
        RadioButton rb;

        // Gives each button its label by position and one shared style of handler that maps the
        // tapped id to a chargeItemId.
        for (int i = 0; i < idsRes.length; i++) {
            rb = (RadioButton) sRGType.findViewById(idsRes[i]);
            rb.setVisibility(View.VISIBLE);
            rb.setText(mArrayType[i]);
            // Checking the first button matches the initial label at mArrayType[0] and the initial
            // chargeItemId of 0.
            if (i == 0) {
                rb.setChecked(true);
            }
            sPWFilter.setContentView(sRGType);
            rb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // The hide is delayed 80 ms, so the filter update and the request below start
                    // before the popup disappears.
                    hidePopupWindow();
                    switch (id) {
                        case R.id.include_item1:
                            chargeItemId = 0;
                            //全部
                            sTVType.setText(mArrayType[0]);
                            break;
                        case R.id.include_item2:
                            chargeItemId = -101;
                            sTVType.setText(mArrayType[1]);
                            break;
                        case R.id.include_item3:
                            chargeItemId = -102;
                            sTVType.setText(mArrayType[2]);
                            break;
                        default:
                            chargeItemId = 0;
                            break;
                    }
                    // A new type starts again from page 1 with an empty list, so rows from the old
                    // filter never mix in.
                    pageIndex = 1;
                    list.clear();
                    getPromotionDetail(chargeItemId, startDate, endDate, page_size);
                }
            });
        }
    }

    /**
     * 隐藏popupWindow
     */
    private void hidePopupWindow() {
        // The Handler belongs to the calling thread's looper, so the runnable runs there after 80
        // ms. It resets the same state as the dismiss branch of showOrHidePicker.
        new Handler().postDelayed(new Runnable() {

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

    /**
     * 刷新listView中的内容
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 加载更多数据
     */
    @Override
    public void onLoadMore() {

        // Uses the current pageIndex. Because an empty response does not advance it, repeated
        // load-more requests the same page again.
        getPromotionDetail(chargeItemId, startDate, endDate, page_size);
    }

    /**
     * 从服务器获取余额信息以及冻结金额情况
     */
    private void getPromotionDetail(int chargeItemId, String startDate, String endDate, int pageSize) {

        // Builds the request parameters; type 0 sends no chargeItemId.
        final Map<String, String> params = new HashMap<>();
        if (chargeItemId != 0) {
            params.put("chargeItemId", "" + chargeItemId);
        }

        params.put("startDate", startDate);
        params.put("endDate", endDate);
        // The page comes from the pageIndex field, not from a parameter. For example, after two
        // pages that returned rows it sends "3".
        params.put("page", "" + pageIndex);
        params.put("rows", "" + pageSize);

        MyLogUtils.e("getPromotionDetail 参数", JSON.toJSONString(params));

        // The sign header is computed from the same map that is sent as parameters, so every
        // parameter must be put into params before this call.
        RetrofitUtil.getInstance().getRetrofit().create(ApiService.class)
                .getPromotionDetail(HttpUtil.getInstance().getHeaderSign(params),
                        HttpUtil.getInstance().getHeaderAuthorization(),
                        params
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PromotionDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading indicator opened here is closed in onError or onComplete.
                        showLoading();
                    }

                    @Override
                    public void onNext(PromotionDetailBean bean) {

                        MyLogUtils.e("getPromotionDetail", JSON.toJSONString(bean));
                        // Success is signalled by the string "true" in result. Any other value
                        // shows reason, or a generic message when reason is empty.
                        if (bean.result.equals("true")) {
                            try {
                                // The three balance figures are overwritten by every response,
                                // including later pages.
                                tvAmountValue.setText(bean.data.balance);
                                tvFrozenAmount.setText(bean.data.settleBalance);
                                tvAvailableCashAmount.setText(bean.data.withdrawingBalance);
                                List<PromotionDetailBean.Row> beans = bean.data.detail.rows;
                                // Rows are appended, and the page is advanced only when some
                                // arrived. The adapter is refreshed later, in onComplete.
                                if (beans != null && beans.size() > 0) {
                                    list.addAll(beans);
                                    mXLVFrozenMoney.setVisibility(View.VISIBLE);
                                    mTVNoDate.setVisibility(View.GONE);
                                    pageIndex++;
                                } else {
                                    // The empty view replaces the list only when page 1 is empty.
                                    // An empty later page leaves the rows already loaded on
                                    // screen.
                                    if (pageIndex == 1) {
                                        ToastUtil.showShortToastCenter("没有更多数据");
                                        mXLVFrozenMoney.setVisibility(View.GONE);
                                        mTVNoDate.setVisibility(View.VISIBLE);
                                    }

                                }

                            } catch (Exception e) {
                                // Any exception while reading the nested data is only printed, and
                                // the list keeps whatever was added before it.
                                e.printStackTrace();
                            }
                        } else {
                            if (TextUtils.isEmpty(bean.reason)) {
                                ToastUtil.showShortToast("请求失败");
                            } else {
                                ToastUtil.showShortToast(bean.reason);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Both terminal callbacks refresh the adapter and stop the footer's
                        // loading state, so the list updates only here and not in onNext.
                        proMotionDetailsListAdapter.notifyDataSetChanged();//刷新数据
                        mXLVFrozenMoney.stopLoadMore();//停止加载
                        ToastUtil.showShortToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        proMotionDetailsListAdapter.notifyDataSetChanged();//刷新数据
                        mXLVFrozenMoney.stopLoadMore();//停止加载

                    }
                });
    }

    /**
     * Starts the screen with no extras; onCreate always begins from today's date and the
     * unfiltered type.
     */
    public static void callMe(Context context) {

        Intent intent = new Intent(context, ProMotionDetailsActivity.class);
        context.startActivity(intent);
    }
}
