/*
 * Binds TakeMoneyManageActivity's views, its history list's item clicks and two string arrays by
 * resource id, and clears them again in unbind. The constructor writes the views and arrays into
 * the activity's fields and routes item clicks on the history list to target.onItemClick. unbind
 * nulls those view fields, removes the click listener and drops the target, so it must run only
 * once per binding.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

/**
 * 提现管理
 */
public class TakeMoneyManageActivity_ViewBinding<T extends TakeMoneyManageActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the history list so unbind can still remove its click listener after the activity's own
   * field has been set to null.
   */
  private View xlvHistoryView;

  @UiThread
  public TakeMoneyManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.xlv_history, "field 'mXLVHistory' and method 'onItemClick'");
    target.mXLVHistory = Utils.castView(view, R.id.xlv_history, "field 'mXLVHistory'", XListView.class);
    xlvHistoryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mTVNoDate = Utils.findRequiredViewAsType(source, R.id.tv_no_date, "field 'mTVNoDate'", TextView.class);
    target.mTVMonry = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTVMonry'", TextView.class);
    target.mVShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
    target.mVStatusPicker = Utils.findRequiredView(source, R.id.include_status_picker, "field 'mVStatusPicker'");
    target.mVOrderPicker = Utils.findRequiredView(source, R.id.include_order_picker, "field 'mVOrderPicker'");
    // The status and order picker labels are read once here and are not cleared by unbind.
    Resources res = source.getResources();
    target.mArrayStatus = res.getStringArray(R.array.picker_status);
    target.mArrayOrder = res.getStringArray(R.array.picker_order);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXLVHistory = null;
    target.mTVNoDate = null;
    target.mTVMonry = null;
    target.mVShadow = null;
    target.mVStatusPicker = null;
    target.mVOrderPicker = null;

    ((AdapterView<?>) xlvHistoryView).setOnItemClickListener(null);
    xlvHistoryView = null;

    this.target = null;
  }
}
