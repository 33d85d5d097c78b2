// Short name of OkHttp 3's RequestBody (served: okhttp 3.14.9): wraps the real one.
package j;

import okhttp3.RequestBody;

public final class e0 {
    final RequestBody body;

    e0(RequestBody body) {
        this.body = body;
    }

    /** create(contentType, content) */
    public static e0 a(w contentType, byte[] content) {
        return new e0(RequestBody.create(contentType != null ? contentType.mediaType : null, content));
    }
}
