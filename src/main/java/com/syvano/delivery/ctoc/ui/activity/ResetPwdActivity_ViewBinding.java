package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ResetPwdActivity_ViewBinding<T extends ResetPwdActivity> implements Unbinder {
  protected T target;

  private View viewBtnGetCode;

  private View viewBtnComplete;

  @UiThread
  public ResetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mETAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mETAccount'", EditText.class);
    target.mETCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mETCode'", EditText.class);
    target.mETPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mETPwd'", EditText.class);
    target.mETPwdConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_confirm, "field 'mETPwdConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'mBtnCode' and method 'onClick'");
    target.mBtnCode = Utils.castView(view, R.id.btn_get_code, "field 'mBtnCode'", Button.class);
    viewBtnGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onClick'");
    viewBtnComplete = view;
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

    target.mETAccount = null;
    target.mETCode = null;
    target.mETPwd = null;
    target.mETPwdConfirm = null;
    target.mBtnCode = null;

    viewBtnGetCode.setOnClickListener(null);
    viewBtnGetCode = null;
    viewBtnComplete.setOnClickListener(null);
    viewBtnComplete = null;

    this.target = null;
  }
}
