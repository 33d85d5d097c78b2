// Short name of OkHttp 3's Request and Request.Builder (served: okhttp 3.14.9): wraps the real
// request; the builder extends the real one and maps the members the code calls onto it.
package j;

import okhttp3.Request;

public final class b0 {
    final Request request;

    b0(Request request) {
        this.request = request;
    }

    public static final class a extends Request.Builder {
        /** url(url) */
        public a a(String url) {
            url(url);
            return this;
        }

        /** cacheControl(cacheControl) */
        public a a(d cacheControl) {
            cacheControl(cacheControl.cacheControl);
            return this;
        }

        /** method(method, body) */
        public a a(String method, e0 body) {
            method(method, body.body);
            return this;
        }

        /** build() */
        public b0 a() {
            return new b0(build());
        }
    }
}
