/*
 * Guards the leverage radio group of TradeOrderInactiveView by recording each accepted choice in
 * the view's selectedRadioId, so that a refused 25x choice can be undone.
 */
package com.torvanix.views.tradeorder;

import android.support.v7.widget.AppCompatRadioButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.account.ResourceIds;

public final class RadioCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
  public final TradeOrderInactiveView owner;

  public RadioCheckedChangeListener(TradeOrderInactiveView tradeOrderInactiveView) {
    this.owner = tradeOrderInactiveView;
  }

  // Choosing 25x without an opened account restores the previous choice and reports the lock.
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    RadioButton radio25 = (AppCompatRadioButton)this.owner.findViewCached(ResourceIds.radio25);
    if (radio25 != null && checkedId == radio25.getId() && !this.owner.isAccountOpened()) {
      if (group != null)
        group.check(this.owner.selectedRadioId); 
      TradeOrderInactiveView.OnX25LeverageLockedSelectListener onX25LeverageLockedSelectListener = this.owner.leverageLockedSelectListener;
      if (onX25LeverageLockedSelectListener != null) {
        onX25LeverageLockedSelectListener.onLeverageLocked();
      }
    } else {
      this.owner.selectedRadioId = checkedId;
    } 
  }
}
