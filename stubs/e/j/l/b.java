/*
 * Stand-in for Growthbeat's Growth Analytics under its short name e.j.l.b (not served by any
 * registry, and not part of the project's own push client app.analytics / app.core): the singleton
 * n holds what MainActivity sets on it (e_4 initialized, c_3 application id, d_3 credential id, i,
 * h start time, f handlers). It tracks and sends nothing.
 */
package e.j.l;

import java.util.List;

public class b {

    public static final b n = new b();

    public boolean e_4;
    public String c_3;
    public String d_3;
    public boolean i;
    public long h;
    public List<e.j.l.h.a> f;
}
