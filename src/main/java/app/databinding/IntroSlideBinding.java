/*
 * Abstract data-binding holder for one intro slide layout. The constructor passes the binding
 * component, root view and local field count to ViewDataBinding and keeps references to the
 * slide's button, three images, three text views and four dividers. The non-final slide field can
 * hold the model shown by the layout. Concrete subclasses supply bind, which receives the
 * IntroSlide to display.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class IntroSlideBinding extends ViewDataBinding {

    public final Button button;

    public final ImageView imageFirst;

    public final ImageView imageSecond;

    public final ImageView imageThird;

    public final TextView header1View;

    public final TextView header2View;

    public final TextView textView;

    public final View dividerFirst;

    public final View dividerSecond;

    public final View dividerThird;

    public final View dividerFourth;

    public IntroSlide slide;

    public IntroSlideBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button button, ImageView imageFirst, ImageView imageSecond, ImageView imageThird
            , LinearLayout trendActionLayout, TextView header1View, TextView header2View
            , TextView textView, View dividerFirst, View dividerSecond, View dividerThird
            , View dividerFourth) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.header1View = header1View;
        this.header2View = header2View;
        this.textView = textView;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
        this.dividerFourth = dividerFourth;
    }

    /**
     * Implemented by the concrete binding class; the views stored above are the ones available to
     * receive the given slide's values.
     */
    public abstract void bind(IntroSlide actualIntroSlide);
}
