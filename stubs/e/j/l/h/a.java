/*
 * Stand-in for Growth Analytics' handler type under its short name e.j.l.h.a (not served by any
 * registry).
 */
package e.j.l.h;

public interface a {
}
