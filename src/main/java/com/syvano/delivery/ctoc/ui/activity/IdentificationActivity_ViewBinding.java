/*
 * Wires IdentificationActivity's views and handlers to the layout. The constructor finds each
 * required view in source, casts it into the target's field, and attaches a TextWatcher or
 * DebouncingOnClickListener that forwards to onNameTextChanged, onIdNumTextChanged or onClick. The
 * view and watcher fields keep the exact objects that were registered, so unbind can detach those
 * listeners, null the target's fields and then drop the target, which makes a second unbind throw.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class IdentificationActivity_ViewBinding<T extends IdentificationActivity> implements Unbinder {
  /**
   * Null after unbind; unbind uses that as its sign that the bindings are already cleared.
   */
  protected T target;

  /**
   * Holds the et_name view so unbind can remove the watcher added to it.
   */
  private View view2131689767;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher view2131689767TextWatcher;

  /**
   * Holds the et_id_num view, paired with the watcher below.
   */
  private View view2131689769;

  private TextWatcher view2131689769TextWatcher;

  /**
   * Click-bound views are kept only so unbind can reset their listeners.
   */
  private View view2131689771;

  private View view2131689773;

  private View view2131689781;

  private View view2131689783;

  private View view2131689776;

  private View view2131689777;

  private View view2131689779;

  @UiThread
  public IdentificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mETName' and method 'onNameTextChanged'");
    target.mETName = Utils.castView(view, R.id.et_name, "field 'mETName'", EditText.class);
    view2131689767 = view;
    // Only onTextChanged is forwarded, with its four arguments unchanged; the before and after
    // callbacks do nothing.
    view2131689767TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689767TextWatcher);
    // Same pattern as et_name, forwarding to onIdNumTextChanged.
    view = Utils.findRequiredView(source, R.id.et_id_num, "field 'mETIDNum' and method 'onIdNumTextChanged'");
    target.mETIDNum = Utils.castView(view, R.id.et_id_num, "field 'mETIDNum'", EditText.class);
    view2131689769 = view;
    view2131689769TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdNumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689769TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_company, "field 'mETCompany' and method 'onClick'");
    target.mETCompany = Utils.castView(view, R.id.et_company, "field 'mETCompany'", TextView.class);
    view2131689771 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_site, "field 'mETSite' and method 'onClick'");
    target.mETSite = Utils.castView(view, R.id.et_site, "field 'mETSite'", TextView.class);
    view2131689773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound only as a field; with no listener attached, no view reference is needed for unbind.
    target.mIVPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo_container, "field 'mIVPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIVDelete' and method 'onClick'");
    target.mIVDelete = Utils.castView(view, R.id.iv_delete, "field 'mIVDelete'", ImageView.class);
    view2131689781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button shares the single onClick, which branches on the view id.
    view = Utils.findRequiredView(source, R.id.btn_identify, "field 'mBtnAuth' and method 'onClick'");
    target.mBtnAuth = Utils.castView(view, R.id.btn_identify, "field 'mBtnAuth'", Button.class);
    view2131689783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The group is bound as a field only; clicks are handled on its two buttons.
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rb_ziying, "field 'rbZiYing' and method 'onClick'");
    target.rbZiYing = Utils.castView(view, R.id.rb_ziying, "field 'rbZiYing'", RadioButton.class);
    view2131689776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_zhongbao, "field 'rbZhongBao' and method 'onClick'");
    target.rbZhongBao = Utils.castView(view, R.id.rb_zhongbao, "field 'rbZhongBao'", RadioButton.class);
    view2131689777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The upload-photo view has no field on the target; it exists here only to carry a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_upload_photo, "method 'onClick'");
    view2131689779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call once this.target has been set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every view field on the activity so it no longer refers to the layout.
    target.mETName = null;
    target.mETIDNum = null;
    target.mETCompany = null;
    target.mETSite = null;
    target.mIVPhoto = null;
    target.mIVDelete = null;
    target.mBtnAuth = null;
    target.rgType = null;
    target.rbZiYing = null;
    target.rbZhongBao = null;

    ((TextView)view2131689767).removeTextChangedListener(view2131689767TextWatcher);
    view2131689767TextWatcher = null;
    view2131689767 = null;
    ((TextView)view2131689769).removeTextChangedListener(view2131689769TextWatcher);
    view2131689769TextWatcher = null;
    view2131689769 = null;
    // Resetting the listener to null breaks the link from the view back to the target.
    view2131689771.setOnClickListener(null);
    view2131689771 = null;
    view2131689773.setOnClickListener(null);
    view2131689773 = null;
    view2131689781.setOnClickListener(null);
    view2131689781 = null;
    view2131689783.setOnClickListener(null);
    view2131689783 = null;
    view2131689776.setOnClickListener(null);
    view2131689776 = null;
    view2131689777.setOnClickListener(null);
    view2131689777 = null;
    view2131689779.setOnClickListener(null);
    view2131689779 = null;

    // Set last, so a repeated unbind fails at the guard above.
    this.target = null;
  }
}
