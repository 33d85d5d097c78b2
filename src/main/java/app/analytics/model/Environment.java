/*
 * Its constant's name is what ClientV4 stores, so renaming a constant breaks records that are
 * already saved.
 */
package app.analytics.model;

public enum Environment {
  production
}
