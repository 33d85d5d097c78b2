/*
 * Click handler created on each bind; it forwards the clicked view and the position captured at
 * bind time to the adapter's ItemClickListener.
 */
package app.account;

import android.view.View;

public final class TweetClickListener implements View.OnClickListener {
    public final TweetAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        TweetAdapter.ItemClickListener listener = this.adapter.listener;
        listener.onItemClick(v, this.position);
    }

    public TweetClickListener(TweetAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }
}
