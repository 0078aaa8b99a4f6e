/*
 * Shows the heart-rate readings from the app's log file as a bar chart. onCreate first asks
 * Logger.logFileSize for the log size and, below 20, shows only a toast. Otherwise it creates
 * barEntries and labels, lets fillTheBarChart fill both from the log, and then builds the data set
 * and chart. Bar index i and labels.get(i) describe the same log line, which is how the x-axis
 * formatter turns bar positions back into text. The back button closes the screen.
 */
package com.evlaren.android.wearable.watchface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class HeartShow extends Activity{

    /**
     * When true, fillTheBarChart writes an extra info-level log line before reading the file.
     */
    private static final boolean DBG = true;
    public static final String TAG = "HeartShow";
    Canvas canvas;

    // Positions per circle
    private int per_info_x = 0;
    private int per_info_y = 0;
    private int per_info_xx = 0;
    private int per_info_yy = 0;

    private int custom_x = 0;
    private int custom_y = 0;
    private int custom_xx = 0;
    private int custom_yy = 0;

    private int activity_x = 0;
    private int activity_y = 0;
    private int activity_xx = 0;
    private int activity_yy = 0;

    private int cal_x = 0;
    private int cal_y = 0;
    private int cal_xx = 0;
    private int cal_yy = 0;

    private int heart_x = 0;
    private int heart_y = 0;
    private int heart_xx = 0;
    private int heart_yy = 0;

    private int steps_x = 0;
    private int steps_y = 0;
    private int steps_xx = 0;
    private int steps_yy = 0;

    private int circles_radius = 0;

    int canvas_max_width = 0;
    int canvas_max_height = 0;
    int max_width = 0;
    int max_height = 0;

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cal_heart_step_xml);
        chart = (BarChart)findViewById(R.id.bar_chart);

        // The threshold is compared with whatever Logger.logFileSize returns; at or above 20 the
        // log is parsed, otherwise the chart is left with no data.
        if(Logger.logFileSize(this) < 20)
            Toast.makeText(this,"Data will be ready after at least 15 min usage",Toast.LENGTH_LONG).show();
        else {
            //read data from file and fill it into bar chart
            Log.d(TAG, "Log file size is bigger..."+Logger.logFileSize(this));
            try{
                //fill data bar entry
                barEntries = new ArrayList<>();
                labels  = new ArrayList<String>();
                Log.d(TAG, "BarEntry and label initiated...");

                // barEntries and labels must exist before this call. Read errors are caught inside
                // it, so the chart can still receive a partial list.
                fillTheBarChart();
                Log.d(TAG, "Chart is filled...");

                //change x axis format
                xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setValueFormatter(new AxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float v, AxisBase axisBase){
                        // Casts the axis value down to an int index, so x = 2.0 shows
                        // labels.get(2), the first field of the third matching line.
                        return labels.get((int)v);
                    }
                    @Override
                    public int getDecimalDigits()
                    {
                        return 0;
                    }
                });
                // The data set's label is the legend text drawn under the chart.
                dataSet = new BarDataSet(barEntries,"Projects");
                Log.d(TAG, "Data set is created...");

                data = new BarData(dataSet);
                chart.setDescription("Today's Heart Rates");
                chart.setData(data);

            }
            catch (Exception e) {
                // Catches any failure in building the chart; execution then continues so the back
                // button is still wired up.
                Log.d(TAG, "Exception: " + e);
            }
        }

        buttonBack = (Button) findViewById(R.id.button_back);

        // The listener is attached only if the layout has a view with this id.
        if (buttonBack != null) {
            buttonBack.setOnClickListener(buttonBackListener);
        }
    }// end onCreate

    /* Listener for onClick */
    private View.OnClickListener buttonBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finishActivity ends an activity this one started with request code 1; onBackPressed
            // then runs the default back handling, which finishes this activity.
            finishActivity(1);
            onBackPressed();
        }
    };

    //=======================================================
    /*
    Function reads heart rates from log file and fills it into bar chart
    parameters:
    No parameters
    return type:
    Return nothing
    */
    //=======================================================
    private void fillTheBarChart() {
        // The whole file scan runs under the lock, so two HeartShow reads on different threads
        // never interleave.
        synchronized (mLogLock) {

            if (DBG) Log.i(TAG, "Preparing for filling step bar chart");
            int heartC = 0;
            String lines[];
            // openFileInput opens the file in the app's private storage; if it is missing, the
            // exception goes to the catch below and both lists stay empty.
            try (FileInputStream fis = openFileInput(LOG_FILE_NAME);
                 InputStreamReader isr = new InputStreamReader(fis);
                 BufferedReader bufferedReader = new BufferedReader(isr)) {
                Log.d(TAG, "Logger file is openned...");
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    // The test matches "Heart" anywhere in the line, not only in a particular
                    // field.
                    if (line.contains("Heart")) {
                        // For a line "t1-Heart-72.9" the split gives ["t1", "Heart", "72.9"]: the
                        // label is "t1" and the bar height is (int)72.9 = 72.
                        lines = line.split("-");
                        labels.add(lines[0]);
                        // A matching line with fewer than three fields or a non-numeric third
                        // field throws here, and the scan stops; entries already added are kept.
                        barEntries.add(new BarEntry(heartC, (int)Float.parseFloat(lines[2]) ));
                        heartC++;
                    }
                }
                Log.d(TAG, "Heart were captured...");
            }
            catch (Exception e) {
                Log.d(TAG, "Exception: " + e);
            }
        }
    }// End fillTheBarChart

    //=======================================================
    /*
    Function displays device disconnected alert
    parameters:
    No parameters
    return type:
    Return nothing
    */
    //=======================================================
    private void displayNoConnectedDeviceDialog() {
        // Builds a dialog that the user can't dismiss with back or by tapping outside, only with
        // the OK button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String messageText = getResources().getString(R.string.title_no_device_connected);
        String okText = getResources().getString(R.string.ok_no_device_connected);

        builder.setMessage(messageText)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    // The handler is empty, so pressing OK only closes the dialog through
                    // AlertDialog's default button behaviour.
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }// End displayNoConnectedDeviceDialog
}
