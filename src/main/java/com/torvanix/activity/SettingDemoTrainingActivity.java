/*
 * Hosts the demo trade settings fragment in R.id.container and answers TradeActionListener
 * callbacks from its fragments. Only back actions have an effect: they pop the fragment back
 * stack, while counted and detailed actions just reject null arguments.
 */
package com.torvanix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torvanix.R;
import com.torvanix.fragment.DemoTradeSettingFragment;

import app.account.ScreenName;
import app.guide.ui.TradeActionListener;

import android.support.v4.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

public final class SettingDemoTrainingActivity extends FragmentActivity implements TradeActionListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_training);

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        DemoTradeSettingFragment fragment = DemoTradeSettingFragment.Companion.newInstance();
        FragmentTransaction record = transaction;
        // The first fragment is not added to the back stack, so popBackStack does nothing while it
        // is the only screen.
        record.replace(R.id.container, fragment, null);
        record.commit();
    }

    @Override
    public void onActionSelected(ScreenName type) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        } else {
            // Back and Back2 both pop the back stack; every other screen name is ignored.
            switch(type) {
                case Back:
                case Back2:
                    // popBackStack is asynchronous, so the previous fragment comes back on the
                    // fragment manager's next pass, not before this method returns.
                    this.getSupportFragmentManager().popBackStack();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onActionCounted(ScreenName type, int option, int optionCnt) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        }
    }

    /**
     * Type, title and url are checked for null in that order, and then nothing else is done.
     */
    @Override
    public void onActionDetailed(ScreenName type, String title, String url) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        } else if (title == null) {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }
    }

    /**
     * Progress updates are accepted and dropped.
     */
    @Override
    public void setProgress(float percentage) {
    }
}
