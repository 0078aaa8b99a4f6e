package com.evlaren.android.wearable.watchface;

import android.content.Context;

/**
 * Kilocalories burned per minute from the heart rate, by the equations of Keytel et al. (2005).
 */
public class CalculateCaloriesClass {

    public CalculateCaloriesClass(Context context) {
    }

    /**
     * Weight in kg, age in years. 0 while the heart rate, age or weight is unknown, and never
     * below 0, since the value goes into a log line that is split on '-'.
     */
    public double calculateCalorie(int heartRate, int age, float weight, String sex) {
        if (heartRate == 0 || age == 0 || weight == 0) {
            return 0;
        }
        double kcalPerMinute;
        if ("female".equalsIgnoreCase(sex)) {
            kcalPerMinute =
                    (-20.4022 + 0.4472 * heartRate - 0.1263 * weight + 0.074 * age) / 4.184;
        } else {
            kcalPerMinute =
                    (-55.0969 + 0.6309 * heartRate + 0.1988 * weight + 0.2017 * age) / 4.184;
        }
        return Math.max(0, kcalPerMinute);
    }
}
