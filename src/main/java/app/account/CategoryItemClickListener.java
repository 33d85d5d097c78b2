/*
 * Routes a click on a category item to the owning CategoryAdapter's mListener, as a click with the
 * view and position in mode 0 or as a selection by position in mode 1; both values are fixed at
 * construction.
 */
package app.account;

import android.view.View;

public final class CategoryItemClickListener implements View.OnClickListener {
    public final Object owner;
    // 0 reports a click with its view, 1 reports only the position
    public final int mode;
    public final int position;
    
    public CategoryItemClickListener(final int mode, final int position, final Object owner) {
        this.mode = mode;
        this.position = position;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                ((CategoryAdapter)this.owner).mListener.onItemClick(view, this.position);
                return;
            }
            case 1: {
                ((CategoryAdapter)this.owner).mListener.onItemSelected(this.position);
                return;
            }
            default:
                // Any mode other than 0 or 1 throws a NullPointerException, since throw null
                // raises one.
                throw null;
        }
    }
}
