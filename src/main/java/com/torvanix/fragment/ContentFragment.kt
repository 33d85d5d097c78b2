/*
 * Shows one guide article from a category list in a WebView, with previous and next buttons that
 * step through the list and a header showing how much of that category has been checked off. The
 * host sets the listener in onAttach, onCreate reads the category and position arguments, and
 * onCreateView wires the views before the first refreshView. The button listener records the
 * current article as checked before moving, then changes position and calls refreshView again, or
 * sends the host back at either end of the list. Links tapped inside the page reach the fragment
 * through a JavaScript bridge and open as external view intents.
 */
package com.torvanix.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torvanix.AnalyticsApplication
import com.torvanix.CheckWebView
import com.torvanix.R
import com.torvanix.fragment.tab_home.FxComparisonFragment
import app.account.ConfigManager
import app.account.GuideLinks
import app.account.PressTintListener
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import app.url.OpenUrlRunnable
import app.url.ViewLinkHost
import app.analytics.AnalyticsManager
import com.google.android.gms.analytics.HitBuilders
import org.json.JSONObject

/**
 * Also handles the hardware back key by going back through the page's own history first.
 */
class ContentFragment : Fragment() {

    /**
     * Both values are public and are changed in place by ButtonListener; refreshView uses them as
     * the list selector (1 to 4) and the index into that list.
     */
    var category: Int = 0
    var position: Int = 0
    private var listener: TradeActionListener? = null

    private var titleView: TextView? = null
    private var progressView: TextView? = null
    private var webView: CheckWebView? = null
    private var prevButton: Button? = null
    private var nextButton: Button? = null

    private val jsBridge = FxComparisonFragment.JsBridge()
    private val handler = Handler()

    /**
     * Kind 0 is the header back icon, 1 is previous and 2 is next; owner must be a ContentFragment
     * for every valid kind.
     */
    class ButtonListener(private val kind: Int, private val owner: Any) : View.OnClickListener {

