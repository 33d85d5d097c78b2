package com.torvanix.fragment.tab_home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.widget.FrameLayout
import app.account.ConfigManager
import app.account.PrefKey
import app.account.ResourceIds
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import f.c.h.e.g.k_2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Tab 2: the comparison portal in a WebView, its bridge and its header buttons. */
@RunWith(RobolectricTestRunner::class)
class FxComparisonFragmentTest {

    class Host : AppCompatActivity(), TradeActionListener {
        val selected = ArrayList<ScreenName>()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
        override fun onActionCounted(screenName: ScreenName, count: Int, total: Int) {}
        override fun onActionDetailed(screenName: ScreenName, label: String, detail: String) {}
        override fun onActionSelected(screenName: ScreenName) { selected.add(screenName) }
        override fun setProgress(progress: Float) {}
    }

    lateinit var host: Host
    lateinit var webView: WebView

    @Before
    fun openTab() {
        ConfigManager.gaid = "gaid-1"
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(CONTAINER, FxComparisonFragment.createInstance()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        webView = host.findViewById<WebView>(ResourceIds.webView)!!
    }

    @Test
    fun loadsThePortalWithTheSpinnerAndInjectsTheConfigScript() {
        ConfigManager.configJson = JSONObject("{\"Ads\":{\"WebViewJS\":\"hide();\"}}")
        val web = shadowOf(webView)
        assertEquals(FxComparisonFragment.URL_TOP, web.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        val client = web.webViewClient
        client.onPageStarted(webView, FxComparisonFragment.URL_TOP, null)
        val spinner: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(spinner.isShowing)
        client.onPageFinished(webView, FxComparisonFragment.URL_TOP)
        assertFalse(spinner.isShowing)
        assertEquals("hide();", web.lastEvaluatedJavascript)
    }

    @Test
    fun sponsorLinkSetsTheFlagAndLinksOpenOutsideWithTheGaid() {
        val bridge = shadowOf(webView).getJavascriptInterface("android") as FxComparisonFragment.JsBridge
        // the page calls the bridge on a WebView thread
        val sponsor = "https://www.rates-portal.example/app/redirect/broker1"
        Thread { bridge.appRedirectCallback(sponsor) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(k_2.a(host, PrefKey.DidClickSponsor.key, false))
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("$sponsor?gaid=gaid-1", opened.dataString)

        k_2.b(host, PrefKey.DidClickSponsor.key)
        bridge.appRedirectCallback("/app/ranking?sort=1")
        assertEquals("http://rates-portal.example/app/ranking?sort=1&gaid=gaid-1", shadowOf(host).nextStartedActivity.dataString)
        bridge.appRedirectCallback("detail/2")
        assertEquals("http://rates-portal.example/detail/2?gaid=gaid-1", shadowOf(host).nextStartedActivity.dataString)
        assertFalse(k_2.a(host, PrefKey.DidClickSponsor.key))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun ivLeftReloadsThePortalAndIvRightOpensTheSettings() {
        webView.loadUrl("http://rates-portal.example/app/detail/3")
        host.findViewById<android.view.View>(ResourceIds.ivLeft).performClick()
        assertEquals(FxComparisonFragment.URL_TOP, shadowOf(webView).lastLoadedUrl)

        host.findViewById<android.view.View>(ResourceIds.ivRight).performClick()
        assertEquals(listOf(ScreenName.Setting), host.selected)
    }

    companion object {
        const val CONTAINER = 0x7f0f0001
    }
}
