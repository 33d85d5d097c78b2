/*
 * Runs the unlock-contact screen inside MainActivity. RxJava's computation scheduler is replaced
 * by a TestScheduler, so polling timers move only when pass advances it, and the io scheduler by
 * trampoline, so that work runs inline on the calling thread. The app's servers answer the
 * account-status endpoint, and setStatus changes what they report for a gaid. Tests pick an
 * option, send and confirm, then step the clock to watch the check count and state stored in
 * prefs, the opened popup, the tab badge and the demo-trade lock. tearDown stops polling and
 * resets the RxJava hooks so the next test starts clean.
 */
package com.torvanix.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.account.AccountOpeningManager
import app.account.ConfigManager
import app.account.ResourceIds
import app.account.ScreenName
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.torvanix.AnalyticsApplication
import com.torvanix.MainActivity
import com.torvanix.R
import com.torvanix.views.tradeorder.TradeOrderInactiveView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowView.clickOn
import server.AppServers
import java.util.concurrent.TimeUnit

/** The unlock-contact screen reached from the sponsor link, its sent dialog, the status checks and the opened popup. */
@RunWith(RobolectricTestRunner::class)
class BeginnerUnlockContactFragmentTest {
    companion object {
        /** Runs the activity's posted work and the polling timer [seconds] seconds on, one second at a time. */
        fun pass(clock: TestScheduler, seconds: Int = 0) {
            shadowOf(Looper.getMainLooper()).idle()
            repeat(seconds) {
                clock.advanceTimeBy(1, TimeUnit.SECONDS)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        /**
         * Sends a PUT with a JSON status body for the gaid to the local server. execute blocks
         * until the reply, and close releases the response body.
         */
        fun setStatus(gaid: String, status: String) {
            OkHttpClient().newCall(Request.Builder().url("https://api.example/fx/account/status?gaid=$gaid")
                .put(RequestBody.create(MediaType.get("application/json"), "{\"status\":\"$status\"}")).build()).execute().close()
        }
    }

    val clock = TestScheduler()
    /**
     * The advertising id read in this environment; startApp puts it into ConfigManager so the
     * screen and the server use the same id.
     */
    val gaid: String = AdvertisingIdClient.getAdvertisingIdInfo(RuntimeEnvironment.getApplication()).id
    lateinit var controller: ActivityController<MainActivity>
    val activity get() = controller.get()
    val prefs get() = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)

    @Before
    fun startApp() {
        AppServers.start()
        // The handlers are installed before the activity is built, so the schedulers it takes from
        // RxJava are these.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ConfigManager.INSTANCE.setGaid(gaid)
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("didShowIntro", true).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        pass(clock)
    }

    @After
    fun tearDown() {
        // The activity is destroyed before polling is disposed and the RxJava hooks are reset.
        controller.pause().stop().destroy()
        AccountOpeningManager.INSTANCE.disposePolling()
        RxJavaPlugins.reset()
        AppServers.stop()
    }

    fun view(id: Int): TextView = activity.findViewById(id)
    /**
     * Looks the popup up by its tag; it stays null until shown.
     */
    val popup get() = activity.supportFragmentManager.findFragmentByTag("AccountOpeningStateOpenedPopup")

    /** What the sponsor link of the demo-trade tab leads to (UnlockLeverageAction). */
    fun open() {
        activity.onActionSelected(ScreenName.BeginnerUnlockContact)
        pass(clock)
    }

    /** Picks the first option, sends, and taps OK on the sent dialog. */
    fun claim() {
        // open() runs only when the send button is absent, so a test already on the screen reaches
        // it without a second navigation.
        if (activity.findViewById<View>(R.id.tvSend) == null) open()
        clickOn(view(R.id.tvOption1))
        clickOn(view(R.id.tvSend))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        clickOn(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        pass(clock)
    }

    @Test
    fun showsTheGaid() {
        open()
        assertEquals(gaid, view(R.id.tvId).text.toString())
    }

    @Test
    fun sendStaysOffUntilAnOptionIsPicked() {
        open()
        assertFalse(view(R.id.tvSend).isEnabled)
        clickOn(view(R.id.tvOption2))
        assertTrue(view(R.id.tvSend).isEnabled)
        // The picked option must turn black and the other option stay gray.
        assertEquals(activity.getColor(R.color.black), view(R.id.tvOption2).currentTextColor)
        assertEquals(activity.getColor(R.color.gray), view(R.id.tvOption1).currentTextColor)
    }

    @Test
    fun okSendsTheOptionStoresTheClaimStartsTheChecksAndGoesBack() {
        open()
        val before = System.currentTimeMillis()
        clickOn(view(R.id.tvOption2))
        clickOn(view(R.id.tvSend))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.sentSuccessfullyMessage), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        clickOn(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
        pass(clock)

        val hit = (activity.application as AnalyticsApplication).tracker.hits.single { it["&ec"] == "口座開放のお問い合わせ" }
        assertEquals(listOf("送信", activity.getString(R.string.option2)), listOf(hit["&ea"], hit["&el"]))
        assertTrue(prefs.getLong("beginnerStep2UnlockClaimedDate", 0) >= before)
        // Two checks are expected to have run already, before any clock time passes.
        assertEquals(2, prefs.getInt("accountStateCheckerCheckedCount", 0))
        assertEquals("notyet", prefs.getString("accountOpeningState", null))
        assertFalse(dialog.isShowing)
        // tvSend is gone, so confirming has taken the screen back.
        assertNull(activity.findViewById<View>(R.id.tvSend))
    }

    @Test
    fun checksFollowTheBackOffAndStopAfterTwenty() {
        claim()
        val gaps = mutableListOf<Long>()
        var count = prefs.getInt("accountStateCheckerCheckedCount", 0)
        // The loop advances one second at a time until 2200 s and records the seconds between
        // successive changes of the stored check count.
        var last = clock.now(TimeUnit.SECONDS)
        while (clock.now(TimeUnit.SECONDS) < 2200) {
            pass(clock, 1)
            val now = prefs.getInt("accountStateCheckerCheckedCount", 0)
            if (now != count) {
                gaps.add(clock.now(TimeUnit.SECONDS) - last)
                last = clock.now(TimeUnit.SECONDS)
                count = now
            }
        }
        // 30 s between the first checks, 60 s from the fourth, 120 s from the seventh; the first tick comes a second late
        assertEquals(listOf(31L, 30L, 30L) + List(3) { 60L } + List(13) { 120L }, gaps)
        assertEquals(21, count)
        // Once the checks stop, no polling subscription remains in the manager.
        assertNull(AccountOpeningManager.pollingDisposable)
    }

    @Test
    fun serverOpenedShowsThePopupAndTheBadgeReadsOpened() {
        claim()
        val badge = activity.supportFragmentManager.findFragmentById(R.id.container)!!.view!!.findViewById<TextView>(R.id.tvAccountOpeningStatus)
        assertEquals(activity.getString(R.string.notEstablished), badge.text.toString())
        setStatus(gaid, "opened")
        // The first check after the claim comes at second 31, so after 30 seconds no popup has
        // appeared yet; one more second brings it.
        pass(clock, 30)
        assertNull(popup)
        pass(clock, 1)
        assertNotNull(popup)
        assertEquals(activity.getString(R.string.accountStateOpenedTitle), popup!!.view!!.findViewById<TextView>(ResourceIds.tvTitle).text.toString())
        assertEquals(activity.getString(R.string.opened), badge.text.toString())
        assertEquals("opened", prefs.getString("accountOpeningState", null))
    }

    @Test
    fun fiveMinutesAfterAClaimFromTheSponsorLinkThe25xIsUnlocked() {
        activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.chart
        pass(clock)
        // The tag lookup finds the demo-trade tab that selecting the chart item has just shown.
        val tab = activity.supportFragmentManager.findFragmentByTag("DemoTrainingFragment")!!
        clickOn(tab.view!!.findViewById(ResourceIds.btnSponsor))
        val note = (tab.childFragmentManager.findFragmentByTag("DemoTradeLeverageLockedOpenedSponsor") as DialogFragment).view!!.findViewById<TextView>(ResourceIds.tvDemoTradeNote)
        (note.text as Spanned).getSpans(0, note.text.length, ClickableSpan::class.java).single().onClick(note)
        pass(clock)
        claim()
        // The claim date is moved 300 001 ms back, one millisecond past five minutes. The next
        // check must then report opened without setStatus being called.
        prefs.edit().putLong("beginnerStep2UnlockClaimedDate", System.currentTimeMillis() - 300_001).commit()
        pass(clock, 31)
        assertNotNull(popup)
        assertEquals("opened", prefs.getString("accountOpeningState", null))
        val order = tab.view!!.findViewById<TradeOrderInactiveView>(ResourceIds.tradeOrderInactiveView)
        assertTrue(order.isAccountOpened)
        // With the account opened, the trade order view must report it and hide its lock icon.
        assertEquals(View.GONE, order.findViewById<View>(ResourceIds.ivLock).visibility)
    }
}
