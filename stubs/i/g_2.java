package i;

import kotlin.Pair;

/**
 * Adapter: Kotlin's kotlin.Pair (a final class) under its short name; it wraps the real Pair,
 * which i.n.b.a(g_2[]) hands on to Kotlin.
 */
public final class g_2<A, B> {
    public final Pair<A, B> pair;

    public g_2(A first, B second) {
        this.pair = new Pair<>(first, second);
    }
}
