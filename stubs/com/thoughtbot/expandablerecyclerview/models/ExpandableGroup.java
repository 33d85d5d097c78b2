// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): ExpandableGroup
// under its real name, on the short-named e.o.a.d.a that the project's adapter takes.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableGroup<T> extends e.o.a.d.a<T> {
    public ExpandableGroup(String title, List<T> items) {
        super(title, items);
    }
}
