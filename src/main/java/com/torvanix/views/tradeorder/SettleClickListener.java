package com.torvanix.views.tradeorder;

import android.view.View;

import kotlin.Unit;

public final class SettleClickListener implements android.view.View.OnClickListener {
    public final TradeOrderTradingView owner;

    public SettleClickListener(TradeOrderTradingView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        i.p.b.a<Unit> it = owner.settleTradeCallback;
        if (it != null) {
            it.a();
        }
    }
}
