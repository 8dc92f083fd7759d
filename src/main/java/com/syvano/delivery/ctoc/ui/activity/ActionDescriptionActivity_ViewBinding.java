/*
 * Binds ActionDescriptionActivity's left and right icons and routes their clicks to the activity's
 * onClick. unbind clears the fields and listeners and may run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ActionDescriptionActivity_ViewBinding<T extends ActionDescriptionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept views let unbind detach the click listeners it set.
   */
  private View view2131689655;

  private View view2131689657;

  @UiThread
  public ActionDescriptionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    view2131689655 = view;
    // The debouncing listener filters rapid repeat taps before calling the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view2131689657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.ivRight = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131689655.setOnClickListener(null);
    view2131689655 = null;
    view2131689657.setOnClickListener(null);
    view2131689657 = null;

    this.target = null;
  }
}
