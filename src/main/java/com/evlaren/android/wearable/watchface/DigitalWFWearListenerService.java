/*
 * Receives log batches from a connected watch as a Wearable listener service and stores them on
 * the phone. onDataChanged freezes incoming events and handles changed items on the feature path.
 * It reads the byte array under the data key as text lines, and at most one batch per 90 seconds,
 * timed through DataHolder, goes on to appendLogToInternalFile. That method resets the log file
 * through Logger, writes heart, step and calorie lines to it, and stores every other line as an
 * activity time in the "ACTIVITIES" preferences, which ActivityShow reads. A GoogleApiClient is
 * built and connected in onCreate and rebuilt on demand, and the DataApi listener is added or
 * removed as connections and peers change.
 */
package com.evlaren.android.wearable.watchface;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Set;

public class DigitalWFWearListenerService extends WearableListenerService implements
GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	/** Tag for log messages. */
	public static final String TAG = "DataService";
	/** If true, log debug output. */
	private static final boolean DBG = true;

    public static final String UPLOAD_URL = "http://upload.example/mHealthData.php";
    public static final long NO_LAST_UPLOAD = -1;
    private static final String LASTUPLOAD_SP_KEY = "LastUpload";
    /**
     * Data item path that onDataChanged matches, ignoring case; events on other paths are only
     * logged.
     */
    private static final String PATH_WITH_FEATURE_PATH = "/watch_face_config/DigitalPath";
	/**
	 * Used as the key inside the DataMap, not as a data item path.
	 */
	private static final String PATH_WITH_FEATURE_DATA = "/watch_face_config/DigitalData";
	private GoogleApiClient mGoogleApiClient;
	private DataInputStream[] dataInputStream;
	private boolean sendToServer = false;
	private boolean sentToServer = false;	
	private boolean thisIsNew = true;
	private boolean serverIsSuccess = false;
	private long lastTimeDataCame = System.currentTimeMillis();
	private static final Object mFileUploadLock = new Object();
	private static final String KEY_DELETE_SAFE = "DELETE_SAFE:";
	private static final String file_name = "/storage/emulated/legacy/mHealthData.txt";

	public static final String INTENT_EXTRA_TIMESTAMP = "timestamp";
	public static final String INTENT_EXTRA_NOTE = "note";
	public static final String INTENT_EXTRA_OUTCOME = "outcome";
	public static final String INTENT_EXTRA_VERSION = "version";
    public static final String ACTION_FILE_UPLOAD_RESULT = "com.mhealthproject.FILE_UPLOAD_RESULT";
	private Logger mLogger;
	/**
	 * getDefaultAdapter returns null on a device without Bluetooth; showBluetoothDevices then
	 * relies on its catch.
	 */
	BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
	long lastCame = 0;
	
	 public DigitalWFWearListenerService() {
	        super();
	        // One Logger per service instance; its methods take the Context on each call.
	        mLogger = new Logger();
	    }
	 
	@Override
	public void onCreate() {
		super.onCreate();
		// connect() returns before the connection completes, so the isConnected check just below
		// can report false; the DataApi listener is added in onConnected once it completes.
		mGoogleApiClient =  new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
		mGoogleApiClient.connect();				
		if(mGoogleApiClient.isConnected()){
			if (DBG) Log.d(TAG, "mGoogleApiClient is connected");
		}else{
			if (DBG) Log.d(TAG, "mGoogleApiClient is not connected");			
		}
		dataInputStream = new DataInputStream[50];
		for(int i =0; i<dataInputStream.length;i++)
			dataInputStream[i] = null;

		if (DBG) Log.d(TAG, "Wearable Listener Service created");
		showBluetoothDevices();
	}

	private void showBluetoothDevices(){
		try{
			Set<BluetoothDevice> pairedDevices = mBTAdapter.getBondedDevices();
			if (pairedDevices.size() > 0 ) 
			{ 
				for(BluetoothDevice device : pairedDevices){ 

					if(DBG) Log.d(TAG, "Paired " + device.getName() + "\n" + device.getAddress()); 
				}
			}
		}catch(Exception e){
			if (DBG) Log.d(TAG, "Paired null");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DBG) Log.d(TAG, "onStartCommand");
		if(mGoogleApiClient ==null ){
			// This fallback client has no connection callbacks, so onConnected is not invoked for
			// it and does not add the listener.
			mGoogleApiClient =  new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
		}
		if(!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
		if(mGoogleApiClient.isConnected()){
			if (DBG) Log.d(TAG, "mmGoogleApi is connected");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		lastTimeDataCame = System.currentTimeMillis();		
		if (DBG)Log.d(TAG, "onDataChanged: " + dataEvents);
		// Freezing copies the events so they remain usable after the buffer is closed on the next
		// line.
		final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
		dataEvents.close();
		for (DataEvent event : events) {
			// Only TYPE_CHANGED events on the feature path are processed; deletions and other
			// paths go to the else branch.
			if (event.getType() == DataEvent.TYPE_CHANGED && event.getDataItem().getUri().getPath().equalsIgnoreCase(PATH_WITH_FEATURE_PATH)) {
				DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
				DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
				ByteArrayInputStream byteArrayInputStreamLog = new ByteArrayInputStream(dataMap.getByteArray(PATH_WITH_FEATURE_DATA));				
                // The bytes are decoded with the platform default charset and read as text lines.
                BufferedReader logReader = new BufferedReader(new InputStreamReader(byteArrayInputStreamLog));    
				if (DBG) Log.d(TAG, "Data has been received "+ dataMapItem.getDataMap().getByteArray(PATH_WITH_FEATURE_DATA).toString());
				try {
					// accept at most one log batch every 90 seconds
					if(System.currentTimeMillis()-DataHolder.getInstance().getLastTimeComingLog()>90000){
						// Example: if the last accepted batch came at 0 s, one at 60 s is skipped
						// and one at 91 s is accepted; the time comes from DataHolder, not from
						// lastTimeDataCame.
						lastCame = System.currentTimeMillis();
						DataHolder.getInstance().setLastTimeComingLog();

						appendLogToInternalFile(logReader);
					}					
					// Reached for accepted and skipped batches alike; appendLogToInternalFile also
					// closes the reader, and closing a closed reader has no effect.
					logReader.close();
					byteArrayInputStreamLog.close();
				} catch (Exception e) {
					if (DBG) Log.d(TAG, "Exception in onData received: " + e);
				}	
				if (dataMapItem.getDataMap().getByteArray(PATH_WITH_FEATURE_DATA) == null) {
					if (DBG) Log.d(TAG, "Null log data has been received");
				}

			} else {
				if (DBG) Log.d(TAG, "unknown event type");
			}
		}
	}
	/**
	 * The first editor clears the default preferences, where "ACTIVITIES" is only a key name; the
	 * second editor clears the separate "ACTIVITIES" preferences file that holds the activity
	 * times.
	 */
	private void clearSharedPrefAct(){
		SharedPreferences mySPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = mySPrefs.edit();
		editor.remove("ACTIVITIES");
		editor.clear();
		editor.apply();		
		boolean s = editor.commit();
		if(DBG) Log.d(TAG, "Shared preferences cleared: "+s);

		SharedPreferences sharedPrefs = getApplicationContext().getSharedPreferences("ACTIVITIES", MODE_PRIVATE);
		SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
		sharedPrefsEditor.clear();
		sharedPrefsEditor.commit();
		if(DBG) Log.d(TAG, "Log files were created ");
	}
	/**
	 * Before writing, a size below 20 from Logger means the file is only created; otherwise
	 * deleteUploadedFiles runs first, then createLogFile. Each incoming line is then routed: lines
	 * naming Heart, Step or Calorie go to the log file and all others to the activity preferences.
	 * A read or parse error stops the loop, and lines already written stay.
	 */
	public void appendLogToInternalFile(BufferedReader logReader) {
		if(DBG) Log.d(TAG, "Data came and it is writing size:... "+ mLogger.logFileSize(getApplicationContext()));		
		if(mLogger.logFileSize(getApplicationContext())<20){	
			mLogger.createLogFile(getApplicationContext());			
		}else{			
			mLogger.deleteUploadedFiles(getApplicationContext());
			mLogger.createLogFile(getApplicationContext());
		}


		try {
			String line;						
			while (( line = logReader.readLine()) != null) {				
				if(DBG) Log.d(TAG, "Data lines: "+ line);	
				// Any other line must follow the activity format, or placeLineToSharedPreferences
				// throws and the rest of the batch is skipped.
				if(line.contains("Heart")||line.contains("Step") || line.contains("Calorie"))
					mLogger.logEntry(line,getApplicationContext());
				else
					placeLineToSharedPreferences(line);
			}			
			logReader.close();
		} catch (Exception e) {
			if(DBG) Log.d(TAG, "Exception in file reading  "+ e);
		}
		if(DBG) Log.d(TAG, "Data is written to logger size:... "+ mLogger.logFileSize(getApplicationContext()));
		lastCame = System.currentTimeMillis();
	}
	/**
	 * Expects at least three '-'-separated fields: field 1 is the activity name and field 2 a
	 * whole-number time. Each call overwrites the key with the latest value rather than adding to
	 * it, so "x-walking-300" followed by "x-walking-450" leaves 450. commit writes synchronously
	 * before returning.
	 */
	public void placeLineToSharedPreferences(String line){ 
		String lines[] = line.split("-");
		String activityCurrent = lines[1];
		long ComingactivityTime = Long.parseLong(lines[2]);				
		SharedPreferences myMostRecentAct = getSharedPreferences("ACTIVITIES", MODE_PRIVATE );
		SharedPreferences.Editor editor = myMostRecentAct.edit();
		editor.putLong(activityCurrent, ComingactivityTime);
		editor.commit();
	}
	/**
	 * Builds and connects a client only when none exists; an existing client that is disconnected
	 * is left unchanged.
	 */
	private void getConnection(){
		if(mGoogleApiClient == null) { 
			mGoogleApiClient =  new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
			mGoogleApiClient.connect();
		}
	}
	@Override
	public void onConnected(Bundle bundle) {
		// Registers for data events once the client built with callbacks has connected.
		Wearable.DataApi.addListener(mGoogleApiClient, this);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// The listener is removed on suspension and failure alike; it is only added again through
		// onConnected or onPeerConnected.
		Wearable.DataApi.removeListener(mGoogleApiClient, this);
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Wearable.DataApi.removeListener(mGoogleApiClient, this);
	}
	@Override
	public void onPeerConnected(Node peer) {
		// thisIsNew is cleared here and set back to true in onPeerDisconnected.
		if(thisIsNew){
			thisIsNew = false;
		}
		if (DBG)Log.d(TAG, "onPeerConnected: " + peer);
		getConnection(); 
		// Registers the listener right after getConnection, without waiting for onConnected.
		Wearable.DataApi.addListener(mGoogleApiClient, this);
		if(mGoogleApiClient.isConnected()){
			if (DBG) Log.d(TAG, "mGoogleApiClient is connected");
		}
	}
	@Override
	public void onPeerDisconnected(Node peer) {
		thisIsNew = true;
		if (DBG)Log.d(TAG, "onPeerDisconnected: " + peer);
		Wearable.DataApi.removeListener(mGoogleApiClient, this);

	}
}
