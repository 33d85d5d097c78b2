/*
 * Shows a live line chart of the exchange rate for one selected currency pair, polls for the
 * latest rate about once a second, and fills a list below it from a JSON array. Polling runs
 * `runnable`, then `fetchRealtime`. A known previous minute extends `chartValues` in place;
 * otherwise the daily series is fetched and replaces it. `renderChart` then draws the newest
 * `visibleCount` points and keeps `timeIndex` for the time label. OkHttp callback threads and the
 * main thread share the in-flight flags, `currencyPair` and the value maps, and all view work is
 * posted to `handler`. The lifecycle order matters: `onAttach` sets `listener`, `onCreate` makes
 * `handler` and loads the pair, `onCreateView` binds the views, and `onResume` starts polling.
 */
package com.torvanix.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvanix.AnalyticsApplication
import com.torvanix.BalloonMarkerView
import com.torvanix.R
import com.torvanix.SelectView
import com.torvanix.TradeCloseView
import com.github.mikephil.charting.charts.LineChart
import app.account.ChartPeriod
import app.account.CurrencyPairs
import app.account.PressTintListener
import app.account.ScreenName
import app.account.TweetAdapter
import app.guide.ui.TradeActionListener
import com.github.mikephil.charting.components.ComponentBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.analytics.HitBuilders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import okhttp3.Authenticator
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.TlsVersion

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Receives clicks on list items through `TweetAdapter.ItemClickListener` and opens the clicked
 * item's `url`.
 */
class FxChartFragment : Fragment(), TweetAdapter.ItemClickListener {
    private lateinit var currencyText: TextView
    private lateinit var rateText: TextView
    private lateinit var dateText: TextView
    private lateinit var timeText: TextView
    private lateinit var leftFlag: ImageView
    private lateinit var rightFlag: ImageView
    /**
     * Both `chartBack` and `actionView` get the same background drawable from `RealtimeUiTask`
     * mode 1 while a trade is being tracked.
     */
    private lateinit var chartBack: View
    private lateinit var actionView: View
    private lateinit var chartView: LineChart
    private lateinit var leftArrow: ImageView
    private lateinit var rightArrow: ImageView
    /**
     * Its spinner is stopped by `ListRefreshTask` on every outcome of `loadTweets`.
     */
    private lateinit var swipeRefresh: SwipeRefreshLayout

    /**
     * Stays null until `onCreateView`, so `onItemClick` checks it before use.
     */
    private var adapter: TweetAdapter? = null
    /**
     * Set in `onAttach` (the host must implement it) and cleared in `onDetach`; `NavClickListener`
     * uses `?.` and does nothing after detach.
     */
    private var listener: TradeActionListener? = null
    /**
     * Created in `onCreate` on the main thread, so everything posted here runs on the main thread;
     * calls that use `handler!!` before `onCreate` would throw.
     */
    private var handler: Handler? = null

    private lateinit var root: View
    /**
     * Non-null only while the closed-market overlay is attached, and `fetchRealtime` reads it to
     * decide whether to hide the overlay.
     */
    private var tradeCloseView: TradeCloseView? = null
    /**
     * Non-null while the pair picker is shown; the button's click handler uses this to ignore
     * repeat taps.
     */
    private var selectView: SelectView? = null

    /**
     * Replaced in `onCreate` by the stored pair and on each selection by a new object;
     * `fetchRealtime` compares references with `!==` to spot answers for an older pair.
     */
    private var currencyPair: CurrencyPairs.CurrencyPair = CurrencyPairs.CurrencyPair(CurrencyPairs.Currency.USD, CurrencyPairs.Currency.JPY)

    /**
     * Keys are Unix seconds (`renderChart` formats `key * 1000L` as milliseconds) and values are
     * rates. The daily answer replaces the whole map, and each realtime answer adds or overwrites
     * one key.
     */
    var chartValues: HashMap<Int, Double> = HashMap()
    /**
     * Starts as a separate empty map, so the first poll never finds the previous minute and loads
     * the daily series. After that load it is the same object as `chartValues`, so realtime puts
     * into `chartValues` also show up here.
     */
    private var realtimeValues: HashMap<Int, Double> =  HashMap()

