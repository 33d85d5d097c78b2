// Short name of OkHttp 3's Authenticator (served: okhttp 3.14.9): the real authenticator, handing
// the route and the response on under their short names.
package j;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public interface b extends Authenticator {
    /** authenticate: the request to send again, or null to give up */
    b0 a(i0 route, f0 response);

    @Override
    default Request authenticate(Route route, Response response) {
        b0 request = a(new i0(route), new f0(response));
        return request != null ? request.request : null;
    }
}
