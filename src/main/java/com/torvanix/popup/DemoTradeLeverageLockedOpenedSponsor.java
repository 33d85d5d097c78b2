/*
 * Popup with a title, a message and a two-line note whose last three characters form an
 * underlined, tappable link. The link runs the callback passed to showWithCallback. The OK button
 * only dismisses, allowing state loss, and runs no callback.
 */
package com.torvanix.popup;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvanix.R;

import app.account.ResourceIds;

import android.support.v4.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public class DemoTradeLeverageLockedOpenedSponsor extends com.torvanix.popup.AppBasePopup {

    /**
     * Shadows AppBasePopup.viewCache. This class's findCachedView and clearViewCache use this map.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_dialog_leverage_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (AppCompatTextView) findCachedView(ResourceIds.tvTitle);
        if (title != null) {
            title.setText(getString(R.string.leverageLockedOpenedSponsorTitle));
        }

        TextView message = (AppCompatTextView) findCachedView(ResourceIds.tvMessage);
        if (message != null) {
            message.setText(getString(R.string.leverageLockedOpenedSponsorMessage));
        }

        // The last three characters of the note act as an underlined link
        final String noteText = getString(R.string.leverageLockedOpenedSponsorNote);
        final SpannableString spanned = new SpannableString(noteText);
        // Both spans cover the range from length minus 3 to length, so a 20-character note marks
        // indices 17 to 19. A note shorter than three characters gives a negative start, and
        // setSpan throws.
        spanned.setSpan(new UnderlineSpan(), spanned.length() - 3, spanned.length(), 0);
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The callback is read at tap time, so one stored after the view was built is
                // still used. If it is null, the tap does nothing.
                Function0<Unit> callback = DemoTradeLeverageLockedOpenedSponsor.this.onSponsorClick;
                if (callback != null) {
                    callback.invoke();
                }
            }
        }, spanned.length() - 3, spanned.length(), 0);

        TextView note = (AppCompatTextView) findCachedView(ResourceIds.tvDemoTradeNote);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        note.setMovementMethod(LinkMovementMethod.getInstance());
        TextView textView = (AppCompatTextView) findCachedView(ResourceIds.tvDemoTradeNote);
        if (textView != null) {
            textView.setText(spanned);
        }

        textView = (AppCompatTextView) findCachedView(ResourceIds.tvDemoTradeNote);
        if (textView != null) {
            // Fixes the note's height at two lines, whatever its length.
            textView.setLines(2);
        }

        ((AppCompatButton) findCachedView(ResourceIds.btnOK)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DemoTradeLeverageLockedOpenedSponsor.this.dismissAllowingStateLoss();
            }
        });
    }

    public Function0<Unit> onSponsorClick;

    /**
     * A null callback keeps any earlier one. A null manager throws before anything is shown.
     */
    public final void showWithCallback(FragmentManager fragmentManager, String tag, Function0<Unit> onSponsorClickCallback) {
        if (onSponsorClickCallback != null) {
            this.onSponsorClick = onSponsorClickCallback;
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
     * caching when no view exists, and a cached null is looked up again on the next call.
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
