/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric) under its short name h.a.a.a.f_2 (not served
 * by any registry): a(context, kit) is Fabric.with, which starts nothing here; crash reporting is
 * not rebuilt.
 */
package h.a.a.a;

import android.content.Context;

public class f_2 {

    public static void a(Context context, e.e.a.a kit) {
    }
}
