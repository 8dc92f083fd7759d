/*
 * Picks the preview size and focus mode once per preview area, then applies them each time the
 * camera is configured. initFromCameraParameters must run before setDesiredCameraParameters, which
 * reads the chosen size.
 */
package com.syvano.delivery.ctoc.ui.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 选择预览尺寸并设置相机参数（竖屏显示，预览帧为横向）。
 */
final class CameraConfigurationManager {

    private Point cameraResolution;
    private boolean autoFocus;

    /**
     * 从相机支持的预览尺寸中选出与预览区域（换成横向后）最接近的一个。
     */
    void initFromCameraParameters(Camera camera, Point previewArea) {
        Camera.Parameters parameters = camera.getParameters();
        int longSide = Math.max(previewArea.x, previewArea.y);
        int shortSide = Math.min(previewArea.x, previewArea.y);
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Scores each size by the sum of its width and height gaps against the area laid
                // landscape. For example, a 1080x1920 area becomes 1920x1080, so 1920x1080 scores
                // 0 and 1280x720 scores 640+360 = 1000.
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                // Strict less-than keeps the earlier of two equally close sizes.
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best == null) {
            // Falls back to the camera's current preview size when it reports no supported sizes.
            best = parameters.getPreviewSize();
        }
        cameraResolution = new Point(best.width, best.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Auto focus is used only when the camera lists that mode; otherwise
        // CameraManager.requestAutoFocus does nothing.
        autoFocus = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // cameraResolution is null until initFromCameraParameters has run, so calling this first
        // throws.
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        if (autoFocus) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // 竖屏
        camera.setDisplayOrientation(90);
    }

    /**
     * 预览帧尺寸（横向，x 为宽）
     */
    Point getCameraResolution() {
        return cameraResolution;
    }

    boolean isAutoFocus() {
        return autoFocus;
    }
}
