package com.torvanix.fragment

import android.os.Bundle
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.TextView
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import com.torvanix.R
import java.io.File
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.AppServers

/** Tab 3: the posts of the news server, pull to refresh, a tapped post. */
@RunWith(RobolectricTestRunner::class)
class FxNewsFragmentTest {

    class Host : AppCompatActivity(), TradeActionListener {
        val detailed = ArrayList<List<Any>>()
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
        override fun onActionCounted(screenName: ScreenName, count: Int, total: Int) {}
        override fun onActionDetailed(screenName: ScreenName, label: String, detail: String) { detailed.add(listOf(screenName, label, detail)) }
        override fun onActionSelected(screenName: ScreenName) {}
        override fun setProgress(progress: Float) {}
    }

    @get:Rule val folder = TemporaryFolder()

    lateinit var host: Host
    lateinit var list: RecyclerView
    lateinit var swipe: SwipeRefreshLayout

    @Before
    fun openTab() {
        AppServers.start()
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().replace(CONTAINER, FxNewsFragment.newInstance()).commitNow()
        list = host.findViewById<RecyclerView>(R.id.activity_main_recyclerview)!!
        swipe = host.findViewById<SwipeRefreshLayout>(R.id.activity_main_swipe_refresh_layout)!!
        idleUntil { list.adapter!!.itemCount > 0 }
    }

    @After
    fun stopServer() {
        AppServers.stop()
    }

    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The user's pull: the layout shows its spinner and calls the listener the fragment set. */
    fun pull() {
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !swipe.isRefreshing }
    }

    fun row(position: Int, id: Int): String {
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun showsTheServersPostsAndRefreshesOnPull() {
        val request = Request.Builder().url("https://posts-api.example/news/api/getPosts/")
            .post(RequestBody.create(MediaType.get("application/json"), "{\"type\":\"latest\",\"hidden_sites\":\"\"}")).build()
        val served = JSONArray(OkHttpClient().newCall(request).execute().body()!!.string())
        assertEquals(served.length(), list.adapter!!.itemCount)
        val last = served.length() - 1
        assertEquals(served.getJSONObject(0).getString("title"), row(0, R.id.tvTitle))
        assertEquals(served.getJSONObject(last).getString("site_name"), row(last, R.id.tvSite))
        assertEquals(served.getJSONObject(last).getString("posted"), row(last, R.id.tvDate))

        AppServers.stop()
        File(folder.root, "posts.json").writeText(
            "[{\"post_id\":\"9\",\"title\":\"new\",\"url\":\"http://news-a.example/9\",\"thumbnail_url\":\"\",\"site_name\":\"A\",\"posted\":\"2024-06-01 09:00\"}]")
        AppServers.start(folder.root)
        pull()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("new", row(0, R.id.tvTitle))
    }

    @Test
    fun theSpinnerStopsAfterAFailedFetch() {
        val count = list.adapter!!.itemCount
        AppServers.stop()
        pull()
        assertFalse(swipe.isRefreshing)
        assertEquals(count, list.adapter!!.itemCount)
        AppServers.start()
    }

    @Test
    fun aTappedPostAsksForTheWebScreenWithItsTitleAndUrl() {
        row(1, R.id.tvTitle)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val adapter = list.adapter as app.account.NewsAdapter
        assertEquals(listOf(listOf(ScreenName.Web, adapter.items[1].getString("title"), adapter.items[1].getString("url"))), host.detailed)
    }

    companion object {
        const val CONTAINER = 0x7f0f0001
    }
}
