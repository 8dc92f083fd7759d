/*
 * Connects MineActivity to its layout. The constructor looks up six views into the activity's
 * fields and attaches a click listener to nine more views. Each listener forwards to
 * MineActivity.onClick, which picks the action by view id. unbind reverses this by nulling the
 * fields and detaching every listener, and it may be called only once.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the nine view fields keeps one clicked view so that unbind can detach its listener
   * later.
   */
  private View view2131689811;

  private View view2131689816;

  private View view2131689822;

  private View view2131689823;

  private View view2131689824;

  private View view2131689813;

  private View view2131689758;

  private View view2131689820;

  private View view2131689821;

  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTVMineInfo = Utils.findRequiredViewAsType(source, R.id.tv_mine_info, "field 'mTVMineInfo'", TextView.class);
    target.mTVMoneyUsable = Utils.findRequiredViewAsType(source, R.id.tv_money_usable, "field 'mTVMoneyUsable'", TextView.class);
    target.mTVMoneyFrozen = Utils.findRequiredViewAsType(source, R.id.tv_money_frozen, "field 'mTVMoneyFrozen'", TextView.class);
    target.mTVSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTVSite'", TextView.class);
    target.mTvWorkStatus = Utils.findRequiredViewAsType(source, R.id.text_work_status, "field 'mTvWorkStatus'", TextView.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.work_status_value, "field 'aSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_item_wallet, "method 'onClick'");
    view2131689811 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a quick double tap triggers only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each remaining view gets the same kind of listener, and the view is saved first so that
    // unbind can reach it.
    view = Utils.findRequiredView(source, R.id.tv_item_belong_site, "method 'onClick'");
    view2131689816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_modify_pwd, "method 'onClick'");
    view2131689822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_about_us, "method 'onClick'");
    view2131689823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    view2131689824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_money_usable, "method 'onClick'");
    view2131689813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_money_frozen, "method 'onClick'");
    view2131689758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_promoting_event, "method 'onClick'");
    view2131689820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_rider_action, "method 'onClick'");
    view2131689821 = view;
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
    // Throws on a second call, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears only the six bound view fields; the activity's other state is left alone.
    target.mTVMineInfo = null;
    target.mTVMoneyUsable = null;
    target.mTVMoneyFrozen = null;
    target.mTVSite = null;
    target.mTvWorkStatus = null;
    target.aSwitch = null;

    // Detaching the listeners stops these views from calling back into the activity after
    // unbinding.
    view2131689811.setOnClickListener(null);
    view2131689811 = null;
    view2131689816.setOnClickListener(null);
    view2131689816 = null;
    view2131689822.setOnClickListener(null);
    view2131689822 = null;
    view2131689823.setOnClickListener(null);
    view2131689823 = null;
    view2131689824.setOnClickListener(null);
    view2131689824 = null;
    view2131689813.setOnClickListener(null);
    view2131689813 = null;
    view2131689758.setOnClickListener(null);
    view2131689758 = null;
    view2131689820.setOnClickListener(null);
    view2131689820 = null;
    view2131689821.setOnClickListener(null);
    view2131689821 = null;

    this.target = null;
  }
}
