/*
 * One-shot global-layout listener for a SettingsAdapter row. After the row is laid out, it passes
 * the row's height in pixels to the adapter's onItemSelectedListener, if one is set, and then
 * unregisters itself so that later layout passes report nothing.
 */
package app.account;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SettingsAdapter adapter;
    public final SettingsAdapter.SettingsViewHolder holder;

    @Override
    public void onGlobalLayout() {

        Function1<? super Integer, Unit> listener = adapter.onItemSelectedListener;

        if (listener != null) {

            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");

            listener.invoke(itemView.getHeight());
        }

        // Removal runs even when no callback is set, so each registration fires at most once.
        View view = holder.itemView;

        if (view != null) {

            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }
    }

    public LayoutHeightListener(SettingsAdapter settingsAdapter, SettingsAdapter.SettingsViewHolder settingsViewHolder) {
        this.adapter = settingsAdapter;
        this.holder = settingsViewHolder;
    }
}
