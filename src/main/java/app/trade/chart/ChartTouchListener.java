/*
 * Chart gesture listener that, on a single tap, posts the fragment's hideChartRunnable to its
 * handler to run after 500 milliseconds.
 */
package app.trade.chart;

import android.view.MotionEvent;

import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public final class ChartTouchListener implements OnChartGestureListener {

    public final DemoTrainingFragment fragment;

    public ChartTouchListener(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChartSingleTapped(MotionEvent e) {
        // Every tap adds a new post and none is removed, so several quick taps queue several runs.
        fragment.handler.postDelayed(fragment.hideChartRunnable, 500);
    }
}
