// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandableList under the short name e.o.a.d.b. It holds the groups (a) and which of them are
// expanded (b), and maps the flat row positions of the RecyclerView from that state.
package e.o.a.d;

import java.util.List;

public class b {
    public List<? extends a<?>> a;
    public boolean[] b;

    public b(List<? extends a<?>> groups) {
        this.a = groups;
        this.b = new boolean[groups.size()];
    }

    // Rows group i takes in the flat list: its own row, plus its children when expanded
    public int b(int group) {
        return b[group] ? a.get(group).a() + 1 : 1;
    }

    // The group (and child) at a flat row position
    public c a(int flatPos) {
        int row = flatPos;
        for (int i = 0; i < a.size(); i++) {
            if (row == 0) {
                return new c(i, -1, c.GROUP);
            }
            if (row < b(i)) {
                return new c(i, row - 1, c.CHILD);
            }
            row -= b(i);
        }
        throw new IllegalArgumentException("no row at flat position " + flatPos);
    }

    // Flat row position of the position's group
    public int a(c position) {
        int flatPos = 0;
        for (int i = 0; i < position.a_4; i++) {
            flatPos += b(i);
        }
        return flatPos;
    }
}
