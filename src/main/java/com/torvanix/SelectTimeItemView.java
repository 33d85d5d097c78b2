/*
 * RelativeLayout filled from view_select_time_item; each of the four constructors runs
 * inflateLayout after the parent constructor, so the children are present once construction ends.
 */
package com.torvanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public final class SelectTimeItemView extends RelativeLayout {

    public final void inflateLayout(){
        // With this as root the inflated layout is attached as children, and every further call
        // appends another copy.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_select_time_item, this);
    }

    public SelectTimeItemView(Context context) {
        super(context);
        this.inflateLayout();
    }

    public SelectTimeItemView(Context context, AttributeSet attr) {

        super(context, attr);
        this.inflateLayout();
    }

    public SelectTimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateLayout();
    }

    public SelectTimeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.inflateLayout();
    }
}
