/*
 * Hosts the bottom-navigation screen. Each tab selection pops the back stack, swaps the container
 * fragment and sends analytics hits, while TradeActionListener callbacks open detail fragments,
 * web pages, the time picker or the trade overlay. onCreate sets up the SDKs, the push intent
 * handlers and the first tab, and onResume acts on the intro and first-run preferences. The trade
 * state is held in startPrice, priceDelta and direction: the overlay's start buttons set
 * startPrice, setProgress recomputes the delta and passes a ChartMoveTask to the UI thread, and
 * the next button turns direction into a result fragment. Overlays hide the navigation bar until
 * they remove themselves.
 */
package com.torvanix

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.appsflyer.AppsFlyerLib
import com.torvanix.activity.IntroActivity
import com.torvanix.activity.SettingActivity
import com.torvanix.activity.WebActivity
import com.torvanix.fragment.BeginnerUnlockContactFragment
import com.torvanix.fragment.CategoryFragment
import com.torvanix.fragment.ContentFragment
import com.torvanix.fragment.FlowFragment
import com.torvanix.fragment.FxChartFragment
import com.torvanix.fragment.FxNewsFragment
import com.torvanix.fragment.TradeResultFragment
import com.torvanix.fragment.tab_beginner.FxPrimerFragment
import com.torvanix.fragment.tab_home.FxComparisonFragment
import com.torvanix.fragment.tab_trade.DemoTrainingFragment
import com.torvanix.popup.AccountOpeningStateOpenedPopup
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import app.account.AccountOpeningManager
import app.account.ScreenName
import app.account.ConfigManager
import app.account.ChartPeriod
import app.account.ButtonAction
import app.account.PrefKey
import app.account.ResourceIds
import app.account.CurrencyPairs
import app.account.ConversionListener
import app.core.model.OpeningStatusEvent
import app.guide.ui.TradeActionListener
import app.analytics.AnalyticsManager
import app.analytics.ClientRegistrationTask
import app.analytics.model.Environment
import app.common.ui.view.util.ViewUtils
import app.core.ClientCreationTask
import app.core.context.AppContext
import app.core.intenthandler.NoopIntentHandler
import app.core.intenthandler.UrlIntentHandler
import app.core.model.Client
import app.tracking.hit.EventHitTask
import app.tracking.hit.ScreenHitTask
import app.tracking.hit.HitDispatcher
import com.adobe.mobile.Config
import app.core.intenthandler.IntentHandler
import app.core.model.PushIntent
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Arrays
import java.util.HashMap
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainActivity : AppCompatActivity(), TradeActionListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Only Back and Back2 reach the popBackStack at the end, because every other branch returns
     * first. Back just pops, and Back2 opens the trade overlay and then pops the current fragment.
     */
    override fun onActionSelected(type: ScreenName) {
        when (type) {
            ScreenName.Back -> { }
            ScreenName.Back2 -> startTrade()
            ScreenName.BeginnerUnlockContact -> {
                replaceWith(BeginnerUnlockContactFragment.factory.newInstance(), null)
                return
            }
            ScreenName.Setting -> {
                startActivity(Intent(this, SettingActivity::class.java))
                return
            }
            ScreenName.TradeStart -> {
                startTrade()
                return
            }
            ScreenName.Select -> {
                showSelectTime()
                return
            }
            ScreenName.Flow -> {
                replaceWith(FlowFragment.newInstance(), null)
                return
            }
            ScreenName.Category1 -> {
                replaceWith(CategoryFragment.newInstance(1), null)
                return
            }
            ScreenName.Category2 -> {
                replaceWith(CategoryFragment.newInstance(2), null)
                return
            }
            ScreenName.Category3 -> {
                replaceWith(CategoryFragment.newInstance(3), null)
                return
            }
            ScreenName.Category4 -> {
                replaceWith(CategoryFragment.newInstance(4), null)
                return
            }
            else -> return
        }
        supportFragmentManager.popBackStack()
    }

    /**
     * Only Detail opens a ContentFragment with the given count and position; every other type is
     * ignored.
     */
    override fun onActionCounted(type: ScreenName, cnt: Int, pos: Int) {
        when (type) {
            ScreenName.Detail -> {
                replaceWith(ContentFragment.newInstance(cnt, pos), null)
            }
            else -> return
        }
    }

    /**
     * Web opens WebActivity with title and url extras. Web2 hands the URL to an outside viewer
     * only when some activity resolves ACTION_VIEW, so nothing starts when none does. Other types
     * do nothing.
     */
    override fun onActionDetailed(type: ScreenName, title: String, url: String) {
        when (type) {
            ScreenName.Web -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("title", title)
                intent.putExtra("url", url)
                startActivity(intent)
            }
            ScreenName.Web2 -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
            else -> { }
        }
    }

    /**
     * Replaces the container fragment and records the transaction on the back stack, so back
     * returns to the previous fragment; str becomes the fragment tag and may be null.
     */
    private fun replaceWith(frag: Fragment, str: String?) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, frag, str)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * タブのアクションログを送信する
     */
    private fun logEventOnTabTap(action_page: String, eventName: String) {
        // Throws if HitDispatcher has no executor; the EventHitTask runs on that executor rather
        // than on this thread.
        HitDispatcher.executor()!!.execute(EventHitTask(
                        eventName,
                        HashMap<String, String>().apply { this["action_page"] = action_page })
        )
    }

    /**
     * タブの画面表示ログを送信する
     */
    private fun logEventOnLaunch(param: String) {
        // The screen name is the parameter plus "_top", so "school" gives "school_top", and the
        // same parameter is sent as menu_group.
        HitDispatcher.executor()!!.execute(
                    ScreenHitTask(
                        "${param}_top",
                        HashMap<String, String>().apply { this["menu_group"] = param })
        )
    }

    /**
     * Each index replaces the container without adding to the back stack. It also schedules a
     * TabSwitchTask that clears the CurrencyPairs flag after the commit. Indexes outside 0 to 3 do
     * nothing.
     */
    fun showTab(index: Int) {
        when (index) {
            0 -> {
                val fragment = FxPrimerFragment.createInstance()
                val t = supportFragmentManager.beginTransaction()
                t.replace(R.id.container, fragment)
                t.runOnCommit(TabSwitchTask.PRIMER)
                t.commit()

                // The beginner tab skips its analytics events completely while the preference
                // beginner_subcategory_add is 1.
                val prefs = getSharedPreferences("pref", Context.MODE_PRIVATE)
                val subcategoryAdd = prefs.getInt("beginner_subcategory_add", 0)
                if (subcategoryAdd == 1) {
                } else {
                    // Once ConfigManager is initialized, the tab-specific event takes priority and
                    // tabMovement is tracked only when that event is not due. Before
                    // initialization only the tab-specific event can fire. Tabs 1 and 2 follow the
                    // same pattern.
                    if (ConfigManager.INSTANCE.isInitialized()) {
                        if (ConfigManager.INSTANCE.shouldShowDialog(this, "displayBeginner")) {
                            AnalyticsManager.instance.trackEvent("displayBeginner")
                        } else if (ConfigManager.INSTANCE.shouldShowDialog(this, "tabMovement")) {
                            AnalyticsManager.instance.trackEvent("tabMovement")
                        }
                    } else {
                        if (ConfigManager.INSTANCE.shouldShowDialog(this, "displayBeginner")) {
                            AnalyticsManager.instance.trackEvent("displayBeginner")
                        }
                    }
                }
            }
            1 -> {
                val fragment = DemoTrainingFragment.newInstance()
                val t = supportFragmentManager.beginTransaction()
                // Unlike the other tabs, this fragment is tagged with its simple class name.
                t.replace(R.id.container, fragment, DemoTrainingFragment::class.java.simpleName)
                t.runOnCommit(TabSwitchTask.CHART)
                t.commit()

                if (ConfigManager.INSTANCE.isInitialized()) {
                    if (ConfigManager.INSTANCE.shouldShowDialog(this, "displayChart")) {
                        AnalyticsManager.instance.trackEvent("displayChart")
                    } else if (ConfigManager.INSTANCE.shouldShowDialog(this, "tabMovement")) {
                        AnalyticsManager.instance.trackEvent("tabMovement")
                    }
                } else {
                    if (ConfigManager.INSTANCE.shouldShowDialog(this, "displayChart")) {
                        AnalyticsManager.instance.trackEvent("displayChart")
                    }
                }
            }
            2 -> {
                val fragment = FxComparisonFragment.createInstance()
                val t = supportFragmentManager.beginTransaction()
                t.replace(R.id.container, fragment)
                t.runOnCommit(TabSwitchTask.COMPARISON)
                t.commit()

                if (ConfigManager.INSTANCE.isInitialized()) {
                    if (ConfigManager.INSTANCE.shouldShowDialog(this, "displayCompare")) {
                        AnalyticsManager.instance.trackEvent("displayCompare")
                    } else if (ConfigManager.INSTANCE.shouldShowDialog(this, "tabMovement")) {
                        AnalyticsManager.instance.trackEvent("tabMovement")
                    }
                } else {
                    if (ConfigManager.INSTANCE.shouldShowDialog(this, "displayCompare")) {
                        AnalyticsManager.instance.trackEvent("displayCompare")
                    }
                }
            }
            3 -> {
                val fragment = FxNewsFragment.newInstance()
                val t = supportFragmentManager.beginTransaction()
                t.replace(R.id.container, fragment)
                t.runOnCommit(TabSwitchTask.NEWS)
                t.commit()

                // The news tab has no event of its own and tracks tabMovement only after
                // ConfigManager is initialized.
                if (ConfigManager.INSTANCE.isInitialized()) {
                    if (ConfigManager.INSTANCE.shouldShowDialog(this, "tabMovement")) {
                        AnalyticsManager.instance.trackEvent("tabMovement")
                    }
                }
            }
            else -> {
                return
            }
        }
    }

    /**
     * The trade overlay that startTrade creates; setProgress does nothing while it is null.
     */
    var chartTradeView: ChartTradeView? = null

    /**
     * While this is null, the start buttons leave startPrice unchanged and the stop, next and back
     * buttons skip stopTracking.
     */
    var chartFragment: FxChartFragment? = null

    /**
     * Shared trade state. startPrice is set when a rise or fall starts, and priceDelta and
     * direction are recomputed by setProgress, then read by ChartMoveTask and the next button.
     */
    var startPrice = 0f
    var priceDelta = 0f
    var direction = 0

    /**
     * Builds a new ChartTradeView on each call, hides the navigation bar and adds the view to the
     * root layout. The click handler acts on the view's action, and the next and back actions
     * remove the overlay and show the bar again.
     */
    private fun startTrade() {
        val root = findViewById<RelativeLayout>(R.id.root)
        chartTradeView = ChartTradeView(this)
        chartTradeView?.setOnClickListener { view ->
            if (view is ChartTradeView) {
                when (view.action) {
                    ButtonAction.startRise -> {
                        // The value returned by beginTracking becomes the reference price for
                        // later setProgress calls. With no chart fragment the click is dropped
                        // before showPrediction.
                        startPrice = chartFragment?.beginTracking(FxChartFragment.Direction.Rise)?: return@setOnClickListener
                        chartTradeView!!.showPrediction(startPrice)
                    }
                    ButtonAction.startFall -> {
                        startPrice = chartFragment?.beginTracking(FxChartFragment.Direction.Fall)?: return@setOnClickListener
                        chartTradeView!!.showPrediction(startPrice)
                    }
                    ButtonAction.stop -> {
                        // Stop only ends tracking; the overlay stays until next or back is
                        // pressed.
                        chartFragment?.stopTracking()
                    }
                    ButtonAction.next -> {
                        chartFragment?.stopTracking()
                        when (view.type) {
                            FxChartFragment.Direction.Rise -> {
                                // direction is 1 when the price rose, so a Rise prediction passes
                                // it unchanged and a Fall prediction negates it: a fall (direction
                                // -1) on a Fall prediction becomes 1. The size is always the
                                // absolute move, so a priceDelta of -0.5 gives 0.5.
                                replaceWith(TradeResultFragment.newInstance(direction, abs(priceDelta)), null)
                            }
                            FxChartFragment.Direction.Fall -> {
                                replaceWith(TradeResultFragment.newInstance(direction * -1, abs(priceDelta)), null)
                            }
                            else -> { }
                        }
                        // This removal and the one in back undo what startTrade added; the bar
                        // lookup here throws if the navigation view is missing.
                        root.removeView(view)
                        val nv = findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
                        nv!!.visibility = View.VISIBLE
                    }
                    ButtonAction.back -> {
                        chartFragment?.stopTracking()
                        root.removeView(view)
                        val nv = findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
                        nv!!.visibility = View.VISIBLE
                    }
                    else -> return@setOnClickListener
                }
            }
        }
        // Here the bar is hidden only if it is found, whereas the next and back handlers require
        // it.
        val nv = findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
        nv?.visibility = View.GONE
        root.addView(chartTradeView)
    }

    var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks views up lazily and keeps them in viewCache. A lookup that returns null is not
     * remembered, so it is retried on the next call, while a found view is reused even after it
     * leaves the hierarchy.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache!![id] == null) {
            viewCache!![id] = findViewById(id)
        }
        return viewCache!![id]
    }

    /**
     * Shows the period picker over the root layout with the navigation bar hidden;
     * SelectTimeListener undoes both once a period is chosen.
     */
    fun showSelectTime() {
        val root = findViewById<RelativeLayout>(R.id.root)
        val selectTime = SelectTimeView(this)
        selectTime.setOnListener(SelectTimeListener(root, selectTime, this))
        val nv = findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
        nv!!.visibility = View.GONE
        root.addView(selectTime)
    }

    /**
     * SelectTimeClickListener calls onTimeSelected for a period row and reads the fields for back.
     */
    class SelectTimeListener(@JvmField val container: RelativeLayout, @JvmField val selectTimeView: SelectTimeView, @JvmField val activity: MainActivity) : SelectTimeView.OnTimeSelectListener {
        /**
         * Passes the chosen period to the chart fragment if there is one, then removes the picker
         * and restores the navigation bar, which must exist or this throws.
         */
        fun onTimeSelected(ts: ChartPeriod) {
            activity.chartFragment?.updateTimeframeLabel(ts)
            container.removeView(selectTimeView)
            val nv = activity.findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
            nv!!.visibility = View.VISIBLE
        }
    }

    /**
     * Example: startPrice 100 and prog 101 give priceDelta 1, a percent of 1.0, direction 1 and
     * ChartMoveTask kind 0. The last else is reached only when a value is NaN, because then no
     * comparison holds. It returns without running a task, but priceDelta has already been
     * updated.
     */
    override fun setProgress(prog: Float) {
        chartTradeView ?: return
        priceDelta = (prog - startPrice)
        val delta = priceDelta / startPrice * 100

        val runnable: Runnable
        if (startPrice < prog) {
            direction = 1
            runnable = ChartMoveTask(0, delta, this)
        } else if (startPrice > prog) {
            direction = -1
            runnable = ChartMoveTask(1, delta, this)
        } else if (startPrice == prog) {
            direction = 0
            runnable = ChartMoveTask(2, delta, this)
        } else {
            return
        }
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(runnable)
    }

    /**
     * Guards the one-time startup work in onResume for this activity instance; it is false again
     * whenever the activity is recreated.
     */
    var firstResumeHandled: Boolean = false

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity with AccountOpeningManager, then disposes any existing poll
        // before starting a fresh one.
        AccountOpeningManager.INSTANCE.setMainActivity(this)
        AccountOpeningManager.INSTANCE.let {
            it.disposePolling()
            it.startPolling()
        }

        setContentView(R.layout.activity_main)
        // ディスプレイのサイズを取得
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        val ps = Point()
        d.getSize(ps)
        // Stores the display width divided by 360, so a display 1080 pixels wide gives 3.0.
        ConfigManager.DefaultValues.value = ps.x / 360.0f

        Config.setContext(applicationContext)
        // -1 marks a missing TotalAssets value, which is then set to 200000; an existing value is
        // kept.
        if (ViewUtils.get(applicationContext, PrefKey.TotalAssets.key, -1.0f) == -1.0f) {
            ViewUtils.put(applicationContext, PrefKey.TotalAssets.key, 200000f)
        }

        // プッシュ通知SDKの初期化
        val push = AnalyticsManager.instance
        val context = applicationContext
        val environment = Environment.production
        // The flag is set before any setup, so this block runs at most once for the
        // AnalyticsManager instance, even across activity recreations. ClientRegistrationTask is
        // queued only on that first pass and only when the application context is non-null.
        if (!push.initialized) {
            push.initialized = true
            if (context == null) {
                push.logger.debug
            } else {
                push.applicationId = "YOUR_GROWTHBEAT_APPLICATION_ID"
                push.credentialId = "YOUR_GROWTHBEAT_CREDENTIAL_ID"
                push.environment = environment
                push.senderId = null
                val growthbeat = AppContext
                // The AppContext setup is guarded the same way by its own initialized flag.
                if (!growthbeat.initialized) {
                    growthbeat.initialized = true
                    growthbeat.context = context.applicationContext
                    growthbeat.intentHandlers = Arrays.asList<IntentHandler>(UrlIntentHandler(growthbeat.context), NoopIntentHandler())
                    val logger = growthbeat.logger
                    String.format("Initializing... (applicationId:%s)", "YOUR_GROWTHBEAT_APPLICATION_ID")
                    logger.debug
                    growthbeat.store.context = growthbeat.context
                    val saved = AppContext.store.getObject(Client::class.java.name)
                    val client = if (saved == null) null else Client(saved)
                    // A stored client with the same application ID is reused. Otherwise the stored
                    // data is cleared and a client is requested on growthbeat.executor.
                    if (client != null && client.applicationId.equals("YOUR_GROWTHBEAT_APPLICATION_ID")) {
                        val clientPreference = AppContext.store
                        val clientJson = clientPreference.load()
                        clientJson.remove("client")
                        clientPreference.save(clientJson)
                        val existsLogger = growthbeat.logger
                        String.format("Client already exists. (id:%s)", client.id)
                        existsLogger.debug
                        growthbeat.client = client
                    } else {
                        growthbeat.store.clear()
                        growthbeat.client = null
                        growthbeat.executor.execute(ClientCreationTask(growthbeat, "YOUR_GROWTHBEAT_CREDENTIAL_ID", "YOUR_GROWTHBEAT_APPLICATION_ID"))
                    }
                }
                val analytics = e.j.l.b.n
                if (!analytics.e_4) {
                    analytics.e_4 = true
                    analytics.c_3 = "YOUR_GROWTHBEAT_APPLICATION_ID"
                    analytics.d_3 = "YOUR_GROWTHBEAT_CREDENTIAL_ID"
                    analytics.i = false
                    analytics.h = System.currentTimeMillis()
                    analytics.f = Arrays.asList<e.j.l.h.a>(
                        e.j.l.h.d(context),
                        e.j.l.h.b(context),
                        e.j.l.h.f_2(context)
                    )
                }
                push.store.context = AppContext.context
                push.executor.execute(ClientRegistrationTask(push, environment, true))
            }
        }

        // This assignment runs on every onCreate. It replaces the two-handler list set above with
        // a list that adds a push handler after the URL and no-op handlers.
        AppContext.intentHandlers = listOf(
            UrlIntentHandler(AppContext.context),
            NoopIntentHandler(),
            object : IntentHandler {
                // For a to_client_lp action with a redirect_url, the gaid is added as a query
                // parameter: joined with "&" when the URL already contains "?" and with "?"
                // otherwise. The URL opens only if some activity can show it. A name field then
                // sends a GrowthMessage event whose label is the redirect URL or empty. The
                // handler returns true even when notification or its json is null.
                override fun handle(notification: PushIntent?): Boolean {
                    "ruru:${notification?.json}"
                    notification?.json?.let { info: JSONObject ->
                        var label = ""
                        val extra = if (info.has("extra")) info.getJSONObject("extra") else null
                        if (extra != null && extra.has("action")) {
                            if (extra.getString("action") == "to_client_lp" && extra.has("redirect_url")) {
                                val redirectUrl = extra.getString("redirect_url")
                                label = redirectUrl
                                val url = redirectUrl + if (redirectUrl.indexOf("?") != -1) {
                                    "&gaid=${ConfigManager.INSTANCE.gaid}"
                                } else {
                                    "?gaid=${ConfigManager.INSTANCE.gaid}"
                                }
                                val intent =  Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                if (intent.resolveActivity(packageManager) != null) {
                                    startActivity(intent)
                                }
                            }
                        }
                        if (info.has("name")) {
                            val pushName = info.getString("name")
                            (application as AnalyticsApplication).sendEvent("GrowthMessage", pushName, label, 1)
                        }
                    }
                    return true
                }
            }
        )

        // Order of setup: crash reporting through Fabric, then AppsFlyerLib init and tracking with
        // the Application, then deep-link data, then the config fetch. showTab and onResume later
        // check ConfigManager.isInitialized.
        Fabric.with(this, Crashlytics())

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", ConversionListener(), applicationContext)
        AppsFlyerLib.getInstance().startTracking(application) // ここの引数は「Application」を渡す
        AppsFlyerLib.getInstance().sendDeepLinkData(this)
        ConfigManager.INSTANCE.fetchConfig(this)

        val navigation = findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
        navigation?.a(false)
        navigation?.c(false)
        navigation?.b(false)
        navigation?.setOnNavigationItemSelectedListener(this)

        // A fresh start opens tab 2 when IsFirstRun is already true and tab 0 otherwise. A
        // restored start prefers the saved PreviouslyActiveTab and uses the same rule as its
        // default.
        if (savedInstanceState == null) {
            val selectedTabIndex = if (getSharedPreferences("pref", MODE_PRIVATE).getBoolean(PrefKey.IsFirstRun.key, false)) 2 else 0
            navigation?.setCurrentItem(selectedTabIndex)
        } else {
            val selectedTabIndex = savedInstanceState.getInt(PrefKey.PreviouslyActiveTab.key, if (getSharedPreferences("pref", MODE_PRIVATE).getBoolean(PrefKey.IsFirstRun.key, false)) 2 else 0)
            navigation?.setCurrentItem(selectedTabIndex)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // EventBus registration lasts only from onStart to onStop, so onAppliedAccountOpeningState
        // fires only while the activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        // Unregistering here matches the register in onStart; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        // Without DidShowIntro, every resume launches IntroActivity instead of doing the startup
        // work below.
        if (getSharedPreferences("pref", MODE_PRIVATE).getBoolean(PrefKey.DidShowIntro.key, false)) {
            if (!firstResumeHandled) {
                firstResumeHandled = true
                val prefs = getSharedPreferences("pref", MODE_PRIVATE)
                // On the first run, IsFirstRun is set to true and a background thread polls
                // ConfigManager every 50 ms. It then logs the school tab hits on the UI thread and
                // shows FxPrimerFragment. On later runs the started thread only waits.
                val thread = if (!prefs.getBoolean(PrefKey.IsFirstRun.key, false)) {
                    val editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
                    editor.putBoolean(PrefKey.IsFirstRun.key, true)
                    editor.apply()

                    Thread(Runnable {
                        while (!ConfigManager.INSTANCE.isInitialized()) {
                            Thread.sleep(50)
                        }

                        runOnUiThread {
                            logEventOnLaunch("school")
                            logEventOnTabTap("school_top", "event_school_top")

                            val fragment = FxPrimerFragment.createInstance()
                            val t = supportFragmentManager.beginTransaction()
                            t.replace(R.id.container, fragment)
                            // This commit is not on the back stack and schedules no TabSwitchTask,
                            // unlike showTab(0).
                            t.commit()
                        }
                    })
                } else {
                    Thread(WaitForReadyTask)
                }
                thread.start()
            }
        } else {
            // 起動時 / 復帰時の画面をチュートリアル画面にする
            startActivity(Intent(this, IntroActivity::class.java))
        }

        // DidShowIntroSingle suppresses the appActive event for one resume and is cleared here.
        // Otherwise appActive is tracked when ConfigManager says it is due.
        if (getSharedPreferences("pref", MODE_PRIVATE).getBoolean(PrefKey.DidShowIntroSingle.key, false)) {
            val editor = getSharedPreferences("pref", MODE_PRIVATE).edit()
            editor.putBoolean(PrefKey.DidShowIntroSingle.key, false)
            editor.apply()
        } else {
            if (ConfigManager.INSTANCE.shouldShowDialog(this, "appActive")) {
                AnalyticsManager.instance.trackEvent("appActive")
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The CurrencyPairs flag stays true from this tap until the TabSwitchTask of the new tab's
        // commit clears it; an item id matching no tab leaves it true.
        CurrencyPairs.instance.setFlag(true)

        val fm = supportFragmentManager
        // Pops once per back stack entry, so each fragment opened from the previous tab is
        // discarded before the tab fragment replaces the container.
        for (i in 0 until fm.backStackEntryCount) {
            fm.popBackStack()
        }
        when (item.itemId) {
            R.id.primer -> {
                showTab(0)

                // タブタッチ時ログ(入門)
                logEventOnLaunch("school")
                logEventOnTabTap("school_top", "event_school_top")

                return true
            }
            R.id.chart -> {
                showTab(1)

                // タブタッチ時ログ(デモトレード)
                logEventOnLaunch("demotrading")
                logEventOnTabTap("demotrading_top", "event_demotrading_top")

                return true
            }
            R.id.comparison -> {
                showTab(2)

                // タブタッチ時ログ(通貨の比較)
                logEventOnLaunch("accountcomparison")
                logEventOnTabTap("accountcomparison_top", "event_accountcomparison_top")

                return true
            }
            R.id.news -> {
                showTab(3)

                // タブタッチ時ログ(ニュース)
                logEventOnLaunch("news")
                logEventOnTabTap("news_top", "event_news_top")

                return true
            }
        }

        // Returning false leaves the tapped item unselected when its id matches no tab.
        return false
    }

    /**
     * Saves the navigation's current item, or the same IsFirstRun-based default as onCreate when
     * the view is missing, so that onCreate can restore the tab.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            val navigation = findCachedViewById(ResourceIds.navigation) as BottomNavigationViewEx?
            val previouslyActiveTab = navigation?.currentItem ?: if (getSharedPreferences("pref", MODE_PRIVATE).getBoolean(PrefKey.IsFirstRun.key, false)) 2 else 0
            outState.putInt(PrefKey.PreviouslyActiveTab.key, previouslyActiveTab)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs on the main thread for each OpeningStatusEvent while registered and shows the
     * account-opening popup with com.torvanix.popup.NoOpClickListener. Removing the sticky copy
     * afterwards stops the same event from being delivered again on a later sticky registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppliedAccountOpeningState(event: OpeningStatusEvent) {
        AccountOpeningStateOpenedPopup().showWithListener(
            supportFragmentManager,
            "AccountOpeningStateOpenedPopup",
            com.torvanix.popup.NoOpClickListener.INSTANCE
        )
        // メインスレッドで行う処理
        EventBus.getDefault().removeStickyEvent(event)
    }
}
