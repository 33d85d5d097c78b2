package app.trade.chart;

import android.view.MotionEvent;

import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import e.h.a.a.h.c;

public final class ChartTouchListener implements c {

    public final DemoTrainingFragment fragment;

    public ChartTouchListener(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    public void a(MotionEvent e) {
        // Each touch posts another delayed run; earlier posts are not removed here.
        fragment.handler.postDelayed(fragment.hideChartRunnable, 500);
    }
}
