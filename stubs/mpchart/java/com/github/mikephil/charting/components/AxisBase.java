// Stand-in for MPAndroidChart: what both axes keep (range, label count, granularity, grid, labels).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private int labelCount = 6;
    private float granularity = 1f;
    private boolean granularitySet;
    private float axisMinimum;
    private float axisMaximum;
    private boolean customAxisMin;
    private boolean customAxisMax;
    private boolean drawGridLines = true;
    private IAxisValueFormatter valueFormatter;

    public void setLabelCount(int labelCount) {
        // Any count is kept as given in this stub; the library's setLabelCount clamps it to
        // between 2 and 25.
        this.labelCount = labelCount;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularitySet = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public boolean isGranularityEnabled() {
        return granularitySet;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
        this.customAxisMin = true;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
        this.customAxisMax = true;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Null means the chart writes the plain number. */
    public IAxisValueFormatter getValueFormatter() {
        // In this stub null is stored and returned as is; the library falls back to a default
        // number formatter when none is set.
        return valueFormatter;
    }
}
