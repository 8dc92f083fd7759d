/*
 * Copies the list view, the no-data image and the search box from the layout into the target
 * activity's fields when constructed, and sets those three fields back to null on unbind. No click
 * handlers are attached here, so unbinding only clears fields and marks the binding used.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class LocationDeliveryActivity_ViewBinding<T extends LocationDeliveryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocationDeliveryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mXLVOrder = Utils.findRequiredViewAsType(source, R.id.xlv_location_order, "field 'mXLVOrder'", XListView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'ivNoData'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXLVOrder = null;
    target.ivNoData = null;
    target.etSearch = null;

    this.target = null;
  }
}
