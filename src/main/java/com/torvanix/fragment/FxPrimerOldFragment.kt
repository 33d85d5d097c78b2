/*
 * Shows the primer screen: a start button and four circular progress rings, one per guide
 * category, each with a title, a percent value and a percent sign. onCreateView inflates the
 * layout and multiplies text sizes, paddings, margins and fixed sizes by one scale factor from
 * ConfigManager. It also binds the ring views to fields and attaches CategoryClickListener with
 * tags 0 to 4. updateProgress reads a JSON object of checked items from the "pref" shared
 * preferences, turns each category's count into a whole percentage of that category's GuideLinks
 * list and recolours the ring; it runs at the end of onCreateView and again on every onResume.
 * onStart may show a one-time review dialog and sends a screen view hit, while onAttach and
 * onDetach hold the host as the TradeActionListener that CategoryClickListener calls.
 */
package com.torvanix.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.ConfigManager
import app.account.CurrencyPairs
import app.account.GuideLinks
import app.account.PressTintListener
import app.guide.ui.TradeActionListener
import com.google.android.gms.analytics.HitBuilders
import base.ui.fragment.core.BaseFragment
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import org.json.JSONObject

/**
 * The host must implement TradeActionListener. The view fields stay null until onCreateView binds
 * them, and updateProgress checks them before touching the rings.
 */
class FxPrimerOldFragment : BaseFragment() {

    /**
     * Set in onAttach to the host context and cleared in onDetach. CategoryClickListener reads it
     * with a safe call to navigate.
     */
    var listener: TradeActionListener? = null
    /**
     * Ring, title, percent text and percent sign for category 1. The three groups below follow the
     * same pattern for categories 2, 3 and 4, and all are set in onCreateView and read by
     * updateProgress.
     */
    var beginnerProgress: CircularProgressBar? = null
    var beginnerTitle: TextView? = null
    var beginnerValue: TextView? = null
    var beginnerSymbol: TextView? = null

    var mediumProgress: CircularProgressBar? = null
    var mediumTitle: TextView? = null
    var mediumValue: TextView? = null
    var mediumSymbol: TextView? = null

    var difficultProgress: CircularProgressBar? = null
    var difficultTitle: TextView? = null
    var difficultValue: TextView? = null
    var difficultSymbol: TextView? = null

    var professionalProgress: CircularProgressBar? = null
    var professionalTitle: TextView? = null
    var professionalValue: TextView? = null
    var professionalSymbol: TextView? = null

