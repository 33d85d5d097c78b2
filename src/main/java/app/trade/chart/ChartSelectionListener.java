package app.trade.chart;

import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import e.h.a.a.h.d;

/**
 * Callback body is empty, so selection events change nothing on the fragment.
 */
public final class ChartSelectionListener implements d {

    public final DemoTrainingFragment fragment;

    public ChartSelectionListener(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    public void a() {
    }
}
