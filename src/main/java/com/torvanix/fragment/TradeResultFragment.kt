/*
 * Shows the outcome of a trade. newInstance stores an outcome code and a profit amount in the
 * arguments Bundle, and onCreate copies them into fields. onCreateView then scales the texts,
 * image and buttons by the ConfigManager.DefaultValues factor and picks the text, color, image and
 * button styling by outcome. Clicks are handled by ResultButtonListener, which reaches the host
 * activity through the TradeActionListener stored in onAttach and cleared in onDetach. onResume
 * sends a Google Analytics screen view each time the fragment resumes.
 */
package com.torvanix.fragment

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.account.ConfigManager
import app.account.PressTintListener
import app.account.ScreenName
import app.account.format.AmountFormatter
import app.guide.ui.TradeActionListener
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

/**
 * 結果表示
 */
class TradeResultFragment : Fragment() {

    /**
     * パラメータ：取引結果
     */
    private var outcome = -2

    /**
     * パラメータ：損益
     */
    private var profit = 0f
    /**
     * Set only in onAttach, which rejects any host that is not a TradeActionListener, and nulled
     * in onDetach. Button clicks arriving after detach therefore do nothing.
     */
    private var listener: TradeActionListener? = null
    private var viewCache: HashMap<*, *>? = null

    /**
     * This function clears this screen's view cache
     */
    fun clearViewCache() {
        // Does nothing while the cache is null.
        viewCache?.clear()
    }

    /**
     * This function clears this screen's view cache when it is no longer needed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * 画面破棄時に処理を実行
     */
    override fun onDetach() {
        super.onDetach()
        // Releases the reference to the host activity, which turns later button clicks into
        // no-ops.
        listener = null
    }

    /**
     * View生成時の処理を実行
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With attachToRoot false, the container supplies layout params while the fragment manager
        // adds the view itself.
        val view = inflater.inflate(R.layout.fragment_trade_result, container, false)

        // Set up the back button
        val ivBack = view.findViewById<ImageView>(R.id.ivBack)
        ivBack.isEnabled = true
        // Index 0 selects the back branch of ResultButtonListener.
        ivBack.setOnClickListener(ResultButtonListener(0, this))
        ivBack.setOnTouchListener(PressTintListener())

        // Adjust header 1 text size and margin
        val tvHeader1 = view.findViewById<TextView>(R.id.tvHeader1)
        // textSize is in pixels and is written back as COMPLEX_UNIT_PX, so the factor applies
        // once. With a factor of 1.25, a 32 px header becomes 40 px.
        tvHeader1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHeader1.textSize * ConfigManager.DefaultValues.value)
        // Only the top margin is scaled for the text views inside a RelativeLayout; their width
        // and height stay as laid out.
        if (tvHeader1.layoutParams is RelativeLayout.LayoutParams) {
            (tvHeader1.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust header 2 text size and margin
        val tvHeader2 = view.findViewById<TextView>(R.id.tvHeader2)
        tvHeader2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHeader2.textSize * ConfigManager.DefaultValues.value)
        if (tvHeader2.layoutParams is RelativeLayout.LayoutParams) {
            (tvHeader2.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust text 1 text size and margin
        val tvText1 = view.findViewById<TextView>(R.id.tvText1)
        tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvText1.textSize * ConfigManager.DefaultValues.value)
        if (tvText1.layoutParams is RelativeLayout.LayoutParams) {
            (tvText1.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust text 2 text size and margin
        val tvText2 = view.findViewById<TextView>(R.id.tvText2)
        tvText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvText2.textSize * ConfigManager.DefaultValues.value)
        if (tvText2.layoutParams is RelativeLayout.LayoutParams) {
            (tvText2.layoutParams as RelativeLayout.LayoutParams).apply {
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust image size and margins
        val ivImage = view.findViewById<ImageView>(R.id.ivImage)
        if (ivImage.layoutParams is RelativeLayout.LayoutParams) {
            (ivImage.layoutParams as RelativeLayout.LayoutParams).apply {
                // Only the image's height and top margin scale, for example 400 px × 0.75 gives
                // 300 px. The width stays as the layout gives it.
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Define the function to be executed upon the user clicking the first button
        val button1 = view.findViewById<Button>(R.id.button1)
        if (button1.layoutParams is RelativeLayout.LayoutParams) {
            (button1.layoutParams as RelativeLayout.LayoutParams).apply {
                // For both buttons, width and top margin scale while height and text size stay as
                // laid out.
                width = (width * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }
        // Index 1 opens the web screen through the listener.
        button1.setOnClickListener(ResultButtonListener(1, this))

        // Define the function to be executed upon the user clicking the second button
        val button2 = view.findViewById<Button>(R.id.button2)
        if (button2.layoutParams is RelativeLayout.LayoutParams) {
            (button2.layoutParams as RelativeLayout.LayoutParams).apply {
                width = (width * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }
        // Index 2 goes back, with the same effect as the back image.
        button2.setOnClickListener(ResultButtonListener(2, this))

        // Assigned in each branch before it is used there.
        var color: Int
        // -1 is a loss, 0 a draw and 1 a win. Any other value matches no branch, including the
        // default -2 used when no arguments were given. In that case the texts, colors and image
        // keep the layout's values.
        when (outcome) {
            -1 -> {
                // 負けた場合
                tvHeader1.text = "残念"
                // The formatted profit fills the placeholder of the loss string resource.
                tvHeader2.text = getString(R.string.aNYenLoss,

                        AmountFormatter.formatAmount(profit))
                // From API 23 (M) the themed getColor overload is used; older versions fall back
                // to the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = resources.getColor(R.color.colorLose, context!!.theme)
                } else {
                    color = resources.getColor(R.color.colorLose)
                }
                tvHeader1.setTextColor(color)
                tvHeader2.setTextColor(color)
                tvText1.setTextColor(color)
                tvText2.setTextColor(color)
                ivImage.setImageResource(R.drawable.chart_lp_chara_lose)
                button1.setBackgroundColor(color)
                // All three outcomes follow one pattern: button1 is filled with the outcome color,
                // and button2 gets an outline drawable with its text in that color.
                button2.setBackgroundResource(R.drawable.btn_border3)
                button2.setTextColor(color)
            }

            0 -> {
                // あいこ
                tvHeader1.text = "惜しい"
                // The draw case ignores profit and shows a fixed message.
                tvHeader2.text = "損益がでませんでした。"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = resources.getColor(R.color.colorNormal, context!!.theme)
                } else {
                    color = resources.getColor(R.color.colorNormal)
                }
                tvHeader1.setTextColor(color)
                tvHeader2.setTextColor(color)
                tvText1.setTextColor(color)
                tvText2.setTextColor(color)
                ivImage.setImageResource(R.drawable.chart_lp_chara_even)
                button1.setBackgroundColor(color)
                button2.setBackgroundResource(R.drawable.btn_border1)
                button2.setTextColor(color)
            }

            1 -> {
                // 勝った場合
                tvHeader1.text = "おめでとうございます"
                tvHeader2.text = getString(R.string.aNYenProfit,

                        AmountFormatter.formatAmount(profit))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    color = resources.getColor(R.color.colorWin, context!!.theme)
                } else {
                    color = resources.getColor(R.color.colorWin)
                }
                tvHeader1.setTextColor(color)
                tvHeader2.setTextColor(color)
                tvText1.setTextColor(color)
                tvText2.setTextColor(color)
                ivImage.setImageResource(R.drawable.chart_lp_chara_win)
                button1.setBackgroundColor(color)
                button2.setBackgroundResource(R.drawable.btn_border2)
                button2.setTextColor(color)
            }
        }
        return view
    }

    /**
     * 再開時の処理を実行
     */
    override fun onResume() {
        super.onResume()

        //GoogleAnalytics送信
        if (activity != null) {
            // The cast below throws ClassCastException if the application class is not
            // AnalyticsApplication.
            val application = activity!!.application

            // 1. Get tracker.
            val t: Tracker = (application as AnalyticsApplication).tracker

            // "&cd" is the screen-name parameter. Because it is set on the tracker, it stays there
            // and accompanies this hit and later ones.
            t.set("&cd", "デモトレード")
            t.send(
                    HitBuilders.ScreenViewBuilder()
                            .build()
            )
        }
    }

