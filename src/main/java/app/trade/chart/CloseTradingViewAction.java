/*
 * No-argument Kotlin function that settles the trade in the fragment's cached trading view, when
 * that view is found, then shows the order panel again and returns Unit.
 */
package app.trade.chart;

import app.account.ResourceIds;
import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.torvanix.views.tradeorder.TradeOrderTradingView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseTradingViewAction extends Lambda implements Function0 {
    public final DemoTrainingFragment fragment;

    public CloseTradingViewAction(DemoTrainingFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        final TradeOrderTradingView tradingView = (TradeOrderTradingView)this.fragment.findCachedView(ResourceIds.tradeOrderTradingView);
        // The lookup may return null; in that case no trade is settled, but the panel below is
        // still made visible.
        if (tradingView != null)
            tradingView.settleTrade();

        this.fragment.setOrderPanelVisible(true);
        return Unit.INSTANCE;
    }
}
