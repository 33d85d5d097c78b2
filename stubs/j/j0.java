// Short name of OkHttp 3's TlsVersion (served: okhttp 3.14.9): each constant holds the real one.
package j;

import okhttp3.TlsVersion;

public enum j0 {
    TLS_1_3(TlsVersion.TLS_1_3),
    TLS_1_2(TlsVersion.TLS_1_2),
    TLS_1_1(TlsVersion.TLS_1_1),
    TLS_1_0(TlsVersion.TLS_1_0),
    SSL_3_0(TlsVersion.SSL_3_0);

    final TlsVersion version;

    j0(TlsVersion version) {
        this.version = version;
    }
}
