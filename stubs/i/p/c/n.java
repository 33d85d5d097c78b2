package i.p.c;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty1;

/**
 * Adapter: Kotlin's kotlin.jvm.internal.Reflection under its short name. The static field a
 * stands for Reflection's factory, whose a(PropertyReference1) is property1.
 */
public class n extends Reflection {
    public static final n a = new n();

    /** getOrCreateKotlinClass */
    public static KClass a(Class javaClass) {
        return Reflection.getOrCreateKotlinClass(javaClass);
    }

    /** property1 */
    public KProperty1 a(PropertyReference1 property) {
        return Reflection.property1(property);
    }
}
