/*
 * Wires CompanyChooseActivity's company list field and its item-click handler to the view found in
 * the source view. Each tap is forwarded to the activity's onItemClick. unbind clears the field
 * and the listener, and throws IllegalStateException if called again after the bindings are gone.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class CompanyChooseActivity_ViewBinding<T extends CompanyChooseActivity> implements Unbinder {
  protected T target;

  /**
   * The list view is kept only so that unbind can remove its item-click listener.
   */
  private View view2131689682;

  @UiThread
  public CompanyChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lv_companies, "field 'mLVCompanies' and method 'onItemClick'");
    target.mLVCompanies = Utils.castView(view, R.id.lv_companies, "field 'mLVCompanies'", ListView.class);
    view2131689682 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here and does not touch
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVCompanies = null;

    ((AdapterView<?>) view2131689682).setOnItemClickListener(null);
    view2131689682 = null;

    this.target = null;
  }
}
