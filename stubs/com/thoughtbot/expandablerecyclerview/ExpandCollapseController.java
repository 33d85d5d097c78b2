// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ExpandCollapseController. It holds the list and the listener; the project's adapter
// ExpandableRecyclerViewAdapter toggles the groups itself and reads both fields.
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.listeners.ExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;

public class ExpandCollapseController {
    public ExpandCollapseListener listener;
    public ExpandableList expandableList;

    public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }
}
