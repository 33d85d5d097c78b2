/*
 * Draws a four-category learning progress screen and an account-opening status badge, and sends
 * taps to the host activity. updateProgress reads checked-page counts from a JSON string in the
 * "pref" shared preferences and turns each into a percent. It then paints every category through
 * updateCategoryItem, shows the averaged overall progress, and tints the badge. It runs after the
 * view is created, on every resume, and on each OpeningStatusEvent delivered on the main thread.
 * EventBus registration spans onAttach to onDetach, and the host must implement
 * TradeActionListener or attaching throws.
 */
package com.torvanix.fragment.tab_beginner

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.content.res.AppCompatResources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.torvanix.fragment.ReviewDialog
import com.google.android.gms.analytics.HitBuilders
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import app.account.CurrencyPairs
import app.account.GuideLinks
import app.account.OpeningStatus
import app.account.PrefKey
import app.account.ScreenName
import app.common.ui.view.util.ViewUtils
import app.core.model.OpeningStatusEvent
import app.guide.ui.TradeActionListener
import kotlinx.android.synthetic.main.fragment_fx_primer.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * View lookups such as clBeginner or tvPercentValueMedium resolve against the inflated
 * fragment_fx_primer layout, so they are null before onCreateView returns a view and after it is
 * destroyed; most calls use ?. for that reason.
 */
class FxPrimerFragment : Fragment() {
    /**
     * Set only in onAttach and cleared in onDetach, so click handlers calling it while detached do
     * nothing.
     */
    var listener: TradeActionListener? = null
    /**
     * Kept so onStart does not stack a second review dialog while one is still added.
     */
    private var reviewDialog: ReviewDialog? = null
    /**
     * The four percents are whole numbers refreshed by updateProgress and averaged by
     * computeOverallPercent.
     */
    private var beginnerPercent = 0
    private var mediumPercent = 0
    private var difficultPercent = 0
    private var professionalPercent = 0
    private var accountOpeningState: OpeningStatus? = null

