/*
 * Forwards a click on the trading view's settle button to that view's settleTradeCallback. It does
 * nothing when no callback is set, and it never settles the trade itself.
 */
package com.torvanix.views.tradeorder;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettleClickListener implements android.view.View.OnClickListener {
    public final TradeOrderTradingView owner;

    public SettleClickListener(TradeOrderTradingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Function0<Unit> it = owner.settleTradeCallback;
        if (it != null) {
            it.invoke();
        }
    }
}
