/*
 * Shows exception-order appeals in a paged list fed by ExceptionOrderActivity over EventBus. A
 * first-page event replaces the rows and resets page to 1, and a more-data event appends rows and
 * ends the load-more spinner. Reaching the end of the list raises page and asks the activity for
 * that page. Tapping a row opens ExceptionOrderDetailActivity with values mapped from the row's
 * operate type. The subscription runs from onCreateView to onDestroyView.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvano.delivery.ctoc.model.bean.ShenSuBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.ShenSuMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.ShenSuAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShenSuFragment extends Fragment
    implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @BindView(R.id.lv_shensu)
    XListView mLVShenSu;
    @BindView(R.id.no_data)
    ImageView mNoData;

    /**
     * Back to 1 whenever page 1 reloads; increases once per load-more request.
     */
    private int page = 1;
    /**
     * status and type are set from the tapped row's operateType. For codes other than 0 and 1 they
     * keep their previous values, which are null before any match.
     */
    private String status;
    private Unbinder sUnbinder;
    private ShenSuAdapter adapter;
    private List<ShenSuBean.DataBean> sListOfShenSuBean = new ArrayList<>();
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shensu, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        adapter = new ShenSuAdapter(getActivity(), sListOfShenSuBean);
        mLVShenSu.setPullRefreshEnable(false);
        // Only load-more is active; onRefresh is empty, so pull refresh is disabled.
        mLVShenSu.setPullLoadEnable(true);
        mLVShenSu.setXListViewListener(this);
        // 不显示分割线
        mLVShenSu.setDividerHeight(0);
        mLVShenSu.setAdapter(adapter);
        mLVShenSu.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i(position);
        // The data index is position - 1, so list position 1 is the first bean.
        String exceptionOrderId = sListOfShenSuBean.get(position - 1).getId();
        Intent intent = new Intent(getActivity(), ExceptionOrderDetailActivity.class);
        intent.putExtra("id", exceptionOrderId);
        String operateType = sListOfShenSuBean.get(position - 1).getOperateType();
        // Code "0" maps to status 收 and type 4, and code "1" maps to status 派 and type 5. The
        // switch needs a non-null string.
        switch (operateType) {
            case "0":
                status = "收";
                type = "4";
                break;
            case "1":
                status = "派";
                type = "5";
                break;
        }
        intent.putExtra("status", status);
        intent.putExtra("tag", "ShenSuFragment");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The subscription is not sticky, so only events posted while the view exists are received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        int tag = event.getTag();
        // event tag接收
        if (tag == ExceptionOrderActivity.TAG_EVENT_EXCEPTION_SHENSU) {
            if (event instanceof ShenSuMessageEvent) {
                List<ShenSuBean.DataBean> list = ((ShenSuMessageEvent) event).getList();
                if (list.size() == 0) {
                    mLVShenSu.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mLVShenSu.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                }
                sListOfShenSuBean.clear();
                // A fresh first page resets paging, so the next load-more asks for page 2.
                page = 1;
                sListOfShenSuBean.addAll(list);
                LogUtil.d("event bus get data, refresh list");
                adapter.notifyDataSetChanged();
            }
        }

        if (tag == ExceptionOrderActivity.TAG_EVENT_EXCEPTION_SHENSU_MORE) {
            if (event instanceof ShenSuMessageEvent) {
                List<ShenSuBean.DataBean> list = ((ShenSuMessageEvent) event).getList();
                if (list.size() == 0) {
                    // An empty page only adds a toast. The spinner still stops, and page stays
                    // raised.
                    ToastUtil.showLongToast("暂无更多数据");
                }
                sListOfShenSuBean.addAll(list);
                mLVShenSu.stopLoadMore();
                LogUtil.d("event bus get data, refresh list");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page is raised before the request. After a first page it becomes 2, and the result comes
        // back as a more-data event. The host must be an ExceptionOrderActivity for the cast to
        // work.
        page++;
        ((ExceptionOrderActivity) getActivity()).getShenSuDataMore(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound before the subscription ends. A late event would otherwise touch views
        // that have been nulled.
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }
}
