package com.evlaren.android.wearable.watchface;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Sends the watch's log file to the phone as one data item, which DigitalWFWearListenerService
 * receives there.
 */
public class SendDataToPhone {
    private static final String TAG = "SendDataToPhone";
    private static final String LOG_FILE_NAME = "AllLogs.log";
    /**
     * The path names the item and the data key holds the log bytes; DataLayer.PATH and
     * DataLayer.KEY use the same strings.
     */
    private static final String PATH_WITH_FEATURE_PATH = "/watch_face_config/DigitalPath";
    private static final String PATH_WITH_FEATURE_DATA = "/watch_face_config/DigitalData";

    /**
     * The field is static, so readLogFile reads through the context of whichever instance was
     * created last.
     */
    private static Context mContext;

    /**
     * Receives the fetched map; an empty map means no item could be read.
     */
    public interface FetchConfigDataMapCallback {
        void onConfigDataMapFetched(DataMap config);
    }

    public SendDataToPhone(Context context) {
        mContext = context;
    }

    /** Puts the whole log file under the data key of the item at the feature path. */
    public static void putConfigDataItem(GoogleApiClient googleApiClient) {
        // Every call puts the full file again, not only the lines added since the last put.
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(PATH_WITH_FEATURE_PATH);
        putDataMapRequest.getDataMap().putByteArray(PATH_WITH_FEATURE_DATA, readLogFile());
        // The pending result is not waited on, so neither success nor failure is seen here.
        Wearable.DataApi.putDataItem(googleApiClient, putDataMapRequest.asPutDataRequest());
    }

    /** Hands the data map of the item at the feature path on this node to the callback. */
    public static void fetchConfigDataMap(final GoogleApiClient client,
                                          final FetchConfigDataMapCallback callback) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult getLocalNodeResult) {
                        // The local node id becomes the URI authority, so only this device's copy
                        // of the item is looked up.
                        Uri uri = new Uri.Builder()
                                .scheme("wear")
                                .path(PATH_WITH_FEATURE_PATH)
                                .authority(getLocalNodeResult.getNode().getId())
                                .build();
                        Wearable.DataApi.getDataItem(client, uri).setResultCallback(
                                new ResultCallback<DataApi.DataItemResult>() {
                                    @Override
                                    public void onResult(DataApi.DataItemResult dataItemResult) {
                                        // A failed lookup and a missing item both reach the
                                        // callback as an empty DataMap, never as null.
                                        if (dataItemResult.getStatus().isSuccess()
                                                && dataItemResult.getDataItem() != null) {
                                            callback.onConfigDataMapFetched(DataMapItem
                                                    .fromDataItem(dataItemResult.getDataItem())
                                                    .getDataMap());
                                        } else {
                                            callback.onConfigDataMapFetched(new DataMap());
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Reads the log file into memory in 4 KB chunks. If the file cannot be opened or read, the
     * error is only logged and whatever was read so far, possibly nothing, is returned.
     */
    private static byte[] readLogFile() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = mContext.openFileInput(LOG_FILE_NAME)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.d(TAG, "Log file could not be read: " + e);
        }
        return bytes.toByteArray();
    }
}
