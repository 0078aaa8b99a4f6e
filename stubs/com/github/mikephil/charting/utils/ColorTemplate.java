/*
 * Stand-in for MPAndroidChart's ColorTemplate: a set of light colours for slices.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(170, 215, 250), Color.rgb(250, 200, 140), Color.rgb(180, 230, 170),
            Color.rgb(240, 170, 190), Color.rgb(250, 240, 150)
    };
}
