package app.guide.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The fragment and the view whose context an open-URL runnable starts its intent from.
 */
public final class LinkHost {
    public final Fragment fragment;

    public final View view;

    public LinkHost(Fragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
