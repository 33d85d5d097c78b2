package i.r;

import kotlin.reflect.KProperty;

/**
 * Adapter: Kotlin's kotlin.reflect.KProperty under its short name.
 */
public interface f_2<R> extends KProperty<R> {
}
