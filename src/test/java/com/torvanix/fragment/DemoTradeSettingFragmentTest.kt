/*
 * Tests the demo-trade settings screen as MainActivity's demo-trade tab opens it for a result,
 * using the app's local servers started around each test. The setup stores a balance and an open
 * trade, opens the tab and taps its settings icon. It then builds SettingDemoTrainingActivity from
 * the intent that was recorded, because Robolectric records a started activity without launching
 * it. Tests act on the screen's menu and dialogs, then backToTab hands the screen's result code
 * and intent back to MainActivity so the tab's reaction can be checked.
 */
package com.torvanix.fragment

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.account.PrefKey
import app.account.RequestCode
import app.account.ResourceIds
import app.common.ui.view.util.ViewUtils
import com.torvanix.MainActivity
import com.torvanix.R
import com.torvanix.activity.SettingDemoTrainingActivity
import com.torvanix.fragment.tab_trade.DemoTrainingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import server.AppServers

/** The demo-trade settings screen, as the demo-trade tab's settings button opens it. */
@RunWith(RobolectricTestRunner::class)
class DemoTradeSettingFragmentTest {
    /**
     * Each test gets servers started before it and stopped after it, so a test that stops them
     * midway cannot leak that state into the next.
     */
    @Before fun startServers() = AppServers.start()
    @After fun stopServers() = AppServers.stop()

    private lateinit var main: MainActivity
    private lateinit var tab: DemoTrainingFragment
    /**
     * The recorded start-for-result; its intent both builds the screen and identifies the request
     * when the result is delivered back.
     */
    private lateinit var started: ShadowActivity.IntentForResult
    private lateinit var screen: SettingDemoTrainingActivity

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun open() {
        // past the intro, a trade open since a moment ago
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putBoolean(PrefKey.DidShowIntro.key, true).putBoolean(PrefKey.IsFirstRun.key, true)
                .putFloat(PrefKey.TotalAssets.key, 123456f)
                .putLong(PrefKey.LastTradeTimeStamp.key, System.currentTimeMillis())
                .putFloat(PrefKey.LastTradeOriginalStockPrice.key, 110.5f)
                .putInt(PrefKey.LastTradeLeverage.key, 1)
                .putBoolean(PrefKey.LastTradeAction.key, true).commit()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the chart item shows the demo-trade tab, which the next line looks up by its
        // fragment tag after idling runs the transaction.
        main.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.chart
        idle()
        tab = main.supportFragmentManager.findFragmentByTag("DemoTrainingFragment") as DemoTrainingFragment
        tab.findCachedView(ResourceIds.ivSetting).performClick()
        // Taken right after the click, so this is the request the settings icon made.
        started = shadowOf(main).nextStartedActivityForResult
        screen = Robolectric.buildActivity(SettingDemoTrainingActivity::class.java, started.intent).setup().get()
        idle()
    }

    /** Ends the screen and hands its result to the tab. */
    private fun backToTab() {
        screen.finish()
        // receiveResult matches the request by its intent and delivers the code and data to
        // MainActivity, which passes them on toward the tab.
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /**
     * The trade panel is visible only while a trade is stored, so this reports whether the tab
     * still sees one.
     */
    private fun tabShowsTrade() = tab.findCachedView(ResourceIds.tradeOrderTradingView).visibility == View.VISIBLE

    private fun tabBalance() = (tab.findCachedView(ResourceIds.tvValue) as TextView).text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun menu() = screen.findViewById<RecyclerView>(R.id.rvDemoMenu)

    private fun tapRow(position: Int) {
        menu().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /**
     * The keys a reset must remove and a cancel must keep; the tests check them all at once with
     * any and all.
     */
    private val lastTrade = listOf(PrefKey.LastTradeTimeStamp, PrefKey.LastTradeOriginalStockPrice,
            PrefKey.LastTradeLeverage, PrefKey.LastTradeAction)

    @Test
    fun menuShowsResetAndPrecautionsPaddedToTheListHeight() {
        val menu = menu()
        val row = menu.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("総資産をリセット", row.findViewById<TextView>(R.id.tvTitleDemo).text.toString())
        assertEquals("ご注意事項", menu.findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<TextView>(R.id.tvTitleDemo).text.toString())
        // Rows past the two real entries pad the list to fill its height: a 700-pixel list of
        // 100-pixel rows holds 7, and a list shorter than two rows still holds 2.
        assertEquals(maxOf(2, menu.height / row.height), menu.adapter!!.itemCount)
    }

    @Test
    fun confirmedResetRestoresTheBalanceClearsTheTradeAndTheTabShowsIt() {
        assertTrue(tabShowsTrade())
        // The balance is shown with thousands grouping.
        assertEquals("123,456", tabBalance())
        tapRow(0)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        assertEquals("総資産を200,000円に戻します。よろしいですか？",
                ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The confirm dialog's positive button performs the reset; its message names the target
        // amount.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(200000f, ViewUtils.get(context, PrefKey.TotalAssets.key, 0f))
        // No last-trade key may remain, not just be zeroed.
        assertFalse(lastTrade.any { ViewUtils.contains(context, it.key) })
        assertFalse(ask.isShowing)
        val success = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(success.isShowing)
        assertEquals("総資産をリセットしました。", success.findViewById<TextView>(android.R.id.message)!!.text.toString())
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(success.isShowing)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result flags the reset through a boolean extra named after the request code, which
        // is what the tab reacts to.
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra(RequestCode.ResetTotalAssetsRequestCode.name, false))
        backToTab()
        assertFalse(tabShowsTrade())
        // After the result is handed back, the tab drops the trade panel and shows the restored
        // balance.
        assertEquals("200,000", tabBalance())
    }

    @Test
    fun cancelledResetLeavesEverything() {
        tapRow(0)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()

        assertFalse(ask.isShowing)
        assertEquals(123456f, ViewUtils.get(context, PrefKey.TotalAssets.key, 0f))
        assertTrue(lastTrade.all { ViewUtils.contains(context, it.key) })
        // Cancelling sets no result, so the screen keeps the default cancel code with no data.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertNull(shadowOf(screen).resultIntent)
        backToTab()
        assertTrue(tabShowsTrade())
        assertEquals("123,456", tabBalance())
    }

    @Test
    fun precautionsOpenTheNotesPageAndBackReturnsToTheMenu() {
        tapRow(1)
        val fragments = screen.supportFragmentManager
        val page = fragments.findFragmentById(R.id.container) as WebFragment
        // The notes page is added to the container on the back stack, so one entry exists.
        assertEquals(1, fragments.backStackEntryCount)
        assertEquals("http://broker.example/app/demotrade/notes.html",
                shadowOf(page.view!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        page.view!!.findViewById<ImageView>(R.id.ivBack).performClick()
        idle()
        // The page's back arrow pops that entry, putting the settings fragment back in the
        // container.
        assertEquals(0, fragments.backStackEntryCount)
        assertTrue(fragments.findFragmentById(R.id.container) is DemoTradeSettingFragment)
        // the kept menu works again on the new view
        tapRow(1)
        assertTrue(fragments.findFragmentById(R.id.container) is WebFragment)
    }

    @Test
    fun closeHeaderEndsTheScreen() {
        screen.findViewById<TextView>(R.id.tvHeaderClose).performClick()
        // The close label finishes the screen directly, without a result being checked.
        assertTrue(screen.isFinishing)
    }
}
