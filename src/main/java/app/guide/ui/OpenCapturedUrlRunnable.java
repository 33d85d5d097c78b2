package app.guide.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import i.p.c.m_2;

public final class OpenCapturedUrlRunnable implements Runnable {
    public final ReloadHost host;

    public final m_2 urlRef;

    public OpenCapturedUrlRunnable(ReloadHost reloadHost, m_2 urlRef) {
        this.host = reloadHost;
        this.urlRef = urlRef;
    }

    @Override
    public final void run() {
        // Same as OpenUrlFromViewRunnable, except the intent is started from val$c's context
        // rather than the host view.
        Uri uri = Uri.parse((String) this.urlRef.b);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        Context context = this.host.val$c.getContext();
        context.startActivity(intent);
    }
}
