/*
 * Draws the scanning overlay over the camera preview: a dimmed mask around the framing rectangle,
 * corner brackets, a scan line stepping downward, and dots for candidate points. onDraw reads the
 * rectangle from CameraManager each time, draws nothing while it is missing, and schedules its own
 * next redraw 30 ms later. The decode thread adds points through addPossibleResultPoint, and
 * onDraw consumes them, both under the list's own lock. drawViewfinder empties the list and sends
 * the line back to the top.
 */
package com.syvano.delivery.ctoc.ui.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.syvano.delivery.ctoc.ui.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的取景框：扫描框外半透明遮罩、框的四角、上下移动的扫描线，以及解码时发现的可能的定位点。
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF008AF1;
    private static final int POINT_COLOR = 0xC0FFBD21;
    private static final int MAX_POINTS = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();
    private final float density;
    /**
     * -1 lies above any frame top, so the next draw resets the line to the frame's top edge.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.get();
        Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setColor(MASK_COLOR);
        // Four rectangles cover everything outside the frame: full-width bands above and below it,
        // and side strips only as tall as the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Sizes are dp multiplied by density; at density 2 each bracket arm is 32 px long and 6 px
        // thick.
        int corner = (int) (16 * density);
        int thick = (int) (3 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // 扫描线
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - thick) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += Math.max(1, (int) (2 * density));
        }
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + Math.max(1, thick / 2), paint);

        // 可能的定位点（预览帧坐标，粗略换算到扫描框内）
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        if (previewFrame != null && previewFrame.width() > 0 && previewFrame.height() > 0) {
            // Points arrive in preview-frame coordinates, so each axis is scaled by frame size
            // over preview size; e.g. a 600 px frame over a 300 px preview doubles every x.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();
            paint.setColor(POINT_COLOR);
            synchronized (possibleResultPoints) {
                for (ResultPoint point : possibleResultPoints) {
                    canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 3 * density, paint);
                }
                // Clearing after drawing means each batch of points shows for a single frame.
                possibleResultPoints.clear();
            }
        }

        // Keeps the animation running at roughly 33 redraws a second for the frame area.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新开始扫描时调用，清掉旧的定位点并重画。
     */
    public void drawViewfinder() {
        synchronized (possibleResultPoints) {
            possibleResultPoints.clear();
        }
        scanLineTop = -1;
        invalidate();
    }

    /**
     * 解码线程发现可能的定位点时调用。
     */
    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            // At most 20 points wait between draws; later ones are dropped until onDraw clears the
            // list.
            if (possibleResultPoints.size() < MAX_POINTS) {
                possibleResultPoints.add(point);
            }
        }
        // postInvalidate can be called from a thread other than the UI thread, unlike invalidate.
        postInvalidate();
    }
}
