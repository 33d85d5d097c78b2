package app.trade.chart;

import app.market.api.client.data.model.rate.history.TradeRecord;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Casts both arguments to TradeRecord and compares their boxed timestamps.
 */
public final class TradeTimeSortComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(Double.valueOf(((TradeRecord)a).timestamp), Double.valueOf(((TradeRecord)b).timestamp));
    }
}
