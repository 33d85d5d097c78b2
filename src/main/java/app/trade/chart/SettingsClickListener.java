/*
 * Click listener that starts SettingDemoTrainingActivity from the fragment's context and waits for
 * its result.
 */
package app.trade.chart;

import android.content.Intent;
import android.view.View;

import app.account.RequestCode;
import com.torvanix.activity.SettingDemoTrainingActivity;
import com.torvanix.fragment.tab_trade.DemoTrainingFragment;

public final class SettingsClickListener implements View.OnClickListener {
    public final DemoTrainingFragment fragment;

    public SettingsClickListener(DemoTrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        final Intent intent = new Intent(this.fragment.getContext(), SettingDemoTrainingActivity.class);
        // The request code is the enum's ordinal, so reordering the RequestCode constants changes
        // the number that the fragment's result handling has to match.
        this.fragment.startActivityForResult(intent, RequestCode.ResetTotalAssetsRequestCode.ordinal());
    }
}
