// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandCollapseListener under the short name e.o.a.c.a, told of the flat rows a toggle removed
// (a: collapsed) or inserted (b: expanded).
package e.o.a.c;

public interface a {
    void a(int start, int count);

    void b(int start, int count);
}
