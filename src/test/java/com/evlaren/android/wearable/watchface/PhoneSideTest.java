/*
 * Checks the phone side: the listener service receiving a log batch, the three bar-chart screens,
 * and the pie-chart screen that draws from the stored totals. Each test writes AllLogs.log or the
 * ACTIVITIES preferences directly, starts the service or activity with Robolectric, and inspects
 * what was stored or charted. The expected values show the rules: Heart, Calorie and Step lines
 * replace the phone's log, activity lines add to the ACTIVITIES totals, a second batch sent
 * straight after the first is ignored, bar heights are truncated to whole numbers with HHmm
 * labels, and an activity with no time gets no slice.
 */
package com.evlaren.android.wearable.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The phone side: receiving the watch's log and the four chart screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSideTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * MODE_PRIVATE overwrites, so this replaces the whole content of the log file.
     */
    private void writeLog(String text) throws IOException {
        try (FileOutputStream out = context.openFileOutput("AllLogs.log", Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private String readLog() throws IOException {
        return new String(java.nio.file.Files.readAllBytes(
                context.getFileStreamPath("AllLogs.log").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void listenerStoresABatchAndIgnoresTheNextWithin90Seconds() throws IOException {
        // An older log that the batch is expected to replace.
        writeLog("0800-Heart-60.0\n0800-Step-5.0\n0800-Calorie-1.0\n");
        DigitalWFWearListenerService service =
                Robolectric.setupService(DigitalWFWearListenerService.class);

        // The two activity lines carry milliseconds and are expected in ACTIVITIES, not in the
        // log.
        service.onDataChanged(DataLayer.logBatch(("0930-Heart-72.0\n0930-Calorie-152.8\n"
                + "0930-Step-120.0\n0935-Walking-30000\n0935-Still-45000\n")
                .getBytes(StandardCharsets.UTF_8)));

        // Only the Heart, Calorie and Step lines are kept, in the order they arrived, and the
        // earlier content is gone.
        assertEquals("0930-Heart-72.0\n0930-Calorie-152.8\n0930-Step-120.0\n", readLog());
        SharedPreferences activities = context.getSharedPreferences("ACTIVITIES", 0);
        assertEquals(30000L, activities.getLong("Walking", 0));
        assertEquals(45000L, activities.getLong("Still", 0));

        // Sent straight after the first batch, so inside the 90-second window; neither the log nor
        // the Walking total may change.
        service.onDataChanged(DataLayer.logBatch("0940-Heart-99.0\n0940-Walking-1\n"
                .getBytes(StandardCharsets.UTF_8)));

        assertEquals("0930-Heart-72.0\n0930-Calorie-152.8\n0930-Step-120.0\n", readLog());
        assertEquals(30000L, activities.getLong("Walking", 0));
    }

    /**
     * Three minutes of readings; the trailing Walking line must not become a bar, since assertBars
     * expects exactly three bars.
     */
    private static final String LOG = "0930-Calorie-152.8\n0930-Heart-72.0\n0930-Step-120.0\n"
            + "0931-Calorie-160.4\n0931-Heart-81.6\n0931-Step-300.0\n"
            + "0932-Calorie-171.0\n0932-Heart-65.0\n0932-Step-450.0\n0935-Walking-30000\n";

    /**
     * Each bar i must sit at x = i with the given height, and the axis formatter must turn i back
     * into that minute's HHmm label; the number of bars must equal heights.length.
     */
    private static void assertBars(Activity screen, float... heights) {
        BarChart chart = screen.findViewById(R.id.bar_chart);
        List<BarEntry> entries = chart.getData().getDataSet().getEntries();
        AxisValueFormatter labels = chart.getXAxis().getValueFormatter();
        String[] expectedLabels = {"0930", "0931", "0932"};
        assertEquals(heights.length, entries.size());
        for (int i = 0; i < heights.length; i++) {
            assertEquals(i, entries.get(i).getX(), 0f);
            assertEquals(heights[i], entries.get(i).getY(), 0f);
            assertEquals(expectedLabels[i], labels.getFormattedValue(entries.get(i).getX(), null));
        }
    }

    @Test
    public void barScreensChartTheirLinesOrShowAToastForAnEmptyLog() throws IOException {
        writeLog(LOG);
        // Fractions are dropped, not rounded: 81.6 gives 81 and 152.8 gives 152.
        assertBars(Robolectric.setupActivity(HeartShow.class), 72, 81, 65);
        assertBars(Robolectric.setupActivity(StepShow.class), 120, 300, 450);
        assertBars(Robolectric.setupActivity(CalorieShow.class), 152, 160, 171);

        // With this one-line log, each screen leaves its chart without data, shows the "Data will
        // be ready" toast, and still lets the back button finish it.
        writeLog("0930-Heart-72\n");
        for (Class<? extends Activity> screenClass : List.of(HeartShow.class, StepShow.class,
                CalorieShow.class)) {
            // Reset so that the toast checked is the one shown by this screen.
            ShadowToast.reset();
            Activity screen = Robolectric.setupActivity(screenClass);
            assertNull(((BarChart) screen.findViewById(R.id.bar_chart)).getData());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Data will be ready"));

            assertFalse(screen.isFinishing());
            screen.findViewById(R.id.button_back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void activityScreenHasASliceForEachActivityWithTime() throws IOException {
        writeLog(LOG);
        // Running has 0 ms and must get no slice; the others must appear in the order asserted
        // below.
        context.getSharedPreferences("ACTIVITIES", 0).edit().putLong("Walking", 30000)
                .putLong("Still", 90000).putLong("Running", 0).putLong("In Vehicle", 60000)
                .commit();

        PieChart pie = Robolectric.setupActivity(ActivityShow.class).findViewById(R.id.chart1);

        List<String> labels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (PieEntry entry : pie.getData().getDataSet().getEntries()) {
            labels.add(entry.getLabel());
            values.add(entry.getValue());
        }
        // Slices come in this order, not the order the totals were written, and each carries its
        // milliseconds as its value.
        assertEquals(List.of("In Vehicle", "Walking", "Still"), labels);
        assertEquals(List.of(60000f, 30000f, 90000f), values);
    }
}
