// Short name of OkHttp 3's MediaType (served: okhttp 3.14.9): wraps the real one and maps the
// members the code calls onto it.
package j;

import java.nio.charset.Charset;

import okhttp3.MediaType;

public final class w {
    final MediaType mediaType;

    w(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse(string): null when the string is no media type */
    public static w b(String string) {
        MediaType mediaType = MediaType.parse(string);
        return mediaType != null ? new w(mediaType) : null;
    }

    /** charset(defaultValue) */
    public Charset a(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
