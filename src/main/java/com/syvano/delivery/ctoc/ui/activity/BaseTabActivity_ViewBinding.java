/*
 * Binds BaseTabActivity's pager and tab views. The constructor finds each required view in source
 * by id and casts it, failing with the field name in the message when one is absent. unbind clears
 * both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class BaseTabActivity_ViewBinding<T extends BaseTabActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BaseTabActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mVPFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'mVPFragment'",
                ViewPager.class);
        target.mTabTop = Utils.findRequiredViewAsType(source, R.id.tab_top, "field 'mTabTop'",
                TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mVPFragment = null;
        target.mTabTop = null;

        this.target = null;
    }
}
