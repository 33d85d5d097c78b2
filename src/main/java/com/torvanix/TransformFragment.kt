/*
 * Shows one slide of a multi-page sequence whose texts, image ids and page index come in as
 * fragment arguments. newInstance packs them into a Bundle, onCreate reads them back, and
 * onCreateView inflates the layout, scales sizes by a configured factor, marks the current page
 * dot and binds an IntroSlide built from the arguments. onAttach must run first so the host
 * activity is stored as listener and handed to the bound slide. onDetach clears that link, and
 * onStart reports a screen view to the application's analytics tracker.
 */
package com.torvanix

import android.content.Context
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.ConfigManager
import app.databinding.IntroSlide
import app.databinding.IntroSlideBinding
import com.google.android.gms.analytics.HitBuilders
import java.util.HashMap

class TransformFragment : Fragment() {

    /**
     * Public and nullable. It stays null until onCreateView inflates the layout, so every !! use
     * below depends on that call having set it.
     */
    var binding : IntroSlideBinding? = null

    /**
     * These fields default to empty or 0 and are filled only in onCreate. A fragment made without
     * newInstance arguments binds a slide with these defaults.
     */
    private var header1 = ""
    private var header2 = ""
    private var button = ""
    private var text = ""
    private var imageId = 0
    private var iconId = 0
    /**
     * Zero-based page index. Only 0, 1 and 2 pick a highlighted dot in onCreateView.
     */
    private var number = 0

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        // Drops the bound slide's reference to the host listener, which onCreateView set, so the
        // binding no longer points at the detached activity.
        binding?.slide?.transform = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate<IntroSlideBinding>(inflater, R.layout.fragment_transform,
                container, false)
        // Scale sizes and margins by the configured factor
        if (binding!!.dividerFirst.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            // Each dimension is multiplied by the same factor from
            // ConfigManager.DefaultValues.value and truncated by toInt. For example, a factor of
            // 1.5 turns a height of 40 into 60, and 22.5 becomes 22. Views whose params are not
            // RelativeLayout.LayoutParams keep their size.
            val params = binding!!.dividerFirst.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.imageFirst.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.imageFirst.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
            params.topMargin = (params.topMargin * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.imageThird.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.imageThird.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
            params.topMargin = (params.topMargin * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.button.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.button.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
            params.topMargin = (params.topMargin * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.imageSecond.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.imageSecond.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.header1View.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.header1View.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
            params.topMargin = (params.topMargin * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.header2View.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.header2View.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
            params.topMargin = (params.topMargin * ConfigManager.DefaultValues.value).toInt()
        }
        if (binding!!.textView.layoutParams is android.widget.RelativeLayout.LayoutParams) {
            val params = binding!!.textView.layoutParams as android.widget.RelativeLayout.LayoutParams
            params.width = (params.width * ConfigManager.DefaultValues.value).toInt()
            params.height = (params.height * ConfigManager.DefaultValues.value).toInt()
        }
        (binding!!.header1View as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (binding!!.header1View as TextView).textSize * ConfigManager.DefaultValues.value)
        (binding!!.header2View as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (binding!!.header2View as TextView).textSize * ConfigManager.DefaultValues.value)
        (binding!!.textView as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (binding!!.textView as TextView).textSize * ConfigManager.DefaultValues.value)
        // Exactly one of the three dots gets the filled circle and the other two get circle_none.
        // A number outside 0..2 leaves all three with the backgrounds from the layout.
        when (number) {
            0 -> {
                binding!!.dividerSecond.setBackgroundResource(R.drawable.circle)
                binding!!.dividerThird.setBackgroundResource(R.drawable.circle_none)
                binding!!.dividerFourth.setBackgroundResource(R.drawable.circle_none)
            }
            1 -> {
                binding!!.dividerSecond.setBackgroundResource(R.drawable.circle_none)
                binding!!.dividerThird.setBackgroundResource(R.drawable.circle)
                binding!!.dividerFourth.setBackgroundResource(R.drawable.circle_none)
            }
            2 -> {
                binding!!.dividerSecond.setBackgroundResource(R.drawable.circle_none)
                binding!!.dividerThird.setBackgroundResource(R.drawable.circle_none)
                binding!!.dividerFourth.setBackgroundResource(R.drawable.circle)
            }
        }
        // The argument order passed to IntroSlide is icon, header1, header2, text, image, button,
        // number. This differs from the order newInstance takes.
        binding!!.bind(IntroSlide(iconId, header1, header2, text, imageId, button, number))
        // This must come after bind, because slide is read back from the binding and would still
        // be null before it.
        binding!!.slide?.transform = listener
        // Returns a blank View only if the binding is null.
        return binding?.root ?: View(context)
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            // The application must be an AnalyticsApplication, or this cast throws. The activity null
            // check skips tracking when it returns nothing.
            val tracker = (activity!!.application as com.torvanix.AnalyticsApplication).tracker
            // The screen name is a fixed literal. It is set on the tracker before the hit is
            // built, so this ScreenView and any later hits from the same tracker carry it.
            tracker.set("&cd", "デモトレード")
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context has to implement OnFragmentInteractionListener. Any other context
        // throws here, and a null context fails at the !! with a NullPointerException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // The keys must match the ones written in newInstance. A missing string becomes "",
            // and a missing int reads as Bundle's default of 0.
            header1 = arguments!!.getString("header1") ?: ""
            header2 = arguments!!.getString("header2") ?: ""
            button = arguments!!.getString("button") ?: ""
            iconId = arguments!!.getInt("icon")
            imageId = arguments!!.getInt("image")
            text = arguments!!.getString("text") ?: ""
            number = arguments!!.getInt("number")
        }
    }


    /**
     * Set in onAttach and cleared in onDetach. It is non-null only while the fragment is attached.
     */
    private var listener: OnFragmentInteractionListener? = null

    interface OnFragmentInteractionListener {
        /**
         * Receives a page number. No call to it appears in this class, so it is invoked, if at
         * all, through the bound slide's transform.
         */
        fun onFragmentInteraction(number: Int)
    }

    companion object {

        /**
         * The Bundle set here survives fragment recreation, which is why onCreate reads the values
         * from arguments rather than from constructor fields.
         */
        fun newInstance(icon: Int, header1: String, header2: String, text: String, image: Int, button: String, number: Int): TransformFragment {
            val fragment = TransformFragment()
            val args = Bundle()
            args.putString("header1", header1)
            args.putString("header2", header2)
            args.putString("button", button)
            args.putInt("image", image)
            args.putInt("icon", icon)
            args.putString("text", text)
            args.putInt("number", number)
            fragment.arguments = args
            return fragment
        }
    }

    private var viewCache: HashMap<*, *>? = null

    /**
     * Does nothing while viewCache is null. Otherwise it empties the map, and onDestroyView calls
     * it each time the view is torn down.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
