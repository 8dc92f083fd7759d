package com.syvano.delivery.ctoc.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter whose last item is a placeholder ("请选择原因"): the spinner can show it as the
 * selected item, but the drop-down list leaves it out.
 */
public class SipleArrayAdapter extends ArrayAdapter<String> {

    public SipleArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        // 最后一项是提示语，不在下拉列表中显示
        return super.getCount() - 1;
    }
}
