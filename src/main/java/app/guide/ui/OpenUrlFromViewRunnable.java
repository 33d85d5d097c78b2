package app.guide.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Ref;

public final class OpenUrlFromViewRunnable implements Runnable {
    public final LinkHost host;

    public final Ref.ObjectRef urlRef;

    public OpenUrlFromViewRunnable(LinkHost linkHost, Ref.ObjectRef urlRef) {
        this.host = linkHost;
        this.urlRef = urlRef;
    }

    @Override
    public final void run() {
        // The cast throws if urlRef.element is not a String. The view's context starts the intent, and
        // it throws ActivityNotFoundException if nothing handles the url.
        Uri uri = Uri.parse((String) this.urlRef.element);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        View view = this.host.fragment.getView();
        view.getContext().startActivity(intent);
    }
}
