/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry
 * serves: a View that keeps the data it is given and draws it plainly, with its description in
 * the lower right corner. No animation, touch or legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private String mDescription = "";
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    /** No animation here: the chart is drawn complete at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null) {
            drawData(canvas);
        }
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextSize(24f);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, getWidth() - 10, getHeight() - 10, mPaint);
    }

    protected abstract void drawData(Canvas canvas);
}
