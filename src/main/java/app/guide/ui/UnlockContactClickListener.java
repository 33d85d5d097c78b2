/*
 * Handles a dialog click for the unlock contact fragment. An analytics event is sent only when a
 * contact option was chosen and the application is an AnalyticsApplication. The claim date,
 * check-count reset, polling restart, back navigation and dismiss always run, in that order,
 * whatever happened to the event.
 */
package app.guide.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.torvanix.AnalyticsApplication;
import com.torvanix.MainActivity;
import com.torvanix.R;
import com.torvanix.fragment.BeginnerUnlockContactFragment;

import app.account.AccountOpeningManager;
import app.account.PrefKey;
import app.account.ScreenName;
import app.common.ui.view.util.ViewUtils;


/**
 * Handles the send button of the account-unlock contact dialog. It logs the chosen option, then
 * marks the claim, restarts the status checks and goes back.
 */
public final class UnlockContactClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public final BeginnerUnlockContactFragment fragment;

    public UnlockContactClickListener(Context context, BeginnerUnlockContactFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A null Boolean means no option was chosen, and then no event is sent at all.
        if (this.fragment.getContactSelected() != null) {
            Activity activity = this.fragment.getActivity();
            Application application = null;
            if (activity != null) {
                application = activity.getApplication();
            }
            // The instanceof test yields null for a missing activity or any other Application
            // type, so the event is skipped rather than throwing ClassCastException.
            AnalyticsApplication analyticsApplication = (AnalyticsApplication) (!(application instanceof AnalyticsApplication) ? null : application);
            if (analyticsApplication != null) {
                Context context = this.context;
                // The label is the option2 string when the choice is true and the option1 string
                // when it is false; the event value is always 0.
                analyticsApplication.sendEvent("口座開放のお問い合わせ", "送信", context.getString(this.fragment.getContactSelected().booleanValue() ? R.string.option2 : R.string.option1), 0);
            }
        }
        // This runs whether or not an event was sent, and before polling restarts.
        AccountOpeningManager.INSTANCE.markUnlockClaimedDate();
        // When the account is not yet opened, the stored check count is set to 1; when
        // AccountOpeningManager has no mainActivity, this write is skipped.
        if (!AccountOpeningManager.INSTANCE.isAccountOpened()) {
            MainActivity mainActivity = AccountOpeningManager.mainActivity;
            if (mainActivity != null) {
                ViewUtils.put(mainActivity, PrefKey.AccountStateCheckerCheckedCount.key, 1);
            }
        }
        // The polling restart comes after the claim date and count are written, so the new polling
        // cycle starts with both already in place.
        AccountOpeningManager.INSTANCE.disposePolling();
        AccountOpeningManager.INSTANCE.startPolling();
        TradeActionListener tradeActionListener = this.fragment.listener;
        if (tradeActionListener != null) {
            // A null listener means no navigation happens, but the dialog is still dismissed
            // below.
            tradeActionListener.onActionSelected(ScreenName.Back);
        }
        dialogInterface.dismiss();
    }
}
