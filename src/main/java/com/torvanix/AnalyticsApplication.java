/*
 * Application that lazily creates a single Google Analytics Tracker, reuses it for every event
 * sent through sendEvent, and at startup hands a bundled JSON asset to the Adobe Mobile Config.
 * getTracker builds the tracker on first use, and sendEvent always goes through it.
 */
package com.torvanix;

import com.adobe.mobile.Config;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import kotlin.jvm.internal.Intrinsics;

import android.support.multidex.MultiDexApplication;

import java.io.IOException;

public final class AnalyticsApplication extends MultiDexApplication {
    private Tracker tracker;
    public final Tracker getTracker() {
        // Locking on the application instance means concurrent first calls still create only one
        // tracker and all callers get that same object.
        synchronized(this) {

            if(this.tracker == null) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                Intrinsics.checkNotNullExpressionValue(analytics, "GoogleAnalytics.getInstance(this)");

                // The tracker is configured from the global_tracker XML resource, and advertising
                // ID collection is switched on once, right after creation.
                this.tracker = analytics.newTracker(R.xml.global_tracker);

                Tracker createdTracker = this.tracker;
                if (createdTracker == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                createdTracker.enableAdvertisingIdCollection(true);

            }

            // Re-reading the field turns a null tracker into a thrown NullPointerException, so
            // callers never receive null.
            Tracker currentTracker = this.tracker;
            if(currentTracker == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            return currentTracker;
        }
    }

    public final void sendEvent(String category, String action, String label, int value) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(label, "label");
        // An empty label is sent as "-"; a null label already failed the check above.
        if(label.length() == 0) {
            label = "-";
        }

        Tracker tracker = this.getTracker();

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(label);
        eventBuilder.setValue(value);

        tracker.send(eventBuilder.build());
    }

    @Override
    public void onCreate() {

        super.onCreate();

        try{
            // If the config asset cannot be opened, it is skipped and startup still completes.
            Config.overrideConfigStream(getAssets().open("ADBMobileConfigProduction.json"));
        }catch(IOException e){
            e.getCause();
        }
    }
}
