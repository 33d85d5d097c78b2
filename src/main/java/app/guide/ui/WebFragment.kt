/*
 * Shows one web page in a WebView under a given header title. Both values travel in the arguments
 * bundle that the factory builds. onCreate copies them into fields before the view is built.
 * onCreateView then loads the URL, and onActivityCreated puts the title in the SettingActivity
 * header. On start, the title picks the analytics screen name for the two known pages.
 */
package app.guide.ui

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.activity.SettingActivity
import com.torvanix.fragment.tab_home.FxComparisonFragment
import com.google.android.gms.analytics.HitBuilders

class WebFragment : Fragment() {
    /**
     * Filled from arguments in onCreate; null when no arguments were given.
     */
    private var pageTitle: String? = null
    private var pageUrl: String? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        if (activity != null) {
            val application = activity!!.application as AnalyticsApplication
            val mTracker = application.tracker
            //スクリーン名処理
            if (pageTitle == "調査方法・調査目的") {
                mTracker.set("&cd", "設定調査方法・調査目的")
            } else if (pageTitle == "プライバシーポリシー") {
                mTracker.set("&cd", "設定プライバシーポリシー")
            }
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //ヘッダータイトル設定
        val activity = activity as SettingActivity
        // Throws if the fragment was created without a title argument.
        activity.setHeaderTitle(pageTitle!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When there are no arguments, both fields stay null.
        arguments?.apply {
            pageTitle = getString(ARG_PARAM1)
            pageUrl = getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_setting_web, container, false)
        val webView = view.findViewById<WebView>(R.id.webView)
        // Reuses the WebViewClient defined in FxComparisonFragment.
        webView.webViewClient = FxComparisonFragment.FxWebViewClient()
        webView.loadUrl(pageUrl)
        return view
    }

    class WebFragmentFactory {

        /**
         * param1 is the header title and param2 is the page URL.
         */
        fun newInstance(param1: String, param2: String): WebFragment {
            val fragment = WebFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    companion object {
        val factory = WebFragmentFactory()
        /**
         * The same keys are used by the factory to write and by onCreate to read.
         */
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"
    }
}
