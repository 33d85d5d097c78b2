package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's ComponentBase (not served by any registry): what every part of a
 * LineChart holds, whether it is drawn, its text colour and size and its offsets (set in dp, held
 * in pixels).
 */
public abstract class ComponentBase {

    private boolean enabled = true;

    private int textColor = Color.BLACK;

    private final float textSize = Utils.convertDpToPixel(10f);

    private float xOffset = Utils.convertDpToPixel(5f);

    private final float yOffset = Utils.convertDpToPixel(5f);

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getXOffset() {
        return xOffset;
    }

    public void setXOffset(float dp) {
        xOffset = Utils.convertDpToPixel(dp);
    }

    public float getYOffset() {
        return yOffset;
    }
}
