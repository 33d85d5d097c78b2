// Adapter for appcompat's AppCompatResources (android.support.v7.content.res.AppCompatResources,
// served) under its short name f.c.i.d.a.a.
package f.c.i.d.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

public class a {

    /** getDrawable */
    public static Drawable c(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
