// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandCollapseListener, told of the flat rows a toggle inserted (expanded) or removed (collapsed).
package com.thoughtbot.expandablerecyclerview.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
