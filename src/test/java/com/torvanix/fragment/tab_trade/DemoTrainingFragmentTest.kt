/*
 * Robolectric tests for the demo-trade tab, run against a local server whose rates.csv each test
 * rewrites. The io and main-thread schedulers run work at once on the calling thread. The
 * computation scheduler is the TestScheduler clock, so a trade's countdown moves only when
 * seconds() advances it. Each test seeds SharedPreferences, opens the tab through openTab, and
 * waits with nextRate for a current rate. It then taps views and checks the saved trade fields,
 * the texts, and the popups found by tag in the tab's child fragment manager. serve can be called
 * at any time: the next rate the tab asks for comes from the file as it is then.
 */
package com.torvanix.fragment.tab_trade

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.design.widget.BottomNavigationView
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.account.ResourceIds
import app.core.util.DateFormatter
import com.cytera.karufx.v2.utils.com.torvanix.fragment.tab_trade.TimelineView
import com.github.mikephil.charting.charts.LineChart
import com.kennyc.view.MultiStateView
import com.torvanix.MainActivity
import com.torvanix.R
import com.torvanix.activity.SettingDemoTrainingActivity
import com.torvanix.fragment.BeginnerUnlockContactFragment
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.AppServers

/** Tab 1, the demo trade, on the rates of the stand-in server (rates.csv rewritten per test). */
@RunWith(RobolectricTestRunner::class)
class DemoTrainingFragmentTest {

    companion object {
        /**
         * One temporary folder for the whole class holds the server's data files; it is created
         * before copyData and removed after the last test.
         */
        @get:ClassRule @JvmStatic val folder = TemporaryFolder()

        @BeforeClass @JvmStatic
        fun copyData() {
            // Only the config and posts are copied, and only once, since copyTo throws if the file
            // already exists; rates.csv is written per test by serve.
            for (name in listOf("config.json", "posts.json")) File(AppServers.DATA, name).copyTo(File(folder.root, name))
        }
    }

    /** Drives the one-second countdown of a trade. */
    val clock = TestScheduler()
    /**
     * Set by openTab; every helper below reads the tab through it, so openTab must run first.
     */
    lateinit var main: MainActivity
    lateinit var tab: DemoTrainingFragment
    /**
     * Lazy and bound to main, so it must not be read before openTab has built the activity.
     */
    val prefs by lazy { main.getSharedPreferences("pref", Context.MODE_PRIVATE) }

    @Before
    fun plugins() {
        // Trampoline runs each task at once on the subscribing thread, so io and main-thread work
        // finishes inside the calls that start it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Every interval on the computation scheduler, including the trade countdown, waits for
        // clock.advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // The default history has to exist before the server starts serving.
        serve(110.0)
        AppServers.start(folder.root)
    }

