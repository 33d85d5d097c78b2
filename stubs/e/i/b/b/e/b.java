/*
 * Stand-in for Google Analytics' GoogleAnalytics under its short name e.i.b.b.e.b (not served by
 * any registry): a(Context) is getInstance, a(int) is newTracker(configuration xml), which gives a
 * stand-in Tracker keeping that resource id.
 */
package e.i.b.b.e;

import android.content.Context;

public class b {

    private static b instance;

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public h_2 a(int configResId) {
        return new h_2(configResId);
    }
}
