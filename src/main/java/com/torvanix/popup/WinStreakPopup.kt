/*
 * Shows a win-streak popup whose header image, text and color depend on the streak count passed
 * through newInstance and read back in onCreate. A streak of exactly 3 gets the three-streak art
 * and orange text; every other value gets the five-streak art and the loss color. A sponsor button
 * runs an action supplied through showWithSponsorAction, while the close button only dismisses.
 * View lookups go through an id cache that is emptied when the view is destroyed.
 */
package com.torvanix.popup

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.account.ResourceIds
import com.google.android.gms.analytics.HitBuilders
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import java.util.HashMap

class WinStreakPopup : AppBasePopup(){
    private var streakCount:Int = 0
    /**
     * Assigned only by showWithSponsorAction; while it is null the sponsor button's click does
     * nothing.
     */
    var sponsorClickAction:(() -> Unit)?=null
        private set
    private var cachedViews: HashMap<Int,View>? = null

    override fun onCreateView(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View?{
        return inflater.inflate(R.layout.popup_win_streak_3,container,false)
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
        (findCachedView(ResourceIds.btnSponsor) as Button?)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View){
                 sponsorClickAction?.invoke()
            }
        })
        (findCachedView(ResourceIds.btnClose) as Button).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View){
                dismiss()
            }
        })
        // Example: newInstance(4) and newInstance(5) both show the five-streak image and the text
        // formatted with 5; only exactly 3 uses the three-streak variants.
        if (streakCount == 3) {
            (findCachedView(ResourceIds.ivImageHeader) as AppCompatImageView?)?.setImageDrawable(AppCompatResources.getDrawable(context!!, R.drawable.ic_win_streak_3))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setText(getString(R.string.win_streak, *arrayOf<Any>(Integer.valueOf(3))))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setTextColor(ContextCompat.getColor(context!!, R.color.orange))
        } else {
            (findCachedView(ResourceIds.ivImageHeader) as AppCompatImageView?)?.setImageDrawable(AppCompatResources.getDrawable(context!!, R.drawable.ic_win_streak_5))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setText(getString(R.string.win_streak, *arrayOf<Any>(5)))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setTextColor(ContextCompat.getColor(context!!,  R.color.colorLose))
        }

    }
    /**
     * The action is stored before show so it is already in place when the sponsor button can first
     * be clicked; any exception from show is printed instead of reaching the caller.
     */
    fun showWithSponsorAction(manager:FragmentManager?,tag:String?,action:() ->Unit){
        try{
            sponsorClickAction=action
            super.show(manager,tag)
        }catch(e:Exception){
            e.printStackTrace()
        }

    }
    override fun clearViewCache(){
        cachedViews?.clear()
    }
    override fun onDestroyView(){
        super.onDestroyView()
        // Clears the id cache so views from the destroyed layout are not returned after the view
        // is recreated.
        clearViewCache()
    }
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle defaults to 3, but a bundle lacking the key yields 0, which
        // takes the five-streak branch.
        streakCount=arguments?.getInt(ARG_STREAK_COUNT)?:3
    }

    /**
     * Creates the map on demand, stores each lookup by id, and returns null without caching
     * anything when the fragment has no view.
     */
    fun findCachedView(i:Int):View?{
        if(cachedViews==null){cachedViews=HashMap()
        }
        var v=cachedViews?.get(i)
        if(v==null){
            val view=this.view?:return null
            v=view.findViewById(i)
            cachedViews?.put(i,v)
        }
        return v
    }
    companion object{
        private val ARG_STREAK_COUNT="ARG_STREAK_COUNT"

        /**
         * Storing the count in the arguments bundle lets it survive fragment recreation, where
         * onCreate reads it again.
         */
        fun newInstance(streakCount:Int):WinStreakPopup{
            val fragment=WinStreakPopup()
            val args=Bundle()
            args.putInt(ARG_STREAK_COUNT,streakCount)
            fragment.arguments=args
            return fragment
        }
    }
}
