/*
 * Shows the settings screen: a vertical list of six rows, where a tap on a row is dispatched by
 * its index to an in-screen action or to the hosting activity. The host must implement
 * TradeActionListener. onAttach stores it and onDetach clears it, so rows routed through the
 * listener do nothing while the fragment is detached. onViewCreated sets the shared activity
 * header and builds the SettingsAdapter once per fragment instance, with the tap handler and row
 * labels. It then attaches that adapter to the list each time the view is created.
 */
package com.torvanix.fragment.tab_home

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.account.ResourceIds
import app.account.ScreenName
import app.account.SettingsAdapter
import app.guide.ui.TradeActionListener

import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.activity.SettingActivity

import de.psdev.licensesdialog.LicensesDialog
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices

/**
 * Holds a listener only while attached: the attach override below sets it, and onDetach() clears it.
 */
class SettingFragment : Fragment() {
    /**
     * Set in onAttach and nulled in onDetach. Every use goes through ?. so a tap that arrives
     * after detach is ignored rather than failing.
     */
    private var listener: TradeActionListener? = null
    /**
     * Public so MenuHeightAdjuster can append empty rows to it. It outlives the view, so the rows
     * are built only once per fragment instance.
     */
    var menuAdapter: SettingsAdapter? = null

    companion object {
        /**
         * No arguments are needed. An empty Bundle is attached so that arguments is non-null.
         */
        fun newInstance(): SettingFragment {
            val f = SettingFragment()
            f.arguments = Bundle()
            return f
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
        return inflater.inflate(R.layout.fragment_setting_demo_trade, container, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // Hides the title view inside this fragment's layout, because the title is set on
        // SettingActivity's header below. Those header calls are skipped when the host is a
        // different activity.
        val headerTitle = view?.findViewById<TextView>(ResourceIds.tvHeaderTitle)
        headerTitle?.visibility = View.GONE

        (activity as? SettingActivity)?.setHeaderTitle(getString(R.string.setting))
        (activity as? SettingActivity)?.setBackText(null)
        (activity as? SettingActivity)?.setHeaderCloseText(context?.getString(R.string.close))
        // Close finishes the whole host activity, not just this fragment.
        val headerClose = view?.findViewById<TextView>(ResourceIds.tvHeaderClose)
        headerClose?.setOnClickListener {
            activity?.finish()
        }
        val menu = view?.findViewById<RecyclerView>(ResourceIds.rvDemoMenu)
        menu?.layoutManager = LinearLayoutManager(context)

        // Built only on the first onViewCreated. When the view is recreated, the existing adapter
        // is reattached at the end of this method with its items and any padding rows already
        // added.
        if (menuAdapter == null) {
            menuAdapter = SettingsAdapter(
                context!!, false, f@{ _, index ->
                when (index) {
                    // Index is the tapped row position, in the order of items below: 0
                    // terminology, 1 feedback mail, 2 and 3 web pages, 4 licenses. Row 5, the
                    // version name, matches no branch, so tapping it does nothing.
                    0 -> {
                        listener?.onActionSelected(ScreenName.Terminology)
                    }
                    1 -> {
                        // Every tap except row 0 first logs an analytics event labelled with the
                        // row text. The cast expects the application to be an
                        // AnalyticsApplication.
                        val tracker = (activity?.application as AnalyticsApplication)
                        tracker.sendEvent("設定", "Tap", "不具合・ご意見", 1)
                        // Builds a send-to mail intent prefilled with recipient and subject. The
                        // chooser lets the user pick which mail app handles it.
                        val intent = Intent(Intent.ACTION_SEND).apply {
                            action = Intent.ACTION_SENDTO
                            // ミームタイプの設定
                            type = "text/plain"
                            // 送信先アドレス
                            data = Uri.parse("mailto:info@support.example")
                            // 送信するメールアドレス
                            putExtra(Intent.EXTRA_EMAIL, "info@support.example")
                            // 送信するメールタイトル
                            putExtra(Intent.EXTRA_SUBJECT, "【Android版はじめてのFX 不具合・ご意見】")

                        }
                        startActivity(Intent.createChooser(intent, null))

                    }
                    2 -> {
                        val tracker = (activity?.application as AnalyticsApplication)

                        tracker.sendEvent("設定", "Tap", "調査方法・調査目的", 1)

                        // Hands the title and page address to the host, which decides how to show
                        // the SettingWeb screen. The same title string is one of the categories
                        // SettingWebFragment maps to a screen name.
                        listener?.onActionDetailed(
                            ScreenName.SettingWeb,
                            "調査方法・調査目的",
                            "http://app-info.example/app/research.html"
                        )
                    }
                    3 -> {
                        val tracker = (activity?.application as AnalyticsApplication)
                        tracker.sendEvent("設定", "Tap", "プライバシーポリシー", 1)
                        listener?.onActionDetailed(
                            ScreenName.SettingWeb,
                            "プライバシーポリシー",
                            "http://app-info.example/app/privacy.html"
                        )
                    }
                    4 -> {
                        val tracker = (activity?.application as AnalyticsApplication)
                        tracker.sendEvent("設定", "Tap", "ライセンス", 1)

                        val notices = Notices()
                        notices.addNotice(
                            Notice("LicensesDialog", "https://code.example/LicensesDialog", "Copyright 2013-2017 John Doe", ApacheSoftwareLicense20())
                        )
                        notices.addNotice(
                            Notice("OkHttp", "http://square.github.io/okhttp/", "Copyright 2016 Square, Inc.", ApacheSoftwareLicense20())
                        )
                        notices.addNotice(
                            Notice("MPAndroidChart", "https://code.example/MPAndroidChart", "Copyright 2016 Jane Roe", ApacheSoftwareLicense20())
                        )
                        notices.addNotice(
                            Notice("DiskLruCache", "https://code.example/DiskLruCache", "Copyright 2012 Max Mustermann", ApacheSoftwareLicense20())
                        )
                        notices.addNotice(
                            Notice("CircularProgressBar", "https://code.example/CircularProgressBar/tree/master/circularprogressbar/src/main", "Erika Mustermann", ApacheSoftwareLicense20())
                        )
                        notices.addNotice(
                            Notice("KProgressHUD", "https://github.com/Kaopiz/KProgressHUD", "Copyright 2015 Kaopiz Software Co., Ltd.", ApacheSoftwareLicense20())
                        )

                        // The dialog title, close label and CSS style all come from string
                        // resources of the host activity, which is asserted non-null here.
                        val activity = activity!!
                        val title = activity.getString(R.string.notices_title)
                        val close = activity.getString(R.string.notices_close)
                        val style = activity.getString(R.string.notices_default_style)
                        LicensesDialog.Builder(activity).setNotices(notices).setTitle(title).setCloseText(close).setNoticesCssStyle(style).build().show()
                    }
                }

            })

            // The adapter's onItemSelectedListener is a MenuHeightAdjuster. Given a row height, it
            // pads the list with empty rows until the list's height is filled. For example, a 1200
            // px list with 100 px rows gives 12 rows, so 6 empty rows are added to the 6 items.
            menuAdapter?.onItemSelectedListener = MenuHeightAdjuster(menuAdapter!!,this)
            menuAdapter?.items = arrayListOf(
                getString(R.string.fxTerminology),
                "不具合・ご意見",
                "調査方法・調査目的",
                "プライバシーポリシー",
                "ライセンス",
                getString(R.string.versionName)

            )
            // Redraws the list after its items list is replaced.
            menuAdapter?.notifyDataSetChanged()
        }

        // Runs on every view creation so that the new RecyclerView gets the retained adapter.
        view?.findViewById<RecyclerView>(ResourceIds.rvDemoMenu)!!.adapter = menuAdapter


    }

    /**
     * Throws for any host that does not implement TradeActionListener. The screen therefore cannot
     * be attached to an activity that cannot receive its row actions.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

}
