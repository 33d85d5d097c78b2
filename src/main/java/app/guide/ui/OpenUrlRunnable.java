package app.guide.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Ref;

public final class OpenUrlRunnable implements Runnable {
    public final LinkHost host;

    public final Ref.ObjectRef urlRef;

    public OpenUrlRunnable(LinkHost linkHost, Ref.ObjectRef urlRef) {
        this.host = linkHost;
        this.urlRef = urlRef;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException if urlRef.element is not a String. Starting the intent
        // throws ActivityNotFoundException if no app handles the url.
        Uri uriParse = Uri.parse((String) this.urlRef.element);
        Intent intent = new Intent(Intent.ACTION_VIEW, uriParse);
        Context context = this.host.fragment.getView().getContext();
        context.startActivity(intent);
    }
}
