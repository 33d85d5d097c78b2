package com.torvanix.fragment;

import android.support.v7.widget.RecyclerView;

import app.account.ResourceIds;
import app.account.SettingsAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Given a row height, adds rows to the menu until it fills the visible list height.
 */
public final class MenuHeightAdjuster extends Lambda implements Function1 {
    public final SettingsAdapter adapter;
    public final DemoTradeSettingFragment fragment;

    public MenuHeightAdjuster(SettingsAdapter adapter, DemoTradeSettingFragment fragment) {
        super(1);
        this.adapter = adapter;
        this.fragment = fragment;
    }

    /**
     * rowHeight must be nonzero for the division. Example: a 600 px list with 120 px rows fits 5
     * rows, so with 2 items 3 are added. Without the list view, nothing is added.
     */
    @Override
    public Object invoke(Object rowHeight) {
        int it = ((Number) rowHeight).intValue();
        RecyclerView demoMenu = (RecyclerView) fragment.findCachedView(ResourceIds.rvDemoMenu);
        int spaceHeight = demoMenu != null ? demoMenu.getHeight() / it : adapter.getItemCount();
        if (spaceHeight > adapter.getItemCount()) {
            int missingRows = spaceHeight - adapter.getItemCount();
            // fragment.menuAdapter stays null until the fragment stores the adapter, and calls
            // before then add nothing.
            SettingsAdapter menuAdapter = fragment.menuAdapter;
            if (menuAdapter != null) {
                menuAdapter.addEmptyItems(missingRows);
            }
        }
        return Unit.INSTANCE;
    }
}
