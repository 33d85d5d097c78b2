/*
 * Handles every click on BeginnerUnlockContactFragment, choosing the action by the id given at
 * construction; target must be that fragment or the cast fails. Ids 2 and 3 form a two-way choice.
 * The picked option's tick loses its colour filter and its text turns black, while the other tick
 * is tinted white and its text turns gray; updateSendButton then records the choice. For example,
 * tapping the second option (id 3) whitens tick 1, clears tick 2, sets option 1 gray and option 2
 * black, then stores true.
 */
package com.torvanix.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanix.R;

import app.account.ResourceIds;
import app.account.ScreenName;
import app.guide.ui.TradeActionListener;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * 0 is back, 1 is send, 2 is the first option and 3 is the second option; any other value
     * fails at click time.
     */
    public final int id;
    /**
     * Held as Object and cast in each case, so a wrong type shows up only as a ClassCastException
     * on click.
     */
    public final Object target;

    @Override
    public final void onClick(View it) {
        switch(this.id) {
            case 0: {
                // Reports Back to the host; after onDetach() has cleared the listener, the click does
                // nothing.
                TradeActionListener listener = ((BeginnerUnlockContactFragment)this.target).listener;
                if (listener != null) {
                    listener.onActionSelected(ScreenName.Back);
                }
                return;
            }
            case 1:
                BeginnerUnlockContactFragment.showSentDialog((BeginnerUnlockContactFragment)this.target);
                return;
            case 2: {
                BeginnerUnlockContactFragment fragment = (BeginnerUnlockContactFragment)this.target;
                ImageView tick1 = (AppCompatImageView)fragment.findCachedView(ResourceIds.ivTick1);
                if (tick1 != null) {
                    // Clearing the filter marks option 1's tick as the chosen one; the white
                    // filter on tick 2 marks that tick as not chosen.
                    tick1.clearColorFilter();
                }
                ImageView tick2 = (AppCompatImageView)fragment.findCachedView(ResourceIds.ivTick2);
                if (tick2 != null) {
                    // Each colour needs getContext(); if it is null, a NullPointerException is thrown after
                    // the earlier views have already changed.
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    tick2.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }
                // Lookups go through the fragment's cache, and the null checks skip any view that
                // is not found, including while the fragment has no root view.
                TextView option1 = (AppCompatTextView)fragment.findCachedView(ResourceIds.tvOption1);
                if (option1 != null) {
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    option1.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                TextView option2 = (AppCompatTextView)fragment.findCachedView(ResourceIds.tvOption2);
                if (option2 != null) {
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    option2.setTextColor(ContextCompat.getColor(context, R.color.gray));
                }
                // Runs last, after the recolouring succeeds, so a stored false matches option 1
                // being shown as chosen.
                fragment.updateSendButton(Boolean.valueOf(false));
                return;
            }
            case 3: {
                BeginnerUnlockContactFragment fragment = (BeginnerUnlockContactFragment)this.target;
                ImageView tick1 = (AppCompatImageView)fragment.findCachedView(ResourceIds.ivTick1);
                if (tick1 != null) {
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    tick1.setColorFilter(ContextCompat.getColor(context, R.color.white));
                }
                ImageView tick2 = (AppCompatImageView)fragment.findCachedView(ResourceIds.ivTick2);
                if (tick2 != null) {
                    // Mirrors case 2: tick 2 now has no filter and tick 1 turns white.
                    tick2.clearColorFilter();
                }
                TextView option1 = (AppCompatTextView)fragment.findCachedView(ResourceIds.tvOption1);
                if (option1 != null) {
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    option1.setTextColor(ContextCompat.getColor(context, R.color.gray));
                }
                TextView option2 = (AppCompatTextView)fragment.findCachedView(ResourceIds.tvOption2);
                if (option2 != null) {
                    Context context = fragment.getContext();
                    if (context == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    option2.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                // True records option 2 as the choice.
                fragment.updateSendButton(Boolean.valueOf(true));
                return;
            }
            default:
                // Ids outside 0 to 3 throw a NullPointerException when the view is clicked.
                throw null;
        }
    }

    public ButtonClickListener(int id,  Object target) {
        this.id = id;
        this.target = target;
    }
}
