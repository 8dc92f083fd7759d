/*
 * Connects FrozenMoneyActivity's view fields, click handling and type labels to a root view, and
 * undoes this in unbind. The constructor finds each required view by id and assigns it to the
 * activity's field. It gives the four clickable views a debouncing listener that forwards to
 * target.onClick, and keeps those views so unbind can remove the listeners. unbind nulls the bound
 * view fields, the listeners and finally target, so a second call throws IllegalStateException.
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

public class FrozenMoneyActivity_ViewBinding<T extends FrozenMoneyActivity> implements Unbinder {
  protected T target;

  private View startTimeClickView;

  private View endTimeClickView;

  private View pickerClickView;

  private View arrowClickView;

  @UiThread
  public FrozenMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of the wrong type, with a message naming the
    // field it was meant for.
    target.mXLVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.xlv_frozen_money, "field 'mXLVFrozenMoney'", XListView.class);
    target.mTVFrozenMoney = Utils.findRequiredViewAsType(source, R.id.tv_frozen_money, "field 'mTVFrozenMoney'", TextView.class);
    target.mTVNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'mTVNoDate'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_pick_start_time, "field 'mTvStartDate' and method 'onClick'");
    target.mTvStartDate = Utils.castView(view, R.id.tv_pick_start_time, "field 'mTvStartDate'", TextView.class);
    startTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pick_end_time, "field 'mTvEndDate' and method 'onClick'");
    target.mTvEndDate = Utils.castView(view, R.id.tv_pick_end_time, "field 'mTvEndDate'", TextView.class);
    endTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.include_picker, "field 'mVPicker' and method 'onClick'");
    target.mVPicker = view;
    pickerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
    // The arrow has no field, only its click handler.
    view = Utils.findRequiredView(source, R.id.iv_picker_arrow, "method 'onClick'");
    arrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The type labels are read once here, from the source view's resources.
    Resources res = source.getResources();
    target.mArrayType = res.getStringArray(R.array.picker_type);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXLVFrozenMoney = null;
    target.mTVFrozenMoney = null;
    target.mTVNoDate = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mVPicker = null;
    target.mVShadow = null;

    // Each stored clickable view loses its listener before its reference is dropped.
    startTimeClickView.setOnClickListener(null);
    startTimeClickView = null;
    endTimeClickView.setOnClickListener(null);
    endTimeClickView = null;
    pickerClickView.setOnClickListener(null);
    pickerClickView = null;
    arrowClickView.setOnClickListener(null);
    arrowClickView = null;

    this.target = null;
  }
}
