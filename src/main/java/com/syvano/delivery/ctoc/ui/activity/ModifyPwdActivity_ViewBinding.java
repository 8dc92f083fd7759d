/*
 * Connects ModifyPwdActivity to its layout. The constructor looks up the three password fields and
 * the complete button in source and assigns them to the target's fields. It attaches a TextWatcher
 * to each field that forwards the new text to the matching handler, and a debounced click listener
 * on the button that calls onClick. Each view and watcher is kept in its own field, so unbind can
 * detach exactly the listeners it added, null the target's view fields and drop the target. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class ModifyPwdActivity_ViewBinding<T extends ModifyPwdActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Old-password field, kept with its watcher so unbind can remove that same watcher instance.
   */
  private View view2131689825;

  private TextWatcher view2131689825TextWatcher;

  private View view2131689826;

  private TextWatcher view2131689826TextWatcher;

  private View view2131689827;

  private TextWatcher view2131689827TextWatcher;

  private View view2131689704;

  @UiThread
  public ModifyPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.et_old_pwd, "field 'mETOldPwd' and method 'onOldPwdTextChanged'");
    target.mETOldPwd = Utils.castView(view, R.id.et_old_pwd, "field 'mETOldPwd'", EditText.class);
    view2131689825 = view;
    // Only onTextChanged forwards anything, passing the whole current text; the other two
    // callbacks do nothing.
    view2131689825TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onOldPwdTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689825TextWatcher);
    // Same pattern for the new-password field, forwarding to onNewPwdTextChanged.
    view = Utils.findRequiredView(source, R.id.et_new_pwd, "field 'mETNewPwd' and method 'onNewPwdTextChanged'");
    target.mETNewPwd = Utils.castView(view, R.id.et_new_pwd, "field 'mETNewPwd'", EditText.class);
    view2131689826 = view;
    view2131689826TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPwdTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689826TextWatcher);
    // Same pattern for the repeated field, forwarding to onNewPwdAgainTextChanged.
    view = Utils.findRequiredView(source, R.id.et_new_pwd_again, "field 'mETNewPwdAgain' and method 'onNewPwdAgainTextChanged'");
    target.mETNewPwdAgain = Utils.castView(view, R.id.et_new_pwd_again, "field 'mETNewPwdAgain'", EditText.class);
    view2131689827 = view;
    view2131689827TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPwdAgainTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131689827TextWatcher);
    // The button gets a DebouncingOnClickListener, which drops quick repeated clicks, so a double
    // tap reaches onClick only once.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    view2131689704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and the field clearing work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields stops the activity from keeping references to the views after unbind.
    target.mETOldPwd = null;
    target.mETNewPwd = null;
    target.mETNewPwdAgain = null;
    target.mBtnComplete = null;

    ((TextView) view2131689825).removeTextChangedListener(view2131689825TextWatcher);
    // The watcher has already been removed from its field, so both references can be dropped.
    view2131689825TextWatcher = null;
    view2131689825 = null;
    ((TextView) view2131689826).removeTextChangedListener(view2131689826TextWatcher);
    view2131689826TextWatcher = null;
    view2131689826 = null;
    ((TextView) view2131689827).removeTextChangedListener(view2131689827TextWatcher);
    view2131689827TextWatcher = null;
    view2131689827 = null;
    // Removing the click listener breaks the link from the button back to the target.
    view2131689704.setOnClickListener(null);
    view2131689704 = null;

    // Marks the binding as cleared; a later unbind call hits the exception above.
    this.target = null;
  }
}
