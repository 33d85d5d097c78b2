/*
 * Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics, not served by any
 * registry): one instance; newTracker(configuration xml) gives a stand-in Tracker keeping that
 * resource id.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
