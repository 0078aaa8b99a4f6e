package com.evlaren.android.wearable.watchface;

/**
 * State shared by the watch face engine, the listener service and the activity recognition
 * service within one process.
 */
public class DataHolder {
    private static final DataHolder mInstance = new DataHolder();

    private volatile long lastTimeComingLog = 0;
    private volatile boolean bodySensorGranted = false;
    private volatile String activity = "";
    private volatile boolean logFileDeleteSafe = false;

    public static DataHolder getInstance() {
        return mInstance;
    }

    public long getLastTimeComingLog() {
        return lastTimeComingLog;
    }

    public void setLastTimeComingLog() {
        lastTimeComingLog = System.currentTimeMillis();
    }

    public boolean getBodySensorGranted() {
        return bodySensorGranted;
    }

    public void setBodySensorGranted(boolean granted) {
        bodySensorGranted = granted;
    }

    /** The name of the most probable activity, empty until one is known. */
    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setLogFileDeleteSafe(boolean deleteSafe) {
        logFileDeleteSafe = deleteSafe;
    }
}
