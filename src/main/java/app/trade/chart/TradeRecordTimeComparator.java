package app.trade.chart;

import app.market.api.client.data.model.rate.history.TradeRecord;
import e.i.b.b.g.i.h_2;

import java.util.Comparator;

/**
 * Casts both arguments to TradeRecord and passes their boxed timestamps to h_2.a.
 */
public final class TradeRecordTimeComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        return h_2.a(Double.valueOf(((TradeRecord)a).timestamp), Double.valueOf(((TradeRecord)b).timestamp));
    }
}
