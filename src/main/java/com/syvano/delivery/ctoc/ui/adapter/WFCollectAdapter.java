/*
 * Lists pending pickup tasks, binding each WFCollectBean.DataBean into a recycled item_task row.
 * The courier position in lat/lng is set at construction and by setLocationLatLng, which rebinds
 * shown rows so the straight-line distances to the pickup and site addresses are recomputed.
 * getView also fills the fee, addresses, tags, remarks, parcel count and remaining-time tip. It
 * wires the refuse and accept buttons so that a tap swaps their highlight, then after 100 ms
 * reports the side, both buttons and the row position to the registered
 * OnInnerButtonClickListener.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.WFCollectBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

/**
 * 待揽件列表
 */
public class WFCollectAdapter extends SimpleBaseAdapter<WFCollectBean.DataBean> {
	private final Context mContext;
	/**
	 * Created with no arguments, so it posts to the looper of the thread that builds the adapter;
	 * the delayed button callbacks run there.
	 */
	private Handler sHandler = new Handler();
	private LayoutInflater inflater;
	private List<WFCollectBean.DataBean> mList;
	private OnInnerButtonClickListener onInnerButtonClickListener;
	/**
	 * Courier position in degrees, read by every getView call to build the reference point for
	 * both distances.
	 */
	private double lat, lng;

	public WFCollectAdapter(Context context, @NonNull List<WFCollectBean.DataBean> list, double latitude, double longitude) {
		super(list);
		inflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		lat = latitude;
		lng = longitude;
	}

	public void setLocationLatLng(double latitude, double longitude) {
		this.lat = latitude;
		this.lng = longitude;
		LogUtil.d("set location:(" + latitude + "," + longitude + ")");
		// Makes getView run again for shown rows, so distances use the new point.
		notifyDataSetChanged();
	}

