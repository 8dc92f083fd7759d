package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉加载更多的ListView。
 * 固定有一个头部（刷新提示），所以条目位置要减去getHeaderViewsCount()；
 * 滑到底部停下或点击底部"加载更多"时回调onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = createHint(context, "下拉刷新");
        mHeaderView.setOnClickListener(v -> {
            if (mPullRefreshEnable && mListener != null) {
                mListener.onRefresh();
            }
        });
        addHeaderView(mHeaderView, null, false);
        mFooterView = createHint(context, "加载更多");
        mFooterView.setOnClickListener(v -> startLoadMore());
        addFooterView(mFooterView, null, false);
        setPullRefreshEnable(true);
        super.setOnScrollListener(this);
    }

    private TextView createHint(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        mHeaderView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // A gone header row still takes its padding, so it is shrunk to nothing too.
        mHeaderView.setHeight(enable ? LayoutParams.WRAP_CONTENT : 0);
        mHeaderView.setPadding(0, enable ? mFooterView.getPaddingTop() : 0, 0, enable ? mFooterView.getPaddingBottom() : 0);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 加载结束，允许再次加载
     */
    public void stopLoadMore() {
        mLoading = false;
        mFooterView.setText("加载更多");
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mLoading && mListener != null) {
            mLoading = true;
            mFooterView.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
