package e.h.a.a.d;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for MPAndroidChart's LineData under its short name (not served by any registry): c sets
 * the value text colour.
 */
public class n extends LineData {

    public n(LineDataSet... dataSets) {
        super(dataSets);
    }

    public void c(int color) {
        setValueTextColor(color);
    }
}
