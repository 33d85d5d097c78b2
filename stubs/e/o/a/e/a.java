// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// ChildViewHolder under the short name e.o.a.e.a.
package e.o.a.e;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class a extends RecyclerView.ViewHolder {
    public a(View itemView) {
        super(itemView);
    }
}
