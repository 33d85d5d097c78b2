package e.h.a.a.k;

import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's Utils under its short name (not served by any registry): a(dp) is
 * the dp value in pixels.
 */
public class i_2 extends Utils {

    public static float a(float dp) {
        return convertDpToPixel(dp);
    }
}
