/*
 * A single shared instance, created by init and fetched by get, holds the open camera and the
 * cached scan rectangles. openDriver opens the camera. Whenever the surface size changes, it
 * re-picks the preview size and drops the cached rectangles, which are rebuilt lazily on the next
 * request. startPreview must run before requestPreviewFrame or requestAutoFocus will do anything.
 * stopPreview and closeDriver detach the callbacks.
 */
package com.syvano.delivery.ctoc.ui.zxing.camera;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.syvano.delivery.ctoc.util.LogUtil;

import java.io.IOException;

/**
 * 扫码用的相机：打开/关闭 android.hardware.Camera，开始/停止预览，按需取一帧预览数据交给解码线程，
 * 并给出扫描框（屏幕坐标和预览帧坐标）。
 * <p>
 * 界面是竖屏：相机的预览帧是横向的（宽 > 高），解码前顺时针旋转 90 度，所以预览帧坐标里的扫描框
 * 以旋转后的帧为准（宽 = 预览高，高 = 预览宽）。
 * <p>
 * index 0（派件扫描）预览铺满屏幕；index 1（领件扫描）预览只占屏幕上半部分，下半部分是已扫列表。
 * 预览区域以 SurfaceView 的实际大小为准，拿不到时按 index 估算。
 */
public final class CameraManager {

    /**
     * Pixel bounds for the side of the scan square, applied after the 5/8 rule.
     */
    private static final int MIN_FRAME_SIDE = 120;
    private static final int MAX_FRAME_SIDE = 720;

    /**
     * Null until init runs; get returns it as is.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final CameraConfigurationManager configManager;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback;
    private int index;
    private Camera camera;
    /**
     * 预览区域（SurfaceView）的像素大小，竖屏：x 为宽，y 为高
     */
    private Point previewArea;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean initialized;
    private boolean previewing;

    /**
     * 每个扫码页面创建时调用；index 0 派件，1 领件。
     */
    public static void init(Application application, int index) {
        // Reuses the existing instance across pages and only updates index, so the camera and
        // cached rectangles carry over.
        if (cameraManager == null) {
            cameraManager = new CameraManager(application);
        }
        cameraManager.index = index;
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager();
        this.previewCallback = new PreviewCallback(configManager);
        this.autoFocusCallback = new AutoFocusCallback();
    }

    /**
     * 打开相机并把预览输出到 holder。相机已打开时只重新设置预览界面。
     *
     * @throws IOException 没有可用的相机，或无法设置预览界面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        Point area = findPreviewArea(holder);
        // Recomputes only when the surface size differs, such as when switching between a
        // full-screen and a half-screen page. The rectangles are dropped so they are rebuilt for
        // the new area.
        if (!initialized || !area.equals(previewArea)) {
            initialized = true;
            previewArea = area;
            framingRect = null;
            framingRectInPreview = null;
            configManager.initFromCameraParameters(camera, area);
        }
        // Applied on every call, including to a freshly opened camera whose parameters start from
        // its defaults.
        configManager.setDesiredCameraParameters(camera);
    }

    public void closeDriver() {
        if (camera != null) {
            // Detaches the frame callback before release so no frame is delivered for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // Clearing both handlers drops any frame or focus result still pending, so nothing is
            // posted after preview stops.
            previewCallback.setHandler(null, 0);
            autoFocusCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 取下一帧预览数据，作为 message(what, 宽, 高, data) 发给 handler（只取一帧）。
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            // One-shot: the camera delivers a single frame, and the caller must request again for
            // the next one.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 相机支持自动对焦时对焦一次，结束后发送 message 给 handler。
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing && configManager.isAutoFocus()) {
            autoFocusCallback.setHandler(handler, message);
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                LogUtil.e("autoFocus failed: " + e);
            }
        }
    }

    /**
     * 扫描框在预览区域（屏幕）中的位置：居中的正方形，边长为短边的 5/8。
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // Before any openDriver, it uses the estimated screen area without storing it in
            // previewArea.
            Point area = previewArea != null ? previewArea : findPreviewArea(null);
            // Example: a 1080x1920 area gives 1080*5/8 = 675, within 120..720, so the result is a
            // 675 px square at left 202, top 622.
            int side = Math.min(area.x, area.y) * 5 / 8;
            side = Math.max(MIN_FRAME_SIDE, Math.min(MAX_FRAME_SIDE, side));
            int left = (area.x - side) / 2;
            int top = (area.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 扫描框在旋转后的预览帧中的位置。
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Point cameraResolution = configManager.getCameraResolution();
            if (cameraResolution == null || previewArea == null) {
                // Null until openDriver has chosen a preview size; buildLuminanceSource then
                // returns null and the frame is skipped.
                return null;
            }
            Rect rect = new Rect(getFramingRect());
            // 旋转后帧宽 = cameraResolution.y，帧高 = cameraResolution.x
            rect.left = rect.left * cameraResolution.y / previewArea.x;
            rect.right = rect.right * cameraResolution.y / previewArea.x;
            rect.top = rect.top * cameraResolution.x / previewArea.y;
            rect.bottom = rect.bottom * cameraResolution.x / previewArea.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 从旋转后的一帧（只用亮度平面）截取扫描框内的部分。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // Clips the rectangle to the frame when it reaches past the given width or height.
        if (rect.right > width || rect.bottom > height) {
            rect = new Rect(Math.max(0, rect.left), Math.max(0, rect.top), Math.min(width, rect.right), Math.min(height, rect.bottom));
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point findPreviewArea(SurfaceHolder holder) {
        if (holder != null) {
            Rect frame = holder.getSurfaceFrame();
            if (frame != null && frame.width() > 0 && frame.height() > 0) {
                return new Point(frame.width(), frame.height());
            }
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        // Portrait estimate: the shorter screen side is the width, and index 1 uses half the
        // height, so 1080x2160 gives 1080x1080.
        return new Point(width, index == 1 ? height / 2 : height);
    }
}
