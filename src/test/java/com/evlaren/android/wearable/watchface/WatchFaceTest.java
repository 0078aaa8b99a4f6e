package com.evlaren.android.wearable.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.MotionEvent;
import android.view.WindowInsets;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimeZone;

/**
 * The watch face's jobs, with the test as the Wear host: it creates the engine, draws its frames
 * on a bitmap and steps the clock; the app's own classes run with Robolectric's virtual clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evlaren.android.wearable.watchface")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceTest {
    /** 2026-12-16 13:05:07 UTC, in the afternoon, so no daily reset runs. */
    static final long AFTERNOON = 1797426307000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final Rect bounds = new Rect(0, 0, 320, 320);
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void resetSharedState() {
        DataHolder.getInstance().setActivity("");
        DataHolder.getInstance().setBodySensorGranted(false);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    private void startFace(long wallTime) {
        SystemClock.setCurrentTimeMillis(wallTime);
        DigitalWatchFaceService service = Robolectric.setupService(DigitalWatchFaceService.class);
        engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(null);
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
    }

    private void frameAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        engine.onDraw(canvas, bounds);
    }

    private String log() throws IOException {
        return new String(Files.readAllBytes(context.getFileStreamPath("AllLogs.log").toPath()),
                StandardCharsets.UTF_8);
    }

    private void tap(int x, int y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Plays Play services: hands an activity recognition result to the intent service. */
    static void detectActivity(int type) {
        Intent intent = new Intent().putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(type, 90), 1L, 1L));
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, intent)
                .create().handleIntent();
    }

    /** Plays the device's heart-rate and step-counter sensors. */
    static void addSensors(Context context) {
        ShadowSensorManager sensors = shadowOf(sensorManager(context));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    static void feed(Context context, int type, float value) {
        SensorManager sensorManager = sensorManager(context);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(type)).setValues(new float[]{value})
                .setTimestamp(1L).build());
    }

    private static SensorManager sensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void heartRateIsTheAverageOfInRangeReadingsWhileStillAndStepsCountFromTheFirst()
            throws IOException {
        addSensors(context);
        startFace(AFTERNOON);
        detectActivity(DetectedActivity.STILL);
        // First round: the listeners start on the first frame, which reads no value yet.
        frameAfter(0);
        feed(context, Sensor.TYPE_HEART_RATE, 70);
        feed(context, Sensor.TYPE_STEP_COUNTER, 1000);
        frameAfter(1000);
        frameAfter(1000);

        // Second round, 40 s later, one reading every 3 s: it starts with the last value (70),
        // and readings outside 45-89 are dropped while still.
        frameAfter(41000);
        for (float reading : new float[]{120, 40, 80, 90, 85}) {
            feed(context, Sensor.TYPE_HEART_RATE, reading);
            feed(context, Sensor.TYPE_STEP_COUNTER, 1250);
            frameAfter(3100);
        }
        frameAfter(3000);

        // (70 + 80 + 85) / 3, and 250 steps since the first reading.
        assertTrue(log(), log().endsWith("1306-Heart-78.0\n1306-Calorie-0.0\n1306-Step-250.0\n"));
    }
}
