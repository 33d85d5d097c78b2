/*
 * Renders two stored figures, total assets and the change since yesterday, into text views of an
 * inflated layout. The refresh methods read both figures from preferences through ViewUtils.get
 * and pass them to the two setters, which format and colour the text. updateAssets previews a
 * pending change on top of the stored total without writing it back. Child views are found through
 * findView, which remembers them by id.
 */
package com.torvanix.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvanix.R;

import app.account.PrefKey;
import app.account.ResourceIds;
import app.account.format.AmountFormatter;
import app.common.ui.view.util.ViewUtils;


import java.util.HashMap;

/**
 * Shows total assets and today's profit. Profit is the TotalAssets value minus the
 * YesterdayTotalAssets value, each read from the preferences with default 0.
 */
public final class TotalAssetsView extends LinearLayoutCompat {
    /**
     * Lazily created by findView, it maps ids to children and holds null for ids that were not
     * found.
     */
    public HashMap viewCache;

    public final void setTotalAssets(float value) {
        TextView textView = (AppCompatTextView) findView(ResourceIds.tvValue);
        if (textView != null) {
            textView.setText(AmountFormatter.INSTANCE.format(value));
        }
    }

    public final void setTodayProfit(float profit) {
        int colorId;
        StringBuilder sb = new StringBuilder();
        // Zero and positive values get an explicit "+". Negative values get no prefix here, so any
        // minus sign comes from the formatter.
        sb.append(profit >= ((float) 0) ? "+" : "");
        sb.append(AmountFormatter.INSTANCE.format((double) profit));
        String profitText = sb.toString();
        TextView textView = (AppCompatTextView) findView(ResourceIds.tvTodayProfit);
        if (textView != null) {
            // A small negative value whose formatted text is "-0" is shown as "+0" instead.
            if ("-0".equals(profitText)) {
                profitText = "+0";
            }
            textView.setText(profitText);
        }
        TextView textView2 = (AppCompatTextView) findView(ResourceIds.tvTodayProfit);
        if (textView2 != null) {
            Context context = getContext();
            // Zero counts as a win, and only a strictly negative profit gets the lose colour.
            if (profit >= ((float) 0)) {
                colorId = R.color.colorWin;
            } else {
                colorId = R.color.colorLose;
            }
            textView2.setTextColor(ContextCompat.getColor(context, colorId));
        }
    }

    public final void refreshTotalAssets() {
        Context context = getContext();
        // The preference is stored as a float and widened to double only for formatting.
        double totalAssets = (double) ViewUtils.get(context, PrefKey.TotalAssets.key, 0.0f);
        TextView textView = (AppCompatTextView) findView(ResourceIds.tvValue);
        if (textView != null) {
            textView.setText(AmountFormatter.INSTANCE.format(totalAssets));
        }
    }

    public final void refreshTodayProfit() {
        Context context = getContext();
        double totalAssets = (double) ViewUtils.get(context, PrefKey.TotalAssets.key, 0.0f);
        Context context2 = getContext();
        // With total 1000 and yesterday 900, this shows +100 in the win colour.
        setTodayProfit((float) (totalAssets - ((double) ViewUtils.get(context2, PrefKey.YesterdayTotalAssets.key, 0.0f))));
    }

    public final void updateAssets(float change) {
        Context context = getContext();
        double totalAssets = (double) ViewUtils.get(context, PrefKey.TotalAssets.key, 0.0f);
        Context context2 = getContext();
        double yesterdayTotalAssets = (double) ViewUtils.get(context2, PrefKey.YesterdayTotalAssets.key, 0.0f);
        // Shows the total plus the change but stores nothing itself, so repeated calls start from
        // the same stored total. For example, total 1000, yesterday 900 and change 50 show 1050 and
        // +150.
        setTotalAssets(((float) totalAssets) + change);
        double d = (double) change;
        // The sum and the difference are computed in double and narrowed back to float for
        // setTodayProfit.
        setTodayProfit((float) ((totalAssets + d) - yesterdayTotalAssets));
    }

    public TotalAssetsView(Context context) {
        super(context);
        // Each constructor inflates the same layout attached to this view, so findView works right
        // after construction whichever constructor the framework uses.
        LayoutInflater.from(getContext()).inflate(R.layout.view_total_assets, this, true);
    }

    public TotalAssetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_total_assets, this, true);
    }

    public TotalAssetsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_total_assets, this, true);
    }

    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View callView = (View) this.viewCache.get(Integer.valueOf(id));
        if (callView == null) {
            // Searches only this view's own subtree. A null result is cached but treated as a miss
            // the next time.
            callView = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), callView);
        }
        return callView;
    }
}
