package i;

import kotlin.NoWhenBranchMatchedException;

/**
 * Adapter: Kotlin's kotlin.NoWhenBranchMatchedException under its short name.
 */
public class e_2 extends NoWhenBranchMatchedException {
    public e_2() {
        super();
    }
}
