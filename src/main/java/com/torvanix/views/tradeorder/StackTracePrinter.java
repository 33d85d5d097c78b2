package com.torvanix.views.tradeorder;

public final class StackTracePrinter<T> implements h.b.m.b {
    public static final StackTracePrinter INSTANCE;

    static {
        StackTracePrinter stackTracePrinter = new StackTracePrinter();
        INSTANCE = stackTracePrinter;
    }

    @Override
    public void a(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
