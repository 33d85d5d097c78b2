/*
 * Launches MainActivity under Robolectric with the app's servers started before and stopped after
 * each test. The "pref" preferences are seeded first to choose between the intro path and the main
 * screen. Tests check which activity starts or which fragment fills R.id.container, the seeded
 * demo balance and screen scale, back-stack popping per navigation item, and tab restoring after
 * recreation. Push intents handed to AppContext are checked for the page they open and the tracker
 * hits they record. Because the config fetch and a wait thread run off the UI thread, idleUntil
 * mixes real sleeps with draining the main looper.
 */
package com.torvanix

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import app.account.ConfigManager
import app.account.CurrencyPairs
import app.account.PrefKey
import app.account.ResourceIds
import app.account.ScreenName
import app.common.ui.view.util.ViewUtils
import app.core.context.AppContext
import app.core.model.PushIntent
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.torvanix.activity.IntroActivity
import com.torvanix.fragment.FxNewsFragment
import com.torvanix.fragment.tab_beginner.FxPrimerFragment
import com.torvanix.fragment.tab_home.FxComparisonFragment
import com.torvanix.fragment.tab_trade.DemoTrainingFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.AppServers

/** The start through MainActivity, the launcher, with the app's servers running. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    // Started in each test, where Robolectric's TLS provider is in place for the servers too.
    @Before fun startServers() = AppServers.start()
    @After fun stopServers() = AppServers.stop()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the same file name, "pref", in which the tests expect the activity to read the intro
     * and first-run flags.
     */
    private val prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE)

    /**
     * DidShowIntro is always written. IsFirstRun is only ever set to true here; passing false
     * leaves whatever value is stored. setup() runs create through resume and visible, and idle
     * then runs the work that posted.
     */
    private fun launch(didShowIntro: Boolean = true, isFirstRun: Boolean = true): ActivityController<MainActivity> {
        prefs.edit().putBoolean(PrefKey.DidShowIntro.key, didShowIntro).apply()
        if (isFirstRun) prefs.edit().putBoolean(PrefKey.IsFirstRun.key, true).apply()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    /**
     * Runs only tasks already due on the paused main looper and does not move its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the posted work until the condition holds (the config fetch and the wait thread run off the UI thread). */
    private fun idleUntil(condition: () -> Boolean) {
        // The deadline is 15 s of wall-clock time. Each pass sleeps 50 ms so background threads
        // can progress, then runs whatever they posted to the main looper. The assert fails the
        // test once the deadline has passed with the condition still false.
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
            idle()
        }
    }

    /**
     * Returns the fragment currently in the container, or null when none is there.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.container)

    private fun MainActivity.navigation() = findViewById<BottomNavigationViewEx>(ResourceIds.navigation)

    @Test
    fun firstRunOpensTheIntro() {
        // With DidShowIntro false and IsFirstRun left unwritten, the activity is expected to start
        // IntroActivity, seen as the next started activity.
        val activity = launch(didShowIntro = false, isFirstRun = false).get()
        assertEquals(IntroActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun afterTheIntroThePrimerShowsOnceTheConfigIsFetched() {
        prefs.edit().putBoolean(PrefKey.DidShowIntro.key, true).apply()
        // The activity is only created here, not set up, so the lifecycle callback is registered
        // before any fragment attaches; setup() would attach the first primer before it could be
        // counted.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val primers = ArrayList<Fragment>()
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) { if (f is FxPrimerFragment) primers += f }
        }, false)
        val activity = controller.start().postCreate(null).resume().visible().get()
        // IsFirstRun is expected to be true here, set by the activity itself since this test never
        // wrote it.
        assertTrue(prefs.getBoolean(PrefKey.IsFirstRun.key, false))
        assertNull(shadowOf(activity).nextStartedActivity)
        // The tab's own primer, then the one put in when the wait for the fetched config ends.
        idleUntil { primers.size == 2 }
        assertTrue(ConfigManager.INSTANCE.isInitialized())
        // assertSame requires the second attached primer instance, not merely any primer, to be
        // the one shown.
        assertSame(primers[1], activity.shown())
    }

    @Test
    fun laterRunsShowTheComparisonTab() {
        val activity = launch().get()
        assertTrue(activity.shown() is FxComparisonFragment)
        assertEquals(2, activity.navigation().currentItem)
    }

    @Test
    fun theDemoBalanceIsSeededOnceAndViewsScaleByTheScreen() {
        val activity = launch().get()
        // The default of -1 tells a missing value apart from the seeded 200000.
        assertEquals(200000f, ViewUtils.get(app, PrefKey.TotalAssets.key, -1f), 0f)
        // The expected scale is screen width in pixels over 360; for example, a 720 px wide screen
        // gives 2.0.
        assertEquals(activity.resources.displayMetrics.widthPixels / 360f, ConfigManager.DefaultValues.value, 0.01f)
        // Overwriting the balance and launching a second activity must leave 1234 in place, so
        // seeding may not overwrite an existing value.
        ViewUtils.put(app, PrefKey.TotalAssets.key, 1234f)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(1234f, ViewUtils.get(app, PrefKey.TotalAssets.key, -1f), 0f)
    }

    @Test
    fun eachNavigationItemShowsItsTabAndPopsSubScreens() {
        val activity = launch().get()
        val tabs = listOf(R.id.primer to FxPrimerFragment::class.java, R.id.chart to DemoTrainingFragment::class.java,
                R.id.news to FxNewsFragment::class.java, R.id.comparison to FxComparisonFragment::class.java)
        // Each pass pushes the Flow sub-screen, adding one back-stack entry. Selecting the item
        // must then pop back to zero entries and show that item's fragment class.
        for ((item, tab) in tabs) {
            activity.onActionSelected(ScreenName.Flow)
            idle()
            assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
            activity.navigation().selectedItemId = item
            idle()
            assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
            assertEquals(tab, activity.shown()!!.javaClass)
            // TabSwitchTask clears the tab-switching flag once the tab is in.
            assertEquals(false, CurrencyPairs.flag)
        }
    }

    @Test
    fun theSelectedTabComesBackAfterRecreation() {
        val controller = launch()
        controller.get().navigation().selectedItemId = R.id.news
        // recreate destroys and rebuilds the activity with saved state. The news item must come
        // back as currentItem 3 with its fragment shown.
        controller.recreate()
        idle()
        assertEquals(3, controller.get().navigation().currentItem)
        assertTrue(controller.get().shown() is FxNewsFragment)
    }

    /**
     * Builds a PushIntent from the JSON, hands it to AppContext, and returns the next activity the
     * application started, or null if nothing started.
     */
    private fun push(json: String): Intent? {
        AppContext.handleIntent(PushIntent(JSONObject(json)))
        return shadowOf(app).nextStartedActivity
    }

    /**
     * The keys read from hits below are the analytics parameters for category ("&ec"), action
     * ("&ea") and label ("&el").
     */
    private fun lastHit() = (app as AnalyticsApplication).getTracker().hits.last()

    @Test
    fun aClientLpPushOpensItsUrlWithTheGaidAndSendsGrowthMessage() {
        launch()
        idleUntil { ConfigManager.INSTANCE.isInitialized() }
        val gaid = ConfigManager.INSTANCE.gaid
        assertTrue(gaid.isNotEmpty())
        // A browser to open the page with.
        val browser = ComponentName("org.example.browser", "Browser")
        // Registers an activity that accepts https VIEW intents, so the page intent from the push
        // has somewhere to resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })

        val opened = push("""{"name":"lp","extra":{"action":"to_client_lp","redirect_url":"https://lp.example/a?b=1"}}""")
        // The URL already carries a query, so the gaid is appended after "&".
        assertEquals("https://lp.example/a?b=1&gaid=$gaid", opened!!.dataString)
        val hit = lastHit()
        assertEquals(listOf("GrowthMessage", "lp", "https://lp.example/a?b=1"), listOf(hit["&ec"], hit["&ea"], hit["&el"]))

        // Without a query the gaid starts one.
        assertEquals("https://lp.example/a?gaid=$gaid", push("""{"name":"lp","extra":{"action":"to_client_lp","redirect_url":"https://lp.example/a"}}""")!!.dataString)
        // Another action opens nothing and sends the name with the empty label "-".
        assertNull(push("""{"name":"other","extra":{"action":"open_app","redirect_url":"https://lp.example/a"}}"""))
        // Both reads come from the same last hit: the push name as action and "-" as label.
        assertEquals(listOf("other", "-"), listOf(lastHit()["&ea"], lastHit()["&el"]))
        // Without a name the page opens but no event is sent.
        val hits = (app as AnalyticsApplication).getTracker().hits.size
        push("""{"extra":{"action":"to_client_lp","redirect_url":"https://lp.example/a"}}""")
        // The hit count must not change for a push without a name.
        assertEquals(hits, (app as AnalyticsApplication).getTracker().hits.size)
    }
}
