/*
 * Handles clicks for the time-period picker built by SelectTimeView, with the index given at
 * construction choosing the action. Index 0 removes the picker from its container and makes the
 * bottom navigation visible again. Indexes 1 to 5 pass the matching ChartPeriod to the picker's
 * listener. Every branch first checks that the owner's listener is non-null and then casts it to
 * MainActivity.SelectTimeListener, so a click made before a listener is set does nothing.
 */
package com.torvanix;

import android.view.View;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import app.account.ChartPeriod;
import app.account.ResourceIds;

public final class SelectTimeClickListener implements View.OnClickListener {

    /**
     * Action selector: 0 is back, and 1 to 5 are minute5, minute30, minute60, hour12 and hour24.
     * The index must match the period that SelectTimeView.setupViews prints on the same row.
     */
    public final int index;
    /**
     * Typed as Object, but every branch casts it to SelectTimeView, so any other owner throws
     * ClassCastException on click.
     */
    public final Object owner;

    @Override
    public final void onClick(View view){
        int i = this.index;
        BottomNavigationViewEx navigation;
        switch(i) {
            case 0:
                // The listener is read at click time rather than at construction, so a listener
                // set after the views are wired is still used.
                if (((SelectTimeView) this.owner).getListener() != null) {
                    SelectTimeView.OnTimeSelectListener current =  ((SelectTimeView) this.owner).getListener();

                    // This cast requires the MainActivity implementation; any other
                    // OnTimeSelectListener throws ClassCastException here and in the cases below.
                    MainActivity.SelectTimeListener listener = (MainActivity.SelectTimeListener)current;
                    listener.container.removeView(listener.selectTimeView);
                    // Looks the bar up through the activity's cached-view lookup each time it is
                    // clicked.
                    navigation = (BottomNavigationViewEx)listener.activity.findCachedViewById(ResourceIds.navigation);

                    navigation.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (((SelectTimeView) this.owner).getListener() != null) {
                    SelectTimeView.OnTimeSelectListener listener = ((SelectTimeView) this.owner).getListener();

                    ((MainActivity.SelectTimeListener) listener).onTimeSelected(ChartPeriod.minute5);
                }
                break;
            case 2:
                if (((SelectTimeView) this.owner).getListener() != null) {
                    SelectTimeView.OnTimeSelectListener listener = ((SelectTimeView) this.owner).getListener();

                    ((MainActivity.SelectTimeListener) listener).onTimeSelected(ChartPeriod.minute30);
                }
                break;
            case 3:
                if (((SelectTimeView) this.owner).getListener() != null) {
                    SelectTimeView.OnTimeSelectListener listener = ((SelectTimeView) this.owner).getListener();

                    ((MainActivity.SelectTimeListener) listener).onTimeSelected(ChartPeriod.minute60);
                }
                break;
            case 4:
                if (((SelectTimeView) this.owner).getListener() != null) {
                    SelectTimeView.OnTimeSelectListener listener = ((SelectTimeView) this.owner).getListener();

                    ((MainActivity.SelectTimeListener) listener).onTimeSelected(ChartPeriod.hour12);
                }
                break;
            case 5:
                if (((SelectTimeView) this.owner).getListener() != null) {
                    SelectTimeView.OnTimeSelectListener listener =((SelectTimeView) this.owner).getListener();

                    ((MainActivity.SelectTimeListener) listener).onTimeSelected(ChartPeriod.hour24);
                }
                break;
            default:
                // A literal null in a throw raises NullPointerException, so an index outside 0 to
                // 5 fails on click rather than at construction.
                throw null;
        }

    }

    public SelectTimeClickListener(int index, Object owner) {
        this.index = index;
        this.owner = owner;
    }
}
