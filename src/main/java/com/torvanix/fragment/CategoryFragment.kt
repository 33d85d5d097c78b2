/*
 * Shows the guide list for one category, numbered 1 to 4 and read from the fragment arguments,
 * with a header title, a RecyclerView of GuideLinks entries and a completion percentage. Checked
 * rows persist in the "pref" shared preferences as one JSON string shaped like
 * {"category":{"position":true}}. onItemSelected toggles one row's entry, saves it, then refreshes
 * that row and the percentage. onItemClick sends an analytics event and forwards the click to the
 * host. The host must implement TradeActionListener: onAttach stores it, onCreate reads the
 * category, onCreateView builds the views, and onDetach clears the listener.
 */
package com.torvanix.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import app.account.CategoryAdapter
import app.account.GuideLinks
import app.account.PressTintListener
import app.account.ScreenName
import app.guide.ui.TradeActionListener
import com.google.android.gms.analytics.HitBuilders
import org.json.JSONObject

class CategoryFragment : Fragment(), CategoryAdapter.CategoryClickListener {

    /**
     * Stays 0 unless set through newInstance arguments. Only values 1..4 select a title, an item
     * list and a progress display.
     */
    var categoryNumber: Int = 0
    /**
     * Each row is a map. onItemClick reads its "title" entry for the analytics label.
     */
    var items: List<HashMap<String, String>>? = null

    var headerTitle: TextView? = null
    var percentText: TextView? = null
    var recyclerView: RecyclerView? = null

