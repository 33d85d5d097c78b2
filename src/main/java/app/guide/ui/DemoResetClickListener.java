/*
 * Resets the demo trading account when its dialog button is pressed. It writes a starting total of
 * 200000.0f, clears four last-trade preferences, and sets the activity result to RESULT_OK with a
 * true extra so the caller can tell a reset happened. It then dismisses the pressed dialog and
 * shows the fragment's success dialog.
 */
package app.guide.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.torvanix.fragment.DemoTradeSettingFragment;

import app.account.RequestCode;
import app.account.PrefKey;
import app.common.ui.view.util.ViewUtils;


public final class DemoResetClickListener implements DialogInterface.OnClickListener {

    public final DemoTradeSettingFragment fragment;

    public DemoResetClickListener(DemoTradeSettingFragment demoTradeSettingFragment) {
        this.fragment = demoTradeSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each preference step fetches the context again and is skipped alone if the fragment is
        // detached, so a reset can end up partial rather than failing.
        Context context = this.fragment.getContext();
        if (context != null) {
            ViewUtils.put(context, PrefKey.TotalAssets.key, 200000.0f);
        }
        Context context2 = this.fragment.getContext();
        if (context2 != null) {
            ViewUtils.remove(context2, PrefKey.LastTradeTimeStamp.key);
        }
        Context context3 = this.fragment.getContext();
        if (context3 != null) {
            ViewUtils.remove(context3, PrefKey.LastTradeOriginalStockPrice.key);
        }
        Context context4 = this.fragment.getContext();
        if (context4 != null) {
            ViewUtils.remove(context4, PrefKey.LastTradeLeverage.key);
        }
        Context context5 = this.fragment.getContext();
        if (context5 != null) {
            ViewUtils.remove(context5, PrefKey.LastTradeAction.key);
        }
        Intent intent = new Intent();
        // The extra key is the enum constant's name() string, so the receiver must look it up by
        // that exact name.
        intent.putExtra(RequestCode.ResetTotalAssetsRequestCode.name(), true);
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // -1 equals Activity.RESULT_OK; with no attached activity, no result is set.
            activity.setResult(-1, intent);
        }
        dialogInterface.dismiss();
        Dialog dialog = this.fragment.successDialog;
        if (dialog != null) {
            dialog.show();
        }
        // Button colouring must follow show(), because an AlertDialog's getButton returns null
        // until the dialog has been shown.
        android.support.v7.app.AlertDialog alertDialog = this.fragment.successDialog;
        if (alertDialog != null) {
            Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(ContextCompat.getColor(this.fragment.getContext(), android.R.color.holo_blue_dark));
            }
        }
    }
}
