// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// OnGroupClickListener, given the flat position of the group row that was clicked.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
