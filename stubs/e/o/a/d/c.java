// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandableListPosition under the short name e.o.a.d.c: group index (a_4), child index within the
// group (b, -1 on a group row) and row type (d: 1 child, 2 group).
package e.o.a.d;

public class c {
    static final int CHILD = 1;
    static final int GROUP = 2;

    public int a_4;
    public int b;
    public int d;

    c(int groupPos, int childPos, int type) {
        this.a_4 = groupPos;
        this.b = childPos;
        this.d = type;
    }
}
