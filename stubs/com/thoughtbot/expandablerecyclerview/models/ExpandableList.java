// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandableList. It holds the groups and which of them are expanded, and maps the flat row
// positions of the RecyclerView from that state.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {
    public List<? extends ExpandableGroup<?>> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup<?>> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    // Rows group i takes in the flat list: its own row, plus its children when expanded
    public int numberOfVisibleItemsInGroup(int group) {
        return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
    }

    // The group (and child) at a flat row position
    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int row = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (row == 0) {
                return new ExpandableListPosition(i, -1, ExpandableListPosition.GROUP);
            }
            if (row < numberOfVisibleItemsInGroup(i)) {
                return new ExpandableListPosition(i, row - 1, ExpandableListPosition.CHILD);
            }
            row -= numberOfVisibleItemsInGroup(i);
        }
        throw new IllegalArgumentException("no row at flat position " + flatPos);
    }

    // Flat row position of the position's group
    public int getFlattenedGroupIndex(ExpandableListPosition position) {
        int flatPos = 0;
        for (int i = 0; i < position.groupPos; i++) {
            flatPos += numberOfVisibleItemsInGroup(i);
        }
        return flatPos;
    }
}
