/*
 * Stores the application context in a static field when the process starts, for code that has no
 * activity at hand.
 */
package com.syvano.delivery.ctoc;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局Context供SPUtil、ToastUtil等工具类使用
 */
public class App extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getAppContext() {
        // Null until onCreate has run.
        return sContext;
    }
}
