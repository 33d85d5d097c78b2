package e.h.a.a.d;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineDataSet under its short name (not served by any registry). Its
 * fields hold the settings the code writes to them and back the real getters and setters: P draw
 * circles, K circle radius (px), n draw values, x highlight colour; Q draw circle hole and L
 * circle hole radius (px) are held. e sets the circle colour, b the line width (dp), c the colour.
 */
public class o extends LineDataSet {

    public boolean P = super.isDrawCirclesEnabled();

    public float K = super.getCircleRadius();

    public boolean Q;

    public float L;

    public boolean n = super.isDrawValuesEnabled();

    public int x = super.getHighLightColor();

    public o(List<? extends Entry> entries, String label) {
        super(entries, label);
    }

    public void e(int color) {
        setCircleColor(color);
    }

    public void b(float width) {
        setLineWidth(width);
    }

    public void c(int color) {
        setColor(color);
    }

    @Override
    public void setDrawCircles(boolean enabled) {
        P = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return P;
    }

    @Override
    public void setCircleRadius(float radius) {
        K = Utils.convertDpToPixel(radius);
    }

    @Override
    public float getCircleRadius() {
        return K;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        n = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return n;
    }

    @Override
    public void setHighLightColor(int color) {
        x = color;
    }

    @Override
    public int getHighLightColor() {
        return x;
    }
}
