// Short name of OkHttp 3's CacheControl (served: okhttp 3.14.9): wraps the real one.
package j;

import okhttp3.CacheControl;

public final class d {
    /** FORCE_NETWORK */
    public static final d n = new d(CacheControl.FORCE_NETWORK);

    final CacheControl cacheControl;

    d(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }
}
