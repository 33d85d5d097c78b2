package com.torvanix.popup;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvanix.R;

import app.account.ResourceIds;

import android.support.v4.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public class LeverageHelpPopup extends AppBasePopup {
    public HashMap viewCache;
    public Function0<Unit> onOkListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_dialog_leverage_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The btnOK lookup below is not null-checked. A missing button, or getView() returning null,
        // throws NullPointerException.
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatButton) findView(ResourceIds.btnOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function0<Unit> listener = LeverageHelpPopup.this.onOkListener;
                if (listener != null) {
                    listener.invoke();
                }
                // Runs after the listener, and also when no listener was set.
                LeverageHelpPopup.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A null onOk keeps the earlier listener. A null fragmentManager throws NullPointerException
     * before the popup is shown.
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
        // Cleared after super.onDestroyView() so cached views from the earlier root are not returned again.
        clearViewCache();
    }

    /**
     * A null lookup result is cached as null and retried next time. Nothing is cached while getView()
     * returns null.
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
