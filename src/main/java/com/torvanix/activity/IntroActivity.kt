/*
 * Runs a three-page introduction in a ViewPager whose pages are TransformFragment instances stored
 * in a SparseArray under keys 0 to 2. Each page reports a tap through onFragmentInteraction with a
 * position: positions 0 and 1 advance the pager, and position 2 sends a close event, saves two
 * "intro shown" flags and finishes the activity. Page-view tracking queues a screen hit and an
 * event hit on HitDispatcher's executor. onCreate tracks the first page directly, and the
 * companion wrappers let other code holding this activity trigger tracking for any of the three
 * pages. onResume separately sends a screen view through the application's analytics tracker.
 */
package com.torvanix.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.SparseArray
import android.view.View
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.TransformFragment
import app.account.IndicatorTransformer
import app.account.PrefKey
import app.account.TabPagerAdapter
import app.intro.IntroPageChangeListener
import app.tracking.hit.EventHitTask
import app.tracking.hit.HitDispatcher
import app.tracking.hit.ScreenHitTask
import com.google.android.gms.analytics.HitBuilders

class IntroActivity : AppCompatActivity(), TransformFragment.OnFragmentInteractionListener {

    /**
     * Pages keyed by position. The same array is handed to the pager adapter, so the positions
     * handled in onFragmentInteraction line up with these keys.
     */
    val fragments = SparseArray<Fragment>()

    override fun onFragmentInteraction(position: Int) {

        // Navigate
        val viewPager = findViewById<View>(R.id.view_pager) as ViewPager

        // For example, a tap reported from position 1 shows page 2. Any position other than 0, 1
        // or 2 does nothing.
        if (position == 0 || position == 1) {
            viewPager.setCurrentItem(position + 1)

        } else if (position == 2) {

            // Close
            val analyticsApplication = getApplication() as AnalyticsApplication
            analyticsApplication.sendEvent(
                    "チュートリアル",
                    "閉じる",
                    "3ページ目 スキップ: しなかった",
                    1
            )

            // Hide
            val sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE)
            // Both flags are written in one edit, and commit() stores them synchronously before
            // finish() closes the screen.
            val editor = sharedPreferences.edit()
            editor.putBoolean(PrefKey.DidShowIntro.key, true)
            editor.putBoolean(PrefKey.DidShowIntroSingle.key, true)
            editor.commit()

            finish()
        }
    }

    // 画面0トラッキング
    fun trackTutorial01() {
        val etMap = HashMap<String, String>()
        etMap["menu_group"] = "tutorial"
        // Each task receives its own new HashMap copied from etMap rather than etMap itself.
        HitDispatcher.executor().execute(ScreenHitTask("tutorial01", HashMap(etMap)))

        val ttMap = HashMap<String, String>()
        ttMap["action_page"] = "tutorial01"
        HitDispatcher.executor().execute(EventHitTask("event_tutorial01", HashMap(ttMap)))
    }

    // 画面1トラッキング
    fun trackTutorial02() {
        val etMap = HashMap<String, String>()
        etMap["menu_group"] = "tutorial"
        HitDispatcher.executor().execute(ScreenHitTask("tutorial02", HashMap(etMap)))

        val ttMap = HashMap<String, String>()
        ttMap["action_page"] = "tutorial02"
        HitDispatcher.executor().execute(EventHitTask("event_tutorial02", HashMap(ttMap)))
    }

    // 画面2トラッキング
    fun trackTutorial03() {
        val etMap = HashMap<String, String>()
        etMap["menu_group"] = "tutorial"
        HitDispatcher.executor().execute(ScreenHitTask("tutorial03", HashMap(etMap)))

        val ttMap = HashMap<String, String>()
        ttMap["action_page"] = "tutorial03"
        HitDispatcher.executor().execute(EventHitTask("event_tutorial03", HashMap(ttMap)))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        val container = findViewById<View>(R.id.view_pager) as ViewPager

        // The last argument passed to newInstance equals this page's key in the array.
        fragments.put(0, TransformFragment.newInstance(R.drawable.intro_top_1, "WELCOME!", "ようこそ「はじめてのFX」へ！", "FX入門ではFXの習熟レベルが一目でわかる！", R.drawable.intro_visual_1, "次へ", 0))
        fragments.put(1, TransformFragment.newInstance(R.drawable.intro_top_2, "DEMOTRADE", "デモトレード機能", "無料で為替トレードの練習ができる！", R.drawable.intro_visual_2, "次へ", 1))
        fragments.put(2, TransformFragment.newInstance(R.drawable.intro_top_3, "OPEN OF AN ACCOUNT", "はじめに無料口座開設をしてみましょう！", "入門をはじめる前に口座開設しておくと\n待つことなく実取引に移ることができます。", R.drawable.intro_visual_3, "さっそく、はじめてみよう！", 2))

        container.adapter = TabPagerAdapter(supportFragmentManager, this, fragments)

        // Passing false keeps the ViewPager's normal child drawing order while
        // IndicatorTransformer is applied to the pages.
        container.setPageTransformer(false, IndicatorTransformer())

        // ChangeListener
        container.addOnPageChangeListener(IntroPageChangeListener(this))

        // 画面0トラッキング
        trackTutorial01()
    }

    public override fun onResume() {
        super.onResume()
        // 利用分析
        val application = application as AnalyticsApplication
        val tracker = application.getTracker()
        // "&cd" is the tracker's screen-name field. It stays set on the tracker for the screen
        // view sent next and for later hits.
        tracker.set("&cd", "チュートリアル")
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    companion object {

        @JvmStatic
        fun sendTutorial01(activity: IntroActivity) {
            activity.trackTutorial01()
        }

        @JvmStatic
        fun sendTutorial02(activity: IntroActivity) {
            activity.trackTutorial02()
        }

        @JvmStatic
        fun sendTutorial03(activity: IntroActivity) {
            activity.trackTutorial03()
        }

    }
}
