/*
 * Shows a rate-comparison portal page in a WebView and lets that page's script open links in an
 * external browser. onViewCreated wires the two toolbar buttons and builds a FxWebViewClient,
 * which records the current page URL and shows a spinner while pages load. It then installs
 * JsBridge under the name "android" and loads URL_TOP. When the page calls the bridge, the
 * callback checks the recorded page against PORTAL, appends a gaid parameter to the link and
 * starts an ACTION_VIEW intent. onAttach requires a TradeActionListener host.
 */
package com.torvanix.fragment.tab_home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.torvanix.AnalyticsApplication
import com.torvanix.R

import app.account.ConfigManager
import app.account.PrefKey
import app.account.PressTintListener
import app.account.ResourceIds
import app.account.ScreenName
import app.common.ui.view.util.ViewUtils
import app.guide.ui.TradeActionListener
import com.google.android.gms.analytics.HitBuilders
import com.kaopiz.kprogresshud.KProgressHUD


import java.util.regex.Pattern

class FxComparisonFragment : Fragment() {
	/**
	 * Set in onAttach and cleared in onDetach, so a settings click after detach does nothing.
	 */
	private var listener: TradeActionListener? = null

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.view_fxcomparison, container, false)
		return view
	}

	override fun onStart() {
		super.onStart()
		// Sends a screen view under the "&cd" screen-name parameter; skipped when no activity is
		// attached.
		activity?.let {
			(it.application as AnalyticsApplication).tracker.apply {
				set("&cd", "FX比較")
				send(HitBuilders.ScreenViewBuilder().build())
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<ImageView>(ResourceIds.ivLeft)?.apply {
			isEnabled = true
			// Reloads the start page rather than going back in history.
			setOnClickListener { view.findViewById<WebView>(ResourceIds.webView)?.loadUrl(URL_TOP) }
			setOnTouchListener(PressTintListener())
		}
		view.findViewById<ImageView>(ResourceIds.ivRight)?.apply {
			isEnabled = true
			setOnClickListener { listener?.onActionSelected(ScreenName.Setting) }
			setOnTouchListener(PressTintListener())
		}
		val client = FxWebViewClient()
		// The label lets return@portal leave the lambda early.
		jsBridge.callback = portal@{ urlString: String ->
			// The bridge answers the portal's own pages, loaded over https, alone
			if (!PORTAL.matcher(client.pageUrl ?: "").find()) {
				return@portal
			}
			// Absolute redirect links on the portal host, over http or https, set the
			// DidClickSponsor preference to true.
			val regex = Pattern.compile("^http(s?)://[^/]*?rates-portal\\.example/app/redirect/(.*$)").toRegex()
			if (regex.matches(urlString)) {
				context?.let {
					ViewUtils.put(it, PrefKey.DidClickSponsor.key, true)
				}
			}

			val url = Uri.parse(
					StringBuilder().apply {
						append(if (urlString.startsWith("/")) {
							"http://rates-portal.example"
						} else if (urlString.startsWith("http")) {
							""
						} else {
							"http://rates-portal.example/"
						})
						append(urlString)
						append(if (urlString.indexOf("?") == -1) "?" else "&")
						append("gaid=")
						append(ConfigManager.gaid)
					}.toString()
			)

			val scheme = url.scheme?.toLowerCase()
			// Links with any other scheme are dropped without a message.
			if (scheme == "http" || scheme == "https") {
				// The bridge is called off the main thread; the activity is started from the main looper then
				if (Thread.currentThread() == context?.mainLooper?.thread) {
					view.context.startActivity(Intent(Intent.ACTION_VIEW, url))
				} else {
					// Handler() binds to the looper of the thread that constructs the fragment.
					mainHandler.post { view.context.startActivity(Intent(Intent.ACTION_VIEW, url)) }
				}
			}
		}
		view.findViewById<WebView>(ResourceIds.webView)?.apply {
			webViewClient = client
			settings.javaScriptEnabled = true
			// Page script reaches the bridge as window.android.appRedirectCallback.
			addJavascriptInterface(jsBridge, "android")
			loadUrl(URL_TOP)
		}
	}

	override fun onAttach(context: Context?) {
		super.onAttach(context)
		if (context is TradeActionListener) {
			listener = context
		} else {
			throw RuntimeException("${context!!} must implement OnFragmentInteractionListener")
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments
	}

	/**
	 * Lives as long as the fragment; each onViewCreated replaces its callback, so the callback
	 * captures the current view.
	 */
	private val jsBridge: JsBridge = JsBridge()
	private val mainHandler: Handler = Handler()

	class JsBridge {
		var callback: ((url: String) -> Unit)? = null

		@JavascriptInterface
		fun appRedirectCallback(url: String) {
			callback?.invoke(url)
		}
	}

	class FxWebViewClient : WebViewClient() {

		/**
		 * Created on the first page start with that view's context, then reused for later loads.
		 */
		private var progressDialog: KProgressHUD? = null
		// The page the view shows, as it started; read on the bridge's thread
		@Volatile var pageUrl: String? = null

		override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
			super.onPageStarted(view, url, favicon)
			pageUrl = url
			if (progressDialog == null) {
				progressDialog = KProgressHUD(view?.context).also { p ->
					p.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				}
			}
			progressDialog?.apply {
				val shown = isShowing
				if (!shown) {
					show()
				}
			}
		}

		override fun onPageFinished(view: WebView?, url: String?) {
			super.onPageFinished(view, url)
			// Runs a script from ConfigManager, when there is one, after every finished page; its
			// result is ignored.
			ConfigManager.INSTANCE.webViewJs?.let {
				view!!.evaluateJavascript(it) { }
			}
			progressDialog?.apply {
				if (isShowing) {
					dismiss()
				}

			}
			view?.clearFocus()
		}

		override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm)
		}
	}

	companion object {
		const val URL_TOP = "https://rates-portal.example/app"
		val PORTAL: Pattern = Pattern.compile("^https://([^/]*\\.)?rates-portal\\.example/")

		fun createInstance(): FxComparisonFragment = FxComparisonFragment().apply {
			arguments = Bundle()
		}
	}

}
