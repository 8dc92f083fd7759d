/*
 * Binds the collect-confirmation screen's views to fields of the target activity and routes clicks
 * on the upload-photo image, the delete image and the complete button to the target's single
 * onClick(View), which tells them apart by the clicked view. The constructor does every lookup at
 * once and also copies one string resource into the target. unbind reverses that work by nulling
 * every bound field and detaching the three listeners, and may run only once per binding.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class LFConfirmCollectActivity_ViewBinding<T extends LFConfirmCollectActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept in its own field so that unbind can remove the listener it was
   * given.
   */
  private View view2131755209;

  private View view2131755212;

  private View view2131755361;

  @UiThread
  public LFConfirmCollectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, makes the lookup throw with the quoted description
    // naming the field, so the layout must contain every id used here.
    target.pickupRecycler = Utils.findRequiredViewAsType(source, R.id.pickup_recycler, "field 'pickupRecycler'", RecyclerView.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvOrigin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'tvOrigin'", TextView.class);
    target.tvTerminus = Utils.findRequiredViewAsType(source, R.id.tv_terminus, "field 'tvTerminus'", TextView.class);
    target.tvTerminusType = Utils.findRequiredViewAsType(source, R.id.tv_terminus_type, "field 'tvTerminusType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_upload_photo, "field 'ivUploadPhoto' and method 'onClick'");
    target.ivUploadPhoto = Utils.castView(view, R.id.iv_upload_photo, "field 'ivUploadPhoto'", ImageView.class);
    view2131755212 = view;
    // The debouncing listener drops a click that arrives while an earlier click from any of these
    // views is still being handled, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131755209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
    target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
    view2131755361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    Resources res = source.getResources();
    // Resolved once at bind time and stored on the target as a plain string.
    target.mStrOrderNumber = res.getString(R.string.text_order_number);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pickupRecycler = null;
    target.tvGoodsNum = null;
    target.tvOrderNumber = null;
    target.tvOrigin = null;
    target.tvTerminus = null;
    target.tvTerminusType = null;
    target.ivUploadPhoto = null;
    target.ivDelete = null;
    target.btnComplete = null;

    // Detaching the listeners drops the anonymous classes' reference to the target, so the views
    // no longer keep the activity reachable.
    view2131755212.setOnClickListener(null);
    view2131755212 = null;
    view2131755209.setOnClickListener(null);
    view2131755209 = null;
    view2131755361.setOnClickListener(null);
    view2131755361 = null;

    this.target = null;
  }
}
