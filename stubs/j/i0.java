// Short name of OkHttp 3's Route (served: okhttp 3.14.9): wraps the real route.
package j;

import okhttp3.Route;

public final class i0 {
    final Route route;

    i0(Route route) {
        this.route = route;
    }
}
