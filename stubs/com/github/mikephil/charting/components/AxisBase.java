/*
 * Stand-in for MPAndroidChart's AxisBase: how an axis writes its values.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class AxisBase {
    private AxisValueFormatter valueFormatter;

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** This stand-in draws no grid lines. */
    public void setDrawGridLines(boolean enabled) {
    }
}
