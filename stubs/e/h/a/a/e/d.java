package e.h.a.a.e;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Stand-in for MPAndroidChart's ValueFormatter under its short name (not served by any registry):
 * subclasses format in a(value), which getFormattedValue hands on to.
 */
public abstract class d extends ValueFormatter {

    public abstract String a(float value);

    @Override
    public String getFormattedValue(float value) {
        return a(value);
    }
}
