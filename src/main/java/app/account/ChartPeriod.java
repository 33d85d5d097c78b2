/*
 * Chart periods, each holding its span in minutes, from 5 up to 1440.
 */
package app.account;

public enum ChartPeriod {
    minute5(5),
    minute30(30),
    minute60(60),
    hour12(720),
    hour24(1440);

    public final int minutes;

    ChartPeriod(int minutes) {
        this.minutes = minutes;
    }
}
