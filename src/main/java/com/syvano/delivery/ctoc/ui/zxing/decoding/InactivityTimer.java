/*
 * Closes the given activity after five minutes without a call to onActivity. The constructor arms
 * a delayed finish on a main-thread Handler, onActivity re-arms it and shutdown cancels it.
 */
package com.syvano.delivery.ctoc.ui.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页面一段时间（5 分钟）没有识别到条码时关闭页面，以免相机一直开着耗电。
 * 每次识别到条码调用 onActivity 重新计时；页面销毁时调用 shutdown。
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    public void onActivity() {
        // Removing the pending task first keeps at most one finish queued, so the five minutes
        // always count from the latest call.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
