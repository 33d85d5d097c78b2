/*
 * Chart value formatter that prints each value with exactly three decimals; for example, 2.5
 * becomes "2.500" and 0.1234 becomes "0.123".
 */
package app.trade.chart;

import java.util.Arrays;

import com.github.mikephil.charting.formatter.ValueFormatter;
import kotlin.jvm.internal.Intrinsics;

public final class ThreeDecimalFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        final String format = "%.3f";
        final Object[] args = new Object[] {value};
        // String.format without a Locale uses the default locale, so some devices show a comma as
        // the decimal separator.
        String formatted = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(formatted, "java.lang.String.format(format, *args)");
        return formatted;
    }
}
