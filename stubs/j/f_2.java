// Short name of OkHttp 3's Callback (served: okhttp 3.14.9): the real callback, handing the call and
// the response on under their short names.
package j;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface f_2 extends Callback {
    /** onFailure */
    void a(e_2 call, IOException e);

    /** onResponse */
    void a(e_2 call, f0 response) throws IOException;

    @Override
    default void onFailure(Call call, IOException e) {
        a(new e_2(call), e);
    }

    @Override
    default void onResponse(Call call, Response response) throws IOException {
        a(new e_2(call), new f0(response));
    }
}
