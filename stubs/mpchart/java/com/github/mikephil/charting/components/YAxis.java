// Stand-in for MPAndroidChart: a y axis (everything it keeps is in AxisBase).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
