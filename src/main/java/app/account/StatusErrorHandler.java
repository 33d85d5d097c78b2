/*
 * Error consumer for the status request made by fetchState; on the main thread it hands the
 * throwable to the caller's onError callback, and it does nothing when that callback is null.
 */
package app.account;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class StatusErrorHandler<T> implements Consumer<Throwable> {
    public final Function1 onError;

    @Override
    public void accept(Throwable error) {
        AccountOpeningManager.INSTANCE.getClass().getCanonicalName();
        error.getLocalizedMessage();
        Function1 callback = this.onError;
        if (callback != null) {
            callback.invoke(error);
        }
    }

    public StatusErrorHandler(Function1 onError) {
        this.onError = onError;
    }
}
