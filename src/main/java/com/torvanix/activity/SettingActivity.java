/*
 * Hosts the settings screens in one R.id.main container. It starts with a settings list fragment
 * and swaps in terminology or web-page fragments when a child fragment reports an action through
 * TradeActionListener. Swapped-in fragments go onto the back stack, so the back text, which calls
 * onBackPressed, returns to the previous screen, while the close text finishes the activity.
 * Header views are looked up by id through findCachedView, which keeps each result in viewCache.
 * The setter methods let fragments show, hide or relabel those header views.
 */
package com.torvanix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import com.torvanix.R;
import com.torvanix.fragment.FxTerminologyFragment;
import com.torvanix.fragment.tab_home.SettingFragment;
import com.torvanix.fragment.tab_home.SettingWebFragment;

import app.account.ResourceIds;
import app.account.ScreenName;
import app.guide.ui.TradeActionListener;

import android.support.v4.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SettingActivity extends FragmentActivity implements TradeActionListener {
    /**
     * Maps Integer view ids to views; findCachedView creates it on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findCachedView call, because lookups search this
        // activity's content and cache what they find.
        setContentView(R.layout.activity_setting);

        // Unlike the transactions in the callbacks below, this one makes no addToBackStack call.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SettingFragment fragment = SettingFragment.Companion.newInstance();
        FragmentTransaction record = transaction;
        record.replace(R.id.main, fragment);
        record.commit();

        // The view behind ResourceIds.tvBack is cast to AppCompatTextView; if the view is missing,
        // the click is simply left unset.
        TextView tvBack = (AppCompatTextView) this.findCachedView(ResourceIds.tvBack);
        if (tvBack != null) {
            tvBack.setOnClickListener(new ButtonClickListener(0, this));
        }
        TextView tvHeaderClose = (TextView) this.findCachedView(ResourceIds.tvHeaderClose);
        if (tvHeaderClose != null) {
            tvHeaderClose.setOnClickListener(new ButtonClickListener(1, this));
        }
    }


    @Override
    public void onActionSelected(ScreenName type) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(type, "type");
            throw null;
        } else {
            // Only the Terminology screen name is handled here; every other value changes nothing.
            if (type == ScreenName.Terminology) {
                FxTerminologyFragment fragment = FxTerminologyFragment.Companion.newInstance();
                FragmentTransaction record = this.getSupportFragmentManager().beginTransaction();
                // The new fragment goes into the same R.id.main container, followed by
                // addToBackStack with a null name.
                record.replace(R.id.main, fragment, null);
                record.addToBackStack(null);
                record.commit();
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
        } else {
            // Title and url reach the new fragment only when the type is SettingWeb, but the null
            // checks above still run for every type.
            if (type == ScreenName.SettingWeb) {
                SettingWebFragment fragment = SettingWebFragment.Companion.newInstance(title, url);
                FragmentTransaction record = this.getSupportFragmentManager().beginTransaction();
                record.replace(R.id.main, fragment, null);
                record.addToBackStack(null);
                record.commit();
            }
        }
    }

    /**
     * Required by TradeActionListener; progress updates are accepted and dropped.
     */
    @Override
    public void setProgress(float percentage) {
    }

    /**
     * Null hides the back text entirely; any other string makes it visible and replaces its text,
     * so an empty string still shows the view.
     */
    public final void setBackText(String backText) {
        if (backText == null) {
            TextView view = (AppCompatTextView) this.findCachedView(ResourceIds.tvBack);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            TextView view = (AppCompatTextView) this.findCachedView(ResourceIds.tvBack);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            TextView textView = (AppCompatTextView) this.findCachedView(ResourceIds.tvBack);
            if (textView != null) {
                textView.setText(backText);
            }
        }
    }

    /**
     * Unlike the back and close setters, a null title is rejected with a NullPointerException that
     * reports the parameter name "title", instead of hiding the view.
     */
    public final void setHeaderTitle(String headerTitle) {
        if (headerTitle == null) {
            Intrinsics.checkNotNullParameter(headerTitle, "title");
            throw null;
        } else {
            TextView view = (TextView) this.findCachedView(ResourceIds.headerTitle);
            if (view != null) {
                view.setText(headerTitle);
            }
        }
    }

    public final void setHeaderCloseText(String headerCloseText) {
        if (headerCloseText == null) {
            TextView view = (TextView) this.findCachedView(ResourceIds.tvHeaderClose);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            TextView view = (TextView) this.findCachedView(ResourceIds.tvHeaderClose);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            TextView textView = (TextView) this.findCachedView(ResourceIds.tvHeaderClose);
            if (textView != null) {
                textView.setText(headerCloseText);
            }
        }
    }

    // Looks up a view by id once and caches it
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored too, but it reads back as null, so an id not yet in the
        // layout is searched again on the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
