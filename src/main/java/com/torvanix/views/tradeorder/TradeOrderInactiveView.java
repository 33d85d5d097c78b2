/*
 * Builds the trade-order panel shown before trading is active. It inflates a layout, fills a
 * two-sided rate row and four leverage radio buttons (none, 5, 10 and 25 times), and wires their
 * taps to RadioCheckedChangeListener and ButtonClickListener. Those listeners read back this
 * view's shared fields: selectedRadioId, accountOpened, leverageLockedSelectListener and
 * fragmentManager. The setters for account state and rate update the matching widgets right away,
 * and every widget lookup goes through findViewCached. Callers set the lock listener and fragment
 * manager after construction, and until then lock, sponsor and help taps do nothing.
 */
package com.torvanix.views.tradeorder;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvanix.R;

import app.account.ResourceIds;
import app.account.format.AmountFormatter;

import java.util.HashMap;

public final class TradeOrderInactiveView extends LinearLayoutCompat {
  /**
   * One listener receives both lock and sponsor events, and null is allowed, which turns those
   * taps into no-ops.
   */
  public void setOnX25LeverageLockedSelectListener(OnX25LeverageLockedSelectListener onX25LeverageLockedSelectListener) {
    this.leverageLockedSelectListener = onX25LeverageLockedSelectListener;
  }

  /**
   * onLeverageLocked fires when a 25x choice is refused or the lock icon is tapped while the
   * account is not opened; onSponsorClick fires on the sponsor button.
   */
  public interface OnX25LeverageLockedSelectListener {
    void onLeverageLocked();

    void onSponsorClick();
  }

  /**
   * Raw map from boxed Integer resource id to View, created on first use in findViewCached.
   */
  public HashMap viewCache;
  /**
   * Defaults to false; change it through setAccountOpened so the lock icon and 25x color follow.
   */
  public boolean accountOpened;
  /**
   * Null means no rate yet and is shown as ---; it is still null while any constructor runs, so
   * the rate text always starts as ---.
   */
  public Double currentRate;
  public OnX25LeverageLockedSelectListener leverageLockedSelectListener;
  public FragmentManager fragmentManager;
  /**
   * Id of the last accepted leverage radio button, which RadioCheckedChangeListener restores when
   * 25x is refused; it starts as radio0's id, or 0 if radio0 is absent.
   */
  public int selectedRadioId;

