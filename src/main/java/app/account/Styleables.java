package app.account;

import com.torvanix.R;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class Styleables {

    /**
     * Index 0 is the level attribute (0 beginner, 1 medium, 2 difficult, 3 professional).
     */
    public static final int[] BalloonLevelView = R.styleable.BalloonLevelView;
}
