/*
 * Shows a difficulty balloon whose level comes from a styled attribute read once in the
 * constructor and kept in a final field. The constructor picks the level label from that level,
 * and refreshStyle later uses the same level and a disabled flag to set text size, padding and the
 * background drawable. Child views are reached through findView, which remembers each lookup by id
 * in viewCache.
 */
package com.torvanix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvanix.R;

import app.account.ResourceIds;
import app.account.Styleables;
import app.common.ui.view.util.ViewUtils;


import java.util.HashMap;

public final class BalloonLevelView extends LinearLayoutCompat {
    /**
     * Maps view ids to found children and is created lazily on the first findView call.
     */
    public HashMap viewCache;
    /**
     * Set once in the constructor. The label and refreshStyle's drawable choice both depend on it.
     */
    public final int level;

    public BalloonLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and findView can reach them right after.
        LayoutInflater.from(context).inflate(R.layout.view_balloon_level, this, true);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, Styleables.BalloonLevelView, 0, 0);
        try {
            // Reads index 0 of the BalloonLevelView styleable, which is 0 when the attribute is
            // absent.
            this.level = obtainStyledAttributes.getInteger(0, 0);
            TextView textView = (AppCompatTextView) findView(ResourceIds.tvLevel);
            if (textView != null) {
                int level = this.level;
                // Level 1 shows medium, 2 shows difficult, 3 shows professional, and any other
                // value, including the default 0, shows beginner.
                textView.setText(level != 1 ? level != 2 ? level != 3 ? context.getString(R.string.beginner) : context.getString(R.string.professional) : context.getString(R.string.difficult) : context.getString(R.string.medium));
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if the lookup or setText
            // above throws.
            obtainStyledAttributes.recycle();
        }
    }

    // Calls refreshStyle with "disabled" defaulting to true when bit 0 of the mask is set.
    public static void applyStyle(BalloonLevelView balloonLevelView, boolean disabled, int defaultsMask) {
        disabled = (defaultsMask & 1) != 0 ? true : disabled;
        balloonLevelView.refreshStyle(disabled);
    }

    /**
     * Disabled uses 10sp text and scale 1.0. Enabled uses 13sp and scale 1.3, turning the 7/3/7/8
     * padding into 9.1/3.9/9.1/10.4 before ViewUtils.dp.
     */
    public final void refreshStyle(boolean disabled) {
        float textSize = 10.0f;
        float scale = disabled ? 1.0f : 1.3f;
        TextView textView = (AppCompatTextView) findView(ResourceIds.tvLevel);
        if (textView != null) {
            if (!disabled) {
                textSize = 13.0f;
            }
            textView.setTextSize(textSize);
            textView.setPadding(ViewUtils.dp(7.0f * scale), ViewUtils.dp(3.0f * scale), ViewUtils.dp(7.0f * scale), ViewUtils.dp(8.0f * scale));
        }
        AppCompatImageView appCompatImageView = (AppCompatImageView) findView(ResourceIds.ivBackground);
        Drawable drawable;
        int level = this.level;
        if (level == 0) {
            Context context = getContext();
            // Level 0 picks the beginner drawable, or its disabled variant when disabled is true.
            int drawableId = disabled ? R.drawable.bg_balloon_beginner_disabled : R.drawable.bg_balloon_beginner;
            drawable = AppCompatResources.getDrawable(context, drawableId);
        } else {
            // Levels 1 and 2 both start from this shared middle-rank disabled drawable, and only
            // the enabled case replaces it with a level-specific one.
            int drawableId = R.drawable.bg_balloon_middle_rank_disabled;
            if (level != 1) {
                if (level != 2) {
                    Context context2 = getContext();
                    // Any level other than 0, 1 or 2 reaches this branch and gets the professional
                    // drawable.
                    int professionalId = disabled ? R.drawable.bg_balloon_professional_disabled : R.drawable.bg_balloon_professional;
                    drawable = AppCompatResources.getDrawable(context2, professionalId);
                } else {
                    Context context3 = getContext();
                    if (!disabled) {
                        drawableId = R.drawable.bg_balloon_middle_rank_difficult;
                    }
                    drawable = AppCompatResources.getDrawable(context3, drawableId);
                }
            } else {
                Context context4 = getContext();
                if (!disabled) {
                    drawableId = R.drawable.bg_balloon_middle_rank_medium;
                }
                drawable = AppCompatResources.getDrawable(context4, drawableId);
            }
        }

        appCompatImageView.setImageDrawable(drawable);
    }

    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View callView = (View) this.viewCache.get(Integer.valueOf(id));
        if (callView == null) {
            // Searches this view's own subtree. A missing id yields null, which is stored but
            // looks like a miss on the next call, so it is searched again.
            callView = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), callView);
        }
        return callView;
    }

    public final void setDisabled(boolean disabled) {}
}
