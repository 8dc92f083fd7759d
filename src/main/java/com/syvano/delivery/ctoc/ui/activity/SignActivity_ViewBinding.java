/*
 * Connects SignActivity to its inflated layout. The constructor looks up each required view by id,
 * casts it into the matching field of the target, and hooks click listeners that forward to
 * target.onClick. It also reads three label strings from the view's resources. unbind reverses
 * this by nulling the fields, detaching the listeners and dropping the target; a second call
 * throws.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

/**
 * The type parameter lets the binding serve SignActivity or a subclass, writing straight into its
 * package-visible fields.
 */
public class SignActivity_ViewBinding<T extends SignActivity> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is held here only so unbind can remove its listener after the target's
     * fields have been nulled.
     */
    private View view2131689781;
    private View view2131689704;
    private View view2131689888;
    private View view2131689887;
    private View view2131689793;

    @UiThread
    public SignActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type, naming
        // the field in the message, so a layout change fails at bind time.
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'tvExpressNo'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_other_sign, "field 'btnOtherSign' and method 'onClick'");
        target.btnOtherSign = Utils.castView(view, R.id.btn_other_sign, "field 'btnOtherSign'", Button.class);
        view2131689887 = view;
        // DebouncingOnClickListener filters rapid repeat clicks before passing the view to
        // target.onClick, where a switch on its id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_itself_sign, "field 'btnItselfSign' and method 'onClick'");
        target.btnItselfSign = Utils.castView(view, R.id.btn_itself_sign, "field 'btnItselfSign'", Button.class);
        view2131689888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_upload_photo, "field 'ivUploadPhoto' and method 'onClick'");
        target.ivUploadPhoto = Utils.castView(view, R.id.iv_upload_photo, "field 'ivUploadPhoto'", ImageView.class);
        view2131689793 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        view2131689781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_complete, "field 'btnComplete' and method 'onClick'");
        target.btnComplete = Utils.castView(view, R.id.btn_complete, "field 'btnComplete'", Button.class);
        view2131689704 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edDaiqian = Utils.findRequiredViewAsType(source, R.id.edit_daiqian, "field 'edDaiqian'", EditText.class);
        // The strings come from the source view's resources and fill the @BindString fields that
        // the activity reads in onInitData.
        Resources res = source.getResources();
        target.mStrOrderNo = res.getString(R.string.text_order_number);
        target.mStrExpressNo = res.getString(R.string.text_express_no);
        target.mStrAddress = res.getString(R.string.text_address);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run; the exception stops a second pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvOrderNo = null;
        target.tvExpressNo = null;
        target.tvAddress = null;
        target.btnOtherSign = null;
        target.btnItselfSign = null;
        target.ivUploadPhoto = null;
        target.ivDelete = null;
        target.btnComplete = null;
        target.edDaiqian = null;

        // Listeners are cleared through the stored views, because the target's fields are already
        // null at this point.
        view2131689887.setOnClickListener(null);
        view2131689887 = null;
        view2131689888.setOnClickListener(null);
        view2131689888 = null;
        view2131689793.setOnClickListener(null);
        view2131689793 = null;
        view2131689781.setOnClickListener(null);
        view2131689781 = null;
        view2131689704.setOnClickListener(null);
        view2131689704 = null;

        this.target = null;
    }
}
