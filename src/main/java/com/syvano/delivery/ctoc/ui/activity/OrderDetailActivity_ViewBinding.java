/*
 * Attaches OrderDetailActivity's views, three button click handlers and five navigation bitmaps to
 * an inflated layout through Butter Knife's helpers. The constructor resolves every required view
 * under source and writes it to a field of the target. It then wires the complete, accept and
 * refuse buttons to one debounced target.onClick and decodes drawables from the AMap navigation
 * library. unbind nulls each bound view field, detaches the three listeners through the views kept
 * in private fields, and clears target, so a binding can be released only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.bm.library.PhotoView;
import com.syvano.delivery.ctoc.ui.widget.MapContainer;
import com.syvano.wxkd.courier.R;

public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Activity receiving the bindings; unbind clears it, which marks this binding as released.
     */
    protected T target;

    /**
     * This and the next two fields hold the three button views only so unbind can remove their
     * click listeners; each view is also stored on the target under a Button field.
     */
    private View view2131689742;

    private View view2131689859;

    private View view2131689858;

    @UiThread
    public OrderDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view so the same instance can be cast into a field and given a
        // listener.
        View view;
        // Each required lookup throws if source has no view with that id or the view is not of the
        // requested class, and the quoted field name appears in the message. A layout missing any
        // of these ids therefore fails at bind time rather than later with a null field.
        target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.mv_guide, "field 'mAMapNaviView'", AMapNaviView.class);
        target.mTVOrigin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'mTVOrigin'", TextView.class);
        target.mTVTerminus = Utils.findRequiredViewAsType(source, R.id.tv_terminus, "field 'mTVTerminus'", TextView.class);
        target.mTVDistanceOrigin = Utils.findRequiredViewAsType(source, R.id.tv_distance_origin, "field 'mTVDistanceOrigin'", TextView.class);
        target.mTVOriginType = Utils.findRequiredViewAsType(source, R.id.tv_origin_type, "field 'mTVOriginType'", TextView.class);
        target.mTVDistanceTerminus = Utils.findRequiredViewAsType(source, R.id.tv_distance_terminus, "field 'mTVDistanceTerminus'", TextView.class);
        target.mTVTerminusType = Utils.findRequiredViewAsType(source, R.id.tv_terminus_type, "field 'mTVTerminusType'", TextView.class);
        target.mTVTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag_1, "field 'mTVTag1'", TextView.class);
        target.mTVTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag_2, "field 'mTVTag2'", TextView.class);
        target.mTVFeeValue = Utils.findRequiredViewAsType(source, R.id.tv_fee_value, "field 'mTVFeeValue'", TextView.class);
        target.mTVPackageNumberValue = Utils.findRequiredViewAsType(source, R.id.tv_package_number_value, "field 'mTVPackageNumberValue'", TextView.class);
        target.mTVPackageNumber = Utils.findRequiredViewAsType(source, R.id.tv_package_number, "field 'mTVPackageNumber'", TextView.class);
        target.mTVReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'mTVReceiver'", TextView.class);
        target.mTVReceiverValue = Utils.findRequiredViewAsType(source, R.id.tv_receiver_value, "field 'mTVReceiverValue'", TextView.class);
        // The complete, accept and refuse buttons share one pattern: find the view untyped, cast
        // it to Button for the field, remember it for unbind, then attach a listener.
        view = Utils.findRequiredView(source, R.id.btn_completeOrder, "field 'mBtnCompleteOrder' and method 'onClick'");
        target.mBtnCompleteOrder = Utils.castView(view, R.id.btn_completeOrder, "field 'mBtnCompleteOrder'", Button.class);
        view2131689742 = view;
        // The debounced listener drops taps that arrive in quick succession; the rest reach
        // target.onClick with the tapped view, which is how onClick tells the three buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_acceptOrder, "field 'mBtnAcceptOrder' and method 'onClick'");
        target.mBtnAcceptOrder = Utils.castView(view, R.id.btn_acceptOrder, "field 'mBtnAcceptOrder'", Button.class);
        view2131689859 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refuseOrder, "field 'mBtnRefuse' and method 'onClick'");
        target.mBtnRefuse = Utils.castView(view, R.id.btn_refuseOrder, "field 'mBtnRefuse'", Button.class);
        view2131689858 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTVOriginStatus = Utils.findRequiredViewAsType(source, R.id.tv_origin_status, "field 'mTVOriginStatus'", TextView.class);
        target.mSVContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'mSVContainer'", ScrollView.class);
        target.mLLOperate = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'mLLOperate'", LinearLayout.class);
        // ivImage and img are both PhotoView widgets, bound to different ids.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", PhotoView.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.etTitleSearch = Utils.findRequiredViewAsType(source, R.id.et_title_search, "field 'etTitleSearch'", EditText.class);
        target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
        target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
        // Plain View lookup with no class check, so any widget type under v_divider is accepted;
        // the same holds for vDivider2 and decorationOrderDetail.
        target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
        target.textNotify = Utils.findRequiredViewAsType(source, R.id.text_notify, "field 'textNotify'", TextView.class);
        target.ivOrigin = Utils.findRequiredViewAsType(source, R.id.iv_origin, "field 'ivOrigin'", ImageView.class);
        target.ivTerminus = Utils.findRequiredViewAsType(source, R.id.iv_terminus, "field 'ivTerminus'", ImageView.class);
        target.vDivider2 = Utils.findRequiredView(source, R.id.v_divider_2, "field 'vDivider2'");
        target.decorationOrderDetail = Utils.findRequiredView(source, R.id.decoration_order_detail, "field 'decorationOrderDetail'");
        target.tvOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_order_detail, "field 'tvOrderDetail'", TextView.class);
        target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
        target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
        target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
        target.tvGoodsNumValue = Utils.findRequiredViewAsType(source, R.id.tv_goods_num_value, "field 'tvGoodsNumValue'", TextView.class);
        target.orderRecycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'orderRecycler'", RecyclerView.class);
        target.rlOrderInfo = Utils.findRequiredViewAsType(source, R.id.rl_order_info, "field 'rlOrderInfo'", RelativeLayout.class);
        target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", PhotoView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
        // MapContainer is a project widget; binding fails if the layout places a different class
        // under map_container.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", MapContainer.class);

        // Bitmaps are decoded through the source view's Resources from the AMap navigation
        // library's drawables. arrowBitmap, textureBitmap and startPointBitmap use the same
        // drawables as the navigation screen's binding, onWayPointBitmap uses a different one, and
        // endPointBitmap is set only here.
        Resources res = source.getResources();
        target.arrowBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_lbs_custtexture_no_unselected);
        target.textureBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_lbs_custtexture_serious_unselected);
        target.endPointBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_loading_refresh);
        target.startPointBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_loading_car);
        target.onWayPointBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_loading);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every view field assigned in the constructor is reset here in the same order, so a field
        // added to one list must also be added to the other.
        target.mAMapNaviView = null;
        target.mTVOrigin = null;
        target.mTVTerminus = null;
        target.mTVDistanceOrigin = null;
        target.mTVOriginType = null;
        target.mTVDistanceTerminus = null;
        target.mTVTerminusType = null;
        target.mTVTag1 = null;
        target.mTVTag2 = null;
        target.mTVFeeValue = null;
        target.mTVPackageNumberValue = null;
        target.mTVPackageNumber = null;
        target.mTVReceiver = null;
        target.mTVReceiverValue = null;
        target.mBtnCompleteOrder = null;
        target.mBtnAcceptOrder = null;
        target.mBtnRefuse = null;
        target.mTVOriginStatus = null;
        target.mSVContainer = null;
        target.mLLOperate = null;
        target.ivImage = null;
        target.ivLeft = null;
        target.tvTitleName = null;
        target.ivRight = null;
        target.tvRight = null;
        target.etTitleSearch = null;
        target.ivSearchIcon = null;
        target.ivClear = null;
        target.rlSearch = null;
        target.vDivider = null;
        target.textNotify = null;
        target.ivOrigin = null;
        target.ivTerminus = null;
        target.vDivider2 = null;
        target.decorationOrderDetail = null;
        target.tvOrderDetail = null;
        target.tvRemarks = null;
        target.tvFee = null;
        target.tvGoodsNum = null;
        target.tvGoodsNumValue = null;
        target.orderRecycler = null;
        target.rlOrderInfo = null;
        target.bg = null;
        target.img = null;
        target.parent = null;
        target.mapContainer = null;

        // Listeners are removed before the view references are dropped; each anonymous listener
        // captures target, so leaving one attached would keep the activity reachable from its
        // view.
        view2131689742.setOnClickListener(null);
        view2131689742 = null;
        view2131689859.setOnClickListener(null);
        view2131689859 = null;
        view2131689858.setOnClickListener(null);
        view2131689858 = null;

        // Cleared last so the guard above rejects any later call.
        this.target = null;
    }
}
