/*
 * Stand-in for AppsFlyer's AppsFlyerLib (the AppsFlyer SDK, not served by any registry): keeps the
 * dev key, the conversion listener, the application and the deep link it is given, and the
 * attribution data the project's AppsFlyerLib$3 hands it. Nothing is sent anywhere.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public String devKey;
    public AppsFlyerConversionListener conversionListener;
    public Context context;
    public Application trackedApplication;
    public Uri deepLink;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        this.context = context;
    }

    public void startTracking(Application application) {
        trackedApplication = application;
    }

    public void sendDeepLinkData(Activity activity) {
        deepLink = activity.getIntent().getData();
    }

    // Keeps one value in the SDK's own prefs.
    static void ˎ(Context context, String key, String value) {
        context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // The conversion listener given to init.
    static AppsFlyerConversionListener ˏ() {
        return instance.conversionListener;
    }

    // Hands app-open attribution data to the conversion listener.
    static void ˎ(Map<String, String> attributionData) {
        if (instance.conversionListener != null) {
            instance.conversionListener.onAppOpenAttribution(attributionData);
        }
    }
}
