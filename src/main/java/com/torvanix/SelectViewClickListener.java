/*
 * Reports a click in a SelectView to that view's SelectionListener, doing nothing when no listener
 * is set. A fixed index of 0 reports a cancel, and 1 through 6 report the currency pair at
 * position index minus one in the shared CurrencyPairs instance list. The listener is read once
 * for the null check and again for the call, on every click.
 */
package com.torvanix;

import android.view.View;

import app.account.CurrencyPairs;

public final class SelectViewClickListener implements View.OnClickListener
{
    /**
     * Held as Object and cast to SelectView on each click, so any other type fails with
     * ClassCastException.
     */
    public final Object view;
    // 0 cancels, 1..6 select the pair at index - 1
    public final int index;
    
    @Override
    public final void onClick(final  View view) {
        switch (this.index) {
            default: {
                // An index outside 0 to 6 throws a NullPointerException through throw null.
                throw null;
            }
            case 1: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener2 = ((SelectView)this.view).getListener();
                    // Index 1 maps to list position 0; get throws IndexOutOfBoundsException when
                    // the list holds fewer pairs than the index asks for, e.g. index 6 needs at
                    // least six pairs.
                    listener2.onItemSelected(CurrencyPairs.instance.getPairs().get(0));
                }
                return;
            }
            case 2: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener3 = ((SelectView)this.view).getListener();
                    listener3.onItemSelected(CurrencyPairs.instance.getPairs().get(1));
                }
                return;
            }
            case 3: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener4 = ((SelectView)this.view).getListener();
                    listener4.onItemSelected(CurrencyPairs.instance.getPairs().get(2));
                }
                return;
            }
            case 4: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener5 = ((SelectView)this.view).getListener();
                    listener5.onItemSelected(CurrencyPairs.instance.getPairs().get(3));
                }
                return;
            }
            case 5: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener6 = ((SelectView)this.view).getListener();
                    listener6.onItemSelected(CurrencyPairs.instance.getPairs().get(4));
                }
                return;
            }
            case 6: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener7 = ((SelectView)this.view).getListener();
                    listener7.onItemSelected(CurrencyPairs.instance.getPairs().get(5));
                }
                return;
            }
            case 0: {
                if (((SelectView)this.view).getListener() != null) {
                    final SelectView.SelectionListener listener8 = ((SelectView)this.view).getListener();
                    // Index 0 selects no pair and only reports the cancel.
                    listener8.onCancel();
                }
                return;
            }
        }
    }
    
    public SelectViewClickListener(final int index, final Object view) {
        this.index = index;
        this.view = view;
    }
}
