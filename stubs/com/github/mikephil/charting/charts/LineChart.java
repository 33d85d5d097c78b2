package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * Stand-in for MPAndroidChart's LineChart (not served by any registry): a View that holds the data
 * and the settings it is given and draws them plainly on each draw: every data set as a polyline
 * of its entries scaled into the view, with its circles and value labels, the x and y axis labels,
 * the description, and the marker at the highlighted entry. A touch highlights the entry nearest
 * to it and lifting the finger is reported as a tap; there is no zoom, scroll or animation.
 */
public class LineChart extends View {

    private static final int LABEL_COUNT = 6;

    private LineData data;

    private final Description description = new Description();

    private final Legend legend = new Legend();

    private final XAxis xAxis = new XAxis();

    private final YAxis axisLeft = new YAxis();

    private final YAxis axisRight = new YAxis();

    private MarkerView marker;

    private Highlight highlight;

    private OnChartGestureListener gestureListener;

    private OnChartValueSelectedListener selectionListener;

    private String noDataText = "";

    private int noDataTextColor = Color.BLACK;

    // Held only: the stand-in neither zooms nor draws borders or a grid background.
    private boolean pinchZoom;

    private boolean doubleTapToZoomEnabled = true;

    private boolean drawBorders;

    private boolean scaleYEnabled = true;

    private boolean drawGridBackground;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // The plot area and the value ranges of the last draw, which touches are measured against.
    private final RectF content = new RectF();

    private float xMin, xMax, yMin, yMax;

    // The entries' own x range, before a single value is widened: x labels are asked only inside it.
    private float dataXMin, dataXMax;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** The ranges are worked out afresh on each draw, so a change of the data only needs a redraw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Shows the marker at the entry of the highlight, or none for null. */
    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(xAxis.getTextSize());
        if (!computeRanges()) {
            paint.setColor(noDataTextColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // The plot area leaves room at the edges for circles and values, and outside it for the
        // labels of axes that put them there.
        float edge = Utils.convertDpToPixel(10f);
        float textHeight = -paint.ascent();
        float yInterval = (yMax - yMin) / (LABEL_COUNT - 1);
        content.set(edge, edge, getWidth() - edge, getHeight() - edge);
        if (axisLeft.isEnabled() && axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            content.left += widestYLabel(axisLeft, yInterval) + axisLeft.getXOffset();
        if (axisRight.isEnabled() && axisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            content.right -= widestYLabel(axisRight, yInterval) + axisRight.getXOffset();
        if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP)
            content.top += textHeight + xAxis.getYOffset();
        if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM)
            content.bottom -= textHeight + xAxis.getYOffset();

        drawYLabels(canvas, axisLeft, true, yInterval);
        drawYLabels(canvas, axisRight, false, yInterval);
        drawXLabels(canvas);

        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0)
                    path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                else
                    path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                float radius = set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f;
                if (radius > 0f) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, radius, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(label(set.getValueFormatter(), e.getY(), yInterval), px,
                            py - radius - xAxis.getYOffset(), paint);
                }
            }
        }

        if (description.isEnabled()) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - description.getXOffset(),
                    getHeight() - description.getYOffset(), paint);
        }

        Entry e = highlightedEntry();
        if (e != null) {
            float px = toPixelX(e.getX());
            paint.setColor(data.getDataSetByIndex(highlight.getDataSetIndex()).getHighLightColor());
            paint.setStrokeWidth(Utils.convertDpToPixel(1f));
            canvas.drawLine(px, content.top, px, content.bottom, paint);
            if (marker != null) {
                marker.refreshContent(e, highlight);
                marker.draw(canvas, px, toPixelY(e.getY()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                highlightNearest(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                if (gestureListener != null)
                    gestureListener.onChartSingleTapped(event);
                return true;
        }
        return super.onTouchEvent(event);
    }

    // Highlights the entry drawn nearest to the touch; the selection listener hears when the touch
    // finds none where one was highlighted.
    private void highlightNearest(float touchX) {
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = Math.abs(toPixelX(e.getX()) - touchX);
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (nearest == null && highlight != null && selectionListener != null)
            selectionListener.onNothingSelected();
        highlightValue(nearest);
    }

    // The entry at the highlight's x in its data set, which may have been replaced since.
    private Entry highlightedEntry() {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount())
            return null;
        LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        for (int j = 0; j < set.getEntryCount(); j++) {
            if (set.getEntryForIndex(j).getX() == highlight.getX())
                return set.getEntryForIndex(j);
        }
        return null;
    }

    // Sets the x and y ranges of all entries, widened where they are a single value; false when
    // there is no entry.
    private boolean computeRanges() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax)
            return false;
        dataXMin = xMin;
        dataXMax = xMax;
        if (xMin == xMax) {
            xMin -= 1f;
            xMax += 1f;
        }
        if (yMin == yMax) {
            yMin -= 1f;
            yMax += 1f;
        }
        return true;
    }

    private float toPixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    // The formatter's label, or the value with as many decimals as the step between labels needs.
    private static String label(ValueFormatter formatter, float value, float interval) {
        if (formatter != null)
            return formatter.getFormattedValue(value);
        int digits = interval >= 1f ? 0 : (int)Math.ceil(-Math.log10(interval));
        return String.format("%." + digits + "f", value);
    }

    private float widestYLabel(AxisBase axis, float interval) {
        float widest = 0f;
        for (int i = 0; i < LABEL_COUNT; i++)
            widest = Math.max(widest, paint.measureText(label(axis.getValueFormatter(), yMin + i * interval, interval)));
        return widest;
    }

    // Labels at even steps from the lowest to the highest value; labels outside the plot face away
    // from it, labels inside lie along its edge.
    private void drawYLabels(Canvas canvas, YAxis axis, boolean leftSide, float interval) {
        if (!axis.isEnabled())
            return;
        boolean alignRight = leftSide == (axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        float x = (leftSide ? content.left : content.right) + (alignRight ? -axis.getXOffset() : axis.getXOffset());
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize());
        paint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < LABEL_COUNT; i++) {
            float value = yMin + i * interval;
            canvas.drawText(label(axis.getValueFormatter(), value, interval), x,
                    toPixelY(value) - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    // Labels at whole multiples of a step of at least 1 within the entries' x range, skipping empty
    // ones and ones that would overlap the label before.
    private void drawXLabels(Canvas canvas) {
        if (!xAxis.isEnabled())
            return;
        XAxis.XAxisPosition position = xAxis.getPosition();
        boolean top = position == XAxis.XAxisPosition.TOP || position == XAxis.XAxisPosition.TOP_INSIDE;
        boolean inside = position == XAxis.XAxisPosition.TOP_INSIDE || position == XAxis.XAxisPosition.BOTTOM_INSIDE;
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        float y = (top ? content.top : content.bottom)
                + (top == inside ? xAxis.getYOffset() - paint.ascent() : -xAxis.getYOffset());
        float interval = (float)Math.max(1.0, Math.ceil((xMax - xMin) / (LABEL_COUNT - 1)));
        float lastRight = -Float.MAX_VALUE;
        for (float value = (float)Math.ceil(dataXMin / interval) * interval; value <= dataXMax; value += interval) {
            String text = label(xAxis.getValueFormatter(), value, interval);
            float half = paint.measureText(text) / 2f;
            if (text.isEmpty() || toPixelX(value) - half < lastRight)
                continue;
            canvas.drawText(text, toPixelX(value), y, paint);
            lastRight = toPixelX(value) + half;
        }
    }
}
