/*
 * Stand-in for Google Analytics' HitBuilders.EventBuilder under its short name e.i.b.b.e.c (not
 * served by any registry): b category, a(String) action, c label, a(long) value, a() build.
 */
package e.i.b.b.e;

import java.util.HashMap;
import java.util.Map;

public class c {

    private final Map<String, String> params = new HashMap<String, String>();

    public c() {
        params.put("&t", "event");
    }

    public void b(String category) {
        params.put("&ec", category);
    }

    public void a(String action) {
        params.put("&ea", action);
    }

    public void c(String label) {
        params.put("&el", label);
    }

    public void a(long value) {
        params.put("&ev", Long.toString(value));
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(params);
    }
}
