package app.trade.chart;

import app.account.ScreenName;
import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.torvanix.popup.DemoTradeLeverageLockedOpenedSponsor;
import com.torvanix.popup.DemoTradeLeverageLockedPopup;
import com.torvanix.views.tradeorder.TradeOrderInactiveView;

/**
 * The order panel's 25x listener: a lock tap or a refused 25x shows the locked popup, whose button
 * leads to the unlock-contact screen, the sponsor button the sponsor popup, whose link leads on
 * through UnlockLeverageAction.
 */
public final class LeverageLockedHandler implements TradeOrderInactiveView.OnX25LeverageLockedSelectListener {
    public final DemoTrainingFragment fragment;

    public LeverageLockedHandler(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeverageLocked() {
        new DemoTradeLeverageLockedPopup().showWithListener(this.fragment.getChildFragmentManager(), "DemoTradeLeverageLocked", view -> {
            if (this.fragment.listener != null) {
                this.fragment.listener.onActionSelected(ScreenName.BeginnerUnlockContact);
            }
        });
    }

    @Override
    public void onSponsorClick() {
        DemoTradeLeverageLockedOpenedSponsor sponsor = new DemoTradeLeverageLockedOpenedSponsor();
        sponsor.showWithCallback(this.fragment.getChildFragmentManager(), "DemoTradeLeverageLockedOpenedSponsor", new UnlockLeverageAction(this, sponsor));
    }
}
