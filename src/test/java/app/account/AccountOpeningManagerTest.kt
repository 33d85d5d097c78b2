/*
 * Starts MainActivity under Robolectric against AppServers and checks how the account-opening
 * checks behave at launch, reading the results back from the preferences the app writes. The
 * computation scheduler is replaced by the TestScheduler clock, so timed checks run only when pass
 * moves it, while IO work runs at once on the trampoline. tearDown closes the activity, disposes
 * the polling and undoes both hooks, so no test inherits another test's schedule.
 */
package app.account

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.torvanix.MainActivity
import com.torvanix.fragment.BeginnerUnlockContactFragmentTest.Companion.pass
import com.torvanix.fragment.BeginnerUnlockContactFragmentTest.Companion.setStatus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import server.AppServers

/** The status checks' rules at the app's start: what a pending claim, a stored state and the server's answers lead to. */
@RunWith(RobolectricTestRunner::class)
class AccountOpeningManagerTest {
    val clock = TestScheduler()
    val context: Context = RuntimeEnvironment.getApplication()
    val prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
    /**
     * The GAID the server status is set for; setUp gives the same value to ConfigManager so the
     * app asks about this ID.
     */
    val gaid: String = AdvertisingIdClient.getAdvertisingIdInfo(context).id
    var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        AppServers.start()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ConfigManager.INSTANCE.setGaid(gaid)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        AccountOpeningManager.INSTANCE.disposePolling()
        RxJavaPlugins.reset()
        AppServers.stop()
    }

    /** Starts the app with a claim made now whose checks have run [checks] times. */
    fun start(checks: Int = -1): MainActivity {
        if (checks >= 0) {
            // The stored count is checks + 1, so checks = 5 stores 6; with the default of -1
            // nothing is stored and there is no claim.
            prefs.edit().putLong("beginnerStep2UnlockClaimedDate", System.currentTimeMillis()).putInt("accountStateCheckerCheckedCount", checks + 1).commit()
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        pass(clock)
        return controller!!.get()
    }

    val state get() = prefs.getString("accountOpeningState", null)
    val count get() = prefs.getInt("accountStateCheckerCheckedCount", 0)
    fun popup(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("AccountOpeningStateOpenedPopup")

    @Test
    fun aPendingClaimIsCheckedAtStartAndAnUnknownAnswerIsStoredAsUnavailable() {
        setStatus(gaid, "closed")
        val activity = start(checks = 5)
        assertEquals("unavailable", state)
        // The 6 stored by start plus the one check made at launch gives 7.
        assertEquals(7, count)
        assertNull(popup(activity))
        assertNotNull(AccountOpeningManager.pollingDisposable)
    }

    @Test
    fun aFailedCheckKeepsTheStateAndTheChecksGoOn() {
        prefs.edit().putString("accountOpeningState", "notyet").commit()
        // With the server down the launch check fails, and the stored notyet must survive it.
        AppServers.stop()
        start(checks = 0)
        assertEquals("notyet", state)
        AppServers.start()
        setStatus(gaid, "opened")
        // Moving the clock with pass lets a scheduled check run against the restarted server,
        // which now answers opened.
        pass(clock, 31)
        assertEquals("opened", state)
    }

    @Test
    fun withoutAClaimOrOnceOpenedTheStartChecksNothing() {
        start()
        assertEquals(0, count)
        assertNull(AccountOpeningManager.pollingDisposable)
        // Closed before the second start so that only one activity is running.
        controller!!.pause().stop().destroy()

        prefs.edit().putString("accountOpeningState", "opened").commit()
        val activity = start(checks = 2)
        // 3 is what start stored for checks = 2, so an opened state makes the launch skip the
        // check.
        assertEquals(3, count)
        assertNull(popup(activity))
        assertNull(AccountOpeningManager.pollingDisposable)
    }
}
