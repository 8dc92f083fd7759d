/*
 * Binds views from a layout root into fields of a TransactionDetails target and sends clicks from
 * five views to the target's single onClick method. The constructor looks up each view it needs
 * and casts it where the field has a type. It keeps each clickable view in its own field so that
 * unbind can detach the listener later, and it also loads a string array resource into the target.
 * unbind reverses all of this and must run only once, because it clears target at the end and a
 * second call throws.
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

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class TransactionDetails_ViewBinding<T extends TransactionDetails> implements Unbinder {
  /**
   * The object being bound. unbind sets it to null, and a repeated unbind detects that null.
   */
  protected T target;

  /**
   * Each of these view fields keeps a clickable view alive only so that unbind can remove its
   * click listener.
   */
  private View view2131689683;

  private View view2131689684;

  private View view2131689761;

  private View view2131689764;

  private View view2131689966;

  @UiThread
  public TransactionDetails_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mXLVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.xlv_frozen_money, "field 'mXLVFrozenMoney'", XListView.class);
    target.mTVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.tv_frozen_money, "field 'mTVFrozenMoney'", TextView.class);
    target.mTVNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'mTVNoDate'", TextView.class);
    // The view is fetched untyped first because it serves both as a field and as a click source.
    // The description string names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_pick_start_time, "field 'mTvStartDate' and method 'onClick'");
    target.mTvStartDate = Utils.castView(view, R.id.tv_pick_start_time, "field 'mTvStartDate'", TextView.class);
    view2131689683 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the view to
    // target.onClick, so the target tells the views apart by the View argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_end_time, "field 'mTvEndDate' and method 'onClick'");
    target.mTvEndDate = Utils.castView(view, R.id.tv_pick_end_time, "field 'mTvEndDate'", TextView.class);
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_picker, "field 'mVPicker' and method 'onClick'");
    target.mVPicker = view;
    view2131689761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
    target.mVShadow = view;
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a click handler but no target field, so it is stored only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_picker_arrow, "method 'onClick'");
    view2131689966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The resources come from the source view's context, so the string array matches that view's
    // configuration.
    Resources res = source.getResources();
    target.mArrayType = res.getStringArray(R.array.picker_trade);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mXLVFrozenMoney = null;
    target.mTVFrozenMoney = null;
    target.mTVNoDate = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mVPicker = null;
    target.mVShadow = null;

    view2131689683.setOnClickListener(null);
    view2131689683 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689761.setOnClickListener(null);
    view2131689761 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689966.setOnClickListener(null);
    view2131689966 = null;

    // Clearing target last is what makes any later unbind fail the null check above.
    this.target = null;
  }
}
