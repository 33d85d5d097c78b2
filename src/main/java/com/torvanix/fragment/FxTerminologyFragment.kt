/*
 * Shows an expandable glossary: groups from TerminologyData.createGroups are shown through
 * ItemAdapter in a RecyclerView. The layout is inflated in onCreateView. All wiring waits for
 * onViewCreated, where the synthetic recyclerView reference resolves against the fragment's view.
 * The host must implement TradeActionListener, which onAttach checks. It must also be a
 * SettingActivity, which onViewCreated casts to when it sets the header title and back text and
 * clears the close text.
 */
package com.torvanix.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.account.ItemAdapter
import app.account.TerminologyData
import app.guide.ui.TradeActionListener

import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.activity.SettingActivity

import android.support.v7.widget.SimpleItemAnimator
import com.google.android.gms.analytics.HitBuilders
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

import kotlinx.android.synthetic.main.view_fxterminology.*

/**
 * FX用語辞典
 */
class FxTerminologyFragment : Fragment() {
    // A new adapter and group list are made in each onViewCreated, so expansion state from an
    // earlier view is not carried over.
    var adapter: ItemAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    // Only the layout is inflated here; recyclerView is looked up in onViewCreated, once the view
    // exists.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.view_fxterminology, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val application: AnalyticsApplication = activity?.application as AnalyticsApplication
            val tracker = application.tracker
            tracker.set("&cd", "FX用語辞典")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set layout manager.
        val layoutManager = LinearLayoutManager(context)

        // Turn off change animations of the default item animator
        val itemAnimator = recyclerView?.itemAnimator!!
        // Only a SimpleItemAnimator exposes this switch, so any other animator is left unchanged.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        // Create adapter with the terminology groups.
        adapter = ItemAdapter(TerminologyData.createGroups())

        // Both callbacks are empty, so expanding or collapsing a group triggers nothing outside
        // the adapter.
        adapter?.expandCollapseListener = object : GroupExpandCollapseListener {
            override fun onGroupCollapsed(group: ExpandableGroup<*>?) {
                // No action needed
            }

            override fun onGroupExpanded(group: ExpandableGroup<*>?) {
            }
        }

        // The layout manager is set before the adapter. After these lines the host's header is
        // updated by casting to SettingActivity, which throws ClassCastException under any other
        // activity.
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        (activity as SettingActivity).setHeaderTitle(getString(R.string.fxTerminology))
        (activity as SettingActivity).setBackText(getString(R.string.setting))
        (activity as SettingActivity).setHeaderCloseText(null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host is only checked here and not kept, so this fragment holds no listener
        // reference.
        if (context !is TradeActionListener) {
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
         * @return A new instance of fragment FxTerminologyFragment.
         */
        fun newInstance(): FxTerminologyFragment {
            // The argument bundle is empty, and no method here reads it.
            val fragment = FxTerminologyFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
