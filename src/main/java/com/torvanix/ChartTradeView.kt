/*
 * Builds a trade prompt for a chart: a RelativeLayout that inflates view_trade, scales its text
 * sizes, margins and sizes by ConfigManager.DefaultValues.value, and sends every click through a
 * TradeClickListener keyed by an index. The listener updates the rise/fall selection and the
 * `type` and `action` fields, then calls performClick on this view, so the click listener set on
 * this view receives the event and can read `action` to learn the requested step. showPrediction
 * swaps the go button for the confirm panel, and updateResult colors the indicator and shows rate
 * and percent, negated for Fall.
 */
package com.torvanix

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.torvanix.fragment.FxChartFragment

import app.account.ButtonAction
import app.account.ConfigManager

class ChartTradeView : RelativeLayout {

    lateinit var indicatorView: View
    lateinit var messageText: TextView
    lateinit var confirmPanel: View
    lateinit var rateText: TextView
    lateinit var percentText: TextView
    lateinit var riseButton: Button
    lateinit var fallButton: Button
    lateinit var goButton: Button

    /**
     * Set by the rise and fall handlers; read by the go handler and by updateResult to choose the
     * sign and circle colors.
     */
    var type = FxChartFragment.Direction.Rise
    /**
     * Moves from back to startRise or startFall, then to next, through the go and confirm
     * handlers; it is never reset here, so a repeated go click stays at next.
     */
    var action = ButtonAction.back


    /**
     * initView runs here, so every lateinit field is assigned before any other method can be
     * called.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * レイアウトを読み込み、サイズと余白を ConfigManager の倍率で調整する
     */
    fun initView() {
        // With `this` as the root, the inflated children are attached to this view and the call
        // returns this view, so each findViewById below searches this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_trade, this)
        val back1 = view.findViewById<View>(R.id.mask)
        back1.isEnabled = true
        // Setting a listener makes the mask clickable, so it takes clicks that would otherwise
        // reach the views under it, and does nothing with them.
        back1.setOnClickListener(NoOpClickListener)
        val backButton = view.findViewById<View>(R.id.back)
        backButton.isEnabled = true
        // Index 0 leaves `action` unchanged, so the click seen on this view still carries the
        // previous step.
        backButton.setOnClickListener(TradeClickListener(0, this))

        messageText = view.findViewById(R.id.tvText) as TextView
        // textSize is in pixels, so it is set back in pixel units to avoid a second density
        // scaling; for example 20px with a factor of 1.5 becomes 30px.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageText.textSize * ConfigManager.DefaultValues.value)
        run {
            // The safe cast leaves params of any other type unscaled; toInt truncates, so a 15px
            // margin at 1.5 becomes 22, not 23.
            val p = messageText.layoutParams as? RelativeLayout.LayoutParams
            if (p != null)
                p.topMargin = (p.topMargin * ConfigManager.DefaultValues.value).toInt()
        }

        riseButton = view.findViewById(R.id.btnRise) as Button
        run {
            val p = riseButton.layoutParams as? RelativeLayout.LayoutParams
            if (p != null) {
                p.marginStart = (p.marginStart * ConfigManager.DefaultValues.value).toInt()
                p.width = (p.width * ConfigManager.DefaultValues.value).toInt()
                p.height = (p.height * ConfigManager.DefaultValues.value).toInt()
            }
        }
        riseButton.setOnClickListener(TradeClickListener(1, this))

        fallButton = view.findViewById(R.id.btnFall) as Button
        run {
            val p = fallButton.layoutParams as? RelativeLayout.LayoutParams
            if (p != null) {
                p.width = (p.width * ConfigManager.DefaultValues.value).toInt()
                p.height = (p.height * ConfigManager.DefaultValues.value).toInt()
            }
        }
        fallButton.setOnClickListener(TradeClickListener(2, this))

        // The panel around the go button gets the end margin, and the button inside it is scaled
        // on its own below.
        val goButtonPanel = view.findViewById(R.id.backRight) as RelativeLayout
        run {
            val p = goButtonPanel.layoutParams as? RelativeLayout.LayoutParams
            if (p != null) {
                p.marginEnd = (p.marginEnd * ConfigManager.DefaultValues.value).toInt()
                p.width = (p.width * ConfigManager.DefaultValues.value).toInt()
                p.height = (p.height * ConfigManager.DefaultValues.value).toInt()
            }
        }

        goButton = view.findViewById(R.id.btnGo) as Button
        run {
            val p = goButton.layoutParams as? RelativeLayout.LayoutParams
            if (p != null) {
                p.width = (p.width * ConfigManager.DefaultValues.value).toInt()
                p.height = (p.height * ConfigManager.DefaultValues.value).toInt()
            }
        }
        goButton.setOnClickListener(TradeClickListener(3, this))
        // Go stays disabled until a direction is chosen; the rise and fall handlers enable it.
        goButton.isEnabled = false

        confirmPanel = view.findViewById(R.id.back3)
        run {
            val p = confirmPanel.layoutParams as? RelativeLayout.LayoutParams
            if (p != null) {
                p.width = (p.width * ConfigManager.DefaultValues.value).toInt()
                p.height = (p.height * ConfigManager.DefaultValues.value).toInt()
            }
        }
        confirmPanel.isEnabled = true
        confirmPanel.setOnClickListener(TradeClickListener(4, this))

        indicatorView = view.findViewById(R.id.back4)

        run {
            val tv = view.findViewById(R.id.textView6) as TextView
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.textSize * ConfigManager.DefaultValues.value)
            val p = tv.layoutParams as? RelativeLayout.LayoutParams
            if (p != null) {
                p.topMargin = (p.topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        rateText = view.findViewById(R.id.tvRate) as TextView
        rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rateText.textSize * ConfigManager.DefaultValues.value)

        percentText = view.findViewById(R.id.tvPer) as TextView
        percentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, percentText.textSize * ConfigManager.DefaultValues.value)

        // Hidden until showPrediction replaces the go button with it.
        confirmPanel.visibility = View.GONE
    }

