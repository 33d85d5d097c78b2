/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics, not served by any registry):
 * keeps the fields set on it and records each hit it is sent, with those fields, in hits. Nothing
 * is sent anywhere.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

    public final int configResId;
    public final Map<String, String> fields = new HashMap<String, String>();
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<Map<String, String>>();
    public boolean advertisingIdCollection;

    public Tracker(int configResId) {
        this.configResId = configResId;
    }

    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        hits.add(hit);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }
}
