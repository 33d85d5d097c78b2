// Adapter for the support library's ContextCompat (android.support.v4.content.ContextCompat,
// served) under its short name f.c.h.b.a.
package f.c.h.b;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class a extends ContextCompat {

    /** getColor */
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
