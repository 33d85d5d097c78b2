package app.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date and time-of-day formats of the chart labels (sdf1 is the time of day).
 */
public final class DateFormatter {
    public static final DateFormatter INSTANCE = new DateFormatter();

    public static final DateFormat sdf1 = new SimpleDateFormat("H:mm");

    private static final DateFormat dateFormat = new SimpleDateFormat("M/d");

    public final DateFormat dateFormat() {
        return dateFormat;
    }

    public final DateFormat timeFormat() {
        return sdf1;
    }
}
