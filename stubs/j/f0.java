// Short name of OkHttp 3's Response (served: okhttp 3.14.9): wraps the real response.
package j;

import okhttp3.Response;

public final class f0 {
    /** request() */
    public final b0 b;
    /** body() */
    public final g0 h;

    f0(Response response) {
        b = new b0(response.request());
        h = new g0(response.body());
    }
}
