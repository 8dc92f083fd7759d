/*
 * Shows the pending-collection orders that the host activity posts over EventBus in an XListView,
 * and opens OrderDetailActivity with a DetailBean built from the tapped row. Each row's left and
 * right buttons open a confirm dialog. The row index travels with the dialog, and the confirm
 * button posts a refuse or accept request tagged TAG_REFUSE_ORDER or TAG_ACCEPT_ORDER. A
 * successful reply asks WaitFetchActivity to reload, and the new data comes back as an event that
 * replaces the list. Location events update lat and lng, which feed both the adapter and the
 * distances in the detail bean.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.WFCollectBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.model.event.WFCollectMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.WaitFetchActivity;
import com.syvano.delivery.ctoc.ui.adapter.WFCollectAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 等待揽件页面，待揽件item的处理
 */

public class WFCollectFragment extends Fragment implements
		WFCollectAdapter.OnInnerButtonClickListener,
		DialogUtil.OnDialogButtonClickListener,HttpUtil.HttpCallback{

	/**
	 * Request tags passed to HttpUtil and handed back as requestTag in the callbacks.
	 */
	private static final int TAG_ACCEPT_ORDER = 0x4001;
	private static final int TAG_REFUSE_ORDER = 0x4002;
	private Unbinder sUnbinder;
	@BindView(R.id.lv_collect)
	XListView mLVCollect;
	@BindView(R.id.no_data)
	ImageView mNoData;

	/**
	 * Current position taken from location events. Both stay 0 until the first SimpleMessageEvent
	 * arrives, so the adapter is built with 0,0.
	 */
	private double lat, lng;
	private WFCollectAdapter adapter;
	/**
	 * This same list object is given to the adapter, and it is only cleared and refilled in place,
	 * never reassigned. operateData and onDialogButtonClick index into it.
	 */
	private List<WFCollectBean.DataBean> sListOfCollectBean = new ArrayList<
			WFCollectBean.DataBean>();

	private Dialog tipsDialog;

	/**
	 * Set in onClick before a dialog button can be pressed and read in onDialogButtonClick. Any
	 * value other than the refuse string is handled as accept.
	 */
	private String status;//标识接收、拒绝

	/**
	 * Row buttons from the latest onClick, kept so onDialogButtonClick can restyle them after the
	 * dialog is answered.
	 */
	private View leftButton;
	private View rightButton;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wfcollect, container, false);
		sUnbinder = ButterKnife.bind(this, view);
		// Registered here and unregistered in onDestroyView, so events only arrive while the bound
		// views exist.
		EventBus.getDefault().register(this);
		// The adapter gets the list reference and the current lat/lng. Later positions reach it
		// through setLocationLatLng.
		adapter = new WFCollectAdapter(getActivity(), sListOfCollectBean, lat, lng);
		adapter.setOnInnerButtonClickListener(this);
		// Pull-to-refresh and load-more are both off, so new rows come only from events.
		mLVCollect.setPullRefreshEnable(false);
		mLVCollect.setPullLoadEnable(false);

		mLVCollect.setAdapter(adapter);
		return view;
	}


	/**
	 * Runs on the main thread because it changes view visibility and the adapter. The tag picks
	 * the branch, and the instanceof check guards the cast, so an event with a matching tag but
	 * another type is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseMessageEvent event) {
		//event bus进行数据传送
		int tag = event.getTag();
		if (tag == WaitFetchActivity.TAG_EVENT_WF_COLLECT) {
			if (event instanceof WFCollectMessageEvent) {
				List<WFCollectBean.DataBean> list =
						((WFCollectMessageEvent) event).getList();
				// An empty list hides the list view and shows the no-data image. A non-empty list
				// does the reverse.
				if (list.size() == 0) {
					mLVCollect.setVisibility(View.GONE);
					mNoData.setVisibility(View.VISIBLE);
				} else {
					mLVCollect.setVisibility(View.VISIBLE);
					mNoData.setVisibility(View.GONE);
				}

				// Clearing and then adding keeps the instance the adapter holds, so
				// notifyDataSetChanged shows the new rows.
				sListOfCollectBean.clear();
				sListOfCollectBean.addAll(list);
				LogUtil.d("event bus get data, refresh list");
				adapter.notifyDataSetChanged();
			}

		} else if (tag == WaitFetchActivity.TAG_EVENT_SIMPLE) {
			//位置改变，更新适配器里面的数据，刷新界面
			if (event instanceof SimpleMessageEvent) {
				lat = ((SimpleMessageEvent) event).getLat();
				lng = ((SimpleMessageEvent) event).getLng();
				LogUtil.d("get event:(" + lat + "," + lng + ")");
				adapter.setLocationLatLng(lat, lng);
			}
		}
	}


	/**
	 * Wired through WFCollectFragment_ViewBinding. Positions are shifted by one for a header row,
	 * so position 1 maps to index 0. A tap at position 0 starts the detail screen with no data
	 * extra.
	 */
	@OnItemClick(R.id.lv_collect)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//点击跳转详情页
		LogUtil.d("pressed item position=" + position + "," +
				"id=" + id + ",view=" + view + ",parent=" + parent);
		Intent intent = new Intent();//操作跳转到详情页面
		intent.putExtra("tag", "WFCollectFragment");
		if (position >= 1) {
			//有表头的情况下
			intent.putExtra("data", operateData(position - 1));
		}
		intent.setClass(getActivity(), OrderDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 将待揽件数据适配到界面显示
	 */
	private DetailBean operateData(int position) {
		// An out-of-range index returns null instead of throwing.
		if (position < 0 || position >= sListOfCollectBean.size()) {
			return null;
		}
		//获取到样本数据
		WFCollectBean.DataBean bean = sListOfCollectBean.get(position);

		DetailBean detailBean = new DetailBean();
		detailBean.setDataType(bean.getDataType());
		detailBean.setOrderNumberList(bean.getOrderNumberList());
		detailBean.setSendMan(bean.getSendMan());
		detailBean.setSendPhone(bean.getSendPhone());
		detailBean.setId(bean.getId());
		detailBean.setOriginAddr(bean.getSendAddressName());


		detailBean.setTerminusAddr(bean.getSendSiteAddressName());

		String sendAddresslat = bean.getSendAddresslat();
		String sendAddresslng = bean.getSendAddresslng();
		String sendSiteAddresslat = bean.getSendSiteAddresslat();
		String sendSiteAddresslng = bean.getSendSiteAddresslng();


		// If any coordinate string is null or not numeric, Double.valueOf throws and the rest of
		// this block is skipped. The fields after the failing line (coordinates, current location,
		// distances) then stay unset, while the fields below are still filled.
		try {
			double originLat = Double.valueOf(sendAddresslat);
			double originLng = Double.valueOf(sendAddresslng);
			detailBean.setOriginLat(originLat);
			detailBean.setOriginLng(originLng);
			double terminusLat = Double.valueOf(sendSiteAddresslat);
			double terminusLng = Double.valueOf(sendSiteAddresslng);
			detailBean.setTerminusLat(terminusLat);
			detailBean.setTerminusLng(terminusLng);

			LatLng originLatLng = new LatLng(originLat, originLng);
			LatLng terminusLatLng = new LatLng(terminusLat, terminusLng);
			LatLng latLngCurrent = new LatLng(lat, lng);
			detailBean.setLocationLat(lat);
			detailBean.setLocationLng(lng);
			// calculateLineDistance gives metres, and dividing by 1000 gives km. For example, 2460
			// m becomes 2.46 and is formatted below with one decimal as "2.5km".
			float originDistance = AMapUtils.calculateLineDistance(originLatLng, latLngCurrent) / 1000;//单位为km

			float terminusDistance = AMapUtils.calculateLineDistance(latLngCurrent, terminusLatLng) / 1000;//单位为km

			MyLogUtils.e("origin_distance", "origin = " + originDistance + " " + originLatLng.toString() + " " + latLngCurrent.toString());
			MyLogUtils.e("terminus_distance", "origin = " + terminusDistance + " " + latLngCurrent.toString() + " " + terminusLatLng.toString());
			detailBean.setOriginDistance(String.format("%.1f", originDistance) +
					"km");

			detailBean.setTerminusDistance(String.format("%.1f", terminusDistance) + "km");

		} catch (Exception e) {
			e.printStackTrace();
		}

		detailBean.setOriginType("取件");
		detailBean.setOriginStatus("收");
		detailBean.setTerminusType("送件");

		detailBean.setTag1(bean.getGoods());
		// Weight is the raw value followed by kg. The time requirement next is the minutes left
		// until the deadline: the deadline parsed as yyyy-MM-dd HH:mm, minus the current time in
		// ms, divided by 60000. A deadline 90 minutes ahead gives 90, and a passed deadline gives
		// a negative count.
		detailBean.setTag2(bean.getTotalWeight() + "kg");
		//时间要求
		detailBean.setRequire(TimeUtil.getTimeInterval((TimeUtil.getTimeFromString(
				bean.getDeadlineSignTime(), "yyyy-MM-dd HH:mm").getTime() - System.currentTimeMillis()) / 60000));
		detailBean.setRemarks(bean.getRemarks());
		//收益
		detailBean.setFee("￥" + bean.getDeduct());
		detailBean.setOrderNo(bean.getOrderNumber());
		detailBean.setExpressNo(bean.getBillCode());
		detailBean.setReceiver(bean.getCollectMan());


		return detailBean;
	}


	/**
	 * Unbinding the views and dropping the subscription together means no event reaches the nulled
	 * view fields.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (sUnbinder != null) {
			sUnbinder.unbind();
		}
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Called by the adapter for a row's inner buttons: left means refuse, right means accept. It
	 * stores both button views and sets status so the dialog callback knows which action was
	 * chosen.
	 */
	@Override
	public void onClick(WFCollectAdapter.ItemButtonPosition position,
						View leftButton, View rightButton, int rowIndex) {
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		if (position == WFCollectAdapter.ItemButtonPosition.BUTTON_LEFT) {
			//拒绝
			LogUtil.d("click refuse");
			// rowIndex travels as the dialog data and is read back as the index into
			// sListOfCollectBean.
			tipsDialog = DialogUtil.showCustomDialog(getActivity(),
					R.string.text_tips_title, R.string.text_refuse_take,
					R.color
							.color_333333, R.string
							.text_cancel, this, R.string.text_confirm, this,
					new Object[]{rowIndex});
			status = "拒绝";
		} else if (position == WFCollectAdapter.ItemButtonPosition.BUTTON_RIGHT) {
			LogUtil.d("click confirm");
			status = "接收";
			//接收
			tipsDialog = DialogUtil.showCustomDialog(getActivity(),
					R.string.text_tips_title, R.string
							.text_accept_take, R.color
							.color_333333, R.string
							.text_cancel, this, R.string.text_confirm, this,
					new Object[]{rowIndex});
		}
	}


	/**
	 * Dismisses any confirm dialog still open before the fragment goes away.
	 */
	@Override
	public void onDestroy() {
		if (tipsDialog != null) {
			tipsDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Reads back the row index the dialog was opened with and looks up that row's id in
	 * sListOfCollectBean as it is at press time. In both modes the right button sends the request
	 * and the left button only dismisses.
	 */
	@Override
	public void onDialogButtonClick(DialogUtil.DialogButtonPosition
											position, Object[] data) {
		int rowIndex = (int) data[0];
		String id = sListOfCollectBean.get(rowIndex).getId();
		if ("拒绝".equals(status)) {
			if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
				LogUtil.d("click accept");
				//发送拒绝订单url
				onRefuse(id);
			} else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
				LogUtil.d("click refuse");
				tipsDialog.dismiss();
			}

		} else {
			if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
				LogUtil.d("click accept");
				//发送接收订单url
				onAccept(id);
			} else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
				LogUtil.d("click refuse");
				tipsDialog.dismiss();
			}
		}

		// Whichever dialog button was pressed, both row buttons then get these backgrounds.
		leftButton.setBackgroundResource(com.amap.api.navi.R.drawable
				.amap_navi_strategy_select_tab_bg_pressed_white);
		rightButton.setBackgroundResource(com.amap.api.navi.R.drawable
				.amap_navi_strategy_select_tab_bg_black);
	}

	////================================网络请求发送

	//确认接受
	private void onAccept(String id) {
		// Posts the order id to the accept URL. The reply reaches onSuccess with TAG_ACCEPT_ORDER.
		String url = Constants.Url.WAIT_COLLECT_ACCEPT;
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		HttpUtil.getInstance().postContent(url, params, this, TAG_ACCEPT_ORDER);

	}

	//确认拒绝
	private void onRefuse(String id) {
		// Posts the order id to the refuse URL. The reply reaches onSuccess with TAG_REFUSE_ORDER.
		String url = Constants.Url.WAIT_COLLECT_REFUSE;
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		//include tag 是为了回调识别标志，当onSuccess返回的时候要判断
		HttpUtil.getInstance().postContent(url, params, this, TAG_REFUSE_ORDER);
	}


	/**
	 * Parses the reply as JSON. Only a result of "true" (any case, per Boolean.valueOf) counts as
	 * success, and then the host, which must be a WaitFetchActivity, reloads the list. Otherwise a
	 * non-empty reason is toasted. The tag is only logged, so both requests share this handling,
	 * and parse errors are printed.
	 */
	@Override
	public void onSuccess(String response, int requestTag) {
		LogUtil.d("http:TAG=" + requestTag);
		LogUtil.json(response);
		try {
			JSONObject json = new JSONObject(response);
			String result = json.optString("result");
			if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
				//发送成功
				//刷新待揽件列表
				((WaitFetchActivity) getActivity()).getCollectData();
				LogUtil.i("accept or refuse, refresh data");
			} else {
				String reason = json.optString("reason");
				if (!TextUtils.isEmpty(reason)) {
					ToastUtil.showShortToastCenter(reason);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(String response, int requestTag) {

	}

	@Override
	public void onWrong(String response, int requestTag) {

	}
}
