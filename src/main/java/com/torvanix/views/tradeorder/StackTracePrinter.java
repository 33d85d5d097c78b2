/*
 * Shared, stateless error handler that prints the stack trace of the Throwable it receives; the
 * trading view passes INSTANCE as the countdown subscription's error consumer.
 */
package com.torvanix.views.tradeorder;

public final class StackTracePrinter<T> implements io.reactivex.functions.Consumer {
    public static final StackTracePrinter INSTANCE;

    static {
        StackTracePrinter stackTracePrinter = new StackTracePrinter();
        INSTANCE = stackTracePrinter;
    }

    @Override
    public void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
