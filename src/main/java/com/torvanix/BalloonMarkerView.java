/*
 * Chart marker drawn as a balloon, a filled rectangle with a triangular pointer below it, whose
 * tip sits on the highlighted point. refreshContent puts the entry's Y value into the label,
 * getOffsetForDrawingAtPoint places the marker, and draw paints the balloon under the inflated
 * children.
 */
package com.torvanix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class BalloonMarkerView extends MarkerView {

    // Label showing the value of the highlighted entry
    public final TextView contentView;

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
        MPPointF ox = super.getOffsetForDrawingAtPoint(xpos, ypos);
        Intrinsics.checkNotNullExpressionValue(ox, "super.getOffsetForDrawingAtPoint(posX, posY)");
        // Moving left by half the width and up by the full height centres the marker over the
        // point with the pointer tip on it. Example: width 120 at xpos 40 gives 40 - 60 < 0, so x
        // becomes -40 and the marker's left edge lands at x = 0 instead of off the chart.
        ox.x -= (float)this.getWidth() / 2.0F;
        ox.y -= (float)this.getHeight();
        if((float)xpos - (float)this.getWidth() / 2.0F < (float)0) {
            ox.x = -(float)xpos;
        }

        return ox;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        super.refreshContent(e, highlight);

        if(e == null){
            Intrinsics.throwNpe();
            throw null;
        }
        // Uses the default locale, so the decimal separator may vary; 3.14159 shows as 3.14.
        contentView.setText(String.format("%.2f", Arrays.copyOf(new Object[]{e.getY()}, 1)));
    }

    @Override
    public void draw(Canvas canvas) {

        Paint paint = new Paint();

        // Balloon body takes the upper 80% of the height, the pointer the rest
        float markerHeight = (float)this.getHeight() * 8.0F / 10.0F;
        paint.setColor(Color.argb(255, 166, 223, 223));
        paint.setStyle(Paint.Style.FILL);
        if(canvas == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), markerHeight, paint);
        // Integer division: width 100 gives inset 33, so the pointer base runs from 33 to 67 and
        // its tip is at 50 on the bottom edge.
        float pointerInset = (float)(this.getWidth() / 3);
        Path pointerPath = new Path();
        pointerPath.moveTo(pointerInset, markerHeight);
        pointerPath.lineTo((float)this.getWidth() - pointerInset, markerHeight);
        pointerPath.lineTo((float)this.getWidth() / 2.0F, (float)this.getHeight());
        pointerPath.lineTo(pointerInset, markerHeight);
        canvas.drawPath(pointerPath, paint);

        // Painting the background before super.draw keeps the label and other children on top of
        // it.
        super.draw(canvas);
    }

    public BalloonMarkerView(Context context, int layoutResource){
        super(context, layoutResource);

        View tv = this.findViewById(R.id.tvContent);
        Intrinsics.checkNotNullExpressionValue(tv, "this.findViewById(R.id.tvContent)");
        this.contentView = (TextView)tv;
    }
}