  /**
   * All three constructors run the same setup after their super call, so a change to one has to be
   * copied to the other two.
   */
  public TradeOrderInactiveView(Context ctx) {
    super(ctx);
    // The layout is attached to this view before any lookup; without it every findViewCached call
    // would return null and each widget would be skipped.
    LayoutInflater.from(getContext()).inflate(R.layout.view_trade_order_inactive, this, true);
    TextView tvFirstCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvFirstCurrencyRate);
    if (tvFirstCurrencyRate != null) {
      tvFirstCurrencyRate.setText("1");
    }
    TextView tvFirstCurrencyName = (AppCompatTextView)findViewCached(ResourceIds.tvFirstCurrencyName);
    if (tvFirstCurrencyName != null) {
      tvFirstCurrencyName.setText(getContext().getString(R.string.usd));
    }
    TextView tvSecondCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyRate);
    if (tvSecondCurrencyRate != null) {
      // With currentRate still null at this point, the ternary always picks ---.
      tvSecondCurrencyRate.setText((currentRate == null) ? "---" : AmountFormatter.INSTANCE.formatRate(currentRate.doubleValue()));
    }
    TextView tvSecondCurrencyName = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyName);
    if (tvSecondCurrencyName != null) {
      tvSecondCurrencyName.setText(getContext().getString(R.string.yen));
    }
    RadioButton radio0 = (AppCompatRadioButton)findViewCached(ResourceIds.radio0);
    // Set before the radio listener is attached, so a refused 25x before any other choice reverts
    // to the none option.
    this.selectedRadioId = (radio0 != null) ? radio0.getId() : 0;
    // Same id as the lookup above, so the cache hands back the instance already fetched.
    RadioButton radio02 = (AppCompatRadioButton)findViewCached(ResourceIds.radio0);
    if (radio02 != null) {
      radio02.setText(getContext().getString(R.string.none));
    }
    RadioButton radio5 = (AppCompatRadioButton)findViewCached(ResourceIds.radio5);
    if (radio5 != null) {
      // The nTimes string is formatted with the multiplier as its single argument.
      radio5.setText(getContext().getString(R.string.nTimes, new Object[] {5}));
    }
    RadioButton radio10 = (AppCompatRadioButton)findViewCached(ResourceIds.radio10);
    if (radio10 != null) {
      radio10.setText(getContext().getString(R.string.nTimes, new Object[] {10}));
    }
    RadioButton radio25 = (AppCompatRadioButton)findViewCached(ResourceIds.radio25);
    if (radio25 != null) {
      radio25.setText(getContext().getString(R.string.nTimes, new Object[] {25}));
    }
    RadioGroup radioGroup = (RadioGroup)findViewCached(ResourceIds.radioGroup);
    if (radioGroup != null) {
      radioGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener(this));
    }
    Button btnSponsor = (AppCompatButton)findViewCached(ResourceIds.btnSponsor);
    if (btnSponsor != null) {
      // Action codes 0, 1 and 2 select the sponsor, help-popup and lock behaviors in
      // ButtonClickListener.
      btnSponsor.setOnClickListener((new ButtonClickListener(0, this)));
    }
    View viewLeverageDescriptionTapZone = findViewCached(ResourceIds.viewLeverageDescriptionTapZone);
    if (viewLeverageDescriptionTapZone != null) {
      viewLeverageDescriptionTapZone.setOnClickListener((new ButtonClickListener(1, this)));
    }
    ImageView ivLock = (AppCompatImageView)findViewCached(ResourceIds.ivLock);
    if (ivLock != null) {
      ivLock.setOnClickListener((new ButtonClickListener(2, this)));
    }
    // Starts in the locked look, which matches accountOpened's default of false.
    updateAccountState(false);
    ImageView btnBuy = (AppCompatImageView)findViewCached(ResourceIds.btnBuy);
    if (btnBuy != null) {
      btnBuy.setPadding(0, 0, 0, 0);
    }
    ImageView btnSell = (AppCompatImageView)findViewCached(ResourceIds.btnSell);
    if (btnSell != null) {
      btnSell.setPadding(0, 0, 0, 0);
    }
  }

  /**
   * Used when the view is inflated from XML; the setup matches the single-argument constructor.
   */
  public TradeOrderInactiveView(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    LayoutInflater.from(getContext()).inflate(R.layout.view_trade_order_inactive, this, true);
    TextView tvFirstCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvFirstCurrencyRate);
    if (tvFirstCurrencyRate != null) {
      tvFirstCurrencyRate.setText("1");
    }
    TextView tvFirstCurrencyName = (AppCompatTextView)findViewCached(ResourceIds.tvFirstCurrencyName);
    if (tvFirstCurrencyName != null) {
      tvFirstCurrencyName.setText(getContext().getString(R.string.usd));
    }
    TextView tvSecondCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyRate);
    if (tvSecondCurrencyRate != null) {
      tvSecondCurrencyRate.setText((currentRate == null) ? "---" : AmountFormatter.INSTANCE.formatRate(currentRate.doubleValue()));
    }
    TextView tvSecondCurrencyName = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyName);
    if (tvSecondCurrencyName != null) {
      tvSecondCurrencyName.setText(getContext().getString(R.string.yen));
    }
    RadioButton radio0 = (AppCompatRadioButton)findViewCached(ResourceIds.radio0);
    this.selectedRadioId = (radio0 != null) ? radio0.getId() : 0;
    RadioButton radio02 = (AppCompatRadioButton)findViewCached(ResourceIds.radio0);
    if (radio02 != null) {
      radio02.setText(getContext().getString(R.string.none));
    }
    RadioButton radio5 = (AppCompatRadioButton)findViewCached(ResourceIds.radio5);
    if (radio5 != null) {
      radio5.setText(getContext().getString(R.string.nTimes, new Object[] {
            5
          }));
    }
    RadioButton radio10 = (AppCompatRadioButton)findViewCached(ResourceIds.radio10);
    if (radio10 != null) {
      radio10.setText(getContext().getString(R.string.nTimes, new Object[] {
            10
          }));
    }
    RadioButton radio25 = (AppCompatRadioButton)findViewCached(ResourceIds.radio25);
    if (radio25 != null) {
      radio25.setText(getContext().getString(R.string.nTimes, new Object[] {
            25
          }));
    }
    RadioGroup radioGroup = (RadioGroup)findViewCached(ResourceIds.radioGroup);
    if (radioGroup != null) {
      radioGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener(this));
    }
    Button btnSponsor = (AppCompatButton)findViewCached(ResourceIds.btnSponsor);
    if (btnSponsor != null) {
      btnSponsor.setOnClickListener((new ButtonClickListener(0, this)));
    }
    View viewLeverageDescriptionTapZone = findViewCached(ResourceIds.viewLeverageDescriptionTapZone);
    if (viewLeverageDescriptionTapZone != null) {
      viewLeverageDescriptionTapZone.setOnClickListener((new ButtonClickListener(1, this)));
    }
    ImageView ivLock = (AppCompatImageView)findViewCached(ResourceIds.ivLock);
    if (ivLock != null) {
      ivLock.setOnClickListener((new ButtonClickListener(2, this)));
    }
    updateAccountState(false);
    ImageView btnBuy = (AppCompatImageView)findViewCached(ResourceIds.btnBuy);
    if (btnBuy != null) {
      btnBuy.setPadding(0, 0, 0, 0);
    }
    ImageView btnSell = (AppCompatImageView)findViewCached(ResourceIds.btnSell);
    if (btnSell != null) {
      btnSell.setPadding(0, 0, 0, 0);
    }
  }

  /**
   * Same setup again, with the default style attribute passed to the superclass.
   */
  public TradeOrderInactiveView(Context ctx, AttributeSet attrs, int defStyleAttr) {
    super(ctx, attrs, defStyleAttr);
    LayoutInflater.from(getContext()).inflate(R.layout.view_trade_order_inactive, this, true);
    TextView tvFirstCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvFirstCurrencyRate);
    if (tvFirstCurrencyRate != null) {
      tvFirstCurrencyRate.setText("1");
    }
    TextView tvFirstCurrencyName = (AppCompatTextView)findViewCached(ResourceIds.tvFirstCurrencyName);
    if (tvFirstCurrencyName != null) {
      tvFirstCurrencyName.setText(getContext().getString(R.string.usd));
    }
    TextView tvSecondCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyRate);
    if (tvSecondCurrencyRate != null) {
      tvSecondCurrencyRate.setText((currentRate == null) ? "---" : AmountFormatter.INSTANCE.formatRate(currentRate.doubleValue()));
    }
    TextView tvSecondCurrencyName = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyName);
    if (tvSecondCurrencyName != null) {
      tvSecondCurrencyName.setText(getContext().getString(R.string.yen));
    }
    RadioButton radio0 = (AppCompatRadioButton)findViewCached(ResourceIds.radio0);
    this.selectedRadioId = (radio0 != null) ? radio0.getId() : 0;
    RadioButton radio02 = (AppCompatRadioButton)findViewCached(ResourceIds.radio0);
    if (radio02 != null) {
      radio02.setText(getContext().getString(R.string.none));
    }
    RadioButton radio5 = (AppCompatRadioButton)findViewCached(ResourceIds.radio5);
    if (radio5 != null) {
      radio5.setText(getContext().getString(R.string.nTimes, new Object[] {5}));
    }
    RadioButton radio10 = (AppCompatRadioButton)findViewCached(ResourceIds.radio10);
    if (radio10 != null) {
      radio10.setText(getContext().getString(R.string.nTimes, new Object[] {10}));
    }
    RadioButton radio25 = (AppCompatRadioButton)findViewCached(ResourceIds.radio25);
    if (radio25 != null) {
      radio25.setText(getContext().getString(R.string.nTimes, new Object[] {25}));
    }
    RadioGroup radioGroup = (RadioGroup)findViewCached(ResourceIds.radioGroup);
    if (radioGroup != null) {
      radioGroup.setOnCheckedChangeListener(new RadioCheckedChangeListener(this));
    }
    Button btnSponsor = (AppCompatButton)findViewCached(ResourceIds.btnSponsor);
    if (btnSponsor != null) {
      btnSponsor.setOnClickListener((new ButtonClickListener(0, this)));
    }
    View viewLeverageDescriptionTapZone = findViewCached(ResourceIds.viewLeverageDescriptionTapZone);
    if (viewLeverageDescriptionTapZone != null) {
      viewLeverageDescriptionTapZone.setOnClickListener((new ButtonClickListener(1, this)));
    }
    ImageView ivLock = (AppCompatImageView)findViewCached(ResourceIds.ivLock);
    if (ivLock != null) {
      ivLock.setOnClickListener((new ButtonClickListener(2, this)));
    }
    updateAccountState(false);
    ImageView btnBuy = (AppCompatImageView)findViewCached(ResourceIds.btnBuy);
    if (btnBuy != null) {
      btnBuy.setPadding(0, 0, 0, 0);
    }
    ImageView btnSell = (AppCompatImageView)findViewCached(ResourceIds.btnSell);
    if (btnSell != null) {
      btnSell.setPadding(0, 0, 0, 0);
    }
  }

  // The lock icon and the grayed-out 25x option are shown until the account is opened.
  public void updateAccountState(boolean opened) {
    // Only the visuals change here; accountOpened is not written, so calling this directly leaves
    // the listeners' lock checks reading the old value.
    ImageView ivLock = (AppCompatImageView)findViewCached(ResourceIds.ivLock);
    if (ivLock != null) {
      // 8 is View.GONE and 0 is View.VISIBLE, so once the account is opened the icon takes no
      // space and cannot be tapped.
      ivLock.setVisibility(opened ? 8 : 0);
    }
    RadioButton radio25 = (AppCompatRadioButton)findViewCached(ResourceIds.radio25);
    if (radio25 != null) {
      // Only the text color changes; 25x stays checkable, and the refusal happens in
      // RadioCheckedChangeListener.
      radio25.setTextColor(ContextCompat.getColor(getContext(), opened ? R.color.black : R.color.gray));
    }
  }

  // Looks views up once and keeps them by id.
  public View findViewCached(int resourceId) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    // The int id is boxed to Integer to serve as the key.
    View view = (View)this.viewCache.get(resourceId);
    // A missing view is stored as null, and get then returns null again, so a failed lookup is
    // retried on every call rather than remembered.
    if (view == null) {
      // A view found here is returned from the map on every later call without searching the
      // hierarchy again.
      view = findViewById(resourceId);
      this.viewCache.put(resourceId, view);
    }
    return view;
  }

  public boolean isAccountOpened() {
    return this.accountOpened;
  }

  public void setAccountOpened(boolean value) {
    // The field is written before the visuals are redrawn, so both end up on the same value.
    this.accountOpened = value;
    updateAccountState(this.accountOpened);
  }

  public Double getCurrentRate() {
    return this.currentRate;
  }

  public void setCurrentRate(Double value) {
    // Null is accepted and redraws the rate as ---; any other value goes through
    // AmountFormatter.formatRate as a double.
    this.currentRate = value;
    TextView tvSecondCurrencyRate = (AppCompatTextView)findViewCached(ResourceIds.tvSecondCurrencyRate);
    if (tvSecondCurrencyRate != null) {
      tvSecondCurrencyRate.setText((this.currentRate == null) ? "---" : AmountFormatter.INSTANCE.formatRate(this.currentRate.doubleValue()));
    }
  }

  /**
   * ButtonClickListener returns without showing the help popup while this is null.
   */
  public FragmentManager getFragmentManager() {
    return this.fragmentManager;
  }

  /**
   * Until this is set, the help tap zone cannot open LeverageHelpPopup.
   */
  public void setFragmentManager(FragmentManager manager) {
    this.fragmentManager = manager;
  }
}
