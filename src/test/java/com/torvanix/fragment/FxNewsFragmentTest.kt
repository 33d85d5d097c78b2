/*
 * Tests the news tab's post list against the app's local servers, which can be restarted to serve
 * a posts file from a temporary folder. Setup starts the servers, launches MainActivity, waits for
 * the app config to load, opens the news tab and waits for the first posts. Because fetches answer
 * on other threads, idleUntil keeps idling the main looper until a condition holds.
 * Pull-to-refresh is driven by calling the layout's own listener, and tests then compare rows and
 * the spinner state after fetches that succeed, fail or return a non-JSON body.
 */
package com.torvanix.fragment

import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.account.ConfigManager
import app.account.PrefKey
import com.torvanix.MainActivity
import com.torvanix.R
import com.torvanix.activity.WebActivity
import com.torvanix.fragment.tab_home.FxComparisonFragment
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServers

/** Tab 3: the posts of the news server, pull to refresh, a tapped post in the web screen. */
@RunWith(RobolectricTestRunner::class)
class FxNewsFragmentTest {

    /**
     * Holds the posts file a restarted server serves in place of its default answer.
     */
    @get:Rule val folder = TemporaryFolder()

    lateinit var main: MainActivity
    lateinit var list: RecyclerView
    lateinit var swipe: SwipeRefreshLayout

    @Before
    fun openTab() {
        AppServers.start()
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).edit()
            .putBoolean(PrefKey.DidShowIntro.key, true).putBoolean(PrefKey.IsFirstRun.key, true).commit()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The config is loaded asynchronously and the news tab needs it before its fetch.
        idleUntil { ConfigManager.INSTANCE.isInitialized() }
        main.findViewById<View>(R.id.news).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list = main.findViewById<RecyclerView>(R.id.activity_main_recyclerview)!!
        swipe = main.findViewById<SwipeRefreshLayout>(R.id.activity_main_swipe_refresh_layout)!!
        // The list is empty until the fetch answers, so tests start with posts shown.
        idleUntil { list.adapter!!.itemCount > 0 }
    }

    @After
    fun stopServer() {
        AppServers.stop()
    }

    fun idleUntil(done: () -> Boolean) {
        // Ten seconds of real time; check throws IllegalStateException with the message when it
        // runs out, failing the test instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short real sleep lets network threads finish; each idle then runs whatever they
            // posted to the main looper.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One more pass flushes work posted in the same step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user's pull: the layout shows its spinner and calls the listener the fragment set. */
    fun pull() {
        // Setting the spinner does not call the listener, so the listener is fetched from the
        // layout's private field and called the way a user's pull would.
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for the fragment to clear the spinner; if it never does, idleUntil times out.
        idleUntil { !swipe.isRefreshing }
    }

    fun row(position: Int): View {
        // A RecyclerView that was never measured or laid out has no view holders; a 480 by 2000
        // layout binds every row that fits in that height.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheServersPostsAndRefreshesOnPull() {
        val request = Request.Builder().url("https://posts-api.example/news/api/getPosts/")
            .post(RequestBody.create(MediaType.get("application/json"), "{\"type\":\"latest\",\"hidden_sites\":\"\"}")).build()
        // Asks the same endpoint with the same body as the app, so the expected rows come from
        // what the server really answers.
        val served = JSONArray(OkHttpClient().newCall(request).execute().body()!!.string())
        assertEquals(served.length(), list.adapter!!.itemCount)
        val last = served.length() - 1
        assertEquals(served.getJSONObject(0).getString("title"), text(0, R.id.tvTitle))
        // The last row is checked too, showing every post was bound in order, not just the first.
        assertEquals(served.getJSONObject(last).getString("site_name"), text(last, R.id.tvSite))
        assertEquals(served.getJSONObject(last).getString("posted"), text(last, R.id.tvDate))

        AppServers.stop()
        File(folder.root, "posts.json").writeText(
            "[{\"post_id\":\"9\",\"title\":\"new\",\"url\":\"http://news-a.example/9\",\"thumbnail_url\":\"\",\"site_name\":\"A\",\"posted\":\"2024-06-01 09:00\"}]")
        // Restarted on the folder, the server answers with the one post written above.
        AppServers.start(folder.root)
        pull()
        // A refresh replaces the list rather than appending to it.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("new", text(0, R.id.tvTitle))
    }

    @Test
    fun theSpinnerStopsAfterAFailedFetch() {
        val count = list.adapter!!.itemCount
        AppServers.stop()
        pull()
        assertFalse(swipe.isRefreshing)
        assertEquals(count, list.adapter!!.itemCount)
        // Restarted so the servers are running again when @After stops them.
        AppServers.start()
    }

    @Test
    fun anErrorAnswerStopsTheSpinnerAndKeepsTheList() {
        val count = list.adapter!!.itemCount
        AppServers.stop()
        // A body that is not JSON, served where the post array is expected.
        File(folder.root, "posts.json").writeText("<html>maintenance</html>")
        AppServers.start(folder.root)
        // an exception on OkHttp's thread would end the app
        val thrown = AtomicReference<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Any thread's uncaught exception is caught here for the whole pull, and the finally puts
        // the old handler back even if pull times out.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.set(e) }
        try {
            pull()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertNull(thrown.get())
        // The failed parse leaves the old posts in place.
        assertEquals(count, list.adapter!!.itemCount)
    }

    @Test
    fun aTappedPostOpensTheWebScreenWhoseBackArrowClosesIt() {
        val title = text(1, R.id.tvTitle)
        // Drains earlier recorded starts, since each call removes one, so the next one read is the
        // tap's.
        while (shadowOf(main).nextStartedActivity != null) { }
        row(1).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Posts open in WebActivity, started by explicit component.
        assertEquals(WebActivity::class.java.name, intent.component!!.className)

        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(title, web.findViewById<TextView>(R.id.headerTitle).text.toString())
        val webView = shadowOf(web.findViewById<WebView>(R.id.webView))
        // The activity loads exactly the url extra the list put in the intent.
        assertEquals(intent.getStringExtra("url"), webView.lastLoadedUrl)
        assertTrue(webView.lastLoadedUrl.startsWith("http://news-"))
        assertTrue(webView.webViewClient is FxComparisonFragment.FxWebViewClient)
        // a tap on the arrow goes through the word laid over it
        val back = web.findViewById<View>(R.id.ivBack)
        // The event goes to the arrow's centre through the decor view, so whichever view lies on
        // top there receives it.
        val at = IntArray(2).also { back.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // obtain takes down time, event time, action, x, y and meta state; a down then up at
            // one point makes a tap.
            web.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + back.width / 2f, at[1] + back.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(web.isFinishing)
    }
}
