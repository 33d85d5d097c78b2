package i.n;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import i.g_2;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Adapter: Kotlin's collections facade (kotlin.collections.CollectionsKt and MapsKt) under its
 * short name. Each member maps onto the facade function that does the work.
 */
public final class b {
    private b() {
    }

    /** listOf(vararg elements) */
    public static <T> List<T> b(T[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** arrayListOf(vararg elements) */
    public static <T> ArrayList<T> a(T[] elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    /** hashMapOf(vararg pairs) */
    public static <K, V> HashMap<K, V> a(g_2<K, V>[] pairs) {
        Pair<K, V>[] kotlinPairs = new Pair[pairs.length];
        for (int index = 0; index < pairs.length; index++) {
            kotlinPairs[index] = pairs[index].pair;
        }
        return MapsKt.hashMapOf(kotlinPairs);
    }

    /** getOrNull(index) */
    public static <T> T a(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }
}
