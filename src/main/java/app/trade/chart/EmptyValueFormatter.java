package app.trade.chart;

import e.h.a.a.e.d;

/**
 * Returns the empty string for every value, whatever its size or sign.
 */
public final class EmptyValueFormatter extends d {
    @Override
    public String a(float value) {
        final String text = "";
        return text;
    }
}