    /**
     * Kept so onStart can tell whether a review dialog is already added before creating another
     * one.
     */
    var reviewDialog: ReviewDialog? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getArguments()
    }

    override fun onStart() {
        super.onStart()

        // The !! throws if the fragment has no context at this point.
        val context = this.getContext()!!
        // beginner_subcategory_add works as a small state flag. 0 or missing shows nothing, 1
        // shows the review dialog, and this code then stores 2 so later starts skip it. Only the
        // value 1 triggers the dialog.
        val state = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getInt("beginner_subcategory_add", 0)
        if (state == 1) {
            // The state moves to 2 before the dialog is shown, and commit writes synchronously. So
            // a restart while the dialog is up does not show it again.
            val editor = context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            editor.putInt("beginner_subcategory_add", 2)
            editor.commit()
            val dialog = this.reviewDialog
            // A new dialog is created only when none exists yet or the previous one is no longer
            // added, so repeated onStart calls do not stack dialogs.
            if (dialog == null || !dialog.isAdded()) {
                this.reviewDialog = ReviewDialog()
                val dialog = this.reviewDialog
                if (dialog != null)
                    // show commits a fragment transaction under the tag "review"; isAdded on the
                    // stored dialog becomes true once that transaction has run.
                    dialog.show(this.getFragmentManager(), "review")
            }
        }
        // The screen view is sent only while the CurrencyPairs flag is false, and only when an
        // activity is present to reach the AnalyticsApplication tracker.
        if (!CurrencyPairs.instance.getFlag()
            ) {
            val activity = getActivity()
            if (activity != null) {
                val application = activity.application as AnalyticsApplication
                val mTracker = application.getTracker()
                // &cd is the Google Analytics screen name parameter. Setting it on the tracker
                // makes the next hit, and later hits from this tracker, carry this screen name.
                mTracker.set("&cd", "FX入門")
                // A ScreenViewBuilder with no extra fields builds a plain screen view hit that
                // uses the screen name set just above.
                val eventBuilder = HitBuilders.ScreenViewBuilder()
                mTracker.send(eventBuilder.build())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // framework adds the returned view itself.
        val v = inflater.inflate(R.layout.view_fxprimer_old, container, false)
        // The anonymous object only holds the scale factor, so every nested block below can read
        // it as it.value. The apply lambdas have no parameter of their own, so it always means
        // this holder. Example: with a factor of 1.5, a 20px text becomes 30px and an 8px padding
        // becomes 12px.
        object { val value = ConfigManager.DefaultValues.value }.also {
            val textView2 = v.findViewById<TextView>(R.id.textView2)
            textView2.apply {
                // textSize is already in pixels, so setting it with COMPLEX_UNIT_PX scales the
                // inflated size without a second density conversion.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * it.value)
                // Each padding is truncated to Int after scaling: 7px at 1.5 gives 10.5 and
                // becomes 10.
                setPadding((paddingLeft * it.value).toInt(), (paddingTop * it.value).toInt(), (paddingRight * it.value).toInt(), (paddingBottom * it.value).toInt())
            }
            val textView3 = v.findViewById<TextView>(R.id.textView3)
            textView3.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * it.value)
                setPadding((paddingLeft * it.value).toInt(), (paddingTop * it.value).toInt(), (paddingRight * it.value).toInt(), (paddingBottom * it.value).toInt())
            }
            val linearView = v.findViewById<LinearLayout>(R.id.linearView)
            // Params are cast only after the type check, so a view whose parent gives another
            // params type is just left unscaled instead of throwing. The params are edited in
            // place before the view is first laid out, so the first layout uses the new values.
            if (linearView.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = linearView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.apply {
                    topMargin = (layoutParams.topMargin * it.value).toInt()
                }
            }
            // imageView3 scales its right margin together with its size, so the gap keeps the same
            // ratio to the image.
            val imageView3 = v.findViewById<ImageView>(R.id.imageView3)
            if (imageView3.layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = imageView3.layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    rightMargin = (layoutParams.rightMargin * it.value).toInt()
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            // ivStart is looked up here for its params and again below for its listeners; each
            // lookup finds the same view in this inflated tree.
            if (v.findViewById<ImageView>(R.id.ivStart).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<ImageView>(R.id.ivStart).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    leftMargin = (layoutParams.leftMargin * it.value).toInt()
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }

            val startButton = v.findViewById<ImageView>(R.id.ivStart)
            startButton.apply {
                isEnabled = true
                // Tag 0 makes the start button open the Flow screen. PressTintListener is also set
                // as the touch listener; if its onTouch returns true, the click listener never
                // fires.
                setOnClickListener(CategoryClickListener(0, this@FxPrimerOldFragment))
                setOnTouchListener(PressTintListener())
            }
            // These text views are scaled like textView2 but kept in no field, since nothing later
            // updates them.
            val tvStepTwo = v.findViewById<TextView>(R.id.tvStepTwo)
            tvStepTwo.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * it.value)
                setPadding((paddingLeft * it.value).toInt(), (paddingTop * it.value).toInt(), (paddingRight * it.value).toInt(), (paddingBottom * it.value).toInt())
            }
            val textView5 = v.findViewById<TextView>(R.id.textView5)
            textView5.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * it.value)
                setPadding((paddingLeft * it.value).toInt(), (paddingTop * it.value).toInt(), (paddingRight * it.value).toInt(), (paddingBottom * it.value).toInt())
            }
            // imageView6 and relativeLayout scale only their width and height; their margins keep
            // the inflated values.
            val imageView6 = v.findViewById<ImageView>(R.id.imageView6)
            if (imageView6.layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = imageView6.layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            val relativeLayout = v.findViewById<RelativeLayout>(R.id.relativeLayout)
            if (relativeLayout.layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = relativeLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            // The ring is looked up with a safe call, so beginnerProgress stays null when the
            // layout lacks view1. Inside the nested apply, width and height resolve to the layout
            // params fields rather than the view's own size, because the innermost receiver wins.
            // Tag 1 opens Category1.
            beginnerProgress = v.findViewById<CircularProgressBar>(R.id.view1)?.apply {

                if (this.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                    }
                }
                this.isEnabled = true
                setOnClickListener(CategoryClickListener(1, this@FxPrimerOldFragment))
            }
            // The title scales its text, width, height and top margin. The title is stored so
            // updateProgress can turn it white at 100 percent.
            beginnerTitle = v.findViewById<TextView>(R.id.tv1).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                        topMargin = (topMargin * it.value).toInt()
                    }
                }
            }
            // Only ll1's top margin is scaled; its size is left to the layout.
            val ll1 = v.findViewById<LinearLayout>(R.id.ll1)
            if (ll1.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = ll1.layoutParams as RelativeLayout.LayoutParams
                layoutParams.apply {
                    topMargin = (topMargin * it.value).toInt()
                }
            }

            // The value and sign views are stored so updateProgress can write the percentage and
            // recolour them. Their being non-null is what lets updateProgress run the beginner
            // block.
            beginnerValue = v.findViewById<TextView>(R.id.tvPercentValueBeginner).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
            beginnerSymbol = v.findViewById<TextView>(R.id.tvPercentSymbolBeginner).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()

                    }
                }
            }
            // imageView7 and relativeLayout5 are scaled like imageView6 and relativeLayout. The
            // same pair pattern repeats with imageView8 and relativeLayout2 and with imageView9
            // and relativeLayout6 before the later rings.
            if (v.findViewById<ImageView>(R.id.imageView7).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<ImageView>(R.id.imageView7).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            if (v.findViewById<RelativeLayout>(R.id.relativeLayout5).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<RelativeLayout>(R.id.relativeLayout5).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            // Scaled like the beginner ring; tag 2 opens Category2.
            mediumProgress = v.findViewById<CircularProgressBar>(R.id.view2)?.apply {

                if (this.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                    }
                }
                this.isEnabled = true
                setOnClickListener(CategoryClickListener(2, this@FxPrimerOldFragment))
            }
            // The category 2 title, value and sign below are scaled and stored like their beginner
            // counterparts.
            mediumTitle = v.findViewById<TextView>(R.id.tv2).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                        topMargin = (topMargin * it.value).toInt()
                    }
                }
            }
            val ll2 = v.findViewById<LinearLayout>(R.id.ll2)
            if (ll2.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = ll2.layoutParams as RelativeLayout.LayoutParams
                layoutParams.apply {
                    topMargin = (topMargin * it.value).toInt()
                }
            }
            mediumValue = v.findViewById<TextView>(R.id.tvPercentValueMedium).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
            mediumSymbol = v.findViewById<TextView>(R.id.tvPercentSymbolMedium).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
            if (v.findViewById<ImageView>(R.id.imageView8).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<ImageView>(R.id.imageView8).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            if (v.findViewById<RelativeLayout>(R.id.relativeLayout2).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<RelativeLayout>(R.id.relativeLayout2).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            // Scaled like the beginner ring; tag 3 opens Category3.
            difficultProgress = v.findViewById<CircularProgressBar>(R.id.view3)?.apply {

                if (this.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                    }
                }
                this.isEnabled = true
                setOnClickListener(CategoryClickListener(3, this@FxPrimerOldFragment))
            }
            difficultTitle = v.findViewById<TextView>(R.id.tv3).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                        topMargin = (topMargin * it.value).toInt()
                    }
                }
            }
            val ll3 = v.findViewById<LinearLayout>(R.id.ll3)
            if (ll3.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = ll3.layoutParams as RelativeLayout.LayoutParams
                layoutParams.apply {
                    topMargin = (topMargin * it.value).toInt()
                }
            }
            difficultValue = v.findViewById<TextView>(R.id.tvPercentValueDifficult).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
            difficultSymbol = v.findViewById<TextView>(R.id.tvPercentSymbolDifficult).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
            if (v.findViewById<ImageView>(R.id.imageView9).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<ImageView>(R.id.imageView9).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            if (v.findViewById<RelativeLayout>(R.id.relativeLayout6).layoutParams is LinearLayout.LayoutParams) {
                val layoutParams = v.findViewById<RelativeLayout>(R.id.relativeLayout6).layoutParams as LinearLayout.LayoutParams
                layoutParams.apply {
                    width = (layoutParams.width * it.value).toInt()
                    height = (layoutParams.height * it.value).toInt()
                }
            }
            // Scaled like the beginner ring; tag 4 opens Category4.
            professionalProgress = v.findViewById<CircularProgressBar>(R.id.view4)?.apply {

                if (this.layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                    }
                }
                this.isEnabled = true
                setOnClickListener(CategoryClickListener(4, this@FxPrimerOldFragment))
            }
            professionalTitle = v.findViewById<TextView>(R.id.tv4).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is RelativeLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.apply {
                        width = (width * it.value).toInt()
                        height = (height * it.value).toInt()
                        topMargin = (topMargin * it.value).toInt()
                    }
                }
            }
            val ll4 = v.findViewById<LinearLayout>(R.id.ll4)
            if (ll4.layoutParams is RelativeLayout.LayoutParams) {
                val layoutParams = ll4.layoutParams as RelativeLayout.LayoutParams
                layoutParams.apply {
                    topMargin = (topMargin * it.value).toInt()
                }
            }
            professionalValue = v.findViewById<TextView>(R.id.tvPercentValueProfessional).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
            professionalSymbol = v.findViewById<TextView>(R.id.tvPercentSymbolProfessional).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize * it.value)
                if (layoutParams is LinearLayout.LayoutParams) {
                    val layoutParams = this.layoutParams as LinearLayout.LayoutParams
                    layoutParams.apply {
                        width = (layoutParams.width * it.value).toInt()
                        height = (layoutParams.height * it.value).toInt()
                    }
                }
            }
        }

        // First fill of the rings right after binding, so the view shows the stored percentages
        // before it is attached.
        updateProgress()

        return v
    }

    /**
     * Refreshes percentages on every resume, so counts saved to the preferences while another
     * screen was in front show up on return.
     */
    override fun onResume() {
        super.onResume()
        updateProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reads the JSON object stored under beginner_subcategory_checke_states, which maps keys "1"
     * to "4" to inner objects; the number of entries in an inner object counts as the items done.
     * Each count is divided by the size of that category's GuideLinks list. A missing preference
     * gives "{}" and a missing key gives 0, so both show 0 percent. A stored string that is not
     * valid JSON makes JSONObject throw JSONException, which nothing here catches.
     */
    fun updateProgress() {
        // The !! throws if this runs while the fragment has no context.
        val context = getContext()!!
        val mSubPage1Settings: JSONObject
        val json1 = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
            .getString("beginner_subcategory_checke_states", "{}")
        // With the default "{}" the object is empty, and has() is false for every key.
        mSubPage1Settings = JSONObject(json1)
        var length1 = 0
        // The key is built as a string: "" + 1 gives "1", matching the string keys of the JSON
        // object.
        if (mSubPage1Settings.has("" + 1)) {
            length1 = mSubPage1Settings.getJSONObject("" + 1).length()
        }
        // The division is done in Float and then truncated: 3 entries out of 8 guides gives 37.5
        // and shows 37, and 8 of 8 gives exactly 100. An empty guide list makes 0/0 NaN, which
        // toInt turns into 0. A non-zero count over an empty list gives Infinity, which becomes
        // Int.MAX_VALUE.
        var beginnerProgressValue = (length1.toFloat() / GuideLinks.instance.getOpeningGuides().count().toFloat() * 100.0f).toInt()
        var mediumProgressValue = 0
        var difficultProgressValue = 0
        var professionalProgressValue = 0

        val mSubPage2Settings: JSONObject
        // The preference is read and parsed again for each category. All four reads get the same
        // string, so each parse gives an equal object.
        val json2 = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
            .getString("beginner_subcategory_checke_states", "{}")
        mSubPage2Settings = JSONObject(json2)
        var length2 = 0
        if (mSubPage2Settings.has("" + 2)) {
            length2 = mSubPage2Settings.getJSONObject("" + 2).length()
        }
        // Category 2 is measured against getAnalysisGuides, category 3 against
        // getTradingStyleGuides and category 4 against getRankingLinks.
        mediumProgressValue = (length2.toFloat() / GuideLinks.instance.getAnalysisGuides().count().toFloat() * 100.0f).toInt()

        val mSubPage3Settings: JSONObject
        val json3 = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
            .getString("beginner_subcategory_checke_states", "{}")
        mSubPage3Settings = JSONObject(json3)
        var length3 = 0
        if (mSubPage3Settings.has("" + 3)) {
            length3 = mSubPage3Settings.getJSONObject("" + 3).length()
        }
        difficultProgressValue = (length3.toFloat() / GuideLinks.instance.getTradingStyleGuides().count().toFloat() * 100.0f).toInt()


        val mSubPage4Settings: JSONObject
        val json4 = context.getSharedPreferences("pref", Context.MODE_PRIVATE)
            .getString("beginner_subcategory_checke_states", "{}")
        mSubPage4Settings = JSONObject(json4)
        var length4 = 0
        if (mSubPage4Settings.has("" + 4)) {
            length4 = mSubPage4Settings.getJSONObject("" + 4).length()
        }
        professionalProgressValue = (length4.toFloat() / GuideLinks.instance.getRankingLinks().count().toFloat() * 100.0f).toInt()


        // Runs only after onCreateView has bound the value and sign. The !! on the ring and title
        // then throws if view1 or tv1 was missing from the layout.
        if (beginnerValue != null && beginnerSymbol != null) {
            // The ring and the label take the same whole number. A count above the guide list size
            // gives more than 100 and takes the teal branch below.
            this.beginnerProgress!!.progress = beginnerProgressValue.toFloat()
            this.beginnerValue!!.text = beginnerProgressValue.toString() + ""
            // Three states: 0 turns the value and sign grey. Exactly 100 turns the value and sign
            // gold, the title white, and puts the circle drawable behind the ring. Any other value
            // turns the value and sign teal.
            if (beginnerProgressValue == 0) {
                beginnerValue!!.setTextColor(Color.argb(255, 224, 224, 224))
                beginnerSymbol!!.setTextColor(Color.argb(255, 224, 224, 224))
            } else if (beginnerProgressValue == 100) {
                beginnerValue!!.setTextColor(Color.argb(255, 255, 222, 0))
                beginnerSymbol!!.setTextColor(Color.argb(255, 255, 222, 0))
                beginnerTitle!!.setTextColor(Color.argb(255, 255, 255, 255))
                beginnerProgress!!.setBackgroundResource(R.drawable.circle)
            } else {
                beginnerValue!!.setTextColor(Color.argb(255, 77, 191, 191))
                beginnerSymbol!!.setTextColor(Color.argb(255, 77, 191, 191))
            }
        }
        if (mediumValue != null && mediumSymbol != null) {
            this.mediumProgress!!.progress = mediumProgressValue.toFloat()
            this.mediumValue!!.text = mediumProgressValue.toString() + ""
            // Same grey, gold and teal states as the beginner ring, applied to category 2.
            if (mediumProgressValue == 0) {
                mediumValue!!.setTextColor(Color.argb(255, 224, 224, 224))
                mediumSymbol!!.setTextColor(Color.argb(255, 224, 224, 224))
            } else if (mediumProgressValue == 100) {
                mediumValue!!.setTextColor(Color.argb(255, 255, 222, 0))
                mediumSymbol!!.setTextColor(Color.argb(255, 255, 222, 0))
                mediumTitle!!.setTextColor(Color.argb(255, 255, 255, 255))
                mediumProgress!!.setBackgroundResource(R.drawable.circle)
            } else {
                mediumValue!!.setTextColor(Color.argb(255, 77, 191, 191))
                mediumSymbol!!.setTextColor(Color.argb(255, 77, 191, 191))
            }
        }
        if (difficultValue != null && difficultSymbol != null) {
            this.difficultProgress!!.progress = difficultProgressValue.toFloat()
            this.difficultValue!!.text = difficultProgressValue.toString() + ""
            // Same three colour states, applied to category 3.
            if (difficultProgressValue == 0) {
                difficultValue!!.setTextColor(Color.argb(255, 224, 224, 224))
                difficultSymbol!!.setTextColor(Color.argb(255, 224, 224, 224))
            } else if (difficultProgressValue == 100) {
                difficultValue!!.setTextColor(Color.argb(255, 255, 222, 0))
                difficultSymbol!!.setTextColor(Color.argb(255, 255, 222, 0))
                difficultTitle!!.setTextColor(Color.argb(255, 255, 255, 255))
                difficultProgress!!.setBackgroundResource(R.drawable.circle)
            } else {
                difficultValue!!.setTextColor(Color.argb(255, 77, 191, 191))
                difficultSymbol!!.setTextColor(Color.argb(255, 77, 191, 191))
            }
        }
        if (professionalValue != null && professionalSymbol != null) {
            this.professionalProgress!!.progress = professionalProgressValue.toFloat()
            this.professionalValue!!.text = professionalProgressValue.toString() + ""
            // Same three colour states, applied to category 4.
            if (professionalProgressValue == 0) {
                professionalValue!!.setTextColor(Color.argb(255, 224, 224, 224))
                professionalSymbol!!.setTextColor(Color.argb(255, 224, 224, 224))
            } else if (professionalProgressValue == 100) {
                professionalValue!!.setTextColor(Color.argb(255, 255, 222, 0))
                professionalSymbol!!.setTextColor(Color.argb(255, 255, 222, 0))
                professionalTitle!!.setTextColor(Color.argb(255, 255, 255, 255))
                professionalProgress!!.setBackgroundResource(R.drawable.circle)
            } else {
                professionalValue!!.setTextColor(Color.argb(255, 77, 191, 191))
                professionalSymbol!!.setTextColor(Color.argb(255, 77, 191, 191))
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement TradeActionListener; otherwise attaching throws
        // RuntimeException, so the fragment never runs without a navigation target.
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a tap after detach finds a null listener, making CategoryClickListener's
        // safe call do nothing, and so the host is no longer referenced.
        listener = null
    }
}
