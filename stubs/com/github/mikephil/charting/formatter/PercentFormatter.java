/*
 * Stand-in for MPAndroidChart's PercentFormatter: a value with one decimal and a percent sign.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

public class PercentFormatter implements AxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return String.format(Locale.US, "%.1f %%", value);
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }
}
