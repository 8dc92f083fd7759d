/*
 * Connects NavigationActivity's view fields and click handling to an inflated layout through
 * Butter Knife's helpers. The constructor finds each required view under source, stores it on the
 * target, gives two views debounced listeners that both call target.onClick, and decodes four
 * bitmaps from the AMap navigation library's drawables. unbind undoes the view and listener work,
 * and may run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.syvano.wxkd.courier.R;

public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
    protected T target;

    private View view2131689838;

    /**
     * Holds the iv_jump_to_map view, which has no field on the target, so unbind can still remove
     * its listener.
     */
    private View view2131689841;

    @UiThread
    public NavigationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if source lacks the id or the view has another class, and the
        // quoted field name appears in the error.
        target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.map_navigation, "field 'mAMapNaviView'", AMapNaviView.class);
        target.mRLJump2Map = Utils.findRequiredViewAsType(source, R.id.rl_jump_to_map, "field 'mRLJump2Map'", RelativeLayout.class);
        target.mTVLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTVLocation'", TextView.class);
        target.mTVDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTVDistance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_map_key, "field 'mIVMapKey' and method 'onClick'");
        target.mIVMapKey = Utils.castView(view, R.id.iv_map_key, "field 'mIVMapKey'", ImageView.class);
        view2131689838 = view;
        // Debounced: taps in quick succession are dropped, and the rest pass the tapped view to
        // target.onClick, which must use that view to tell the two sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLLMapKey = Utils.findRequiredViewAsType(source, R.id.ll_map_key, "field 'mLLMapKey'", LinearLayout.class);
        target.mVShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
        view = Utils.findRequiredView(source, R.id.iv_jump_to_map, "method 'onClick'");
        view2131689841 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Decoded through the source view's Resources after all views are bound.
        Resources res = source.getResources();
        target.arrowBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_lbs_custtexture_no_unselected);
        target.textureBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_lbs_custtexture_serious_unselected);
        target.startPointBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_loading_car);
        target.onWayPointBitmap = BitmapFactory.decodeResource(res, com.amap.api.navi.R.drawable.amap_navi_preference_avoid_jam_black);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAMapNaviView = null;
        target.mRLJump2Map = null;
        target.mTVLocation = null;
        target.mTVDistance = null;
        target.mIVMapKey = null;
        target.mLLMapKey = null;
        target.mVShadow = null;

        // Each listener captures target, so it is detached before the view reference is dropped.
        view2131689838.setOnClickListener(null);
        view2131689838 = null;
        view2131689841.setOnClickListener(null);
        view2131689841 = null;

        this.target = null;
    }
}
