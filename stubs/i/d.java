package i;

import kotlin.Lazy;

/**
 * Adapter: Kotlin's kotlin.Lazy under its short name.
 */
public interface d<T> extends Lazy<T> {
}
