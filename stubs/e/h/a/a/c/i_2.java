package e.h.a.a.c;

import com.github.mikephil.charting.components.YAxis;

/**
 * Stand-in for MPAndroidChart's YAxis under its short name (not served by any registry); b holds
 * the YAxis.YAxisLabelPosition values the code names by it.
 */
public class i_2 extends YAxis {

    public static final class b {
        public static final YAxisLabelPosition OUTSIDE_CHART = YAxisLabelPosition.OUTSIDE_CHART;
    }
}
