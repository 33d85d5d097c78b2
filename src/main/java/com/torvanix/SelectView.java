/*
 * Shows a screen for choosing one of six currency pairs. It inflates view_select into itself and
 * fills six row views, in order, from the first six entries of CurrencyPairs.instance.getPairs().
 * Each row shows the pair's two icons and its text, and a check image marks the row that matches
 * the pair from loadPair. Clicks on the back view and on each row's ivBack go to a
 * SelectViewClickListener, which gets an index (0 for back, 1 to 6 for the rows) and this view.
 * The listener field holds the SelectionListener, with its cancel and item-selected callbacks.
 */
package com.torvanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.CurrencyPairs;
import app.account.CurrencyPairs.CurrencyPair;
import app.account.PressTintListener;


/**
 *  pair select view
 */
public final class SelectView extends RelativeLayout {
    /**
     * Public and settable through either setter or by direct assignment. It stays null until one
     * of these sets it.
     */
    public SelectionListener listener;
    /**
     * Same assignment as setListener. Both setters write the one field.
     */
    public final void setOnListener(final SelectionListener listener) {
        this.listener = listener;
    }

    public final SelectionListener getListener() {
        return listener;
    }

    public final void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    /**
     * Callbacks that a SelectionListener implementation receives: onCancel, or onItemSelected with
     * the chosen CurrencyPair.
     */
    public interface SelectionListener {
        void onCancel();
        void onItemSelected(CurrencyPair pair);
    }

    /**
     * Builds every row at once in the constructor. The layout must contain backView and
     * selectItemView1 to selectItemView6, and each row must be a SelectItemView holding ivCheck,
     * ivc1, ivc2, tvText and ivBack, or the casts and lookups fail.
     */
    public SelectView(final Context context) {
        super(context);
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_select, this);
        // go back button
        View backView = rootView.findViewById(R.id.backView);
        backView.setEnabled(true);
        // Index 0 is kept for the back control. Rows use 1 to 6, matching their position in
        // getPairs() plus one.
        backView.setOnClickListener(new SelectViewClickListener(0, this));

        // Read once here, so the check marks show the pair that was saved when this view was
        // built. activePair must not be null, because its fields are read directly below.
        CurrencyPair activePair = CurrencyPairs.instance.loadPair(getContext());
        View v = rootView.findViewById(R.id.selectItemView1);
        SelectItemView selectItem1 = (SelectItemView) v;
        // getPairs() must hold at least six entries. Rows 1 to 6 take entries 0 to 5 in order.
        CurrencyPair pair1 = CurrencyPairs.instance.getPairs().get(0);
        ImageView check1 = (ImageView) selectItem1.findViewById(R.id.ivCheck);
        // Both currencies are compared with ==, so by identity rather than equals(). The order
        // counts too, so a pair with its sides swapped stays unchecked.
        if(activePair.currency1 == pair1.currency1 && activePair.currency2 == pair1.currency2) {
            check1.setImageResource(R.drawable.beginner_menu_check);
        } else {
            check1.setImageResource(R.drawable.beginner_menu_uncheck);
        }
        ((ImageView) selectItem1.findViewById(R.id.ivc1)).setImageResource(pair1.currency1.getIconRes());
        ((ImageView) selectItem1.findViewById(R.id.ivc2)).setImageResource(pair1.currency2.getIconRes());
        ((TextView) selectItem1.findViewById(R.id.tvText)).setText(pair1.currency1 + " / " + pair1.currency2 + " (" + pair1.currency1.label + "/" + pair1.currency2.label + ")");
        // The click target for the row is its ivBack image, not the row view itself.
        ImageView check3 = (ImageView) selectItem1.findViewById(R.id.ivBack);
        check3.setEnabled(true);
        check3.setOnClickListener(new SelectViewClickListener(1, this));
        // Each row gets a new PressTintListener, set on the same ivBack image that takes the
        // click.
        check3.setOnTouchListener(
                new PressTintListener());

        // Second row: the same steps as the first, for entry 1 with click index 2.
        CurrencyPair pair2 = CurrencyPairs.instance.getPairs().get(1);
        View v1 = rootView.findViewById(R.id.selectItemView2);
        SelectItemView selectItem2 = (SelectItemView) v1;
        ImageView check2 = (ImageView) selectItem2.findViewById(R.id.ivCheck);
        if(activePair.currency1 == pair2.currency1 && activePair.currency2 == pair2.currency2) {
            check2.setImageResource(R.drawable.beginner_menu_check);
        } else {
            check2.setImageResource(R.drawable.beginner_menu_uncheck);
        }
        ((ImageView) selectItem2.findViewById(R.id.ivc1)).setImageResource(pair2.currency1.getIconRes());
        ((ImageView) selectItem2.findViewById(R.id.ivc2)).setImageResource(pair2.currency2.getIconRes());
        ((TextView) selectItem2.findViewById(R.id.tvText)).setText(pair2.currency1 + " / " + pair2.currency2 + " (" + pair2.currency1.label + "/" + pair2.currency2.label + ")");
        ImageView check22 = (ImageView) selectItem2.findViewById(R.id.ivBack);
        check22.setEnabled(true);
        check22.setOnClickListener(new SelectViewClickListener(2, this));
        check22.setOnTouchListener(new PressTintListener());
        // Third row: entry 2, click index 3.
        CurrencyPair pair3 = CurrencyPairs.instance.getPairs().get(2);
        View v11 = rootView.findViewById(R.id.selectItemView3);
        SelectItemView selectItem3 = (SelectItemView) v11;
        ImageView check3_ = (ImageView) selectItem3.findViewById(R.id.ivCheck);
        if(activePair.currency1 == pair3.currency1 && activePair.currency2 == pair3.currency2) {
            check3_.setImageResource(R.drawable.beginner_menu_check);
        } else {
            check3_.setImageResource(R.drawable.beginner_menu_uncheck);
        }
        ((ImageView) selectItem3.findViewById(R.id.ivc1)).setImageResource(pair3.currency1.getIconRes());
        ((ImageView) selectItem3.findViewById(R.id.ivc2)).setImageResource(pair3.currency2.getIconRes());
        ((TextView) selectItem3.findViewById(R.id.tvText)).setText(pair3.currency1 + " / " + pair3.currency2 + " (" + pair3.currency1.label + "/" + pair3.currency2.label + ")");
        ImageView check3_3 = (ImageView) selectItem3.findViewById(R.id.ivBack);
        check3_3.setEnabled(true);
        check3_3.setOnClickListener(new SelectViewClickListener(3, this));
        check3_3.setOnTouchListener(
                new PressTintListener());