    /**
     * Non-null only between onAttach and onDetach, so the callbacks call it with safe calls.
     */
    var listener: TradeActionListener? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_category, container, false)

        val back = view.findViewById<ImageView>(R.id.ivBack)
        back.setEnabled(true)
        back.setOnClickListener({ listener?.onActionSelected(ScreenName.Back) })

        back.setOnTouchListener(PressTintListener())

        headerTitle = view.findViewById<TextView>(R.id.headerTitle)

        when (categoryNumber) {
            1 -> headerTitle!!.text = "FXとは？"
            2 -> headerTitle!!.text = "売買の基礎"
            3 -> headerTitle!!.text = "FXコラム"
            4 -> headerTitle!!.text = "FX会社選び"
        }

        // Any other category number keeps the previous value of items.
        items = when (categoryNumber) {
            1 -> GuideLinks.instance.openingGuides
            2 -> GuideLinks.instance.analysisGuides
            3 -> GuideLinks.instance.tradingStyleGuides
            4 -> GuideLinks.instance.rankingLinks
            else -> items
        }

        percentText = view.findViewById<TextView>(R.id.tvPer)

        recyclerView = view.findViewById<RecyclerView>(R.id.rvList)
        recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        recyclerView!!.setAdapter(CategoryAdapter(context!!, categoryNumber, items!!, this))

        updateProgress()

        return view
    }

    override fun onResume() {
        super.onResume()
        updateProgress()
    }

    override fun onStart() {
        super.onStart()

        val activity = activity
        if (activity != null) {
            val application = activity.getApplication() as AnalyticsApplication
            val tracker = application.getTracker()

            tracker.set("&cd", "FX入門サブカテゴリ")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    fun updateProgress() {
        // percentText is null until onCreateView runs, so calls made before the view exists return
        // without doing anything.
        if (percentText == null) {
            return
        }

        // 進捗はカテゴリ1～4のみ表示
        if (categoryNumber in 1..4) {
            val context = context!!
            val root = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
            // A missing preference defaults to "{}", which parses as an empty object, giving 0
            // checked rows.
            val json = root.getString("beginner_subcategory_checke_states", "{}")

            val o = JSONObject(json)
            val checkedCount = if (o.has(categoryNumber.toString())) {
                // The number of keys in the category's object equals the number of checked
                // positions.
                o.getJSONObject(categoryNumber.toString()).length()
            } else {
                0
            }

            val itemCount = when (categoryNumber) {
                1 -> GuideLinks.instance.openingGuides.size
                2 -> GuideLinks.instance.analysisGuides.size
                3 -> GuideLinks.instance.tradingStyleGuides.size
                4 -> GuideLinks.instance.rankingLinks.size
                else -> 0
            }

            // For example, 3 checked out of 8 items gives 3f / 8 * 100 = 37.5, which truncates to
            // "37%". An empty list gives 0f / 0 = NaN, and NaN.toInt() is 0.
            val percentage = (checkedCount.toFloat() / itemCount * 100).toInt()
            percentText!!.setText(percentage.toString() + "%")
        }
        recyclerView!!.invalidate()
    }

    // on check changed
    override fun onItemSelected(position: Int) {
        val context = context!!

        // チェック未チェック判別

        // override the checked status
        context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .let {
                    val i = categoryNumber
                    val j = position
                    val jsonString = it.getString("beginner_subcategory_checke_states", "{}")
                    val json = JSONObject(jsonString)
                    var subJson: JSONObject

                    // 新たにチェックされた状態にする。
                    val fromUncheckedState =
                            // チェックされていないかどうかを確認するためにチェックを行う
                            with(json) {
                                if (has(i.toString())) {
                                    subJson = this.getJSONObject(i.toString())
                                    if (subJson.has(j.toString())) {
                                        false
                                    } else {
                                        true
                                    }
                                } else {
                                    true
                                }
                            }

                    // The stored string is parsed again here. This second copy is the one modified
                    // and saved.
                    val jsonString2 = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                            .getString("beginner_subcategory_checke_states", "{}")
                    val json2 = JSONObject(jsonString2)

                    if (json2.has(categoryNumber.toString())) {
                        val subJson = json2.getJSONObject(categoryNumber.toString())
                        // Toggles the row. For example, with {"2":{"0":true}} stored, selecting
                        // position 0 in category 2 leaves {"2":{}}. The category object is kept
                        // even when empty, so it counts as 0.
                        if (fromUncheckedState) {
                            subJson.put(position.toString(), true)
                        } else {
                            if (subJson.has(position.toString())) {
                                subJson.remove(position.toString())
                            }
                        }
                    } else {
                        // A missing category object always means unchecked, so this branch creates
                        // the object holding just this position.
                        if (fromUncheckedState) {
                            val o = JSONObject()
                            o.put(position.toString(), true)
                            json2.put(categoryNumber.toString(), o)
                        }
                    }

                    val root = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                    val editor = root.edit()
                    editor.putString("beginner_subcategory_checke_states", json2.toString())

                    val tipDisplayCount = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
                            .getInt("beginner_subcategory_add", 0)
                    // The flag goes from 0 to 1 on the first saved selection and is left as it is
                    // afterwards. It is written in the same commit as the states.
                    if (tipDisplayCount == 0) {
                        editor.putInt("beginner_subcategory_add", 1)
                    }
                    editor.commit()
                }

        // Rebinds only the toggled row so it can show its new state, then the percentage is
        // recomputed.
        recyclerView!!.getAdapter()!!.notifyItemChanged(position)
        updateProgress()
    }

    override fun onItemClick(view: View, position: Int) {
        if (activity != null) {
            val application = activity!!.getApplication() as AnalyticsApplication
            application.sendEvent(
                    "FX入門Web",
                    "View",
                    String.format("%s - %02d - %s", headerTitle!!.text, position, items!![position]["title"]),
                    1
            )
        }

        // Passes the category and row position on with the Detail screen.
        listener?.onActionCounted(ScreenName.Detail, categoryNumber, position)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement TradeActionListener makes attaching fail with a
        // RuntimeException.
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            categoryNumber = arguments!!.getInt(ARG_PARAM1)
        }

        Handler()
    }

    var cache: HashMap<String, String>? = null

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    companion object {

        private val ARG_PARAM1 = "param1"

        /**
         * The category is stored in the arguments Bundle, which the framework restores when it
         * recreates the fragment, and onCreate reads it back from there.
         */
        fun newInstance(categoryNumber: Int): CategoryFragment {
            val fragment = CategoryFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM1, categoryNumber)
            fragment.arguments = args
            return fragment
        }
    }
}
