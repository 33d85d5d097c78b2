package com.torvanix.fragment

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.account.PrefKey
import app.account.RequestCode
import app.common.ui.view.util.ViewUtils
import com.torvanix.R
import com.torvanix.activity.SettingDemoTrainingActivity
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
import org.robolectric.shadows.ShadowDialog

/** The demo-trade settings screen, started for a result as the demo-trade tab starts it. */
@RunWith(RobolectricTestRunner::class)
class DemoTradeSettingFragmentTest {
    private lateinit var tab: Activity
    private lateinit var screen: SettingDemoTrainingActivity

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun open() {
        ViewUtils.put(context, PrefKey.TotalAssets.key, 123456f)
        ViewUtils.put(context, PrefKey.LastTradeTimeStamp.key, 1000L)
        ViewUtils.put(context, PrefKey.LastTradeOriginalStockPrice.key, 110.5f)
        ViewUtils.put(context, PrefKey.LastTradeLeverage.key, 25)
        ViewUtils.put(context, PrefKey.LastTradeAction.key, 1)
        tab = Robolectric.buildActivity(Activity::class.java).setup().get()
        tab.startActivityForResult(Intent(tab, SettingDemoTrainingActivity::class.java), RequestCode.ResetTotalAssetsRequestCode.ordinal)
        val started = shadowOf(tab).nextStartedActivityForResult
        screen = Robolectric.buildActivity(SettingDemoTrainingActivity::class.java, started.intent).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun menu() = screen.findViewById<RecyclerView>(R.id.rvDemoMenu)

    private fun tapRow(position: Int) {
        menu().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun lastTradeKept() = listOf(PrefKey.LastTradeTimeStamp, PrefKey.LastTradeOriginalStockPrice,
            PrefKey.LastTradeLeverage, PrefKey.LastTradeAction).all { ViewUtils.contains(context, it.key) }

    @Test
    fun menuShowsResetAndPrecautionsPaddedToTheListHeight() {
        val menu = menu()
        val row = menu.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("総資産をリセット", row.findViewById<TextView>(R.id.tvTitleDemo).text.toString())
        assertEquals("ご注意事項", menu.findViewHolderForAdapterPosition(1)!!.itemView
                .findViewById<TextView>(R.id.tvTitleDemo).text.toString())
        assertEquals(maxOf(2, menu.height / row.height), menu.adapter!!.itemCount)
    }

    @Test
    fun confirmedResetRestoresTheBalanceClearsTheTradeAndReturnsTheResult() {
        tapRow(0)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        assertEquals("総資産を200,000円に戻します。よろしいですか？",
                ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(200000f, ViewUtils.get(context, PrefKey.TotalAssets.key, 0f))
        assertFalse(listOf(PrefKey.LastTradeTimeStamp, PrefKey.LastTradeOriginalStockPrice,
                PrefKey.LastTradeLeverage, PrefKey.LastTradeAction).any { ViewUtils.contains(context, it.key) })
        assertFalse(ask.isShowing)
        val success = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(success.isShowing)
        assertEquals("総資産をリセットしました。", success.findViewById<TextView>(android.R.id.message)!!.text.toString())
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(success.isShowing)

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra(RequestCode.ResetTotalAssetsRequestCode.name, false))
    }

    @Test
    fun cancelledResetLeavesEverything() {
        tapRow(0)
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()

        assertFalse(ask.isShowing)
        assertEquals(123456f, ViewUtils.get(context, PrefKey.TotalAssets.key, 0f))
        assertTrue(lastTradeKept())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertNull(shadowOf(screen).resultIntent)
    }

    @Test
    fun precautionsOpenTheNotesPageAndBackReturnsToTheMenu() {
        tapRow(1)
        val fragments = screen.supportFragmentManager
        val page = fragments.findFragmentById(R.id.container) as WebFragment
        assertEquals(1, fragments.backStackEntryCount)
        assertEquals("http://broker.example/app/demotrade/notes.html",
                shadowOf(page.view!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        page.view!!.findViewById<ImageView>(R.id.ivBack).performClick()
        idle()
        assertEquals(0, fragments.backStackEntryCount)
        assertTrue(fragments.findFragmentById(R.id.container) is DemoTradeSettingFragment)
        // the kept menu works again on the new view
        tapRow(1)
        assertTrue(fragments.findFragmentById(R.id.container) is WebFragment)
    }

    @Test
    fun closeHeaderEndsTheScreen() {
        screen.findViewById<TextView>(R.id.tvHeaderClose).performClick()
        assertTrue(screen.isFinishing)
    }
}
