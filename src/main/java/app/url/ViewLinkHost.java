package app.url;

import android.view.View;

/**
 * The view whose context OpenUrlRunnable starts the link from.
 */
public final class ViewLinkHost {
    public final View view;

    public ViewLinkHost(View view) {
        this.view = view;
    }
}
