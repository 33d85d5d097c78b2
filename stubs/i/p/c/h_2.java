package i.p.c;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter: Kotlin's kotlin.jvm.internal.Intrinsics under its short name. Each member maps onto
 * the public Intrinsics member that does the same check.
 */
public final class h_2 {
    private h_2() {
    }

    /** throwNpe */
    public static void a() {
        Intrinsics.throwNpe();
    }

    /** throws the NullPointerException of a null non-null parameter */
    public static void a(String paramName) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }

    /** checkExpressionValueIsNotNull */
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkParameterIsNotNull */
    public static void b(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
