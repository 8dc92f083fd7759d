package com.syvano.delivery.ctoc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以自定义View为内容的对话框，内容由调用方setContentView
 */
public class CleanCacheDialog extends Dialog {

    public CleanCacheDialog(Context context, View view, int theme) {
        super(context, theme);
    }
}
