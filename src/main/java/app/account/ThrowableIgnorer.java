/*
 * Error callback used by the fetch in startPolling; it discards the throwable and returns Unit, so
 * a failed check leaves the stored state unchanged while the timer keeps running.
 */
package app.account;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThrowableIgnorer extends Lambda<Unit> implements Function1<Throwable, Unit> {
    public static final ThrowableIgnorer INSTANCE = new ThrowableIgnorer();

    public ThrowableIgnorer() {
        super(1);
    }

    @Override
    public Unit invoke(Throwable error) {
        return Unit.INSTANCE;
    }
}
