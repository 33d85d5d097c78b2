package app.guide.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import i.p.c.m_2;

public final class OpenUrlFromViewRunnable implements Runnable {
    public final ReloadHost host;

    public final m_2 urlRef;

    public OpenUrlFromViewRunnable(ReloadHost reloadHost, m_2 urlRef) {
        this.host = reloadHost;
        this.urlRef = urlRef;
    }

    @Override
    public final void run() {
        // The cast throws if urlRef.b is not a String. The view's context starts the intent, and
        // it throws ActivityNotFoundException if nothing handles the url.
        Uri uri = Uri.parse((String) this.urlRef.b);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        View view = this.host.this$0.F();
        view.getContext().startActivity(intent);
    }
}
