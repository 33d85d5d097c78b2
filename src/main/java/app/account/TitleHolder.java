package app.account;

import android.view.View;
import android.widget.TextView;

import com.torvanix.R;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * Group header row; titleView is never null after construction.
 */
public final class TitleHolder extends GroupViewHolder {
    public TextView titleView;

    public TitleHolder(View itemView) {
        super(itemView);

        // Falls back to a detached view when the layout has no title.
        TextView titleView = (TextView) itemView.findViewById(R.id.title);
        if (titleView == null) {
            titleView = new TextView(itemView.getContext());
        }

        this.titleView = titleView;
    }
}
