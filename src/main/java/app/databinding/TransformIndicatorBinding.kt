/*
 * Binds one IntroSlide to an intro page layout: the views come from a 13-slot array filled by
 * ViewDataBinding.mapBindings, and the slide's texts, images and position are copied into them.
 * bind and invalidateAll set dirty bits under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits and applies the slide. A single ClickHandler,
 * created once and reused, holds the current slide so that button clicks reach the slide's
 * transform along with the page position.
 */
package app.databinding

import android.databinding.DataBindingComponent
import android.databinding.ViewDataBinding
import android.databinding.adapters.TextViewBindingAdapter
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvanix.R

/**
 * Slots 1 to 12 of the mapped array go to the superclass views in its parameter order; slot 0 is
 * the root layout, kept here as mboundView0.
 */
open class TransformIndicatorBinding private constructor(c: DataBindingComponent?, root: View, bindings: Array<Any?>) :
    IntroSlideBinding(c, root, 0
        , bindings[2] as Button?
        , bindings[1] as ImageView?
        , bindings[12] as ImageView?
        , bindings[3] as ImageView?
        , bindings[8] as LinearLayout?
        , bindings[4] as TextView?
        , bindings[5] as TextView?
        , bindings[6] as TextView?
        , bindings[7] as View?
        , bindings[9] as View?
        , bindings[10] as View?
        , bindings[11] as View?
    ) {

    /**
     * Created on the first executeBindings that has a slide, then reused, so the button keeps one
     * listener whose value is swapped for each slide.
     */
    @JvmField
    var mSlideTransformAndroidViewViewOnClickListener: ClickHandler? = null

    // dirty flag
    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val mboundView0: RelativeLayout

    constructor(c: DataBindingComponent?, root: View) : this(c, root, bindings(c, root))

    /**
     * Tags set in the layout are cleared before binding, setRootTag attaches this binding to the
     * root view, and invalidateAll queues the first bind.
     */
    init {
        button.tag = null
        imageFirst.tag = null
        imageThird.tag = null
        mboundView0 = bindings[0] as RelativeLayout
        mboundView0.tag = null
        header1View.tag = null
        header2View.tag = null
        textView.tag = null
        setRootTag(root)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks everything stale; overwriting any pending bits loses nothing, because
            // executeBindings treats 0x1 and 0x2 alike.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // True from the start because mDirtyFlags begins at -1 with all bits set; it becomes
            // false only once executeBindings has cleared the bits and nothing has been marked
            // since.
            if (mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    override fun bind(slide: IntroSlide?) {
        this.slide = slide
        synchronized(this) {
            // ORed in, so a pending 0x2 from invalidateAll() is kept.
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        // Id 1 is the slide variable, the same id that setVariable accepts.
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        // Bits are copied and zeroed in one locked step, so a bind that arrives while the views
        // are being updated sets a fresh bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Read once so that the whole pass uses a single slide even if bind runs at the same time.
        val currentSlide = slide
        var slidePosition = 0
        var slideText: String? = null
        var slideTransformAndroidViewViewOnClickListener: ClickHandler? = null
        var slideHeader2: String? = null
        var slideButton: String? = null
        var slideImageRes = 0
        var slideIconRes = 0
        var slideHeader1: String? = null

        if ((dirtyFlags and 0x3L) != 0L && currentSlide != null) {
            slidePosition = currentSlide.position
            slideText = currentSlide.text
            slideHeader2 = currentSlide.header2
            slideButton = currentSlide.button
            slideHeader1 = currentSlide.header1
            slideImageRes = currentSlide.imageRes
            slideIconRes = currentSlide.iconRes

            slideTransformAndroidViewViewOnClickListener = mSlideTransformAndroidViewViewOnClickListener
            if (slideTransformAndroidViewViewOnClickListener == null) {
                slideTransformAndroidViewViewOnClickListener = ClickHandler()
                mSlideTransformAndroidViewViewOnClickListener = slideTransformAndroidViewViewOnClickListener
            }
            // Setting value on the shared handler makes the already attached listener act for the
            // new slide.
            slideTransformAndroidViewViewOnClickListener.value = currentSlide
        }
        // This also runs when the slide is null, so the views get the defaults above: null texts,
        // image resource 0, position 0 and no click listener.
        if ((dirtyFlags and 0x3L) != 0L) {
            button.setOnClickListener(slideTransformAndroidViewViewOnClickListener)
            // onClick reads this tag, so for slide position 3 a click calls
            // onFragmentInteraction(3).
            button.tag = slidePosition
            // IndicatorTransformer reads the page root's tag as the page number.
            mboundView0.tag = slidePosition
            TextViewBindingAdapter.setText(button, slideButton)
            imageFirst.setImageResource(slideImageRes)
            imageThird.setImageResource(slideIconRes)
            TextViewBindingAdapter.setText(header1View, slideHeader1)
            TextViewBindingAdapter.setText(header2View, slideHeader2)
            TextViewBindingAdapter.setText(textView, slideText)
        }
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 1) {
            return false
        }
        bind(value as IntroSlide?)
        return true
    }

    /**
     * No observable fields are tracked, so a field change never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    // Passes the clicked view's position tag on to the slide's listener
    open class ClickHandler : View.OnClickListener {
        @JvmField
        var value: IntroSlide? = null

        override fun onClick(view: View) {
            val slide = value
            // A click from a view without a tag, or on a slide with no transform, does nothing.
            if (slide!!.transform != null && view.tag != null) {
                val transform = slide.transform!!
                transform.onFragmentInteraction(view.tag as Int)
            }
        }
    }

    companion object {
        @JvmField
        val VIEW_ID_INDEXES = SparseIntArray()

        init {
            // Assigns slots 7 to 12 of the mapped array to six layout ids, which the constructor
            // then reads by index.
            VIEW_ID_INDEXES.put(R.id.view5, 7)
            VIEW_ID_INDEXES.put(R.id.layout_indicator_transformer, 8)
            VIEW_ID_INDEXES.put(R.id.view_indicator_1, 9)
            VIEW_ID_INDEXES.put(R.id.view_indicator_2, 10)
            VIEW_ID_INDEXES.put(R.id.view_indicator_3, 11)
            VIEW_ID_INDEXES.put(R.id.imageView11, 12)
        }

        private fun bindings(c: DataBindingComponent?, v: View): Array<Any?> {
            // Thirteen slots cover index 0 through the highest index used, 12.
            return ViewDataBinding.mapBindings(c, v, 13, null, VIEW_ID_INDEXES)
        }
    }
}
