/*
 * Runs the whole app end to end in one Robolectric process and saves pictures of what it draws. It
 * seeds the settings and profile preferences and the fake sensors, then creates the watch face
 * engine and steps it through 331 one-second frames while feeding heart-rate and step readings,
 * with the detected activity changing from walking to running partway through. The watch's
 * resulting log is then wrapped by DataLayer and handed to the phone's listener service, and the
 * phone's log and activity totals are printed. Last, each of the four chart screens is launched
 * and its view tree is drawn to a bitmap. Every step shares the application's files and
 * preferences, so the order matters: the phone part works on what the watch part wrote.
 */
package com.evlaren.android.wearable.watchface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.View;
import android.view.WindowInsets;

import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

/**
 * Starts the app the way its hosts would, with Robolectric as the Android host: Wear OS binding
 * the watch face and drawing its frames, the device's sensors, Play services handing activity
 * results and the watch's data item to the phone, and the launcher opening the four screens.
 * Run with: mvn -q test -Dtest=WatchFaceExample. The pictures go to target/example.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evlaren.android.wearable.watchface")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceExample {
    /**
     * The one application context used by every part, so the watch and the phone read and write
     * the same files and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final File pictures = new File("target/example");

    /**
     * Writes the bitmap as a PNG named name.png under target/example and prints its path, creating
     * the folder first; PNG is lossless, so the quality of 100 has no effect.
     */
    private void save(Bitmap bitmap, String name) throws IOException {
        pictures.mkdirs();
        File file = new File(pictures, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    @Test
    public void run() throws IOException {
        // With the zone pinned to UTC and the wall clock fixed to WatchFaceTest.AFTERNOON, the
        // HHmm log labels and the drawn time come out the same on every run.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(WatchFaceTest.AFTERNOON);

        // What the companion phone app would have written.
        context.getSharedPreferences("SETTINGS", 0).edit().putString("place", "top")
                .putBoolean("showDate", true).putInt("backgroundColor", 2).commit();
        // With age, weight and sex stored, calories are computed from the heart rate; without them
        // CalculateCaloriesClass returns 0.
        context.getSharedPreferences("PERSONAL", 0).edit().putInt("age", 35)
                .putFloat("weight", 72f).putString("sex", "male").commit();
        // The sensors must exist before the engine starts, or SensorReadingClass finds no sensor
        // and registers no listener.
        WatchFaceTest.addSensors(context);

        System.out.println("Watch: Wear OS binds the watch face");
        // Sets up the service the way Wear OS binds it and takes the engine it creates; the calls
        // below follow the host's order: create, size the 320 x 320 surface, apply insets, then
        // become visible.
        DigitalWatchFaceService service = Robolectric.setupService(DigitalWatchFaceService.class);
        CanvasWatchFaceService.Engine engine =
                (CanvasWatchFaceService.Engine) service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 320, 320);
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
        engine.onVisibilityChanged(true);
        // Walking is the detected activity for the first 200 seconds.
        WatchFaceTest.detectActivity(DetectedActivity.WALKING);

        Bitmap face = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(face);
        Rect bounds = new Rect(0, 0, 320, 320);
        // The step counter starts at 4000 and rises by 1.5 before each feed, so the first reading
        // is 4001.5 and the last, after 331 passes, is 4496.5.
        float steps = 4000;
        // Each pass plays one second: a heart rate cycling from 95 to 105 (95 + second % 11), a
        // step reading, one frame, and then the main looper moves the virtual clock on by one
        // second so the engine's timers fire.
        for (int second = 0; second <= 330; second++) {
            WatchFaceTest.feed(context, Sensor.TYPE_HEART_RATE, 95 + second % 11);
            WatchFaceTest.feed(context, Sensor.TYPE_STEP_COUNTER, steps += 1.5f);
            engine.onDraw(canvas, bounds);
            // The first frame is saved before any time has passed; at 200 s the activity becomes
            // running for the rest of the loop.
            if (second == 0) {
                save(face, "watch_face_start");
            } else if (second == 200) {
                WatchFaceTest.detectActivity(DetectedActivity.RUNNING);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After 331 seconds the five-minute mark is past, the point at which WatchFaceTest shows
        // the activity totals going into the log.
        save(face, "watch_face");
        // Ambient mode is on for a single frame and then off again, which leaves the engine
        // interactive.
        engine.onAmbientModeChanged(true);
        engine.onDraw(canvas, bounds);
        save(face, "watch_face_ambient");
        engine.onAmbientModeChanged(false);

        // The watch's log bytes are held in memory, because the phone part below deletes the same
        // file before it receives them.
        byte[] log = Files.readAllBytes(context.getFileStreamPath("AllLogs.log").toPath());
        System.out.println("Watch log after 5.5 minutes, as SendDataToPhone puts it:\n"
                + new String(log));

        System.out.println("Phone: Play services hands the data item to the listener service");
        // The watch and the phone share this app's storage, so the log and the activity totals are
        // cleared first; what is printed afterwards is only what the listener stored.
        context.deleteFile("AllLogs.log");
        context.getSharedPreferences("ACTIVITIES", 0).edit().clear().commit();
        DigitalWFWearListenerService listener =
                Robolectric.setupService(DigitalWFWearListenerService.class);
        // The log arrives as a single changed data item. PhoneSideTest shows the listener keeping
        // the Heart, Step and Calorie lines as its log and adding the activity lines to the
        // ACTIVITIES totals.
        listener.onDataChanged(DataLayer.logBatch(log));
        System.out.println("Phone log:\n" + new String(
                Files.readAllBytes(context.getFileStreamPath("AllLogs.log").toPath())));
        for (Map.Entry<String, ?> total
                : context.getSharedPreferences("ACTIVITIES", 0).getAll().entrySet()) {
            System.out.println("Phone activity total: " + total.getKey() + " " + total.getValue());
        }

        System.out.println("Phone: the launcher opens the four screens");
        // Each screen is launched the way the launcher starts it, then measured, laid out and
        // drawn at 480 x 640 into its own bitmap, named after the class.
        for (Class<? extends Activity> screen : new Class[]{HeartShow.class, StepShow.class,
                CalorieShow.class, ActivityShow.class}) {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(context, screen);
            // setup() takes the activity through create, start and resume, so its chart is filled
            // before the view is drawn.
            View root = Robolectric.buildActivity(screen, launch).setup().get()
                    .getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 640);
            Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            save(picture, screen.getSimpleName());
        }
    }
}