	/**
	 * Tells the listener which button was tapped: BUTTON_LEFT for refuse, BUTTON_RIGHT for accept.
	 */
	public enum ItemButtonPosition {
		BUTTON_LEFT, BUTTON_RIGHT;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task, parent, false);
			holder = new ViewHolder();
			holder.mTVFee = convertView.findViewById(R.id.tv_fee);
			holder.mTVTaskTips = convertView.findViewById(R.id.tv_task_tips);
			holder.mTVOrigin = convertView.findViewById(R.id.tv_origin);
			holder.mTVTerminus = convertView.findViewById(R.id.tv_terminus);
			holder.mTVDistanceOrigin = convertView.findViewById(R.id.tv_distance_origin);
			holder.mTVDistanceTerminus = convertView.findViewById(R.id.tv_distance_terminus);
			holder.mTVTag1 = convertView.findViewById(R.id.tv_tag_1);
			holder.mTVTag2 = convertView.findViewById(R.id.tv_tag_2);
			holder.mTVRemarks = convertView.findViewById(R.id.tv_remarks);
			holder.mBtnRefuse = convertView.findViewById(R.id.btn_refuse);
			holder.mBtnAccept = convertView.findViewById(R.id.btn_accept);
			holder.mTvSenderName = convertView.findViewById(R.id.tv_sender_name);
			holder.mTvGoodsNum = convertView.findViewById(R.id.tv_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WFCollectBean.DataBean bean = mList.get(position);
		//dataType为1时显示包裹数量
		if (bean.getDataType().equals("1")) {
			holder.mTvGoodsNum.setVisibility(View.VISIBLE);
			if (bean.getOrderNumberList() != null) {
				// The count is the size of the order number list, e.g. a list of three entries
				// fills the string with "3"; a null list shows empty text.
				holder.mTvGoodsNum.setText(mContext.getString(R.string.text_goods_num, "" + bean.getOrderNumberList().size()));
			} else {
				holder.mTvGoodsNum.setText("");
			}
		} else {
			holder.mTvGoodsNum.setVisibility(View.GONE);
		}
		//不显示寄件人姓名
		holder.mTvSenderName.setVisibility(View.GONE);
		String fee = bean.getDeduct();
		holder.mTVFee.setText("￥" + fee);
		String origin = bean.getSendAddressName();
		holder.mTVOrigin.setText(mContext.getString(R.string.text_pickup_address, origin));
		String terminus = bean.getSendSiteAddressName();
		holder.mTVTerminus.setText(mContext.getString(R.string.text_delivery_address, terminus));

		String origin_lat = bean.getSendAddresslat();
		String origin_lng = bean.getSendAddresslng();
		String terminus_lat = bean.getSendSiteAddresslat();
		String terminus_lng = bean.getSendSiteAddresslng();

		LatLng locationLatLng = new LatLng(lat, lng);
		LogUtil.d("locationLatLng=" + locationLatLng);
		// Distances are set only when all four coordinates are non-empty and parse. Otherwise the
		// distance views are left empty.
		holder.mTVDistanceOrigin.setText("");
		holder.mTVDistanceTerminus.setText("");
		if (!TextUtils.isEmpty(origin_lat) && !TextUtils.isEmpty(origin_lng)
				&& !TextUtils.isEmpty(terminus_lat) && !TextUtils.isEmpty(terminus_lng)) {
			try {
				double orig_lat = Double.valueOf(origin_lat);
				double orig_lng = Double.valueOf(origin_lng);
				double term_lat = Double.valueOf(terminus_lat);
				double term_lng = Double.valueOf(terminus_lng);
				LatLng originLatLng = new LatLng(orig_lat, orig_lng);
				LatLng terminusLatLng = new LatLng(term_lat, term_lng);
				//默认以米为单位
				float origin_distance = AMapUtils.calculateLineDistance(originLatLng, locationLatLng) / 1000.0f;
				float terminus_distance = AMapUtils.calculateLineDistance(locationLatLng, terminusLatLng) / 1000.0f;
				LogUtil.d("origin_distance=" + origin_distance + ",terminus_distance=" + terminus_distance);
				holder.mTVDistanceOrigin.setText(mContext.getString(R.string.text_distance, String.format("%.1f", origin_distance)));
				holder.mTVDistanceTerminus.setText(mContext.getString(R.string.text_distance, String.format("%.1f", terminus_distance)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String goods = bean.getGoods();
		holder.mTVTag1.setText("#" + goods);
		String totalWeight = bean.getTotalWeight();
		holder.mTVTag2.setText("#" + totalWeight + "kg");

		String remarks = bean.getRemarks();
		if (TextUtils.isEmpty(remarks)) {
			holder.mTVRemarks.setVisibility(View.GONE);
		} else {
			holder.mTVRemarks.setVisibility(View.VISIBLE);
		}
		// The text is set even when hidden, so a reused row never keeps an older row's remarks.
		holder.mTVRemarks.setText(remarks);
		String remaining = bean.getSurplusMinutes();
		if (TextUtils.isEmpty(remaining)) {
			// INVISIBLE rather than GONE keeps the tip's space in the row.
			holder.mTVTaskTips.setVisibility(View.INVISIBLE);
		} else {
			holder.mTVTaskTips.setVisibility(View.VISIBLE);
			long min = Long.parseLong(remaining);
			String interval = TimeUtil.getTimeInterval(min);
			holder.mTVTaskTips.setText(interval);
			//剩余时间大于300时显示灰色字体
			if (min > 5 * 60) {
				holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));
			} else {
				holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_FE9A24));
			}
		}
		final View leftButton = holder.mBtnRefuse;
		final View rightButton = holder.mBtnAccept;
		// A reused row drops the highlight a tap left on it, back to the layout's look.
		leftButton.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
		rightButton.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_black);
		// A new listener is set on every bind, so a reused row's buttons report the current
		// position rather than the one the row was first built for.
		holder.mBtnRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftButton.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_black);
				rightButton.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
				// The 100 ms delay lets the swapped highlight be drawn before the listener runs;
				// the listener field is read when the delay ends, so one set or cleared in between
				// is the one used.
				sHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (WFCollectAdapter.this.onInnerButtonClickListener != null) {
							WFCollectAdapter.this.onInnerButtonClickListener.onClick(ItemButtonPosition.BUTTON_LEFT, leftButton, rightButton, position);
						}
					}
				}, 100);
			}
		});

		holder.mBtnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightButton.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_black);
				leftButton.setBackgroundResource(R.drawable.amap_navi_strategy_select_tab_bg_pressed_white);
				sHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (WFCollectAdapter.this.onInnerButtonClickListener != null) {
							WFCollectAdapter.this.onInnerButtonClickListener.onClick(ItemButtonPosition.BUTTON_RIGHT, leftButton, rightButton, position);
						}
					}
				}, 100);
			}
		});
		return convertView;
	}

	/**
	 * Stores a single listener; a later call replaces it, and null stops further reports.
	 */
	public void setOnInnerButtonClickListener(OnInnerButtonClickListener listener) {
		this.onInnerButtonClickListener = listener;
	}

	public interface OnInnerButtonClickListener {
		/**
		 * Both buttons are passed so the listener can change their look; location is the position
		 * the row held when it was last bound.
		 */
		void onClick(ItemButtonPosition tag, View leftButton, View rightButton, int location);
	}

	private class ViewHolder {
		private TextView mTVFee, mTVTaskTips, mTVOrigin, mTVTerminus, mTVDistanceOrigin, mTVDistanceTerminus, mTVTag1, mTVTag2, mTVRemarks;
		private Button mBtnRefuse;
		private Button mBtnAccept;
		private TextView mTvSenderName;
		private TextView mTvGoodsNum;
	}
}
