package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet (not served by any registry): the entries of one line,
 * its label and the style LineChart draws it with. Widths and radii are given in dp and held in
 * pixels.
 */
public class LineDataSet {

    private final List<? extends Entry> entries;

    private final String label;

    private int color = Color.BLACK;

    private float lineWidth = Utils.convertDpToPixel(1f);

    private int circleColor = Color.BLACK;

    private float circleRadius = Utils.convertDpToPixel(3f);

    private boolean drawCircles = true;

    private boolean drawCircleHole = true;

    private float circleHoleRadius = Utils.convertDpToPixel(2f);

    private boolean drawValues = true;

    private int valueTextColor = Color.BLACK;

    private ValueFormatter valueFormatter;

    private int highLightColor = Color.GRAY;

    /**
     * A null list stays null here, so getEntryCount throws; MPAndroidChart swaps null for an empty
     * list.
     */
    public LineDataSet(List<? extends Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Converts any width, unlike MPAndroidChart, which first clamps it to 0 to 10 dp.
     */
    public void setLineWidth(float width) {
        lineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * Stores radii under 1 dp too, which MPAndroidChart ignores.
     */
    public void setCircleRadius(float radius) {
        circleRadius = Utils.convertDpToPixel(radius);
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setCircleHoleRadius(float radius) {
        circleHoleRadius = Utils.convertDpToPixel(radius);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightColor() {
        return highLightColor;
    }
}
