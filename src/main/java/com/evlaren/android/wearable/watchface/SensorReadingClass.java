/*
 * Keeps the latest heart-rate and step-counter values by registering itself as the listener for
 * both sensors. A second start does nothing until a stop unregisters everything, after which start
 * registers again. Readers get 0 until the first event for that sensor arrives.
 */
package com.evlaren.android.wearable.watchface;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the heart-rate and step-counter sensors and keeps their latest readings.
 */
public class SensorReadingClass implements SensorEventListener {
    private final SensorManager sensorManager;
    /**
     * Guards against registering twice; it is set even when neither sensor exists.
     */
    private boolean listening = false;
    private float heartRate = 0;
    private float stepCounter = 0;

    public SensorReadingClass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void startSensorListeners() {
        if (listening) {
            return;
        }
        listening = true;
        // On a device without one of the sensors, that value is never updated and stays 0.
        Sensor heart = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        if (heart != null) {
            sensorManager.registerListener(this, heart, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Sensor steps = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (steps != null) {
            sensorManager.registerListener(this, steps, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stopSensorListeners() {
        // Unregisters from every sensor at once and clears the flag, so a later start registers
        // again.
        sensorManager.unregisterListener(this);
        listening = false;
    }

    public float getHeartRate() {
        return heartRate;
    }

    /** Steps counted since the device booted. */
    public float getStepCounter() {
        return stepCounter;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_HEART_RATE) {
            // values[0] holds the reading for both types and is stored as it comes; any difference
            // between readings is left to the caller.
            heartRate = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            stepCounter = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
