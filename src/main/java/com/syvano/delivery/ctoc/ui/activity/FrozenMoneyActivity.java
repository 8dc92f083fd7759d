/*
 * Shows a paged list of frozen-money records, filtered by a settle type picked from a popup of
 * radio buttons and by a start and end date picked in two date pickers. Tapping a row opens
 * FrozenDetailActivity with that record's id. onCreate sets both dates to today, wires the list,
 * popup and pickers, then asks for page 1. Accepted filter changes reset pageIndex to 1 and call
 * getFrozenInfo, whose TAG_FROZEN_INFO response replaces the list; load-more raises pageIndex, and
 * its TAG_FROZEN_INFO_MORE response appends. showOrHidePicker and hidePopupWindow keep isShowing,
 * the shadow view and the arrow icon in step.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.syvano.delivery.ctoc.model.bean.FrozenBean;
import com.syvano.delivery.ctoc.ui.adapter.FrozenListAdapter;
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

public class FrozenMoneyActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * Type labels, where entry i labels button idsRes[i] and goes with type code "i" for i from 0
     * to 4, so the array needs at least five entries.
     */
    @BindArray(R.array.picker_type)
    String[] mArrayType;
    @BindView(R.id.xlv_frozen_money)
    XListView mXLVFrozenMoney;
    @BindView(R.id.tv_frozen_money)
    TextView mTVFrozenMoney;
    @BindView(R.id.tv_pick_start_time)
    TextView mTvStartDate;
    @BindView(R.id.tv_pick_end_time)
    TextView mTvEndDate;
    @BindView(R.id.include_picker)
    View mVPicker;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.tv_no_date)
    TextView mTVNoDate;
    /**
     * Rows per page, sent as "rows" by both request builders.
     */
    private static int page_size = 10;
    /**
     * Settle type code sent as "settleType"; it starts at "0", matching the first popup button,
     * which setPickerItem checks.
     */
    private String type = "0";
    /**
     * Rows shown by the adapter and indexed by onItemClick; a first-page response clears and
     * refills the list in place, and load-more appends to it.
     */
    private List<FrozenBean.DataBean> sListOfFrozenBean = new ArrayList<>();
    /**
     * True while the filter popup is open; showOrHidePicker reads it to choose between showing and
     * dismissing.
     */
    private boolean isShowing = false;
    private PopupWindow sPWFilter;
    private RadioGroup sRGType;
    /**
     * Ids of the radio buttons in the inflated popup layout, in the same order as mArrayType and
     * the type codes "0" to "4".
     */
    private int[] idsRes = new int[]{R.id.include_item1, R.id.include_item2, R.id.include_item3, R.id.include_item4, R.id.include_item5};
    private TextView sTVType;
    private ImageView sIVArrow;
    private FrozenListAdapter adapter;
    /**
     * startDate and endDate are sent to the server, and each is always assigned together with its
     * *Show twin; the pickers open at the *Show values, and the range checks compare them.
     */
    private String startDate;
    private String endDate;
    private String startDateShow;
    private String endDateShow;
    /**
     * One-based page number sent as "page".
     */
    private int pageIndex = 1;
    private static final int TAG_FROZEN_INFO = 1;
    private static final int TAG_FROZEN_INFO_MORE = 2;
    private CustomDatePicker startDatePicker;
    private CustomDatePicker endDatePicker;
    /**
     * Today's date, captured once; a picked date that fails the range check falls back to it.
     */
    private String currentDay;
    private String settle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frozon_money);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_frozen_money,
                R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);

        // Both ends of the range start at today, so the first request covers a single day.
        currentDay = TimeUtil.getCurrentDay();
        startDate = currentDay;
        endDate = currentDay;
        startDateShow = currentDay;
        endDateShow = currentDay;

        // Only load-more is enabled, which is why onRefresh is empty.
        mXLVFrozenMoney.setPullRefreshEnable(false);
        mXLVFrozenMoney.setPullLoadEnable(true);
        mXLVFrozenMoney.setFooterDividersEnabled(false);
        mXLVFrozenMoney.setDividerHeight(1);
        mXLVFrozenMoney.setXListViewListener(this);
        mXLVFrozenMoney.setOnItemClickListener(this);
        adapter = new FrozenListAdapter(this, sListOfFrozenBean);
        mXLVFrozenMoney.setAdapter(adapter);
        mVShadow.setOnClickListener(this);

        Intent intent = getIntent();
        settle = intent.getStringExtra("settle");
        mTVFrozenMoney.setText(settle);

        // initPicker reads startDate and endDate, so it must follow their assignment. The pickers
        // must exist before a date label can be clicked, and the first request goes out last, with
        // pageIndex 1 and type "0".
        initPicker();
        initDatePicker();
        getFrozenInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position also counts header views, so they are subtracted to index the list; with one
        // header, for example, the first record arrives as 1 and becomes 0.
        position = position - mXLVFrozenMoney.getHeaderViewsCount();
        Intent intent = new Intent(this, FrozenDetailActivity.class);
        intent.putExtra("id", sListOfFrozenBean.get(position).getId());
        startActivity(intent);
    }

    /**
     * Gets clicks from the Butter Knife bindings for the listed ids, and from the listeners set
     * directly on the shadow in onCreate and on the arrow in initPicker.
     */
    @OnClick({R.id.tv_pick_start_time, R.id.iv_picker_arrow, R.id.tv_pick_end_time, R.id.include_picker})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Marks the start label active and the end label inactive, then opens the start picker
            // at the shown start date, or at today when that is empty.
            case R.id.tv_pick_start_time:
                LogUtil.d("点击了设置开始时间");
                mTvEndDate.setSelected(false);
                mTvEndDate.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_line_inner);

                v.setSelected(true);
                v.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_3d);

                LogUtil.i("startDateShow=" + startDateShow);
                if (!TextUtils.isEmpty(startDateShow)) {
                    startDatePicker.show(startDateShow);
                } else {
                    startDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;
            case R.id.tv_pick_end_time:
                LogUtil.d("点击了设置结束时间");
                mTvStartDate.setSelected(false);
                mTvStartDate.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_line_inner);

                v.setSelected(true);
                v.setBackgroundResource(com.amap.api.navi.R.drawable.arrow_3d);

                LogUtil.i("endDateShow=" + endDateShow);
                if (!TextUtils.isEmpty(endDateShow)) {
                    endDatePicker.show(endDateShow);
                } else {
                    endDatePicker.show(TimeUtil.getCurrentDay());
                }
                break;

            // The arrow and the whole picker bar both toggle the popup.
            case R.id.iv_picker_arrow:
            case R.id.include_picker:
                showOrHidePicker();
                break;
            // Tapping the shadow behind the open popup closes it after hidePopupWindow's delay.
            case R.id.v_shadow:
                hidePopupWindow();
                break;

            default:
                break;
        }
    }


    private void initDatePicker() {
        String beginTime = "1970-01-01 00:00:00";
        String endTime = "2500-12-31 23:59:59";
        startDatePicker = new CustomDatePicker(
                this, beginTime, endTime,
                new CustomDatePicker.OnCancelListener() {
                    @Override
                    public void onHandle() {
                        startDatePicker.doDismiss();
                    }
                },
                new CustomDatePicker.OnCompleteListener() {
                    // Stores the picked start first. If an end date is set, a start strictly after
                    // it is rejected: the start falls back to today, a toast asks for a valid
                    // start, and the handler returns without reloading or dismissing the picker.
                    // Equal dates pass. A ParseException is only printed, so the request still
                    // goes out with the new start. With no end date set, the label updates and the
                    // picker closes, but nothing is requested.
                    @Override
                    public void onHandle(String time) {
                        LogUtil.i("获取开始时间: 截止时间=" + endDateShow + ",开始时间=" + time);
                        startDate = time;
                        startDateShow = time;
                        if (!TextUtils.isEmpty(endDateShow)) {

                            try {
                                long startMS = TimeUtil.parseCurrentDateToMS(time);
                                long endMS = TimeUtil.parseCurrentDateToMS(endDateShow);
                                LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);

                                if (endMS < startMS) {
                                    startDate = currentDay;
                                    startDateShow = currentDay;
                                    mTvStartDate.setText(startDateShow);
                                    ToastUtil.toast(FrozenMoneyActivity.this, "请选择正确的开始时间");
                                    return;
                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // A new start date restarts paging from the first page; a rejected
                            // one keeps the list and its page.
                            pageIndex = 1;
                            getFrozenInfo();
                        }
                        LogUtil.i("设置开始时间为:" + startDate);
                        mTvStartDate.setText(startDateShow);
                        startDatePicker.doDismiss();
                    }
                });
        startDatePicker.showSpecificTime(false);
        startDatePicker.setIsLoop(true);

        endDatePicker = new CustomDatePicker(
                this, beginTime, endTime,
                new CustomDatePicker.OnCancelListener() {
                    @Override
                    public void onHandle() {
                        endDatePicker.doDismiss();
                    }
                },
                new CustomDatePicker.OnCompleteListener() {
                    // Counterpart of the start handler: an end strictly before the start falls
                    // back to today with a toast and returns without reloading or dismissing. Here
                    // a ParseException clears the end date and shows the hint instead, so
                    // getFrozenInfo then leaves endDate out, while onLoadMore sends it as an empty
                    // string.
                    @Override
                    public void onHandle(String time) {
                        LogUtil.d("获取截止时间: 截止时间=" + time + ", 开始时间=" + startDateShow);

                        endDate = time;
                        endDateShow = time;

                        if (!TextUtils.isEmpty(startDateShow)) {
                            try {
                                long startMS = TimeUtil.parseCurrentDateToMS(startDateShow);
                                long endMS = TimeUtil.parseCurrentDateToMS(time);
                                LogUtil.d("startMS-->" + startMS + ",endMS-->" + endMS);
                                if (endMS < startMS) {
                                    endDate = currentDay;
                                    endDateShow = currentDay;
                                    mTvEndDate.setText(endDateShow);
                                    ToastUtil.toast(FrozenMoneyActivity.this, "请选择正确的结束时间");
                                    return;
                                }
                            } catch (ParseException e) {
                                endDate = "";
                                endDateShow = "";
                                mTvEndDate.setText(endDateShow);
                                mTvEndDate.setHint("截止时间");
                                return;
                            }

                            pageIndex = 1;
                            getFrozenInfo();
                        }
                        LogUtil.i("设置截止时间为:" + endDate);
                        mTvEndDate.setText(endDateShow);
                        endDatePicker.doDismiss();
                    }
                });
        endDatePicker.showSpecificTime(false);
        endDatePicker.setIsLoop(true);
    }

    /**
     * Acts at once: it shows the popup under the picker bar with the shadow visible, or dismisses
     * it, and swaps the arrow icon each way.
     */
    private void showOrHidePicker() {
        if (isShowing) {
            sPWFilter.dismiss();
            mVShadow.setVisibility(View.GONE);
            sIVArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou18);
            isShowing = false;
            LogUtil.d("popup window dismiss,isShowing=false");
        } else {
            sPWFilter.showAsDropDown(mVPicker);
            mVShadow.setVisibility(View.VISIBLE);
            sIVArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou15);
            isShowing = true;
            LogUtil.d("popup window show,isShowing=true");
        }
    }

    /**
     * Adds each date only when it is non-empty, and tags the call TAG_FROZEN_INFO so that
     * onSuccess replaces the list; callers set pageIndex to 1 first.
     */
    private void getFrozenInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("settleType", this.type);
        params.put("page", String.valueOf(pageIndex));
        params.put("rows", String.valueOf(page_size));
        if (!TextUtils.isEmpty(startDate))
            params.put("startDate", "" + startDate);
        if (!TextUtils.isEmpty(endDate))
            params.put("endDate", "" + endDate);

        HttpUtil.getInstance().postContent(Constants.Url.FROZEN_LIST, params, this, TAG_FROZEN_INFO);
    }

    /**
     * Needs the bound mVPicker, so it runs after ButterKnife.bind; the type label starts at the
     * first option to match type "0".
     */
    private void initPicker() {
        mTvStartDate.setText(startDate);
        mTvEndDate.setText(endDate);

        sTVType = (TextView) mVPicker.findViewById(R.id.tv_picker_type);
        sIVArrow = (ImageView) mVPicker.findViewById(R.id.iv_picker_arrow);
        sTVType.setText(mArrayType[0]);
        // Inflated with no parent so it can become the popup content; it must exist before
        // initFilterPopWindow, because setPickerItem looks up the buttons inside it.
        sRGType = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_normal, null);
        initFilterPopWindow();

        // Replaces the arrow's Butter Knife listener, so arrow clicks reach onClick directly,
        // without debouncing.
        sIVArrow.setOnClickListener(this);
    }

    /**
     * Full-width popup sized to its content, touchable but not focusable, and closed by touches
     * outside it.
     */
    private void initFilterPopWindow() {
        sPWFilter = new PopupWindow(this);
        sPWFilter.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sPWFilter.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setPickerItem();
        sPWFilter.setBackgroundDrawable(new ColorDrawable());
        sPWFilter.setFocusable(false);
        sPWFilter.setTouchable(true);
        sPWFilter.setOutsideTouchable(true);
    }

    /**
     * 设置PopWindow的选项
     */
    private void setPickerItem() {
        // Shows button idsRes[i], labels it mArrayType[i] and gives it a click handler; only the
        // first button starts checked.
        for (int i = 0; i < idsRes.length; i++) {
            RadioButton view = (RadioButton) sRGType.findViewById(idsRes[i]);
            view.setVisibility(View.VISIBLE);
            view.setText(mArrayType[i]);

            if (i == 0) {
                view.setChecked(true);
            }
            sPWFilter.setContentView(sRGType);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup and maps the clicked button to its type code and label, so
                    // the third button, for example, sets type "2" and mArrayType[2]. It then
                    // reloads from page 1. The default branch sets "0" without changing the label.
                    int checkedId = v.getId();
                    hidePopupWindow();
                    switch (checkedId) {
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
                        case R.id.include_item4:
                            type = "3";
                            sTVType.setText(mArrayType[3]);

                            break;
                        case R.id.include_item5:
                            type = "4";
                            sTVType.setText(mArrayType[4]);
                            break;

                        default:
                            type = "0";
                            break;
                    }
                    pageIndex = 1;
                    getFrozenInfo();
                }
            });

        }
    }

    // 隐藏popup
    private void hidePopupWindow() {
        // The dismissal, shadow, icon and isShowing all change 80 ms after the call, on the
        // calling thread's handler, so isShowing stays true until then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sPWFilter.dismiss();
                mVShadow.setVisibility(View.GONE);
                sIVArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou18);
                isShowing = false;
                LogUtil.d("popup window dismiss,isShowing=false");
            }
        }, 80);
    }

    /**
     * The result field counts as success only when it reads "true", ignoring case; any other value
     * shows the server's reason and goes through onFailed with the same tag.
     */
    @Override
    public void onSuccess(String result, int tag) {

        LogUtil.json(result);
        FrozenBean beans = new Gson().fromJson(result, FrozenBean.class);
        if (Boolean.valueOf(beans.getResult())) {
            List<FrozenBean.DataBean> data = null;
            switch (tag) {
                // An empty first page toasts and stops load-more, but still clears the list and
                // shows the no-data text.
                case TAG_FROZEN_INFO:
                    data = beans.getData();
                    if (data == null || data.size() == 0) {
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    }
                    sListOfFrozenBean.clear();
                    if (data != null) {
                        sListOfFrozenBean.addAll(data);
                    }

                    if (sListOfFrozenBean.size() == 0) {
                        mXLVFrozenMoney.setVisibility(View.GONE);
                        mTVNoDate.setVisibility(View.VISIBLE);
                    } else {
                        mXLVFrozenMoney.setVisibility(View.VISIBLE);
                        mTVNoDate.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                // Appends a non-empty page; an empty one toasts and stops loading, and pageIndex
                // keeps the value onLoadMore set.
                case TAG_FROZEN_INFO_MORE:
                    data = beans.getData();
                    if (data != null && data.size() != 0) {
                        sListOfFrozenBean.addAll(data);
                    } else {
                        ToastUtil.showShortToastCenter("没有更多数据");
                        mXLVFrozenMoney.stopLoadMore();
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }

        } else {
            ToastUtil.showShortToastCenter(beans.getReason());
            onFailed(result, tag);
        }
    }

    /**
     * A failed first-page request changes nothing, so the list and pageIndex stay as they were.
     */
    @Override
    public void onFailed(String result, int tag) {
        // A failed load-more ends loading and steps the page back, so the next try asks for the
        // same page.
        if (tag == TAG_FROZEN_INFO_MORE) {
            pageIndex--;
            mXLVFrozenMoney.stopLoadMore();
        }
    }

    @Override
    public void onWrong(String result, int tag) {
        // Handled the same as a failure.
        onFailed(result, tag);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Raises the page before asking, e.g. from 1 to 2 after the first page. Unlike
        // getFrozenInfo it always sends both dates, and the TAG_FROZEN_INFO_MORE tag makes the
        // result append.
        pageIndex++;
        Map<String, String> params = new HashMap<>();
        params.put("settleType", this.type);
        params.put("page", String.valueOf(pageIndex));
        params.put("rows", String.valueOf(page_size));
        params.put("startDate", "" + startDate);
        params.put("endDate", "" + endDate);
        HttpUtil.getInstance().postContent(Constants.Url.FROZEN_LIST, params, this, TAG_FROZEN_INFO_MORE);

    }
}
