/*
 * Shows one web page inside the settings screen, under a category title. newInstance stores the
 * category and page address in the arguments, and onCreate reads them back. onViewCreated then
 * loads the address into the WebView, and onActivityCreated puts the category in the
 * SettingActivity header with a back label. onStart records an analytics screen view, naming the
 * screen only for two known categories.
 */
package com.torvanix.fragment.tab_home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import app.account.ResourceIds
import com.google.android.gms.analytics.HitBuilders

import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.activity.SettingActivity

/**
 * A simple [Fragment] subclass.
 * Use the [SettingWebFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SettingWebFragment : Fragment() {
    /**
     * Header title and analytics key, read from ARG_PARAM1 in onCreate. It is required to be
     * non-null in onActivityCreated, so the fragment must be created through newInstance.
     */
    private var category: String? = null
    /**
     * Page address read from ARG_PARAM2 and loaded in onViewCreated.
     */
    private var url: String? = null


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Expects the host to be SettingActivity. The back label shows the settings title and the
     * close label is cleared.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        (activity as SettingActivity).setHeaderTitle(category!!)
        (activity as SettingActivity).setBackText(getString(R.string.setting))
        (activity as SettingActivity).setHeaderCloseText(null)

    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val tracker = (activity!!.application as AnalyticsApplication).getTracker()
            // Only these two categories set the screen name. Any other category sends the hit with
            // whatever screen name the tracker last held.
            when(category) {
                "調査方法・調査目的" ->
                    tracker.set("&cd", "設定調査方法・調査目的")

                "プライバシーポリシー" ->
                    tracker.set("&cd", "設定プライバシーポリシー")
            }

            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    companion object {
        private val ARG_PARAM1 = "param1"
        private val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment SettingWebFragment.
         */
        fun newInstance(param1: String, param2: String): SettingWebFragment {
            // param1 is the category shown as the header title, and param2 is the page address.
            val fragment = SettingWebFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_setting_web, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Uses the WebViewClient nested in FxComparisonFragment. The url is already set here
        // because onCreate runs before the view is created.
        view?.findViewById<WebView>(ResourceIds.webView)?.webViewClient = FxComparisonFragment.FxWebViewClient()
        view?.findViewById<WebView>(ResourceIds.webView)?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            category = arguments?.getString(ARG_PARAM1)
            url = arguments?.getString(ARG_PARAM2)
        }
    }

}
