/*
 * Drives the primer tab's category lists and the article reader through a real MainActivity under
 * Robolectric, with the app's own SharedPreferences file as the shared state. Each test calls
 * openCategory first, which launches the activity, moves to the primer tab and taps a card. It
 * then reads the stored read-marks back as JSON and checks them against the visible percent labels
 * and tick icons. Because clicks post their work, every tap is followed by idling the main looper
 * before anything is checked.
 */
package com.torvanix.fragment

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.account.ConfigManager
import app.account.GuideLinks
import app.account.PrefKey
import app.account.ResourceIds
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.torvanix.R
import com.torvanix.fragment.tab_home.FxComparisonFragment
import com.torvanix.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A category's list of articles (ticks, percent, opening one) and the article reader (Prev/Next, links). */
@RunWith(RobolectricTestRunner::class)
class CourseScreensTest {

    /**
     * The same preferences file the app reads, so values written here shape the state the activity
     * starts with and the read-marks written by the app can be inspected.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
    private lateinit var activity: MainActivity

    /** Started as a user who has seen the intro, on the primer tab, then a tap on a category card. */
    private fun openCategory(card: Int) {
        prefs.edit().putBoolean(PrefKey.DidShowIntro.key, true).putBoolean(PrefKey.IsFirstRun.key, true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Item 0 is the primer tab; the idle that follows runs the posted tab switch so the
        // category card exists before it is tapped.
        activity.findViewById<BottomNavigationViewEx>(ResourceIds.navigation).currentItem = 0
        idle()
        tap(card)
    }

    /**
     * Runs only the main-looper tasks due at the current virtual time and does not advance the
     * clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! fails
     * the test there instead of returning a wrong view.
     */
    private fun row(position: Int) = activity.findViewById<RecyclerView>(R.id.rvList).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * The stored value is one JSON object keyed by category number, each holding row index to
     * true; optJSONObject gives null for a category that was never written.
     */
    private fun read(category: Int) = JSONObject(prefs.getString("beginner_subcategory_checke_states", "{}")).optJSONObject(category.toString())

    /**
     * Compares the icon by the drawable resource it was inflated from, which Robolectric's
     * drawable shadow records.
     */
    private fun iconOf(position: Int) = shadowOf((row(position).findViewById<ImageView>(R.id.ivIcon)).drawable).createdFromResId

    @Test
    fun tickingARowTogglesItReadAndUpdatesThePercent() {
        openCategory(R.id.clBeginner)
        assertEquals(R.drawable.beginner_menu_uncheck, iconOf(2))

        row(2).findViewById<View>(R.id.ivIcon).performClick()
        idle()
        // Only the ticked row is stored under category 1, and one tick in this category shows 10%,
        // which matches the primer's count of ten opening guides.
        assertEquals("{\"2\":true}", read(1).toString())
        assertEquals("10%", text(R.id.tvPer))
        assertEquals(R.drawable.beginner_menu_check, iconOf(2))
        assertEquals(1, prefs.getInt("beginner_subcategory_add", 0))

        row(2).findViewById<View>(R.id.ivIcon).performClick()
        idle()
        // Unticking removes the row's key but leaves the category's object in place, now empty.
        assertEquals(0, read(1).length())
        assertEquals("0%", text(R.id.tvPer))
        assertEquals(R.drawable.beginner_menu_uncheck, iconOf(2))

        // Ticking row 4 and going back checks that the primer card picks up the new percent on
        // return.
        row(4).findViewById<View>(R.id.ivIcon).performClick()
        idle()
        tap(R.id.ivBack)
        assertEquals("10%", text(R.id.tvPercentValueBeginner))
    }

    @Test
    fun tappingARowOpensTheArticle() {
        openCategory(R.id.clDifficult)
        row(3).performClick()
        idle()
        // The difficult category's rows are in the same order as this guide list, so row 3 opens
        // entry 3.
        val article = GuideLinks.instance.tradingStyleGuides[3]
        assertEquals(article["title"], text(R.id.headerTitle))
        assertEquals(article["url"], shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Opening an article alone marks nothing, so the category stays at 0%.
        assertEquals("0%", text(R.id.textView11))
    }

    @Test
    fun nextAndPrevMarkThePageReadAndMove() {
        openCategory(R.id.clDifficult)
        row(1).performClick()
        idle()
        val articles = GuideLinks.instance.tradingStyleGuides

        tap(R.id.btnNext)
        assertEquals(articles[2]["title"], text(R.id.headerTitle))
        assertEquals(articles[2]["url"], shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Next marked the page being left (row 1); one of the category's four pages gives 25%.
        assertEquals("25%", text(R.id.textView11))

        tap(R.id.btnPrev)
        assertEquals(articles[1]["title"], text(R.id.headerTitle))
        // Prev also marks the page it leaves, so rows 1 and 2 are now read: 2 of 4 is 50%.
        assertEquals("50%", text(R.id.textView11))
        assertEquals(setOf("1", "2"), read(3).keys().asSequence().toSet())
    }

    @Test
    fun atEitherEndPrevAndNextGoBackToTheList() {
        openCategory(R.id.clDifficult)
        row(0).performClick()
        idle()
        // the first page disables Prev, the last disables Next; their listeners still go back
        assertFalse(activity.findViewById<View>(R.id.btnPrev).isEnabled)
        tap(R.id.btnPrev)
        // The header is back to the category list's title, showing the list replaced the reader.
        assertEquals("FXコラム", text(R.id.headerTitle))
        // Leaving the first page through Prev still marked it read: 1 of 4.
        assertEquals("25%", text(R.id.tvPer))

        row(3).performClick()
        idle()
        assertFalse(activity.findViewById<View>(R.id.btnNext).isEnabled)
        tap(R.id.btnNext)
        assertEquals("FXコラム", text(R.id.headerTitle))
        // Leaving the last page through Next marked it too, so 2 of 4 are read.
        assertEquals("50%", text(R.id.tvPer))
    }

    @Test
    fun linksInTheArticleOpenOutsideWithTheGaid() {
        // Set before launch so the value the bridge appends is known.
        ConfigManager.gaid = "gaid-1"
        openCategory(R.id.clBeginner)
        row(0).performClick()
        idle()
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as FxComparisonFragment.JsBridge
        // the page calls the bridge on a WebView thread
        Thread { bridge.appRedirectCallback("/app/ranking?sort=1") }.apply { start(); join() }
        // The bridge call was made off the main thread and nothing is started until the main
        // looper runs, so the start is posted there.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // A relative path with a query gains the guide host in front and the gaid after an
        // ampersand.
        assertEquals("http://www.guide.example/app/ranking?sort=1&gaid=gaid-1", opened.dataString)

        // Called on the test's own main thread, the start is visible with no idle; a full address
        // without a query takes the gaid after a question mark.
        bridge.appRedirectCallback("https://broker.example/open")
        assertEquals("https://broker.example/open?gaid=gaid-1", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    }
}
