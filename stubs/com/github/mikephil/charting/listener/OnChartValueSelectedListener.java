package com.github.mikephil.charting.listener;

/**
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (not served by any registry): told
 * when a touch leaves no entry highlighted.
 */
public interface OnChartValueSelectedListener {

    void onNothingSelected();
}
