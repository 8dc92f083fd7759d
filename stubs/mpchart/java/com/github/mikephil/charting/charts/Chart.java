// Stand-in for MPAndroidChart: what a chart keeps (data, components, marker, selected point).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private LineData data;
    private IMarker marker;
    private String noDataText = "No chart data available.";
    private Highlight highlight;
    private Entry highlightedEntry;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /** New data drops the selected point. */
    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        this.highlightedEntry = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Selects the entry of that data set whose x is nearest the given x, has the marker refresh its
     * content for it, and redraws with the marker at that point. An unknown or empty data set
     * clears the selection.
     */
    public void highlightValue(float x, int dataSetIndex) {
        LineDataSet set = data == null ? null : data.getDataSetByIndex(dataSetIndex);
        Entry nearest = null;
        if (set != null) {
            for (Entry entry : set.getValues()) {
                if (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = entry;
                }
            }
        }
        if (nearest == null) {
            highlight = null;
            highlightedEntry = null;
            invalidate();
            return;
        }
        select(nearest, dataSetIndex);
    }

    /** Selects one entry of a data set, as a touch on it does. */
    protected void select(Entry entry, int dataSetIndex) {
        highlight = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
        highlightedEntry = entry;
        if (marker != null) {
            marker.refreshContent(entry, highlight);
        }
        invalidate();
    }

    protected Highlight getHighlight() {
        return highlight;
    }

    protected Entry getHighlightedEntry() {
        return highlightedEntry;
    }
}
