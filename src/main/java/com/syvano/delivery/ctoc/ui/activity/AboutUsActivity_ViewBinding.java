/*
 * Binds AboutUsActivity's views, click handlers and version string resource, and undoes that in
 * unbind. The constructor looks up each required view, writes it into the activity's fields and
 * routes both link clicks to the activity's onClick. unbind clears those fields and listeners and
 * may be called only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the privacy link view so unbind can detach its listener.
   */
  private View view2131689639;

  /**
   * Keeps the service agreement link view so unbind can detach its listener.
   */
  private View view2131689640;

  @UiThread
  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy_disclaimer, "field 'tvPrivacyPolicyDisclaimer' and method 'onClick'");
    target.tvPrivacyPolicyDisclaimer = Utils.castView(view, R.id.tv_privacy_policy_disclaimer, "field 'tvPrivacyPolicyDisclaimer'", TextView.class);
    view2131689639 = view;
    // The debouncing listener filters rapid repeat taps before delegating to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_agreement, "field 'tvServiceAgreement' and method 'onClick'");
    target.tvServiceAgreement = Utils.castView(view, R.id.tv_service_agreement, "field 'tvServiceAgreement'", TextView.class);
    view2131689640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The string comes from the resources of the bound root view.
    Resources res = source.getResources();
    target.mStrVersion = res.getString(R.string.text_version);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvVersion = null;
    target.tvPrivacyPolicyDisclaimer = null;
    target.tvServiceAgreement = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689640.setOnClickListener(null);
    view2131689640 = null;

    this.target = null;
  }
}
