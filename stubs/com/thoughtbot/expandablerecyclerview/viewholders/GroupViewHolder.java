// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): GroupViewHolder
// under its real name, on the short-named e.o.a.e.b that the project's adapter takes.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

public class GroupViewHolder extends e.o.a.e.b {
    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
