/*
 * Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder under its short name e.i.b.b.e.f_2
 * (not served by any registry): a() is build().
 */
package e.i.b.b.e;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

public class f_2 extends HitBuilders.ScreenViewBuilder {

    public Map<String, String> a() {
        return build();
    }
}
