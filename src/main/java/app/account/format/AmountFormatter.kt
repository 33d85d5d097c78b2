package app.account.format

/**
 * Yen amounts in whole yen with grouping, the sign kept (so a small loss shows as "-0"), and
 * rates with three decimals.
 */
class AmountFormatter {
    fun format(value: Double): String = String.format("%,.0f", value)

    fun formatAmount(value: Double): String = format(value)

    fun formatRate(value: Double): String = String.format("%.3f", value)

    companion object {
        @JvmField
        val INSTANCE = AmountFormatter()

        @JvmField
        val instance = INSTANCE

        fun formatAmount(value: Float): String = INSTANCE.format(value.toDouble())
    }
}