    /**
     * アタッチ時の処理を実行
     * @param context コンテキスト
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement TradeActionListener fails at once with
        // RuntimeException, so listener is non-null after a successful attach.
        if (context is TradeActionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * 生成時の処理を実行
     * @param savedInstanceState 状態
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep -2 and 0f. Arguments missing these keys give getInt 0
        // and getFloat 0f, which selects the draw case.
        if (arguments != null) {
            outcome = arguments!!.getInt("param1")
            profit = arguments!!.getFloat("param2")
        }
    }

    /**
     * ボタンクリック時リスナー
     */
    class ResultButtonListener(private val index: Int, private val owner: Any?) : View.OnClickListener {

        /**
         * クリック時の処理を実行
         * @param view クリック対象
         */
        override fun onClick(view: View) {
            // owner is cast to TradeResultFragment in each branch, and an index outside 0..2
            // throws NullPointerException.
            when (index) {
                0 -> {
                    // 戻る
                    (owner as TradeResultFragment).listener?.onActionSelected(ScreenName.Back)
                }
                1 -> {
                    // Web画面を表示
                    if ((owner as TradeResultFragment).listener != null) {
                        // This branch passes ScreenName.Web2, an empty second argument and this
                        // address to onActionDetailed.
                        val URL = "https://www.tcs-asp.net/alink?AC=AFFILIATE_ID&LC=NJT2&SQ=1&isq=300"
                        StringBuilder().append("URL").append(URL).toString()
                        (owner as TradeResultFragment).listener!!.onActionDetailed(
                            ScreenName.Web2, "", URL)
                    }
                }
                // Same effect as index 0; both do nothing without a listener.
                2 -> {
                    // 戻る
                    if ((owner as TradeResultFragment).listener != null) {
                        (owner as TradeResultFragment).listener!!.onActionSelected(
                            ScreenName.Back)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * For example, newInstance(1, 1500f) stores param1 = 1 and param2 = 1500f. onCreate reads them
     * back, and onCreateView shows the win texts with the amount 1500 formatted.
     */
    companion object Factory {
        /**
         * ファクトリメソッド：画面生成
         * @param param1 パラメータ：結果
         * @param param2 パラメータ：損益
         * @return TradeResultFragment 画面インスタンス
         */
        fun newInstance(param1: Int, param2: Float): TradeResultFragment {
            // The fragment is built with the no-argument constructor and an arguments Bundle,
            // because the framework recreates fragments through that constructor and restores
            // their arguments.
            val fragment = TradeResultFragment()
            val args = Bundle()
            args.putInt("param1", param1)
            args.putFloat("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