    @After
    fun resetPlugins() {
        AppServers.stop()
        // Reset so other test classes get the real schedulers back.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /** USD/JPY at `rate` from a day ago on, or at each (seconds from now, rate) of `rows`. */
    fun serve(rate: Double, vararg rows: Pair<Int, Double>) {
        // The first row is always a day ago at `rate`, and any extra rows follow. For example,
        // serve(109.0, -1800 to 109.5) gives 109.0 from a day ago and 109.5 from half an hour ago.
        val all = listOf(-86400 to rate) + rows
        // One line per row, such as "USD,JPY,-86400,110.0".
        File(folder.root, "rates.csv").writeText(all.joinToString("") { "USD,JPY,${it.first},${it.second}\n" })
    }

    /** Starts the app with these prefs (past the intro), taps the demo-trade tab, waits for the day's rates and a current rate. */
    fun openTab(vararg set: Pair<String, Any>, currentRate: Boolean = true) {
        val context = RuntimeEnvironment.getApplication()
        val editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            .putBoolean("didShowIntro", true).putBoolean("isFirstRun", true).putFloat("totalAssets", 200000f)
        // Picks the editor call by the value's type; any other value, such as the string "opened",
        // is stored as its toString().
        for ((key, value) in set) when (value) {
            is Float -> editor.putFloat(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.commit()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the bottom-navigation item switches tabs; the idle then runs the fragment
        // transaction, so the tag lookup below finds the fragment.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.chart
        shadowOf(Looper.getMainLooper()).idle()
        tab = main.supportFragmentManager.findFragmentByTag("DemoTrainingFragment") as DemoTrainingFragment
        // With currentRate false, this waits only for the day's history, leaving the chart as it
        // is before any current rate arrives.
        if (currentRate) nextRate() else idleUntil { tab.timelineRates.isNotEmpty() }
    }

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            // Unlike a plain idle, this also moves the looper clock 200 ms per round, so delayed
            // posts such as the tab's rate requests get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /** Waits for the next current rate that the tab asks the server for. */
    fun nextRate() {
        val count = tab.rates.size
        // Done once rates has grown past both its size before the call and the history's size. For
        // example, with 1440 history rates and 1440 rates, it waits for 1441; called again at
        // 1441, it waits for 1442.
        idleUntil { tab.timelineRates.isNotEmpty() && tab.rates.size > maxOf(count, tab.timelineRates.size) }
    }

    fun view(id: Int): View = tab.findCachedView(id)
    fun text(id: Int) = (view(id) as TextView).text.toString()
    fun click(id: Int) {
        view(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Null when no popup with that tag is attached; popupText fails on a missing popup or view.
     */
    fun popup(tag: String) = tab.childFragmentManager.findFragmentByTag(tag) as DialogFragment?
    fun popupText(tag: String, id: Int) = popup(tag)!!.view!!.findViewById<TextView>(id)!!.text.toString()
    fun seconds(n: Long) {
        clock.advanceTimeBy(n, TimeUnit.SECONDS)
        // The idle runs the UI updates the clock's ticks post to the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chartShowsTheServedHistoryAndEachRangeRedrawsItWithItsLabels() {
        // Gives 109.0 from a day ago, 109.5 from 30 minutes ago and 110.0 from 10 minutes ago.
        serve(109.0, -1800 to 109.5, -600 to 110.0)
        openTab()
        val chart = view(ResourceIds.chart) as LineChart
        assertEquals(View.VISIBLE, chart.visibility)
        val timeline = view(ResourceIds.timelineChart) as TimelineView
        fun entries() = chart.data.getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it) } }
        fun label(x: Int) = chart.xAxis.valueFormatter.getFormattedValue(x.toFloat())
        fun time(seconds: Double) = DateFormatter.sdf1.format(seconds.toLong() * 1000)

        click(ResourceIds.btn_1day)
        // One entry per minute across the 24 hours.
        assertEquals(1440, entries().size)
        assertEquals(tab.timelineRates.map { it.rate.toFloat() }, entries().map { it.y })
        assertEquals("", label(0))
        assertEquals(View.VISIBLE, timeline.visibility)
        assertEquals(7, timeline.timelines.size)

        click(ResourceIds.btn_1hour)
        assertEquals(60, entries().size)
        // The last hour holds 30 minutes of 109.0, then 20 of 109.5, then 10 of 110.0, in that
        // order.
        assertEquals(listOf(109.0f, 109.5f, 110.0f), entries().map { it.y }.distinct())
        // The hour range starts at history index 1440 − 60 = 1380, and its first label is that
        // entry's time.
        assertEquals(time(tab.timelineRates[1380].timestamp), label(0))
        assertEquals(View.GONE, timeline.visibility)

        // The short ranges end with the current rates asked since: a label at each whole minute.
        for ((button, seconds) in listOf(ResourceIds.btn_15min to 900, ResourceIds.btn_real_time to 60)) {
            click(button)
            val last = tab.rates.last().timestamp
            // Only the current rates within the last `seconds` seconds before the newest one.
            val shown = tab.rates.filter { it.timestamp > last - seconds }
            assertEquals(shown.size, entries().size)
            shown.forEachIndexed { i, record -> assertEquals(if (record.timestamp % 60 == 0.0) time(record.timestamp) else "", label(i)) }
            // With 900 seconds, at least 14 whole-minute labels must appear.
            assertTrue(shown.count { it.timestamp % 60 == 0.0 } >= seconds / 60 - 1)
        }
    }

    /** The tab drawn on a 360dp-wide screen: the chart with one rate and with several, the range and tab labels on one line. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "w360dp-h640dp")
    fun theTabDrawsRightAfterTheDaysRatesWithOneEntryAndWithSeveralAndItsLabelsFit() {
        // Before a current rate arrives, the chart holds one entry; LineChart then widens its
        // single x and y values to a span of 2 so that it can still scale them.
        openTab(currentRate = false)
        val chart = view(ResourceIds.chart) as LineChart
        val decor = main.window.decorView
        fun draw(entries: Int) {
            assertEquals(entries, chart.data.getDataSetByIndex(0).entryCount)
            // Drawing the whole window into a bitmap runs every onDraw; the check is that nothing
            // throws.
            decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        }
        draw(1)
        nextRate()
        draw(2)
        // A line count of 1 means the label fits unwrapped at 360dp.
        assertEquals(1, (view(ResourceIds.btn_real_time) as RadioButton).lineCount)
        val tabItem = main.findViewById<BottomNavigationView>(R.id.navigation).findViewById<View>(R.id.chart)
        assertEquals(1, tabItem.findViewById<TextView>(R.id.largeLabel).lineCount)
    }

    @Test
    fun buyOrSellWithALeverageSavesTheTradeHidesThePanelAndCountsDown() {
        openTab()
        // With no leverage chosen a tap does nothing.
        (view(ResourceIds.radioGroup) as android.widget.RadioGroup).clearCheck()
        click(ResourceIds.btnBuy)
        assertFalse(prefs.contains("lastTradeOriginalStockPrice"))
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderInactiveView).visibility)

        click(ResourceIds.radio10)
        click(ResourceIds.btnSell)
        assertEquals(110.0f, prefs.getFloat("lastTradeOriginalStockPrice", 0f))
        // radio10 is saved as leverage 2, while radio25 is saved as 3 further down.
        assertEquals(2, prefs.getInt("lastTradeLeverage", -1))
        // False marks a sell; a buy is saved as true.
        assertFalse(prefs.getBoolean("lastTradeAction", true))
        assertEquals(View.GONE, view(ResourceIds.tradeOrderInactiveView).visibility)
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderTradingView).visibility)
        assertEquals("売り", text(ResourceIds.tvOrderTrend))
        assertEquals("約定レート：110.000円", text(ResourceIds.tvOrderPrice))
        seconds(1)
        // The first tick shows the full minute, and 30 ticks later half of it remains.
        assertEquals("1:00", text(ResourceIds.tvTimer))
        seconds(30)
        assertEquals("0:30", text(ResourceIds.tvTimer))
    }

    @Test
    fun theLiveProfitOrLossFollowsTheServedRate() {
        openTab()
        click(ResourceIds.btnBuy)
        serve(110.5)
        nextRate()
        // 200,000 yen buys 1,818 dollars at 110 yen; each half yen up is 909 yen.
        assertEquals("+909円", text(ResourceIds.tvProfitLoss))
        assertEquals("200,909", text(ResourceIds.tvValue))
        // The live value is only shown; the saved assets stay put until the trade settles.
        assertEquals(200000f, prefs.getFloat("totalAssets", 0f))
        serve(109.5)
        nextRate()
        assertEquals("-909円", text(ResourceIds.tvProfitLoss))
        assertEquals("199,091", text(ResourceIds.tvValue))
    }

    @Test
    fun theSettleButtonSettlesOnceAndShowsTheResult() {
        openTab()
        click(ResourceIds.btnBuy)
        serve(110.5)
        nextRate()
        click(ResourceIds.settleTrade)
        // Settling adds the 909 gain to the saved assets: 200,000 + 909.
        assertEquals(200909f, prefs.getFloat("totalAssets", 0f))
        assertEquals("909円の利益", popupText("TradeResult", ResourceIds.tvHeader))
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderInactiveView).visibility)
        assertEquals("200,909", text(ResourceIds.tvValue))
        assertEquals("+909", text(ResourceIds.tvTodayProfit))
        // Neither a second tap nor the countdown settles it again.
        click(ResourceIds.settleTrade)
        // Past the 60-second countdown, then a fresh rate; the already settled trade must change
        // nothing.
        seconds(61)
        nextRate()
        assertEquals(200909f, prefs.getFloat("totalAssets", 0f))
        // The streak rises from 0 to 1 exactly once.
        assertEquals(1, prefs.getInt("WinStreakCount", 0))
    }

    @Test
    fun theCountdownSettlesALoss() {
        // A streak of 4 is seeded to show that a loss resets it to 0.
        openTab("WinStreakCount" to 4)
        click(ResourceIds.btnBuy)
        serve(109.5)
        nextRate()
        // The countdown ends and settles at the 109.5 served last.
        seconds(61)
        assertEquals(199091f, prefs.getFloat("totalAssets", 0f))
        assertEquals("909円の損失", popupText("TradeResult", ResourceIds.tvHeader))
        assertEquals(0, prefs.getInt("WinStreakCount", -1))
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderInactiveView).visibility)
    }

    @Test
    fun aTradeWhoseMinuteIsOverSettlesWithTheNextRates() {
        serve(110.5)
        // The trade is stamped two minutes ago, beyond its minute, so opening the tab settles it
        // at the served 110.5. Buying at 110 with leverage 0 gives +909.
        openTab("lastTradeTimeStamp" to System.currentTimeMillis() - 120_000, "lastTradeOriginalStockPrice" to 110f,
            "lastTradeLeverage" to 0, "lastTradeAction" to true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(200909f, prefs.getFloat("totalAssets", 0f))
        assertNotNull(popup("TradeResult"))
        // Once settled, the tab drops its rate callback.
        assertNull(tab.dataCallback)
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderInactiveView).visibility)
    }

    @Test
    fun aTradeLeftRunningCountsOnWhenTheTabReturns() {
        // This sell at leverage 1 began 20 seconds ago, so less than a minute remains on its
        // countdown.
        openTab("lastTradeTimeStamp" to System.currentTimeMillis() - 20_000, "lastTradeOriginalStockPrice" to 110f,
            "lastTradeLeverage" to 1, "lastTradeAction" to false)
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderTradingView).visibility)
        assertEquals("売り", text(ResourceIds.tvOrderTrend))
        seconds(1)
        assertTrue(text(ResourceIds.tvTimer), text(ResourceIds.tvTimer).startsWith("0:"))
        // Another 45 seconds runs past the minute, so the trade settles.
        seconds(45)
        assertNotNull(popup("TradeResult"))
        // The served rate still equals the 110 it opened at, so the assets are unchanged.
        assertEquals(200000f, prefs.getFloat("totalAssets", 0f))
    }

    @Test
    fun threeWinsInARowShowTheWinStreakAfterTheResult() {
        // A win on top of a streak of 2 makes 3.
        openTab("WinStreakCount" to 2)
        click(ResourceIds.btnBuy)
        serve(110.5)
        nextRate()
        click(ResourceIds.settleTrade)
        // The streak popup waits until the result popup is closed.
        assertNull(popup("WinStreak"))
        popup("TradeResult")!!.view!!.findViewById<View>(ResourceIds.btnClose)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3連勝！", popupText("WinStreak", ResourceIds.tvHeader))
    }

    @Test
    fun assetsBelowTheLimitAreResetWithANotice() {
        // 10,000 in assets with x10 leverage: at 110 yen that is 90 dollars.
        openTab("totalAssets" to 10000f)
        click(ResourceIds.radio10)
        click(ResourceIds.btnBuy)
        serve(109.0)
        nextRate()
        // 90 dollars times 10 lose 900 yen: 9,100 yen is below the limit.
        click(ResourceIds.settleTrade)
        assertEquals(200000f, prefs.getFloat("totalAssets", 0f))
        // Below the limit, the tab shows the reset notice instead of the trade result.
        assertNull(popup("TradeResult"))
        val notice = popup("DemoTradeUpdateInitialization")!!
        notice.view!!.findViewById<View>(ResourceIds.tvOK)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(popup("DemoTradeUpdateInitialization"))
        assertEquals("200,000", text(ResourceIds.tvValue))
    }

    @Test
    fun x25StaysLockedUntilTheAccountIsOpenedAndThePopupsLeadToTheUnlockContact() {
        openTab()
        click(ResourceIds.radio25)
        // The locked x25 is not kept: the x1 choice, radio0, stays checked.
        assertTrue((view(ResourceIds.radio0) as RadioButton).isChecked)
        assertNotNull(popup("DemoTradeLeverageLocked"))
        popup("DemoTradeLeverageLocked")!!.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the lock icon shows the same locked popup again.
        click(ResourceIds.ivLock)
        // Its button leads to the unlock contact, with a way back.
        popup("DemoTradeLeverageLocked")!!.view!!.findViewById<View>(ResourceIds.tvOK)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(popup("DemoTradeLeverageLocked"))
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is BeginnerUnlockContactFragment)
        // The unlock contact is on the back stack, so popping it returns to the tab.
        assertTrue(main.supportFragmentManager.popBackStackImmediate())
        shadowOf(Looper.getMainLooper()).idle()

        click(ResourceIds.viewLeverageDescriptionTapZone)
        assertNotNull(popup("LeverageHelp"))

        click(ResourceIds.btnSponsor)
        val note = popup("DemoTradeLeverageLockedOpenedSponsor")!!.view!!.findViewById<TextView>(ResourceIds.tvDemoTradeNote)!!
        (note.text as Spanned).getSpans(0, note.text.length, ClickableSpan::class.java).single().onClick(note)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is BeginnerUnlockContactFragment)
        assertNull(popup("DemoTradeLeverageLockedOpenedSponsor"))
    }

    @Test
    fun x25IsOpenOnceTheAccountIs() {
        openTab("accountOpeningState" to "opened")
        // With the account opened, the lock icon is hidden and x25 can be chosen.
        assertEquals(View.GONE, view(ResourceIds.ivLock).visibility)
        click(ResourceIds.radio25)
        click(ResourceIds.btnBuy)
        assertEquals(3, prefs.getInt("lastTradeLeverage", -1))
        assertNull(popup("DemoTradeLeverageLocked"))
    }

    @Test
    fun todaysProfitCountsFromTheTotalAtTheStartOfTheDay() {
        // The last trade is a day old, so the start-of-day total becomes the current 210,000 and
        // today's profit counts from there.
        openTab("lastTradeTimeStamp" to System.currentTimeMillis() - 86_400_000, "totalAssets" to 210000f, "YesterdayTotalAssets" to 150000f)
        assertEquals(210000f, prefs.getFloat("YesterdayTotalAssets", 0f))
        assertEquals("+0", text(ResourceIds.tvTodayProfit))
    }

    @Test
    fun theSettingsResetComesBackToTheTab() {
        openTab("totalAssets" to 150000f)
        // An open trade is left running, to check that the reset clears it.
        click(ResourceIds.btnBuy)
        click(ResourceIds.ivSetting)
        // The settings screen is started for a result; that result is delivered by hand below.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingDemoTrainingActivity::class.java.name, started.intent.component!!.className)
        // What the settings' reset leaves behind.
        prefs.edit().putFloat("totalAssets", 200000f).remove("lastTradeTimeStamp").remove("lastTradeOriginalStockPrice")
            .remove("lastTradeLeverage").remove("lastTradeAction").commit()
        // The reset extra makes the tab reread the saved state, which the settings left with no
        // trade.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("ResetTotalAssetsRequestCode", true))
        assertEquals(View.VISIBLE, view(ResourceIds.tradeOrderInactiveView).visibility)
        assertEquals("200,000", text(ResourceIds.tvValue))
        assertEquals("+0", text(ResourceIds.tvTodayProfit))
        seconds(61)
        // The cleared trade's countdown no longer settles anything.
        assertNull(popup("TradeResult"))
    }
}
