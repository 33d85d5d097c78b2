// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandableListPosition: group index, child index within the group (-1 on a group row) and row
// type (CHILD or GROUP).
package com.thoughtbot.expandablerecyclerview.models;

public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupPos;
    public int childPos;
    public int type;

    ExpandableListPosition(int groupPos, int childPos, int type) {
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.type = type;
    }
}
