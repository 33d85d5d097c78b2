/*
 * Dismisses the dialog when a button is clicked, with two shared instances for modes 0 and 1 that
 * behave the same. The clicked button's id is ignored, and any other mode throws a
 * NullPointerException through throw null.
 */
package com.torvanix.fragment;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public static final DismissClickListener DISMISS_PRIMARY;
    public static final DismissClickListener DISMISS_SECONDARY;
    
    static {
        DISMISS_PRIMARY = new DismissClickListener(0);
        DISMISS_SECONDARY = new DismissClickListener(1);
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            case 0:
            case 1: {
                dialogInterface.dismiss();
                return;
            }
            default:
                throw null;
        }
    }
    
    public DismissClickListener(final int mode) {
        this.mode = mode;
    }
}
