/*
 * Adapter for the expandable list; it hands its groups to the library base class and binds them
 * with TitleHolder and DetailHolder.
 */
package app.account;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/**
 * 展開可能リストのAdapter
 */
public final class ItemAdapter extends ExpandableRecyclerViewAdapter<TitleHolder, DetailHolder> {

    public ItemAdapter(List<? extends ExpandableGroup<?>> groups) {

		super(groups);
    }
}
