package com.evlaren.android.wearable.watchface;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.permissioneverywhere.PermissionEverywhere;
import com.permissioneverywhere.PermissionResponse;
import com.permissioneverywhere.PermissionResultCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DigitalWatchFaceService extends CanvasWatchFaceService {

    private static final Typeface BOLD_TYPEFACE =
            Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    private static final Typeface NORMAL_TYPEFACE =
            Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

    private static final long NORMAL_UPDATE_RATE_MS = 500;

    private static final long MUTE_UPDATE_RATE_MS = TimeUnit.MINUTES.toMillis(1);

    private static final String TAG = "DigitalWatchFaceService";

    public boolean bodySensorGranted = false;

    @Override
    public Engine onCreateEngine() {

        Log.d(TAG, "onCreateEngine");

        // getPermission(...).call() blocks until the user answers, so it runs on a background
        // thread. onPostExecute runs on the UI thread, where the Toast must be shown.
        if (true) {
            // Do it in an AsyncTask, to not block UI thread.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... voids) {
                    PermissionResponse response = null;
                    try {
                        response = PermissionEverywhere.getPermission(getApplicationContext(), new String[]{Manifest.permission.BODY_SENSORS},
                                123 /*Request code*/, "Healthy Face", "App needs body sensor access permission", R.drawable.black_bg)
                                .call();

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return response.isGranted();
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);

                    Toast.makeText(DigitalWatchFaceService.this, "Heart Rate sensor granted: " + aBoolean, Toast.LENGTH_SHORT).show();
                    DataHolder.getInstance().setBodySensorGranted(aBoolean);
                }
            }.execute();
        }

        Log.d(TAG, "Permission is now requesting");

        // The enqueue variant delivers the result through a callback. Both paths record the result
        // in DataHolder, where the heart circle's touch handler reads it.
        PermissionEverywhere.getPermission(getApplicationContext(),
                new String[]{Manifest.permission.BODY_SENSORS},
                123 /* Request code */, "Health Face", "Health Face needs a permission", R.drawable.black_bg)
                .enqueue(new PermissionResultCallback() {
                    @Override
                    public void onComplete(PermissionResponse permissionResponse) {
                        Toast.makeText(DigitalWatchFaceService.this, "Heart Rate sensor granted: " + permissionResponse.isGranted(), Toast.LENGTH_SHORT).show();
                        DataHolder.getInstance().setBodySensorGranted(permissionResponse.isGranted());
                    }});
        Log.d(TAG, "Permission should be requested");

        return new Engine();
    }

    private class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
        static final int MSG_UPDATE_TIME = 0;

        static final int MUTE_ALPHA = 100;
        static final int NORMAL_ALPHA = 255;

        long mInteractiveUpdateRateMs = NORMAL_UPDATE_RATE_MS;

        Calendar mCalendar;
        Date mDate;
        SimpleDateFormat mDayOfWeekFormat;
        DateFormat mDateFormat;

        boolean mRegisteredReceiver = false;

        Paint mBackgroundPaint;
        Paint mValuesPaint;
        Paint mOuterCirclePaint;
        Paint mDatePaint;

        float mXOffset;
        float mYOffset;
        float mLineHeight;
        String mAmString;
        String mPmString;

        boolean mLowBitAmbient;
        boolean mMute;

        int mBackgroundColor = Color.BLACK;
        int mValuesColor = Color.WHITE;
        int mOuterCircleColor = Color.WHITE;

        private float heartRate = 0;
        private double calorie = 0.0;
        private long timeToUpdateValues = 15000;
        /**
         * Starting at 0 makes the first frame run the calorie and logging block.
         */
        private long lastTimeCal = 0;
        /**
         * Starting at creation time delays the first send to the phone by 5 minutes.
         */
        private long lastTimeToPhone = System.currentTimeMillis();
        private int heartRateCounter = 0;
        private float heartRateSum = 0;
        private String activityCurrent = "";
        private long serviceStartTime = System.currentTimeMillis();
        private long currentActivityTime = System.currentTimeMillis();

        private float stepCounter = 0, stepCounterBaseline = 0;

        /**
         * Forces the settings to be applied on the first frame even if "updated" is not set.
         */
        private boolean initialization = true;

        /* My Variables */
        private int circle_heart_x = 0, circle_heart_y = 0, circle_cal_x = 0,
                circle_cal_y = 0, circle_step_x = 0, circle_step_y = 0;
        private int circles_radius = 40, circles_radius_inner = 37;
        private float time_x = 0, time_y = 0;
        private boolean showDate = false;
        private String place_of_time = "top";

        SensorReadingClass sensors;

        CalculateCaloriesClass calculateCalorie;

        SendDataToPhone sendDataToPhone;

        /**
         * Handler to update the time periodically in interactive mode.
         */
        final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        if (Log.isLoggable(TAG, Log.VERBOSE)) {
                            Log.v(TAG, "updating time");
                        }
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Waits only until the next multiple of the update rate, so ticks land
                            // on whole half-seconds (or whole minutes when muted) instead of
                            // drifting. With a 500 ms rate and a time ending in 1234 ms, 1234 %
                            // 500 = 234, so the delay is 266 ms and the next tick fires at 1500.
                            long delayMs = mInteractiveUpdateRateMs
                                    - (timeMs % mInteractiveUpdateRateMs);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        /**
         * The engine is both the connection callback and the failure listener. The connection is
         * made when the face becomes visible.
         */
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(DigitalWatchFaceService.this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Wearable.API)
                .addApi(ActivityRecognition.API)
                .build();

        final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A time zone or locale change resets the calendar zone and rebuilds both formats,
                // because each format holds its own locale and calendar.
                mCalendar.setTimeZone(TimeZone.getDefault());
                initFormats();
                invalidate();
            }
        };

        private Bitmap mBackgroundBitmap;
        private Bitmap mHeartBitMap1, mHeartBitMap2;

        /////////////////////////////////////////////////////////////////////////////////////////////////
        private Engine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onCreate");
            }

            super.onCreate(holder);
            setWatchFaceStyle(new WatchFaceStyle.Builder(DigitalWatchFaceService.this)
                    .setCardPeekMode(0)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build());
            // Without this the face's window takes no touches, and onTouchEvent never runs.
            setTouchEventsEnabled(true);

            // Log setup and clearing preferences may throw. This is only logged, so the engine
            // still starts.
            try {
                mLogger.deleteUploadedFiles(getApplicationContext());
                Logger.createLogFile(getApplicationContext());
                clearSharedPrefAct();

            } catch (Exception ex) {
                Log.d(TAG, "Exception occured in creating log files: " + ex);
            }

            mBackgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.black_bg);

            sensors = new SensorReadingClass(DigitalWatchFaceService.this);

            calculateCalorie = new CalculateCaloriesClass(getApplicationContext());

            sendDataToPhone = new SendDataToPhone(getApplicationContext());

            Resources resources = DigitalWatchFaceService.this.getResources();
            mYOffset = resources.getDimension(R.dimen.digital_y_offset);
            mLineHeight = resources.getDimension(R.dimen.digital_line_height);
            mAmString = resources.getString(R.string.digital_am);
            mPmString = resources.getString(R.string.digital_pm);

            mBackgroundPaint = new Paint();
            mBackgroundPaint.setColor(mBackgroundColor);
            mBackgroundPaint.setAntiAlias(true);
            mBackgroundPaint.setStrokeWidth(8);

            mDatePaint = createTextPaint(ContextCompat.getColor(getApplicationContext(), R.color.digital_date));
            mDatePaint.setColor(mValuesColor);

            mValuesPaint = new Paint();
            mValuesPaint.setColor(mValuesColor);
            mValuesPaint.setAntiAlias(true);
            mValuesPaint.setStrokeWidth(8);
            mValuesPaint.setTextSize(resources.getDimension(R.dimen.digital_text_size_round));

            mOuterCirclePaint = new Paint();
            mOuterCirclePaint.setColor(mOuterCircleColor);
            mOuterCirclePaint.setAntiAlias(true);
            mOuterCirclePaint.setShadowLayer(2f, 0f, 0f, mOuterCircleColor);
            mOuterCirclePaint.setStyle(Paint.Style.STROKE);
            mOuterCirclePaint.setStrokeWidth(2);

            mHourPaint = createTextPaint(Color.WHITE, BOLD_TYPEFACE);
            mMinutePaint = createTextPaint(Color.WHITE);
            mSecondPaint = createTextPaint(Color.WHITE);
            mAmPmPaint = createTextPaint(ContextCompat.getColor(getApplicationContext(), R.color.digital_am_pm));
            mColonPaint = createTextPaint(ContextCompat.getColor(getApplicationContext(), R.color.digital_colons));

            mCalendar = Calendar.getInstance();
            mDate = new Date();
            initFormats();


        }


        @Override
        public void onDestroy() {
            // Drops any pending tick so the handler does not invalidate a destroyed engine. The
            // sensors are stopped as well.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);

            sensors.stopSensorListeners();

            super.onDestroy();
        }

        private Paint createTextPaint(int defaultInteractiveColor) {
            return createTextPaint(defaultInteractiveColor, NORMAL_TYPEFACE);
        }

        private Paint createTextPaint(int defaultInteractiveColor, Typeface typeface) {
            Paint paint = new Paint();
            paint.setColor(defaultInteractiveColor);
            paint.setTypeface(typeface);
            paint.setAntiAlias(true);
            return paint;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onVisibilityChanged: " + visible);
            }

            super.onVisibilityChanged(visible);
            timeToUpdateValues = 20000;

            if (visible) {
                mGoogleApiClient.connect();

                registerReceiver();

                // Update time zone in case it changed while we weren't visible.
                mCalendar.setTimeZone(TimeZone.getDefault());
                initFormats();

            } else {
                unregisterReceiver();

                // The data listener and the activity updates are removed while the client is
                // still connected, then the client disconnects. The listener is added again in
                // onConnected, and the next draw requests the updates again.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Wearable.DataApi.removeListener(mGoogleApiClient, this);
                    ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(
                            mGoogleApiClient, getActivityDetectionPendingIntent());
                    mGoogleApiClient.disconnect();
                }
            }

            updateTimer();
        }

        private void initFormats() {
            mDayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            // Both formats share mCalendar, so a time zone set on it also applies to the date
            // text.
            mDayOfWeekFormat.setCalendar(mCalendar);
            mDateFormat = android.text.format.DateFormat.getDateFormat(DigitalWatchFaceService.this);
            mDateFormat.setCalendar(mCalendar);
        }

        private void registerReceiver() {
            // The flag keeps the receiver from being registered twice or unregistered when it is
            // not registered. Unregistering an unknown receiver throws IllegalArgumentException.
            if (mRegisteredReceiver) {
                return;
            }
            mRegisteredReceiver = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
            DigitalWatchFaceService.this.registerReceiver(mReceiver, filter);
        }

        private void unregisterReceiver() {
            if (!mRegisteredReceiver) {
                return;
            }
            mRegisteredReceiver = false;
            DigitalWatchFaceService.this.unregisterReceiver(mReceiver);
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onApplyWindowInsets: " + (insets.isRound() ? "round" : "square"));
            }
            super.onApplyWindowInsets(insets);

            Resources resources = DigitalWatchFaceService.this.getResources();
            boolean isRound = insets.isRound();
            mXOffset = resources.getDimension(isRound
                    ? R.dimen.digital_x_offset_round : R.dimen.digital_x_offset);
            float textSize = resources.getDimension(isRound
                    ? R.dimen.digital_text_size_round : R.dimen.digital_text_size);
            resources.getDimension(isRound
                    ? R.dimen.digital_am_pm_size_round : R.dimen.digital_am_pm_size);

            mDatePaint.setTextSize(resources.getDimension(R.dimen.digital_date_text_size));
            mColonPaint.setTextSize(textSize);

            // The colon width is measured once per inset change and is added to the time width on
            // every frame.
            mColonWidth = mColonPaint.measureText(COLON_STRING);
        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);

            // With burn-in protection the hour uses the normal typeface instead of bold, which
            // lights fewer pixels.
            boolean burnInProtection = properties.getBoolean(PROPERTY_BURN_IN_PROTECTION, false);
            mHourPaint.setTypeface(burnInProtection ? NORMAL_TYPEFACE : BOLD_TYPEFACE);

            mLowBitAmbient = properties.getBoolean(PROPERTY_LOW_BIT_AMBIENT, false);

            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onPropertiesChanged: burn-in protection = " + burnInProtection
                        + ", low-bit ambient = " + mLowBitAmbient);
            }
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onTimeTick: ambient = " + isInAmbientMode());
            }
            invalidate();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onAmbientModeChanged: " + inAmbientMode);
            }
            // On low-bit ambient screens anti-aliasing is off while in ambient mode and back on
            // when interactive.
            if (mLowBitAmbient) {
                boolean antiAlias = !inAmbientMode;

                mDatePaint.setAntiAlias(antiAlias);
                mHourPaint.setAntiAlias(antiAlias);
                mMinutePaint.setAntiAlias(antiAlias);
                mSecondPaint.setAntiAlias(antiAlias);
                mAmPmPaint.setAntiAlias(antiAlias);
                mColonPaint.setAntiAlias(antiAlias);

                timeToUpdateValues = 30000;
            }
            invalidate();

            // Whether the timer should be running depends on whether we're in ambient mode (as well
            // as whether we're visible), so we may need to start or stop the timer.
            updateTimer();
        }

        private void adjustPaintColorToCurrentMode(Paint paint, int interactiveColor,
                               int ambientColor) {
            paint.setColor(isInAmbientMode() ? ambientColor : interactiveColor);
        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onInterruptionFilterChanged: " + interruptionFilter);
            }
            super.onInterruptionFilterChanged(interruptionFilter);

            // Only INTERRUPTION_FILTER_NONE counts as mute. Alpha then drops from 255 to 100 on
            // the time and date paints.
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);
            // We only need to update once a minute in mute mode.
            setInteractiveUpdateRateMs(inMuteMode ? MUTE_UPDATE_RATE_MS : NORMAL_UPDATE_RATE_MS);

            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                int alpha = inMuteMode ? MUTE_ALPHA : NORMAL_ALPHA;
                mDatePaint.setAlpha(alpha);
                mValuesPaint.setAlpha(alpha);
                mHourPaint.setAlpha(alpha);
                mMinutePaint.setAlpha(alpha);
                mColonPaint.setAlpha(alpha);
                mAmPmPaint.setAlpha(alpha);
                invalidate();
            }
        }

        public void setInteractiveUpdateRateMs(long updateRateMs) {
            // An unchanged rate returns early, so the running timer is not restarted.
            if (updateRateMs == mInteractiveUpdateRateMs) {
                return;
            }
            mInteractiveUpdateRateMs = updateRateMs;

            // Stop and restart the timer so the new update rate takes effect immediately.
            if (shouldTimerBeRunning()) {
                updateTimer();
            }
        }

        private void updatePaintIfInteractive(Paint paint, int interactiveColor) {
            if (!isInAmbientMode() && paint != null) {
                paint.setColor(interactiveColor);
            }
        }

        /**
         * Empties the default preferences and the "ACTIVITIES" file, so the per-activity time
         * totals restart from 0. This is called on create and at the daily reset.
         */
        private void clearSharedPrefAct() {
            SharedPreferences mySPrefs = PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext());

            SharedPreferences.Editor editor = mySPrefs.edit();

            editor.remove("ACTIVITIES");
            editor.clear();
            editor.apply();
            boolean bHasDeleted = editor.commit(); // commit changes
            Log.d(TAG, "Shared preferences cleared: " + bHasDeleted);

            mySPrefs = getApplicationContext().getSharedPreferences("ACTIVITIES", Context.MODE_PRIVATE);
            editor = mySPrefs.edit();
            editor.clear();
            bHasDeleted = editor.commit();
            Log.d(TAG, "Shared preferences cleared1: " + bHasDeleted);
            Log.d(TAG, "Log files were created ");
        }

        /**
         * Pads to two digits, so 7 becomes "07".
         */
        private String formatTwoDigitNumber(int hour) {
            return String.format("%02d", hour);
        }

        private String getAmPmString(int amPm) {
            return amPm == Calendar.AM ? mAmString : mPmString;
        }

        ///////////////////////////////////////////////////////////////////////////////////////////////
        // My Code
        ///////////////////////////////////////////////////////////////////////////////////////////////
        private Logger mLogger = new Logger();


        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        /**
         * Places the three circles away from the time. "top" puts heart bottom-centre with
         * calories left and steps right. "right" stacks them on the left, and "left" mirrors that.
         * On a 320x320 face with radius 40, "top" gives heart (160, 260), calories (60, 185) and
         * steps (260, 185).
         */
        private void updatePlaceOfCircles(Rect bounds) {
            // Matching uses contains, so any value containing "top" wins first. A value matching
            // none leaves the previous positions.
            if (place_of_time.contains("top")) {
                circle_heart_x = bounds.centerX();
                circle_heart_y = bounds.height() - circles_radius - 20;

                circle_cal_x = circles_radius + 20;
                circle_cal_y = bounds.centerY() + circles_radius - 15;

                circle_step_x = bounds.width() - circles_radius - 20;
                circle_step_y = bounds.centerY() + circles_radius - 15;
            } else if (place_of_time.contains("right")) {
                circle_heart_x = circles_radius + 20;
                circle_heart_y = bounds.centerY();

                circle_cal_x = bounds.centerX() - circles_radius + 15;
                circle_cal_y = circles_radius + 20;

                circle_step_x = bounds.centerX() - circles_radius + 15;
                circle_step_y = bounds.height() - circles_radius - 20;
            } else if (place_of_time.contains("left")) {
                circle_heart_x = bounds.width() - circles_radius - 20;
                circle_heart_y = bounds.centerY();

                circle_cal_x = bounds.centerX() + circles_radius - 15;
                circle_cal_y = circles_radius + 20;

                circle_step_x = bounds.centerX() + circles_radius - 15;
                circle_step_y = bounds.height() - circles_radius - 20;
            }
        }

        /**
         * s_measure is the full width of the time string. "top" centres it at y 95, "right" ends
         * it at the right edge (centerX * 2 - width) and "left" starts it at x 15. The text size
         * set here is the size the time is drawn at.
         */
        private void updatePlaceOfTime(Rect bounds, float s_measure) {
            if (place_of_time.contains("top")) {
                time_x = bounds.centerX() - s_measure / 2;
                time_y = 95;
                mValuesPaint.setTextSize(47);
            } else if (place_of_time.contains("right")) {
                time_x = bounds.centerX() * 2 - s_measure;
                time_y = bounds.centerY();
                mValuesPaint.setTextSize(42);
            } else if (place_of_time.contains("left")) {
                time_x = 15;
                time_y = bounds.centerY() + 6;
                mValuesPaint.setTextSize(42);
            }

            // Raises the time by 20 px to make room for the two date lines below it.
            if (showDate) {
                time_y -= 20;
            }

        }

        private boolean newDay = false;

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            long now = System.currentTimeMillis();
            mCalendar.setTimeInMillis(now);
            mDate.setTime(now);

            boolean is24Hour = android.text.format.DateFormat.is24HourFormat(DigitalWatchFaceService.this);

            // True during the first half of each second.
            mShouldDrawColons = (System.currentTimeMillis() % 1000) < 500;

            // The settings file is read on every frame. Only the "updated" flag decides whether
            // the values are applied again.
            SharedPreferences mySPrefs = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

            // Settings are applied only on the first frame or when another component sets
            // "updated". The flag is cleared after applying them, so later frames skip the bitmap
            // decode.
            if(mySPrefs.getBoolean("updated", false) || initialization) {
                place_of_time = mySPrefs.getString("place", "top");
                showDate = mySPrefs.getBoolean("showDate", false);
                updatePlaceOfCircles(bounds);

                // The outer circle colour read here is overwritten by every branch below except an
                // unknown index.
                mBackgroundColor = mySPrefs.getInt("backgroundColor", 0);
                mOuterCircleColor = mySPrefs.getInt("outerCircleColor", Color.WHITE);


                // The paint used to draw the bitmap is always black. Its colour does not depend on
                // the stored background index.
                mBackgroundPaint.setColor(Color.BLACK);
                // Maps the stored background index to a bitmap and a text colour. 0 and 1 give the
                // same look. The dark backgrounds (0 to 4) use white text and the light ones (5 to
                // 8) use dark grey. An index outside 0 to 8 keeps the previous bitmap and colours.
                if (mBackgroundColor == 0 || mBackgroundColor == 1) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black_red_bg);
                    mValuesColor = Color.WHITE;
                    mOuterCircleColor = Color.WHITE;

                } else if (mBackgroundColor == 2) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black_blue_bg);
                    mValuesColor = Color.WHITE;
                    mOuterCircleColor = Color.WHITE;

                } else if (mBackgroundColor == 3) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.black_bg);
                    mValuesColor = Color.WHITE;
                    mOuterCircleColor = Color.WHITE;

                } else if (mBackgroundColor == 4) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.darkgray_bg);
                    mValuesColor = Color.WHITE;
                    mOuterCircleColor = Color.WHITE;

                } else if (mBackgroundColor == 5) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.colorful_bg);
                    mValuesColor = Color.DKGRAY;
                    mOuterCircleColor = Color.DKGRAY;

                } else if (mBackgroundColor == 6) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_red_bg);
                    mOuterCircleColor = Color.DKGRAY;
                    mValuesColor = Color.DKGRAY;

                } else if (mBackgroundColor == 7) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_blue_bg);
                    mOuterCircleColor = Color.DKGRAY;
                    mValuesColor = Color.DKGRAY;

                } else if (mBackgroundColor == 8) {
                    mBackgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.white_bg);
                    mOuterCircleColor = Color.DKGRAY;
                    mValuesColor = Color.DKGRAY;
                }

                mValuesPaint.setColor(mValuesColor);
                mValuesPaint.setAlpha(mMute ? MUTE_ALPHA : NORMAL_ALPHA);
                mOuterCirclePaint.setColor(mOuterCircleColor);
                mOuterCirclePaint.setShadowLayer(1f, 0f, 0f, mOuterCircleColor);
                mOuterCirclePaint.setStyle(Paint.Style.STROKE);
                mOuterCirclePaint.setStrokeWidth(1);
                initialization = false;

                SharedPreferences.Editor editor = mySPrefs.edit();
                editor.putBoolean("updated", false);
                editor.commit();
            }

            mValuesPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

            ///////////////////////////////////////////////////////////////////////////////////////////////////////
            // First, draw the background of the watch face
            canvas.drawBitmap(mBackgroundBitmap, 0, 0, mBackgroundPaint);

            mOuterCirclePaint.setTextSize(39);
            mValuesPaint.setTextSize(47);

            float s_measure = 0;

            boolean AMPM = false;

            String time = "";

            String hourString;
            if (is24Hour) {
                hourString = formatTwoDigitNumber(mCalendar.get(Calendar.HOUR_OF_DAY));
            } else {
                int hour = mCalendar.get(Calendar.HOUR);
                // HOUR runs 0 to 11, so 0 is shown as 12. In 12-hour mode the hour is not
                // zero-padded.
                if (hour == 0) {
                    hour = 12;
                }
                hourString = String.valueOf(hour);
            }
            time += hourString;
            s_measure += mValuesPaint.measureText(hourString);

            // Seconds are shown only when interactive and not muted. In ambient or mute mode the
            // time ends at the minutes.
            if (!isInAmbientMode() && !mMute && mShouldDrawColons) {

            }
            time += COLON_STRING;
            s_measure += mColonWidth;

            String minuteString = formatTwoDigitNumber(mCalendar.get(Calendar.MINUTE));
            time += minuteString;
            s_measure += mValuesPaint.measureText(minuteString);


            if (!isInAmbientMode() && !mMute) {
                if (mShouldDrawColons) {

                }

                time += COLON_STRING;
                s_measure += mColonWidth;

                s_measure += mValuesPaint.measureText(formatTwoDigitNumber(
                        mCalendar.get(Calendar.SECOND)));
                time += formatTwoDigitNumber(mCalendar.get(Calendar.SECOND));

            } else if (!is24Hour) {
                mValuesPaint.setTextSize(30);
                s_measure += mColonWidth;
                s_measure += mValuesPaint.measureText(getAmPmString(
                        mCalendar.get(Calendar.AM_PM)));
                AMPM = true;
            }

            // Restores the main size before placing the time. Hours and minutes were measured at
            // 47.
            mValuesPaint.setTextSize(47);
            updatePlaceOfTime(bounds, s_measure);

            canvas.drawText(time, time_x, time_y, mValuesPaint);

            if (AMPM) {
                // The x position is measured at size 47, before the paint switches to 30 for the
                // AM/PM text.
                float x_ampm = mValuesPaint.measureText(time) + time_x + mColonWidth;

                mValuesPaint.setTextSize(30);
                canvas.drawText(getAmPmString(
                        mCalendar.get(Calendar.AM_PM)), x_ampm, time_y, mValuesPaint);
            }

            // Size 21 is used for the date and for the values inside the circles.
            mValuesPaint.setTextSize(21);
            if (getPeekCardPosition().isEmpty() && showDate) {
                mOuterCirclePaint.setTextSize(21);
                String dateText = mDayOfWeekFormat.format(mDate);
                canvas.drawText(dateText, time_x, time_y + 10 + mLineHeight, mValuesPaint);
                String date = mDateFormat.format(mDate);

                canvas.drawText(date, time_x, time_y + 15 + mLineHeight * 2, mValuesPaint);
            }


            ///////////////////////////////////////////////////////////////////////////////////////////////////
            // Calculate he calories here
            if ((System.currentTimeMillis() - lastTimeCal) > 60 * 1000) {
                SharedPreferences prefs = getSharedPreferences("PERSONAL", Context.MODE_PRIVATE);
                int age = prefs.getInt("age", 0);
                float weight = prefs.getFloat("weight", 0);
                String sex = prefs.getString("sex", "");

                // Calories accumulate one slice per pass, based on the last averaged heart rate.
                // Unset profile values come back as 0, 0 and "".
                calorie += calculateCalorie.calculateCalorie((int) heartRate, age, weight, sex);
                mLogger.logEntry("Heart", String.valueOf(heartRate));
                // Rounds the running total to one decimal before logging, for example 12.345
                // becomes 12.3, so later slices add to the rounded value. The format uses a '.'
                // whatever the device's locale, so that parseDouble can read it back.
                calorie = Double.parseDouble(new DecimalFormat("##.#",
                        DecimalFormatSymbols.getInstance(Locale.US)).format(calorie));
                mLogger.logEntry("Calorie", String.valueOf(calorie));
                mLogger.logEntry("Step", String.valueOf(stepCounter));

                Log.d(TAG, "Log entry size: " + Logger.logFileSize(getApplicationContext()));

                // Daily reset. The first pass in the AM half of the day clears the logs, calories,
                // steps and the activity totals. newDay stops it from repeating for the rest of
                // the morning.
                if(mAmString.equalsIgnoreCase(getAmPmString(mCalendar.get(Calendar.AM_PM))) &&
                        newDay == false) {
                    mLogger.deleteUploadedFiles(DigitalWatchFaceService.this);
                    Logger.createLogFile(DigitalWatchFaceService.this);
                    DataHolder.getInstance().setLogFileDeleteSafe(false);
                    calorie = 0.0;
                    stepCounter = 0;

                    clearSharedPrefAct();
                    Log.d(TAG, "Log file is deleted ");
                    newDay = true;
                }

                // Any pass in the PM half re-arms the reset for the next AM.
                if(mPmString.equalsIgnoreCase(getAmPmString(mCalendar.get(Calendar.AM_PM)))) {
                    newDay = false;
                    Log.d(TAG, "Log file is not deleted newDay is false");
                }

                // The activity totals are logged and sent to the phone at most every 5 minutes
                // (300000 ms). This is only checked inside the once-a-minute block, so the actual
                // gap can be up to about a minute longer. lastTimeToPhone starts at engine
                // creation, so the first send waits 5 minutes.
                if((System.currentTimeMillis() - lastTimeToPhone) >= 300000) {
                    Log.d(TAG, "Log is sending to phone initiate...");
                    addSharedPreferencesActivitesToLog();
                    SendDataToPhone.putConfigDataItem(mGoogleApiClient);
                    Log.d(TAG, "sending to phone Log is sent to phone...");
                    lastTimeToPhone = System.currentTimeMillis();
                }
                Log.d(TAG, "System current time milisec: " + System.currentTimeMillis());

                lastTimeCal = System.currentTimeMillis();
            }

            ///////////////////////////////////////////////////////////////////////////////////////////////////
            // Read Heart Rate and step counter
            if ((System.currentTimeMillis() - lastTimeHR) > (40 * 1000)) {

                // Each accepted reading pushes the next one 3 s later: with the 40 s window
                // measured from lastTimeHR, readings come at about 40 s, 43 s and 46 s. A rejected
                // or out-of-range reading does not raise the counter, so that slot is retried on
                // later frames.
                if (System.currentTimeMillis() - lastTimeHR > (40 * 1000) + (heartRateCounter * 3000)) {
                    sensors.startSensorListeners();

                    float tempHeart = sensors.getHeartRate();
                    // Only collect when the activity is valid
                    if (isInActivityRange(tempHeart)) {
                        heartRateSum += tempHeart;
                        heartRateCounter++;
                    }

                }
                // Three accepted readings make one sample. Averaging, the step update and stopping
                // the sensors happen only here, and lastTimeHR restarts the 40 s wait.
                if (heartRateCounter >= 3) {
                    lastTimeHR = System.currentTimeMillis();
                    // The cast applies to heartRateSum before the division, so this is integer
                    // division. Readings of 72.4, 71.9 and 71.4 sum to 215.7, which becomes 215,
                    // and 215 / 3 = 71.
                    heartRate = (int) heartRateSum / heartRateCounter;

                    ///////////////////////////////////////////////////////////////////////////////////////////////////
                    // STEP COUNTER BEGIN

                    if (stepCounterBaseline <= 0) {
                        stepCounterBaseline = sensors.getStepCounter();
                        Log.d(TAG, "Steps: " +  stepCounterBaseline);
                    }

                    // Adds only the steps since the last sample. With a baseline of 1000 and a
                    // reading of 1050, 50 steps are added, and 1050 becomes the new baseline.
                    stepCounter = stepCounter + sensors.getStepCounter() - stepCounterBaseline;

                    Log.d(TAG, "Step counter: " + stepCounter);

                    stepCounterBaseline = sensors.getStepCounter();

                    // STEP COUNTER END
                    ///////////////////////////////////////////////////////////////////////////////////////////////////

                    sensors.stopSensorListeners();

                    heartRateCounter = 0;
                    heartRateSum = 0;
                }
            }

            ///////////////////////////////////////////////////////////////////////////////////////////////////
            // Get Activity from Data Holder
            if ((System.currentTimeMillis() - lastTimeActivity) > 30 * 1000) {
                try {
                    if (null == mGoogleApiClient) {
                        mGoogleApiClient = new GoogleApiClient.Builder(DigitalWatchFaceService.this)
                                .addConnectionCallbacks(this)
                                .addOnConnectionFailedListener(this)
                                .addApi(Wearable.API)
                                .addApi(ActivityRecognition.API)
                                .build();
                    }

                    Log.d(TAG, "activity connection status: " + mGoogleApiClient.isConnected());
                    if (!mGoogleApiClient.isConnected()) {
                        mGoogleApiClient.connect();
                    }

                    ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(
                            mGoogleApiClient, 0,
                            getActivityDetectionPendingIntent()
                    );

                } catch (Exception ex) {
                    Log.d(TAG, "Exception in Activity Recognation in Service: " + ex);
                }
                activityCurrent = DataHolder.getInstance().getActivity();
                SharedPreferences prefs = getSharedPreferences("ACTIVITIES", Context.MODE_PRIVATE);
                long activityPrev = prefs.getLong(activityCurrent, 0);
                Log.d(TAG, "Activity time previous: " + activityPrev);

                // All the time since the last check is credited to whichever activity DataHolder
                // reports now, even if the activity changed during the interval. Totals are kept
                // in milliseconds under the activity name, and an unseen name starts from 0.
                activityPrev = activityPrev + ((System.currentTimeMillis()) - currentActivityTime);
                Log.d(TAG, "Activity time is:  " + activityCurrent + " " + activityPrev);

                SharedPreferences.Editor editor = getSharedPreferences("ACTIVITIES", Context.MODE_PRIVATE).edit();
                editor.putLong(activityCurrent, activityPrev);
                editor.commit();

                Log.d(TAG, "Activity time is updated!:  " + activityCurrent + " " + activityPrev);

                currentActivityTime = System.currentTimeMillis();
                lastTimeActivity = System.currentTimeMillis();
            }

            ///////////////////////////////////////////////////////////////////////////////////////////////////
            // Now Draw
            canvas.drawCircle(circle_heart_x, circle_heart_y, circles_radius, mOuterCirclePaint);

            s_measure = mValuesPaint.measureText(String.valueOf((int) (heartRate)));
            // A +5 y offset puts the baseline a little below the centre so the digits sit roughly
            // centred in the circle.
            canvas.drawText(String.valueOf((int) (heartRate)), circle_heart_x - s_measure / 2,
                    circle_heart_y + 5, mValuesPaint);

            // Values of 1000 or more shrink to 16 so they fit inside the circle. The size is not
            // restored before the step circle, so a large calorie value also draws the steps at
            // 16.
            if (calorie >= 1000) {
                mValuesPaint.setTextSize(16);
            }
            canvas.drawCircle(circle_cal_x, circle_cal_y, circles_radius, mOuterCirclePaint);
            s_measure = mValuesPaint.measureText(String.valueOf(((int) calorie)));
            canvas.drawText(String.valueOf((int) calorie), circle_cal_x - s_measure / 2,
                    circle_cal_y + 5, mValuesPaint);

            if (stepCounter >= 1000) {
                mValuesPaint.setTextSize(16);
            }
            canvas.drawCircle(circle_step_x, circle_step_y, circles_radius, mOuterCirclePaint);
            s_measure = mValuesPaint.measureText(String.valueOf(((int) stepCounter)));
            canvas.drawText(String.valueOf((int) stepCounter), circle_step_x - s_measure / 2,
                    circle_step_y + 5, mValuesPaint);

        }

        /**
         * In a vehicle or while still, only heart rates between 45 and 89 are accepted.
         */
        private boolean isInActivityRange(float tempHeart) {
            // Both capitalisations are matched. Any other activity, including an empty one,
            // accepts every reading.
            if (activityCurrent.contains("Vehicle") || activityCurrent.contains("vehicle")) {
                if (tempHeart >= 45 && tempHeart <= 89)
                    return true;
                else
                    return false;
            } else if ((activityCurrent.contains("Still") || activityCurrent.contains("still"))){
                return tempHeart >= 45 && tempHeart <= 89;
            } else {
                return true;
            }

        }

        /**
         * Logs the accumulated milliseconds for each known activity, using the same string
         * resources that key the stored totals. Activities that were never recorded log 0.
         */
        private void addSharedPreferencesActivitesToLog() {
            Resources resources = getApplicationContext().getResources();
            SharedPreferences prefs = getSharedPreferences("ACTIVITIES", Context.MODE_PRIVATE);
            long activityTime = prefs.getLong(resources.getString(R.string.in_vehicle), 0);
            mLogger.logEntry(resources.getString(R.string.in_vehicle),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.on_bicycle), 0);
            mLogger.logEntry(resources.getString(R.string.on_bicycle),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.on_foot), 0);
            mLogger.logEntry(resources.getString(R.string.on_foot),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.walking), 0);
            mLogger.logEntry(resources.getString(R.string.walking),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.running), 0);
            mLogger.logEntry(resources.getString(R.string.running),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.still), 0);
            mLogger.logEntry(resources.getString(R.string.still),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.tilting), 0);
            mLogger.logEntry(resources.getString(R.string.tilting),
                    String.valueOf(activityTime));

            activityTime = prefs.getLong(resources.getString(R.string.unknown), 0);
            mLogger.logEntry(resources.getString(R.string.unknown),
                    String.valueOf(activityTime));
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            float flReadedX = event.getX();
            float flReadedY = event.getY();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Hit tests use a square box of radius + 2 around each circle centre. Calories
                    // are checked first, then heart, then steps, so an overlapping touch goes to
                    // the first match.
                    if (flReadedX >= (circle_cal_x - circles_radius - 2) && flReadedX <= (circle_cal_x
                            + circles_radius + 2) && flReadedY >= (circle_cal_y - circles_radius - 2) &&
                            flReadedY <= (circle_cal_y + circles_radius + 2)) {

                        SharedPreferences aPref = getSharedPreferences("PERSONAL", Context.MODE_PRIVATE);
                        int age = aPref.getInt("age", 0);
                        float weight = aPref.getFloat("weight", 0);
                        Log.d(TAG, "Cal calculation in service age, weight: " + age + " " + weight);

                        // 0 is the default when age or weight was never stored, so calories cannot
                        // be calculated yet.
                        if (age == 0 || weight == 0) {

                            Toast.makeText(DigitalWatchFaceService.this,
                                    "Please update your personal info from Healthy Face's phone application under Android Wear application to calculate calories burned", Toast.LENGTH_SHORT).show();
                        }
                    } else if (flReadedX >= (circle_heart_x - circles_radius - 2) && flReadedX <= (circle_heart_x
                            + circles_radius + 2) && flReadedY >= (circle_heart_y - circles_radius - 2) &&
                            flReadedY <= (circle_heart_y + circles_radius + 2)) {

                        if (!DataHolder.getInstance().getBodySensorGranted()) {
                            Toast.makeText(DigitalWatchFaceService.this,
                                    "Please press and hold to screen to grand heart rate", Toast.LENGTH_SHORT).show();
                        }
                    } else if (flReadedX >= (circle_step_x - circles_radius - 2) && flReadedX <= (circle_step_x
                            + circles_radius + 2) && flReadedY >= (circle_step_y - circles_radius - 2) &&
                            flReadedY <= (circle_step_y + circles_radius + 2)) {

                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Starts/stops the {@link #mUpdateTimeHandler} timer based on the state of the watch face.
         */
        private void updateTimer() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "updateTimer");
            }
            // Removes the pending tick before sending a new one, so only one chain of update
            // messages runs at a time.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        private PendingIntent getActivityDetectionPendingIntent() {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every activity
            // update request.
            Intent intent = new Intent(getApplicationContext(), DetectedActivitiesIntentService.class);
            return PendingIntent.getService(getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        /**
         * Returns whether the {@link #mUpdateTimeHandler} timer should be running. The timer
         * should only run when we're visible and in interactive mode.
         */
        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }

        /**
         * Fetches the stored config data map; the result is not used.
         */
        private void updateConfigDataItemAndUiOnStartup() {
            SendDataToPhone.fetchConfigDataMap(mGoogleApiClient,
                    new SendDataToPhone.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {
                        }
                    }
            );
        }

        private void addIntKeyIfMissing(DataMap config, String key, int color) {
            // Existing values are kept. Only missing keys get the given default.
            if (!config.containsKey(key)) {
                config.putInt(key, color);
            }
        }

        @Override
        public void onDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent dataEvent : dataEvents) {
                // Only changed items are read. Deleted items are skipped.
                if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }
                DataItem dataItem = dataEvent.getDataItem();
                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                DataMap config = dataMapItem.getDataMap();
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Config DataItem updated:" + config);
                }

            }
        }

        private void updateUiForConfigDataMap(final DataMap config) {
            boolean uiUpdated = false;
            for (String configKey : config.keySet()) {
                if (!config.containsKey(configKey)) {
                    continue;
                }
                int color = config.getInt(configKey);
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Found watch face config key: " + configKey + " -> "
                            + Integer.toHexString(color));
                }
                if (updateUiForKey(configKey, color)) {
                    uiUpdated = true;
                }
            }
            if (uiUpdated) {
                invalidate();
            }
        }

        private boolean updateUiForKey(String configKey, int color) {
            return true;

        }

        @Override  // GoogleApiClient.ConnectionCallbacks
        public void onConnected(Bundle connectionHint) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnected: " + connectionHint);
            }
            // Data changes are received only while connected. The listener is removed again when
            // the face is hidden.
            Wearable.DataApi.addListener(mGoogleApiClient, Engine.this);
            updateConfigDataItemAndUiOnStartup();
        }

        @Override  // GoogleApiClient.ConnectionCallbacks
        public void onConnectionSuspended(int cause) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionSuspended: " + cause);
            }
        }

        @Override  // GoogleApiClient.OnConnectionFailedListener
        public void onConnectionFailed(ConnectionResult result) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "onConnectionFailed: " + result);
            }
        }
        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Heart Rate Section
        private long lastTimeHR = 0, lastTimeActivity = 0;

        ///////////////////////////////////////////////////////////////////////////////////////////////////

        static final String COLON_STRING = ":";

        static final boolean DBG = true;

        Paint mHourPaint;
        Paint mMinutePaint;
        Paint mSecondPaint;
        Paint mAmPmPaint;
        Paint mColonPaint;
        float mColonWidth;
        boolean mShouldDrawColons;


    }

}
