/*
 * Child row holder for the expandable list; when the layout has no R.id.detail view, a new
 * unattached TextView stands in, so detailView is never null.
 */
package app.account;

import android.view.View;
import android.widget.TextView;

import com.torvanix.R;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * 詳細テキストを表示する子ViewHolder
 */
public final class DetailHolder extends ChildViewHolder {

    public TextView detailView;

    public DetailHolder(View view) {

		super(view);
        TextView text = view.findViewById(R.id.detail);
        this.detailView = text != null ? text : new TextView(view.getContext());
    }
}
