/*
 * Connects an LFCollectFragment to its inflated layout. The constructor looks up the list and the
 * no-data image by id, stores them in the fragment's fields, and forwards list row clicks to the
 * fragment's onItemClick. unbind undoes each of these steps. It works only once, because it nulls
 * target and a second call throws.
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

public class LFCollectFragment_ViewBinding<T extends LFCollectFragment> implements Unbinder {
    protected T target;

    private View lvCollectView;

    @UiThread
    public LFCollectFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_collect, "field 'mLVCollect' and method 'onItemClick'");
        target.mLVCollect = Utils.castView(view, R.id.lv_collect, "field 'mLVCollect'", XListView.class);
        // The list view is also kept here so that unbind can remove the click listener after it
        // has nulled the fragment's field.
        lvCollectView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLVCollect = null;
        target.mNoData = null;

        ((AdapterView<?>) lvCollectView).setOnItemClickListener(null);
        lvCollectView = null;

        this.target = null;
    }
}
