/*
 * Stand-in for MPAndroidChart's BarChart: one bar per entry, scaled to the largest, labelled
 * under it through the x axis formatter, its value above it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarEntry> entries = mData.getDataSet().getEntries();
        if (entries.isEmpty()) {
            return;
        }
        float max = 0;
        for (BarEntry entry : entries) {
            max = Math.max(max, entry.getY());
        }
        float top = 60, bottom = getHeight() - 80;
        float slot = (float) getWidth() / entries.size();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(Math.min(20f, slot * 0.45f));
        for (int i = 0; i < entries.size(); i++) {
            BarEntry entry = entries.get(i);
            float height = max > 0 ? (bottom - top) * entry.getY() / max : 0;
            // Bars sit in equal slots by list index, so an entry's x only feeds the label
            // formatter; MPAndroidChart instead places each bar at its x value on the axis.
            float center = slot * i + slot / 2;
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawRect(center - slot * 0.4f, bottom - height, center + slot * 0.4f, bottom,
                    mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mData.formatValue(entry.getY()), center, bottom - height - 6, mPaint);
            if (mXAxis.getValueFormatter() != null) {
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(entry.getX(), mXAxis),
                        center, bottom + 24, mPaint);
            }
        }
    }
}
