/*
 * Stand-in for MPAndroidChart's Highlight: a selected value. Nothing is selected here.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
