/*
 * Connects WFDeliveryFragment to its layout. The constructor finds each required view in source
 * and assigns it to the fragment's field. It also attaches listeners that forward list item clicks
 * to onItemClick, and clicks on the select-all box and the take button to onClick. The three
 * clickable views are kept so that unbind can remove their listeners. unbind also nulls the
 * fragment's fields and may be called only once.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

public class WFDeliveryFragment_ViewBinding<T extends WFDeliveryFragment> implements Unbinder {
  protected T target;

  private View view2131689955;

  private View view2131689958;

  private View view2131689959;

  @UiThread
  public WFDeliveryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.lv_delivery, "field 'mLVDelivery' and method 'onItemClick'");
    target.mLVDelivery = Utils.castView(view, R.id.lv_delivery, "field 'mLVDelivery'", XListView.class);
    view2131689955 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cb_select_all, "field 'mCBSelectAll' and method 'onClick'");
    target.mCBSelectAll = Utils.castView(view, R.id.cb_select_all, "field 'mCBSelectAll'", CheckBox.class);
    view2131689958 = view;
    // DebouncingOnClickListener ignores a click that follows another before it re-enables, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take, "field 'mBtnTake' and method 'onClick'");
    target.mBtnTake = Utils.castView(view, R.id.btn_take, "field 'mBtnTake'", Button.class);
    view2131689959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRLFetch = Utils.findRequiredViewAsType(source, R.id.rl_fetch, "field 'mRLFetch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLVDelivery = null;
    target.mNoData = null;
    target.mCBSelectAll = null;
    target.mBtnTake = null;
    target.mRLFetch = null;

    ((AdapterView<?>) view2131689955).setOnItemClickListener(null);
    view2131689955 = null;
    // Removes the listeners from the stored views so they stop holding the fragment.
    view2131689958.setOnClickListener(null);
    view2131689958 = null;
    view2131689959.setOnClickListener(null);
    view2131689959 = null;

    this.target = null;
  }
}
