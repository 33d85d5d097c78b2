// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandableGroup, a title with its child items.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public String getTitle() {
        return title;
    }
}
