/*
 * Shows the withdrawable amount and a paged list of past withdrawal requests, filtered by status
 * and sorted by an order chosen from two dropdown popups. Picking a filter resets to page 1 and
 * re-queries, and pull-up loading asks for the next page. Every reply comes to onSuccess, which
 * replaces the rows for page 1 and appends them otherwise. A single isShowing flag and a shadow
 * overlay are shared by both popups. The tv_right action opens TakeMoneyActivity with the same
 * amount.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.ApplyHistoryBean;
import com.syvano.delivery.ctoc.ui.adapter.ApplyHistoryAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakeMoneyManageActivity extends BaseActivity implements XListView.IXListViewListener, HttpUtil.HttpCallback{
    /**
     * Tag for the history request, the only tag onSuccess handles.
     */
    private static final int TAG_APPLY_HISTORY = 1;
    /**
     * Number of rows asked for per page.
     */
    private static final int page_size = 10;
    @BindView(R.id.tv_money)
    TextView mTVMonry;
    private String withdrawable;
    @BindView(R.id.v_shadow)
    View mVShadow;
    @BindView(R.id.include_status_picker)
    View mVStatusPicker;
    @BindView(R.id.include_order_picker)
    View mVOrderPicker;
    /**
     * Labels for the two pickers. setPickerItem and the click handlers read indexes 0 to 3, so
     * each array needs at least four entries.
     */
    @BindArray(R.array.picker_order)
    String[] mArrayOrder;
    @BindArray(R.array.picker_status)
    String[] mArrayStatus;

    @BindView(R.id.tv_no_date)
    TextView mTVNoDate;
    @BindView(R.id.xlv_history)
    XListView mXLVHistory;
    private ImageView sIVOrderArrow;
    private ImageView sIVStatusArrow;
    private PopupWindow sPWStatusFilter;
    private PopupWindow sPWOrderFilter;
    private RadioGroup sRGOrder;
    private RadioGroup sRGStatus;
    private TextView sTVOrder;
    private TextView sTVStatus;
    private ApplyHistoryAdapter adapter;
    /**
     * Backing list shared with the adapter; onSuccess changes it in place and then notifies the
     * adapter.
     */
    private List<ApplyHistoryBean.DataBean> sListOfHistory = new ArrayList<>();
    /**
     * One-based page sent to the server: set to 1 by a new filter, raised by load-more and lowered
     * again on failure.
     */
    private int page_index = 1;
    /**
     * Sent as withdrawStatus: -1 for the first status item, then 0, 1 and 2 for the next three.
     */
    private int status = -1;
    /**
     * Sent as order: 1 to 4, following the position of the chosen item.
     */
    private int order = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_money_manage);
        ButterKnife.bind(this);
        // ocl, handed to the title setup, is the listener whose tv_right case opens
        // TakeMoneyActivity.
        TitleViewUtil.initTitleView(this, com.amap.api.navi.R.drawable.amap_navi_lbs_sou20, R.string.title_apply_money_manage, R.color.color_008AF1, R.string.text_apply_tixian, ocl);
        //初始化选择器
        initPicker();
        // Pull-down refresh is off and pull-up load-more is on, and load-more drives onLoadMore.
        mXLVHistory.setPullRefreshEnable(false);
        mXLVHistory.setPullLoadEnable(true);
        mXLVHistory.setFooterDividersEnabled(false);
        mXLVHistory.setDividerHeight(1);
        mXLVHistory.setXListViewListener(this);
        adapter = new ApplyHistoryAdapter(this, sListOfHistory);
        mXLVHistory.setAdapter(adapter);

        mVShadow.setOnClickListener(ocl);
        mVStatusPicker.setOnClickListener(ocl);
        mVOrderPicker.setOnClickListener(ocl);
        // The first request uses the defaults: withdrawStatus=-1, order=1, page=1, rows=10.
        getApplyHistory();
        initData();
    }

    private void initData() {
        // Kept so that the tv_right action can pass the same amount on to TakeMoneyActivity.
        withdrawable = getIntent().getStringExtra("withdrawable");
        mTVMonry.setText(withdrawable);
    }

    /**
     * Toggles by the shared isShowing flag, not by this popup's own state. Showing drops the popup
     * under the header view, reveals the shadow overlay and swaps the arrow icon. Hiding reverses
     * all three at once, without hidePopupWindow's delay.
     */
    private void showOrHidePicker(PopupWindow mPopupWindow, View view, ImageView mIVArrow) {
        if (isShowing) {
            mPopupWindow.dismiss();
            mVShadow.setVisibility(View.GONE);
            mIVArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou18);
            isShowing = false;
            LogUtil.d("popup window dismiss,isShowing=false");
        } else {
            mPopupWindow.showAsDropDown(view);
            mVShadow.setVisibility(View.VISIBLE);
            mIVArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou15);
            isShowing = true;
            LogUtil.d("popup window show,isShowing=true");
        }
    }

    private void initPicker() {
        //Status
        sTVStatus = (TextView) mVStatusPicker.findViewById(R.id.tv_picker_type);
        sIVStatusArrow = (ImageView) mVStatusPicker.findViewById(R.id.iv_picker_arrow);
        //Order
        sTVOrder = (TextView) mVOrderPicker.findViewById(R.id.tv_picker_type);
        sIVOrderArrow = (ImageView) mVOrderPicker.findViewById(R.id.iv_picker_arrow);

        //初始化默认状态
        sTVStatus.setText(mArrayStatus[0]);
        sTVOrder.setText(mArrayOrder[0]);

        //Status
        sRGStatus = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_normal, null);
        sPWStatusFilter = new PopupWindow(this);
        // initFilterPopWindow reads sRGStatus and sPWStatusFilter (or sRGOrder and sPWOrderFilter),
        // so both must be assigned before this call.
        initFilterPopWindow(sPWStatusFilter, 0);

        //Order
        sRGOrder = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.view_pop_normal, null);
        sPWOrderFilter = new PopupWindow(this);
        initFilterPopWindow(sPWOrderFilter, 1);

        // Arrow taps go to ocl's iv_picker_arrow case, which tells the two arrows apart by
        // reference.
        sIVStatusArrow.setOnClickListener(ocl);
        sIVOrderArrow.setOnClickListener(ocl);
    }

    /**
     * Type 0 fills the status popup and any other type the order popup. Sizing and touch settings
     * apply to the popup passed in.
     */
    private void initFilterPopWindow(PopupWindow mPopupWindow, int type) {
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if (type == 0) {
            setPickerItem(sPWStatusFilter, sRGStatus, mArrayStatus);
        } else {
            setPickerItem(sPWOrderFilter, sRGOrder, mArrayOrder);
        }
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //PopWindow不获取焦点
        mPopupWindow.setFocusable(false);
        //让PopWindow中的组件可以点击
        mPopupWindow.setTouchable(true);
        //decide weather you can touch outside of popupwindow
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the four radio buttons, labels them from datasLists by position and checks the first.
     * setContentView runs on each pass with the same group. Each button's listener finds which
     * picker it belongs to by comparing contentView with the two group fields.
     */
    private void setPickerItem(PopupWindow mPopupWindow, RadioGroup contentView, String[] datasLists) {
        for (int i = 0; i < idsRes.length; i++) {
            RadioButton mRBItem = (RadioButton) contentView.findViewById(idsRes[i]);
            mRBItem.setVisibility(View.VISIBLE);
            mRBItem.setText(datasLists[i]);
            if (i == 0) {
                mRBItem.setChecked(true);
            }
            mPopupWindow.setContentView(contentView);
            mRBItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int checkedId = v.getId();
                    // Picking an item hides the popup after hidePopupWindow's delay, stores the
                    // mapped value and copies the label into the header. For example, the third
                    // status item sets status to 1 and shows mArrayStatus[2].
                    if (contentView == sRGStatus) {
                        hidePopupWindow(sPWStatusFilter, sIVStatusArrow);
                        switch (checkedId) {
                            case R.id.include_item1:
                                status = -1;
                                sTVStatus.setText(mArrayStatus[0]);
                                break;
                            case R.id.include_item2:
                                status = 0;
                                sTVStatus.setText(mArrayStatus[1]);
                                break;
                            case R.id.include_item3:
                                status = 1;
                                sTVStatus.setText(mArrayStatus[2]);
                                break;
                            case R.id.include_item4:
                                status = 2;
                                sTVStatus.setText(mArrayStatus[3]);
                                break;
                            // An unknown id falls back to the first status value and leaves the
                            // header label unchanged.
                            default:
                                status = -1;
                                break;
                        }
                    }
                    if (contentView == sRGOrder) {
                        hidePopupWindow(sPWOrderFilter, sIVOrderArrow);
                        switch (checkedId) {
                            case R.id.include_item1:
                                order = 1;
                                sTVOrder.setText(mArrayOrder[0]);
                                break;
                            case R.id.include_item2:
                                order = 2;
                                sTVOrder.setText(mArrayOrder[1]);
                                break;
                            case R.id.include_item3:
                                order = 3;
                                sTVOrder.setText(mArrayOrder[2]);
                                break;
                            case R.id.include_item4:
                                order = 4;
                                sTVOrder.setText(mArrayOrder[3]);
                                break;
                            // An unknown id falls back to order 1 and leaves the header label
                            // unchanged.
                            default:
                                order = 1;
                                break;
                        }
                    }
                    // Any pick restarts at page 1, so onSuccess replaces the list instead of
                    // appending to it.
                    page_index = 1;
                    getApplyHistory();
                }
            });
        }
    }

    /**
     * Sends the current filters and page; the reply comes to this activity's onSuccess with
     * TAG_APPLY_HISTORY.
     */
    private void getApplyHistory() {
        Map<String, String> para = new HashMap<>();
        para.put("withdrawStatus", String.valueOf(status));
        para.put("order", String.valueOf(order));
        para.put("page", String.valueOf(page_index));
        para.put("rows", String.valueOf(page_size));
        HttpUtil.getInstance().postContent(Constants.Url.APPLY_HISTORY, para, this, TAG_APPLY_HISTORY);
    }

    @OnItemClick(R.id.xlv_history)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Shared click handler for the shadow overlay, both picker headers, both arrows and tv_right.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.v_shadow:
                    // Tapping the overlay closes both popups, each after the delay.
                    hidePopupWindow(sPWStatusFilter, sIVStatusArrow);
                    hidePopupWindow(sPWOrderFilter, sIVOrderArrow);
                    break;
                case R.id.include_status_picker:
                    showOrHidePicker(sPWStatusFilter, mVStatusPicker, sIVStatusArrow);
                    break;
                case R.id.include_order_picker:
                    showOrHidePicker(sPWOrderFilter, mVOrderPicker, sIVOrderArrow);
                    break;
                case R.id.iv_picker_arrow:
                    // Both arrows carry the id iv_picker_arrow from the shared header layout, so
                    // the view reference picks the popup.
                    if (v == sIVStatusArrow) {
                        showOrHidePicker(sPWStatusFilter, mVStatusPicker, sIVStatusArrow);
                    }
                    if (v == sIVOrderArrow) {
                        showOrHidePicker(sPWOrderFilter, mVOrderPicker, sIVOrderArrow);
                    }
                    break;
                case R.id.tv_right:
                    // Opens the withdraw form with the amount this screen received.
                    intent.setClass(TakeMoneyManageActivity.this, TakeMoneyActivity.class);
                    intent.putExtra("withdrawable", withdrawable);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * One flag for both popups: showOrHidePicker sets and clears it, and hidePopupWindow clears
     * it.
     */
    private boolean isShowing = false;
    /**
     * The four radio button ids in view_pop_normal, matched in this order to array positions 0 to
     * 3.
     */
    private int[] idsRes = new int[]{R.id.include_item1, R.id.include_item2, R.id.include_item3, R.id.include_item4};

    private void hidePopupWindow(final PopupWindow mPopupWindow, final ImageView mIVArrow) {
        // The Handler is bound to the creating thread's looper. After 80 ms it resets the arrow,
        // dismisses the popup, hides the overlay and clears isShowing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mIVArrow.setImageResource(com.amap.api.navi.R.drawable.amap_navi_lbs_sou18);
                mPopupWindow.dismiss();
                mVShadow.setVisibility(View.GONE);
                isShowing = false;
                LogUtil.d("popup window dismiss,isShowing=false");
            }
        }, 80);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Requests the next page; onSuccess appends its rows.
        page_index++;
        getApplyHistory();
    }

    /**
     * 接口数据返回成功
     * @param response
     * @param tag
     */
    @Override
    public void onSuccess(String response, int tag) {
        LogUtil.json(response);
        Gson gson = new Gson();
        switch (tag) {
            case TAG_APPLY_HISTORY:
                ApplyHistoryBean historyBean = gson.fromJson(response, ApplyHistoryBean.class);
                // result is true only for "true" in any letter case. Otherwise the reason is
                // toasted and onFailed steps the page back.
                boolean result = Boolean.valueOf(historyBean.getResult());
                if (result) {
                    List<ApplyHistoryBean.DataBean> data = historyBean.getData();
                    // Page 1 (a new filter) replaces the rows; later pages are appended. An empty
                    // page stops the load-more footer.
                    if (page_index == 1) {
                        sListOfHistory.clear();
                    }
                    // For example, with page_index 2 and an empty page, the ten rows from page 1
                    // stay and loading stops.
                    if (data == null || data.size() == 0) {
                        mXLVHistory.stopLoadMore();
                    } else {
                        sListOfHistory.addAll(data);
                    }

                    // The no-data text replaces the list only when no rows are held at all.
                    if (sListOfHistory.size() == 0) {
                        mTVNoDate.setVisibility(View.VISIBLE);
                        mXLVHistory.setVisibility(View.GONE);
                    } else {
                        mTVNoDate.setVisibility(View.GONE);
                        mXLVHistory.setVisibility(View.VISIBLE);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    String reason = historyBean.getReason();
                    ToastUtil.showShortToastCenter(reason);
                    onFailed(response, tag);
                }

                break;
        }
    }

    @Override
    public void onFailed(String response, int tag) {
        // A failed load-more ends loading and steps the page back, so the next try asks for the
        // same page.
        if (page_index > 1) {
            page_index--;
        }
        mXLVHistory.stopLoadMore();
    }

    @Override
    public void onWrong(String response, int tag) {
        // Transport or parse errors are handled the same way as a refused request.
        onFailed(response, tag);
    }
}
