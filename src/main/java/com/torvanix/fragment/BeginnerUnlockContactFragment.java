/*
 * Shows a screen where the user picks one of two contact options, sees the value from
 * ConfigManager.INSTANCE.getGaid(), and taps send to get a confirmation dialog. onViewCreated
 * wires clicks to the fragment package's ButtonClickListener with ids 0 to 3. Id 0 reports Back to
 * the host listener, 1 opens the sent dialog, and 2 and 3 recolour the two options and call
 * updateSendButton with false or true. The host must implement TradeActionListener or onAttach
 * throws, and onDetach clears that reference. Views are found through findCachedView, which caches
 * each id until onDestroyView empties the cache.
 */
package com.torvanix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.ConfigManager;
import app.account.ResourceIds;
import app.guide.ui.TradeActionListener;
import app.guide.ui.UnlockContactClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BeginnerUnlockContactFragment extends Fragment {
    public static final Factory factory = new Factory();

    /**
     * Set in onAttach from the host context and cleared in onDetach; the Back click reads it and
     * does nothing while it is null.
     */
    public TradeActionListener listener;

    /**
     * Null until an option is clicked; it becomes false after the first option and true after the
     * second, through updateSendButton.
     */
    public Boolean contactSelected;

    public HashMap viewCache;

    /**
     * Returns null while no option has been picked yet.
     */
    public final Boolean getContactSelected() {
        return this.contactSelected;
    }

    /**
     * Static so the click listener can call it. Does nothing when getContext() returns null; otherwise
     * shows the dialog with an "OK" button wired to UnlockContactClickListener.
     */
    public static final void showSentDialog(BeginnerUnlockContactFragment fragment) {
        Context context = fragment.getContext();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Runs only with a non-null context, so the fragment is attached and its string
            // resources can be read.
            String title = fragment.getString(com.torvanix.R.string.sentSuccessfully);
            builder.setTitle(title);
            builder.setMessage(fragment.getString(com.torvanix.R.string.sentSuccessfullyMessage));
            UnlockContactClickListener clickListener = new UnlockContactClickListener(context, fragment);
            // This is the dialog's only button; UnlockContactClickListener receives both the
            // context and this fragment.
            builder.setPositiveButton("OK", clickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The button colour is applied only after show(), and only when getButton returns a
            // button.
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                Context buttonContext = fragment.getContext();
                // getContext() is read again here; null ends in a NullPointerException.
                if (buttonContext == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                button.setTextColor(ContextCompat.getColor(buttonContext, android.R.color.holo_blue_dark));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Emptying the cache makes later lookups search the root from getView() again instead of
        // returning views from an earlier root.
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(com.torvanix.R.layout.fragment_beginner_unlock_contact, container, false);
        } else {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            TextView headerClose = (TextView) this.findCachedView(ResourceIds.tvHeaderClose);
            if (headerClose != null) {
                // Id 0 on the close text sends Back to the host listener.
                headerClose.setOnClickListener(new ButtonClickListener(0, this));
            }
            ImageView tick1 = (AppCompatImageView) this.findCachedView(ResourceIds.ivTick1);
            if (tick1 != null) {
                // getContext() must be non-null at this point, or a NullPointerException is thrown.
                Context context = this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Both ticks start tinted white, so neither option looks chosen until one is
                // clicked.
                tick1.setColorFilter(ContextCompat.getColor(context, com.torvanix.R.color.white));
            }
            ImageView tick2 = (AppCompatImageView) this.findCachedView(ResourceIds.ivTick2);
            if (tick2 != null) {
                Context context = this.getContext();
                if (context == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                tick2.setColorFilter(ContextCompat.getColor(context, com.torvanix.R.color.white));
            }

            // Each option's text and its tick image share one listener, so tapping either selects
            // the same option.
            ButtonClickListener option1Listener = new ButtonClickListener(2, this);
            ButtonClickListener option2Listener = new ButtonClickListener(3, this);
            TextView option1 = (AppCompatTextView) this.findCachedView(ResourceIds.tvOption1);
            if (option1 != null) {
                option1.setOnClickListener(option1Listener);
            }
            ImageView ivTick1 = (AppCompatImageView) this.findCachedView(ResourceIds.ivTick1);
            if (ivTick1 != null) {
                ivTick1.setOnClickListener(option1Listener);
            }
            TextView option2 = (AppCompatTextView) this.findCachedView(ResourceIds.tvOption2);
            if (option2 != null) {
                option2.setOnClickListener(option2Listener);
            }
            ImageView ivTick2 = (AppCompatImageView) this.findCachedView(ResourceIds.ivTick2);
            if (ivTick2 != null) {
                ivTick2.setOnClickListener(option2Listener);
            }
            TextView tvId = (AppCompatTextView) this.findCachedView(ResourceIds.tvId);
            if (tvId != null) {
                tvId.setText(ConfigManager.INSTANCE.getGaid());
            }
            TextView tvSend = (AppCompatTextView) this.findCachedView(ResourceIds.tvSend);
            if (tvSend != null) {
                tvSend.setOnClickListener(new ButtonClickListener(1, this));
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TradeActionListener) {
            // The attached context itself becomes the listener, so the host activity receives
            // every action this fragment reports.
            listener = (TradeActionListener) context;
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // The message includes the context's toString(), so the log shows which host was attached.
        String message = builder.append(context.toString()).append(" must implement OnFragmentInteractionListener").toString();
        throw new RuntimeException(message);
    }

    /**
     * The option listeners call this with false for the first option and true for the second. For
     * either value, the send text is enabled and coloured blueEnabled the same way, and the choice
     * stays readable through getContactSelected().
     */
    public final void updateSendButton(Boolean selected) {
        contactSelected = selected;
        TextView tvSend = (AppCompatTextView) findCachedView(ResourceIds.tvSend);
        if (tvSend != null) {
            tvSend.setEnabled(true);
        }

        TextView sendText = (AppCompatTextView) findCachedView(ResourceIds.tvSend);
        if (sendText != null) {
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            sendText.setTextColor(ContextCompat.getColor(context, com.torvanix.R.color.blueEnabled));
        }
    }

    public static final class Factory {

        public final BeginnerUnlockContactFragment newInstance() {
            BeginnerUnlockContactFragment fragment = new BeginnerUnlockContactFragment();
            // Every instance gets an empty argument Bundle.
            fragment.setArguments(new Bundle());
            return fragment;
        }

    }

    // Looks up a view of the fragment's root by id once and caches it
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer map key, matching the boxing used by put below.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            // With no root from getView(), null is returned and nothing is cached, so the lookup is
            // tried again later.
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            // Only the entries are dropped; the map object is kept for reuse.
            cache.clear();
        }

    }

}
