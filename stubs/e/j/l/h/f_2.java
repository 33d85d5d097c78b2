/*
 * Stand-in for one of Growth Analytics' handlers under its short name e.j.l.h.f_2 (not served by any
 * registry): holds the context it is given, does nothing.
 */
package e.j.l.h;

import android.content.Context;

public class f_2 implements a {

    public final Context context;

    public f_2(Context context) {
        this.context = context;
    }
}
