// Short name of OkHttp 3's RealCall (served: okhttp 3.14.9; package-private there): the call that
// OkHttpClient.newCall gives, with enqueue.
package j;

import okhttp3.Call;

public final class a0 extends e_2 {
    a0(Call call) {
        super(call);
    }

    /** enqueue(callback) */
    public void a(f_2 callback) {
        call.enqueue(callback);
    }
}
