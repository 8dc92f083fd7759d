/*
 * Connects LoginActivity to its inflated layout. The constructor looks up each view by id, stores
 * the ones the activity declares as fields, attaches listeners that forward clicks and text
 * changes to the activity, and copies three string resources into it. Every view that gets a
 * listener is also kept in a private field, so unbind can later detach exactly those listeners.
 * Unbind may run only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from the disclaimer view.
   */
  private View view2131689639;

  private View view2131689640;

  private View view2131689743;

  /**
   * The same watcher instance that was added to the account field must be passed to
   * removeTextChangedListener, so it is stored rather than rebuilt.
   */
  private TextWatcher view2131689743TextWatcher;

  private View view2131689746;

  private TextWatcher view2131689746TextWatcher;

  private View view2131689801;

  private View view2131689802;

  private View view2131689803;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout without this view fails
    // at bind time instead of later inside OnClick.
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy_disclaimer, "field 'tvPrivacyPolicyDisclaimer' and method 'OnClick'");
    target.tvPrivacyPolicyDisclaimer = Utils.castView(view, R.id.tv_privacy_policy_disclaimer, "field 'tvPrivacyPolicyDisclaimer'", TextView.class);
    view2131689639 = view;
    // All five click listeners call the single OnClick method, which must branch on the view's id
    // to tell them apart. The debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_agreement, "field 'tvServiceAgreement' and method 'OnClick'");
    target.tvServiceAgreement = Utils.castView(view, R.id.tv_service_agreement, "field 'tvServiceAgreement'", TextView.class);
    view2131689640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mETAccount' and method 'afterAccountTextChanged'");
    target.mETAccount = Utils.castView(view, R.id.et_account, "field 'mETAccount'", EditText.class);
    view2131689743 = view;
    view2131689743TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, so afterAccountTextChanged runs while the change is in
        // progress, not after it. castParam casts the CharSequence to Editable and throws if it is
        // anything else.
        target.afterAccountTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterAccountTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689743TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_pwd, "field 'mETPwd' and method 'afterPwdTextChanged'");
    target.mETPwd = Utils.castView(view, R.id.et_pwd, "field 'mETPwd'", EditText.class);
    view2131689746 = view;
    view2131689746TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterPwdTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterPwdTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689746TextWatcher);
    // The login, sign-up and forgot-password views get listeners but no activity field, so the
    // activity can reach them only through the View passed to OnClick.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'OnClick'");
    view2131689801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logup, "method 'OnClick'");
    view2131689802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'OnClick'");
    view2131689803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });

    // The strings are read once here, so the activity holds copies resolved for the configuration
    // that was current at bind time.
    Resources res = source.getResources();
    target.mStrContent = res.getString(R.string.text_tips_content);
    target.mStrContent2 = res.getString(R.string.text_tips_content_2);
    target.mStrTitle = res.getString(R.string.text_tips_title);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are nulled first, so after unbind the activity must not touch
    // these views.
    target.tvPrivacyPolicyDisclaimer = null;
    target.tvServiceAgreement = null;
    target.mETAccount = null;
    target.mETPwd = null;

    // The anonymous listeners captured the final target parameter, not this.target, so they must
    // be detached from each stored view to stop events reaching the activity.
    view2131689639.setOnClickListener(null);
    view2131689639 = null;
    view2131689640.setOnClickListener(null);
    view2131689640 = null;
    ((TextView) view2131689743).removeTextChangedListener(view2131689743TextWatcher);
    view2131689743TextWatcher = null;
    view2131689743 = null;
    ((TextView) view2131689746).removeTextChangedListener(view2131689746TextWatcher);
    view2131689746TextWatcher = null;
    view2131689746 = null;
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689802.setOnClickListener(null);
    view2131689802 = null;
    view2131689803.setOnClickListener(null);
    view2131689803 = null;

    // Marks the binding as cleared, so a later unbind call throws.
    this.target = null;
  }
}
