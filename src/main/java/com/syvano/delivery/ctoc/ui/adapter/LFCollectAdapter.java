/*
 * Binds pickup tasks to list rows: fee, sender, pickup and delivery addresses, distances from the
 * current location, goods and weight tags, remarks, time left and two action buttons. The location
 * is held in lat and lng. The constructor sets it, and setLocationLatLng replaces it and calls
 * notifyDataSetChanged so each visible row recomputes its distances. Taps on the confirm and call
 * buttons go to one OnInnerButtonClickListener as an ItemButtonType plus the row position. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.syvano.delivery.ctoc.model.bean.LFCollectBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.util.List;

public class LFCollectAdapter extends SimpleBaseAdapter<LFCollectBean.DataBean> {

	/**
	 * The current location in degrees, read by every getView call to build locationLatLng.
	 */
	private double lat, lng;

	public LFCollectAdapter(Context context, @NonNull List<LFCollectBean.DataBean> list, double lat, double lon) {
		super(list);
		inflater = LayoutInflater.from(context);
		mContext = context;
		mList = list;
		this.lat = lat;
		this.lng = lon;
	}


	/**
	 * Without the notifyDataSetChanged call, rows already drawn would keep distances measured from
	 * the old location.
	 */
	public void setLocationLatLng(double lat, double lon) {
		this.lat = lat;
		this.lng = lon;
		LogUtil.d("set location:(" + lat + "," + lon + ")");
		notifyDataSetChanged();
	}

	public enum ItemButtonType {
		BUTTON_CONFIRM, BUTTON_CALL
	}


	/**
	 * Both buttons share this single callback, and the ItemButtonType tells which one was tapped.
	 */
	public interface OnInnerButtonClickListener {
		void onClick(ItemButtonType type, int position);
	}

	private OnInnerButtonClickListener onInnerButtonClickListener;

	public void setOnInnerButtonClickListener(OnInnerButtonClickListener onInnerButtonClickListener) {
		this.onInnerButtonClickListener = onInnerButtonClickListener;
	}



	private List<LFCollectBean.DataBean> mList;
	private LayoutInflater inflater;
	private Context mContext;

	/**
	 * Replaces only this class's reference and sends no notification, so rows change at the next
	 * redraw. The list passed to the superclass constructor is not touched here.
	 */
	public void setmList(List<LFCollectBean.DataBean> list) {
		mList = list;
	}

	private class ViewHolder {
		private TextView mTVFee;
		private TextView mTVTaskTips;
		private TextView mTVOrigin;
		private TextView mTVTerminus;
		private TextView mTVDistanceOrigin;
		private TextView mTVDistanceTerminus;
		private TextView mTVTag1;
		private TextView mTVTag2;
		private TextView mTVRemarks;
		private Button mBtnConfirm;
		private Button mBtnCall;
		private TextView mTvSenderName;
		private TextView mTvGoodsNum;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_3, parent, false);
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
			holder.mBtnConfirm = convertView.findViewById(R.id.btn_confirm);
			holder.mBtnCall = convertView.findViewById(R.id.btn_call);
			holder.mTvSenderName = convertView.findViewById(R.id.tv_sender_name);
			holder.mTvGoodsNum = convertView.findViewById(R.id.tv_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LFCollectBean.DataBean data = mList.get(position);
		// dataType must not be null. Type "1" shows the count of entries in orderNumberList; if
		// that list is null, the count text is empty.
		if (data.getDataType().equals("1")) {
			holder.mTvGoodsNum.setVisibility(View.VISIBLE);
			if (data.getOrderNumberList() !=null) {
				holder.mTvGoodsNum.setText(mContext.getString(R.string.text_goods_num, data.getOrderNumberList().size() + ""));
			} else {
				holder.mTvGoodsNum.setText("");
			}
		} else {
			holder.mTvGoodsNum.setVisibility(View.GONE);
		}
		holder.mTvSenderName.setText(mContext.getString(R.string.text_sender_name, data.getSendMan()));
		//快递员基本提成
		String deduct = "￥" + data.getDeduct();
		// The deduct value is shown as given after the currency sign; a null value appears as the
		// text "null".
		holder.mTVFee.setText(deduct);
		String originName = data.getSendAddressName();
		holder.mTVOrigin.setText(mContext.getString(R.string.text_pickup_address, originName));
		String terminusName = data.getSendSiteAddressName();
		holder.mTVTerminus.setText(mContext.getString(R.string.text_delivery_address, terminusName));
		String destLat = data.getSendSiteAddresslat();
		String destLng = data.getSendSiteAddresslng();
		String originLat = data.getSendAddresslat();
		String originLng = data.getSendAddresslng();

		LatLng locationLatLng = new LatLng(lat, lng);
		LogUtil.d("locationLatLng=" + locationLatLng);
		// Distances are set only when all four coordinate strings are non-empty. A value that does
		// not parse is logged, and both distance texts are left empty.
		holder.mTVDistanceOrigin.setText("");
		holder.mTVDistanceTerminus.setText("");
		if (!TextUtils.isEmpty(originLat) && !TextUtils.isEmpty(originLng) && !TextUtils.isEmpty(destLat) && !TextUtils.isEmpty(destLng)) {

			try {
				double originLatDouble = Double.valueOf(originLat);
				double originLngDouble = Double.valueOf(originLng);
				double destLatDouble = Double.valueOf(destLat);
				double destLngDouble = Double.valueOf(destLng);
				LatLng originLatLng = new LatLng(originLatDouble, originLngDouble);
				LatLng destLatLng = new LatLng(destLatDouble, destLngDouble);

				// calculateLineDistance returns metres, so dividing by 1000 gives kilometres: 2345
				// m becomes 2.345 and is shown as 2.3. The first distance runs from the pickup
				// address to the current location, and the second from the current location to the
				// delivery site. String.format uses the device's default locale for the decimal
				// separator.
				float originDistance = AMapUtils.calculateLineDistance(originLatLng, locationLatLng) / 1000;
				float destDistance = AMapUtils.calculateLineDistance(locationLatLng, destLatLng) / 1000;

				LogUtil.d("origin_distance=" + originDistance + ",terminus_distance=" + destDistance);
				holder.mTVDistanceOrigin.setText(mContext.getString(R.string.text_distance, String.format("%.1f", originDistance)));
				holder.mTVDistanceTerminus.setText(mContext.getString(R.string.text_distance, String.format("%.1f", destDistance)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// A null goods or weight value shows as "#null", because string concatenation writes null
		// as text.
		String goods = "#" + data.getGoods();
		holder.mTVTag1.setText(goods);
		String totalValue = "#" + data.getTotalWeight() + "kg";
		holder.mTVTag2.setText(totalValue);
		String remarks = data.getRemarks();
		// Empty remarks hide the view with GONE, which removes its space. The text is set either
		// way.
		if (TextUtils.isEmpty(remarks)) {
			holder.mTVRemarks.setVisibility(View.GONE);
		} else {
			holder.mTVRemarks.setVisibility(View.VISIBLE);
		}
		holder.mTVRemarks.setText(remarks);
		String surplusMinutes = data.getSurplusMinutes();
		// An empty time left uses INVISIBLE, which keeps the view's space in the row. A non-empty
		// value must parse as a long, or getView throws.
		if (TextUtils.isEmpty(surplusMinutes)) {
			holder.mTVTaskTips.setVisibility(View.INVISIBLE);
		} else {
			holder.mTVTaskTips.setVisibility(View.VISIBLE);
			long minutes = Long.parseLong(surplusMinutes);
			String timeInterval = TimeUtil.getTimeInterval(minutes);
			holder.mTVTaskTips.setText(timeInterval);
			// More than 300 minutes picks color_A4A4A4, and 300 or fewer picks color_FE9A24, so
			// "301" gives the first and "300" the second.
			if (Long.parseLong(surplusMinutes) > 5 * 60) {
				holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_A4A4A4));
			} else {
				holder.mTVTaskTips.setTextColor(mContext.getResources().getColor(R.color.color_FE9A24));
			}
		}

		//确认揽件
		holder.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, taps are ignored. The position is the one captured at this
				// bind, and each bind replaces the listener, so a recycled row reports its current
				// position.
				if (onInnerButtonClickListener != null) {
					onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_CONFIRM, position);
				}
			}
		});
		//打电话
		holder.mBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onInnerButtonClickListener != null) {
					onInnerButtonClickListener.onClick(ItemButtonType.BUTTON_CALL, position);
				}
			}
		});
		return convertView;
	}
}
