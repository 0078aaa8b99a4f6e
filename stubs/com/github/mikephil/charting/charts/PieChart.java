/*
 * Stand-in for MPAndroidChart's PieChart: one slice per entry in proportion to its share, its
 * label and its value (in percent with setUsePercentValues(true)) beside it.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** The translucent ring around the hole is not drawn by this stand-in. */
    public void setTransparentCircleRadius(float percent) {
    }

    /** No touch here, so nothing is ever selected. */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight() - 60) / 2f - 20;
        float cx = getWidth() / 2f, cy = radius + 20;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mData.getValueTextSize());
        float start = -90;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = 360f * entry.getValue() / total;
            mPaint.setColor(mData.getDataSet().getColor(i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            double middle = Math.toRadians(start + sweep / 2);
            float x = cx + (float) Math.cos(middle) * radius * 0.75f;
            float y = cy + (float) Math.sin(middle) * radius * 0.75f;
            float value = mUsePercentValues ? 100f * entry.getValue() / total : entry.getValue();
            mPaint.setColor(mData.getValueTextColor());
            canvas.drawText(entry.getLabel(), x, y, mPaint);
            canvas.drawText(mData.formatValue(value), x, y + mData.getValueTextSize(), mPaint);
            start += sweep;
        }
        // The hole is always painted white over the slice centres; MPAndroidChart's hole is also
        // white by default, but its colour can be changed there.
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
    }
}
