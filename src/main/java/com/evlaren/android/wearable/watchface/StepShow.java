/*
 * Shows the step counts from the app's log file as a bar chart, using the same layout and log file
 * as HeartShow. onCreate checks the size reported by Logger.logFileSize and shows a toast if it is
 * under 20. Otherwise it creates barEntries and labels, has fillTheBarChart parse every line
 * containing "Step", and hands the entries to the chart. An x-axis formatter maps each bar's index
 * back to its label, and the back button closes the screen.
 */
package com.evlaren.android.wearable.watchface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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

public class StepShow extends Activity{

    /**
     * When true, fillTheBarChart writes an extra info-level log line before reading the file.
     */
    private static final boolean DBG = true;
    public static final String TAG = "StepShow";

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cal_heart_step_xml);
        chart = (BarChart)findViewById(R.id.bar_chart);
        Log.d(TAG, "Step show is creating...");

        // At or above 20 the log is parsed; below it the chart receives no data and only the toast
        // appears.
        if(Logger.logFileSize(this) < 20)
            Toast.makeText(this,"Data will be ready after at leat 15 min usage",Toast.LENGTH_LONG).show();
        else {
            //read data from file and fill it into bar chart
            Log.d(TAG, "Log file size is bigger...");
            try{
                //fill data bar entry
                barEntries = new ArrayList<>();
                labels  = new ArrayList<String>();
                Log.d(TAG, "BarEntry and label initiated...");

                // barEntries and labels must already exist here, because fillTheBarChart adds to
                // both. Read errors are caught inside it, so the chart may still get a partial
                // list.
                fillTheBarChart();
                Log.d(TAG, "Chart is filled...");

                //change x axis format
                xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setValueFormatter(new AxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float v, AxisBase axisBase){
                        // Truncates the axis value to an int index into labels, so the bar at x =
                        // 0 shows the first matching line's time field.
                        return labels.get((int)v);
                    }
                    @Override
                    public int getDecimalDigits()
                    {
                        return 0;
                    }
                });
                // The data set's label is only the legend text; it has no effect on the bars.
                dataSet = new BarDataSet(barEntries,"Projects");
                Log.d(TAG, "Data set is created...");

                data = new BarData(dataSet);
                chart.setDescription("Today's Steps");
                chart.setData(data);

            }
            catch (Exception e) {
                // A failure while setting up the chart is only logged, so the back button below is
                // still wired.
                Log.d(TAG, "Exception: " + e);
            }
        }

        buttonBack = (Button) findViewById(R.id.button_back);

        if (buttonBack != null) {
            buttonBack.setOnClickListener(buttonBackListener);
        }
    }// end onCreate

    /* Listener for onClick */
    private View.OnClickListener buttonBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finishActivity ends an activity started with request code 1; onBackPressed then
            // finishes this one through default back handling.
            finishActivity(1);
            onBackPressed();
        }
    };

    //=======================================================
    /*
    Function reads steps from log file and fills it into bar chart
    parameters:
    No parameters
    return type:
    Return nothing
    */
    //=======================================================
    private void fillTheBarChart() {
        // Holding the lock across the whole scan keeps concurrent StepShow reads of the log from
        // interleaving.
        synchronized (mLogLock) {

            if (DBG) Log.i(TAG, "Preparing for filling step bar chart");
            int stepC = 0;
            String lines[];
            // If the private file is absent, openFileInput throws, the catch below logs it and
            // both lists stay empty.
            try (FileInputStream fis = openFileInput(LOG_FILE_NAME);
                 InputStreamReader isr = new InputStreamReader(fis);
                 BufferedReader bufferedReader = new BufferedReader(isr)) {
                Log.d(TAG, "Logger file is openned...");
                String line;

                while ((line = bufferedReader.readLine()) != null) {
                    // Any line containing "Step" anywhere is treated as a step record.
                    if (line.contains("Step")) {
                        lines = line.split("-");
                        labels.add(lines[0]);
                        // For "t1-Step-350.0" the fields are ["t1", "Step", "350.0"], giving label
                        // "t1" and bar height 350. Each added line takes the next x, so x always
                        // equals the label's index.
                        barEntries.add(new BarEntry(stepC, (int)Float.parseFloat(lines[2]) ));
                        stepC++;
                    }
                }
                Log.d(TAG, "Steps were captured...");
            }
            catch (Exception e) {
                // A short or non-numeric matching line ends the scan here; earlier entries stay in
                // the lists.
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
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String messageText = getResources().getString(R.string.title_no_device_connected);
        String okText = getResources().getString(R.string.ok_no_device_connected);

        // The dialog can't be cancelled with back or an outside tap, and its OK handler is empty,
        // so OK simply closes it.
        builder.setMessage(messageText)
                .setCancelable(false)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }// End displayNoConnectedDeviceDialog
}
