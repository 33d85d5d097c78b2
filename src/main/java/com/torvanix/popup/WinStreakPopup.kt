package com.torvanix.popup

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.account.ResourceIds
import com.torvanix.AnalyticsApplication
import com.torvanix.R
import e.i.b.b.e.f_2
import java.util.HashMap

class WinStreakPopup : AppBasePopup(){
    /**
     * 3 shows the three-win art; any other value shows the five-win art and text.
     */
    private var streakCount:Int = 0
    /**
     * Set only through showWithSponsorAction and not kept in arguments, so a recreated popup has
     * no action.
     */
    var sponsorClickAction:kotlin.jvm.functions.Function0<kotlin.Unit>?=null
        private set
    private var viewCache8: HashMap<Int,View>? = null

    override fun a(inflater:LayoutInflater,container:ViewGroup?,savedInstanceState:Bundle?):View?{
        return inflater.inflate(R.layout.popup_win_streak_3,container,false)
    }

    override fun k0(){
        super.k0()
        g()?.let{
            // "&cd" is the screen name field of the tracker
            val tracker=(it.application as AnalyticsApplication).getTracker()
            tracker.c("&cd","デモトレード")
            tracker.a(f_2().a())
        }
    }
    override fun a(view:View,savedInstanceState:Bundle?){
        super.a(view,savedInstanceState)
        (findCachedView(ResourceIds.btnSponsor) as Button?)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View){
                 // Does nothing while no action has been set.
                 sponsorClickAction?.invoke()
            }
        })
        (findCachedView(ResourceIds.btnClose) as Button).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v:View){
                y0()
            }
        })
        if (streakCount == 3) {
            (findCachedView(ResourceIds.ivImageHeader) as AppCompatImageView?)?.setImageDrawable(f.c.i.d.a.a.c(n()!!, R.drawable.ic_win_streak_3))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setText(a(R.string.win_streak, *arrayOf<Any>(Integer.valueOf(3))))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setTextColor(f.c.h.b.a.a(n()!!, R.color.orange))
        } else {
            (findCachedView(ResourceIds.ivImageHeader) as AppCompatImageView?)?.setImageDrawable(f.c.i.d.a.a.c(n()!!, R.drawable.ic_win_streak_5))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setText(a(R.string.win_streak, *arrayOf<Any>(5)))
            (findCachedView(ResourceIds.tvHeader) as TextView?)?.setTextColor(f.c.h.b.a.a(n()!!,  R.color.colorLose))
        }

    }
    fun showWithSponsorAction(manager:f.c.h.a.j_2?,tag:String?,action:() ->Unit){
        try{
            // Stored before showing so the action is in place when the popup appears. Any
            // exception from showing is printed and swallowed, and the action stays set.
            sponsorClickAction=action
            super.a(manager,tag)
        }catch(e:Exception){
            e.printStackTrace()
        }

    }
    override fun clearViewCache(){
        viewCache8?.clear()
    }
    override fun Y(){
        super.Y()
        clearViewCache()
    }
    override fun b(savedInstanceState:Bundle?) {
        super.b(savedInstanceState)
        // With no arguments this falls back to 3. A bundle lacking the key gives 0, which takes
        // the five-win branch.
        streakCount=l()?.getInt(ARG_STREAK_COUNT)?:3
    }

    fun findCachedView(i:Int):View?{
        if(viewCache8==null){viewCache8=HashMap()
        }
        var v=viewCache8?.get(i)
        if(v==null){
            val view=F()?:return null
            v=view.findViewById(i)
            viewCache8?.put(i,v)
        }
        return v
    }
    companion object{
        private val ARG_STREAK_COUNT="ARG_STREAK_COUNT"

        fun newInstance(streakCount:Int):WinStreakPopup{
            val fragment=WinStreakPopup()
            val args=Bundle()
            args.putInt(ARG_STREAK_COUNT,streakCount)
            fragment.k(args)
            return fragment
        }
    }
}
