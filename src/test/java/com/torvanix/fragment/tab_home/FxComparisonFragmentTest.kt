/*
 * Robolectric tests for the home comparison tab, run against a local server started through
 * AppServers. Before each test, openTab marks the intro as shown and clears ConfigManager's state.
 * It then builds MainActivity and runs the main looper until the config and gaid have been
 * fetched. The tests drive the fragment's WebView client and its "android" JavaScript bridge by
 * hand and check four things: the spinner dialog, the script evaluated once a page finishes, the
 * intents the bridge starts with the gaid appended, and the two header buttons. The server is
 * stopped after each test.
 */
package com.torvanix.fragment.tab_home

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import app.account.ConfigManager
import app.account.PrefKey
import app.account.ResourceIds
import app.common.ui.view.util.ViewUtils
import com.torvanix.MainActivity
import com.torvanix.activity.SettingActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppServers

/** Tab 2, the one MainActivity opens once the intro is done: the comparison portal, its bridge and header buttons. */
@RunWith(RobolectricTestRunner::class)
class FxComparisonFragmentTest {

    lateinit var main: MainActivity
    lateinit var webView: WebView

    /**
     * Polls the condition, sleeping 20 ms and then running every due main-looper task between
     * checks, so results posted from background threads reach the activity; fails with "timed out"
     * after 10 seconds.
     */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Before
    fun openTab() {
        // Started before the activity is built, because the activity's start is what fetches the
        // config.
        AppServers.start()
        // DidShowIntro lets MainActivity skip the intro and open this tab; commit writes
        // synchronously, so the activity reads it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
            .putBoolean(PrefKey.DidShowIntro.key, true).putBoolean(PrefKey.IsFirstRun.key, true).commit()
        // an earlier test's state does not count: this start's fetch brings the config and the gaid
        ConfigManager.INSTANCE.setInitialized(false)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { ConfigManager.INSTANCE.isInitialized() }
        // Fails right here if the layout has no WebView under this id.
        webView = main.findViewById<WebView>(ResourceIds.webView)!!
        // nextStartedActivity consumes one queued intent per call, so this drains everything
        // started during setup and later checks see only what the test starts.
        while (shadowOf(main).nextStartedActivity != null) { }
    }

    @After
    fun stopServer() {
        AppServers.stop()
    }

    @Test
    fun loadsThePortalWithTheSpinnerAndInjectsTheConfigScript() {
        val web = shadowOf(webView)
        assertEquals(FxComparisonFragment.URL_TOP, web.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        val client = web.webViewClient
        // The shadow WebView loads no page, so the client's callbacks are called directly.
        client.onPageStarted(webView, FxComparisonFragment.URL_TOP, null)
        val spinner: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(spinner.isShowing)
        client.onPageFinished(webView, FxComparisonFragment.URL_TOP)
        assertFalse(spinner.isShowing)
        // the served config's Ads.WebViewJS
        assertTrue(web.lastEvaluatedJavascript.startsWith("document.querySelectorAll('.app-hidden')"))
    }

    @Test
    fun sponsorLinkSetsTheFlagAndLinksOpenOutsideWithTheGaid() {
        val gaid = ConfigManager.INSTANCE.gaid
        assertTrue(gaid.isNotEmpty())
        // The bridge is looked up under the name the page uses and cast, so the test calls its
        // methods like the page does.
        val bridge = shadowOf(webView).getJavascriptInterface("android") as FxComparisonFragment.JsBridge
        val client = shadowOf(webView).webViewClient
        // a page of another site, or the portal over cleartext, gets no answer
        for (page in listOf("https://ads.example/rates-portal.example/", "http://rates-portal.example/app")) {
            client.onPageStarted(webView, page, null)
            // Called from its own thread and joined; idling afterwards delivers whatever the
            // bridge posts to the main thread before the check.
            Thread { bridge.appRedirectCallback("https://other.example/") }.apply { start(); join() }
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(main).nextStartedActivity)
        }
        // Back on the portal over https, the bridge answers again.
        client.onPageStarted(webView, FxComparisonFragment.URL_TOP, null)
        // the page calls the bridge on a WebView thread
        val sponsor = "https://www.rates-portal.example/app/redirect/broker1"
        Thread { bridge.appRedirectCallback(sponsor) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ViewUtils.get(main, PrefKey.DidClickSponsor.key, false))
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The gaid goes in as the first query parameter, joined with "?".
        assertEquals("$sponsor?gaid=$gaid", opened.dataString)

        ViewUtils.remove(main, PrefKey.DidClickSponsor.key)
        // A root-relative path is resolved against the portal host, and the gaid is joined with
        // "&" because the link already has a query.
        bridge.appRedirectCallback("/app/ranking?sort=1")
        assertEquals("http://rates-portal.example/app/ranking?sort=1&gaid=$gaid", shadowOf(main).nextStartedActivity.dataString)
        bridge.appRedirectCallback("detail/2")
        assertEquals("http://rates-portal.example/detail/2?gaid=$gaid", shadowOf(main).nextStartedActivity.dataString)
        // Only the sponsor redirect sets the flag; the plain links leave it removed.
        assertFalse(ViewUtils.contains(main, PrefKey.DidClickSponsor.key))
    }

    @Test
    fun ivLeftReloadsThePortalAndIvRightOpensTheSettings() {
        // Leaves the top page first, so reloading the top URL is visible as a change of
        // lastLoadedUrl.
        webView.loadUrl("http://rates-portal.example/app/detail/3")
        main.findViewById<View>(ResourceIds.ivLeft).performClick()
        assertEquals(FxComparisonFragment.URL_TOP, shadowOf(webView).lastLoadedUrl)

        main.findViewById<View>(ResourceIds.ivRight).performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertNotNull(settings)
        assertEquals(SettingActivity::class.java.name, settings.component!!.className)
    }
}
