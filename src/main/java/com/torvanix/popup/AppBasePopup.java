/*
 * Base dialog fragment for the app's popups. onCreate sets a no-title style, onResume styles the
 * status bar on API 23 and later, and onViewCreated makes a tap on the background dismiss the
 * dialog while taps on the body are consumed. Subclasses call super.onViewCreated to get this
 * wiring. show prints and swallows any exception thrown while showing.
 */
package com.torvanix.popup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.app.Dialog;

import com.torvanix.R;

import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public class AppBasePopup extends DialogFragment {

    @Override
    public void onResume() {
        super.onResume();
        // On API 23+ draw a light status bar over a translucent white background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dialog dialog = this.getDialog();
            Window window;
            if (dialog != null) {
                window = dialog.getWindow();
                if (window != null) {
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the setStatusBarColor call
                    // below to take effect.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            }

            dialog = this.getDialog();
            if (dialog != null) {
                window = dialog.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        // Asks for dark status bar icons so they stay visible on the light color
                        // set next.
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            }

            dialog = this.getDialog();
            if (dialog != null) {
                window = dialog.getWindow();
                if (window != null) {
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }

                    window.setStatusBarColor(ContextCompat.getColor(context, R.color.white60));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, or the style is ignored.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewGroup background = (ConstraintLayout) view.findViewById(R.id.clBackgroundPopup);
        if (background != null) {
            background.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Only this background path invokes dismissCallback. A subclass's own
                    // dismissAllowingStateLoss does not.
                    AppBasePopup.this.getDialog().dismiss();
                    Function0<Unit> callback = AppBasePopup.this.getDismissCallback();
                    if (callback != null) {
                        callback.invoke();
                    }
                }
            });
        }
        ViewGroup body = (ConstraintLayout) view.findViewById(R.id.clBodyPopup);
        if (body != null) {
            // Giving the body its own click listener makes it consume taps, so taps on the content
            // do not reach the dismissing background.
            body.setOnClickListener(NoOpClickListener.INSTANCE);
        }
    }

    /**
     * Subclasses declare their own viewCache and override this method, so this clears only the
     * base field.
     */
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

    public HashMap viewCache;

    /**
     * Optional hook run after a background-tap dismissal; when it is null, nothing runs.
     */
    public Function0<Unit> dismissCallback;

    public final Function0<Unit> getDismissCallback() {
        return this.dismissCallback;
    }

    public final void setDismissCallback(Function0<Unit> callback) {
        this.dismissCallback = callback;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // A failed show, for example after the host has saved its state, is only logged, so
            // the caller gets no exception.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
