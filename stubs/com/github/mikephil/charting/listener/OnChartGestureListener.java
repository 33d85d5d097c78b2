package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

/**
 * Stand-in for MPAndroidChart's OnChartGestureListener (not served by any registry): the one
 * gesture LineChart reports, a tap, when the finger lifts.
 */
public interface OnChartGestureListener {

    void onChartSingleTapped(MotionEvent me);
}
