/*
 * Switches the fragment's chart between four time ranges when a radio button is checked. Each case
 * stores a rangeType from 1 to 4, sets the MultiStateView to state 3, and redraws the chart if its
 * source list is not empty. The interval passed to updateChart is in seconds. The real-time and
 * 15-minute ranges draw from rates, while the 1-hour and 1-day ranges draw from timelineRates. An
 * unmatched id changes nothing.
 */
package app.trade.chart;

import android.widget.RadioGroup;

import app.account.ResourceIds;
import com.torvanix.R;
import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.kennyc.view.MultiStateView;

public final class TimeRangeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final DemoTrainingFragment fragment;

    public TimeRangeCheckedListener(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_real_time:
                // rangeType is set before the empty check, so the choice is kept even when no
                // chart is drawn yet.
                this.fragment.rangeType = 1;
                ((MultiStateView)this.fragment.findCachedView(ResourceIds.multiStateView))
                        .setViewState(3);
                // With an empty list the chart keeps its previous data, and only the view state
                // changes.
                if (!this.fragment.rates.isEmpty()) {
                    DemoTrainingFragment.updateChart(this.fragment, this.fragment.rates, 60);
                }
                break;
            case R.id.btn_15min:
                this.fragment.rangeType = 2;
                ((MultiStateView)this.fragment.findCachedView(ResourceIds.multiStateView))
                        .setViewState(3);
                if (!this.fragment.rates.isEmpty()) {
                    DemoTrainingFragment.updateChart(this.fragment, this.fragment.rates, 900);
                }
                break;
            case R.id.btn_1hour:
                this.fragment.rangeType = 3;
                ((MultiStateView)this.fragment.findCachedView(ResourceIds.multiStateView))
                        .setViewState(3);
                // The hourly and daily ranges read timelineRates, so a filled rates list alone
                // does not redraw them.
                if (!this.fragment.timelineRates.isEmpty()) {
                    DemoTrainingFragment.updateChart(this.fragment, this.fragment.timelineRates, 3600);
                }
                break;
            case R.id.btn_1day:
                this.fragment.rangeType = 4;
                ((MultiStateView)this.fragment.findCachedView(ResourceIds.multiStateView))
                        .setViewState(3);
                if (!this.fragment.timelineRates.isEmpty()) {
                    // 1440 minutes times 60 is 86400 seconds, which is one day.
                    DemoTrainingFragment.updateChart(this.fragment, this.fragment.timelineRates, 1440 * 60);
                }
                break;
        }
    }
}
