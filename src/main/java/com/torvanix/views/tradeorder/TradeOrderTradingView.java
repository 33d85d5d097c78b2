/*
 * Displays and runs one open currency trade: the live rate, order price, leverage, direction, a
 * countdown and the running profit or loss, and it settles the trade into the stored total assets.
 * The open trade lives in shared preferences, and the presence of the stored order price key marks
 * it as open. saveLastTrade writes the trade, setCurrentRate reads it on each new rate to
 * recompute profit or loss, and settleTrade adds that profit to the assets and clears the trade.
 * saveLastTrade also starts a 60-second countdown whose expiry calls settleTrade, while the settle
 * button only forwards to an outside callback. Results go out through TradeResultListener, and
 * child views are found through an id-keyed cache.
 */
package com.torvanix.views.tradeorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvanix.R;

import app.account.PrefKey;
import app.account.ResourceIds;
import app.account.format.AmountFormatter;
import app.common.ui.view.util.ViewUtils;


import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class TradeOrderTradingView extends LinearLayoutCompat {
    /**
     * onProfitLossChanged gets 0 when no trade is open. onSettled gets the trade's profit when
     * assets stay at or above 10000, and onAssetsBelowLimit gets the new total when they fall
     * below it. onPriceReset fires when the order price is set to -1.
     */
    public interface TradeResultListener {
        void onSettled(double n);

        void onProfitLossChanged(double n);

        void onAssetsBelowLimit(double current);

        void onPriceReset();
    }

    /**
     * Run by SettleClickListener when the settle button is clicked; while null, a click does
     * nothing.
     */
    public Function0<Unit> settleTradeCallback;
    public TradeResultListener tradeResultListener;
    /**
     * The running countdown. startCountdown replaces or disposes it, and cancelTimer disposes it,
     * so only one countdown ticks at a time.
     */
    public Disposable timerSubscription;
    /**
     * A leverage index clamped to 0..3 by setLeverage, not the multiplier itself; setCurrentRate
     * takes the multiplier from the stored index instead.
     */
    public int leverage;
    public double currentRate;
    /**
     * A value of -1 marks a reset price; see setOriginalStockPrice.
     */
    public double originalStockPrice;
    /**
     * Null after a rate arrives with no open trade; settleTrade then adds 0 to the assets and
     * skips onSettled.
     */
    public Double profitLoss = 0d;
    /**
     * Seconds left on the countdown. It is -1 before any countdown starts and is decremented after
     * each tick's display.
     */
    public long remainingSeconds = -1;

    public final int getLeverage() {
        return leverage;
    }

    public final double getCurrentRate() {
        return currentRate;
    }

    public final double getOriginalStockPrice() {
        return originalStockPrice;
    }

    /**
     * Stores the value and redraws the profit text: null shows 0 yen in black, otherwise a signed
     * amount in the win or lose color. The second lookup of the same view is a hit in the view
     * cache.
     */
    private void setProfitLoss(Double n) {
        profitLoss = n;
        if (profitLoss == null) {
            AppCompatTextView tvProfitLoss = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
            if (tvProfitLoss != null) {
                tvProfitLoss.setText("0" + getContext().getString(R.string.yen));
            }
            AppCompatTextView tvProfitLoss1 = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
            if (tvProfitLoss1 != null) {
                tvProfitLoss1.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
        } else {
            // Only a value of zero or more gets an explicit plus, so 2272.5 becomes "+", then the
            // formatter's output, then the yen text; a negative value gets no prefix here.
            String displayString = (profitLoss >= 0 ? "+" : "") + AmountFormatter.INSTANCE.formatAmount(n) + getContext().getString(R.string.yen);
            AppCompatTextView tvProfitLoss = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
            if (tvProfitLoss != null) {
                tvProfitLoss.setText(displayString);
            }
            AppCompatTextView tvProfitLoss1 = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
            if (tvProfitLoss1 != null) {
                tvProfitLoss1.setTextColor(ContextCompat.getColor(getContext(), (profitLoss >= 0) ? R.color.colorWin : R.color.colorLose));
            }
        }
        if (tradeResultListener != null) {
            // The listener always receives a number, with 0 standing in for null.
            tradeResultListener.onProfitLossChanged(profitLoss != null ? profitLoss : 0d);
        }
    }

    /**
     * Opens a trade: rate is the order price, trend is true for a buy, and usedLeverage is the
     * leverage index.
     */
    public final void saveLastTrade(double rate, boolean trend, int usedLeverage) {
        // The preferences are written before setCurrentRate runs below, because that method treats
        // the trade as open only when the stored order price is present.
        ViewUtils.put(getContext(), PrefKey.LastTradeTimeStamp.key, System.currentTimeMillis());
        SharedPreferences.Editor editor = getContext().getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
        // The order price is kept as a float, so setCurrentRate later computes with float
        // precision.
        editor.putFloat(PrefKey.LastTradeOriginalStockPrice.key, (float) rate);
        editor.commit();
        ViewUtils.put(getContext(), PrefKey.LastTradeLeverage.key, usedLeverage);
        ViewUtils.put(getContext(), PrefKey.LastTradeAction.key, trend);
        // With the rate equal to the order price, the first profit or loss comes out at or near
        // zero.
        setCurrentRate(rate);
        // Starting from 60, the countdown settles on its 61st tick; see startCountdown.
        startCountdown(60L);
        setLeverage(usedLeverage);
        updateOrderTrend(trend);
        setOriginalStockPrice(rate);
    }

    /**
     * Removing the order price key is what closes the trade for setCurrentRate and settleTrade;
     * the timestamp stays stored.
     */
    public final void clearLastTrade() {
        ViewUtils.remove(getContext(), PrefKey.LastTradeOriginalStockPrice.key);
        ViewUtils.remove(getContext(), PrefKey.LastTradeLeverage.key);
        ViewUtils.remove(getContext(), PrefKey.LastTradeAction.key);
    }

    @SuppressLint("SetTextI18n")
    public final void settleTrade() {
        // Stopping the countdown first keeps its next tick from settling the trade a second time.
        cancelTimer();
        // Only an open trade is settled, so whichever of the button, the timer and the history
        // comes first settles it and the others find nothing to do.
        if (!ViewUtils.contains(getContext(), PrefKey.LastTradeOriginalStockPrice.key)) {
            return;
        }
        AppCompatTextView tvTimer = (AppCompatTextView) findCachedView(ResourceIds.tvTimer);
        if (tvTimer != null) {
            // Resets the timer text to its starting value for the next trade.
            tvTimer.setText("1:00");
        }
        // A null profit or loss counts as zero.
        double totalAssets = ViewUtils.get(getContext(), PrefKey.TotalAssets.key, 0.0f) + (profitLoss != null ? profitLoss : 0.0);
        // Example: stored assets of 100000 plus a profit of 2272.5 store 102272.5 as a float.
        ViewUtils.put(getContext(), PrefKey.TotalAssets.key, (float) (totalAssets));
        // The trade is closed only after the assets are updated, so any later settle returns at
        // the contains check above.
        clearLastTrade();
        // The limit check uses the new total, so a loss taking 10500 down to 9800 reports
        // onAssetsBelowLimit(9800) instead of onSettled.
        if (totalAssets < 10000) {
            if (tradeResultListener != null) {
                tradeResultListener.onAssetsBelowLimit(totalAssets);
            }
        } else if (profitLoss != null && tradeResultListener != null) {
            tradeResultListener.onSettled(profitLoss);
        }
    }

    /**
     * Called for each new rate. It enables the settle button, which the constructors disable, and
     * it recomputes the profit or loss of the stored trade, or sets it to null when no trade is
     * open.
     */
    public final void setCurrentRate(double n) {
        currentRate = n;
        LinearLayout settleTrade = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade != null) {
            settleTrade.setEnabled(true);
        }
        AppCompatTextView tvSecondCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyRate);
        if (tvSecondCurrencyRate != null) {
            tvSecondCurrencyRate.setText(AmountFormatter.INSTANCE.formatRate(n));
        }
        Double profitAndLoss;
        boolean lastTradeTimeStamp = ViewUtils.contains(getContext(), PrefKey.LastTradeOriginalStockPrice.key);
        if (lastTradeTimeStamp == true) {
            // A stored true means a buy and gives +1; a sell gives -1, so a falling rate then
            // counts as profit.
            boolean lastTradeSide = Boolean.TRUE.equals(ViewUtils.get(getContext(), PrefKey.LastTradeAction.key, false));
            int trendMultiplier = lastTradeSide ? 1 : -1;
            float totalAssets = ViewUtils.get(getContext(), PrefKey.TotalAssets.key, 0.0f);
            float prevStockRate = ViewUtils.get(getContext(), PrefKey.LastTradeOriginalStockPrice.key, 1.0f);
            int prevLeverage = ViewUtils.get(getContext(), PrefKey.LastTradeLeverage.key, 0);
            int lastTradeLeverage;
            // Maps the stored leverage index to its multiplier: 0 to 1, 1 to 5, 2 to 10, and any
            // other value to 25.
            switch (prevLeverage) {
                case 0:
                    lastTradeLeverage = 1;
                    break;
                case 1:
                    lastTradeLeverage = 5;
                    break;
                case 2:
                    lastTradeLeverage = 10;
                    break;
                default:
                    lastTradeLeverage = 25;
                    break;
            }
            // number of whole units bought with the total assets, scaled by the leverage
            int tradeUnits = (int) (totalAssets / prevStockRate) * lastTradeLeverage;
            // Example: with assets 100000, order price 110.0 and index 1, (int)(100000 / 110) is
            // 909 and times 5 gives 4545 units; at rate 110.5 on a buy, (110.5 - 110.0) * 4545 * 1
            // = 2272.5.
            profitAndLoss = (n * 1000 / 1000d - (prevStockRate * 1000f / 1000)) * tradeUnits * trendMultiplier;
            // The comparison unboxes to double, where -0.0 equals 0.0, so a zero from a sell (0
            // times -1 gives -0.0) is stored as plain 0.0.
            if (profitAndLoss == -0.0) {
                profitAndLoss = 0.0;
            }
        } else {
            // With no open trade the profit is null, which setProfitLoss shows as 0 in black.
            profitAndLoss = null;
        }
        setProfitLoss(profitAndLoss);
    }

    /**
     * Clamps to the index range 0..3 used by setCurrentRate's multiplier table; for example, 7
     * becomes 3 and -2 becomes 0.
     */
    public final void setLeverage(int n) {
        if (n <= 0) {
            leverage = 0;
        } else if (n >= 3) {
            leverage = 3;
        } else {
            leverage = n;
        }

        AppCompatTextView tvLeverage = (AppCompatTextView) findCachedView(ResourceIds.tvLeverage);
        if (tvLeverage != null) {
            // The label only tells whether leverage is used: index 0 shows none, and indexes 1 to
            // 3 show yes.
            String s = getContext().getString(leverage >= 1 ?
                    R.string.yes :
                    R.string.none);
            tvLeverage.setText(getContext().getString(R.string.leverageMode, s));
        }
    }

    /**
     * Only stores the callback for SettleClickListener; clicking does not call settleTrade here.
     */
    public final void setOnSettleTradeClick(Function0<Unit> function0) {
        settleTradeCallback = function0;
    }

    public final void setOriginalStockPrice(double n) {
        originalStockPrice = n;
        // A value of -1 is a reset marker: it notifies the listener and leaves the order price
        // text as it was.
        if (originalStockPrice == -1) {
            if (tradeResultListener != null) {
                tradeResultListener.onPriceReset();
            }
        } else {
            String priceDisplay = getContext().getString(R.string.contractRateNYen, AmountFormatter.INSTANCE.formatRate(n));
            AppCompatTextView tvOrderPrice = (AppCompatTextView) findCachedView(ResourceIds.tvOrderPrice);
            if (tvOrderPrice != null) {
                tvOrderPrice.setText(priceDisplay);
            }
        }
    }

    public final void setTradeResultListener( TradeResultListener tradeResultListener) {
        this.tradeResultListener = tradeResultListener;
    }

    /**
     * Inflates the layout into this view and fills the initial texts. currentRate is still 0 here,
     * so the rate shows "---", and the settle button stays disabled until setCurrentRate runs.
     */
    public TradeOrderTradingView( Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_trade_order_trading, this, true);
        AppCompatTextView tvProfitLoss = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
        if (tvProfitLoss != null) {
            tvProfitLoss.setText(getContext().getString(R.string.nYen, "0"));
        }
        AppCompatTextView tvFirstCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvFirstCurrencyRate);
        if (tvFirstCurrencyRate != null) {
            tvFirstCurrencyRate.setText("1");
        }
        AppCompatTextView tvFirstCurrencyName = (AppCompatTextView) findCachedView(ResourceIds.tvFirstCurrencyName);
        if (tvFirstCurrencyName != null) {
            tvFirstCurrencyName.setText(getContext().getString(R.string.usd));
        }
        AppCompatTextView tvSecondCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyRate);
        if (tvSecondCurrencyRate != null) {
            tvSecondCurrencyRate.setText(currentRate != 0 ? AmountFormatter.INSTANCE.formatRate(currentRate) : "---");
        }
        AppCompatTextView tvSecondCurrencyName = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyName);
        if (tvSecondCurrencyName != null) {
            tvSecondCurrencyName.setText(getContext().getString(R.string.yen));
        }
        LinearLayout settleTrade = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade != null) {
            settleTrade.setEnabled(false);
        }
        LinearLayout settleTrade1 = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade1 != null) {
            // The listener reads settleTradeCallback at click time, so a callback set after
            // construction still applies.
            settleTrade1.setOnClickListener(new SettleClickListener(this));
        }
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML.
     */
    public TradeOrderTradingView( Context context,  AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_trade_order_trading, this, true);
        AppCompatTextView tvProfitLoss = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
        if (tvProfitLoss != null) {
            tvProfitLoss.setText(getContext().getString(R.string.nYen, "0"));
        }
        AppCompatTextView tvFirstCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvFirstCurrencyRate);
        if (tvFirstCurrencyRate != null) {
            tvFirstCurrencyRate.setText("1");
        }
        AppCompatTextView tvFirstCurrencyName = (AppCompatTextView) findCachedView(ResourceIds.tvFirstCurrencyName);
        if (tvFirstCurrencyName != null) {
            tvFirstCurrencyName.setText(getContext().getString(R.string.usd));
        }
        AppCompatTextView tvSecondCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyRate);
        if (tvSecondCurrencyRate != null) {
            tvSecondCurrencyRate.setText(currentRate != 0 ? AmountFormatter.INSTANCE.formatRate(currentRate) : "---");
        }
        AppCompatTextView tvSecondCurrencyName = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyName);
        if (tvSecondCurrencyName != null) {
            tvSecondCurrencyName.setText(getContext().getString(R.string.yen));
        }
        LinearLayout settleTrade = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade != null) {
            settleTrade.setEnabled(false);
        }
        LinearLayout settleTrade1 = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade1 != null) {
            settleTrade1.setOnClickListener(new SettleClickListener(this));
        }
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    public TradeOrderTradingView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_trade_order_trading, this, true);
        AppCompatTextView tvProfitLoss = (AppCompatTextView) findCachedView(ResourceIds.tvProfitLoss);
        if (tvProfitLoss != null) {
            tvProfitLoss.setText(getContext().getString(R.string.nYen, "0"));
        }
        AppCompatTextView tvFirstCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvFirstCurrencyRate);
        if (tvFirstCurrencyRate != null) {
            tvFirstCurrencyRate.setText("1");
        }
        AppCompatTextView tvFirstCurrencyName = (AppCompatTextView) findCachedView(ResourceIds.tvFirstCurrencyName);
        if (tvFirstCurrencyName != null) {
            tvFirstCurrencyName.setText(getContext().getString(R.string.usd));
        }
        AppCompatTextView tvSecondCurrencyRate = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyRate);
        if (tvSecondCurrencyRate != null) {
            tvSecondCurrencyRate.setText(currentRate != 0 ? AmountFormatter.INSTANCE.formatRate(currentRate) : "---");
        }
        AppCompatTextView tvSecondCurrencyName = (AppCompatTextView) findCachedView(ResourceIds.tvSecondCurrencyName);
        if (tvSecondCurrencyName != null) {
            tvSecondCurrencyName.setText(getContext().getString(R.string.yen));
        }
        LinearLayout settleTrade = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade != null) {
            settleTrade.setEnabled(false);
        }
        LinearLayout settleTrade1 = (LinearLayout) findCachedView(ResourceIds.settleTrade);
        if (settleTrade1 != null) {
            settleTrade1.setOnClickListener(new SettleClickListener(this));
        }
    }

    /**
     * A negative count only stops any running countdown and leaves remainingSeconds unchanged.
     */
    public final void startCountdown(long seconds) {
        if (seconds < 0) {
            if (timerSubscription != null) {
                timerSubscription.dispose();
            }
            return;
        }
        remainingSeconds = seconds;
        // The previous countdown is disposed so that two subscriptions never decrement the shared
        // remainingSeconds.
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        // ticks once per second on the main thread and settles the trade when the time is up
        timerSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                       @Override
                       public void accept(Object t) {
                           // Example: at 65 seconds left, 65 / 60 = 1 and 65 % 60 = 5, shown as
                           // 1:05; starting from 60, the first tick shows 1:00.
                           long minutes = remainingSeconds / 60;
                           String minutesDisplay = minutes > 0 ? String.valueOf(minutes) : "0";
                           long seconds = remainingSeconds % 60;
                           String secondsDisplay = seconds >= 10 ? String.valueOf(seconds) : "0" + seconds;
                           String timerDisplay = minutesDisplay + ":" + secondsDisplay;
                           AppCompatTextView tvTimer = (AppCompatTextView) findCachedView(ResourceIds.tvTimer);
                           if (tvTimer != null) {
                               tvTimer.setText(timerDisplay);
                           }
                           // The tick that shows 0:00 settles the trade; from 60 that is the 61st
                           // tick. settleTrade disposes this subscription, but the decrement below
                           // still runs and leaves -1.
                           if (remainingSeconds < 1) {
                               settleTrade();
                           }
                           remainingSeconds--;
                       }
                   }
                ,StackTracePrinter.INSTANCE);
    }

    /**
     * Maps view ids to the views found by findCachedView; created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * Does nothing when no countdown was ever started, and a disposed subscription stays in the
     * field.
     */
    public final void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    /**
     * A trend of true means a buy and uses the rise color and buy text; false uses the fall color
     * and sell text.
     */
    public final void updateOrderTrend(boolean trend) {
        final int newColor = ContextCompat.getColor(getContext(), trend ? R.color.priceRise : R.color.priceFall);
        AppCompatTextView tvOrderTrend = (AppCompatTextView) findCachedView(ResourceIds.tvOrderTrend);
        if (tvOrderTrend != null) {
            Drawable background = tvOrderTrend.getBackground();
            if(background != null) {
                // SRC_IN keeps the background's shape and alpha but replaces its colors with the
                // new one.
                background.setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
            }
            tvOrderTrend.setText(getContext().getString(trend ? R.string.buy2 : R.string.sell2));
        }
    }

    /**
     * Searches the hierarchy for an id once and returns the cached view afterwards. A null result
     * is stored too, but since get returns null for it as well, the next call searches again.
     */
    public View findCachedView(int id) {
        if (viewCache==null) {
            viewCache = new HashMap();
        }

        // The int id is autoboxed to an Integer key, matching the key used by put below.
        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            View view = findViewById(id);
            viewCache.put(id, view);
            return view;
        }
        return cachedView;
    }
}
