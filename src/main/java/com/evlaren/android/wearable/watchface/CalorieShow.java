/*
 * Shows a bar chart of calorie values parsed from the internal file AllLogs.log. onCreate asks
 * Logger for the file size. Below 20 it only shows a toast. Otherwise it creates the entry and
 * label lists, fills both in fillTheBarChart, sets an x-axis formatter that looks labels up by bar
 * index, and attaches the data to the chart. The back button is wired on both branches.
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

public class CalorieShow extends Activity {
	private static final String LOG_FILE_NAME = "AllLogs.log";
	private static final Object mLogLock = new Object();	
	public static final String TAG = "CalShow";
	private static final boolean DBG = true;
	private Button buttonBack;
	/**
	 * barEntries and labels are filled together, so index i in each comes from the same log line.
	 */
	ArrayList<BarEntry> barEntries;
	ArrayList<String> labels;
	XAxis xAxis;
	BarChart chart ;
	BarData data;
	BarDataSet dataSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_heart_step_xml);
		
		chart = (BarChart) findViewById(R.id.bar_chart);

		if (DBG) Log.d(TAG, "Cal show is creating...");
		if(Logger.logFileSize(this)<20){//nothing logged yet
			Toast.makeText(this, "Data will be ready after at least 15 min usage", Toast.LENGTH_LONG).show();
		}else{
			
			if (DBG) Log.d(TAG, "Log file size is bigger..."+Logger.logFileSize(this));
			// An exception anywhere in chart setup is only logged, which leaves the chart without
			// data; the back button below is still wired.
			try {

				barEntries = new ArrayList<>();

				labels = new ArrayList<>();

				if (DBG) Log.d(TAG, "BarEntry and label initiated...");


				fillTheBarChart();



				if (DBG) Log.d(TAG, "Chart is filled...");


				xAxis = chart.getXAxis();

				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

				xAxis.setDrawGridLines(false);
				// The formatter reads labels at draw time, so labels must keep one label for every
				// bar x value the chart asks about.
				xAxis.setValueFormatter(new AxisValueFormatter() {
					@Override
					public String getFormattedValue(float value, AxisBase axis) {
						// The x value is the bar index assigned in fillTheBarChart, so labels and
						// barEntries must stay the same length and order.
						return labels.get((int) value);
					}

					@Override
					public int getDecimalDigits() {
						return 0;
					}
				});


				// The data set wraps barEntries as filled above; with no "Calorie" lines it is
				// empty.
				dataSet = new BarDataSet(barEntries, "Projects");

				if (DBG) Log.d(TAG, "Data set is created...");

				data = new BarData(dataSet);

				chart.setDescription("Today's Calories burned");

				chart.setData(data);

				chart.animate();



			}
			catch (Exception e) {
				if (DBG) Log.d(TAG, "Exception: "+e);
			}
		}
		buttonBack = (Button) findViewById(R.id.button_back);

		if (buttonBack != null) {
			buttonBack.setOnClickListener(buttonBackListener);
			
		}
	}

	private View.OnClickListener buttonBackListener = new View.OnClickListener() {
		public void onClick(View v) {

			// finishActivity(1) closes any activity started from here with request code 1;
			// onBackPressed then closes this screen.
			finishActivity(1);
			onBackPressed();

		}
	}; 

	/**
	 * Scans the log line by line. Each line containing "Calorie" is split on '-': field 0 becomes
	 * the label and field 2, parsed as a float and truncated to an int, becomes the bar height.
	 * For example "T-Calorie-42.7" adds label "T" and a bar of height 42 at x = i.
	 */
	private void fillTheBarChart(){
		synchronized (mLogLock) {
			if (DBG) Log.i(TAG, "Preparing for filling step bar chart");
			// try-with-resources closes the reader chain even when parsing throws.
			try (FileInputStream fis = openFileInput(LOG_FILE_NAME);
				 InputStreamReader isr = new InputStreamReader(fis);
				 BufferedReader bufferedReader = new BufferedReader(isr)) {
				if (DBG) Log.d(TAG, "Logger file is openned...");

				/**
				 * Setting up the entry and label array lists 
				 */
				String line; 
				// i grows only on matching lines, so bar x values run 0, 1, 2 with no gaps and
				// line up with label positions.
				int i=0;

				while((line = bufferedReader.readLine()) != null){
					if(line.contains("Calorie")){
						String lines[] = line.split("-");
						labels.add(lines[0]);
						// If this parse throws, the label for the line is already added, and the
						// catch below ends the whole scan, keeping entries added so far.
						barEntries.add(new BarEntry(i, (int)Float.parseFloat(lines[2])));
						
						i++;
					}
				}
				if (DBG) Log.d(TAG, "Calories were captured...");

			}
			catch (Exception e) {
				if (DBG) Log.d(TAG, "Exception: "+e);
			}

		}
	}
	/**
	 * Builds a dialog that cannot be cancelled, using resource strings; its positive button has an
	 * empty handler, so pressing it only dismisses the dialog.
	 */
	private void displayNoConnectedDeviceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String messageText = getResources().getString(R.string.title_no_device_connected);
		String okText = getResources().getString(R.string.ok_no_device_connected);
		builder.setMessage(messageText).setCancelable(false).setPositiveButton(okText, new DialogInterface.OnClickListener(){
			@Override			
			public void onClick(DialogInterface dialog, int which){
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}
}
