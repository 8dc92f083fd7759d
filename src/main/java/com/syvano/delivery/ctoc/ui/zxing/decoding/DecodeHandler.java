/*
 * Runs on the decode thread's looper and decodes one frame per MSG_DECODE. It rotates the
 * luminance plane to portrait, crops it to the scan frame through
 * CameraManager.buildLuminanceSource, and runs the reader configured with DecodeThread's hints.
 * Each frame ends with a reply to CaptureActivityHandler: a success carrying the result and a
 * thumbnail, or a failure. Either reply drives the request for the next frame. MSG_QUIT stops the
 * looper and so ends the thread.
 */
package com.syvano.delivery.ctoc.ui.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syvano.delivery.ctoc.ui.zxing.camera.CameraManager;
import com.syvano.delivery.ctoc.util.LogUtil;

import java.util.Map;

/**
 * 在解码线程中识别一帧预览数据（NV21，只用亮度平面）。
 */
final class DecodeHandler extends Handler {

    private final CaptureActivityHandler captureHandler;
    /**
     * One reader reused for every frame; it is reset after each attempt.
     */
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints) {
        this.captureHandler = captureHandler;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case CaptureActivityHandler.MSG_DECODE:
                // arg1 and arg2 carry the landscape width and height set by PreviewCallback.
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case CaptureActivityHandler.MSG_QUIT:
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    // Quitting the looper lets DecodeThread.run return, which is what
                    // quitSynchronously joins on.
                    looper.quit();
                }
                break;
        }
    }

    /**
     * 预览帧是横向的，页面是竖屏：先顺时针旋转 90 度，再截取扫描框识别。
     *
     * @param data   预览帧
     * @param width  预览帧宽
     * @param height 预览帧高
     */
    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        // Only width*height bytes are used, the leading luminance plane of the NV21 frame; the
        // chroma after it is ignored.
        byte[] rotatedData = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Clockwise rotation: source pixel (x, y) lands in row x, column height-1-y of a
                // frame height pixels wide. For a 4x2 frame, (0,0) goes to index 1 and (3,1) goes
                // to index 6.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // After rotation the frame is portrait, so width and height swap, matching the
        // rotated-frame coordinates of getFramingRectInPreview.
        int rotatedWidth = height;
        int rotatedHeight = width;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, rotatedWidth, rotatedHeight);
        // A null source means the scan frame is not known yet, and the frame is reported as
        // failed.
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // 这一帧中没有可识别的条码
            } finally {
                // Reset in finally so reader state from this frame never carries into the next,
                // whether or not it decoded.
                multiFormatReader.reset();
            }
        }

        if (rawResult != null) {
            LogUtil.d("Found barcode (" + (System.currentTimeMillis() - start) + " ms): " + rawResult.getText());
            Message message = Message.obtain(captureHandler, CaptureActivityHandler.MSG_DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, renderBitmap(source));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.MSG_DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * 扫描框内图像的灰度缩略图
     */
    private static Bitmap renderBitmap(PlanarYUVLuminanceSource source) {
        // A grey thumbnail of the cropped area, attached to the success message for the activity.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
