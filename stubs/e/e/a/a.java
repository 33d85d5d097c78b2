/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics) under its short name e.e.a.a (not
 * served by any registry): the kit MainActivity hands to Fabric; it does nothing.
 */
package e.e.a;

public class a {
}
