/*
 * Click handler bound to one news row. It passes the clicked view and the row position saved at
 * bind time to the adapter's item listener, and throws NullPointerException when the adapter has
 * no listener.
 */
package app.account;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * ニュース項目のクリックリスナー
 */
public final class NewsClickListener implements View.OnClickListener {

    public final NewsAdapter adapter;
	public final int position;

	public final void onClick(View view) {

		NewsAdapter.OnItemClickListener listener = this.adapter.listener;
        if (listener != null) {
            Intrinsics.checkNotNullExpressionValue(view, "v");
            listener.onItemClick(view, this.position);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public NewsClickListener(NewsAdapter adapter, int position) {

		this.adapter = adapter;
        this.position = position;
    }
}
