/*
 * Shared, stateless dialog button listener that closes the dialog whichever button was pressed;
 * the single INSTANCE is created once in the static initializer.
 */
package app.trade.chart;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE;

    @Override
    public final void onClick(DialogInterface dialog, int it) {
        dialog.dismiss();
    }

    static {
        INSTANCE = new DismissDialogListener();
    }
}