    private fun updateProgress() {
        // Only an exact match with the Opened label counts as opened; any other stored value,
        // including the Unavailable default, becomes NotYet.
        accountOpeningState =
            if (context?.let {
                    ViewUtils.get(
                        it,
                        PrefKey.AccountOpeningState.key,
                        OpeningStatus.Unavailable.label
                    )
                } == OpeningStatus.Opened.label
            ) OpeningStatus.Opened else OpeningStatus.NotYet

        // Each category's progress is the share of its checked pages, stored per category index.
        val jsonPageLength = JSONObject(
            context!!.getSharedPreferences("pref", Context.MODE_PRIVATE).getString(
                "beginner_subcategory_checke_states",
                "{}"
            )
        )
        // JSON key "1" feeds the beginner card, and keys "2" to "4" feed the medium, difficult and
        // professional cards below.
        val categoryIndex = 1
        val zeroProgress = 0f
        // A missing key means no pages are checked; a present key must hold a JSON object, or
        // getJSONObject throws.
        val tmpLength =
            if (jsonPageLength.has(categoryIndex.toString())) jsonPageLength.getJSONObject(
                categoryIndex.toString()
            ).length() else 0
        // For example, 3 checked pages over 4 opening guides gives 0.75 and a percent of 75; toInt
        // truncates, so 2 of 3 gives 66, not 67.
        var length = tmpLength.toFloat() / GuideLinks.instance.openingGuides.size
        beginnerPercent = (if (length != zeroProgress) (length * 100).toInt() else zeroProgress.toInt())


        val jsonPageLength2 = JSONObject(
            context!!.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("beginner_subcategory_checke_states", "{}")
        )
        val categoryIndex2 = 2
        val tmpLength2 =
            if (jsonPageLength2.has(categoryIndex2.toString())) jsonPageLength2.getJSONObject(categoryIndex2.toString()).length() else 0
        length = tmpLength2.toFloat() / GuideLinks.instance.analysisGuides.size
        mediumPercent = (if (length != zeroProgress) (length * 100).toInt() else zeroProgress.toInt())

        val jsonPageLength3 = JSONObject(
            context!!.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("beginner_subcategory_checke_states", "{}")
        )
        val categoryIndex3 = 3
        val tmpLength3 =
            if (jsonPageLength3.has(categoryIndex3.toString())) jsonPageLength3.getJSONObject(categoryIndex3.toString()).length() else 0
        length = tmpLength3.toFloat() / GuideLinks.instance.tradingStyleGuides.size
        difficultPercent = (if (length != zeroProgress) (length * 100).toInt() else zeroProgress.toInt())

        val jsonPageLength4 = JSONObject(
            context!!.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getString("beginner_subcategory_checke_states", "{}")
        )
        val categoryIndex4 = 4
        val tmpLength4 =
            if (jsonPageLength4.has(categoryIndex4.toString())) jsonPageLength4.getJSONObject(categoryIndex4.toString()).length() else 0
        length = tmpLength4.toFloat() / GuideLinks.instance.rankingLinks.size
        professionalPercent = (if (length != zeroProgress) (length * 100).toInt() else zeroProgress.toInt())

        // Card indices here run 0 to 3, one lower than the JSON keys read above.
        updateCategoryItem(0, beginnerPercent)
        updateCategoryItem(1, mediumPercent)
        updateCategoryItem(2, difficultPercent)
        updateCategoryItem(3, professionalPercent)

        // Example: 75, 50, 0 and 100 average to 56.25, so both calls get 56.
        tvBeginnerMessage?.showLevelMessage((computeOverallPercent()))
        learningProgressView?.setProgress(computeOverallPercent())

        learningProgressView?.setAccountStatus(accountOpeningState!!)

        when (accountOpeningState!!) {
            OpeningStatus.Opened -> {
                val accountOpeningStatusColor = ResourcesCompat.getColor(
                    resources, R.color.bankStatusOpened, null
                )

                // The elvis only installs bg_card_white when the badge has no background yet; an
                // existing background is kept and just retinted below.
                tvAccountOpeningStatus?.background
                    ?: tvAccountOpeningStatus?.let { it.setBackground(AppCompatResources.getDrawable(context!!, R.drawable.bg_card_white)) }

                tvAccountOpeningStatus?.apply {
                    // SRC_IN repaints the drawable's opaque pixels in the status color while
                    // keeping its shape.
                    background?.setColorFilter(accountOpeningStatusColor, PorterDuff.Mode.SRC_IN)
                }
                tvAccountOpeningStatus?.text = getString(R.string.opened)
            }
            OpeningStatus.NotYet -> {
                val accountOpeningStatusColor =
                    ResourcesCompat.getColor(resources, R.color.bankStatusNotYet, null)

                tvAccountOpeningStatus?.background
                    ?: tvAccountOpeningStatus?.let { it.setBackground(AppCompatResources.getDrawable(context!!, R.drawable.bg_card_white)) }
                tvAccountOpeningStatus?.apply {
                    (background)?.setColorFilter(accountOpeningStatusColor, PorterDuff.Mode.SRC_IN)
                }

                tvAccountOpeningStatus?.text = getString(R.string.notEstablished)
            }
            else -> {
                tvAccountOpeningStatus?.background = null
                tvAccountOpeningStatus?.text = ""
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps detached click handlers from calling into the old host.
        listener = null
        // After this point, no OpeningStatusEvent calls updateProgress, which relies on
        // context!!.
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_fx_primer, container, false)

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so pages checked while this screen was hidden are shown when it
        // returns; on first display it runs after onViewCreated.
        updateProgress()
    }

    override fun onStart() {
        super.onStart()

        // The value 1 triggers the review dialog; writing 2 right away means later starts skip it.
        if (context!!.getSharedPreferences("pref", Context.MODE_PRIVATE)
                .getInt("beginner_subcategory_add", 0) == 1
        ) {
            val pref = context!!
            val editor = pref.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            editor.putInt("beginner_subcategory_add", 2)
            editor.apply()

            val dialog = reviewDialog
            // A new dialog is made only if none exists or the old one is no longer added.
            if (dialog == null || !dialog.isAdded) {
                reviewDialog = ReviewDialog()
                reviewDialog?.show(fragmentManager, "review")
            }
        }

        // The screen view is sent only while CurrencyPairs.instance.flag is false and an activity
        // is present.
        if (CurrencyPairs.instance.flag == false && activity != null) {
            val app = activity!!.application as AnalyticsApplication
            val mTracker = app.tracker
            // "&cd" is the Google Analytics screen-name field that the following screen view hit
            // reports.
            mTracker["&cd"] = "FX入門"
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppliedAccountOpeningState(event: OpeningStatusEvent) {
        updateProgress()
    }

    fun computeOverallPercent(): Int {
        // Each category weighs a quarter; roundToInt rounds halves up, so 66, 0, 0 and 0 give 16.5
        // and then 17.
        return (((beginnerPercent * 0.25) + (mediumPercent * 0.25) + (difficultPercent * 0.25) + (professionalPercent * 0.25)).roundToInt())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Index 0 belongs to the character image; indices 1 to 4 open the matching
        // ScreenName.Category screens.
        val handlerExpand = ClickHandler(0, this)

        ivBeginnerCharacter?.setOnClickListener(handlerExpand)

        circularProgressBarBeginner?.apply {
            setEnabled(true)
        }

        clBeginner?.setOnClickListener(
            ClickHandler(
                1,
                this
            )
        )

        circularProgressBarMedium?.apply {
            setEnabled(true)
        }

        clMedium?.setOnClickListener(
            ClickHandler(
                2,
                this
            )
        )

        circularProgressBarDifficult?.apply {
            setEnabled(true)
        }

        clDifficult?.setOnClickListener(
            ClickHandler(3, this)
        )

        circularProgressBarProfessional?.apply {
            setEnabled(true)
        }

        clProfessional?.setOnClickListener(
            ClickHandler(4, this)
        )

        // Fills the cards as soon as the views exist, before the first resume.
        updateProgress()
    }

    private fun setPercentText(textView: TextView, percent: Int) {
        val spannable = SpannableString("${percent}%")
        // For "75%" the length is 3, so only the trailing percent sign at index 2 is shrunk by the
        // given factor.
        spannable.setSpan(RelativeSizeSpan(0.5714286f), spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.apply {
            text = spannable
            // Exactly 0 and exactly 100 get their own colors; every other value uses the partial
            // color.
            val colorId = when (percent) {
                0 -> R.color.zeroProgress
                100 -> R.color.fullProgress
                else -> R.color.notFullProgress
            }
            setTextColor(ResourcesCompat.getColor(resources, colorId, null))
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is TradeActionListener) {
            listener = context
        } else {
            // A host that is not a TradeActionListener cannot receive category taps, so attaching
            // fails outright.
            throw RuntimeException("${context!!} must implement OnFragmentInteractionListener")
        }
        // Registering here pairs with the unregister in onDetach, so events arrive only while a
        // context exists for updateProgress.
        EventBus.getDefault().register(this)
    }

    companion object {
        fun createInstance(): FxPrimerFragment {
            val args = Bundle()
            val fragment = FxPrimerFragment()
            // The bundle is empty; the fragment reads no arguments.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * index selects the card (0 beginner, 1 medium, 2 difficult, anything else professional), and
     * the second parameter is that card's percent, whatever its name.
     */
    fun updateCategoryItem(index: Int, beginnerPercent: Int) {
        val layout = when (index) {
            0 -> clBeginner
            1 -> clMedium
            2 -> clDifficult
            else -> clProfessional
        }
        val tvPercentValue = when (index) {
            0 -> tvPercentValueBeginner
            1 -> tvPercentValueMedium
            2 -> tvPercentValueDifficult
            else -> tvPercentValueProfessional
        }
        val progressBar = when (index) {
            0 -> circularProgressBarBeginner
            1 -> circularProgressBarMedium
            2 -> circularProgressBarDifficult
            else -> circularProgressBarProfessional
        }
        val percentValue = beginnerPercent
        val layoutLabel: TextView? = when (index) {
            0 -> tvBeginnerLabel
            1 -> tvMediumLabel
            2 -> tvDifficultLabel
            else -> tvProfessionalLabel
        }
        progressBar?.setProgress(percentValue.toFloat())
        tvPercentValue?.apply {
            setPercentText(this, percentValue)
        }

        // The label color follows the same 0, 100 and partial split as the percent text.
        if (layoutLabel != null) {
            val colorTextLabel = ContextCompat.getColor(
                context!!,
                when (percentValue) {
                    0 -> R.color.zeroProgressTextColor
                    100 -> R.color.fullProgressTextColor
                    else -> R.color.notFullProgressTextColor
                }
            )
            layoutLabel.setTextColor(colorTextLabel)
        }

        // At exactly 100 the circle gets a filled background, and the label is forced white,
        // overriding the color just set.
        if (percentValue == 100) {
            progressBar?.setBackgroundResource(R.drawable.circle)
            layoutLabel?.apply {
                setTextColor(Color.WHITE)
            }
        }

        // A new listener is added on each update; it removes itself after its first layout pass,
        // so widths are applied once per call.
        progressBar?.viewTreeObserver?.addOnGlobalLayoutListener(
            LayoutListener(
                index,
                layout,
                progressBar,
                layoutLabel
            )
        )
    }

    // Once laid out, limits the percent text and the label to 80% of the progress circle's width.
    class LayoutListener(private val index: Int, private val layout: ConstraintLayout, private val progressBar: CircularProgressBar, private val layoutLabel: TextView?) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs after layout because progressBar.width is still 0 before then; a 200-pixel circle
         * limits both views to 160 pixels.
         */
        override fun onGlobalLayout() {
            val tvPercentValueId = when (index) {
                0 -> R.id.tvPercentValueBeginner
                1 -> R.id.tvPercentValueMedium
                2 -> R.id.tvPercentValueDifficult
                else -> R.id.tvPercentValueProfessional
            }
            val constraintSet = ConstraintSet()
            // The set is copied from the layout's current constraints, so only the two widths
            // change when it is applied back.
            constraintSet.clone(layout)

            constraintSet.constrainWidth(tvPercentValueId, (progressBar.width * 0.8).toInt())
            // layoutLabel must be non-null here, or this line throws.
            constraintSet.constrainWidth(layoutLabel!!.id, (progressBar.width * 0.8).toInt())

            constraintSet.applyTo(layout)
            layout.setConstraintSet(null)
            // Removal makes this a one-shot listener tied to the progress bar's tree observer.
            progressBar.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    class ClickHandler(private val index: Int, private val fragment: FxPrimerFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    fragment.javaClass.canonicalName

                    var tvBeginnerMessage = fragment.tvBeginnerMessage
                    tvBeginnerMessage?.text.toString()
                }
                // Each category tap first records an analytics event, then asks the host to open
                // the matching category screen.
                1 -> {
                    (fragment.activity?.application as? AnalyticsApplication)?.sendEvent("FX入門サブカテゴリ", "View", "FXとは？", 1)
                    fragment.listener?.onActionSelected(ScreenName.Category1)
                }
                2 -> {
                    (fragment.activity?.application as? AnalyticsApplication)?.sendEvent("FX入門サブカテゴリ", "View", "売買の基礎", 1)
                    fragment.listener?.onActionSelected(ScreenName.Category2)
                }
                3 -> {
                    (fragment.activity?.application as? AnalyticsApplication)?.sendEvent("FX入門サブカテゴリ", "View", "FXコラム", 1)
                    fragment.listener?.onActionSelected(ScreenName.Category3)
                }
                4 -> {
                    (fragment.activity?.application as? AnalyticsApplication)?.sendEvent("FX入門サブカテゴリ", "View", "FX会社選び", 1)
                    fragment.listener?.onActionSelected(ScreenName.Category4)
                }
                else -> {
                    // Indices other than 0 to 4 throw, so every handler built in onViewCreated
                    // must use one of those values.
                    throw NullPointerException()
                }
            }
        }

    }
}
