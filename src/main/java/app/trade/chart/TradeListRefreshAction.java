/*
 * One-argument Kotlin callback that receives a list of TradeRecord entries and sorts it by
 * timestamp. It settles the fragment's trade if any record is at least one minute after startTime.
 * Whatever the result, it then clears the fragment's dataCallback and shows the order panel again.
 */
package app.trade.chart;

import app.account.ResourceIds;
import app.market.api.client.data.model.rate.history.TradeRecord;
import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.torvanix.views.tradeorder.TradeOrderTradingView;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class TradeListRefreshAction extends Lambda implements Function1 {
    public final DemoTrainingFragment fragment;

    public final long startTime;

    public TradeListRefreshAction(DemoTrainingFragment fragment, long startTime) {
        super(1);
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public Object invoke(Object unsortedList) {
        final ArrayList resultList = (ArrayList)unsortedList;
        // A null list fails the Kotlin null-parameter check here, before any fragment state
        // changes.
        if (resultList == null) {
            Intrinsics.checkNotNullParameter(resultList, "unsortedList");
            throw null;
        }

        // Sorting is skipped for lists with zero or one element.
        if (resultList.size() > 1)
            CollectionsKt.sortWith(resultList, new TradeTimeComparator());
        for (TradeRecord p : (ArrayList<TradeRecord>)resultList) {
            // The timestamp is scaled by 1000 to compare with startTime in milliseconds: with
            // startTime 1,000,000, a record at 1061 gives 1,061,000, which is at least 1,060,000
            // and settles the trade, while a record at 1059 does not.
            if (p.timestamp * 1000.0 >= (double)(this.startTime + 60000L)) {
                TradeOrderTradingView tradingView = (TradeOrderTradingView)this.fragment.findCachedView(ResourceIds.tradeOrderTradingView);
                if (tradingView != null)
                    tradingView.settleTrade();
                // The loop stops at the first match, so settleTrade runs at most once per call.
                break;
            }
        }

        // dataCallback is cleared after a single delivery, whether or not a trade was settled.
        this.fragment.dataCallback = null;
        this.fragment.setOrderPanelVisible(true);
        return Unit.INSTANCE;
    }
}