    /**
     * Formats hours without padding, as in 9:05 or 14:30, using the default locale and time zone.
     */
    private val timeFormat = SimpleDateFormat("H:mm")
    /**
     * Maps a chart x position (starting at 1) to the timestamp key drawn there; it is rebuilt on
     * each render.
     */
    private val timeIndex = ConcurrentHashMap<Int, Int>()

    /**
     * Set only when a realtime answer extends the loaded series; it stays 0f until then.
     */
    private var currentRate = 0f
    /**
     * Snapshot of `currentRate` taken by `beginTracking`, against which later rates are colored.
     */
    private var baselineRate = 0f
    private var direction : Direction = Direction.Rise
    /**
     * While true and a listener is attached, each extending realtime answer also recolors the
     * backgrounds and reports the rate through `setProgress`.
     */
    private var tracking = false
    /**
     * Keeps realtime requests to one at a time; a tick that finds it set only schedules another
     * tick.
     */
    private var requestInFlight = false
    /**
     * Keeps the daily reload to one at a time while realtime polling keeps running.
     */
    private var dailyInFlight = false
    private var hasError = false

    /**
     * Chooses how the tracked rate is colored: `Rise` shows the rise color when the rate goes up,
     * and `Fall` swaps the rise and fall colors.
     */
    enum class Direction(val value: Int) {
        Rise(0), Fall(1)
    }

    fun getRealtimeValues(): HashMap<Int, Double> {
        return realtimeValues
    }

    /**
     * After a daily load, `fetchRealtime` passes `chartValues` itself here, so both names refer to
     * one map.
     */
    fun setRealtimeValues(value: HashMap<Int, Double>)  {
        realtimeValues = value
    }

    fun getTimeFormat(): SimpleDateFormat {
        return timeFormat
    }

    /**
     * Returns the baseline, which equals the latest `currentRate`. For example, if `currentRate`
     * is 150.25 the baseline is 150.25, and a later 150.30 under `Rise` shows `riseBackground`;
     * before any realtime update the baseline is 0f.
     */
    fun beginTracking(type: Direction): Float {
        direction = type
        tracking = true
        baselineRate = currentRate
        return baselineRate
    }

    /**
     * Only stops further recoloring and progress reports; the backgrounds keep their last color.
     */
    fun stopTracking() {
        tracking = false
    }

    /**
     * Posts to the main thread, so OkHttp callback threads may call it. The null check adds the
     * overlay only once however often an error repeats. Its height is 210 scaled by screen density
     * (420 px at density 2), and the arrows are disabled so no navigation starts while it is
     * shown.
     */
    fun showTradeClose() {
        handler!!.post(object: Runnable {
            override fun run() {
                if (root is RelativeLayout) {
                    var relative = root as RelativeLayout
                    if (context != null && tradeCloseView == null) {
                        val wm = context!!.resources.displayMetrics
                        tradeCloseView = TradeCloseView(context)
                        relative.addView(tradeCloseView!!, RelativeLayout.LayoutParams.MATCH_PARENT, (210 * wm.density).toInt())
                        leftArrow.isEnabled = false
                        rightArrow.isEnabled = false
                    }
                }
            }
        })
    }

    /**
     * Also posted to the main thread; it detaches the overlay, clears the marker field and
     * re-enables both arrows.
     */
    fun hideTradeClose() {
        handler!!.post(object : Runnable {
            override fun run() {
                if (root is RelativeLayout) {
                    (root as RelativeLayout).removeView(tradeCloseView)
                    tradeCloseView = null
                    leftArrow.isEnabled = true
                    rightArrow.isEnabled = true
                }
            }
        })
    }

