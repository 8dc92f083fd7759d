/*
 * Binds the promotion-details view for MyWalletActivity. The constructor looks the view up in the
 * given source, stores it on the target's field and attaches a debouncing listener that forwards
 * taps to target.onClick. unbind reverses this and may run only once; a second call throws because
 * target is already null.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MyWalletActivity_ViewBinding<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  private View promotionDetailsView;

  @UiThread
  public MyWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_promotion_details, "field 'tvPromotionDetails' and method 'onClick'");
    target.tvPromotionDetails = Utils.castView(view, R.id.tv_promotion_details, "field 'tvPromotionDetails'", TextView.class);
    promotionDetailsView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPromotionDetails = null;

    // Removing the listener also drops its reference to the target.
    promotionDetailsView.setOnClickListener(null);
    promotionDetailsView = null;

    this.target = null;
  }
}
