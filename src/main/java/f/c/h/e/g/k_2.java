package f.c.h.e.g;

import android.content.Context;

import app.common.ui.view.util.ViewUtils;

/**
 * The app's preferences and dp helper under the short name the shrinker gave it; each member
 * forwards to app.common.ui.view.util.ViewUtils.
 */
public final class k_2 {

    private k_2() {
    }

    /** dp to px */
    public static int a(float dp) {
        return ViewUtils.dp(dp);
    }

    public static String a(Context context, String key, String defaultValue) {
        return ViewUtils.get(context, key, defaultValue);
    }

    public static int a(Context context, String key, int defaultValue) {
        return ViewUtils.get(context, key, defaultValue);
    }

    public static float a(Context context, String key, float defaultValue) {
        return ViewUtils.get(context, key, defaultValue);
    }

    public static boolean a(Context context, String key, boolean defaultValue) {
        return ViewUtils.get(context, key, defaultValue);
    }

    /** contains */
    public static boolean a(Context context, String key) {
        return ViewUtils.contains(context, key);
    }

    public static void b(Context context, String key, long value) {
        ViewUtils.put(context, key, value);
    }

    public static void b(Context context, String key, int value) {
        ViewUtils.put(context, key, value);
    }

    public static void b(Context context, String key, float value) {
        ViewUtils.put(context, key, value);
    }

    public static void b(Context context, String key, boolean value) {
        ViewUtils.put(context, key, value);
    }

    /** remove */
    public static void b(Context context, String key) {
        ViewUtils.remove(context, key);
    }
}
