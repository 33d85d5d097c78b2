// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// GroupExpandCollapseListener under the short name e.o.a.c.b (a: group collapsed, b: group expanded).
package e.o.a.c;

public interface b {
    void a(e.o.a.d.a<?> group);

    void b(e.o.a.d.a<?> group);
}
