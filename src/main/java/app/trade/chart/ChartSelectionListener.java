/*
 * Chart value-selection listener that holds a DemoTrainingFragment; clearing the chart selection
 * does nothing.
 */
package app.trade.chart;

import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public final class ChartSelectionListener implements OnChartValueSelectedListener {

    public final DemoTrainingFragment fragment;

    public ChartSelectionListener(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNothingSelected() {
    }
}
