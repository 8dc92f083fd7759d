/*
 * Binds SiteActivity's list and search box. Row clicks are forwarded to target.onItemClick and
 * text changes to target.onTextChanged. unbind removes both listeners and clears the fields and
 * the target, throwing if it is called a second time.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class SiteActivity_ViewBinding<T extends SiteActivity> implements Unbinder {
    protected T target;

    private View view2131689890;
    private View view2131689676;
    /**
     * The watcher instance is kept because removeTextChangedListener needs the same object that
     * was added.
     */
    private TextWatcher view2131689676TextWatcher;

    @UiThread
    public SiteActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_sites, "field 'mLVSites' and method 'onItemClick'");
        target.mLVSites = Utils.castView(view, R.id.lv_sites, "field 'mLVSites'", ListView.class);
        view2131689890 = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mETSearch' and method 'onTextChanged'");
        target.mETSearch = Utils.castView(view, R.id.et_search, "field 'mETSearch'", EditText.class);
        view2131689676 = view;
        // Only onTextChanged forwards, while the before and after callbacks do nothing, so the
        // activity filters on every edit as it happens.
        view2131689676TextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(view2131689676TextWatcher);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLVSites = null;
        target.mETSearch = null;

        ((AdapterView<?>) view2131689890).setOnItemClickListener(null);
        view2131689890 = null;
        ((TextView) view2131689676).removeTextChangedListener(view2131689676TextWatcher);
        view2131689676TextWatcher = null;
        view2131689676 = null;

        this.target = null;
    }
}
