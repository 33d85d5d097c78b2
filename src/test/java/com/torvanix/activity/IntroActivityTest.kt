/*
 * Lets MainActivity start IntroActivity on a fresh install, stops MainActivity, then builds
 * IntroActivity from that same intent. Tests cover the three-slide pager: the first slide's bound
 * views, the button moving between slides, and the last button saving flags, sending a close event
 * and finishing. They also cover dot scaling during a half drag and each slide's analytics. Hits
 * are read from two places: the app tracker's recorded hits, and the Adobe library's SQLite queue
 * reached by reflection in adobeHits. earlierHits is taken before the intro is built, so only hits
 * sent after it count.
 */
package com.torvanix.activity

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import app.databinding.IntroSlideBinding
import app.databinding.TransformIndicatorBinding
import app.tracking.hit.HitDispatcher
import com.adobe.mobile.Analytics
import com.torvanix.AnalyticsApplication
import com.torvanix.MainActivity
import com.torvanix.R
import com.torvanix.TransformFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    private lateinit var app: AnalyticsApplication
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var controller: ActivityController<IntroActivity>
    /**
     * The Adobe queue size just before IntroActivity is built. The per-slide test drops this many
     * rows so that only hits from this intro remain.
     */
    private var earlierHits = 0

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication() as AnalyticsApplication
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intent.component!!.className)
        // Pausing and stopping leaves MainActivity in the background, as when the intro covers it;
        // the close test later restarts it to replay the return.
        main.pause().stop()
        earlierHits = adobeHits().size
        controller = Robolectric.buildActivity(IntroActivity::class.java, intent).setup()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private val activity get() = controller.get()

    private val pager get() = activity.findViewById<ViewPager>(R.id.view_pager)

    /**
     * The !! fails if the slide fragment has no binding yet, that is, before its view exists.
     */
    private fun slide(position: Int) = (activity.fragments[position] as TransformFragment).binding!!

    private fun tap(position: Int) {
        slide(position).button.performClick()
        idle()
    }

    /** The Adobe hits queued so far, earlier tests' first (the library keeps them, as nothing can reach metrics.example). */
    private fun adobeHits(): List<String> {
        // Waiting on an empty task on HitDispatcher's executor gives earlier submitted hit work
        // its turn before the database is read.
        HitDispatcher.executor().submit {}.get()
        Analytics.getQueueSize()
        // AnalyticsWorker's sharedInstance and AbstractDatabaseBacking's database field are not
        // public, so both are made accessible and read by reflection. The URL column of HITS then
        // lists each queued request in row order.
        val worker = Class.forName("com.adobe.mobile.AnalyticsWorker").getDeclaredMethod("sharedInstance")
                .apply { isAccessible = true }.invoke(null)
        val field = Class.forName("com.adobe.mobile.AbstractDatabaseBacking").getDeclaredField("database")
                .apply { isAccessible = true }
        val db = field.get(worker) as android.database.sqlite.SQLiteDatabase
        val urls = ArrayList<String>()
        // use closes the cursor even if reading fails.
        db.rawQuery("SELECT URL FROM HITS", null).use { while (it.moveToNext()) urls.add(it.getString(0)) }
        return urls
    }

    @Test
    fun firstSlideShowsItsHeadersTextImagesAndButtonThroughTheBindingRuntime() {
        val binding = slide(0)
        assertTrue(binding is TransformIndicatorBinding)
        // The same object must come back from DataBindingUtil for the root, showing that the slide
        // was bound through the data binding runtime.
        assertSame(binding, DataBindingUtil.getBinding<IntroSlideBinding>(binding.root))
        assertTrue(binding.root.isShown)
        assertEquals("WELCOME!", binding.header1View.text.toString())
        assertEquals("ようこそ「はじめてのFX」へ！", binding.header2View.text.toString())
        assertEquals("FX入門ではFXの習熟レベルが一目でわかる！", binding.textView.text.toString())
        // createdFromResId names the drawable resource that the image was loaded from.
        assertEquals(R.drawable.intro_top_1, shadowOf(binding.imageFirst.drawable).createdFromResId)
        assertEquals(R.drawable.intro_visual_1, shadowOf(binding.imageThird.drawable).createdFromResId)
        assertEquals("次へ", binding.button.text.toString())
        assertEquals(View.VISIBLE, binding.button.visibility)
        // The root's tag holds the slide position, 0 for the first slide.
        assertEquals(0, binding.root.tag)
    }

    @Test
    fun buttonOnSlidesOneAndTwoMovesToTheNextSlide() {
        tap(0)
        assertEquals(1, pager.currentItem)
        assertEquals("デモトレード機能", slide(1).header2View.text.toString())
        tap(1)
        assertEquals(2, pager.currentItem)
        assertEquals("さっそく、はじめてみよう！", slide(2).button.text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun buttonOnSlideThreeSavesTheFlagsSendsTheCloseEventAndFinishes() {
        tap(0)
        tap(1)
        tap(2)
        val prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("didShowIntro", false))
        assertTrue(prefs.getBoolean("didShowIntroSingle", false))
        // single fails on zero or on several event hits, so the two earlier taps must send no
        // event hit to this tracker.
        val close = app.getTracker().hits.single { it["&t"] == "event" }
        assertEquals("チュートリアル", close["&ec"])
        assertEquals("閉じる", close["&ea"])
        assertEquals("3ページ目 スキップ: しなかった", close["&el"])
        assertTrue(activity.isFinishing)
        main.restart().resume()
        // After the close, restarting MainActivity must not start the intro again, now that
        // didShowIntro is saved.
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun draggingHalfwayScalesTheDotsByEachSlidesTag() {
        pager.beginFakeDrag()
        // Dragging left by half the pager width puts the pager halfway to slide 1. Slides 0 and 1
        // must then both show their dots scaled by 1.5 on the checked axes.
        pager.fakeDragBy(-pager.width / 2f)
        for (page in 0..1) {
            val dots = slide(page)
            assertEquals(listOf(1.5f, 1.5f), listOf(dots.dividerSecond.scaleX, dots.dividerThird.scaleY))
        }
        pager.endFakeDrag()
    }

    @Test
    fun eachSlideSendsItsTutorialScreenAndEventHits() {
        val screens = app.getTracker().hits.filter { it["&t"] == "screenview" }.map { it["&cd"] }
        assertTrue(screens.contains("チュートリアル"))
        for (page in 1..3) {
            // Tapping slide page - 2 moves the pager to page; page 1 is already shown, so it needs
            // no tap.
            if (page > 1) tap(page - 2)
            val hits = adobeHits().drop(earlierHits)
            assertTrue(hits.toString(), hits.any { it.contains("pageName=tutorial0$page&") && it.contains("menu_group=tutorial") })
            assertTrue(hits.toString(), hits.any { it.contains("action=event_tutorial0$page&") && it.contains("action_page=tutorial0$page") })
            // No hit may name the next slide yet, so each slide's hits must be sent only when that
            // slide is reached.
            if (page < 3) assertFalse(hits.any { it.contains("tutorial0${page + 1}") })
        }
    }
}
