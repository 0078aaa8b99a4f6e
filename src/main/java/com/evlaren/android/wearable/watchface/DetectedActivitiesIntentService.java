/*
 * Turns the activity recognition results that Play services delivers into a display name stored in
 * DataHolder. An intent that carries no result is ignored and the last stored name stays. Only the
 * most probable activity counts, and its type is mapped to a string resource.
 */
package com.evlaren.android.wearable.watchface;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity recognition results that Play services delivers to the engine's
 * PendingIntent and stores the name of the most probable activity in DataHolder.
 */
public class DetectedActivitiesIntentService extends IntentService {

    public DetectedActivitiesIntentService() {
        super("DetectedActivitiesIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent without a result leaves the stored activity as it was, which WatchFaceTest
        // checks.
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        DetectedActivity activity =
                ActivityRecognitionResult.extractResult(intent).getMostProbableActivity();
        // The resource text is stored, not the type code; the activity totals elsewhere are keyed
        // by this text, for example "Walking".
        DataHolder.getInstance().setActivity(getString(activityName(activity.getType())));
    }

    /**
     * Maps a DetectedActivity type to its name resource; any type not listed here, such as
     * UNKNOWN, gets R.string.unknown.
     */
    private static int activityName(int type) {
        switch (type) {
            case DetectedActivity.IN_VEHICLE:
                return R.string.in_vehicle;
            case DetectedActivity.ON_BICYCLE:
                return R.string.on_bicycle;
            case DetectedActivity.ON_FOOT:
                return R.string.on_foot;
            case DetectedActivity.WALKING:
                return R.string.walking;
            case DetectedActivity.RUNNING:
                return R.string.running;
            case DetectedActivity.STILL:
                return R.string.still;
            case DetectedActivity.TILTING:
                return R.string.tilting;
            default:
                return R.string.unknown;
        }
    }
}
