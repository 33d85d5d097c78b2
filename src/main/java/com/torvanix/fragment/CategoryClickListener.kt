/*
 * Routes taps on the primer screen's start button and its four category rings. Each tag from 0 to
 * 4 first logs an analytics event through the host activity's AnalyticsApplication, but only while
 * the fragment still has an activity. It then asks the fragment's TradeActionListener to open the
 * matching ScreenName.
 */
package com.torvanix.fragment

import android.view.View
import app.account.ScreenName
import com.torvanix.AnalyticsApplication

/**
 * tag picks the branch in onClick. fragment is typed Any, but every branch casts it to
 * FxPrimerOldFragment, so any other object throws ClassCastException on the first tap.
 */
class CategoryClickListener(private val tag: Int, private val fragment: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Tag 0 opens the Flow screen and tags 1 to 4 open Category1 to Category4. Any other tag
        // throws NullPointerException.
        when (tag) {
            0 -> {
                // The event is skipped when the fragment has no activity, but navigation below
                // still runs. listener is null after onDetach, so the safe call then does nothing.
                if ((fragment as FxPrimerOldFragment).getActivity() != null) {
                    val application = (fragment as FxPrimerOldFragment).getActivity()!!.application as AnalyticsApplication
                    application.sendEvent("FX入門フロー", "View", "FX口座開設について", 1)
                }

                (fragment as FxPrimerOldFragment).listener?.onActionSelected(ScreenName.Flow)
            }
            1 -> {
                if ((fragment as FxPrimerOldFragment).getActivity() != null) {
                    val application = (fragment as FxPrimerOldFragment).getActivity()!!.application as AnalyticsApplication
                    application.sendEvent("FX入門サブカテゴリ", "View", "FXとは？", 1)
                }

                (fragment as FxPrimerOldFragment).listener?.onActionSelected(ScreenName.Category1)
            }
            2 -> {
                if ((fragment as FxPrimerOldFragment).getActivity() != null) {
                    val application = (fragment as FxPrimerOldFragment).getActivity()!!.application as AnalyticsApplication
                    application.sendEvent("FX入門サブカテゴリ", "View", "売買の基礎", 1)
                }

                (fragment as FxPrimerOldFragment).listener?.onActionSelected(ScreenName.Category2)
            }
            3 -> {
                if ((fragment as FxPrimerOldFragment).getActivity() != null) {
                    val application = (fragment as FxPrimerOldFragment).getActivity()!!.application as AnalyticsApplication
                    application.sendEvent("FX入門サブカテゴリ", "View", "FXコラム", 1)
                }

                (fragment as FxPrimerOldFragment).listener?.onActionSelected(ScreenName.Category3)
            }
            4 -> {
                if ((fragment as FxPrimerOldFragment).getActivity() != null) {
                    val application = (fragment as FxPrimerOldFragment).getActivity()!!.application as AnalyticsApplication
                    application.sendEvent("FX入門サブカテゴリ", "View", "FX会社選び", 1)
                }

                (fragment as FxPrimerOldFragment).listener?.onActionSelected(ScreenName.Category4)
            }
            else -> throw NullPointerException()
        }
    }

}
