package i.p.c;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KDeclarationContainer;

/**
 * Adapter: Kotlin's kotlin.jvm.internal.PropertyReference1Impl under its short name; it is also
 * the short-named KProperty (i.r.f_2) that callers store it as.
 */
public class k_2 extends PropertyReference1Impl implements i.r.f_2 {
    public k_2(KDeclarationContainer owner, String name, String signature) {
        super(owner, name, signature);
    }
}
