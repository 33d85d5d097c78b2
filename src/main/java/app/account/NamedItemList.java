/*
 * Expandable list group that pairs a title with its ParcelableText child items for the expandable
 * RecyclerView library.
 */
package app.account;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public final class NamedItemList extends ExpandableGroup<ParcelableText> {
    public NamedItemList(String title, List<ParcelableText> items) {
        super(title, items);
    }
}
