package com.torvanix.fragment

import android.content.Context
import android.os.Bundle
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

import f.c.h.a.f_2
import android.support.v7.widget.SimpleItemAnimator

import kotlinx.android.synthetic.main.view_fxterminology.*

/**
 * FX用語辞典
 */
class FxTerminologyFragment : f_2() {
    var adapter: ItemAdapter? = null

    override fun Y() {
        super.Y()
    }

    override fun Z() {
        super.Z()
    }

    override fun a(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.view_fxterminology, container, false)
    }

    override fun k0() {
        super.k0()
        if (g() != null) {
            val application: AnalyticsApplication = g()?.application as AnalyticsApplication
            val tracker = application.tracker
            tracker.c("&cd", "FX用語辞典")
            tracker.a(e.i.b.b.e.f_2().a())
        }
    }

    override fun a(view: View, savedInstanceState: Bundle?) {
        // Set layout manager.
        val layoutManager = LinearLayoutManager(n())

        // Turn off change animations of the default item animator
        val itemAnimator = recyclerView?.itemAnimator!!
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        // Create adapter with the terminology groups.
        adapter = ItemAdapter(TerminologyData.createGroups())

        adapter?.f = object : e.o.a.c.b {
            override fun a(group: e.o.a.d.a<*>?) {
                // No action needed
            }

            override fun b(group: e.o.a.d.a<*>?) {
            }
        }

        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        (g() as SettingActivity).setHeaderTitle(b(R.string.fxTerminology))
        (g() as SettingActivity).setBackText(b(R.string.setting))
        (g() as SettingActivity).setHeaderCloseText(null)
    }

    override fun a(context: Context?) {
        super.a(context)
        if (context !is TradeActionListener) {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        l()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment FxTerminologyFragment.
         */
        fun newInstance(): FxTerminologyFragment {
            val fragment = FxTerminologyFragment()
            val args = Bundle()
            fragment.k(args)
            return fragment
        }
    }
}
