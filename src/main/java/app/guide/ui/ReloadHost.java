package app.guide.ui;

import android.view.View;

/**
 * The fragment and the view whose context an open-URL runnable starts its intent from.
 */
public final class ReloadHost {
    public final f.c.h.a.f_2 this$0;

    public final View val$c;

    public ReloadHost(f.c.h.a.f_2 fragment, View view) {
        this.this$0 = fragment;
        this.val$c = view;
    }
}
