// Stand-in for MPAndroidChart: a small line chart view. It keeps its LineData, draws each data set's
// line scaled to the view with axis labels, and on touch selects the nearest point and shows the
// marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

public class LineChart extends Chart {

    private static final int MAX_LABELS = 200;

    private final YAxis axisLeft = new YAxis();
    /**
     * Returned for setup but never drawn or used in scaling, unlike MPAndroidChart, where the
     * right axis is enabled by default and drawn.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean drawBorders;
    private boolean highlightPerDrag = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    /** Whether dragging a finger across the chart keeps selecting the point under it. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDrag = enabled;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Only selection is handled: dragging or pinching never pans or zooms, unlike MPAndroidChart,
     * whose line chart supports both by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LineData data = getData();
        if (data == null || data.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (highlightPerDrag) {
                    selectAtPixel(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger always selects, while MPAndroidChart clears the selection
                // when the same point is tapped again.
                selectAtPixel(event.getX());
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the entry, of any data set, whose x is nearest the x under the given pixel column. */
    private void selectAtPixel(float pixelX) {
        LineData data = getData();
        Scale scale = scale();
        RectF content = contentRect(scale);
        if (content.width() <= 0) {
            return;
        }
        // The touch's y is ignored, so with several data sets the nearest x wins and the earlier
        // set wins ties, whereas MPAndroidChart also weighs vertical distance to pick the set.
        float dataX = scale.xMin + (pixelX - content.left) / content.width() * (scale.xMax - scale.xMin);
        Entry nearest = null;
        int nearestSet = -1;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry entry : data.getDataSetByIndex(i).getValues()) {
                if (nearest == null
                        || Math.abs(entry.getX() - dataX) < Math.abs(nearest.getX() - dataX)) {
                    nearest = entry;
                    nearestSet = i;
                }
            }
        }
        if (nearest != null) {
            select(nearest, nearestSet);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        LineData data = getData();
        if (data == null || data.getEntryCount() == 0) {
            String text = getNoDataText();
            if (text != null && !text.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        Scale scale = scale();
        RectF content = contentRect(scale);
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        // No legend or description is drawn, though the chart keeps both; MPAndroidChart draws
        // them by default.
        drawYAxis(canvas, scale, content, density);
        drawXAxis(canvas, scale, content, density);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, data.isDrawValuesEnabled(), scale, content, density);
        }
        IMarker marker = getMarker();
        Highlight highlight = getHighlight();
        Entry entry = getHighlightedEntry();
        if (marker != null && highlight != null && entry != null) {
            marker.draw(canvas, pixelX(entry.getX(), scale, content), pixelY(entry.getY(), scale, content));
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, boolean drawValues, Scale scale,
                             RectF content, float density) {
        if (set.getEntryCount() == 0) {
            return;
        }
        path.reset();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX(), scale, content);
            float y = pixelY(e.getY(), scale, content);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(pixelX(set.getEntryForIndex(set.getEntryCount() - 1).getX(), scale, content), content.bottom);
            fill.lineTo(pixelX(set.getEntryForIndex(0).getX(), scale, content), content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            // The fill takes the line colour at 0x55 alpha rather than the data set's own fill
            // colour, as MPAndroidChart uses.
            paint.setColor((set.getColor() & 0x00FFFFFF) | 0x55000000);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(9 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = pixelX(e.getX(), scale, content);
            float y = pixelY(e.getY(), scale, content);
            if (set.isDrawCirclesEnabled()) {
                // Circles take the line colour and a fixed 3 dp radius with no hole, unlike
                // MPAndroidChart, which draws them in the circle colour with a hole by default.
                canvas.drawCircle(x, y, 3 * density, paint);
            }
            if (drawValues) {
                canvas.drawText(plain(e.getY()), x, y - 5 * density, paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, Scale scale, RectF content, float density) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        paint.setTextSize(axisLeft.getTextSize() * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        int count = 0;
        for (float v = scale.yMin; v <= scale.yMax + scale.yStep / 1000f && count < MAX_LABELS;
             v = scale.yMin + (++count) * scale.yStep) {
            float y = pixelY(v, scale, content);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density / 2);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label(axisLeft, v), content.left - 4 * density,
                    y + paint.getTextSize() / 3, paint);
        }
    }

    private void drawXAxis(Canvas canvas, Scale scale, RectF content, float density) {
        XAxis xAxis = getXAxis();
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float labelY = bottom ? content.bottom + paint.getTextSize() + 2 * density
                : content.top - 4 * density;
        int count = 0;
        for (float v = scale.xLabelMin; v <= scale.xLabelMax + scale.xStep / 1000f && count < MAX_LABELS;
             v = scale.xLabelMin + (++count) * scale.xStep) {
            float x = pixelX(v, scale, content);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density / 2);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            int saveId = canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), x, labelY);
            canvas.drawText(label(xAxis, v), x, labelY, paint);
            canvas.restoreToCount(saveId);
        }
    }

    private static String label(AxisBase axis, float value) {
        IAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : plain(value);
    }

    private static String plain(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    private static float pixelX(float x, Scale scale, RectF content) {
        return content.left + (x - scale.xMin) / (scale.xMax - scale.xMin) * content.width();
    }

    private static float pixelY(float y, Scale scale, RectF content) {
        return content.bottom - (y - scale.yMin) / (scale.yMax - scale.yMin) * content.height();
    }

    /** The drawing area: the view less its padding, a margin and the room the labels take. */
    private RectF contentRect(Scale scale) {
        float density = getResources().getDisplayMetrics().density;
        float margin = 8 * density;
        float left = getPaddingLeft() + margin;
        float right = getWidth() - getPaddingRight() - margin;
        float top = getPaddingTop() + margin;
        float bottom = getHeight() - getPaddingBottom() - margin;
        if (axisLeft.isEnabled()) {
            paint.setTextSize(axisLeft.getTextSize() * density);
            left += Math.max(paint.measureText(plain(scale.yMax)), paint.measureText(plain(scale.yMin)))
                    + 4 * density;
        }
        XAxis xAxis = getXAxis();
        if (xAxis.isEnabled()) {
            float labelHeight = (xAxis.getTextSize() + 4) * density;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= labelHeight;
            } else {
                top += labelHeight;
            }
        }
        return new RectF(left, top, right, bottom);
    }

    /** The value ranges the view shows, and the steps between axis labels. */
    private Scale scale() {
        Scale s = new Scale();
        LineData data = getData();
        float dataXMin = Float.MAX_VALUE;
        float dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        float dataYMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                dataXMin = Math.min(dataXMin, e.getX());
                dataXMax = Math.max(dataXMax, e.getX());
                dataYMin = Math.min(dataYMin, e.getY());
                dataYMax = Math.max(dataYMax, e.getY());
            }
        }
        XAxis xAxis = getXAxis();
        s.xLabelMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : dataXMin;
        s.xLabelMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : dataXMax;
        if (s.xLabelMax < s.xLabelMin) {
            s.xLabelMax = s.xLabelMin;
        }
        s.xStep = step(xAxis, s.xLabelMax - s.xLabelMin, Math.max(1, xAxis.getLabelCount()));
        s.xMin = s.xLabelMin;
        s.xMax = s.xLabelMax;
        if (s.xMax - s.xMin <= 0) {
            s.xMin -= 0.5f;
            s.xMax += 0.5f;
        }

        // No room is added above or below the data, unlike MPAndroidChart's default 10% top and
        // bottom spacing; an automatic maximum is instead raised to a whole number of steps.
        s.yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataYMin;
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : dataYMax;
        if (yMax <= s.yMin) {
            yMax = s.yMin + 1;
        }
        s.yStep = step(axisLeft, yMax - s.yMin, Math.max(1, axisLeft.getLabelCount() - 1));
        s.yMax = axisLeft.isAxisMaxCustom() ? yMax
                : s.yMin + s.yStep * (float) Math.ceil((yMax - s.yMin) / s.yStep);
        return s;
    }

    /** range / intervals, raised to the axis granularity (a multiple of it) when one is set. */
    private static float step(AxisBase axis, float range, int intervals) {
        // The step is not rounded to a round number as in MPAndroidChart: a range of 7 over 5
        // intervals gives 1.4.
        float step = range / intervals;
        if (axis.isGranularityEnabled() && axis.getGranularity() > 0) {
            float g = axis.getGranularity();
            step = Math.max(g, (float) Math.ceil(step / g) * g);
        }
        return step > 0 ? step : 1f;
    }

    private static final class Scale {
        float xMin;
        float xMax;
        float xLabelMin;
        float xLabelMax;
        float xStep;
        float yMin;
        float yMax;
        float yStep;
    }
}
