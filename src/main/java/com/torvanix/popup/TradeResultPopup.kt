/*
 * Shows the outcome of a trade as a popup. newInstance packs a result code and a profit-or-loss
 * amount into the fragment arguments, onCreate reads them back, and onViewCreated picks the header
 * text, color and character image from the code. Views are looked up through a per-instance id
 * cache that onDestroyView empties, so a recreated view is not served references from the old
 * layout. The close button dismisses the popup and then runs the dismiss callback.
 */
package com.torvanix.popup

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.account.ResourceIds
import app.account.format.AmountFormatter
import com.google.android.gms.analytics.HitBuilders
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import java.util.HashMap

class TradeResultPopup : AppBasePopup() {
    /**
     * Result code: 1 shows a profit, -1 a loss, and any other value a draw; the -2 default only
     * survives when no arguments were set, which falls into the draw branch.
     */
    internal var resultType:Int = -2
    internal var profitLoss:Float =0.0f
    /**
     * Id-to-view map, created on the first findCachedView call and emptied when the view is
     * destroyed.
     */
    private var cachedViews:HashMap<Int,View>?=null

    override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View?{
        return inflater.inflate(R.layout.popup_trade_result,container,false)
    }
    override fun onStart(){
        super.onStart()
        activity?.let{
            // "&cd" is the screen name field of the tracker
            val tracker=(it.application as AnalyticsApplication).getTracker()
            tracker.set("&cd","デモトレード")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }

    }

    override fun onViewCreated(view:View,savedInstanceState:Bundle?){
        super.onViewCreated(view,savedInstanceState)
        (findCachedView(ResourceIds.btnClose) as Button).setOnClickListener (object:View.OnClickListener{
            override fun onClick(v: View?){
                dismiss()
                // Dismisses first, then invokes the callback from getDismissCallback only if one
                // is set.
                getDismissCallback()?.invoke()
            }

        })
        val color:Int
        val imageRes:Int
        // Example: newInstance(1, 1500f) formats 1500 through AmountFormatter into the profit
        // string with the win color and image; newInstance(0, 1500f) shows the draw text and never
        // uses the amount.
        if (resultType == 1) {
            (findCachedView(ResourceIds.tvHeader) as TextView).setText( getString(R.string.aNYenProfit, *arrayOf<Any>(AmountFormatter.Companion.formatAmount(profitLoss))))
            color = ResourcesCompat.getColor(resources, R.color.colorWin, context!!.theme)
            imageRes = R.drawable.chart_lp_chara_win
        } else if (resultType == -1) {
            (findCachedView(ResourceIds.tvHeader) as TextView).setText(getString(R.string.aNYenLoss, *arrayOf<Any>(AmountFormatter.Companion.formatAmount(profitLoss))))
            color = ResourcesCompat.getColor(resources, R.color.colorLose, context!!.theme)
            (findCachedView(ResourceIds.tvHeader) as TextView).setTextColor(color)
            imageRes = R.drawable.chart_lp_chara_lose
        } else {
            (findCachedView(ResourceIds.tvHeader) as TextView).setText(getString(R.string.draw))
            color = ResourcesCompat.getColor(resources, R.color.colorNormal, context!!.theme)
            imageRes = R.drawable.chart_lp_chara_even
        }
        (findCachedView(ResourceIds.ivImage) as AppCompatImageView).setImageResource(imageRes)
        (findCachedView(ResourceIds.tvHeader) as TextView).setTextColor(color)
    }
   override fun clearViewCache(){
    cachedViews?.clear()
    }

    override fun onDestroyView(){
        super.onDestroyView()
        // Emptying the cache once the view is gone keeps the next onViewCreated from reusing views
        // of the destroyed layout.
        clearViewCache()

    }

    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
          arguments?.let{
              // Missing keys read as 0 and 0f, so a bundle without the result code shows the draw.
              resultType=it.getInt(ARG_RESULT_TYPE)
              profitLoss=it.getFloat(ARG_PROFIT_LOSS)
          }
    }
    /**
     * Lazily creates the cache and stores each looked-up view by id. A null lookup is stored as
     * null, so the next call looks it up again. When the view is null it returns null and caches
     * nothing.
     */
    fun findCachedView(i:Int):View?{
        if(cachedViews==null){ cachedViews=HashMap()}
        var v=cachedViews?.get(i)
        if(v==null){
            val view=this.view?:return null
            v=view.findViewById(i)
            cachedViews?.put(i,v)
        }
        return v
    }
    companion object{
        private val ARG_RESULT_TYPE="ARG_RESULT_TYPE"
        private val ARG_PROFIT_LOSS="ARG_PROFIT_LOSS"

        /**
         * Passing the values through the arguments bundle lets them survive fragment recreation,
         * where onCreate reads them again.
         */
        fun newInstance(resultType:Int,profitLoss:Float):TradeResultPopup{
            val fragment=TradeResultPopup()
            val args=Bundle()
            args.putInt(ARG_RESULT_TYPE,resultType)
            args.putFloat(ARG_PROFIT_LOSS,profitLoss)
            fragment.arguments=args
            return fragment
        }
    }
}
