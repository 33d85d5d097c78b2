package e.h.a.a.h;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Stand-in for MPAndroidChart's OnChartGestureListener under its short name (not served by any
 * registry): a(event) hears the tap.
 */
public interface c extends OnChartGestureListener {

    void a(MotionEvent me);

    @Override
    default void onChartSingleTapped(MotionEvent me) {
        a(me);
    }
}
