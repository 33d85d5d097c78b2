package com.torvanix.fragment.tab_home

import android.support.v7.widget.RecyclerView

import app.account.ResourceIds
import app.account.SettingsAdapter

// Pads the menu with empty rows so that it fills the height of the list.
class MenuHeightAdjuster(val adapter: SettingsAdapter, val fragment: SettingFragment): (Int) -> Unit {

    override fun invoke(minMenuHeight: Int) {
        val menu = fragment.view?.findViewById<RecyclerView>(ResourceIds.rvDemoMenu)
        // Rows the list's height can hold. Example: height 600 over 100 per row gives 6; with 4
        // items, 2 empty rows are added. A row height of 0 throws.
        var minNumberOfMenuRows = menu?.run { height / minMenuHeight } ?: adapter.itemCount
        if (minNumberOfMenuRows > adapter.itemCount) {
            val additionalRows = minNumberOfMenuRows - adapter.itemCount
            fragment.menuAdapter?.addEmptyItems(additionalRows)
        }
    }
}
