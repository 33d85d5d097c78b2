/*
 * Darkens a touched ImageView with a semi-transparent black color filter on press and removes it
 * on release or cancel; returning false leaves the touch unconsumed so the view's own click
 * handling still runs.
 */
package app.account

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

class PressTintListener : View.OnTouchListener{
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val action=event!!.action
        when(action){
            MotionEvent.ACTION_DOWN->{
                (view as ImageView).setColorFilter(Color.argb(100,0,0,0))
            }
            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL->{
                (view as ImageView).setColorFilter(null)
            }
        }
        return false
    }
}
