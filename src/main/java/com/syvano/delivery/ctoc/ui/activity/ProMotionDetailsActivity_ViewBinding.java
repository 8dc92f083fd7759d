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

/**
 * Binds ProMotionDetailsActivity's views, its type array and the four click handlers of its
 * {@code @OnClick}. Written by hand in the generated form, as no annotation processor runs.
 */
public class ProMotionDetailsActivity_ViewBinding<T extends ProMotionDetailsActivity> implements Unbinder {
  protected T target;

  private View view2131689683;

  private View view2131689684;

  private View view2131689764;

  private View view2131689966;

  @UiThread
  public ProMotionDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTVNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'mTVNoDate'", TextView.class);
    target.mXLVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.xlv_frozen_money, "field 'mXLVFrozenMoney'", XListView.class);
    target.mVPicker = Utils.findRequiredView(source, R.id.include_picker, "field 'mVPicker'");
    target.tvAmountValue = Utils.findRequiredViewAsType(source, R.id.tv_amount_value, "field 'tvAmountValue'", TextView.class);
    target.tvFrozenAmount = Utils.findRequiredViewAsType(source, R.id.tv_frozen_amount, "field 'tvFrozenAmount'", TextView.class);
    target.tvAvailableCashAmount = Utils.findRequiredViewAsType(source, R.id.tv_available_cash_amount, "field 'tvAvailableCashAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pick_start_time, "field 'mTvStartDate' and method 'onClick'");
    target.mTvStartDate = Utils.castView(view, R.id.tv_pick_start_time, "field 'mTvStartDate'", TextView.class);
    view2131689683 = view;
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
    view = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow' and method 'onClick'");
    target.mVShadow = view;
    view2131689764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_picker_arrow, "method 'onClick'");
    view2131689966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    Resources res = source.getResources();
    target.mArrayType = res.getStringArray(R.array.promotion_picker_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVNoDate = null;
    target.mXLVFrozenMoney = null;
    target.mVPicker = null;
    target.tvAmountValue = null;
    target.tvFrozenAmount = null;
    target.tvAvailableCashAmount = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mVShadow = null;

    view2131689683.setOnClickListener(null);
    view2131689683 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689966.setOnClickListener(null);
    view2131689966 = null;

    this.target = null;
  }
}
