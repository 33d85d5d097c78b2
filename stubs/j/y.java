// Short name of OkHttp 3's OkHttpClient and OkHttpClient.Builder (served: okhttp 3.14.9): wraps the
// real client and maps the members the code calls onto it.
package j;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public final class y {
    final OkHttpClient client;

    /** build() */
    public y(b builder) {
        client = builder.builder.authenticator(builder.r).build();
    }

    /** newCall(request) */
    public a0 a(b0 request) {
        return new a0(client.newCall(request.request));
    }

    public static final class b {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /** authenticator */
        public Authenticator r = Authenticator.NONE;

        /** connectionSpecs(specs) */
        public b a(List<k_2> specs) {
            List<ConnectionSpec> real = new ArrayList<>();
            for (k_2 spec : specs) {
                real.add(spec.spec);
            }
            builder.connectionSpecs(real);
            return this;
        }

        /** build() */
        public y a() {
            return new y(this);
        }
    }
}
