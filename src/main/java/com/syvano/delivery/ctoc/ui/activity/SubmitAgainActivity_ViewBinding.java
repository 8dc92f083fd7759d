/*
 * Finds the submit button in the source view and sends its clicks to SubmitAgainActivity.onClick
 * through a debounced listener. unbind removes that listener and drops the target, and a second
 * call throws IllegalStateException.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class SubmitAgainActivity_ViewBinding<T extends SubmitAgainActivity> implements Unbinder {
    protected T target;

    private View btnSubmitView;

    @UiThread
    public SubmitAgainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no btn_submit; the description text names the onClick method in
        // that error.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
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
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        this.target = null;
    }
}
