// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandCollapseController under the short name e.o.a.a. It holds the list and the listener; the
// project's adapter e.o.a.b toggles the groups itself and reads both fields.
package e.o.a;

public class a {
    public e.o.a.c.a a;
    public e.o.a.d.b b;

    public a(e.o.a.d.b list, e.o.a.c.a listener) {
        this.b = list;
        this.a = listener;
    }
}
