package i.p.b;

import kotlin.jvm.functions.Function0;

/**
 * Adapter: Kotlin's kotlin.jvm.functions.Function0 under its short name; invoke() is a().
 */
public interface a<R> extends Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
