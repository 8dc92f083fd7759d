/*
 * Callback for search-box text: the changed text as a String, then the Editable after the edit.
 */
package com.syvano.delivery.ctoc.component;

import android.text.Editable;

/**
 * 标题栏搜索框文字变化监听
 */
public interface OnTextChangeListener {

    void onTextChanged(String text);

    void afterTextChanged(Editable editable);
}
