// Short name of OkHttp 3's ConnectionSpec and ConnectionSpec.Builder (served: okhttp 3.14.9): wraps
// the real spec and maps the members the code calls onto it.
package j;

import okhttp3.ConnectionSpec;
import okhttp3.TlsVersion;

public final class k_2 {
    /** MODERN_TLS */
    public static final k_2 g = new k_2(ConnectionSpec.MODERN_TLS);

    final ConnectionSpec spec;

    k_2(ConnectionSpec spec) {
        this.spec = spec;
    }

    /** builder.build() */
    public k_2(a builder) {
        this(builder.builder.build());
    }

    public static final class a {
        final ConnectionSpec.Builder builder;

        public a(k_2 base) {
            builder = new ConnectionSpec.Builder(base.spec);
        }

        /** tlsVersions(versions) */
        public a a(j0... versions) {
            TlsVersion[] real = new TlsVersion[versions.length];
            for (int i = 0; i < versions.length; i++) {
                real[i] = versions[i].version;
            }
            builder.tlsVersions(real);
            return this;
        }

        /** build() */
        public k_2 a() {
            return new k_2(this);
        }
    }
}
