// Short name of OkHttp 3's ResponseBody (served: okhttp 3.14.9): wraps the real body.
package j;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class g0 {
    final ResponseBody body;

    g0(ResponseBody body) {
        this.body = body;
    }

    /** string() */
    public String m() throws IOException {
        return body.string();
    }
}
