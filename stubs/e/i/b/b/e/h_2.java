/*
 * Stand-in for Google Analytics' Tracker under its short name e.i.b.b.e.h_2 (not served by any
 * registry): the stand-in Tracker with the short members a(boolean) (enableAdvertisingIdCollection),
 * a(Map) (send) and c (set).
 */
package e.i.b.b.e;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class h_2 extends Tracker {

    public h_2(int configResId) {
        super(configResId);
    }

    public void a(boolean enabled) {
        enableAdvertisingIdCollection(enabled);
    }

    public void a(Map<String, String> params) {
        send(params);
    }

    public void c(String key, String value) {
        set(key, value);
    }
}
