package com.github.mikephil.charting.formatter;

/**
 * Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns an axis
 * position or an entry value into the label LineChart draws.
 */
public abstract class ValueFormatter {

    public abstract String getFormattedValue(float value);
}
