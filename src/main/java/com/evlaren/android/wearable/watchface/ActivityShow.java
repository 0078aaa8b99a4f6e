/*
 * Shows a pie chart of how long each recognised activity lasted, using times stored in the
 * "ACTIVITIES" shared preferences that the wear listener service writes. onCreate first asks
 * Logger for the log file size. Below 20 it only shows a toast. Otherwise it fills percActvValues
 * through fillThePieChart, wraps the entries in a PieDataSet and PieData, then styles and animates
 * the chart. The back button is wired in both cases, and chart selections are only logged.
 */
package com.evlaren.android.wearable.watchface;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class ActivityShow extends Activity implements OnChartValueSelectedListener{
	private static final String LOG_FILE_NAME = "AllLogs.log";
	private static final Object mLogLock = new Object();	
	public static final String TAG = "ActivityShow";
	private static final boolean DBG = true;
	private Button buttonBack;
	/**
	 * Created in onCreate only on the branch that has data; fillThePieChart appends to it, so it
	 * must exist before that call.
	 */
	ArrayList<PieEntry> percActvValues;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);

		PieChart pieChart = (PieChart) findViewById(R.id.chart1);
		// Slice values are raw stored times; percent mode shows each as its share of the total,
		// e.g. times 30 and 90 appear as 25% and 75%.
		pieChart.setUsePercentValues(true);

		if(Logger.logFileSize(this)<20){//nothing logged yet
			Toast.makeText(this, "Data will be ready after at least 15 min usage", Toast.LENGTH_LONG).show();
		}else{
			// Must be created before fillThePieChart, which adds to it without checking for null.
			percActvValues = new ArrayList<PieEntry>();

			if (DBG) Log.d(TAG, "BarEntry and label initiated...");


			fillThePieChart();

			if (DBG) Log.d(TAG, "Chart is filled...");

			// The data set wraps the list filled above; if no activity had a positive time the
			// list is empty and the chart gets an empty data set.
			PieDataSet dataSet = new PieDataSet(percActvValues, "Election Results");
			PieData data = new PieData(dataSet);
			data.setValueFormatter(new PercentFormatter());		//one format is added

			pieChart.setData(data);
			pieChart.setDescription("Activity Usages");
			pieChart.setDrawHoleEnabled(true);
			pieChart.setTransparentCircleRadius(25f);			//hole and transparency of pie is created
			pieChart.setHoleRadius(25f);

			dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);

			data.setValueTextSize(13f);
			data.setValueTextColor(Color.DKGRAY);

			pieChart.setOnChartValueSelectedListener(this);
			pieChart.animateXY(1400, 1400);
		}

		// Runs on both branches, so the back button works even when only the toast was shown.
		buttonBack = (Button) findViewById(R.id.button_back);

		if (buttonBack != null) {
			buttonBack.setOnClickListener(buttonBackListener);

		}
	}

	private View.OnClickListener buttonBackListener = new View.OnClickListener() {
		public void onClick(View v) {

			// finishActivity(1) closes any activity this one started with request code 1;
			// onBackPressed then closes this screen itself.
			finishActivity(1);
			onBackPressed();

		}
	}; 

	/**
	 * Reads eight fixed activity keys from "ACTIVITIES". Each key is a string resource that also
	 * serves as the slice label, and a slice is added only when the stored time is above 0, so
	 * unseen activities (default 0) get no slice. The keys are the activity names that
	 * placeLineToSharedPreferences in the service stores from the second dash-separated field of
	 * each line.
	 */
	private void fillThePieChart(){
		// mLogLock is private and static to this class, so it only serialises fillThePieChart
		// calls made within ActivityShow.
		synchronized (mLogLock) {
			if (DBG) Log.i(TAG, "Preparing for filling step bar chart");
			try {
				if (DBG) Log.d(TAG, "Logger file is openned...");

				final Resources resources = getApplicationContext().getResources();					
				SharedPreferences prefs = getSharedPreferences("ACTIVITIES", MODE_PRIVATE);
				// activityTime is reused for every key, so each debug log below prints the value
				// just read for the key before it.
				long activityTime = prefs.getLong(resources.getString(R.string.in_vehicle), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.in_vehicle)));
				
				activityTime = prefs.getLong(resources.getString(R.string.on_bicycle), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.on_bicycle)));
				
				activityTime = prefs.getLong(resources.getString(R.string.on_foot), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.on_foot)));
				
				activityTime = prefs.getLong(resources.getString(R.string.walking), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.walking)));
				
				if (DBG) Log.d(TAG, "Walking activity time..."+activityTime);
				
				activityTime = prefs.getLong(resources.getString(R.string.running), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.running)));
				
				activityTime = prefs.getLong(resources.getString(R.string.still), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.still)));
					
				if (DBG) Log.d(TAG, "Still activity time..."+activityTime);
				
				activityTime = prefs.getLong(resources.getString(R.string.tilting), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.tilting)));
				
				activityTime = prefs.getLong(resources.getString(R.string.unknown), 0);
				
				if(activityTime>0)
					percActvValues.add(new PieEntry(activityTime, resources.getString(R.string.unknown)));
								
				if (DBG) Log.d(TAG, "Unknown activity time..."+activityTime);

			}
			catch (Exception e) {
				// Entries added before the exception stay in percActvValues, and onCreate still
				// builds the chart from them.
				if (DBG) Log.d(TAG, "Exception: "+e);
			}

		}
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		// A null entry is ignored, so h is only used when an entry is present.
		if (e == null)
			return;
		if (DBG) Log.d("Val", "Val: " + e.toString() + " " + h.toString());
	}

	@Override
	public void onNothingSelected() {
		if (DBG) Log.i("PieChart", "nothing selected");
	}

}
