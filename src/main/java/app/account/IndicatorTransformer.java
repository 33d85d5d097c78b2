/*
 * Animates a three-dot page indicator drawn inside each ViewPager page. While a page slides, its
 * indicator layout is shifted against the slide so it seems fixed on screen. The dots are scaled
 * between 1 and 2, so the enlarged dot passes from the current page's dot to the next one. Each
 * page's tag must hold its index 0, 1 or 2, and its view must contain the indicator layout and all
 * three dot views.
 */
package app.account;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.torvanix.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * PageIndicatorTransformer
 */
public final class IndicatorTransformer implements ViewPager.PageTransformer {

	public void transformPage(View view, float position) {
        if (view != null) {

			int pageWidth = view.getWidth();
            // Pages fully off the left edge, or beyond 1 off the right edge, keep their last
            // transform.
            if (position <= -1) {
                // 画面の左外にあるページは変化させない
			} else if (-1 < position && position < 0) {

				// インジケーターをページの移動と逆にずらして画面上に留める
				LinearLayout layout_indicator = view.findViewById(R.id.layout_indicator_transformer);
                // Example: with a width of 1000 at position -0.3, the translation is 300, which
                // cancels the page's 300-pixel shift to the left.
                layout_indicator.setTranslationX(-pageWidth * position);

                View indicatorImage1 = view.findViewById(R.id.view_indicator_1);
                View indicatorImage2 = view.findViewById(R.id.view_indicator_2);
                View indicatorImage3 = view.findViewById(R.id.view_indicator_3);

                // タグのページ番号に応じてインジケーターの拡大率を変える
                if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(0))) {
                    // As page 0 leaves, position runs from 0 to -1, so dot 1 shrinks from 2 to 1
                    // while dot 2 grows from 1 to 2; at -0.5 both dots are 1.5.
                    indicatorImage1.setScaleX(2 + position);
                    indicatorImage1.setScaleY(2 + position);
                    indicatorImage2.setScaleX(1 - position);
                    indicatorImage2.setScaleY(1 - position);
                } else if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(1))) {
                    indicatorImage2.setScaleX(2 + position);
                    indicatorImage2.setScaleY(2 + position);
                    indicatorImage3.setScaleX(1 - position);
                    indicatorImage3.setScaleY(1 - position);
                } else if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(2))) {
                    indicatorImage3.setScaleX(2 + position);
                    indicatorImage3.setScaleY(2 + position);
                }

            } else if (0 <= position && position <= 1) {

				LinearLayout layout_indicator = view.findViewById(R.id.layout_indicator_transformer);
                layout_indicator.setTranslationX(-pageWidth * position);

                View indicatorImage1 = view.findViewById(R.id.view_indicator_1);
                View indicatorImage2 = view.findViewById(R.id.view_indicator_2);
                View indicatorImage3 = view.findViewById(R.id.view_indicator_3);

                if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(0))) {
                    // Position 1 means the page is just entering from the right and 0 means it is
                    // centred. For tag 1 this takes dot 1 from 2 down to 1 and dot 2 from 1 up to
                    // 2.
                    indicatorImage1.setScaleX(2 - position);
                    indicatorImage1.setScaleY(2 - position);
                } else if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(1))) {
                    indicatorImage1.setScaleX(1 + position);
                    indicatorImage1.setScaleY(1 + position);
                    indicatorImage2.setScaleX(2 - position);
                    indicatorImage2.setScaleY(2 - position);
                } else if (Intrinsics.areEqual(view.getTag(), Integer.valueOf(2))) {
                    indicatorImage2.setScaleX(1 + position);
                    indicatorImage2.setScaleY(1 + position);
                    indicatorImage3.setScaleX(2 - position);
                    indicatorImage3.setScaleY(2 - position);
                }
            }
        } else {
			Intrinsics.checkNotNullParameter(view, "page");
			throw null;
		}
	}
}
