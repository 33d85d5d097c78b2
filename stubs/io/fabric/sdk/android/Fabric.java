/*
 * Stand-in for Fabric (not served by any registry): with(context, kit) starts nothing here; crash
 * reporting is not rebuilt.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
