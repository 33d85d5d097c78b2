/*
 * Stand-in for one of Growth Analytics' handlers under its short name e.j.l.h.b (not served by any
 * registry): holds the context it is given, does nothing.
 */
package e.j.l.h;

import android.content.Context;

public class b implements a {

    public final Context context;

    public b(Context context) {
        this.context = context;
    }
}
