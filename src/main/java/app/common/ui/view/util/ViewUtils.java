/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus a dp-to-px helper.
 * Each call looks the file up again by name, and each put is its own edit, so two puts are not one
 * atomic change.
 */
package app.common.ui.view.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Reads and writes the app's preferences (file "pref", MODE_PRIVATE, keyed by PrefKey), and
 * converts dp to px.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key with a getter of a different type than it was stored with throws
     * ClassCastException, so each key must keep one type.
     */
    public static String get(Context context, String key, String defaultValue) {
        return pref(context).getString(key, defaultValue);
    }

    public static long get(Context context, String key, long defaultValue) {
        return pref(context).getLong(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return pref(context).getInt(key, defaultValue);
    }

    public static float get(Context context, String key, float defaultValue) {
        return pref(context).getFloat(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return pref(context).getBoolean(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // apply makes the value visible to later gets at once and writes it to disk in the
        // background, without reporting failure.
        pref(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        pref(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        pref(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, float value) {
        pref(context).edit().putFloat(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        pref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return pref(context).contains(key);
    }

    /**
     * Removing a key that is not there does nothing.
     */
    public static void remove(Context context, String key) {
        pref(context).edit().remove(key).apply();
    }

    /**
     * dp to px at the screen's density, rounded; e.g. 16 dp at density 2.0 gives 32 px.
     */
    public static int dp(float dp) {
        // Uses the system resources' density rather than that of any given context.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
