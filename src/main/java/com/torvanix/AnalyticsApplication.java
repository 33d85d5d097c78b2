package com.torvanix;

import com.adobe.mobile.Config;
import e.i.b.b.e.c;
import e.i.b.b.e.h_2;
import kotlin.jvm.internal.Intrinsics;

import android.support.multidex.MultiDexApplication;

import java.io.IOException;

public final class AnalyticsApplication extends MultiDexApplication {
    private h_2 tracker;
    public final h_2 getTracker() {
        // The tracker is built once, lazily, under this object's lock, so concurrent callers share
        // one instance.
        synchronized(this) {

            if(this.tracker == null) {
                e.i.b.b.e.b analytics = e.i.b.b.e.b.a(this);
                Intrinsics.checkNotNullExpressionValue(analytics, "GoogleAnalytics.getInstance(this)");

                this.tracker = analytics.a(R.xml.global_tracker);

                h_2 createdTracker = this.tracker;
                if (createdTracker == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                createdTracker.a(true);

            }

            h_2 currentTracker = this.tracker;
            // A null tracker is never returned; this path always ends in an exception.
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
        // An empty label is sent as "-"; any other label is sent unchanged.
        if(label.length() == 0) {
            label = "-";
        }

        h_2 tracker = this.getTracker();

        c eventBuilder = new c();
        eventBuilder.b(category);
        eventBuilder.a(action);
        eventBuilder.c(label);
        eventBuilder.a(value);

        tracker.a(eventBuilder.a());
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
