// Stand-in for KProgressHUD (not served by any registry), under its short name e.l.a.f_2: a plain
// progress dialog with a spinning indicator, shown while a page loads.
package e.l.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class f_2 {
    // Style
    public enum b {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;

    public f_2(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    // setStyle
    public f_2 a(b style) {
        ProgressBar spinner = new ProgressBar(dialog.getContext());
        spinner.setIndeterminate(style == b.SPIN_INDETERMINATE);
        dialog.setContentView(spinner);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
