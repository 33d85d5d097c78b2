/*
 * Loads a news list from a JSON POST endpoint and shows it in a pull-to-refresh RecyclerView.
 * onCreateView creates swipeRefresh and adapter and then calls loadPosts, so both fields exist
 * before any reply can touch them. The reply is parsed into a JSON array of objects. The adapter's
 * items are replaced on the main thread through handler, because OkHttp delivers callbacks on its
 * own worker thread. RefreshRunnable ends every load, successful or not, by stopping the spinner.
 * A tap on a row logs an analytics event and asks the host to show that item's URL on the Web
 * screen.
 */
package com.torvanix.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.account.NewsAdapter
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import com.google.android.gms.analytics.HitBuilders

import com.torvanix.AnalyticsApplication
import com.torvanix.R

import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionSpec
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.TlsVersion

import java.io.IOException
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Collections

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * FXニュースフラグメント
 */
class FxNewsFragment : Fragment(), NewsAdapter.OnItemClickListener {

    var swipeRefresh: SwipeRefreshLayout? = null
    var adapter: NewsAdapter? = null
    var listener: TradeActionListener? = null
    private val handler = Handler()

    /**
     * In mode 0 the adapter is notified and then the spinner stops. Any other mode only stops the
     * spinner and leaves the list alone. Both steps force-unwrap fields that are set in
     * onCreateView.
     */
    class RefreshRunnable(private val mode: Int, private val fragment: FxNewsFragment) : Runnable {
        override fun run() {
            if (mode == 0) {
                // Notify that the data set changed
                fragment.adapter!!.notifyDataSetChanged()
            }
            fragment.swipeRefresh!!.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val layout = inflater.inflate(R.layout.view_fxnews, container, false)
        swipeRefresh = layout.findViewById(R.id.activity_main_swipe_refresh_layout)
        swipeRefresh!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            loadPosts()
        })

        val recyclerView = layout.findViewById<View>(R.id.activity_main_recyclerview) as RecyclerView

        // use a linear layout manager
        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter = NewsAdapter(context!!, this)
        recyclerView.adapter = adapter

        loadPosts()

        return layout
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val application: AnalyticsApplication = activity!!.application as AnalyticsApplication
            val tracker = application.tracker
            tracker.set("&cd", "FXニュース")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    fun loadPosts() {

        // Create request for remote resource.
        val requestJson = JSONObject()
        requestJson.put("type", "latest")
        requestJson.put("hidden_sites", "")

        val requestJsonString = requestJson.toString()
        // The string declares a charset, so charset() returns UTF-8 and the first branch is taken.
        // A type without one gets "; charset=utf-8" added, and a type that fails to parse stays
        // null, so the body goes out with no content type.
        var mediaTypeJson: MediaType? = MediaType.parse("application/json; charset=utf-8")
        // Use UTF-8 unless the media type declares a charset
        var charset: Charset = Charsets.UTF_8
        if (mediaTypeJson != null) {
            val declaredCharset = mediaTypeJson.charset()
            if (declaredCharset != null) {
                charset = declaredCharset
            } else {
                mediaTypeJson = MediaType.parse("$mediaTypeJson; charset=utf-8")
            }
        }
        // The JSON text is encoded with the same charset the media type states.
        val body = RequestBody.create(mediaTypeJson, requestJsonString.toByteArray(charset))
        val request = Request.Builder()
            .url("https://posts-api.example/news/api/getPosts/")
            .method("POST", body)
            .build()

        // Starts from the MODERN_TLS spec and replaces its allowed protocol versions with the five
        // listed. The connection negotiates one of these.
        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .tlsVersions(
                TlsVersion.TLS_1_2,
                TlsVersion.TLS_1_1,
                TlsVersion.TLS_1_0,
                TlsVersion.SSL_3_0,
                TlsVersion.TLS_1_3
            )
        val spec = specBuilder.build()

        // A new client is built on each call to loadPosts, so loads share no client object.
        val client = OkHttpClient.Builder()
        client.connectionSpecs(Collections.singletonList(spec))
        val httpClient = client.build()

        val call = httpClient.newCall(request)
        // Returns at once. Both callbacks run on an OkHttp thread, which is why every UI change
        // below goes through handler.
        call.enqueue(object: Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // A failed request only stops the spinner, and the current list stays on screen.
                handler.post(RefreshRunnable(1, this@FxNewsFragment))
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                if (body != null) {
                    // Read data on the worker thread
                    val responseData = body.string()

                    // An error answer is no list: the spinner stops and the list stays
                    val responseArray = try { JSONArray(responseData) } catch (e: JSONException) {
                        e.printStackTrace()
                        handler.post(RefreshRunnable(1, this@FxNewsFragment))
                        return
                    }
                    // The parsed objects are collected here first, so adapter.items is only
                    // changed on the main thread.
                    val items = ArrayList<JSONObject>()
                    val count = responseArray.length()
                    for (i in 0 until count) {
                        items.add(responseArray.getJSONObject(i))
                    }
                    // The list changes on the main thread, where it is drawn, just before it is told
                    handler.post {
                        // The list is replaced rather than added to, so repeated refreshes do not
                        // duplicate rows. An empty array leaves the list empty.
                        adapter!!.items.clear()
                        adapter!!.items.addAll(items)
                        // Called directly, since this block already runs on the main thread. Mode
                        // 0 notifies the adapter and then stops the spinner.
                        RefreshRunnable(0, this@FxNewsFragment).run()
                    }
                } else {
                    // エラー処理が必要な可能性が高い
                    handler.post(RefreshRunnable(1, this@FxNewsFragment))
                }
            }
        })
    }

    /**
     * The position indexes adapter.items directly. getString throws JSONException if "post_id",
     * "title" or "url" is missing.
     */
    override fun onItemClick(view: View, position: Int) {
        val adapter = this.adapter
        val listener = this.listener
        if (adapter != null && listener != null) {
            val item = adapter.items[position]
            if (activity != null) {
                val application: AnalyticsApplication = activity!!.application as AnalyticsApplication
                // The event label is "post_id: title", for example "42: Some headline". It is sent
                // only while the fragment has an activity.
                application.sendEvent("FXニュース記事", "Tap", item.getString("post_id") + ": " +item.getString("title"), 1)
            }
            // The host gets the Web screen with the item's title and URL. Navigation runs only
            // when both adapter and listener are set.
            listener.onActionDetailed(ScreenName.Web, item.getString("title"), item.getString("url"))
        }
    }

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
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment FxNewsFragment.
         */
        fun newInstance(): FxNewsFragment {
            // The argument bundle is empty, and no method here reads anything from it.
            val fragment = FxNewsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
