package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ServiceInfoActivity_ViewBinding<T extends ServiceInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWVInfo = Utils.findRequiredViewAsType(source, R.id.wv_service_info, "field 'mWVInfo'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWVInfo = null;

    this.target = null;
  }
}
