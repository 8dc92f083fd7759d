/*
 * Binds JuQianFragment's list and empty-state image fields to views looked up by id in the
 * inflated layout, failing if either is missing or of another type; unbind clears both fields and
 * the target, and may run only once.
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

public class JuQianFragment_ViewBinding<T extends JuQianFragment> implements Unbinder {
  protected T target;

  @UiThread
  public JuQianFragment_ViewBinding(T target, View source) {
    this.target = target;

      target.mLVJuQian = Utils.findRequiredViewAsType(source, R.id.lv_juqian, "field 'mLVJuQian'", XListView.class);
      target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLVJuQian = null;
      target.mNoData = null;

    this.target = null;
  }
}
