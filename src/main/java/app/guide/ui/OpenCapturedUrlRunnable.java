package app.guide.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Ref;

public final class OpenCapturedUrlRunnable implements Runnable {
    public final LinkHost host;

    public final Ref.ObjectRef urlRef;

    public OpenCapturedUrlRunnable(LinkHost linkHost, Ref.ObjectRef urlRef) {
        this.host = linkHost;
        this.urlRef = urlRef;
    }

    @Override
    public final void run() {
        // Same as OpenUrlFromViewRunnable, except the intent is started from the host's view's context
        // rather than the host view.
        Uri uri = Uri.parse((String) this.urlRef.element);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Context context = this.host.view.getContext();
        context.startActivity(intent);
    }
}
