/*
 * Builds the anti-aliased, filled text paint for the TimelineView labels. TimelineView wraps it in
 * a lazy delegate, so it runs on first use, after construction, when the view's resources can
 * convert the text size.
 */
package com.cytera.karufx.v2.utils.com.torvanix.fragment.tab_trade;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TextPaintProvider extends Lambda<Paint> implements Function0<Paint> {
    public final TimelineView timelineView;

    @Override
    public Paint invoke() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Resources resources = timelineView.getResources();
        // Scaled pixels, so the text size of 10 follows the user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f, resources.getDisplayMetrics()));
        // The colour string is parsed on every call, but the lazy delegate makes this provider run
        // once per view.
        paint.setColor(Color.parseColor("#9EDBDB"));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    public TextPaintProvider(TimelineView timelineView) {
        super(0);
        this.timelineView = timelineView;
    }
}
