/*
 * Shows a titled web page in a fragment and opens links the page hands back in an external viewer.
 * newInstance stores the title and URL in the arguments, onCreate reads them back, and
 * onViewCreated fills the header, sets the bridge callback and then loads the page. The host
 * activity must implement TradeActionListener, checked in onAttach, and the back icon reports
 * ScreenName.Back to it. onResume sends a screen-view hit each time the fragment resumes.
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
import android.widget.TextView
import app.account.ConfigManager
import app.account.PressTintListener
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import com.google.android.gms.analytics.HitBuilders
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.fragment.tab_home.FxComparisonFragment

class WebFragment : Fragment() {

    private var title: String? = null
    private var url: String? = null
    /**
     * Set in onAttach and cleared in onDetach, so a back tap after detach reaches no listener
     * through the ?. call.
     */
    private var listener: TradeActionListener? = null

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun onResume() {
        super.onResume()
        activity?.let {
            // The cast throws ClassCastException if the app's Application class is not
            // AnalyticsApplication.
            val tracker = (it.application as AnalyticsApplication).getTracker()
            tracker.set("&cd", "モーダルWebView")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view.findViewById<ImageView>(R.id.ivBack).also {
            it.isEnabled = true
            it.setOnClickListener { listener?.onActionSelected(ScreenName.Back) }
        }.setOnTouchListener(PressTintListener())

        // Stays null, so the header shows no text, when the fragment was created without
        // arguments.
        view.findViewById<TextView>(R.id.headerTitle).text = title

        // Assigned before addJavascriptInterface and loadUrl, so the bridge has a callback before
        // page script can call it.
        jsInterface.callback = { url: String ->

            // gaid付与
            val newUrl = when {
                url.startsWith("/") -> "http://site.example".let { porn ->
                    if ("?" in url) {
                        "$porn$url&gaid="
                    } else {
                        "$porn$url?gaid="
                    }
                }
                // Also matches "https" URLs, which pass through unchanged apart from the appended
                // gaid.
                url.startsWith("http") -> when {
                    "?" in url -> "$url&gaid="
                    else -> "$url?gaid="
                }
                else -> "http://site.example/".let { porn ->
                    if ("?" in url) {
                        "$porn$url&gaid="
                    } else {
                        "$porn$url?gaid="
                    }
                }
            } + ConfigManager.INSTANCE.getGaid()

            // For JavaScript Interface -> WebView's JavaScript run in background thread.
            if (Thread.currentThread() == view.context.mainLooper.thread) {
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
            } else {
                handler.post {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)))
                }
            }
        }

        view.findViewById<WebView>(R.id.webView).let {
            it.webViewClient = FxComparisonFragment.FxWebViewClient()
            it.settings.javaScriptEnabled = true
            // Page script reaches the bridge under the name "android".
            it.addJavascriptInterface(jsInterface, "android")
            it.loadUrl(url)
        }

    }

    /**
     * Created with the fragment, so the same bridge object stays in use whenever the view is
     * recreated.
     */
    private val jsInterface = FxComparisonFragment.JsBridge()

    private val handler = Handler()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast with a RuntimeException when the host does not implement TradeActionListener.
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, title and url keep their null defaults.
        arguments?.let {
            title = it.getString(ARG_PARAM1)
            url = it.getString(ARG_PARAM2)
        }
    }

    companion object {
        fun newInstance(title: String, url: String): WebFragment {
            return WebFragment().apply {
                val args = Bundle().apply {
                    putString(ARG_PARAM1, title)
                    putString(ARG_PARAM2, url)
                }
                arguments = args
            }
        }

        private const val ARG_PARAM1 = "title"
        private const val ARG_PARAM2 = "url"
    }
}
