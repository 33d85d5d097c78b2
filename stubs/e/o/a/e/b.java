// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// GroupViewHolder under the short name e.o.a.e.b. A click on the row goes to the listener u with
// the row's flat position. The real name,
// com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder, extends it.
package e.o.a.e;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b extends RecyclerView.ViewHolder implements View.OnClickListener {
    public e.o.a.c.c u;

    public b(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        u.b(getAdapterPosition());
    }
}
