/*
 * Runs the scan loop on the main thread as a small state machine. In PREVIEW it keeps one frame
 * request outstanding with the decode thread and re-arms auto focus each time focus finishes. A
 * successful decode moves to SUCCESS and reports to the activity, and restartPreviewAndDecode
 * returns to PREVIEW. quitSynchronously moves to DONE, after which late results are ignored.
 */
package com.syvano.delivery.ctoc.ui.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.syvano.delivery.ctoc.ui.activity.ScanActivity;
import com.syvano.delivery.ctoc.ui.zxing.camera.CameraManager;
import com.syvano.delivery.ctoc.ui.zxing.view.ViewfinderView;

import java.util.Vector;

/**
 * 扫码页面的主线程 handler：开始预览后把预览帧交给解码线程，解码失败就再取一帧，
 * 成功后停下并把结果交给 ScanActivity.handleDecode；restartPreviewAndDecode 重新开始。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared with DecodeHandler; they must all differ so both switches can tell them
     * apart.
     */
    static final int MSG_DECODE = 0x5C01;
    static final int MSG_QUIT = 0x5C02;
    static final int MSG_DECODE_SUCCEEDED = 0x5C03;
    static final int MSG_DECODE_FAILED = 0x5C04;
    private static final int MSG_AUTO_FOCUS = 0x5C05;

    private final ScanActivity activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result until a restart, and DONE
     * once quitting; every message below checks it.
     */
    private State state;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    /**
     * 相机已打开时创建：启动解码线程并开始预览、解码。
     *
     * @param decodeFormats 为空时识别常用的一维码和二维码
     * @param characterSet  为空时由 ZXing 自行判断
     */
    public CaptureActivityHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        final ViewfinderView viewfinderView = activity.getViewfinderView();
        ResultPointCallback resultPointCallback = new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                if (viewfinderView != null) {
                    viewfinderView.addPossibleResultPoint(point);
                }
            }
        };
        decodeThread = new DecodeThread(this, decodeFormats, characterSet, resultPointCallback);
        decodeThread.start();
        // Starts in SUCCESS so the restartPreviewAndDecode call below passes its check and
        // requests the first frame and focus.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_AUTO_FOCUS:
                // Sent by AutoFocusCallback after its delay; focus is re-requested only while
                // decoding, so the loop stops on success or quit.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
                }
                break;
            case MSG_DECODE_SUCCEEDED:
                // A result that arrives after quitSynchronously is dropped instead of reaching a
                // paused activity.
                if (state == State.DONE) {
                    break;
                }
                // Leaving PREVIEW turns pending failure and focus messages into no-ops, so
                // scanning pauses until restartPreviewAndDecode.
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case MSG_DECODE_FAILED:
                // 这一帧没有识别出条码，继续取下一帧
                if (state == State.PREVIEW) {
                    CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
                }
                break;
        }
    }

    /**
     * 停止预览并结束解码线程（页面 onPause 时调用）。
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Asks the decode looper to quit, then waits at most 500 ms for the thread to end; a
        // timeout or interrupt just continues.
        Message.obtain(decodeThread.getHandler(), MSG_QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops replies already queued from the decode thread so none are handled after quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_AUTO_FOCUS);
    }

    /**
     * 识别成功后重新开始预览和解码；正在解码时不做任何事。
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // startPreview does nothing when preview is already running, so this call is harmless
            // right after the constructor's own start.
            CameraManager.get().startPreview();
            // getHandler blocks until the decode thread has created its handler, so the first
            // request may wait briefly for the thread started in the constructor.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), MSG_DECODE);
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
