/*
 * Shows a guide page in a WebView and opens links that the page passes back in an external viewer.
 * onCreateView wires up three things: the back arrow, the bridge callback and the WebView, which
 * gets JavaScript and the bridge under the name "android". When page script calls through the
 * bridge, the callback turns the link into an absolute URL, appends the gaid query parameter, and
 * starts an ACTION_VIEW intent on the main thread. The host activity is taken as the listener in
 * onAttach and dropped in onDetach, and onStart reports a screen view.
 */
package com.torvanix.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView

import app.account.ConfigManager
import app.account.PressTintListener
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import com.google.android.gms.analytics.HitBuilders

import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.fragment.tab_home.FxComparisonFragment

/**
 * FX入門フロー
 * Use the [FlowFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FlowFragment : Fragment() {

    /**
     * Set in onAttach and cleared in onDetach, so a back tap after detaching does nothing.
     */
    var listener: TradeActionListener? = null
    private val bridge = FxComparisonFragment.JsBridge()
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private val handler = Handler()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val layout = inflater.inflate(R.layout.fragment_flow, container, false)
        val ivBack = layout.findViewById<ImageView>(R.id.ivBack)
        ivBack.isEnabled = true
        ivBack.setOnClickListener {
            listener?.onActionSelected(ScreenName.Back)
        }
        ivBack.setOnTouchListener(PressTintListener())
        // Assigned before the page loads, so any call the page makes through the bridge finds a
        // callback in place.
        bridge.callback = { url: String ->
            var openUrl = "https://guide-site.example/"
            if (url.startsWith("http")) {
                // A link starting with "http" is kept as is, with an empty prefix.
                openUrl = ""
            } else if (url.startsWith("/")) {
                openUrl = "https://guide-site.example"
            }
            openUrl += url + if (url.indexOf("?") == -1) "?" else "&"
            openUrl += "gaid=" + ConfigManager.INSTANCE.getGaid()

            if (Thread.currentThread() == context!!.mainLooper.thread) {
                // The callback is already on the main thread, so the activity is started directly.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(openUrl))
                view!!.context.startActivity(intent)
            } else {
                // Open the URL on the main thread
                handler.post {
                    // The intent is built inside the posted block, so it runs on the handler's
                    // thread.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(openUrl))
                    view!!.context.startActivity(intent)
                }
            }
        }
        val webView = layout.findViewById<WebView>(R.id.webView)
        webView.webViewClient = FxComparisonFragment.FxWebViewClient()
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // A JavaScript interface becomes visible to the page only from the next load, so it is
        // added before loadUrl.
        webView.addJavascriptInterface(bridge, "android")
        webView.loadUrl("https://guide-site.example/app/beginner/howto.html")

        return layout
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val application: AnalyticsApplication = activity!!.application as AnalyticsApplication
            val tracker = application.tracker
            // "&cd" is the Analytics screen-name field. It stays set on the tracker, so the screen
            // view sent next carries it.
            tracker.set("&cd", "FX入門フロー")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is TradeActionListener) {
            listener = context
        } else {
            // A host that does not implement the listener makes attaching fail at once. A null
            // context throws a NullPointerException instead.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment FlowFragment.
         */
        fun newInstance(): FlowFragment {
            // The argument bundle is empty, and no method here reads it.
            val fragment = FlowFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
