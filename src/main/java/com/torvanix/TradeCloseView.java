/*
 * Inflates view_tradeclose into itself, as parent, when it is constructed, so the views from that
 * layout become its children.
 */
package com.torvanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public final class TradeCloseView extends RelativeLayout {
    public TradeCloseView(final Context context) {
        super(context);
        inflateLayout();
    }

    public final void inflateLayout() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_tradeclose, this);
    }
}
