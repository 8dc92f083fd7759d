/*
 * Connects LogupActivity to its layout. The constructor finds each view by id, assigns the eight
 * view fields and two strings the activity declares, and attaches listeners that forward events to
 * its handlers. It creates four text watchers, three debounced click listeners and one
 * checked-change listener. Each view that carries a listener is also kept here, so unbind can
 * remove exactly that listener. Unbind nulls every field and detaches every listener, and a second
 * call throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class LogupActivity_ViewBinding<T extends LogupActivity> implements Unbinder {
  /**
   * The bound activity. It is nulled by unbind, which uses that null to reject a repeated call.
   */
  protected T target;

  /**
   * Each view is stored next to its watcher because removeTextChangedListener needs the same
   * instance that was added.
   */
  private View view2131689743;

  private TextWatcher view2131689743TextWatcher;

  private View view2131689744;

  private TextWatcher view2131689744TextWatcher;

  private View view2131689746;

  private TextWatcher view2131689746TextWatcher;

  private View view2131689804;

  private TextWatcher view2131689804TextWatcher;

  /**
   * Views holding click or checked-change listeners, kept only so unbind can clear those
   * listeners.
   */
  private View view2131689745;

  private View view2131689808;

  private View view2131689806;

  private View view2131689807;

  @UiThread
  public LogupActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_account, "field 'mETAccount' and method 'onAccountTextChanged'");
    target.mETAccount = Utils.castView(view, R.id.et_account, "field 'mETAccount'", EditText.class);
    view2131689743 = view;
    view2131689743TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The account handler receives all four onTextChanged arguments unchanged. The other three
        // fields' handlers take only the text, cast to Editable.
        target.onAccountTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689743TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_check_code, "field 'mETCode' and method 'afterCodeTextChanged'");
    target.mETCode = Utils.castView(view, R.id.et_check_code, "field 'mETCode'", EditText.class);
    view2131689744 = view;
    view2131689744TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Named as an after-change handler but called from onTextChanged, so the copy and
        // canDoNext update during each edit. castParam throws if the text is not an Editable.
        target.afterCodeTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterCodeTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689744TextWatcher);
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
    view = Utils.findRequiredView(source, R.id.et_pwd_confirm, "field 'mETPwdConfirm' and method 'afterPwdTwiceChanged'");
    target.mETPwdConfirm = Utils.castView(view, R.id.et_pwd_confirm, "field 'mETPwdConfirm'", EditText.class);
    view2131689804 = view;
    view2131689804TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterPwdTwiceChanged(Utils.castParam(p0, "onTextChanged", 0, "afterPwdTwiceChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689804TextWatcher);
    // The get-code and next-step buttons are stored on the activity as well as routed to onClick,
    // which is what lets onAccountTextChanged and canDoNext enable or disable them.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnCode'", Button.class);
    view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nex_step, "field 'mBtnNext' and method 'onClick'");
    target.mBtnNext = Utils.castView(view, R.id.btn_nex_step, "field 'mBtnNext'", Button.class);
    view2131689808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_service_info, "field 'mCBInfo' and method 'onCheckedChanged'");
    target.mCBInfo = Utils.castView(view, R.id.cb_service_info, "field 'mCBInfo'", CheckBox.class);
    view2131689806 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // The invite field gets no listener, which is why checkInput and onRegister read its text
    // directly.
    target.etInvitePeople = Utils.findRequiredViewAsType(source, R.id.et_invite_people, "field 'etInvitePeople'", EditText.class);
    // The service-info view is routed to onClick but is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_service_info, "method 'onClick'");
    view2131689807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // Both strings are resolved once at bind time and copied into the activity.
    Resources res = source.getResources();
    target.mStrCountDown = res.getString(R.string.text_count_down);
    target.mStrGetCode = res.getString(R.string.text_get_code);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so this check makes any later call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled, any activity code that touches its views will hit a null
    // reference.
    target.mETAccount = null;
    target.mETCode = null;
    target.mETPwd = null;
    target.mETPwdConfirm = null;
    target.mBtnCode = null;
    target.mBtnNext = null;
    target.mCBInfo = null;
    target.etInvitePeople = null;

    ((TextView) view2131689743).removeTextChangedListener(view2131689743TextWatcher);
    view2131689743TextWatcher = null;
    view2131689743 = null;
    ((TextView) view2131689744).removeTextChangedListener(view2131689744TextWatcher);
    view2131689744TextWatcher = null;
    view2131689744 = null;
    ((TextView) view2131689746).removeTextChangedListener(view2131689746TextWatcher);
    view2131689746TextWatcher = null;
    view2131689746 = null;
    ((TextView) view2131689804).removeTextChangedListener(view2131689804TextWatcher);
    view2131689804TextWatcher = null;
    view2131689804 = null;
    // The anonymous listeners captured the target parameter directly, so they are detached from
    // each stored view to stop events reaching the activity after unbind.
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
    view2131689808.setOnClickListener(null);
    view2131689808 = null;
    ((CompoundButton) view2131689806).setOnCheckedChangeListener(null);
    view2131689806 = null;
    view2131689807.setOnClickListener(null);
    view2131689807 = null;

    this.target = null;
  }
}
