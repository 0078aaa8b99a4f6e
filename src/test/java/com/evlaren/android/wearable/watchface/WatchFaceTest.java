/*
 * Checks the watch face engine through what it produces: log lines, ACTIVITIES totals, toasts and
 * drawn pixels. Each test pins the zone and the wall clock, creates the engine with startFace, and
 * then uses frameAfter to advance Robolectric's main looper and draw a frame, so timers and clock
 * move together. Static helpers play the sensors and activity recognition and are also used by
 * WatchFaceExample. Expected numbers are traced in the comments, such as heart-rate averages, the
 * calorie equations and how much time each frame adds.
 */
package com.evlaren.android.wearable.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.view.WindowManager;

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
import org.robolectric.util.ReflectionHelpers;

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
    /**
     * The 320 x 320 frame that every test draws into and then inspects pixel by pixel.
     */
    private final Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);
    private final Rect bounds = new Rect(0, 0, 320, 320);
    /**
     * Set by startFace; calling startFace again replaces it.
     */
    private CanvasWatchFaceService.Engine engine;

    @Before
    public void resetSharedState() {
        // Clears the singleton's activity and permission, so each test starts with no activity
        // detected and the sensor not granted.
        DataHolder.getInstance().setActivity("");
        DataHolder.getInstance().setBodySensorGranted(false);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The clock is set before the engine is created, so its start time is wallTime; unlike
     * WatchFaceExample, no surface size or visibility change is sent.
     */
    private void startFace(long wallTime) {
        SystemClock.setCurrentTimeMillis(wallTime);
        DigitalWatchFaceService service = Robolectric.setupService(DigitalWatchFaceService.class);
        engine = (CanvasWatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(null);
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
    }

    /**
     * Runs every main-looper task due within millis, which also moves the virtual clock, then
     * draws one frame; frameAfter(0) runs only what is already due.
     */
    private void frameAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        engine.onDraw(canvas, bounds);
    }

    private String log() throws IOException {
        return new String(Files.readAllBytes(context.getFileStreamPath("AllLogs.log").toPath()),
                StandardCharsets.UTF_8);
    }

    /** As the window manager does, touches reach the engine only if it enabled them. */
    private void tap(int x, int y) {
        // The engine's window flags are read by reflection; a face that has set FLAG_NOT_TOUCHABLE
        // gets no tap at all.
        int windowFlags = ReflectionHelpers.getField(engine, "mWindowFlags");
        if ((windowFlags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
            engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        }
    }

    /** Plays Play services: hands an activity recognition result to the intent service. */
    static void detectActivity(int type) {
        // The intent carries one result whose most probable activity is the given type, at
        // confidence 90.
        Intent intent = new Intent().putExtra(
                "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(type, 90), 1L, 1L));
        // The service handles the intent synchronously here, so the activity is already in
        // DataHolder when this returns.
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, intent)
                .create().handleIntent();
    }

    /** Plays the device's heart-rate and step-counter sensors. */
    static void addSensors(Context context) {
        // Without these, getDefaultSensor returns null and SensorReadingClass registers no
        // listener.
        ShadowSensorManager sensors = shadowOf(sensorManager(context));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    static void feed(Context context, int type, float value) {
        SensorManager sensorManager = sensorManager(context);
        // Delivered straight to every registered listener with a single value; before the
        // listeners start, nothing receives it.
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
        // Each reading is followed by a frame 3.1 s later while the step counter stays at 1250;
        // 120, 40 and 90 are dropped, so 89 is the top of the kept range.
        for (float reading : new float[]{120, 40, 80, 90, 85}) {
            feed(context, Sensor.TYPE_HEART_RATE, reading);
            feed(context, Sensor.TYPE_STEP_COUNTER, 1250);
            frameAfter(3100);
        }
        // By this frame 0 + 1 + 1 + 41 + 15.5 + 3 = 61.5 s have passed since 13:05:07, hence the
        // 1306 label.
        frameAfter(3000);

        // (70 + 80 + 85) / 3, and 250 steps since the first reading.
        assertTrue(log(), log().endsWith("1306-Heart-78.0\n1306-Calorie-0.0\n1306-Step-250.0\n"));
    }

    /** Under a locale that writes "4,6", the total is still read back and logged as 4.6. */
    @Test
    @Config(qualifiers = "de")
    public void caloriesFollowTheProfileAndATapAsksForItWithoutOne() throws IOException {
        addSensors(context);
        startFace(AFTERNOON);
        frameAfter(0);
        feed(context, Sensor.TYPE_HEART_RATE, 130);
        frameAfter(1000);
        frameAfter(1000);
        // A minute on, the heart rate is (0 + 130 + 130) / 3 = 86, but no profile is set.
        frameAfter(58500);
        assertTrue(log(), log().endsWith("1306-Heart-86.0\n1306-Calorie-0.0\n1306-Step-0.0\n"));
        // A tap at (60, 185) while no profile is stored brings up the toast asking for personal
        // data.
        tap(60, 185);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please update your personal"));

        // The profile is saved after the first log; the next minute's calorie value uses it
        // without restarting the face.
        context.getSharedPreferences("PERSONAL", 0).edit().putInt("age", 30)
                .putFloat("weight", 70f).putString("sex", "male").commit();
        // Another 60.5 s moves into minute 1307; with no new readings the heart rate stays at 86.
        frameAfter(60500);
        // (-55.0969 + 0.6309 * 86 + 0.1988 * 70 + 0.2017 * 30) / 4.184 = 4.57
        assertTrue(log(), log().endsWith("1307-Heart-86.0\n1307-Calorie-4.6\n1307-Step-0.0\n"));
    }

    @Test
    public void calorieEquationsChooseBySexAndNeverGoBelowZero() {
        CalculateCaloriesClass calories = new CalculateCaloriesClass(context);
        // The sex check ignores case. The female equation gives (-20.4022 + 38.4592 - 8.841 +
        // 2.22) / 4.184 = 2.733.
        assertEquals(2.733, calories.calculateCalorie(86, 30, 70f, "FEMALE"), 1e-3);
        // Any other text, including an empty string, uses the male equation.
        assertEquals(4.572, calories.calculateCalorie(86, 30, 70f, ""), 1e-3);
        assertEquals(0, calories.calculateCalorie(0, 30, 70f, "male"), 0);
        assertEquals(0, calories.calculateCalorie(86, 0, 70f, "male"), 0);
        assertEquals(0, calories.calculateCalorie(86, 30, 0f, "male"), 0);
        // Male at 50 bpm: (-55.0969 + 31.545 + 13.916 + 6.051) / 4.184 = -0.857, which is clamped
        // to 0.
        assertEquals(0, calories.calculateCalorie(50, 30, 70f, "male"), 0);
    }

    @Test
    public void theFirstPassAfterMidnightStartsANewDayOnce() throws IOException {
        startFace(1797465540000L); // 2026-12-16 23:59:00 UTC
        detectActivity(DetectedActivity.WALKING);
        frameAfter(0);
        // 31 s into the last minute of the day, so the walking time is credited before midnight.
        frameAfter(31000);
        SharedPreferences activities = context.getSharedPreferences("ACTIVITIES", 0);
        assertEquals(31000L, activities.getLong("Walking", 0));

        // 00:00:02: the log and the totals are cleared, then the next 31 s are credited.
        frameAfter(31000);
        assertEquals("", log());
        assertEquals(31000L, activities.getLong("Walking", 0));

        // 61 s more reaches 00:01:03. The first minute of the new day is logged with zero
        // readings, since this test adds no sensors.
        frameAfter(61000);
        assertEquals("0001-Heart-0.0\n0001-Calorie-0.0\n0001-Step-0.0\n", log());
    }

    @Test
    public void detectedActivityIsCreditedWithTheTimeAndLoggedEveryFiveMinutes()
            throws IOException {
        startFace(AFTERNOON);
        frameAfter(0);
        detectActivity(DetectedActivity.WALKING);
        // 31 s of walking gives a total of 31000 ms.
        frameAfter(31000);
        SharedPreferences activities = context.getSharedPreferences("ACTIVITIES", 0);
        assertEquals(31000L, activities.getLong("Walking", 0));

        // An intent without a result changes nothing; an unnamed type is "Unknown".
        Robolectric.buildIntentService(DetectedActivitiesIntentService.class, new Intent())
                .create().handleIntent();
        frameAfter(31000);
        // Walking is still the activity, so its total grows to 31000 + 31000.
        assertEquals(62000L, activities.getLong("Walking", 0));
        detectActivity(DetectedActivity.UNKNOWN);
        frameAfter(31000);
        // UNKNOWN maps to the name Unknown, which starts its own total.
        assertEquals(31000L, activities.getLong("Unknown", 0));

        // Five minutes after the start the totals go into the log that is sent to the phone.
        frameAfter(210000);
        assertTrue(log(), log().contains("\n1310-Walking-62000\n1310-Running-0\n"));
        assertTrue(log(), log().endsWith("\n1310-Unknown-31000\n"));
    }

    /**
     * Because the permission answer is not there after a single idle, this keeps running
     * main-looper tasks with real 10 ms pauses, for about 2 s at most, until two toasts have been
     * shown.
     */
    private void waitForPermissionAnswer() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void bodySensorPermissionIsAskedAndAHeartTapAsksForItWithoutIt()
            throws InterruptedException {
        startFace(AFTERNOON);
        waitForPermissionAnswer();
        assertEquals("Heart Rate sensor granted: false", ShadowToast.getTextOfLatestToast());
        frameAfter(0);
        // Without the permission, a tap at (160, 260) asks the user to press and hold to grant it.
        tap(160, 260);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please press and hold"));

        ShadowToast.reset();
        // With BODY_SENSORS granted, a fresh engine records the grant in DataHolder.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.BODY_SENSORS);
        startFace(AFTERNOON);
        waitForPermissionAnswer();
        assertTrue(DataHolder.getInstance().getBodySensorGranted());
        frameAfter(0);
        tap(160, 260);
        // The count stays at the two startup toasts, so once the permission is granted the tap
        // shows no toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * The sum of the red, green and blue differences, ignoring alpha: 0 for equal colours and at
     * most 765.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** How many pixels in the area have about the given colour. */
    private int count(int color, Rect area) {
        int n = 0;
        for (int x = area.left; x < area.right; x++) {
            for (int y = area.top; y < area.bottom; y++) {
                // A summed distance under 30 counts as the colour, which lets edge pixels with
                // slightly blended colours still count.
                n += distance(bitmap.getPixel(x, y), color) < 30 ? 1 : 0;
            }
        }
        return n;
    }

    /** A circle of radius 40 around (x, y): its top edge leans to the ring's colour. */
    private void assertRing(int color, int x, int y) {
        // The pixel at (0, 0) is taken as the background.
        int background = bitmap.getPixel(0, 0);
        int nearest = background;
        // Searches the five pixels around the circle's top edge, 40 px above the centre, for the
        // one closest to the colour; that pixel must be less than half as far from the colour as
        // the background is.
        for (int dy = -2; dy <= 2; dy++) {
            int pixel = bitmap.getPixel(x, y - 40 + dy);
            nearest = distance(pixel, color) < distance(nearest, color) ? pixel : nearest;
        }
        assertTrue("ring at " + x + "," + y,
                distance(nearest, color) * 2 < distance(background, color));
    }

    @Test
    public void settingsChooseBackgroundPlacesAndDateAndApplyOnceUpdated() {
        SharedPreferences settings = context.getSharedPreferences("SETTINGS", 0);
        settings.edit().putString("place", "right").putInt("backgroundColor", 2).commit();
        startFace(AFTERNOON);
        frameAfter(0);
        // Background index 2 gives this dark blue; place "right" puts white rings at the left, top
        // and bottom and white text at the right.
        assertEquals(Color.rgb(0, 20, 90), bitmap.getPixel(2, 2));
        assertRing(Color.WHITE, 60, 160);
        assertRing(Color.WHITE, 135, 60);
        assertRing(Color.WHITE, 135, 260);
        assertTrue(count(Color.WHITE, new Rect(200, 120, 320, 165)) > 100);
        // No white is drawn in the band below the text while showDate is unset.
        assertEquals(0, count(Color.WHITE, new Rect(165, 166, 320, 215)));

        settings.edit().putString("place", "top").putBoolean("showDate", true)
                .putInt("backgroundColor", 7).commit();
        // New settings are not applied while the updated flag is unset, so the background is still
        // the old one.
        frameAfter(1000);
        assertEquals(Color.rgb(0, 20, 90), bitmap.getPixel(2, 2));

        // Once updated is set, the next frame applies the new settings, and the face clears the
        // flag again, as the last assertion checks.
        settings.edit().putBoolean("updated", true).commit();
        frameAfter(1000);
        // Index 7 gives a light background with dark grey rings and text.
        assertEquals(Color.rgb(205, 225, 255), bitmap.getPixel(2, 2));
        assertRing(Color.DKGRAY, 160, 260);
        assertRing(Color.DKGRAY, 60, 185);
        assertRing(Color.DKGRAY, 260, 185);
        // Place "top" draws two text rows near the top; the lower one appears because showDate is
        // true.
        assertTrue(count(Color.DKGRAY, new Rect(0, 30, 320, 75)) > 100);
        assertTrue(count(Color.DKGRAY, new Rect(0, 95, 320, 140)) > 30);
        assertFalse(settings.getBoolean("updated", true));
    }

    /** The time row of a "left" face, drawn as expected at 42 px from x 15 on baseline 166. */
    private void assertTimeRow(String time, String amPm) {
        // Draws the expected row on a fresh bitmap with the face's background and compares every
        // pixel in x 0-214, y 110-179, so any change in font, size or position fails the check.
        Bitmap expected = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas expectedCanvas = new Canvas(expected);
        expectedCanvas.drawColor(bitmap.getPixel(0, 0));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(42);
        expectedCanvas.drawText(time, 15, 166, paint);
        if (amPm != null) {
            Paint colon = new Paint();
            colon.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            colon.setTextSize(context.getResources().getDimension(R.dimen.digital_text_size));
            // AM/PM starts after the time plus the width of a colon at the app's digital text
            // size, and is drawn at 30 px.
            float x = paint.measureText(time) + 15 + colon.measureText(":");
            paint.setTextSize(30);
            expectedCanvas.drawText(amPm, x, 166, paint);
        }
        for (int x = 0; x < 215; x++) {
            for (int y = 110; y < 180; y++) {
                assertEquals(x + "," + y, expected.getPixel(x, y), bitmap.getPixel(x, y));
            }
        }
    }

    @Test
    public void timeShowsSecondsWhenInteractiveAndAmPmInAmbientTwelveHourMode() {
        // In twelve-hour mode, 13:05:07 is shown as 1:05:07.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        context.getSharedPreferences("SETTINGS", 0).edit().putString("place", "left")
                .putInt("backgroundColor", 3).commit();
        startFace(AFTERNOON);
        frameAfter(0);
        assertTimeRow("1:05:07", null);

        // In ambient mode the seconds are dropped and PM is added, because twelve-hour mode is on.
        engine.onAmbientModeChanged(true);
        frameAfter(0);
        assertTimeRow("1:05", "PM");
    }
}