    /**
     * Must run on the main thread because it touches `chartView`, and every caller in this class
     * posts it. Keys are sorted by timestamp and only the last `visibleCount` are plotted, at x =
     * 1..n. For example, with 100 points and `visibleCount` 30, sorted indices 70..99 become x
     * 1..30; with fewer points than `visibleCount`, all are plotted.
     */
    fun renderChart() {
        val values = ArrayList<Entry>()

        // Time Stamp順にキーをソートする
        val keys = chartValues.keys.toTypedArray()
        keys.sort()

        // Cleared so that x positions from an earlier, longer series cannot map to stale
        // timestamps.
        timeIndex.clear()
        keys.forEachIndexed { index, i ->
            val y = chartValues.getValue(i)
            val size = chartValues.size
            if (index >= size - visibleCount) {
                val skipInterval = if (visibleCount >= 720) 1 else 1
                if (skipInterval == 1 || (index % skipInterval == 0)) {
                    // Taking x from `values.size + 1` keeps x consecutive from 1, whatever index
                    // the kept key had in the full series, and `timeIndex` records the same x.
                    val chartEntry = Entry((values.size + 1).toFloat(), y.toFloat())
                    timeIndex.put(values.size + 1, i)
                    values.add(chartEntry)
                }
            }
        }

        // On an empty series the rate and time labels keep their previous text.
        if (values.size > 0 )
        {
            // Posted, so the labels change after this render returns; the runnable keeps its own
            // reference to `values`.
            handler!!.post(object: Runnable {
                override fun run() {
                    // テキストを変更する
                    val lastEntry = values.last()
                    rateText.setText(lastEntry.y.toString())
                    // Gets the timestamp of the last plotted point back from its x position;
                    // `null` means no mapping and blanks the time label.
                    val key = timeIndex.get(lastEntry.x.toInt())
                    if (key != null) {
                        val time = timeFormat.format(key * 1000L)
                        dateText.setText("${time} 現在値")
                    } else {
                        dateText.setText("")
                    }
                }
            })
        }

        // White line with hollow white circles, no value labels, and highlight color 0.
        val gridDataSet = LineDataSet(values, "USD/JPY")
        gridDataSet.setDrawCircles(true)
        gridDataSet.setCircleRadius(4f)
        gridDataSet.setDrawCircleHole(true)
        gridDataSet.setCircleColor(Color.WHITE)
        gridDataSet.setCircleHoleRadius(3f)
        gridDataSet.setDrawValues(false)
        gridDataSet.setLineWidth(1f)
        gridDataSet.setColor(Color.WHITE)
        gridDataSet.setHighLightColor(0)
        if (chartView.data != null && chartView.data.dataSetCount >= 0) {
            chartView.getData().removeDataSet(0)
        }
        // Replaces whatever data the chart held, including the empty `LineData` set by
        // `configureChart`.
        chartView.setData(LineData(gridDataSet))
        // At 720 or more visible points the circles are turned off on the data set already
        // attached; the notify and invalidate below apply the change.
        if (visibleCount >= 720) {
            gridDataSet.setDrawCircles(false)
            gridDataSet.setDrawCircleHole(false)
        }
        // `notifyDataSetChanged` recomputes axis ranges from the new data, and `invalidate`
        // requests a redraw.
        chartView.notifyDataSetChanged()
        chartView.invalidate()
    }

    /**
     * One polling tick. It either retries itself after 1 s or hands off to `fetchRealtime`, which
     * schedules the next tick when its answer is handled.
     */
    private val runnable: Runnable = object : Runnable { override fun run() {
        // Paused: an answer that comes in now ends the polling, and onResume starts it again
        if (!isResumed) {
            // Returning without posting stops the chain; `onResume` posts the runnable again.
            return
        }
        if (!::chartView.isInitialized) {
            // The chart is bound in `onCreateView`, so a tick before that only waits.
            handler?.postDelayed(this, 1_000)
        } else {
            fetchRealtime()
        }
    } }

