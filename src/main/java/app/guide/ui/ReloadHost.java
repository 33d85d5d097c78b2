package app.guide.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The fragment and the view whose context an open-URL runnable starts its intent from.
 */
public final class ReloadHost {
    public final Fragment this$0;

    public final View val$c;

    public ReloadHost(Fragment fragment, View view) {
        this.this$0 = fragment;
        this.val$c = view;
    }
}
