/*
 * Places a demo trade from a DemoTrainingFragment click. It reads the current rate from the cached
 * inactive order view and the selected radio index from the fragment. It then hides the order
 * panel and passes the rate, a mode-dependent flag and the index to the cached trading view's
 * saveLastTrade. When the inactive view, its rate or the radio index is null, the click does
 * nothing.
 */
package com.torvanix.fragment.tab_trade;

import android.view.View;

import com.torvanix.views.tradeorder.TradeOrderInactiveView;
import com.torvanix.views.tradeorder.TradeOrderTradingView;

import app.account.ResourceIds;

public final class TradeOrderClickListener implements View.OnClickListener {
    /**
     * Held as Object and cast to DemoTrainingFragment at each use.
     */
    public final Object fragment;
    // 0 and 1 differ only in the flag passed to saveLastTrade
    public final int mode;
    
    @Override
    public final void onClick(View clickedView) {
        switch (this.mode) {
            case 0: {
                final TradeOrderInactiveView inactiveView = (TradeOrderInactiveView)((DemoTrainingFragment)this.fragment).findCachedView(ResourceIds.tradeOrderInactiveView);
                // A missing inactive view and a null rate both end the click here, before the
                // panel is hidden.
                if ((inactiveView != null ? inactiveView.getCurrentRate() : null) != null) {
                    final Number radioIndex = DemoTrainingFragment.getRadioIndex((DemoTrainingFragment)this.fragment);
                    if (radioIndex != null) {
                        // intValue drops any fraction, so a radio index of 2.7 would become 2.
                        final int intValue = radioIndex.intValue();
                        ((DemoTrainingFragment)this.fragment).setOrderPanelVisible(false);
                        final TradeOrderTradingView view = (TradeOrderTradingView)((DemoTrainingFragment)this.fragment).findCachedView(ResourceIds.tradeOrderTradingView);
                        if (view != null) {
                            // The inactive view is fetched again here rather than reusing the
                            // earlier reference.
                            final Double currentRate = ((TradeOrderInactiveView)((DemoTrainingFragment)this.fragment).findCachedView(ResourceIds.tradeOrderInactiveView)).getCurrentRate();
                            view.saveLastTrade(currentRate, false, intValue);
                        }
                    }
                    return;
                }
                return;
            }
            case 1: {
                final TradeOrderInactiveView inactiveView = (TradeOrderInactiveView)((DemoTrainingFragment)this.fragment).findCachedView(ResourceIds.tradeOrderInactiveView);
                if ((inactiveView != null ? inactiveView.getCurrentRate() : null) != null) {
                    final Number radioIndex = DemoTrainingFragment.getRadioIndex((DemoTrainingFragment)this.fragment);
                    if (radioIndex != null) {
                        final int intValue = radioIndex.intValue();
                        ((DemoTrainingFragment)this.fragment).setOrderPanelVisible(false);
                        final TradeOrderTradingView view = (TradeOrderTradingView)((DemoTrainingFragment)this.fragment).findCachedView(ResourceIds.tradeOrderTradingView);
                        if (view != null) {
                            final Double currentRate = ((TradeOrderInactiveView)((DemoTrainingFragment)this.fragment).findCachedView(ResourceIds.tradeOrderInactiveView)).getCurrentRate();
                            view.saveLastTrade(currentRate, true, intValue);
                        }
                    }
                    return;
                }
                return;
            }
            default:
                // Any mode other than 0 or 1 throws a NullPointerException through throw null.
                throw null;
        }
    }
    
    public TradeOrderClickListener(final int mode, final Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