        // Fourth row: entry 3, click index 4.
        CurrencyPair pair4 = CurrencyPairs.instance.getPairs().get(3);
        View v111 = rootView.findViewById(R.id.selectItemView4);
        SelectItemView selectItem4  = (SelectItemView) v111;
        ImageView check3_2 = (ImageView) selectItem4.findViewById(R.id.ivCheck);
        if(activePair.currency1 == pair4.currency1 && activePair.currency2 == pair4.currency2) {
            check3_2.setImageResource(R.drawable.beginner_menu_check);
        } else {
            check3_2.setImageResource(R.drawable.beginner_menu_uncheck);
        }
        ((ImageView) selectItem4.findViewById(R.id.ivc1)).setImageResource(pair4.currency1.getIconRes());
        ((ImageView) selectItem4.findViewById(R.id.ivc2)).setImageResource(pair4.currency2.getIconRes());
        ((TextView) selectItem4.findViewById(R.id.tvText)).setText(pair4.currency1 + " / " + pair4.currency2 + " (" + pair4.currency1.label + "/" + pair4.currency2.label + ")");
        ImageView check3_4 = (ImageView) selectItem4.findViewById(R.id.ivBack);
        check3_4.setEnabled(true);
        check3_4.setOnClickListener(new SelectViewClickListener(4, this));
        check3_4.setOnTouchListener(
                new PressTintListener());

        // Fifth row: entry 4, click index 5.
        CurrencyPair pair5 = CurrencyPairs.instance.getPairs().get(4);
        View v1111 = rootView.findViewById(R.id.selectItemView5);
        SelectItemView selectItem5 = (SelectItemView) v1111;

        ImageView check3_5 = (ImageView) selectItem5.findViewById(R.id.ivCheck);
        if(activePair.currency1 == pair5.currency1 && activePair.currency2 == pair5.currency2) {
            check3_5.setImageResource(R.drawable.beginner_menu_check);
        } else {
            check3_5.setImageResource(R.drawable.beginner_menu_uncheck);
        }
        ((ImageView) selectItem5.findViewById(R.id.ivc1)).setImageResource(pair5.currency1.getIconRes());
        ((ImageView) selectItem5.findViewById(R.id.ivc2)).setImageResource(pair5.currency2.getIconRes());
        ((TextView) selectItem5.findViewById(R.id.tvText)).setText(pair5.currency1 + " / " + pair5.currency2 + " (" + pair5.currency1.label + "/" + pair5.currency2.label + ")");
        ImageView check3_6 = (ImageView) selectItem5.findViewById(R.id.ivBack);
        check3_6.setEnabled(true);
        check3_6.setOnClickListener(new SelectViewClickListener(5, this));
        check3_6.setOnTouchListener(
                new PressTintListener());



        // Sixth row: entry 5, click index 6. Any entries after the sixth are not shown.
        CurrencyPair pair6 = CurrencyPairs.instance.getPairs().get(5);
        View v11111 = rootView.findViewById(R.id.selectItemView6);
        SelectItemView selectItem6 = (SelectItemView) v11111;

        ImageView check3_7 = (ImageView) selectItem6.findViewById(R.id.ivCheck);
        if(activePair.currency1 == pair6.currency1 && activePair.currency2 == pair6.currency2) {
            check3_7.setImageResource(R.drawable.beginner_menu_check);
        } else {
            check3_7.setImageResource(R.drawable.beginner_menu_uncheck);
        }
        ((ImageView) selectItem6.findViewById(R.id.ivc1)).setImageResource(pair6.currency1.getIconRes());
        ((ImageView) selectItem6.findViewById(R.id.ivc2)).setImageResource(pair6.currency2.getIconRes());
        ((TextView) selectItem6.findViewById(R.id.tvText)).setText(pair6.currency1 + " / " + pair6.currency2 + " (" + pair6.currency1.label + "/" + pair6.currency2.label + ")");
        ImageView check3_8 = (ImageView) selectItem6.findViewById(R.id.ivBack);
        check3_8.setEnabled(true);
        check3_8.setOnClickListener(new SelectViewClickListener(6, this));
        check3_8.setOnTouchListener(
                new PressTintListener());
    }
}
