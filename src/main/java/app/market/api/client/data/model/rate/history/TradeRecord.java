package app.market.api.client.data.model.rate.history;

/**
 * One rate of the history: its time in epoch seconds and the rate at that time.
 */
public final class TradeRecord {
    public final double timestamp;

    public final double rate;

    public TradeRecord(double timestamp, double rate) {
        this.timestamp = timestamp;
        this.rate = rate;
    }
}
