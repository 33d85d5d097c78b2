package i.p.c;

import kotlin.jvm.internal.Lambda;

/**
 * Adapter: Kotlin's kotlin.jvm.internal.Lambda under its short name.
 */
public abstract class i_2<R> extends Lambda<R> {
    public i_2(int arity) {
        super(arity);
    }
}
