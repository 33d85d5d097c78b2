package e.h.a.a.c;

import com.github.mikephil.charting.components.XAxis;

/**
 * Stand-in for MPAndroidChart's XAxis under its short name (not served by any registry); a holds
 * the XAxis.XAxisPosition values the code names by it.
 */
public class h_2 extends XAxis {

    public static final class a {
        public static final XAxisPosition BOTTOM_INSIDE = XAxisPosition.BOTTOM_INSIDE;
    }
}
