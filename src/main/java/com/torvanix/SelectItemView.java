/*
 * RelativeLayout filled from view_select_item; every constructor calls inflateLayout right after
 * the parent constructor, so the children exist once the view is built.
 */
package com.torvanix;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public final class SelectItemView extends RelativeLayout {

    public final void inflateLayout(){
        // Passing this as root attaches the inflated views as children; calling this again would
        // add a second copy.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_select_item, this);
    }

    public SelectItemView(Context context) {
        super(context);
        this.inflateLayout();
    }

    public SelectItemView(Context context,  AttributeSet attr) {

        super(context, attr);
        this.inflateLayout();
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflateLayout();
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.inflateLayout();
    }
}
