/*
 * Shows the demo-trade settings screen: a header close control that finishes the host activity,
 * and a vertical list with two menu rows. Tapping row 0 builds a new reset confirmation dialog,
 * shows it and recolors its buttons. Tapping row 1 swaps a WebFragment into R.id.container and
 * adds it to the back stack. The list adapter is built once per fragment and reattached whenever
 * the view is recreated. Views are fetched through an id-keyed cache that onDestroyView empties.
 * The host must implement TradeActionListener, and onCreate loads currency pairs before any view
 * exists.
 */
package com.torvanix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torvanix.R;

import app.account.CurrencyPairs;
import app.account.ResourceIds;
import app.account.SettingsAdapter;
import app.account.format.AmountFormatter;
import app.guide.ui.DemoResetClickListener;
import app.guide.ui.TradeActionListener;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;


public final class DemoTradeSettingFragment extends Fragment {

    /**
     * Holds newInstance, the factory for this fragment.
     */
    public static final Companion Companion = new Companion();

    /**
     * buildDialogs replaces both dialogs with new instances on every tap of row 0, and sets each
     * to null if the fragment has no activity at that moment.
     */
    public AlertDialog resetDialog;
    public AlertDialog successDialog;

    /**
     * Outlives view recreation: coming back from the web page re-runs onViewCreated, which skips
     * construction while this is non-null, so the rows, including any padding rows, are kept.
     */
    public SettingsAdapter menuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_demo_trade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A tap does nothing once the fragment is detached, because getActivity then returns null.
        TextView headerClose = (TextView) findCachedView(ResourceIds.tvHeaderClose);
        if (headerClose != null) {
            headerClose.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Activity activity = DemoTradeSettingFragment.this.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        RecyclerView demoMenu = (RecyclerView) findCachedView(ResourceIds.rvDemoMenu);
        if (demoMenu != null) {
            Context it = getContext();
            demoMenu.setLayoutManager(new LinearLayoutManager(it));
        }

        if (menuAdapter == null) {
            Context it = getContext();
            if (it == null) {
                throw new NullPointerException();
            }

            // Handles taps on the menu rows: 0 = reset, 1 = precautions
            final class MenuRowClickHandler extends Lambda implements Function2 {
                MenuRowClickHandler() {
                    super(2);
                }

                @Override
                public Object invoke(Object itemView, Object position) {
                    // The adapter passes the tapped position boxed as a Number. Indices other than
                    // 0 and 1 fall through and do nothing.
                    int index = ((Number) position).intValue();
                    switch (index) {
                        case 0:
                            buildDialogs(DemoTradeSettingFragment.this);
                            AlertDialog shownDialog = DemoTradeSettingFragment.this.resetDialog;
                            if (shownDialog != null) {
                                shownDialog.show();
                            }

                            // Button colors are applied after show() because AlertDialog.getButton
                            // returns null until the dialog has been shown. Moving this above
                            // show() would skip the coloring without any error.
                            AlertDialog positiveDialog = DemoTradeSettingFragment.this.resetDialog;
                            Button button;
                            if (positiveDialog != null) {
                                button = positiveDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                                if (button != null) {
                                    Context positiveContext = DemoTradeSettingFragment.this.getContext();
                                    if (positiveContext == null) {
                                        throw new NullPointerException();
                                    }

                                    button.setTextColor(ContextCompat.getColor(positiveContext, android.R.color.holo_red_light));
                                }
                            }

                            AlertDialog negativeDialog = DemoTradeSettingFragment.this.resetDialog;
                            if (negativeDialog != null) {
                                button = negativeDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                if (button != null) {
                                    Context negativeContext = DemoTradeSettingFragment.this.getContext();
                                    if (negativeContext == null) {
                                        throw new NullPointerException();
                                    }

                                    button.setTextColor(ContextCompat.getColor(negativeContext, android.R.color.holo_blue_dark));
                                }
                            }
                            break;
                        case 1: {
                            // Replacing the container destroys this fragment's view, which clears
                            // the view cache. addToBackStack lets Back restore it, and
                            // onViewCreated then reattaches the retained adapter.
                            FragmentManager fragmentManager = DemoTradeSettingFragment.this.getFragmentManager();
                            if (fragmentManager != null) {
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.container, WebFragment.Companion.newInstance("",
                                        "http://broker.example/app/demotrade/notes.html"), null);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            }
                            break;
                        }
                    }

                    return Unit.INSTANCE;
                }
            }
            MenuRowClickHandler onItemSelected = new MenuRowClickHandler();
            SettingsAdapter adapter = new SettingsAdapter(it, true, onItemSelected);
            // Row order must match the indices handled in MenuRowClickHandler: reset at 0,
            // precautions at 1.
            ArrayList items = CollectionsKt.arrayListOf(new String[]{this.getString(R.string.reset), this.getString(R.string.precautions)});
            // MenuHeightAdjuster treats its argument as a row height and pads the list with empty
            // rows until it fills the RecyclerView. For example, a 600 px list with 100 px rows
            // wants 6 rows, so with 2 items it adds 4.
            adapter.onItemSelectedListener = new MenuHeightAdjuster(adapter, this);
            // Items are assigned directly, so notifyDataSetChanged is needed for the list to bind
            // them.
            adapter.items = items;
            adapter.notifyDataSetChanged();
            this.menuAdapter = adapter;
        }

