/*
 * Labels chart x-axis positions with times taken from the matching entry's data, which is read as
 * epoch seconds. The fragment's rangeType decides whether every entry gets a label or only entries
 * on whole minutes.
 */
package app.trade.chart

import app.core.util.DateFormatter
import com.torvanix.fragment.tab_trade.DemoTrainingFragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter

class TimeAxisFormatter(@JvmField val fragment: DemoTrainingFragment,
                        @JvmField val entries: ArrayList<Entry>) : ValueFormatter() {

    // Turns an axis position into a time label; entry data holds epoch seconds
    override fun getFormattedValue(value: Float): String {
        return when {
            // The position is truncated to an index, so 2.7 reads entries[2]; positions at or past
            // the end, NaN and rangeTypes other than 1 to 3 give an empty label.
            !(value < entries.size.toFloat()) -> ""
            fragment.rangeType == 1 || fragment.rangeType == 2 -> predicate(value)
            fragment.rangeType == 3 -> {
                val format = DateFormatter.sdf1.format((entries[value.toInt()].data as Double).toLong() * 1000)
                format
            }
            else -> ""
        }
    }

    // Only whole minutes get a label
    private fun predicate(value: Float): String {
        // 120.0 seconds gets a label and 125.0 gets an empty string; seconds are multiplied by
        // 1000 into milliseconds before formatting.
        if ((entries[value.toInt()].data as Double) % 60 == 0.0) {
            val format = DateFormatter.sdf1.format((entries[value.toInt()].data as Double).toLong() * 1000)
            return format
        }
        return ""
    }
}
