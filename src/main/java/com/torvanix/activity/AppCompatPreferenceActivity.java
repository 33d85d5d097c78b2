package com.torvanix.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.app.AppCompatDelegate;

import i.d;
import i.p.c.h_2;
import i.p.c.i_2;
import i.p.c.k_2;
import i.p.c.n;
import i.r.f_2;

/**
 * A [PreferenceActivity] which implements and proxies the necessary calls to be used with
 * AppCompat.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * One entry, describing the "delegate" property; getDelegate reads index 0.
     */
    public static final f_2[] delegatedProperties;
    public final d delegate;

    static {
        f_2[] properties = new f_2[1];
        k_2 delegateProperty = new k_2(n.a(AppCompatPreferenceActivity.class), "delegate",
                "getDelegate()Landroid/support/v7/app/AppCompatDelegate;");
        n.a.a(delegateProperty);
        properties[0] = delegateProperty;
        delegatedProperties = properties;
    }

    public AppCompatPreferenceActivity() {
        // Creates the AppCompat delegate on first use
        final class DelegateInitializer extends i_2 implements i.p.b.a {
            @Override
            public Object a() {
                // The delegate is created for this activity with a null second argument.
                return AppCompatDelegate.create(AppCompatPreferenceActivity.this, null);
            }

            public DelegateInitializer() {
                super(0);
            }
        }
        delegate = e.i.b.b.g.i.h_2.a(new DelegateInitializer());
    }

    /**
     * Every override below goes through this method; the cast expects the value
     * DelegateInitializer returns, an AppCompatDelegate.
     */
    public final AppCompatDelegate getDelegate() {
        d lazyDelegate = this.delegate;
        f_2 property = delegatedProperties[0];
        return (AppCompatDelegate) lazyDelegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both delegate calls come before super.onCreate, so the delegate gets the saved state
        // before the framework does; keep that order.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = getDelegate().getMenuInflater();
        h_2.a(inflater, "delegate.menuInflater");
        return inflater;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Content view calls go to the delegate instead of PreferenceActivity, so layouts end up
        // where the delegate places them.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // A null argument ends in a NullPointerException from throw null, after h_2.a gets the
        // parameter name; the other overrides follow the same rule.
        if (view == null) {
            h_2.a("view");
            throw null;
        }
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            h_2.a("view");
            throw null;
        }
        if (params == null) {
            h_2.a("params");
            throw null;
        }
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            h_2.a("view");
            throw null;
        }
        if (params == null) {
            h_2.a("params");
            throw null;
        }
        getDelegate().addContentView(view, params);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The delegate turns on the action bar's show/hide animation, if there is an action bar.
        getDelegate().onPostResume();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        if (title == null) {
            h_2.a("title");
            throw null;
        }
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            h_2.a("newConfig");
            throw null;
        }
        // The framework handles the change first, then the delegate.
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
        // Here and in onDestroy the delegate is told only after super returns.
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // super is not called, so menu invalidation reaches only the delegate.
        getDelegate().invalidateOptionsMenu();
    }
}
