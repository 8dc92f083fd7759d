/*
 * Binds AccountActivity's add-account row and add icon from the layout, and clears both fields in
 * unbind. No click handlers are wired here.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class AccountActivity_ViewBinding<T extends AccountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.RLAddAccount = Utils.findRequiredViewAsType(source, R.id.rl_add_account, "field 'RLAddAccount'", RelativeLayout.class);
    target.IvAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'IvAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.RLAddAccount = null;
    target.IvAdd = null;

    this.target = null;
  }
}
