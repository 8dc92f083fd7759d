/*
 * Wires CityChooseActivity's annotated fields and handlers to views found in the source view. The
 * location label gets a debounced click listener that calls onClick, and the city list gets an
 * item-click listener that calls onItemClick. The side bar is only assigned to its field, and the
 * search box gets a TextWatcher that forwards only onTextChanged. The views and the watcher are
 * kept in fields so that unbind can detach the listeners and clear the activity's fields. Calling
 * unbind a second time throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.SideBar;
import com.syvano.wxkd.courier.R;

public class CityChooseActivity_ViewBinding<T extends CityChooseActivity> implements Unbinder {
  protected T target;

  /**
   * Views kept only so that unbind can remove the listeners attached to them.
   */
  private View view2131689679;

  private View view2131689680;

  private View view2131689676;

  /**
   * The same watcher instance must be kept, because removeTextChangedListener only removes the
   * exact object that was added.
   */
  private TextWatcher view2131689676TW;

  @UiThread
  public CityChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_location_city_value, "field 'mTVLocation' and method 'onClick'");
    target.mTVLocation = Utils.castView(view, R.id.tv_location_city_value, "field 'mTVLocation'", TextView.class);
    view2131689679 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not start SiteActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lv_cities, "field 'mLVCities' and method 'onItemClick'");
    target.mLVCities = Utils.castView(view, R.id.lv_cities, "field 'mLVCities'", ListView.class);
    view2131689680 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mSBNav = Utils.findRequiredViewAsType(source, R.id.sb_nav, "field 'mSBNav'", SideBar.class);
    // The search box has no field on the activity; it is looked up only so that its text changes
    // can be routed to onTextChanged.
    view = Utils.findRequiredView(source, R.id.et_search, "method 'onTextChanged'");
    view2131689676 = view;
    view2131689676TW = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689676TW);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVLocation = null;
    target.mLVCities = null;
    target.mSBNav = null;

    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    ((AdapterView<?>) view2131689680).setOnItemClickListener(null);
    view2131689680 = null;
    ((TextView) view2131689676).removeTextChangedListener(view2131689676TW);
    view2131689676TW = null;
    view2131689676 = null;

    this.target = null;
  }
}
