package com.torvanix.popup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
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

/**
 * Popup built on the leverage-locked layout. It sets the OK label and message text and passes OK
 * taps to onOkListener. Unlike LeverageHelpPopup, a tap here calls nothing besides the listener.
 */
public class DemoTradeUpdateInitializationPopup extends AppBasePopup {
    public HashMap viewCache;
    public Function0<Unit> onOkListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_dialog_leverage_locked, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textView = (AppCompatTextView) findView(ResourceIds.tvOK);
        if (textView != null) {
            Context context = getContext();
            // If getContext() returns null, the text is set to null rather than left unchanged.
            textView.setText(context != null ? context.getString(R.string.ok) : null);
        }
        TextView textView2 = (AppCompatTextView) findView(ResourceIds.tvOK);
        if (textView2 != null) {
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is read when the tap happens, so a listener passed to show()
                    // after the view was built still applies.
                    Function0<Unit> listener = DemoTradeUpdateInitializationPopup.this.onOkListener;
                    if (listener != null) {
                        listener.invoke();
                    }
                }
            });
        }
        TextView textView3 = (AppCompatTextView) findView(ResourceIds.tvMessage);
        if (textView3 != null) {
            textView3.setTextSize(14.0f);
        }
        TextView textView4 = (AppCompatTextView) findView(ResourceIds.tvMessage);
        if (textView4 != null) {
            Context context2 = getContext();
            textView4.setText(context2 != null ? context2.getString(R.string.resetBalancePopupMessage) : null);
        }
    }

    /**
     * A null onOk keeps any earlier listener instead of clearing it. A null fragmentManager throws
     * NullPointerException before the popup is shown.
     */
    public final void show(FragmentManager fragmentManager, String tag, Function0<Unit> onOk) {
        if (onOk != null) {
            this.onOkListener = onOk;
        }
        if (fragmentManager != null) {
            show(fragmentManager, tag);
        } else {
            throw new NullPointerException();
        }
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after super.onDestroyView() so later findView calls look views up again instead
        // of returning ones from the earlier root.
        clearViewCache();
    }

    /**
     * Caches views by id. A missing id is stored as null and looked up again on the next call.
     * Nothing is cached while getView() returns null.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View callView = (View) this.viewCache.get(Integer.valueOf(id));
        if (callView == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            callView = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), callView);
        }
        return callView;
    }
}
