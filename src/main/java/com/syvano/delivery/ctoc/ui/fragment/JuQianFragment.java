/*
 * Shows a paged list of exception orders whose data arrives as EventBus events posted by
 * ExceptionOrderActivity. A first-page event replaces the rows, resets the page counter and
 * toggles the empty image; a more event appends rows and ends loading. Scrolling to load more
 * increments the page and asks the host activity for it. A tapped row opens
 * ExceptionOrderDetailActivity with the order id, a status derived from its operate type, the tag
 * "JuQianFragment" and type "3". The bus subscription lasts from onCreateView to onDestroyView.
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

import com.syvano.delivery.ctoc.model.bean.JuQianBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.JuQianMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.JuQianAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JuQianFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private Unbinder sUnbinder;
    private JuQianAdapter adapter;
    /**
     * Last page number requested; 1 covers the first-page event, and each load-more adds one
     * before asking.
     */
    private int page = 1;
    /**
     * Given to the adapter by reference, so the event handler changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<JuQianBean.DataBean> sListOfJuQianBean = new ArrayList<>();


    @BindView(R.id.lv_juqian)
    XListView mLVJuQian;
    @BindView(R.id.no_data)
    ImageView mNoData;
    /**
     * Kept across clicks: an operate type other than "0" or "1" assigns nothing, so the previous
     * click's status, or null before any, is sent.
     */
    private String status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ju_qian, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        // Registered together with the view so the handlers can touch the bound views;
        // onDestroyView unregisters.
        EventBus.getDefault().register(this);

        adapter = new JuQianAdapter(getActivity(), sListOfJuQianBean);
        // Pull-to-refresh is off, matching the empty onRefresh; only load-more reaches this
        // listener.
        mLVJuQian.setPullRefreshEnable(false);
        mLVJuQian.setPullLoadEnable(true);
        mLVJuQian.setXListViewListener(this);
        mLVJuQian.setDividerHeight(0);
        mLVJuQian.setAdapter(adapter);
        mLVJuQian.setOnItemClickListener(this);
        return view;
    }

    /*跳到详情里面去*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i(position);
        // The list position is one ahead of the data index, so tapped position 1 reads element 0
        // of sListOfJuQianBean.
        String exceptionOrderId = sListOfJuQianBean.get(position - 1).getId();
        Intent intent = new Intent(getActivity(), ExceptionOrderDetailActivity.class);
        intent.putExtra("id", exceptionOrderId);
        //直接根据是收还是派进行判断，并赋值tag为JuQianFragment
        int operateType = -1;
        // Maps "0" to 0 and "1" to 1, which the next switch turns into "收" or "派"; any other value
        // leaves -1 and matches neither case.
        switch (sListOfJuQianBean.get(position - 1).getOperateType()) {
            case "0":
                operateType = 0;
                break;
            case "1":
                operateType = 1;
                break;
        }
        switch (operateType) {
            case 0:
                status = "收";
                break;
            case 1:
                status = "派";
                break;
        }
        intent.putExtra("tag", "JuQianFragment");
        intent.putExtra("status", status );
        intent.putExtra("type","3");//type3 代表拒签
        startActivity(intent);
    }




    @Override
    public void onRefresh() {
    }


    @Override
    public void onLoadMore() {
        // The counter rises before the request and is not lowered when an empty page arrives, so
        // the next load-more asks for the page after it.
        page = page + 1;
        ((ExceptionOrderActivity) getActivity()).getJuQianDataMore(page);
    }

    /**
     * Delivered on the main thread, where the list and image views are changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        int tag = event.getTag();
        // Both tags are tested separately, and the instanceof checks keep other event types
        // carrying these tags from being cast.
        if (tag == ExceptionOrderActivity.TAG_EVENT_EXCEPTION_JU_QIAN) {
            if (event instanceof JuQianMessageEvent) {
                JuQianMessageEvent messageEvent = (JuQianMessageEvent) event;
                List<JuQianBean.DataBean> list = messageEvent.getList();
                if (list.size() == 0) {
                    mLVJuQian.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    mLVJuQian.setVisibility(View.VISIBLE);
                    mNoData.setVisibility(View.GONE);
                }
                sListOfJuQianBean.clear(); // 先清除所有原来数据，再加入新的数据
                // Resetting here makes the next load-more ask for page 2.
                page = 1;
                sListOfJuQianBean.addAll(list);
                LogUtil.d("event bus get data, refresh list");
                adapter.notifyDataSetChanged();
            }
        }
        if (tag == ExceptionOrderActivity.TAG_EVENT_EXCEPTION_JUQIAN_MORE) {
            if (event instanceof JuQianMessageEvent) {
                JuQianMessageEvent messageEvent = (JuQianMessageEvent) event;
                List<JuQianBean.DataBean> list = messageEvent.getList();
                // An empty extra page only shows a toast; stopLoadMore runs either way so loading
                // ends.
                if (list.size() == 0) {
                    ToastUtil.showLongToast("暂无更多数据");
                } else {
                    sListOfJuQianBean.addAll(list);
                }
                mLVJuQian.stopLoadMore();
                LogUtil.d("event bus get data, refresh list");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        // Pairs with the register call in onCreateView, so no event reaches this fragment after
        // its views are unbound.
        EventBus.getDefault().unregister(this);
    }
}
