/*
 * Reaches SettingActivity the way a user does. With the intro marked done, MainActivity shows the
 * comparison tab; the test clicks R.id.ivRight in that fragment and builds SettingActivity from
 * the intent the click started. Each test then works on the fragment in R.id.main and the
 * activity's header views. It taps rows of the menu list or the back header, then checks titles,
 * which header views show, started intents, loaded page URLs, tracker screen names and the notices
 * dialog. The app's servers run around each test.
 */
package com.torvanix.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.account.PrefKey
import com.torvanix.AnalyticsApplication
import com.torvanix.MainActivity
import com.torvanix.R
import com.torvanix.fragment.FxTerminologyFragment
import com.torvanix.fragment.tab_home.SettingFragment
import com.torvanix.fragment.tab_home.SettingWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.AppServers

/** The settings screen, as the comparison tab's settings button opens it, and the pages it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Before fun startServers() = AppServers.start()
    @After fun stopServers() = AppServers.stop()

    /**
     * Set only by open(), so every test works on a SettingActivity built from the started intent.
     */
    private lateinit var screen: SettingActivity

    @Before
    fun open() {
        // past the intro, so the app opens on the comparison tab
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
                .putBoolean(PrefKey.DidShowIntro.key, true).putBoolean(PrefKey.IsFirstRun.key, true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The !! asserts fail if the container holds no fragment or that fragment has no view yet.
        main.supportFragmentManager.findFragmentById(R.id.container)!!.view!!.findViewById<View>(R.id.ivRight).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, intent.component!!.className)
        screen = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown() = screen.supportFragmentManager.findFragmentById(R.id.main)!!

    private fun header(id: Int) = screen.findViewById<TextView>(id)

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so only rows on screen
     * can be used; the !! turns that into a failure.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun tapMenu(position: Int) {
        row(shown().view!!.findViewById(R.id.rvDemoMenu), position).performClick()
        idle()
    }

    private fun back() {
        header(R.id.tvBack).performClick()
        idle()
    }

    @Test
    fun settingsListShowsItsRowsAndTheVersion() {
        assertEquals("設定", header(R.id.headerTitle).text.toString())
        assertEquals(View.GONE, header(R.id.tvBack).visibility)
        assertEquals("閉じる", header(R.id.tvHeaderClose).text.toString())
        // one header: the menu's own bar, whose title it hides, takes no room
        assertEquals(0, (shown().view!!.findViewById<View>(R.id.tvHeaderClose).parent as View).height)
        val menu = shown().view!!.findViewById<RecyclerView>(R.id.rvDemoMenu)
        val titles = (0..5).map { row(menu, it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(listOf("FX用語辞典", "不具合・ご意見", "調査方法・調査目的", "プライバシーポリシー", "ライセンス", "バージョン"), titles)
        val version = row(menu, 5).findViewById<TextView>(R.id.tvSubtitle)
        assertEquals(View.VISIBLE, version.visibility)
        assertEquals("1.0", version.text.toString())
        assertEquals(View.GONE, row(menu, 0).findViewById<TextView>(R.id.tvSubtitle).visibility)
        // blank rows fill the rest of the list
        assertEquals(maxOf(6, menu.height / row(menu, 0).height), menu.adapter!!.itemCount)
        // the version row opens nothing
        tapMenu(5)
        // Tapping the version row must leave the settings list shown and start no activity.
        assertTrue(shown() is SettingFragment)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun glossaryGroupExpandsToItsTermsAndCollapses() {
        tapMenu(0)
        assertTrue(shown() is FxTerminologyFragment)
        assertEquals("FX用語辞典", header(R.id.headerTitle).text.toString())
        assertEquals("設定", header(R.id.tvBack).text.toString())
        assertEquals(View.GONE, header(R.id.tvHeaderClose).visibility)
        val list = shown().view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // The number of rows with every group collapsed, used as the baseline for expanding and
        // collapsing.
        val groups = list.adapter!!.itemCount
        assertEquals("さ行", row(list, 2).findViewById<TextView>(R.id.title).text.toString())

        row(list, 2).performClick()
        idle()
        // Expanding the group at position 2 inserts its five terms at positions 3 to 7, so
        // position 5 holds the third term.
        assertEquals(groups + 5, list.adapter!!.itemCount)
        assertEquals("スプレッド：買値と売値の差。取引のコストになる。",
                row(list, 5).findViewById<TextView>(R.id.detail).text.toString())

        row(list, 2).performClick()
        idle()
        assertEquals(groups, list.adapter!!.itemCount)
        // After collapsing, position 3 is again the group that follows.
        assertEquals("た行", row(list, 3).findViewById<TextView>(R.id.title).text.toString())

        back()
        assertTrue(shown() is SettingFragment)
        assertEquals("設定", header(R.id.headerTitle).text.toString())
        assertEquals(View.GONE, header(R.id.tvBack).visibility)
    }

    @Test
    fun feedbackRowOpensAMailToSupport() {
        tapMenu(1)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real intent in EXTRA_INTENT, so the mail intent is read from
        // there.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(Uri.parse("mailto:info@support.example"), mail.data)
    }

    @Test
    fun researchAndPrivacyRowsOpenTheirPages() {
        for ((position, title, url) in listOf(
                Triple(2, "調査方法・調査目的", "http://app-info.example/app/research.html"),
                Triple(3, "プライバシーポリシー", "http://app-info.example/app/privacy.html"))) {
            tapMenu(position)
            val page = shown() as SettingWebFragment
            assertEquals(title, header(R.id.headerTitle).text.toString())
            assertEquals("設定", header(R.id.tvBack).text.toString())
            assertEquals(View.GONE, header(R.id.tvHeaderClose).visibility)
            // lastLoadedUrl is the last URL the shadow WebView was asked to load.
            assertEquals(url, shadowOf(page.view!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            // The recorded screen name is the settings title followed directly by the page title.
            assertEquals("設定$title", (screen.application as AnalyticsApplication).getTracker().hits.last()["&cd"])
            back()
            assertTrue(shown() is SettingFragment)
        }
    }

    @Test
    fun licencesRowOpensTheNoticesDialog() {
        tapMenu(4)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Notices", shadowOf(dialog).title.toString())
        // The dialog's view is a WebView given HTML through loadDataWithBaseURL, and each listed
        // library name must appear in that HTML.
        val notices = shadowOf(shadowOf(dialog).view as WebView)
        for (name in listOf("LicensesDialog", "OkHttp", "MPAndroidChart", "DiskLruCache", "CircularProgressBar", "KProgressHUD")) {
            assertTrue(name, notices.lastLoadDataWithBaseURL.data.contains(name))
        }
    }

    @Test
    fun headerCloseEndsTheScreen() {
        header(R.id.tvHeaderClose).performClick()
        // isFinishing must already be true right after the click, with no looper run in between.
        assertTrue(screen.isFinishing)
    }
}
