/*
 * Routes taps on three controls of TradeOrderInactiveView back to that view, choosing the behavior
 * by the action code fixed at construction. The sponsor button and the lock icon forward to the
 * view's leverage-lock listener. The description tap zone opens the leverage help popup.
 */
package com.torvanix.views.tradeorder;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.torvanix.popup.LeverageHelpPopup;

import app.account.ui.popup.PopupDefaults;

public final class ButtonClickListener implements View.OnClickListener {
  // 0: sponsor button, 1: leverage description tap zone, 2: lock icon
  public final int action;
  /**
   * onClick always casts this to TradeOrderInactiveView, so any other object here throws
   * ClassCastException on the first tap.
   */
  public final Object target;

  public final void onClick(View v) {
    // Action codes other than 0, 1 and 2 match no case and the tap does nothing.
    switch (this.action) {
      case 0:
        TradeOrderInactiveView.OnX25LeverageLockedSelectListener onX25LeverageLockedSelectListener = ((TradeOrderInactiveView) this.target).leverageLockedSelectListener;
        if (onX25LeverageLockedSelectListener != null) {
          onX25LeverageLockedSelectListener.onSponsorClick();
          break;
        }
        break;
      case 1:
        // This is null until setFragmentManager is called on the view, and until then the tap is
        // ignored.
        FragmentManager fragmentManager = ((TradeOrderInactiveView) this.target).getFragmentManager();
        if (fragmentManager != null) {
          (new LeverageHelpPopup()).show(fragmentManager, "LeverageHelp", PopupDefaults.DEFAULT);
          break;
        }
        break;
      case 2:
        // The account check is repeated here because the listener is reached only through this
        // branch when the icon is tapped.
        if (((TradeOrderInactiveView) this.target).isAccountOpened())
          break;
        onX25LeverageLockedSelectListener = ((TradeOrderInactiveView) this.target).leverageLockedSelectListener;
        if (onX25LeverageLockedSelectListener != null) {
          onX25LeverageLockedSelectListener.onLeverageLocked();
          break;
        }
        break;
    }
  }

  public ButtonClickListener(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}
