/*
 * No-argument Kotlin function owned by a TradeResultHandler; invoking it opens the web page for
 * that handler's fragment through DemoTrainingFragment.openWebPageOf, then returns Unit.
 */
package app.trade.chart;

import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenWebPageAction extends Lambda implements Function0 {
    public final TradeResultHandler outer;

    public OpenWebPageAction(TradeResultHandler outer) {
        super(0);
        this.outer = outer;
    }

    @Override
    public Object invoke() {
        DemoTrainingFragment.openWebPageOf(this.outer.fragment);
        return Unit.INSTANCE;
    }
}
