/*
 * Stand-in for one of Growth Analytics' handlers under its short name e.j.l.h.d (not served by any
 * registry): holds the context it is given, does nothing.
 */
package e.j.l.h;

import android.content.Context;

public class d implements a {

    public final Context context;

    public d(Context context) {
        this.context = context;
    }
}
