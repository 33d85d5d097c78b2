/*
 * Draws a row of date and time labels sampled from trade records. setData picks timelineCount
 * records at even strides, formats each timestamp into a date string and a time string, and calls
 * invalidate. onDraw then centres each pair at evenly spaced horizontal positions across the
 * width, using a text paint that TextPaintProvider creates lazily. The timelines list is the state
 * shared between the two, and it is drawn only when it holds exactly timelineCount pairs.
 */
package com.cytera.karufx.v2.utils.com.torvanix.fragment.tab_trade;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.util.DateFormatter;
import app.market.api.client.data.model.rate.history.TradeRecord;
import app.common.ui.view.util.ViewUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Calendar;

public final class TimelineView extends FrameLayout {
    /**
     * Kotlin property metadata for the lazily delegated textPaint property.
     */
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TimelineView.class), "textPaint", "getTextPaint()Landroid/graphics/Paint;"))};
    /**
     * Number of labels to sample; every constructor sets it to 7.
     */
    public final int timelineCount;
    /**
     * Creates the paint on the first getTextPaint call, not during construction.
     */
    public final Lazy textPaintDelegate;
    /**
     * Date and time string pairs in sampling order, written by setData and read by onDraw.
     */
    public ArrayList<Pair<String, String>> timelines;

    /**
     * Samples timelineCount records at even strides. With 14 records and a count of 7 the step is
     * 2.0, so positions 2, 4, ..., 12 are used, then 14 clamped to 13. A null list keeps the
     * previous labels; an empty one clears them.
     */
    public final void setData(ArrayList<TradeRecord> records) {
        if (records != null) {
            this.timelines.clear();
            int count = this.timelineCount;
            // Float division keeps fractional strides when the record count is not a multiple of
            // count.
            float step = (((float) records.size()) * 1.0f) / count;
            int index = 1;
            // With an empty list nothing is added, so onDraw draws no labels.
            if (1 <= count && !records.isEmpty()) {
                while (true) {
                    int position = (int) (((float) index) * step);
                    // With fewer records than count, positions repeat: 3 records give a step of
                    // about 0.43 and positions 0, 0, 1, 1, 2, 2, then 3 clamped to 2.
                    if (position > records.size() - 1) {
                        position = records.size() - 1;
                    }
                    double timestamp = records.get(position).timestamp;
                    ArrayList<Pair<String, String>> list = this.timelines;
                    // The timestamp holds seconds as a double; it is truncated to whole seconds
                    // and scaled to milliseconds before the date and time formats are applied.
                    String dateText = DateFormatter.INSTANCE.dateFormat().format(Long.valueOf(((long) timestamp) * 1000));
                    String timeText = DateFormatter.INSTANCE.timeFormat().format(Long.valueOf(((long) timestamp) * 1000));
                    list.add(new Pair<>(dateText, timeText));
                    if (index == count) {
                        break;
                    }
                    index++;
                }
            }
            // Redraws even when nothing was added, so cleared labels disappear.
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Today's date in the same format as the stored first strings, so the two compare equal on
        // the current day.
        String today = DateFormatter.INSTANCE.dateFormat().format(Calendar.getInstance().getTime());
        // Partial data is not drawn: a list whose size differs from timelineCount shows nothing.
        if (!this.timelines.isEmpty() && this.timelines.size() == this.timelineCount) {
            // Example: a 700 px wide view gives slots of 100 px, and labels are centred at x =
            // 100, 200, and so on up to 600.
            float width = (((float) getWidth()) * 1.0f) / ((float) this.timelineCount);
            int count = this.timelineCount;
            // The loop draws count - 1 labels, taken from the first count - 1 pairs, at the inner
            // slot boundaries.
            for (int i = 1; i < count; i++) {
                Pair<String, String> pair = this.timelines.get(i - 1);
                Paint.FontMetrics fontMetrics = getTextPaint().getFontMetrics();
                // The full line height rounded up, minus the descent, gives the first line's
                // baseline offset; for example, an ascent of -9.3 and a descent of 2.4 give 12 -
                // 2.4 = 9.6.
                float ceil = ((float) Math.ceil(((double) fontMetrics.descent) - ((double) fontMetrics.ascent))) - fontMetrics.descent;
                float x = ((float) i) * width;
                float measureText;
                // The date line is left out for entries of the current day.
                if (Intrinsics.areEqual(today, pair.getFirst())) {
                    measureText = getTextPaint().measureText(pair.getSecond());
                } else {
                    float firstWidth = getTextPaint().measureText(pair.getFirst());
                    if (canvas != null) {
                        // Centred on x by subtracting half the measured width; the date sits
                        // ViewUtils.dp(3) below the first baseline offset.
                        canvas.drawText(pair.getFirst(), x - (firstWidth / 2.0f), ViewUtils.dp(3) + ceil, getTextPaint());
                    }
                    measureText = getTextPaint().measureText(pair.getSecond());
                }
                if (canvas != null) {
                    // The time line sits one line lower plus ViewUtils.dp(5) and is drawn for
                    // every entry, whether or not it is today's.
                    canvas.drawText(pair.getSecond(), x - (measureText / 2.0f), (ceil * 2.0f) + ViewUtils.dp(5), getTextPaint());
                }
            }
        }
    }

    private final Paint getTextPaint() {
        return (Paint) this.textPaintDelegate.getValue();
    }

    public TimelineView(Context context) {
        super(context);
        this.timelineCount = 7;
        this.timelines = new ArrayList<>();
        this.textPaintDelegate = LazyKt.lazy(new TextPaintProvider(this));
        // ViewGroup subclasses skip onDraw by default; clearing that flag lets the labels be
        // drawn.
        setWillNotDraw(false);
    }

    public TimelineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.timelineCount = 7;
        this.timelines = new ArrayList<>();
        this.textPaintDelegate = LazyKt.lazy(new TextPaintProvider(this));
        setWillNotDraw(false);
    }

    public TimelineView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.timelineCount = 7;
        this.timelines = new ArrayList<>();
        this.textPaintDelegate = LazyKt.lazy(new TextPaintProvider(this));
        setWillNotDraw(false);
    }
}