    /**
     * Posted to the main thread. It sets the shared `visibleCount` to the period's minutes and
     * updates the label, but draws nothing itself; the next `renderChart` uses the new count.
     */
    fun updateTimeframeLabel(ts: ChartPeriod) {
        handler?.post {
            visibleCount = ts.minutes
            timeText.text = when (ts) {
                ChartPeriod.minute5 -> "5分"
                ChartPeriod.minute30 -> "30分"
                ChartPeriod.minute60 -> "1時間"
                ChartPeriod.hour12 -> "12時間"
                ChartPeriod.hour24 -> "1日"
            }
        }
    }

    /**
     * Every outcome that the callback handles, success or failure, schedules the next tick about 1
     * s later. In the daily-reload path the tick is scheduled by the daily callback instead.
     */
    fun fetchRealtime() {
        if (requestInFlight) {
            handler?.postDelayed(runnable, 1_000)
            return
        }

        requestInFlight = true
        // Captures the pair object this request is for, so that an answer arriving after a new
        // selection can be recognized.
        val pair = currencyPair
        val requestBuilder = Request.Builder()
        val requestUrl = "http://rates.example/api/v1/charts/currentValue?pair1=${currencyPair.currency1}&pair2=${currencyPair.currency2}"
        requestBuilder.url(requestUrl)
        // `CacheControl.FORCE_NETWORK` makes OkHttp skip any cached answer, so each poll reaches
        // the server.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        val request = requestBuilder.build()
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            // A lost request clears the flag, shows the overlay and tries again after 1 s.
            override fun onFailure(call: Call, e: IOException) {
                requestInFlight = false
                showTradeClose()
                handler?.postDelayed(runnable, 1_000)
            }

            override fun onResponse(call: Call, response: Response?) {
                // A response without a body goes through `onFailure`, so it also shows the overlay
                // and retries.
                val body = response!!.body() ?: return onFailure(call, IOException("no body"))
                // An answer that is no JSON fails as a lost request does
                val json = try { JSONObject(body.string()) } catch (e: JSONException) { return onFailure(call, IOException(e)) }
                // A server answer with an `error` key shows the closed overlay and keeps polling,
                // so the overlay goes away by itself once an answer comes back without an error.
                if (json.has("error")) {
                    hasError = true
                    requestInFlight = false
                    showTradeClose()
                    handler?.postDelayed(runnable, 1_000)
                    return
                } else {
                    if (tradeCloseView != null) {
                        hasError = false
                        hideTradeClose()
                    }
                }
                // 現在のレートを取得
                val data = json.getJSONObject("data")
                // Turns the `data` object into a map from timestamp in seconds to rate.
                val realtimeValue = parseValues(data)
                // The latest minute (the map has no order); no rate at all fails as a lost request does
                val maxEntry = realtimeValue.entries.maxByOrNull { it.key } ?: return onFailure(call, IOException("no rate"))
                // An answer for the pair shown before a new one was picked is dropped
                if (pair !== currencyPair) {
                    requestInFlight = false
                    handler?.postDelayed(runnable, 1_000)
                    return
                }
                // Extend the loaded series when the previous minute is known, otherwise reload the daily series
                if (getRealtimeValues().containsKey(maxEntry.key - 60)) {
                    currentRate = maxEntry.value.toFloat()
                    // Removing the key and putting it again overwrites the rate of a minute that
                    // is already plotted, so the current minute keeps moving until the next one
                    // starts.
                    if (chartValues.containsKey(maxEntry.key)) {
                        chartValues.remove(maxEntry.key)
                    }
                    chartValues.put(maxEntry.key, maxEntry.value)
                    // Mode 0 redraws the chart on the main thread.
                    handler?.post(RealtimeUiTask(0, this@FxChartFragment))
                    if (tracking && listener != null) {
                        // Mode 1 recolors the backgrounds against `baselineRate`.
                        handler!!.post(RealtimeUiTask(1, this@FxChartFragment))
                        listener!!.setProgress(currentRate)
                    }
                    handler?.postDelayed(runnable, 1_000)
                } else {
                    // A daily reload that is already running will refresh the chart, so this
                    // answer is dropped and polling goes on.
                    if (dailyInFlight) {
                        requestInFlight = false
                        handler?.postDelayed(runnable, 1_000)
                        return
                    }
                    // Set before the request is enqueued, so ticks that arrive while it runs take
                    // the branch above.
                    dailyInFlight = true
                    val dailyBuilder = Request.Builder()
                    val realTimeUrl = "http://rates.example/api/v1/charts/daily?pair1=${currencyPair.currency1}&pair2=${currencyPair.currency2}"
                    dailyBuilder.url(realTimeUrl)
                    val dailyRequest = dailyBuilder.build()
                    val dailyCall = httpClient.newCall(dailyRequest)
                    dailyCall.enqueue(object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            dailyInFlight = false
                            handler?.postDelayed(runnable, 1_000)
                        }

                        override fun onResponse(call: Call, response: Response?) {
                            // A missing body, or a pair that changed while the request ran, skips
                            // the update; the flag reset and the next tick still run.
                            response!!.body()?.takeIf { pair === currencyPair }?.let { body ->
                                try {
                                    val json = JSONObject(body.string())
                                    val data = json.getJSONObject("data")
                                    // Replaces the whole series, and the next line makes the
                                    // realtime map the same object, so later polls find the
                                    // previous minute in it.
                                    chartValues = parseValues(data)
                                    setRealtimeValues(chartValues)
                                    handler?.post(object: Runnable {
                                        override fun run() {
                                            renderChart()
                                        }
                                    })
                                } catch (e: JSONException) {
                                    // An error or no JSON: the next poll asks again
                                    e.printStackTrace()
                                }
                            }

                            // Runs on every outcome of this callback except an exception thrown
                            // outside the `try`, so the reload flag cannot stay set after a normal
                            // answer.
                            dailyInFlight = false
                            handler?.postDelayed(runnable, 1_000)
                        }
                    })
                }
                // Reached on the extend path and after the daily request is started. On the daily
                // path the next tick comes from the daily callback.
                requestInFlight = false
            }
        })
    }

    /**
     * Built once per fragment instance and used for both the realtime and the daily requests.
     */
    private val httpClient: OkHttpClient = run {
        val configBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        configBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
        val cs = configBuilder.build()

        val builder = OkHttpClient.Builder()
        // Answers an authentication challenge by sending the same request again
        builder.authenticator(object : Authenticator {
            override fun authenticate(route: Route?, response: Response?): Request? {
                return response!!.request()
            }
        })
        builder.build()
    }

    /**
     * Sends one screen view each time the fragment starts, under the screen name set just before.
     * The host application must be an `AnalyticsApplication`, or the cast throws.
     */
    override fun onStart() {
        super.onStart()

        activity?.let { act ->
            val application = act.application
            val tracker = (application as AnalyticsApplication).getTracker()
            tracker.set("&cd", "FXチャート")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    /**
     * The item at `position` must be a `JSONObject` with a `url` string, or the cast or
     * `getString` throws; its URL opens in the `Web` screen.
     */
    override fun onItemClick(view: View, position: Int) {
        val adapter = adapter
        val listener = listener
        if (adapter != null && listener != null) {
            val item = adapter.items[position] as JSONObject
            val url = item.getString("url")
            listener.onActionDetailed(ScreenName.Web, "", url)
        }
    }

    /**
     * Removes only the pending tick. A callback still in flight posts the runnable again, and that
     * run returns at once because the fragment is not resumed.
     */
    override fun onPause() {
        super.onPause()
        handler?.removeCallbacks(runnable)
    }

    /**
     * When a request is in flight, its callback posts the next tick, which then passes the resumed
     * check. Removing before posting keeps a single tick chain.
     */
    override fun onResume() {
        super.onResume()
        // A request in flight goes on polling once it is answered
        if (!requestInFlight && !dailyInFlight) {
            handler?.removeCallbacks(runnable)
            handler?.post(runnable)
        }
    }

    /**
     * Later list clicks and arrow taps do nothing once `listener` is null.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Each key is parsed as an `Int` timestamp and each value as a `Double`, so `{"600":"150.25"}`
     * gives `{600=150.25}`. A key that is not an integer throws `NumberFormatException`; an empty
     * object gives an empty map.
     */
    fun parseValues(data: JSONObject): HashMap<Int, Double> {
        val values = HashMap<Int, Double>()
        val iter = data.keys()
        while (iter.hasNext()) {
            val key = iter.next()
            values[key.toInt()] = data.getString(key).toDouble()
        }
        return values
    }

    /**
     * Needs `chartView` to be bound first. It hides the legend, the description, the left axis and
     * the grid lines, puts rate labels outside on the right and time labels inside at the bottom,
     * and sets an empty `LineData` so that `chartView.data` is non-null before the first render.
     */
    fun configureChart() {
        chartView.setBackgroundColor(Color.TRANSPARENT)
        val description = chartView.description
        description.text = ""

        chartView.setPinchZoom(false)
        chartView.setDoubleTapToZoomEnabled(false)
        chartView.setDrawBorders(false)
        chartView.setScaleYEnabled(false)
        chartView.setDrawGridBackground(false)
        chartView.setNoDataText("")
        chartView.setNoDataTextColor(Color.WHITE)

        // Typed as `ComponentBase` so the same variable can disable the legend here and the left
        // axis below.
        var rt: ComponentBase = chartView.legend
        rt.isEnabled = false

        val ltxAxis = chartView.xAxis
        ltxAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        ltxAxis.textColor = Color.argb(127, 255, 255, 255)
        ltxAxis.gridColor = 0
        ltxAxis.axisLineColor = 0

        rt = chartView.getAxisLeft()
        rt.isEnabled = false

        val rtAxis = chartView.getAxisRight()
        rtAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        rtAxis.textColor = Color.argb(127,255, 255, 255)
        rtAxis.gridColor = 0
        rtAxis.axisLineColor = 0
        rtAxis.xOffset = 8f

        // set marker
        val balloonMarkerView = BalloonMarkerView(context, R.layout.marker_view)
        chartView.setMarker(balloonMarkerView)

        val data = LineData()
        data.setValueTextColor(Color.WHITE)
        chartView.setData(data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                   savedInstanceState: Bundle?): View? {
        // Several handlers below cast `root` to `RelativeLayout`, so they depend on this layout
        // having one at its top.
        root = inflater.inflate(R.layout.view_fxchart_old, container, false)
        currencyText = root.findViewById(R.id.textViewCurrency)
        // The label prints `currency1` by its string form and `currency2` by its `displayName`;
        // the same format is used again after each selection.
        currencyText.setText("${currencyPair.currency1} / ${currencyPair.currency2.displayName}")
        rateText = root.findViewById(R.id.textViewRate)
        dateText = root.findViewById(R.id.textViewDate)
        leftFlag = root.findViewById(R.id.imageView1)
        leftFlag.setImageResource(currencyPair.currency1.iconRes)
        rightFlag = root.findViewById(R.id.imageView2)
        rightFlag.setImageResource(currencyPair.currency2.iconRes)

        chartBack = root.findViewById<View>(R.id.chartBack)
        actionView = root.findViewById<View>(R.id.action)

        timeText = root.findViewById<View>(R.id.tvTime) as TextView
        timeText.text = "30分"

        val button = root.findViewById<Button>(R.id.button)
        button.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // The list already shown stays the one that its buttons close
                if (selectView != null) {
                    return
                }
                selectView = SelectView(context)
                selectView!!.setOnListener(object: SelectView.SelectionListener {
                    override fun onCancel() {
                        (root as RelativeLayout).removeView(selectView)
                        selectView = null
                    }

                    // Saves the new pair and clears every series and index, so the next poll
                    // misses the previous minute and reloads the daily series for this pair.
                    override fun onItemSelected(currency: CurrencyPairs.CurrencyPair) {
                        CurrencyPairs.instance.savePair(context!!, currency)
                        currencyPair = currency
                        currencyText.setText("${currencyPair.currency1} / ${currencyPair.currency2.displayName}")
                        leftFlag.setImageResource(currencyPair.currency1.iconRes)
                        rightFlag.setImageResource(currencyPair.currency2.iconRes)
                        // Refreshing the timer
                        handler?.removeCallbacks(runnable)
                        // Setting null data empties the chart at once, before any new series
                        // arrives.
                        chartView.setData(null)
                        chartValues.clear()

                        // After a daily load this is the same map as `chartValues`, which was
                        // already cleared; before one, it is a separate map cleared here.
                        getRealtimeValues().clear()
                        timeIndex.clear()
                        historyItems.clear()
                        chartView.notifyDataSetChanged()
                        chartView.invalidate()
                        // A request in flight goes on polling once it is answered
                        if (!requestInFlight && !dailyInFlight) {
                            handler?.post(runnable)
                        }
                        (root as RelativeLayout).removeView(selectView)
                        selectView = null
                    }
                })
                // The picker is added only when `root` is a `RelativeLayout`, although both picker
                // callbacks cast `root` without checking.
                if (root is RelativeLayout) {
                    (root as RelativeLayout).addView(selectView)
                }
            }
        })

        // Bound after the click handler is set up, and `runnable` waits until this field is
        // initialized.
        chartView = root.findViewById<LineChart>(R.id.chart)
        configureChart()

        leftArrow = root.findViewById(R.id.ivLeft)
        leftArrow.setEnabled(true)
        // Mode 0 opens the `Select` screen and mode 1 the `TradeStart` screen; `showTradeClose`
        // disables both arrows.
        leftArrow.setOnClickListener(NavClickListener(0, this))
        leftArrow.setOnTouchListener(PressTintListener())

        rightArrow = root.findViewById(R.id.ivRight)
        rightArrow.setEnabled(true)
        rightArrow.setOnClickListener(NavClickListener(1, this))
        rightArrow.setOnTouchListener(PressTintListener())

        swipeRefresh = root.findViewById(R.id.activity_main_swipe_refresh_layout)
        // Pulling down reloads the list; the spinner stops through `ListRefreshTask`.
        swipeRefresh.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadTweets()
            }
        })
        val recyclerView = root.findViewById<RecyclerView>(R.id.activity_main_recyclerview)
        recyclerView.setHasFixedSize(true)
        // A single column, so the list behaves as a plain vertical list.
        recyclerView.setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Requires the fragment to be attached, since `context!!` throws otherwise.
        adapter = TweetAdapter(context!!, this)
        recyclerView.setAdapter(adapter)
        loadTweets()

        return root
    }

    /**
     * Each call builds its own client that allows only TLS 1.2 and 1.3 under OkHttp's modern spec.
     * The answer must be a JSON array of objects. A network failure only stops the spinner, while
     * a parse failure is retried up to three times. For example, with `retryCount` at 0 a failure
     * makes it 1 and loads again; a failure at 3 resets it to 0 and stops the spinner, so at most
     * four attempts run.
     */
    fun loadTweets() {
        val req = Request.Builder()
        req.url("https://assets.example/fx/config/config.fx.chart_tweets.json")
        val request = req.build()
        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
        val spec = specBuilder.build()
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectionSpecs(Collections.singletonList(spec))
        val client = clientBuilder.build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                handler!!.post(ListRefreshTask(1, this@FxChartFragment))
            }
            override fun onResponse(call: Call, response: Response) {
                val socketBody = response.body()
                if (socketBody != null) {
                    try {
                        val itemsJson = JSONArray(socketBody.string())
                        val items: MutableList<JSONObject> = ArrayList()
                        for (i in 0 until itemsJson.length()) {
                            val obj = itemsJson.getJSONObject(i)
                            items.add(obj)
                        }
                        // The list changes on the main thread, where it is drawn, just before it is told
                        handler!!.post {
                            adapter!!.items.clear()
                            adapter!!.items.addAll(items)
                            ListRefreshTask(0, this@FxChartFragment).run()
                        }
                        // A successful parse resets the count, so later parse failures get their
                        // three retries again.
                        retryCount = 0
                    } catch(e: JSONException) {
                        e.printStackTrace()
                        // Each retry starts another asynchronous request from this callback
                        // thread.
                        if (retryCount < 3) {
                            retryCount++
                            loadTweets()
                        } else {
                            retryCount = 0
                            handler!!.post(ListRefreshTask(1, this@FxChartFragment))
                        }
                    }
                } else {
                    // An answer without a body stops the spinner without retrying.
                    handler!!.post(ListRefreshTask(1, this@FxChartFragment))
                }
            }
        })
    }

    /**
     * A host that does not implement `TradeActionListener` makes attaching throw, so `listener` is
     * set on every successful attach.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
        // The no-argument `Handler` binds to the looper of the calling thread, here the main
        // thread.
        handler = Handler()
        // Loads the stored pair before `onCreateView` reads it for the labels and flags.
        currencyPair = CurrencyPairs.instance.loadPair(context!!)
    }

    /**
     * Mode 0 redraws the chart. Mode 1 colors against the baseline: with baseline 150.00 and rate
     * 150.10, `Rise` gives `riseBackground` and `Fall` gives `fallBackground`, and equal rates
     * give `neutralBackground`. The `else -> return` is reached only when a rate is NaN, since
     * every float comparison with NaN is false.
     */
    private class RealtimeUiTask(private val mode: Int, private val fragment: FxChartFragment) : Runnable {
        override fun run() {
            when (mode) {
                0 -> {
                    fragment.renderChart()
                }
                1 -> {
                    val direction = fragment.direction
                    val currentRate = fragment.currentRate
                    val baseline = fragment.baselineRate
                    val drawable = when (direction) {
                        Direction.Rise -> when {
                            currentRate > baseline -> fragment.riseBackground
                            currentRate < baseline -> fragment.fallBackground
                            currentRate == baseline -> fragment.neutralBackground
                            else -> return
                        }
                        Direction.Fall -> when {
                            currentRate > baseline -> fragment.fallBackground
                            currentRate < baseline -> fragment.riseBackground
                            currentRate == baseline -> fragment.neutralBackground
                            else -> return
                        }
                    }
                    // Both views share one drawable instance.
                    fragment.chartBack.background = drawable
                    fragment.actionView.background = drawable
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Created once per fragment and reused on every recolor.
     */
    private val neutralBackground = ColorDrawable(Color.argb(255, 0x4D, 0xBF, 0xBF))
    private val riseBackground = ColorDrawable(Color.argb(255, 0x4D, 0x93, 0xBF))
    private val fallBackground = ColorDrawable(Color.argb(255, 0xDB, 0x70, 0x8B))

    companion object {
        // Held in the companion object, so every instance of this fragment shares it. It defaults
        // to 30 plotted points and is changed by `updateTimeframeLabel`.
        var visibleCount = 30
    }

    /**
     * The mode passed in at construction picks which screen the tap opens.
     */
    private class NavClickListener(private val mode: Int, private val fragment: FxChartFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (mode) {
                0 -> fragment.listener?.onActionSelected(ScreenName.Select)
                1 -> fragment.listener?.onActionSelected(ScreenName.TradeStart)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Mode 0 follows a successful load and also refreshes the list, while mode 1 only stops the
     * spinner after a failure.
     */
    private class ListRefreshTask(private val mode: Int, private val fragment: FxChartFragment) : Runnable {
        override fun run() {
            when (mode) {
                0 -> {
                    // Tell the adapter's observers that the data set changed
                    fragment.adapter!!.notifyDataSetChanged()
                    fragment.swipeRefresh.setRefreshing(false)
                }
                1 -> fragment.swipeRefresh.setRefreshing(false)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Counts consecutive parse failures in `loadTweets` and is reset on success or after the last
     * retry.
     */
    private var retryCount = 0

    /**
     * Emptied whenever a new currency pair is selected.
     */
    private val historyItems = ArrayList<String>()
}