        RecyclerView demoMenuView = (RecyclerView) findCachedView(ResourceIds.rvDemoMenu);
        // The adapter must be set on each new RecyclerView, since the previous view hierarchy was
        // destroyed.
        demoMenuView.setAdapter(this.menuAdapter);
    }

    /**
     * Builds, but does not show, the reset confirmation dialog and the success message dialog from
     * the fragment's activity. Each builder is created only while getActivity is non-null, and the
     * matching field is set to null otherwise. The reset message embeds an amount formatted by
     * AmountFormatter. Its confirm button runs DemoResetClickListener for this fragment.
     */
    public static final void buildDialogs(DemoTradeSettingFragment fragment) {
        AlertDialog.Builder resetAlertDialog = null;
        AlertDialog.Builder successDialogBuilder = null;
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            resetAlertDialog = new AlertDialog.Builder(activity);
        }

        activity = fragment.getActivity();
        if (activity != null) {
            successDialogBuilder = new AlertDialog.Builder(activity);
        }

        if (successDialogBuilder != null) {
            successDialogBuilder.setMessage(R.string.resetSuccess);
            successDialogBuilder.setPositiveButton("OK", DismissClickListener.DISMISS_PRIMARY);
        }

        if (resetAlertDialog != null) {
            resetAlertDialog.setMessage(fragment.getString(R.string.resetDialogMessage, new Object[]{AmountFormatter.instance.format(200000.0D)}));
            resetAlertDialog.setTitle(fragment.getString(R.string.resetDialogTitle));
            resetAlertDialog.setPositiveButton(fragment.getString(R.string.resetConfirm), new DemoResetClickListener(fragment));
            resetAlertDialog.setNegativeButton(fragment.getString(R.string.cancel), DismissClickListener.DISMISS_SECONDARY);
        }

        fragment.resetDialog = resetAlertDialog != null ? resetAlertDialog.create() : null;
        fragment.successDialog = successDialogBuilder != null ? successDialogBuilder.create() : null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host context does not implement TradeActionListener, with
        // a message that names the context.
        if (!(context instanceof TradeActionListener)) {
            StringBuilder message = new StringBuilder();
            if (context == null) {
                throw new NullPointerException();
            }

            String text = message.append(context.toString()).append(" must implement OnFragmentInteractionListener").toString();
            throw new RuntimeException(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the pairs are loaded before the menu can be used. The
        // context is non-null here because onCreate follows onAttach.
        CurrencyPairs pairs = CurrencyPairs.instance;
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }

        pairs.loadPair(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops references to views of the destroyed hierarchy, so the next
        // findCachedView looks them up again in the new one.
        clearViewCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Maps view id to View. findCachedView creates it lazily, and clearViewCache empties it rather
     * than dropping it.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for the id, or else looks it up under getView() and caches it.
     * Returns null without caching when the fragment has no view yet or no longer has one. A null
     * from findViewById is stored but counts as a miss, so the lookup is repeated on the next
     * call.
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

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public static final class Companion {
        /**
         * Arguments are set to an empty Bundle, so getArguments is non-null for the new fragment.
         */
        public final DemoTradeSettingFragment newInstance() {
            DemoTradeSettingFragment it = new DemoTradeSettingFragment();
            it.setArguments(new Bundle());
            return it;
        }
    }
}
