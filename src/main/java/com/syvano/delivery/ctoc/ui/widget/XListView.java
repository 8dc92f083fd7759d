/*
 * Extends ListView with a tappable refresh header and a load-more footer. Loading starts when
 * scrolling stops with the last row visible, or when the footer is tapped. mLoading then blocks
 * further starts until stopLoadMore runs. That happens either through a DataSetObserver registered
 * on whichever adapter is set, or through a direct call. The header only forwards taps to
 * onRefresh and keeps no state.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、上拉加载更多的ListView。
 * 固定有一个头部（刷新提示），所以条目位置要减去getHeaderViewsCount()；
 * 滑到底部停下或点击底部"加载更多"时回调onLoadMore；
 * 调用方在数据到达后notifyDataSetChanged即结束加载（也可调用stopLoadMore），下次滑到底部再加载下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    /**
     * True from startLoadMore until stopLoadMore; it keeps onLoadMore from firing again while a
     * page is outstanding.
     */
    private boolean mLoading;
    /**
     * The adapter the observer is registered on, kept so it can be unregistered when another
     * adapter replaces it.
     */
    private ListAdapter mObservedAdapter;
    /**
     * 适配器数据变化说明这一页已到达，结束加载
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            stopLoadMore();
        }

        @Override
        public void onInvalidated() {
            stopLoadMore();
        }
    };

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = createHint(context, "下拉刷新");
        mHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullRefreshEnable && mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
        // A non-selectable header with no data; it shifts every item position by one.
        addHeaderView(mHeaderView, null, false);
        mFooterView = createHint(context, "加载更多");
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added in the constructor, so the footer exists before any adapter is set and always
        // counts as the last row.
        addFooterView(mFooterView, null, false);
        // Applies the enabled header layout, copying the footer padding that createHint has just
        // set.
        setPullRefreshEnable(true);
        // The list listens to its own scroll. A later setOnScrollListener call by a user replaces
        // this listener and turns off scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    private TextView createHint(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels: at density 3.0 this is 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        mHeaderView.setVisibility(enable ? View.VISIBLE : View.GONE);
        // A gone header row still takes its padding, so it is shrunk to nothing too.
        mHeaderView.setHeight(enable ? LayoutParams.WRAP_CONTENT : 0);
        // Restores vertical padding from the footer, which still holds the 12 dp value set by
        // createHint.
        mHeaderView.setPadding(0, enable ? mFooterView.getPaddingTop() : 0, 0, enable ? mFooterView.getPaddingBottom() : 0);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter first, so its data changes no longer end a load on
        // this list.
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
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
        // getCount includes the header and footer, so this fires when the footer row is on screen
        // at rest. For example, 20 items give a count of 22, and position 21 must be visible.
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
