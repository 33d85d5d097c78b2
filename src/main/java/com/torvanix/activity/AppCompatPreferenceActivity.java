/*
 * Adapts a PreferenceActivity to AppCompat by routing content, menu, title and lifecycle calls
 * through one AppCompatDelegate. A Kotlin Lazy builds the delegate on the first getDelegate()
 * call. Every override reaches the delegate only through getDelegate(), so they all share that
 * single instance. onCreate must run first, so the view factory and the delegate's state exist
 * before any content is set. The later lifecycle overrides pair a super call with the matching
 * delegate call, and the delegate, not PreferenceActivity, places the content views.
 */
package com.torvanix.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.app.AppCompatDelegate;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * A [PreferenceActivity] which implements and proxies the necessary calls to be used with
 * AppCompat.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * One entry, describing the "delegate" property.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * Holds the delegate once it is created; LazyKt.lazy without a mode argument uses the
     * synchronized mode, so concurrent first reads still build only one delegate.
     */
    public final Lazy delegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl delegateProperty = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(AppCompatPreferenceActivity.class), "delegate",
                "getDelegate()Landroid/support/v7/app/AppCompatDelegate;");
        // The value returned here is discarded; the array keeps the reference that was built
        // above.
        Reflection.property1(delegateProperty);
        properties[0] = delegateProperty;
        delegatedProperties = properties;
    }

    public AppCompatPreferenceActivity() {
        // Creates the AppCompat delegate on first use
        final class DelegateInitializer extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                // Passes this activity with a null AppCompatCallback, tying the delegate to this
                // instance.
                return AppCompatDelegate.create(AppCompatPreferenceActivity.this, null);
            }

            public DelegateInitializer() {
                super(0);
            }
        }
        // Only the initializer is stored here; the delegate is not created until getDelegate() is
        // first called, normally from onCreate.
        delegate = LazyKt.lazy(new DelegateInitializer());
    }

    /**
     * Every override below goes through this method; the cast expects the value
     * DelegateInitializer returns, an AppCompatDelegate.
     */
    public final AppCompatDelegate getDelegate() {
        return (AppCompatDelegate) delegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // installViewFactory comes before the delegate's onCreate and before super.onCreate, so
        // the AppCompat inflater factory is in place before either call inflates a view.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The delegate's step runs after the framework's, the reverse of the order used in
        // onCreate.
        getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater inflater = getDelegate().getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "delegate.menuInflater");
        return inflater;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Goes to the delegate instead of super, so the layout is placed inside the delegate's
        // content area; the View overloads below do the same.
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        // A null argument ends in a NullPointerException from throw null, after Intrinsics.checkNotNullParameter gets the
        // parameter name; the other overrides follow the same rule.
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (params == null) {
            Intrinsics.checkNotNullParameter(params, "params");
            throw null;
        }
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        }
        if (params == null) {
            Intrinsics.checkNotNullParameter(params, "params");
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
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }
        super.onTitleChanged(title, color);
        // The framework handles the title first, then the delegate gets the same text for its
        // action bar.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig == null) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            throw null;
        }
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    public void onStop() {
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
        // Only the delegate is asked to rebuild the menu; super is not called.
        getDelegate().invalidateOptionsMenu();
    }
}
