/*
 * Shows a live line chart of one currency pair's rate above a pull-to-refresh list loaded from a
 * JSON array, and passes button and list taps to the host activity's TradeActionListener. A
 * Runnable on the main-thread Handler polls a current-value endpoint about once a second. A
 * reading whose timestamp is 60 seconds after a stored one is added to the series; any other
 * reading triggers a daily request that replaces the whole series. OkHttp callbacks run off the
 * main thread, coordinate through the requestInFlight and dailyRequestInFlight flags, and post
 * chart and view updates to the handler. onCreate must run before polling, since it creates the
 * handler and loads the saved pair.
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

import app.account.CurrencyPairs
import app.account.PressTintListener
import app.account.ScreenName
import app.account.TweetAdapter
import app.guide.ui.TradeActionListener
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.gms.analytics.HitBuilders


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
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DemoTrainingOldFragment : Fragment(), TweetAdapter.ItemClickListener {
    /**
     * Backgrounds for the chart and action views, chosen by comparing the latest two rates:
     * riseColor and fallColor swap roles with trend, and neutralColor marks equal rates.
     */
    val neutralColor: ColorDrawable = ColorDrawable(Color.argb(255, 77, 191, 191))
    val riseColor: ColorDrawable = ColorDrawable(Color.argb(255, 77, 147, 191))
    val fallColor: ColorDrawable = ColorDrawable(Color.argb(255, 219, 112, 139))
    /**
     * Set in onAttach and cleared in onDetach, so uses check it for null or follow such a check.
     */
    private var interactionListener: TradeActionListener? = null
    private var handler: Handler? = null
    /**
     * True from enqueuing a current-value call until its callback finishes; while it is set the
     * runnable only reschedules itself, so at most one current-value call is pending, and onResume
     * and pair selection leave the restart to that callback.
     */
    private var requestInFlight = false
    /**
     * Same guard for the daily request, which can still be pending after requestInFlight has been
     * cleared.
     */
    private var dailyRequestInFlight = false
    private var hasError = false
    private var chartActive = false
    /**
     * Rates keyed by timestamp in seconds; after a daily load this is the same map object as
     * realtimeValues, so a write or clear on one shows in the other.
     */
    private var chartValues = java.util.HashMap<Int, Double>()
    private var realtimeValues = java.util.HashMap<Int, Double>()
    /**
     * The two latest added rates, shifted on each addition and compared to pick the background
     * colour.
     */
    private var previousRate: Float = 0f
    private var latestRate: Float = 0f
    /**
     * Decides whether a higher rate gets riseColor (Rise, the default) or fallColor (Fall).
     */
    private var trend: Trend = Trend.Rise
    private var currencyPair = CurrencyPairs.CurrencyPair(CurrencyPairs.Currency.USD, CurrencyPairs.Currency.JPY)
    /**
     * One poll step; fetchCurrentValue's callbacks post it again, so polling runs as a chain of
     * single delayed posts rather than a repeating timer.
     */
    private val runnable: Runnable = object : Runnable { override fun run() {
        // Paused: an answer that comes in now ends the polling, and onResume starts it again
        if (!isResumed) {
            return
        }
        // chartView is null until onCreateView binds it, so the poll waits a second and checks
        // again.
        if (chartView == null) {
            handler?.postDelayed(this, 1000)
            return
        }
        fetchCurrentValue()
    } }
    /**
     * Counts loadTweets retries after unparsable answers; reset on success or after the third
     * retry.
     */
    private var retryCount = 0
    /**
     * Shared by both chart requests; its authenticator answers a challenge by returning the
     * request that got the challenged response, unchanged.
     */
    private val httpClient: OkHttpClient = run {
        // the connection spec is built but not applied to this client
        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
        specBuilder.build()
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.authenticator(object : Authenticator {
            override fun authenticate(route: Route?, response: Response?): Request? {
                return response!!.request()
            }
        })
        clientBuilder.build()
    }
    /**
     * Formats the newest point's time in updateChart; the timestamp is converted from seconds to
     * milliseconds first.
     */
    private val timeFormat = SimpleDateFormat("H:mm", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("M/d\nH:mm", Locale.getDefault())
    /**
     * Maps a chart entry's x value (1-based) to its timestamp in seconds; rebuilt by each
     * updateChart so the newest point's time can be looked up.
     */
    private val timestampsByIndex = ConcurrentHashMap<Int, Int>()
    private val dateTimeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private val labels = ArrayList<String>()
    private var leftButton: ImageView? = null
    private var closeView: TradeCloseView? = null
    private var selectView: SelectView? = null
    private var currencyText: TextView? = null
    private var rateText: TextView? = null
    private var dateText: TextView? = null
    private var baseImage: ImageView? = null
    private var quoteImage: ImageView? = null
    private var rightButton: ImageView? = null
    private var timeText: TextView? = null
    private var chartBackground: View? = null
    private var actionView: View? = null
    /**
     * Null until onCreateView; the runnable waits for it.
     */
    private var chartView: LineChart? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var root: View? = null
    var adapter: TweetAdapter? = null

    enum class Trend(value: Int) {
        Rise(0),
        Fall(1);
    }

    /**
     * Turns an object whose keys are decimal timestamp strings and whose values are numeric
     * strings into a map; a key or value that does not parse throws NumberFormatException rather
     * than JSONException.
     */
    private fun parseValues(data: JSONObject): HashMap<Int, Double> {
        val result = HashMap<Int, Double>()
        for (key in data.keys()) {
            result[Integer.parseInt(key)] = java.lang.Double.parseDouble(data.getString(key))
        }
        return result
    }

    /**
     * Stores the reference itself, which is what makes chartValues and realtimeValues one map
     * after a daily load.
     */
    private fun setRealtimeValues(values: java.util.HashMap<Int, Double>) {
        realtimeValues = values
    }

    private fun getTimeFormat(): SimpleDateFormat {
        return timeFormat
    }

    private fun getRealtimeValues(): java.util.HashMap<Int, Double> {
        return realtimeValues
    }

    /**
     * One poll: asks for the current rate, then either adds it to the series or, when the series
     * has no entry a minute before it, loads the daily series; every path that ends a request
     * reschedules the runnable.
     */
    private fun fetchCurrentValue() {
        if (requestInFlight) {
            handler?.postDelayed(runnable, 1000)
            return
        }
        requestInFlight = true
        // Captured so the answer can be matched against the pair selected by then; selection
        // assigns a new object, so an identity check detects a change.
        val pair = currencyPair
        val requestBuilder = Request.Builder()
        requestBuilder.url("http://fxchart.example/api/v1/charts/currentValue?pair1=${currencyPair.currency1}&pair2=${currencyPair.currency2}")
        // FORCE_NETWORK keeps a cached answer from standing in for a fresh reading.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        val request = requestBuilder.build()
        val call = httpClient.newCall(request)
        call.enqueue(object : Callback {
            // A network failure shows the close overlay and keeps retrying once a second until an
            // answer without "error" hides it.
            override fun onFailure(call: Call?, exception: IOException?) {
                requestInFlight = false
                showTradeCloseView()
                handler?.postDelayed(runnable, 1000)
            }

            override fun onResponse(call: Call?, response: Response?) {
                val responseBody = response?.body()
                if (responseBody != null) {
                    // An answer that is no JSON fails as a lost request does
                    val data = try { JSONObject(responseBody.string()) } catch (exception: JSONException) { return onFailure(call, IOException(exception)) }
                    // An "error" answer is handled as a failure, and hasError is set.
                    if (data.has("error")) {
                        hasError = true
                        requestInFlight = false
                        showTradeCloseView()
                        handler?.postDelayed(runnable, 1000)
                        return
                    } else if (closeView != null) {
                        hasError = false
                        hideTradeCloseView()
                    }
                    val value = data.getJSONObject("data")
                    // The latest minute (the map has no order); no rate at all fails as a lost request does
                    val currentValue = parseValues(value).entries.maxByOrNull { it.key } ?: return onFailure(call, IOException("no rate"))
                    // An answer for the pair shown before a new one was picked is dropped
                    if (pair !== currencyPair) {
                        requestInFlight = false
                        handler?.postDelayed(runnable, 1000)
                        return
                    }
                    // Example: with stored keys up to 600, a reading at 660 finds 600 and is
                    // added; another reading at 660 replaces that value; a reading at 780 finds no
                    // 720 and starts a daily load. Because the maps are shared, each added key is
                    // found by the next minute's check.
                    if (getRealtimeValues().containsKey(currentValue.key - 60)) {
                        // The shift happens only on this path, so a daily reload does not change
                        // the two rates compared for the colour.
                        previousRate = latestRate
                        latestRate = currentValue.value.toFloat()
                        if (chartValues.containsKey(currentValue.key)) {
                            chartValues.remove(currentValue.key)
                        }
                        chartValues[currentValue.key] = currentValue.value
                        // updateChart touches the chart view, so it runs on the main thread.
                        handler?.post {
                            updateChart()
                        }
                        if (chartActive && interactionListener != null) {
                            handler!!.post {
                                val current = latestRate
                                val previous = previousRate
                                // Example: with trend Fall, a rise from 110.10 to 110.20 picks
                                // fallColor; null is reached only when a rate is NaN, since every
                                // comparison with NaN is false.
                                val backgroundColor = when (trend) {
                                    Trend.Rise -> {
                                        when {
                                            current > previous -> riseColor
                                            current < previous -> fallColor
                                            current == previous -> neutralColor
                                            else -> null
                                        }
                                    }
                                    Trend.Fall -> {
                                        when {
                                            current > previous -> fallColor
                                            current < previous -> riseColor
                                            current == previous -> neutralColor
                                            else -> null
                                        }
                                    }
                                }
                                if (backgroundColor != null) {
                                    chartBackground!!.background = backgroundColor
                                    actionView!!.background = backgroundColor
                                }
                            }
                            // Unlike the colour change, this call runs on the OkHttp callback
                            // thread.
                            interactionListener!!.setProgress(latestRate)
                        }
                        handler?.postDelayed(runnable, 1000)
                    } else {
                        // A daily load is already pending; its callback rebuilds the series, so
                        // this reading is skipped.
                        if (dailyRequestInFlight) {
                            requestInFlight = false
                            handler?.postDelayed(runnable, 1000)
                            return
                        }
                        dailyRequestInFlight = true
                        val resultsBuilder = Request.Builder()
                        resultsBuilder.url("http://fxchart.example/api/v1/charts/daily?pair1=${currencyPair.currency1}&pair2=${currencyPair.currency2}")
                        val results = resultsBuilder.build()
                        val resultCall = httpClient.newCall(results)
                        resultCall.enqueue(object : Callback {
                            override fun onFailure(call: Call?, exception: IOException?) {
                                dailyRequestInFlight = false
                                handler?.postDelayed(runnable, 1000)
                            }

                            override fun onResponse(call: Call?, response: Response?) {
                                val responseBody = response!!.body()
                                // The daily series is dropped if another pair was selected while
                                // it was loading.
                                if (responseBody != null && pair === currencyPair) {
                                    try {
                                        val data = JSONObject(responseBody.string())
                                        val value = data.getJSONObject("data")
                                        // The new map becomes both chartValues and realtimeValues,
                                        // so the next reading a minute later is added rather than
                                        // triggering another daily load.
                                        chartValues = parseValues(value)
                                        setRealtimeValues(chartValues)
                                        handler?.post {
                                            updateChart()
                                        }
                                    } catch (exception: JSONException) {
                                        // An error or no JSON: the next poll asks again
                                        exception.printStackTrace()
                                    }
                                }
                                // After a success, a dropped answer or a JSONException, the flag
                                // is cleared and polling continues.
                                dailyRequestInFlight = false
                                handler?.postDelayed(runnable, 1000)
                            }
                        })
                    }
                    // Cleared here on both paths; a daily request may still be pending, which
                    // dailyRequestInFlight covers.
                    requestInFlight = false
                } else {
                    // A response without a body takes the failure path: overlay shown, retry in a
                    // second.
                    onFailure(call, IOException("no body"))
                }
            }
        })
    }

    /**
     * Loads the list on a client of its own limited to the TLS 1.2 and 1.3 modern spec, replaces
     * all adapter items and stops the refresh animation on every outcome it handles. An unparsable
     * answer is retried: one first try plus three retries gives at most four requests before
     * giving up.
     */
    fun loadTweets() {
        val urlString = "https://config.example/fx/config/config.fx.chart_tweets.json"
        val requestBuilder = Request.Builder()
        requestBuilder.url(urlString)
        val request = requestBuilder.build()
        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        specBuilder.tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
        val cs = specBuilder.build()
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectionSpecs(Collections.singletonList(cs))
        val client = clientBuilder.build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                handler!!.post {
                    // Stop refresh animation
                    swipeRefresh!!.isRefreshing = false
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body()
                if (responseBody != null) {
                    try {
                        // An element that is not an object also throws JSONException and is
                        // retried like unparsable text.
                        val data = JSONArray(responseBody.string())
                        val dataList = ArrayList<JSONObject>()
                        for (i in 0 until data.length()) {
                            dataList.add(data.getJSONObject(i))
                        }
                        handler!!.post {
                            // The list changes here on the main thread, where it is drawn
                            val tweetAdapter = adapter!!
                            tweetAdapter.items.clear()
                            tweetAdapter.items.addAll(dataList)
                            // Notify adapter with appropriate notify methods
                            adapter!!.notifyDataSetChanged()

                            // Stop refresh animation
                            swipeRefresh!!.isRefreshing = false
                        }
                        // Runs on the OkHttp thread before the posted list update.
                        retryCount = 0
                    } catch (exception: JSONException) {
                        exception.printStackTrace()
                        if (retryCount < 3) {
                            retryCount += 1
                            // Each retry builds a new client and request and runs asynchronously.
                            loadTweets()
                        } else {
                            retryCount = 0
                            handler!!.post {
                                // Stop refresh animation
                                swipeRefresh!!.isRefreshing = false
                            }
                        }
                    }
                } else {
                    handler!!.post {
                        // Stop refresh animation
                        swipeRefresh!!.isRefreshing = false
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the single data set from chartValues sorted by timestamp, keeping only the newest
     * 30 points with x values from 1 upward; must run on the main thread, since it replaces the
     * chart's data.
     */
    private fun updateChart() {
        val entries = ArrayList<Entry>()
        val timestamps = chartValues.keys.toTypedArray()
        timestamps.sort()

        timestampsByIndex.clear()
        for ((index, key) in timestamps.withIndex()) {
            //timestamp
            val time = key
            val value = chartValues.getValue(key)
            // only the latest 30 values are drawn
            val next = index < chartValues.size - 30
            if (!next) {
                val entry = Entry((entries.size + 1).toFloat(), value.toFloat())
                timestampsByIndex[entries.size + 1] = time
                entries.add(entry)
            }
        }
        if (entries.size > 0) {
            // Posted again from the main thread, so the labels change after this call returns.
            handler!!.post {
                val last = entries.last()
                rateText!!.text = last.y.toString()
                val time = timestampsByIndex[last.x.toInt()]
                if (time != null) {
                    dateText!!.text = "${getTimeFormat().format(time.toLong() * 1000)} 現在値"
                } else {
                    dateText!!.text = ""
                }
            }
        }
        // The label is fixed for every pair; configureChart disables the legend.
        val chartDataSet = LineDataSet(entries, "USD/JPY")
        chartDataSet.setDrawCircles(true)

        chartDataSet.setCircleRadius(4f)
        chartDataSet.setDrawCircleHole(true)
        chartDataSet.setCircleColor(Color.WHITE)

        chartDataSet.setCircleHoleRadius(3f)

        chartDataSet.setDrawValues(false)
        chartDataSet.setLineWidth(1f)
        chartDataSet.setColor(Color.WHITE)
        // ARGB 0 is fully transparent, so a highlighted point draws no visible highlight line.
        chartDataSet.setHighLightColor(0)

        if (chartView!!.getData() != null) {
            if (chartView!!.data.dataSetCount >= 0) {
                chartView!!.data.removeDataSet(0)
            }
        }
        val lineData = LineData(chartDataSet)
        // The old data set is removed and a new LineData assigned, so the chart never holds more
        // than the set built here.
        chartView!!.data = lineData
        chartView!!.notifyDataSetChanged()
        chartView!!.invalidate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    /**
     * Binds the views and listeners; the overlays for selection and closing are only added when
     * the root layout is a RelativeLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.view_fxchart_old, container, false)
        currencyText = root!!.findViewById(R.id.textViewCurrency)
        currencyText!!.text = "${currencyPair.currency1} / ${currencyPair.currency2.displayName}"
        rateText = root!!.findViewById(R.id.textViewRate)
        dateText = root!!.findViewById(R.id.textViewDate)
        baseImage = root!!.findViewById(R.id.imageView1)
        baseImage!!.setImageResource(currencyPair.currency1.iconRes)
        quoteImage = root!!.findViewById(R.id.imageView2)
        quoteImage!!.setImageResource(currencyPair.currency2.iconRes)
        chartBackground = root!!.findViewById(R.id.chartBack)
        actionView = root!!.findViewById(R.id.action)
        timeText = root!!.findViewById(R.id.tvTime) as TextView
        timeText!!.text = "30分"
        // Opens the pair selection overlay; it is removed on cancel or selection.
        root!!.findViewById<Button>(R.id.button).setOnClickListener {
            // The list already shown stays the one that its buttons close
            if (selectView != null) {
                return@setOnClickListener
            }
            selectView = SelectView(context)
            selectView!!.setOnListener(object : SelectView.SelectionListener {
                override fun onCancel() {
                    (root!! as RelativeLayout).removeView(selectView)
                    selectView = null
                }

                // Saves and shows the new pair, then clears the chart and both maps; with
                // realtimeValues empty, the next reading finds no entry a minute before it and
                // triggers a daily load for the new pair.
                override fun onItemSelected(currency: CurrencyPairs.CurrencyPair) {
                    CurrencyPairs.instance.savePair(this@DemoTrainingOldFragment.context!!, currency)
                    currencyPair = currency
                    currencyText!!.text = "${currencyPair.currency1} / ${currencyPair.currency2.displayName}"
                    baseImage!!.setImageResource(currencyPair.currency1.iconRes)
                    quoteImage!!.setImageResource(currencyPair.currency2.iconRes)
                    // The pending poll is removed and reposted at once so the new pair is fetched
                    // without waiting.
                    handler?.removeCallbacks(this@DemoTrainingOldFragment.runnable)
                    chartView!!.data = null
                    chartValues.clear()
                    getRealtimeValues().clear()
                    timestampsByIndex.clear()
                    labels.clear()
                    chartView!!.notifyDataSetChanged()
                    chartView!!.invalidate()
                    // A request in flight goes on polling once it is answered
                    if (!requestInFlight && !dailyRequestInFlight) {
                        handler?.post(this@DemoTrainingOldFragment.runnable)
                    }

                    (root!! as RelativeLayout).removeView(selectView)
                    selectView = null

                }

            })
            if (root is RelativeLayout) {
                (root as RelativeLayout).addView(selectView)
            }
        }

        // From here on the runnable stops waiting and starts fetching.
        chartView = root!!.findViewById(R.id.chart)
        configureChart()
        leftButton = root!!.findViewById(R.id.ivLeft)
        leftButton!!.isEnabled = true
        leftButton!!.setOnClickListener {
            interactionListener?.onActionSelected(ScreenName.Select)
        }
        leftButton!!.setOnTouchListener(PressTintListener())
        rightButton = root!!.findViewById(R.id.ivRight)
        rightButton!!.isEnabled = true
        rightButton!!.setOnClickListener {
            interactionListener?.onActionSelected(ScreenName.TradeStart)
        }
        rightButton!!.setOnTouchListener(PressTintListener())
        swipeRefresh = root!!.findViewById(R.id.activity_main_swipe_refresh_layout)
        // Setup refresh listener which triggers new data loading
        swipeRefresh!!.setOnRefreshListener {
            loadTweets()
        }
        // Configure the RecyclerView
        val recyclerView = root!!.findViewById(R.id.activity_main_recyclerview) as RecyclerView
        recyclerView.setHasFixedSize(true)
        // One span in vertical orientation (1), so the list is a single column.
        recyclerView.setLayoutManager(StaggeredGridLayoutManager(1, 1))
        // This fragment receives item taps through onItemClick.
        adapter = TweetAdapter(context!!, this)
        recyclerView.setAdapter(adapter)

        loadTweets()
        return root
    }

    /**
     * Removes the pending poll; a callback still in flight posts it again, and the runnable then
     * returns because the fragment is not resumed.
     */
    override fun onPause() {
        super.onPause()
        handler?.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
        // A request in flight goes on polling once it is answered
        if (!requestInFlight && !dailyRequestInFlight) {
            // Removing first keeps a second poll chain from starting next to one already posted.
            handler?.removeCallbacks(runnable)
            handler?.post(runnable)
        }
    }

    /**
     * Sets the screen-name field on the analytics tracker and sends a screen view hit each time
     * the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val tracker = (activity!!.application as AnalyticsApplication).getTracker()
            tracker.set("&cd", "FXチャート")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    /**
     * Turns off zooming, borders, legend and left axis, makes grid and axis lines transparent
     * (colour 0), and sets an empty LineData, so the chart has data from the start and draws no
     * no-data text.
     */
    private fun configureChart() {
        chartView!!.also { chart ->
            chart.setBackgroundColor(0)
            val desc = chart.getDescription()
            desc.text = ""


            chart.setPinchZoom(false)
            chart.setDoubleTapToZoomEnabled(false)
            chart.setDrawBorders(false)

            chart.setScaleYEnabled(false)
            chart.setDrawGridBackground(false)


            chart.setNoDataText("")
            chart.setNoDataTextColor(Color.WHITE)

            chart.getLegend().isEnabled = false

            val xAxis = chart.getXAxis()
            xAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
            xAxis.textColor = Color.argb(127, 255, 255, 255)
            xAxis.gridColor = 0
            xAxis.axisLineColor = 0

            val leftAxis = chart.getAxisLeft()
            leftAxis.isEnabled = false

            val rightAxis = chart.getAxisRight()
            rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            rightAxis.textColor = Color.argb(127, 255, 255, 255)
            rightAxis.gridColor = 0
            rightAxis.axisLineColor = 0
            rightAxis.xOffset = 8f

            val mv = BalloonMarkerView(context, R.layout.marker_view)
            chart.setMarker(mv)
            // set an empty LineData object
            val emptyData = LineData()
            emptyData.setValueTextColor(Color.WHITE)
            chart.data = emptyData

        }

    }

    /**
     * Items are the JSONObjects filled in by loadTweets; the tapped one's "url" field is passed to
     * the listener with ScreenName.Web.
     */
    override fun onItemClick(view: View, position: Int) {
        val tweets = adapter
        if (tweets != null && interactionListener != null) {
            val tweet = tweets.items[position] as JSONObject
            val urlString = tweet.getString("url")
            interactionListener!!.onActionDetailed(ScreenName.Web, "", urlString)
        }
    }

    /**
     * Posted to the main thread; closeView being null keeps it to one overlay at a time. It is 210
     * dp tall in pixels (on a density of 2.0, 420 px) and disables both navigation buttons until
     * hideTradeCloseView.
     */
    private fun showTradeCloseView() {
        handler!!.post {
            val rv = root!!
            if (rv is RelativeLayout && context != null && closeView == null) {
                closeView = TradeCloseView(context)
                val displayMetrics = context!!.resources.displayMetrics
                val height = 210 * displayMetrics.density

                rv.addView(closeView!!, ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
                leftButton!!.isEnabled = false
                rightButton!!.isEnabled = false
            }
        }
    }

    /**
     * Posted to the main thread; removes the overlay and enables both navigation buttons again.
     */
    private fun hideTradeCloseView() {
        handler!!.post {
            val rv = root!!
            if (rv is RelativeLayout) {
                rv.removeView(closeView)
                closeView = null
                leftButton!!.isEnabled = true
                rightButton!!.isEnabled = true
            }
        }
    }

    /**
     * The host activity must implement TradeActionListener; any other context throws here, so the
     * fragment never runs without a listener.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is TradeActionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
        // Created on the main thread in onCreate, so every posted block runs on the main thread.
        handler = Handler()
        // Replaces the default USD/JPY pair with the saved one before onCreateView shows it.
        currencyPair = CurrencyPairs.instance.loadPair(context!!)
    }

}