        override fun onClick(view: View?) {
            when (kind) {
                0 -> {
                    val f = owner as ContentFragment
                    f.listener?.let {
                        f.returnToSubCategory()
                        it.onActionSelected(ScreenName.Back)
                    }
                }
                1 -> {
                    val f = owner as ContentFragment
                    // Saves the article being left as checked before the position changes, so the
                    // progress figure shown after refreshView already counts it.
                    ConfigManager.SubcategoryStateStore.INSTANCE.saveSubcategoryCheck(f.context!!, f.category, f.position)
                    if (f.position > 0) {
                        --f.position
                        f.refreshView()
                    } else {
                        f.listener?.onActionSelected(ScreenName.Back)
                    }
                }
                2 -> {
                    val f = owner as ContentFragment
                    // The list size is used as an exclusive upper bound; an unknown category
                    // leaves the click with no effect.
                    val maxIndex = when (f.category) {
                        1 -> GuideLinks.instance.openingGuides.size
                        2 -> GuideLinks.instance.analysisGuides.size
                        3 -> GuideLinks.instance.tradingStyleGuides.size
                        4 -> GuideLinks.instance.rankingLinks.size
                        else -> return
                    }

                    ConfigManager.SubcategoryStateStore.INSTANCE.saveSubcategoryCheck(f.context!!, f.category, f.position)
                    // With five articles, position 4 returns to the list and positions 0 to 3
                    // advance by one.
                    if (f.position >= maxIndex - 1) {
                        // 最後の記事の場合は一覧へ戻る
                        f.listener?.onActionSelected(ScreenName.Back)
                    } else {
                        ++f.position
                        f.refreshView()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            category = arguments!!.getInt("param1")
            position = arguments!!.getInt("param2")
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_content, container, false)

        // Focus in touch mode plus requestFocus lets the root view receive key events, so the back
        // key reaches this listener.
        rootView.apply {
            isFocusableInTouchMode = true
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // Acts only on key-up so one press is not handled twice; when the page has no
                    // history it records the return and then passes the event on by returning
                    // false.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event!!.action == KeyEvent.ACTION_UP) {
                            if (webView!!.canGoBack()) {
                                webView!!.goBack()
                                return true
                            }
                            returnToSubCategory()
                        }
                    }
                    return false
                }
            })
            requestFocus()
        }

        val btnBack = rootView.findViewById<ImageView>(R.id.ivBack)

        btnBack.apply {
            isEnabled = true
            setOnClickListener(ButtonListener(0, this@ContentFragment))
            setOnTouchListener(PressTintListener())
        }

        titleView = rootView.findViewById(R.id.headerTitle)
        progressView = rootView.findViewById(R.id.textView11)

        // Called from page script through the bridge registered under the name android, with a
        // path or address to open.
        jsBridge.callback = object : (String) -> Unit {

            override fun invoke(p1: String) {

                // A leading slash is appended to the host, an http prefix is used as is, and
                // anything else gets a slash in between; the tracking parameter is joined with ?
                // or & depending on whether a query is already present. For example, "/a/b"
                // becomes the host plus "/a/b?gaid=" followed by the id.
                val url = StringBuilder().apply {
                    if (p1.startsWith("/")) {
                        append("http://www.guide.example").append(p1)
                        append(if (p1.indexOf("?") == -1) "?gaid=" else "&gaid=")
                        append(ConfigManager.gaid)
                    } else if (p1.startsWith("http")) {
                        append(p1)
                        append(if (p1.indexOf("?") != -1) "&gaid=" else "?gaid=")
                        append(ConfigManager.gaid)
                    } else {
                        append("http://www.guide.example/").append(p1)
                        append(if (p1.indexOf("?") == -1) "?gaid=" else "&gaid=")
                        append(ConfigManager.gaid)
                    }
                }.toString()

                // Bridge calls can arrive off the main thread, so the intent is then posted
                // through the handler, which the no-argument constructor bound to the thread that
                // created the fragment.
                if (Thread.currentThread() == context!!.mainLooper.thread) {
                    view!!.context!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    handler.post(OpenUrlRunnable(ViewLinkHost(view!!), url))
                }
            }
        }

        webView = rootView.findViewById<CheckWebView>(R.id.webView)?.apply {
            webViewClient = FxComparisonFragment.FxWebViewClient()
            settings.javaScriptEnabled = true
            addJavascriptInterface(jsBridge, "android")
        }

        prevButton = rootView.findViewById(R.id.btnPrev)
        prevButton!!.setOnClickListener(ButtonListener(1, this@ContentFragment))

        nextButton = rootView.findViewById(R.id.btnNext)
        nextButton!!.setOnClickListener(ButtonListener(2, this@ContentFragment))

        // Must come after every view above is assigned, since refreshView dereferences them.
        refreshView()

        return rootView
    }

    override fun onStart() {
        super.onStart()

        if (activity != null) {
            val application = activity!!.application as AnalyticsApplication

            // Sets a custom screen name on the tracker before sending the screen-view hit, so the
            // hit reports that name.
            application.tracker.apply {
                set("&cd", "FX入門Web")
                send(HitBuilders.ScreenViewBuilder().build())
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Only logs an analytics event, and only when ConfigManager reports that the named dialog
     * should be shown.
     */
    fun returnToSubCategory() {
        val ctx = context!!

        if (ConfigManager.INSTANCE.shouldShowDialog(ctx, "backtoBeginnerSubCategory")) {
            AnalyticsManager.instance.trackEvent("backtoBeginnerSubCategory")
        }
    }

    fun refreshView() {

        val cat: List<HashMap<String, String>> = when (category) {
            1 -> GuideLinks.instance.openingGuides
            2 -> GuideLinks.instance.analysisGuides
            3 -> GuideLinks.instance.tradingStyleGuides
            4 -> GuideLinks.instance.rankingLinks
            else -> return
        }

        // Position is not range-checked here; callers keep it between 0 and the list size minus
        // one.
        val map = cat[position]

        // The stored value is a JSON object keyed by category number, each holding one entry per
        // checked article; a missing value parses as an empty object.
        val states = context!!
                .getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("beginner_subcategory_checke_states", "{}")

        val json = JSONObject(states)

        val checklist = if (json.has(category.toString())) json.getJSONObject(category.toString()) else JSONObject()
        // The checked count over the list size, truncated: 3 checked out of 8 gives 37.5, shown as
        // 37%.
        val currentNum = (checklist.length().toFloat() / cat.size.toFloat() * 100f).toInt()

        progressView!!.text = "$currentNum%"
        titleView!!.text = map["title"]
        webView!!.loadUrl(map["url"])

        // The first index is tested before the last, so a one-article list leaves next enabled;
        // pressing it then reaches the maxIndex check and returns to the list.
        when {
            position == 0 -> {
                prevButton!!.isEnabled = false
                nextButton!!.isEnabled = true
            }

            position == cat.size - 1 -> {
                prevButton!!.isEnabled = true
                nextButton!!.isEnabled = false
            }

            else -> {
                prevButton!!.isEnabled = true
                nextButton!!.isEnabled = true
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement TradeActionListener, otherwise attaching fails at once.
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException("${context!!} must implement OnFragmentInteractionListener")
        }
    }

    companion object Factory {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ContentFragment.
         */
        fun newInstance(param1: Int, param2: Int): ContentFragment {
            // Stores the values under the same keys that onCreate reads, so they come back as
            // category and position.
            val fragment = ContentFragment()
            val args = Bundle()
            args.putInt("param1", param1)
            args.putInt("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
