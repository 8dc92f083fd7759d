/*
 * Looks up the fragment's list and empty-state image in the inflated view, stores them in its
 * fields, and forwards list item clicks to the fragment's onItemClick. unbind undoes all of this.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class WFCollectFragment_ViewBinding<T extends WFCollectFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the field is cleared.
   */
  private View lvCollectView;

  @UiThread
  public WFCollectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The message names the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.lv_collect, "field 'mLVCollect' and method 'onItemClick'");
    target.mLVCollect = Utils.castView(view, R.id.lv_collect, "field 'mLVCollect'", XListView.class);
    lvCollectView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVCollect = null;
    target.mNoData = null;

    ((AdapterView<?>) lvCollectView).setOnItemClickListener(null);
    lvCollectView = null;

    this.target = null;
  }
}
