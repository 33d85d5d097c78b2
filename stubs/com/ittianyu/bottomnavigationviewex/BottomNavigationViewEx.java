// Stand-in for ittianyu's BottomNavigationViewEx (not served by any registry), on the real design
// BottomNavigationView. It keeps the library's extras that MainActivity calls, under their short
// names a (enableAnimation), c (enableShiftingMode), b (enableItemShiftingMode), and the current
// item by index.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.transition.TransitionSet;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class BottomNavigationViewEx extends BottomNavigationView {
    // Duration of the menu view's selection transition when animation is on
    private static final long ANIMATION_DURATION_MS = 115L;
    // The design library's LabelVisibilityMode values: labels shift with the selection, or all show
    private static final int LABEL_VISIBILITY_AUTO = -1;
    private static final int LABEL_VISIBILITY_LABELED = 1;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // enableAnimation: the menu view's selection transition runs, or ends at once
    public void a(boolean enable) {
        try {
            Field set = BottomNavigationMenuView.class.getDeclaredField("set");
            set.setAccessible(true);
            ((TransitionSet) set.get(getChildAt(0))).setDuration(enable ? ANIMATION_DURATION_MS : 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // enableShiftingMode: off, every item keeps its label and its width
    public void c(boolean enable) {
        setLabelVisibilityMode(enable ? LABEL_VISIBILITY_AUTO : LABEL_VISIBILITY_LABELED);
    }

    // enableItemShiftingMode: off, the items don't move sideways on selection
    public void b(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    // Selects the item at index as a tap would, so the selection listener runs
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    // Index of the selected item, -1 when none is
    public int getCurrentItem() {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).getItemId() == getSelectedItemId()) {
                return i;
            }
        }
        return -1;
    }
}
