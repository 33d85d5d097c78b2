// Short name of OkHttp 3's Call (served: okhttp 3.14.9): wraps the real call.
package j;

import okhttp3.Call;

public class e_2 {
    final Call call;

    e_2(Call call) {
        this.call = call;
    }
}
