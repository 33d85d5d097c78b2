package e.h.a.a.h;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener under its short name (not served by
 * any registry): a() hears that nothing is selected.
 */
public interface d extends OnChartValueSelectedListener {

    void a();

    @Override
    default void onNothingSelected() {
        a();
    }
}
