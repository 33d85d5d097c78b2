/*
 * Runnable that parses its url into a Uri and starts an ACTION_VIEW activity from the context of
 * the owner's view.
 */
package app.url;

import android.content.Intent;
import android.net.Uri;

public final class OpenUrlRunnable implements Runnable {
    public final ViewLinkHost owner;

    public final String url;

    public OpenUrlRunnable(ViewLinkHost owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        final Uri uri = Uri.parse(this.url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed activity handles the Uri, startActivity throws
        // ActivityNotFoundException, which this method does not catch.
        this.owner.view.getContext().startActivity(intent);
    }
}
