/*
 * Stand-in for MPAndroidChart's XAxis: the bar chart writes its labels under the bars.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** The labels are always drawn at the bottom here. */
    public void setPosition(XAxisPosition position) {
    }
}
