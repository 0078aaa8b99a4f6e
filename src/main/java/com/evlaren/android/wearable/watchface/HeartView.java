/*
 * A plain View subclass that declares bar-chart, button, lock and log-file fields like those of
 * HeartShow. Its only constructor passes the context to View, and none of these fields is assigned
 * in the shown code.
 */
package com.evlaren.android.wearable.watchface;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

public class HeartView extends View{

    private static final boolean DBG = true;
    /**
     * The tag is "HeartShow", so any messages logged with it appear under the activity's tag.
     */
    public static final String TAG = "HeartShow";

    //Charts
    ArrayList<BarEntry> barEntries;
    XAxis xAxis;
    ArrayList<String> labels;
    BarDataSet dataSet;
    BarData data;
    BarChart chart;

    //Buttons
    private Button buttonBack;

    /** Lock object for reading the log file. */
    private static final Object mLogLock = new Object();


    // log file name
    private static final String LOG_FILE_NAME = "AllLogs.log";
    public HeartView(Context context) {
        super(context);
    }
}
