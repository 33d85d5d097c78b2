/*
 * Shows groups as title rows that open to show detail rows in a RecyclerView, keeping one flat row
 * list in an ExpandableList of groups and their expanded flags. Each flat position is mapped back
 * to a group or child through getUnflattenedPosition, both to pick the view type (1 child, 2
 * group) and to bind the row. Title holders report clicks to onGroupClick, which flips the group's
 * flag and then reports the changed range to the controller's listener, so onGroupExpanded or
 * onGroupCollapsed can notify RecyclerView and the outer expandCollapseListener.
 */
package com.thoughtbot.expandablerecyclerview

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.account.ParcelableText
import app.account.DetailHolder
import app.account.NamedItemList
import app.account.TitleHolder
import com.torvanix.R
import com.thoughtbot.expandablerecyclerview.listeners.ExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableList
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

abstract class ExpandableRecyclerViewAdapter<GVH : GroupViewHolder, CVH : ChildViewHolder>
    (groups: List<ExpandableGroup<*>>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandCollapseListener, OnGroupClickListener {

    @JvmField var groupClickListener: OnGroupClickListener? = null
    @JvmField var expandCollapseListener: GroupExpandCollapseListener? = null
    @JvmField var expandableList: ExpandableList
    @JvmField var expandCollapseController: ExpandCollapseController

    init {
        this.expandableList = ExpandableList(groups)
        // The controller is given this same list and this adapter, so flags flipped through it are
        // what getItemCount and the position lookups read next.
        this.expandCollapseController = ExpandCollapseController(expandableList, this)
    }

    /**
     * Sums the visible rows of every group, taking each group's count from numberOfVisibleItemsInGroup.
     */
    override fun getItemCount(): Int {
        val list = expandableList
        var count = 0
        for (i in 0 until list.groups.size) {
            // The count follows the expanded flags, so it changes as soon as onGroupClick flips a
            // flag, before RecyclerView is notified.
            count += list.numberOfVisibleItemsInGroup(i)
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        val flatPos = expandableList.getUnflattenedPosition(position)
        return flatPos.type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val flatPos = expandableList.getUnflattenedPosition(position)
        val group = expandableList.groups[flatPos.groupPos]
        when (flatPos.type) {
            // child row
            1 -> {
                // Child rows assume a NamedItemList group whose items are ParcelableText; any
                // other type throws ClassCastException.
                val childIndex = flatPos.childPos
                val detailHolder = holder as DetailHolder?
                val detail = (group as NamedItemList).items[childIndex] as ParcelableText
                detailHolder!!.detailView.text = detail.text
            }
            // group row
            2 -> {
                val titleHolder = (holder as TitleHolder?)!!
                @Suppress("UNCHECKED_CAST")
                val titleGroup = group as ExpandableGroup<ParcelableText>
                // A title holder without a title view keeps whatever text it had.
                titleHolder.titleView?.text = titleGroup.title
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // child row
            1 -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.list_item_detail, parent, false)
                val holder = DetailHolder(view)
                return holder
            }
            // group row
            2 -> {
                val view = LayoutInflater.from(parent!!.context).inflate(R.layout.list_item_title, parent, false)
                val holder: GroupViewHolder = TitleHolder(view)
                // Group holders get this adapter as their listener, so their clicks come back to onGroupClick.
                holder.setOnGroupClickListener(this)
                return holder
            }
            else -> throw IllegalArgumentException("viewType is not valid")
        }
    }

    // A group was collapsed: its child rows are gone
    override fun onGroupCollapsed(flatPos: Int, childCount: Int) {
        // A group with no items toggles without any notify or listener call.
        if (childCount > 0) {
            notifyItemRangeRemoved(flatPos, childCount)

            if (expandCollapseListener != null) {
                // The children are already gone from the flat list, so flatPos now points past the
                // group; one row back is the group row itself.
                val eventGroupPos = expandableList.getUnflattenedPosition(flatPos - 1).groupPos
                expandCollapseListener!!.onGroupCollapsed(expandableList.groups[eventGroupPos])
            }
        }
    }

    // A group was expanded: its child rows were added
    override fun onGroupExpanded(flatPos: Int, childCount: Int) {
        if (childCount > 0) {
            notifyItemRangeInserted(flatPos, childCount)

            if (expandCollapseListener != null) {
                // The flag is already set, so flatPos is the group's first child row and resolves
                // to that group.
                val eventGroupPos = expandableList.getUnflattenedPosition(flatPos).groupPos
                expandCollapseListener!!.onGroupExpanded(expandableList.groups[eventGroupPos])
            }
        }
    }

    // Toggles the group at the flat position; returns whether it was expanded before
    override fun onGroupClick(flatPos: Int): Boolean {
        val parentListener = groupClickListener
        if (parentListener != null) {
            // The outer listener is only told of the click; its result is ignored and the toggle
            // always goes ahead.
            parentListener.onGroupClick(flatPos)
        }

        val controller = expandCollapseController
        val position = controller.expandableList.getUnflattenedPosition(flatPos)
        val list = controller.expandableList
        val expandedGroups = list.expandedGroupIndexes
        val groupPos = position.groupPos
        // The state before the toggle, which is also what this method returns.
        val expanded = expandedGroups[groupPos]
        if (expanded) {
            expandedGroups[groupPos] = false
            val listener = controller.listener
            if (listener != null) {
                // Child rows start right after their group row: if the group's row is at flat
                // index 4 and it has 3 items, rows 5 to 7 are removed or inserted.
                val start = list.getFlattenedGroupIndex(position) + 1
                val count = controller.expandableList.groups[position.groupPos].itemCount
                listener.onGroupCollapsed(start, count)
            }
        } else {
            expandedGroups[groupPos] = true
            val listener = controller.listener
            if (listener != null) {
                val start = list.getFlattenedGroupIndex(position) + 1
                val count = controller.expandableList.groups[position.groupPos].itemCount
                listener.onGroupExpanded(start, count)
            }
        }
        return expanded
    }
}
