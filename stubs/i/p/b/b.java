package i.p.b;

import kotlin.jvm.functions.Function1;

/**
 * Adapter: Kotlin's kotlin.jvm.functions.Function1 under its short name; invoke(p1) is a(p1).
 */
public interface b<P1, R> extends Function1<P1, R> {
    R a(P1 p1);

    @Override
    default R invoke(P1 p1) {
        return a(p1);
    }
}
