/*
 * Reacts to the open trade's events in DemoTrainingFragment: live previews, settlement, an asset
 * reset and a price reset. Each settling path ends by refreshing the total-assets view, if it is
 * present, and showing the order panel again. The win streak is kept in preferences, so it
 * survives the app restarting.
 */
package app.trade.chart;

import android.content.Context;

import app.account.PrefKey;
import app.account.ResourceIds;
import app.common.ui.view.util.ViewUtils;
import com.torvanix.fragment.tab_trade.DemoTrainingFragment;
import com.torvanix.popup.DemoTradeUpdateInitializationPopup;
import com.torvanix.popup.TradeResultPopup;
import com.torvanix.popup.WinStreakPopup;
import com.torvanix.views.TotalAssetsView;
import com.torvanix.views.tradeorder.TradeOrderTradingView;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * The open trade's listener: the live profit or loss previews the total assets; a settled trade
 * shows its result, and after it, on three or five wins in a row, the win-streak popup; assets
 * below the limit are reset to 200,000 with a notice.
 */
public final class TradeResultHandler implements TradeOrderTradingView.TradeResultListener {
    public final DemoTrainingFragment fragment;

    public TradeResultHandler(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettled(double profitLoss) {
        Context context = this.fragment.getContext();
        // A win adds one to the stored streak, and a loss or break-even resets it to 0. Example: a
        // stored 2 and a profit of 500 give 3, so the streak popup is chained.
        final int streak = profitLoss > 0 ? ViewUtils.get(context, PrefKey.WinStreakCount.key, 0) + 1 : 0;
        ViewUtils.put(context, PrefKey.WinStreakCount.key, streak);
        // The popup gets the sign as 1, -1 or 0 and the amount without its sign as a float.
        TradeResultPopup popup = TradeResultPopup.Companion.newInstance(profitLoss > 0 ? 1 : profitLoss < 0 ? -1 : 0, (float) Math.abs(profitLoss));
        // Only the exact counts 3 and 5 qualify. A sixth win in a row shows nothing more, and the
        // count keeps rising until a loss or break-even.
        if (streak == 3 || streak == 5) {
            popup.setDismissCallback(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    WinStreakPopup.Companion.newInstance(streak).showWithSponsorAction(fragment.getChildFragmentManager(), "WinStreak", new OpenWebPageAction(TradeResultHandler.this));
                    return Unit.INSTANCE;
                }
            });
        }
        popup.show(this.fragment.getChildFragmentManager(), "TradeResult");
        refreshTotalAssets();
        this.fragment.setOrderPanelVisible(true);
    }

    @Override
    public void onProfitLossChanged(double profitLoss) {
        // The view is looked up in the fragment's cache and may be null, in which case the change
        // is not shown.
        TotalAssetsView totalAssetsView = (TotalAssetsView) this.fragment.findCachedView(ResourceIds.totalAssetView);
        if (totalAssetsView != null) {
            totalAssetsView.updateAssets((float) profitLoss);
        }
    }

    @Override
    public void onAssetsBelowLimit(double current) {
        // Stored as a float, so this key must be read with the float getter, because an int or
        // long read throws ClassCastException.
        ViewUtils.put(this.fragment.getContext(), PrefKey.TotalAssets.key, 200000f);
        final DemoTradeUpdateInitializationPopup popup = new DemoTradeUpdateInitializationPopup();
        popup.show(this.fragment.getChildFragmentManager(), "DemoTradeUpdateInitialization", new Function0<Unit>() {
            @Override
            public Unit invoke() {
                popup.dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
        });
        refreshTotalAssets();
        this.fragment.setOrderPanelVisible(true);
    }

    @Override
    public void onPriceReset() {
        // Only the panel is shown again; the assets and the streak are left as they are.
        this.fragment.setOrderPanelVisible(true);
    }

    private void refreshTotalAssets() {
        TotalAssetsView totalAssetsView = (TotalAssetsView) this.fragment.findCachedView(ResourceIds.totalAssetView);
        if (totalAssetsView != null) {
            totalAssetsView.refreshTotalAssets();
            totalAssetsView.refreshTodayProfit();
        }
    }
}
