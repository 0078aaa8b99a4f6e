package com.evlaren.android.wearable.watchface;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the log file "AllLogs.log" in the app's internal files, one "label-Type-value" line per
 * entry, which the chart screens read with openFileInput.
 */
public class Logger {
    private static final String TAG = "Logger";
    private static final String LOG_FILE_NAME = "AllLogs.log";
    private static final Object mLogLock = new Object();

    /** The file that logEntry(type, value) appends to, known once createLogFile has run. */
    private static File mLogFile;

    /** Size of the log file in bytes, 0 when there is none. */
    public static long logFileSize(Context context) {
        return context.getFileStreamPath(LOG_FILE_NAME).length();
    }

    public static void createLogFile(Context context) {
        synchronized (mLogLock) {
            mLogFile = context.getFileStreamPath(LOG_FILE_NAME);
            try {
                mLogFile.createNewFile();
            } catch (IOException e) {
                Log.d(TAG, "Log file could not be created: " + e);
            }
        }
    }

    public void deleteUploadedFiles(Context context) {
        synchronized (mLogLock) {
            context.deleteFile(LOG_FILE_NAME);
        }
    }

    /** Appends "HHmm-type-value", labelled with the local time now. */
    public void logEntry(String type, String value) {
        String label = new SimpleDateFormat("HHmm", Locale.US)
                .format(new Date(System.currentTimeMillis()));
        append(mLogFile, label + "-" + type + "-" + value);
    }

    /** Appends a line that came from the watch as it is. */
    public void logEntry(String line, Context context) {
        append(context.getFileStreamPath(LOG_FILE_NAME), line);
    }

    private static void append(File file, String line) {
        synchronized (mLogLock) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                Log.d(TAG, "Log entry could not be written: " + e);
            }
        }
    }
}
