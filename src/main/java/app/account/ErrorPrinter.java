/*
 * Error consumer for the polling timer; it prints each throwable's stack trace and otherwise
 * ignores it.
 */
package app.account;

import io.reactivex.functions.Consumer;

public final class ErrorPrinter<T> implements Consumer<Throwable> {
    public static final ErrorPrinter INSTANCE = new ErrorPrinter<>();

    @Override
    public void accept(Throwable th) {
        th.printStackTrace();
    }
}
