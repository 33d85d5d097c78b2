/*
 * WebView that keeps all five parent constructor forms and hooks scroll changes, passing each one
 * on to WebView after reading the content height.
 */
package com.torvanix;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class CheckWebView extends WebView {

    @Override
    public void onScrollChanged(int xPos, int yPos, int oldXPos, int oldYPos) {
        this.getContentHeight();

        super.onScrollChanged(xPos, yPos, oldXPos, oldYPos);
    }

    /**
     * Each constructor only forwards to the matching WebView constructor, so the view can be built
     * in code or inflated with or without style attributes.
     */
    public CheckWebView(Context context) {
        super(context);
    }

    public CheckWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CheckWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CheckWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public CheckWebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
    }
}