    /**
     * 「決済する」のメッセージを表示することで、価格確定に入るのを促す
     * @param price 表示する価格
     */
    fun showPrediction(price: Float) {
        // The text depends on riseButton.isSelected, not on `type`, so when neither button is
        // selected the FALL message is shown; %.2f turns 1.234 into "1.23".
        goButton.visibility = View.GONE
        confirmPanel.visibility = View.VISIBLE
        messageText.text = if (riseButton.isSelected) {
            String.format(
                "現在は『%.2f』の時、『RISE(上がる』と予想しています。\n" +
                        "『決済する』ボタンで利益(または損失)を確定します。", price
            )
        } else {
            String.format(
                "現在は『%.2f』の時、『FALL(下がる)』と予想しています。\n" +
                        "『決済する』ボタンで利益(または損失)を確定します。", price)
        }
    }

    /**
     * diff は -1, 0, 1 で値動きの向きを表す。FALL のときは符号を反転して表示する
     */
    fun updateResult(diff :Int,  rate :Float,  per : Float) {
        // A diff outside -1, 0 and 1 leaves the indicator as it was, but the texts are still
        // updated.
        if (type == FxChartFragment.Direction.Rise) {

            if (diff == 0) {
                indicatorView.setBackgroundResource(R.drawable.circle_normal)
            } else if (diff == -1) {
                indicatorView.setBackgroundResource(R.drawable.circle_fall)
            } else if (diff == 1) {
                indicatorView.setBackgroundResource(R.drawable.circle_rise)
            }

            // %3.2f sets a minimum width of three, so 0.5 prints as "0.50"; %% prints a literal
            // percent sign, giving "(1.23%)" for 1.234.
            rateText.text = String.format("%3.2f", rate)
            percentText.text = String.format("(%3.2f%%)", per)

        } else if (type == FxChartFragment.Direction.Fall) {

            if (diff == 0) {
                indicatorView.setBackgroundResource(R.drawable.circle_normal)
            } else if (diff == -1) {
                // For Fall, a drop (-1) is shown as a gain; rate 0.12 and per 0.5 display as
                // "-0.12" and "(-0.50%)".
                indicatorView.setBackgroundResource(R.drawable.circle_rise)
            } else if (diff == 1) {
                indicatorView.setBackgroundResource(R.drawable.circle_fall)
            }

            rateText.text = String.format("%3.2f", -rate)
            percentText.text = String.format("(%3.2f%%)", -per)
        }
    }

    /**
     * The owner is kept as Any and cast to ChartTradeView on each click, so a listener built with
     * any other owner throws ClassCastException when clicked.
     */
    class TradeClickListener(index: Int, any: Any) : OnClickListener {

        private val index = index
        private val owner = any

        override fun onClick(eventView: View?) {

            when (index) {

                0 -> {
                    val owner = owner as ChartTradeView
                    owner.performClick()
                }

                1 -> {
                    if (eventView is Button) {
                        // Only the first click on an unselected button changes the selection and
                        // enables go; a repeated click keeps it selected but still sets `type`
                        // below.
                        if (!eventView.isSelected) {
                            eventView.isSelected = true
                            val owner = owner as ChartTradeView
                            owner.fallButton.isSelected = false
                            owner.goButton.isEnabled = true
                        }

                        val owner = owner as ChartTradeView
                        owner.type = FxChartFragment.Direction.Rise
                    }
                }

                2 -> {

                    if (eventView is Button) {
                        if (!eventView.isSelected) {
                            eventView.isSelected = true
                            val owner = owner as ChartTradeView
                            owner.riseButton.isSelected = false
                            owner.goButton.isEnabled = true
                        }

                        val owner = owner as ChartTradeView
                        owner.type = FxChartFragment.Direction.Fall
                    }
                }

                3 -> {
                    val owner = owner as ChartTradeView
                    // The step advances only from back or start*; when `action` is already next it
                    // stays next, and performClick still runs.
                    if (owner.action == ButtonAction.back) {
                        if (owner.type == FxChartFragment.Direction.Rise) {
                            owner.action = ButtonAction.startRise
                        } else if (owner.type == FxChartFragment.Direction.Fall) {
                            owner.action = ButtonAction.startFall
                        }
                    } else if (owner.action == ButtonAction.startRise ||
                        owner.action == ButtonAction.startFall
                    ) {
                        owner.action = ButtonAction.next
                    }

                    owner.performClick()
                }

                4 -> {
                    val owner = owner as ChartTradeView
                    // The confirm panel skips the start step and goes straight to next.
                    owner.action = ButtonAction.next
                    owner.performClick()
                }

                else -> {
                    // initView creates listeners only with indexes 0 to 4, so this branch is
                    // reached only by a listener built elsewhere.
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * A single stateless object, shared by every ChartTradeView, whose only use is to make the
     * mask take clicks.
     */
    object NoOpClickListener : OnClickListener {
        override fun onClick(v: View?) {
            /* intentionally do nothing. */
        }
    }
}
