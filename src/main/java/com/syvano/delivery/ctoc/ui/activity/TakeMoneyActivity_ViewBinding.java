/*
 * ButterKnife view binding for TakeMoneyActivity. The constructor finds each annotated view in the
 * source view, stores it in the activity's fields, and routes clicks on the commit button and the
 * add-account row to target.onClick. unbind clears those fields, detaches both listeners and may
 * run only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class TakeMoneyActivity_ViewBinding<T extends TakeMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listeners set here.
   */
  private View viewBtnCommit;

  private View viewRlAddAccount;

  @UiThread
  public TakeMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIVAccountType = Utils.findRequiredViewAsType(source, R.id.iv_account_type, "field 'mIVAccountType'", ImageView.class);
    target.mTVAccountInfo = Utils.findRequiredViewAsType(source, R.id.tv_account_info, "field 'mTVAccountInfo'", TextView.class);
    target.mTVMoney = Utils.findRequiredViewAsType(source, R.id.tv_money_value, "field 'mTVMoney'", TextView.class);
    target.mETRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mETRemarks'", EditText.class);
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'onClick'");
    target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", Button.class);
    viewBtnCommit = view;
    // DebouncingOnClickListener ignores clicks that arrive before a runnable it posts to the view
    // has run, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_account, "field 'mRLAddAccount' and method 'onClick'");
    target.mRLAddAccount = Utils.castView(view, R.id.rl_add_account, "field 'mRLAddAccount'", RelativeLayout.class);
    viewRlAddAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVAccountType = null;
    target.mTVAccountInfo = null;
    target.mTVMoney = null;
    target.mETRemarks = null;
    target.mBtnCommit = null;
    target.mRLAddAccount = null;

    // Listeners are removed as well as fields, so the views no longer call back into the activity.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewRlAddAccount.setOnClickListener(null);
    viewRlAddAccount = null;

    this.target = null;
  }
}
