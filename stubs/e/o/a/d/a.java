// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandableGroup under the short name e.o.a.d.a, a title with its child items (c). The real name,
// com.thoughtbot.expandablerecyclerview.models.ExpandableGroup, extends it.
package e.o.a.d;

import java.util.List;

public class a<T> {
    private final String title;
    public List<T> c;

    public a(String title, List<T> items) {
        this.title = title;
        this.c = items;
    }

    // Number of child items
    public int a() {
        return c.size();
    }

    // Title
    public String b() {
        return title;
    }
}
