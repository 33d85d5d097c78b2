package e.o.a

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.account.ParcelableText
import app.account.DetailHolder
import app.account.NamedItemList
import app.account.TitleHolder
import com.torvanix.R
import e.o.a.a as ExpandCollapseController
import e.o.a.c.a as ExpandCollapseListener
import e.o.a.c.b as GroupExpandCollapseListener
import e.o.a.c.c as OnGroupClickListener
import e.o.a.d.a as ExpandableGroup
import e.o.a.d.b as ExpandableList
import e.o.a.e.a as ChildViewHolder
import e.o.a.e.b as GroupViewHolder

abstract class b<GVH : GroupViewHolder, CVH : ChildViewHolder>
    (groups: List<ExpandableGroup<*>>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ExpandCollapseListener, OnGroupClickListener {

    @JvmField var e: OnGroupClickListener? = null
    @JvmField var f: GroupExpandCollapseListener? = null
    @JvmField var c: ExpandableList
    @JvmField var d: ExpandCollapseController

    init {
        this.c = ExpandableList(groups)
        this.d = ExpandCollapseController(c, this)
    }

    /**
     * Sums the visible rows of every group, taking each group's count from c.b(i).
     */
    override fun getItemCount(): Int {
        val list = c
        var count = 0
        for (i in 0 until list.a.size) {
            count += list.b(i)
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // 1 is a child row and 2 a group row; onCreateViewHolder throws for anything else.
        val flatPos = c.a(position)
        return flatPos.d
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val flatPos = c.a(position)
        val group = c.a[flatPos.a_4]
        when (flatPos.d) {
            // child row
            1 -> {
                // Child rows assume a NamedItemList group whose c entries are ParcelableText; any
                // other type throws ClassCastException.
                val childIndex = flatPos.b
                val detailHolder = holder as DetailHolder?
                val detail = (group as NamedItemList).c[childIndex] as ParcelableText
                detailHolder!!.detailView.text = detail.text
            }
            // group row
            2 -> {
                val titleHolder = (holder as TitleHolder?)!!
                @Suppress("UNCHECKED_CAST")
                val titleGroup = group as ExpandableGroup<ParcelableText>
                titleHolder.titleView?.text = titleGroup.b()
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
                // Group holders get this adapter as u, so their clicks come back to b(flatPos).
                holder.u = this
                return holder
            }
            else -> throw IllegalArgumentException("viewType is not valid")
        }
    }

    // A group was collapsed: its child rows are gone
    override fun a(flatPos: Int, childCount: Int) {
        // Groups with no children send neither a notification nor a listener call.
        if (childCount > 0) {
            notifyItemRangeRemoved(flatPos, childCount)

            if (f != null) {
                // flatPos is the first removed child row, so the row above it is the group itself.
                val eventGroupPos = c.a(flatPos - 1).a_4
                f!!.a(c.a[eventGroupPos])
            }
        }
    }

    // A group was expanded: its child rows were added
    override fun b(flatPos: Int, childCount: Int) {
        if (childCount > 0) {
            notifyItemRangeInserted(flatPos, childCount)

            if (f != null) {
                // After insertion, flatPos is the first new child, which resolves to its group.
                val eventGroupPos = c.a(flatPos).a_4
                f!!.b(c.a[eventGroupPos])
            }
        }
    }

    // Toggles the group at the flat position; returns whether it was expanded before
    override fun b(flatPos: Int): Boolean {
        val parentListener = e
        if (parentListener != null) {
            // The outer listener is told before the toggle, whatever the group's state.
            parentListener.b(flatPos)
        }

        val controller = d
        val position = controller.b.a(flatPos)
        val list = controller.b
        val expandedGroups = list.b
        val groupPos = position.a_4
        val expanded = expandedGroups[groupPos]
        if (expanded) {
            // The flag is flipped before the listener is called, so anything it reads sees the new
            // state.
            expandedGroups[groupPos] = false
            val listener = controller.a
            if (listener != null) {
                // Children start one row below the group. Example: a group on row 4 with 3
                // children gives start 5 and count 3, which covers rows 5 to 7.
                val start = list.a(position) + 1
                val count = controller.b.a[position.a_4].a()
                listener.a(start, count)
            }
        } else {
            expandedGroups[groupPos] = true
            val listener = controller.a
            if (listener != null) {
                val start = list.a(position) + 1
                val count = controller.b.a[position.a_4].a()
                listener.b(start, count)
            }
        }
        // Returns the state before the toggle, so true means the group was just collapsed.
        return expanded
    }
}
