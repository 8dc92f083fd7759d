/*
 * Wires MainActivity's injected members. The constructor looks up the gl_modules GridLayout,
 * failing if it is missing or of another type, and loads the modules_name string array into the
 * activity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mGLModules = Utils.findRequiredViewAsType(source, R.id.gl_modules, "field 'mGLModules'", GridLayout.class);
    target.mSArrayMName = source.getResources().getStringArray(R.array.modules_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGLModules = null;

    this.target = null;
  }
}
