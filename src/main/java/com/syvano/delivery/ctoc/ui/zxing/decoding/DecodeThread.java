/*
 * Owns the decode hints and a dedicated looper thread. The constructor builds hints from the
 * requested formats, character set and point callback. run prepares the looper and creates the
 * DecodeHandler before releasing the latch. So getHandler, called from the main thread, blocks
 * until a usable handler exists.
 */
package com.syvano.delivery.ctoc.ui.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：自带 Looper，DecodeHandler 在这里逐帧解码。
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivityHandler captureHandler;
    private final Map<DecodeHintType, Object> hints;
    /**
     * Counted down once in run; getHandler waits on it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivityHandler captureHandler, Vector<BarcodeFormat> decodeFormats,
                 String characterSet, ResultPointCallback resultPointCallback) {
        super("zxing-decode");
        this.captureHandler = captureHandler;
        hints = new EnumMap<>(DecodeHintType.class);
        Set<BarcodeFormat> formats;
        // A null or empty request falls back to the default set below; EnumSet.copyOf would throw
        // on an empty non-EnumSet collection.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // 快递单常用的一维码，以及二维码
            formats = EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODABAR, BarcodeFormat.ITF, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX);
        } else {
            formats = EnumSet.copyOf(decodeFormats);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            // Lets the reader report candidate points, which CaptureActivityHandler forwards to
            // the viewfinder.
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    /**
     * 等到线程的 Looper 准备好后返回它的 handler。
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(captureHandler, hints);
        // Counted down only after the handler is assigned, so a released waiter sees it.
        handlerInitLatch.countDown();
        // Blocks here handling messages until DecodeHandler quits the looper on MSG_QUIT.
        Looper.loop();
    }
}
