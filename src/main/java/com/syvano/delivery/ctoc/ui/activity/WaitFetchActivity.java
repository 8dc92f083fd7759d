/*
 * Hosts two tab fragments, one for the collect list and one for the delivery list, and feeds them
 * data through the default EventBus. On every resume it posts two HTTP requests, tagged 1 and 2.
 * onSuccess checks the response's result flag, parses the body into the bean type that matches the
 * tag, and posts a list event carrying its own event tag for subscribers. Location fixes are
 * published as a SimpleMessageEvent holding latitude and longitude. The order of fragments in
 * getFragments must match the order of titles in getTitles.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.WFCollectBean;
import com.syvano.delivery.ctoc.model.bean.WFDeliveryBean;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.model.event.WFCollectMessageEvent;
import com.syvano.delivery.ctoc.model.event.WFDeliveryMessageEvent;
import com.syvano.delivery.ctoc.ui.fragment.WFCollectFragment;
import com.syvano.delivery.ctoc.ui.fragment.WFDeliveryFragment;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 待揽件
 *
 *
 */

public class WaitFetchActivity extends BaseTabActivity implements
		HttpUtil.HttpCallback{
	/**
	 * The event tags are public so subscribers can tell the event kinds apart. The request tags 1
	 * and 2 are private and only pick the branch in onSuccess.
	 */
	public static final int TAG_EVENT_SIMPLE = 0x5120;
	public static final int TAG_EVENT_WF_COLLECT = 0x5121;
	public static final int TAG_EVENT_WF_DELIVERY = 0x5122;
	private static final int TAG_LOCATION_COLLECT = 1;
	private static final int TAG_LOCATION_DELIVERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleViewUtil.initTitleView(this, R.string.title_wait_fetch,
				R.color.color_008AF1,
				android.R.color.white,com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
		obtainAMapLocationData();
	}

	@Override
	protected void onResume() {
		// Both lists are requested again on every resume, so coming back to this screen reloads
		// them.
		super.onResume();
		getCollectData();
		getDeliveryData();
	}

	@Override
	protected List<Fragment> getFragments() {
		// Index 0 pairs with the first title and index 1 with the second, so this order and
		// getTitles must change together.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new WFCollectFragment());
		fragments.add(new WFDeliveryFragment());
		return fragments;
	}

	@Override
	protected List<String> getTitles() {
		List<String> titles = new ArrayList<String>();
		titles.add("待揽件");
		titles.add("待派件");
		return titles;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		LogUtil.d("onLocationChanged aMapLocation=" + location);
		// Only a non-null location with error code 0 produces an event. Any other error code is
		// logged and then dropped.
		if (location != null) {
			if (location.getErrorCode() == 0) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);
				SimpleMessageEvent event = new SimpleMessageEvent();
				event.setTag(TAG_EVENT_SIMPLE);
				event.setLat(latitude);
				event.setLng(longitude);
				EventBus.getDefault().post(event);
				LogUtil.d("send event");
			}
		}
	}

	@Override
	public void onSuccess(String response, int tag) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			String result = jsonObject.optString("result");
			// Boolean.valueOf accepts only "true", ignoring case. A missing or empty result, or a
			// value such as "1", counts as failure: it shows the reason when one is present, and
			// no event is posted.
			if(TextUtils.isEmpty(result)|| !Boolean.valueOf(result)){
				String reason = jsonObject.optString("reason");
				if(!TextUtils.isEmpty(reason)){
					ToastUtil.showShortToastCenter(reason);
				}
				return;
			}
			// This Gson instance is used only by the delivery branch. The collect branch parses
			// with fastjson instead.
			Gson gson = new Gson();
			switch (tag) {
			case TAG_LOCATION_COLLECT:
				// The inner catch confines collect parse errors to this branch. Delivery errors
				// fall to the outer catch instead. In both cases no event is posted, and any other
				// tag does nothing.
				try {
					LogUtil.d("http:TAG_LOCATION_COLLECT");
					LogUtil.json(response);
					WFCollectBean wfCollectBean = JSON.parseObject(response,
							WFCollectBean.class);

					List<WFCollectBean.DataBean> collect = wfCollectBean
							.getData();

					WFCollectMessageEvent messageEvent = new WFCollectMessageEvent();
					messageEvent.setTag(TAG_EVENT_WF_COLLECT);
					messageEvent.setList(collect);
					EventBus.getDefault().post(messageEvent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TAG_LOCATION_DELIVERY:
				LogUtil.d("http:TAG_LOCATION_DELIVERY");
				LogUtil.json(response);
				WFDeliveryBean wfDeliveryBean = gson.fromJson(response,
						WFDeliveryBean.class);
				List<WFDeliveryBean.DataBean> deliveryList = wfDeliveryBean
						.getData();
				WFDeliveryMessageEvent deliveryMessageEvent = new WFDeliveryMessageEvent();
				deliveryMessageEvent.setTag(TAG_EVENT_WF_DELIVERY);
				deliveryMessageEvent.setList(deliveryList);
				EventBus.getDefault().post(deliveryMessageEvent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failed and wrong responses are ignored, so subscribers get no event for those requests.
	 */
	@Override
	public void onFailed(String response, int tag) {

	}

	@Override
	public void onWrong(String response, int tag) {

	}

	/**
	 * Passing this activity as the callback with tag 1 sends the response to the collect branch of
	 * onSuccess. getDeliveryData does the same with tag 2.
	 */
	public void getCollectData() {
		HttpUtil.getInstance().postContent(Constants.Url.WAIT_COLLECT_LIST,
				this, TAG_LOCATION_COLLECT);
	}

	public void getDeliveryData() {
		HttpUtil.getInstance().postContent(Constants.Url.WAIT_DELIVERY_LIST,
				this, TAG_LOCATION_DELIVERY);
	}
}
