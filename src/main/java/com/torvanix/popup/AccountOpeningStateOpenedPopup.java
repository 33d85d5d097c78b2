/*
 * Popup that reuses the leverage-locked layout to show the account-opened title, message and OK
 * label. Tapping OK runs the listener passed to showWithListener, if any, and then dismisses
 * allowing state loss. AppBasePopup handles taps on the background and the body.
 */
package com.torvanix.popup;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvanix.R;

import app.account.ResourceIds;

import android.support.v4.app.FragmentManager;

import java.util.HashMap;

public class AccountOpeningStateOpenedPopup extends com.torvanix.popup.AppBasePopup {

    /**
     * Separate from AppBasePopup's field of the same name. The overridden clearViewCache and
     * findCachedView in this class use this one.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_dialog_leverage_locked, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call wires the background-dismiss and body click handlers, so it must stay.
        super.onViewCreated(view, savedInstanceState);
        TextView title = (AppCompatTextView) findCachedView(ResourceIds.tvTitle);
        if (title != null) {
            title.setText(getString(R.string.accountStateOpenedTitle));
        }

        TextView message = (AppCompatTextView) findCachedView(ResourceIds.tvMessage);
        if (message != null) {
            message.setText(getString(R.string.accountStateOpenedMessage));
        }

        TextView buttonText = (AppCompatTextView) findCachedView(ResourceIds.tvOK);
        if (buttonText != null) {
            buttonText.setText(getText(R.string.ok));
        }

        ((AppCompatTextView) findCachedView(ResourceIds.tvOK)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The listener is read at tap time and runs before dismissal, while the popup's
                // views are still attached.
                View.OnClickListener listener = AccountOpeningStateOpenedPopup.this.onConfirmListener;
                if (listener != null) {
                    listener.onClick(it);
                }
                AccountOpeningStateOpenedPopup.this.dismissAllowingStateLoss();
            }
        });
    }

    public View.OnClickListener onConfirmListener;

    /**
     * A null listener keeps any earlier one. A null manager throws before anything is shown, and
     * AppBasePopup.show swallows failures from the show itself.
     */
    public final void showWithListener(FragmentManager fragmentManager, String tag, View.OnClickListener listener) {
        if (listener != null) {
            this.onConfirmListener = listener;
        }

        if (fragmentManager == null) {
            throw new NullPointerException();
        }

        this.show(fragmentManager, tag);
    }

    @Override
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Returns the cached view, or looks it up under getView() and caches it. Returns null without
     * caching when no view exists, and a cached null is looked up again on later calls.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
