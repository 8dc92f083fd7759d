package com.syvano.delivery.ctoc.ui.widget;

import android.app.Activity;

/**
 * 上传图片时的加载对话框，可点返回取消
 */
public class CustomProgressBar2 extends CustomProgressBar {

    public CustomProgressBar2(Activity activity) {
        super(activity);
        setCancelable(true);
    }
}
