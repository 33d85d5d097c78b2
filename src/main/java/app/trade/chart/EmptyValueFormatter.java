/*
 * Chart value formatter that returns an empty string for every value, so no labels show.
 */
package app.trade.chart;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class EmptyValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        final String text = "";
        return text;
    }
}
