/*
 * Maps a numeric action id to a SettingActivity call when a view is clicked: id 0 acts like the
 * back key and id 1 finishes the activity.
 */
package com.torvanix.activity;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    @Override
    public final void onClick(View it) {
        switch(this.id) {
            case 0:
                ((SettingActivity)this.target).onBackPressed();
                break;
            case 1:
                ((SettingActivity)this.target).finish();
                break;
            default:
                // Any other id throws a NullPointerException on click.
                throw null;
        }
    }

    public ButtonClickListener(int id,  Object target) {
        this.id = id;
        this.target = target;
    }
}
