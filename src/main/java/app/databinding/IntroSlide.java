package app.databinding;

import com.torvanix.TransformFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * Intro Slide class that holds data about single slide.
 *
 * @param imageRes   Drawable resource for image.
 * @param header1    First header text.
 * @param header2    Second header text.
 * @param text       Text below header.
 * @param iconRes    Drawable resource for icon.
 * @param button     Text on button.
 * @param position   Position in view pager.
 */
public final class IntroSlide {

    public final int imageRes;

    public final String header1;

    public final String header2;

    public final String text;

    public final int iconRes;

    public final String button;

    public final int position;

    /**
     * Not set by the constructor, so null until assigned.
     */
    public TransformFragment.OnFragmentInteractionListener transform;

    public IntroSlide(int imageRes,
                      String header1,
                      String header2,
                      String text,
                      int iconRes,
                      String button,
                      int position) {
        // The four strings are checked in order, so the first null among them is the one reported.
        if (header1 == null) {
            Intrinsics.checkNotNullParameter(header1, "header1");
            throw null;
        }
        if (header2 == null) {
            Intrinsics.checkNotNullParameter(header2, "header2");
            throw null;
        }
        if (text == null) {
            Intrinsics.checkNotNullParameter(text, "text");
            throw null;
        }
        if (button == null) {
            Intrinsics.checkNotNullParameter(button, "button");
            throw null;
        }

        // Fields are assigned only after every check passes; the int arguments are stored without
        // range checks.
        this.imageRes = imageRes;
        this.header1 = header1;
        this.header2 = header2;
        this.text = text;
        this.iconRes = iconRes;
        this.button = button;
        this.position = position;
    }
}
