/*
 * Turns each finished focus into a message delayed by 1.5 seconds, so focusing repeats while a
 * handler keeps re-requesting it. The handler is dropped after one send, so each request yields at
 * most one message.
 */
package com.syvano.delivery.ctoc.ui.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦结束后隔一段时间通知 handler 再次对焦。
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    synchronized void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTO_FOCUS_INTERVAL_MS);
            // Cleared so a repeated callback cannot post twice; the next requestAutoFocus sets it
            // again.
            autoFocusHandler = null;
        }
    }
}
