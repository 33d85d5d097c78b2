// Stand-in for Kenny Campagna's MultiStateView (not served by any registry): a FrameLayout that
// shows only the child of its current view state. The states are the library's ints (0 content,
// 1 error, 2 empty, 3 loading) and child i belongs to state i, so a layout lists its children in
// that order. It starts in the content state.
package com.kennyc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {
    private int viewState = 0;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setViewState(viewState);
    }

    public void setViewState(int state) {
        viewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }
}
