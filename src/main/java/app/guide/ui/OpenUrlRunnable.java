package app.guide.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import i.p.c.m_2;

public final class OpenUrlRunnable implements Runnable {
    public final LeverageHost host;

    public final m_2 urlRef;

    public OpenUrlRunnable(LeverageHost leverageHost, m_2 urlRef) {
        this.host = leverageHost;
        this.urlRef = urlRef;
    }

    @Override
    public final void run() {
        // The cast throws ClassCastException if urlRef.b is not a String. Starting the intent
        // throws ActivityNotFoundException if no app handles the url.
        Uri uriParse = Uri.parse((String) this.urlRef.b);
        Intent intent = new Intent("android.intent.action.VIEW", uriParse);
        Context context = this.host.this$0.F().getContext();
        context.startActivity(intent);
    }
}
