package app.url;

import android.view.View;

/**
 * The view whose context OpenUrlRunnable starts the link from.
 */
public final class TradeHost {
    public final View view;

    public TradeHost(View view) {
        this.view = view;
    }
}
