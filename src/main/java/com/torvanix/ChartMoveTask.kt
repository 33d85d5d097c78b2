/*
 * Runnable, run on the UI thread, that sends the activity's priceDelta and a percent to its chart
 * trade view. Kind 0, 1 and 2 become direction 1, -1 and 0, and any other kind throws
 * NullPointerException.
 */
package com.torvanix

class ChartMoveTask(private val kind: Int, private val percent: Float, private val target: Any) : Runnable {

    override fun run() {
        when {
            kind == 0 -> {
                val activity = (target as MainActivity)
                activity.chartTradeView!!.updateResult(1, activity.priceDelta, percent)
            }
            kind == 1 -> {
                val activity = (target as MainActivity)
                activity.chartTradeView!!.updateResult(-1, activity.priceDelta, percent)
            }
            kind == 2 -> {
                val activity = (target as MainActivity)
                activity.chartTradeView!!.updateResult(0, activity.priceDelta, percent)
            }
            else -> throw NullPointerException()
        }
    }
}
