package e.i.b.b.g.i;

import java.util.Comparator;
import java.util.List;

import i.d;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;

/**
 * Adapter: Kotlin standard-library top-level functions that the shrinker merged into one class
 * under this short name (LazyKt.lazy, CollectionsKt.sortWith, ComparisonsKt.compareValues).
 */
public final class h_2 {
    private h_2() {
    }

    /** lazy(initializer), as the short-named Lazy (i.d) */
    public static <T> d<T> a(Function0<? extends T> initializer) {
        final Lazy<T> lazy = LazyKt.lazy(initializer);
        return new d<T>() {
            @Override
            public T getValue() {
                return lazy.getValue();
            }

            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }
        };
    }

    /** sortWith(comparator) */
    public static <T> void a(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    /** compareValues(a, b) */
    public static <T extends Comparable<?>> int a(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }
}
