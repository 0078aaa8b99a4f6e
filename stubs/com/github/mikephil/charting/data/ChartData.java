/*
 * Stand-in for MPAndroidChart's ChartData: the data set a chart draws and how its values are
 * written.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

public abstract class ChartData<T extends DataSet<?>> {
    private final T dataSet;
    private AxisValueFormatter valueFormatter;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;

    public ChartData(T dataSet) {
        this.dataSet = dataSet;
    }

    public T getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The value as the formatter writes it, or as a whole number without one. */
    public String formatValue(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, null)
                : String.valueOf(Math.round(value));
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
