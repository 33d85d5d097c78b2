/*
 * No-argument Kotlin function built by a LeverageLockedHandler together with the sponsor popup it
 * closes. It reaches the listener through the handler's fragment and returns Unit.
 */
package app.trade.chart;

import app.account.ScreenName;
import app.guide.ui.TradeActionListener;
import com.torvanix.popup.DemoTradeLeverageLockedOpenedSponsor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Reports the unlock-contact screen to the listener, if any, then dismisses the sponsor popup.
 */
public final class UnlockLeverageAction extends Lambda implements Function0 {
    public final LeverageLockedHandler outer;

    public final DemoTradeLeverageLockedOpenedSponsor sponsor;

    public UnlockLeverageAction(LeverageLockedHandler outer, DemoTradeLeverageLockedOpenedSponsor sponsor) {
        super(0);
        this.outer = outer;
        this.sponsor = sponsor;
    }

    @Override
    public Object invoke() {
        TradeActionListener listener = this.outer.fragment.listener;
        // When there is no listener, nothing is reported, but the popup is still dismissed below.
        if (listener != null) {
            listener.onActionSelected(ScreenName.BeginnerUnlockContact);
        }

        // Dismissal runs after the report, so the listener is called while the popup is still
        // open.
        this.sponsor.dismiss();
        return Unit.INSTANCE;
    }
}
