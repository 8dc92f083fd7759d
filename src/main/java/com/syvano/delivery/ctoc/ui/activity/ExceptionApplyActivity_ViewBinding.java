/*
 * Butter Knife binding for ExceptionApplyActivity: the constructor finds the recycler view and the
 * goods-count view in the source view and assigns them to the target's fields, and unbind sets
 * those fields back to null.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ExceptionApplyActivity_ViewBinding<T extends ExceptionApplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExceptionApplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.exceptionRecycler = Utils.findRequiredViewAsType(source, R.id.exception_recycler, "field 'exceptionRecycler'", RecyclerView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exceptionRecycler = null;
    target.tvGoodsNum = null;

    this.target = null;
  }
}
