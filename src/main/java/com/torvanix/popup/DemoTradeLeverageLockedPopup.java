/*
 * Popup on the leverage-locked layout that colors parts of its text light red. In the message it
 * colors the first two characters and the two starting at the first '2'. In the OK label it colors
 * the first two characters. Tapping OK runs the listener passed to showWithListener, if any, and
 * then dismisses allowing state loss.
 */
package com.torvanix.popup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvanix.R;

import app.account.ResourceIds;

import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;

public class DemoTradeLeverageLockedPopup extends com.torvanix.popup.AppBasePopup {

    /**
     * Shadows AppBasePopup.viewCache. The overrides in this class use this map.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_dialog_leverage_locked, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String text = getString(R.string.demoTradeLeverageLockedPopupMessage);
        SpannableString spanned = new SpannableString(text);

        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // Colors indices 0 and 1, since the end bound is exclusive. A message shorter than two
        // characters makes setSpan throw.
        spanned.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.lightRed)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Also highlight the two characters starting at the first '2'
        int start = -1;
        // Linear scan for the first '2'. If it sits at index 4, start becomes 4 and the span below
        // covers indices 4 and 5.
        int length = spanned.length();
        for (int i = 0; i < length; i++) {
            if (spanned.charAt(i) == '2') {
                start = i;
                break;
            }
        }

        context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        // When the message has no '2', start stays -1 and setSpan is called with the range -1 to
        // 1, which throws.
        spanned.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.lightRed)), start, start + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView message = (AppCompatTextView) findCachedView(ResourceIds.tvMessage);
        if (message != null) {
            message.setText(spanned);
        }
        // The same variables are reused for the OK label, which gets its own span over its first
        // two characters.
        text = getString(R.string.demoTradeLeverageLockedPopupButton);
        spanned = new SpannableString(text);
        context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        spanned.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.lightRed)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message = (AppCompatTextView) findCachedView(ResourceIds.tvOK);
        if (message != null) {
            message.setText(spanned);
        }

        ((AppCompatTextView) findCachedView(ResourceIds.tvOK)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The listener is read at tap time and runs before dismissal. With a null listener
                // the tap just dismisses.
                View.OnClickListener listener = DemoTradeLeverageLockedPopup.this.onConfirmListener;
                if (listener != null) {
                    listener.onClick(it);
                }
                DemoTradeLeverageLockedPopup.this.dismissAllowingStateLoss();
            }
        });
    }

    public View.OnClickListener onConfirmListener;

    /**
     * A null listener keeps any earlier one. A null manager throws before AppBasePopup.show, which
     * logs show failures rather than rethrowing them.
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
