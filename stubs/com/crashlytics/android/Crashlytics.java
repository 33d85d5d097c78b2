/*
 * Stand-in for Crashlytics (not served by any registry): the kit MainActivity hands to Fabric; it
 * does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
