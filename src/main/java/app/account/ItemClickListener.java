/*
 * Click listener for one SettingsAdapter row. On click it passes the view and the position
 * captured at bind time to the adapter's onItemClickListener, and does nothing while that callback
 * is null. The callback is read at click time, so replacing it later takes effect.
 */
package app.account;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {

    public final SettingsAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {

        Function2<? super View, ? super Integer, Unit> listener = adapter.onItemClickListener;

        if (listener != null) {

            Intrinsics.checkNotNullExpressionValue(view, "v");

            listener.invoke(view, position);
        }
    }

    public ItemClickListener(SettingsAdapter settingsAdapter, int pos) {
        this.adapter = settingsAdapter;
        this.position = pos;
    }
}
