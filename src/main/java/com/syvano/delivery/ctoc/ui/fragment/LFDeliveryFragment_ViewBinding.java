/*
 * Connects an LFDeliveryFragment to its inflated layout. The constructor looks up the delivery
 * list and the no-data image by id, assigns them to the fragment, and sends list row clicks to the
 * fragment's onItemClick. unbind reverses each of these steps and nulls target, so a second call
 * throws.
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

public class LFDeliveryFragment_ViewBinding<T extends LFDeliveryFragment> implements Unbinder {
    protected T target;

    private View lvDeliveryView;

    @UiThread
    public LFDeliveryFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lv_delivery, "field 'mLVDelivery' and method 'onItemClick'");
        target.mLVDelivery = Utils.castView(view, R.id.lv_delivery, "field 'mLVDelivery'", XListView.class);
        // Keeping the view lets unbind remove the listener even after the fragment's own field has
        // been cleared.
        lvDeliveryView = view;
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

        target.mLVDelivery = null;
        target.mNoData = null;

        ((AdapterView<?>) lvDeliveryView).setOnItemClickListener(null);
        lvDeliveryView = null;

        this.target = null;
    }
}
