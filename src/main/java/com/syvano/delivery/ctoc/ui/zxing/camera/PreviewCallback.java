/*
 * Hands one preview frame to the handler that CameraManager.requestPreviewFrame registered, then
 * forgets the handler so later frames are dropped until the next request. The preview width and
 * height from the shared CameraConfigurationManager go out as arg1 and arg2.
 */
package com.syvano.delivery.ctoc.ui.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 把一帧预览数据转交给请求它的 handler（每次请求只转交一帧）。
 */
final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager) {
        this.configManager = configManager;
    }

    synchronized void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler;
        int what;
        // The handler is read and cleared under the same lock that setHandler uses, so a frame
        // racing with stopPreview either sends once or not at all.
        synchronized (this) {
            handler = previewHandler;
            what = previewMessage;
            previewHandler = null;
        }
        Point cameraResolution = configManager.getCameraResolution();
        if (handler != null && cameraResolution != null && data != null) {
            // Width and height are the unrotated landscape size; DecodeHandler rotates the frame
            // using them.
            Message.obtain(handler, what, cameraResolution.x, cameraResolution.y, data).sendToTarget();
        }
    }
}
