package com.torvanix.popup;

import android.view.View;

/**
 * Consumes clicks on the popup body so they do not reach the dismissing background.
 */
public final class NoOpClickListener implements View.OnClickListener {
    /**
     * One shared instance; the listener holds no state.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View it) {
    }
}
