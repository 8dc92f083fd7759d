/*
 * Assigns ShenSuFragment's list and no-data image to its fields by view id. ButterKnife's required
 * lookups fail if either view is missing or has the wrong type. No click listener is set here,
 * because the fragment registers itself. unbind only nulls the two fields and throws if called
 * twice.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class ShenSuFragment_ViewBinding<T extends ShenSuFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ShenSuFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLVShenSu = Utils.findRequiredViewAsType(source, R.id.lv_shensu, "field 'mLVShenSu'", XListView.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLVShenSu = null;
        target.mNoData = null;

        this.target = null;
    }
}
