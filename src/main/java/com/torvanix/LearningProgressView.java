/*
 * Compound view that inflates view_learning_progress and shows a learning percentage, a rank and
 * an account opening status. setProgress clamps the value, updates the bar and percent text, picks
 * one of four ranks by range, styles the four balloons and tints the rank label, then rewrites the
 * progress bar's top constraint inside body. setAccountStatus makes sure the status label has a
 * background, then tints it and sets its text by OpeningStatus. Every child lookup goes through
 * findCachedViewById, which remembers results in viewCache.
 */
package com.torvanix;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvanix.views.BalloonLevelView;

import app.account.OpeningStatus;
import app.account.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LearningProgressView extends LinearLayoutCompat {
    /**
     * Created on first lookup; keys are Integer view IDs and values are the matching child views,
     * possibly null.
     */
    public HashMap viewCache;

    /**
     * Kept in 0..100 when set through setProgress; writing this public field directly skips both
     * the clamp and the view update.
     */
    public int progress;
    public final int getProgress() {
        return this.progress;
    }
    /**
     * Example: 150 becomes 100, -5 becomes 0, 42 stays 42.
     */
    public final void setProgress(int value){
        int progress;
        if (value > 100) {
            progress = 100;
        } else if (value < 0) {
            progress = 0;
        } else {
            progress = value;
        }
        this.progress = progress;


        int current;
        current = this.progress;

        // body must exist, because the ConstraintSet below is cloned from it and applied back to
        // it.
        ConstraintLayout cstBody = (ConstraintLayout)this.findCachedViewById(ResourceIds.body);
        int TopMargin;

        // All four rank colors are read on every call; only the one for the chosen range is used
        // below.
        int colorBeginner = ResourcesCompat.getColor(this.getResources(), R.color.beginner, null);
        int colorMedium = ResourcesCompat.getColor(this.getResources(), R.color.medium, null);
        int colorDifficult = ResourcesCompat.getColor(this.getResources(), R.color.difficult, null);
        int colorProfessional = ResourcesCompat.getColor(this.getResources(), R.color.professional, null);

        ProgressBar progressBar = (ProgressBar)this.findCachedViewById(ResourceIds.progressBar);
        if (progressBar != null) {
            // Bar and text both show the clamped value, so setProgress(120) displays 100.
            progressBar.setProgress(current);
        }

        AppCompatTextView tvPercent = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvPercent);
        if (tvPercent != null) {
            // The text is the bare number, with no percent sign added here.
            tvPercent.setText(String.valueOf(current));
        }

        // Copying body's current constraints first means applying the set later changes only the
        // progress bar's top anchor and leaves every other constraint as it was.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(cstBody);


        // When the progress bar has no entry, nothing is cleared, but the new constraint is still
        // added below.
        // Clears the progress bar's top constraint
        constraintSet.clear(R.id.progressBar, 3);

        // Ranks by clamped value: 0..33 beginner, 34..66 medium, 67..99 difficult, and only 100
        // professional; for example 33 is beginner, 34 medium, 80 difficult.
        if (current <= 33) {
            //画像をリセット
            BalloonLevelView BalloonLevelViewBeginner = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelBeginner);
            if (BalloonLevelViewBeginner != null) {
                // Only the current rank's balloon is styled with a direct refreshStyle call; the
                // other three go through applyStyle with mask 1.
                BalloonLevelViewBeginner.refreshStyle(false);
            }

            BalloonLevelView BalloonLevelViewMedium = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelMedium);
            if (BalloonLevelViewMedium != null) {
                BalloonLevelView.applyStyle(BalloonLevelViewMedium, false, 1);
            }

            BalloonLevelView BalloonLevelViewDifficult = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelDifficult);
            if (BalloonLevelViewDifficult != null) {
                BalloonLevelView.applyStyle(BalloonLevelViewDifficult, false, 1);
            }

            BalloonLevelView BalloonLevelViewProfessional = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelProfessional);
            if (BalloonLevelViewProfessional != null) {
                BalloonLevelView.applyStyle(BalloonLevelViewProfessional, false, 1);
            }

            AppCompatTextView tvYourRankStatus = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
            if (tvYourRankStatus != null) {
                // The label text comes from the rank's string resource, so it follows the
                // context's locale.
                tvYourRankStatus.setText(this.getContext().getString(R.string.beginner));
            }

            // Looked up through the cache again, so this is the same label; SRC_IN tints its
            // background in place, keeping the shape and transparency but replacing the colors.
            TextView textView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
            if (textView != null) {
                Drawable drawable = textView.getBackground();
                if (drawable != null) {
                    drawable.setColorFilter(colorBeginner, PorterDuff.Mode.SRC_IN);
                }
            }

            // current is reused as a side argument, so the progress value is gone from here on; in
            // ConstraintSet, 3 is TOP and 4 is BOTTOM, so the call below joins the bar's top to
            // the balloon's bottom with no margin.
            current = 3;
            TopMargin = 4;

            // Every rank anchors the progress bar to balloonLevelBeginner.
            constraintSet.connect(R.id.progressBar, current, R.id.balloonLevelBeginner, TopMargin);
        } else if ((34 <= current) && (66 >= current)) {
            BalloonLevelView balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelBeginner);
            if (balloonView != null) {
                BalloonLevelView.applyStyle(balloonView, false, 1);
            }

            balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelMedium);
            if (balloonView != null) {
                balloonView.refreshStyle(false);
            }

            balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelDifficult);
            if (balloonView != null) {
                BalloonLevelView.applyStyle(balloonView, false, 1);
            }

            balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelProfessional);
            if (balloonView != null) {
                BalloonLevelView.applyStyle(balloonView, false, 1);
            }

            AppCompatTextView rankStatusView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);

            if (rankStatusView != null) {
                rankStatusView.setText(this.getContext().getString(R.string.medium));
            }

            TextView rankBackgroundView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
            if (rankBackgroundView != null) {
                Drawable background = rankBackgroundView.getBackground();
                if (background != null) {
                    background.setColorFilter(colorMedium, PorterDuff.Mode.SRC_IN);
                }
            }

            // The side values match every other branch, so the bar's position never changes with
            // rank; only the balloon styles and the label differ.
            current = 3;
            TopMargin = 4;

            constraintSet.connect(R.id.progressBar, current, R.id.balloonLevelBeginner, TopMargin);
        } else {
            Drawable background;
            TextView rankStatusView;

            // Values up to 66 were taken by the first two branches, so this branch handles 67..99.
            if ((64 <= current) && (99 >= current)) {
                BalloonLevelView balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelBeginner);
                if (balloonView != null) {
                    BalloonLevelView.applyStyle(balloonView, false, 1);
                }

                balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelMedium);
                if (balloonView != null) {
                    BalloonLevelView.applyStyle(balloonView, false, 1);
                }

                balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelDifficult);
                if (balloonView != null) {
                    balloonView.refreshStyle(false);
                }

                balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelProfessional);
                if (balloonView != null) {
                    BalloonLevelView.applyStyle(balloonView, false, 1);
                }

                rankStatusView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
                if (rankStatusView != null) {
                    rankStatusView.setText(this.getContext().getString(R.string.difficult));
                }

                rankStatusView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
                if (rankStatusView != null) {
                    background = rankStatusView.getBackground();
                    if (background != null) {
                        background.setColorFilter(colorDifficult, PorterDuff.Mode.SRC_IN);
                    }
                }

                current = 3;
                TopMargin = 4;

                constraintSet.connect(R.id.progressBar, current, R.id.balloonLevelBeginner, TopMargin);
            } else {
                // Only 100 reaches here, since the value was clamped at the start.
                BalloonLevelView balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelBeginner);
                if (balloonView != null) {
                    BalloonLevelView.applyStyle(balloonView, false, 1);
                }

                balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelMedium);
                if (balloonView != null) {
                    BalloonLevelView.applyStyle(balloonView, false, 1);
                }

                balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelDifficult);
                if (balloonView != null) {
                    BalloonLevelView.applyStyle(balloonView, false, 1);
                }

                balloonView = (BalloonLevelView)this.findCachedViewById(ResourceIds.balloonLevelProfessional);
                if (balloonView != null) {
                    balloonView.refreshStyle(false);
                }

                rankStatusView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
                if (rankStatusView != null) {
                    rankStatusView.setText(this.getContext().getString(R.string.professional));
                }

                rankStatusView = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvYourRankStatus);
                if (rankStatusView != null) {
                    background = rankStatusView.getBackground();
                    if (background != null) {
                        background.setColorFilter(colorProfessional, PorterDuff.Mode.SRC_IN);
                    }
                }

                current = 3;
                TopMargin = 4;

                constraintSet.connect(R.id.progressBar, current, R.id.balloonLevelBeginner, TopMargin);
            }
        }

        // Looked up through the cache, so this is normally the same layout passed to
        // constraintSet.clone.
        cstBody = (ConstraintLayout)this.findCachedViewById(ResourceIds.body);
        // Writes the edited constraints back to body; the new top anchor shows on the next layout
        // pass.
        constraintSet.applyTo(cstBody);
                // 反映した状態をセットする
    }

    /**
     * Opened uses the opened color and string; any other OpeningStatus value falls to the
     * notEstablished branch.
     */
    public final void setAccountStatus(OpeningStatus status) {
        if (status == null) {
            // A null status always ends here with the check's exception; the throw after it is
            // never reached.
            Intrinsics.checkNotNullParameter(status, "status");
            throw null;
        } else {
            Drawable openStatus;
            AppCompatTextView txtOpenStatus;
            Context context;
            int resourceString;
            if (status == OpeningStatus.Opened) {
                int opened = ResourcesCompat.getColor(this.getResources(), R.color.bankStatusOpened, null);

                AppCompatTextView tvAccountOpeningStatus = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                // A white card drawable is installed only when the label has no background, so the
                // color filter below always has something to tint; an existing background is kept
                // and tinted as it is.
                if (((tvAccountOpeningStatus != null) ? tvAccountOpeningStatus.getBackground() : null) == null) {
                    AppCompatTextView shape = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                    if (shape != null) {
                        context = this.getContext();
                        // A null context throws here instead of reaching getDrawable.
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        Drawable cardBackground = AppCompatResources.getDrawable(context, R.drawable.bg_card_white);
                        shape.setBackground(cardBackground);
                    }
                }

                AppCompatTextView txtOpenStatusDrawable = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                if (txtOpenStatusDrawable != null) {
                    openStatus = txtOpenStatusDrawable.getBackground();
                    if (openStatus != null) {
                        openStatus.setColorFilter(opened, PorterDuff.Mode.SRC_IN);
                    }
                }

                txtOpenStatus = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                // Without the label the method returns early, and the background steps above did
                // nothing either.
                if (txtOpenStatus == null) {
                    return;
                }

                context = this.getContext();

                resourceString = R.string.opened;

                txtOpenStatus.setText(context.getString(resourceString));

            } else {
                // Same three steps as the Opened branch, with the not-opened color and the
                // notEstablished string.
                int notEstablished = ResourcesCompat.getColor(this.getResources(), R.color.bankStatusNotOpened, null);

                AppCompatTextView tvAccountOpeningStatus = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                if (((tvAccountOpeningStatus != null) ? tvAccountOpeningStatus.getBackground() : null) == null) {
                    AppCompatTextView shape = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                    if (shape != null) {
                        context = this.getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        Drawable cardBackground = AppCompatResources.getDrawable(context, R.drawable.bg_card_white);
                        shape.setBackground(cardBackground);
                    }
                }

                AppCompatTextView txtOpenStatusDrawable = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                if (txtOpenStatusDrawable != null) {
                    openStatus = txtOpenStatusDrawable.getBackground();
                    if (openStatus != null) {
                        openStatus.setColorFilter(notEstablished, PorterDuff.Mode.SRC_IN);
                    }
                }

                txtOpenStatus = (AppCompatTextView)this.findCachedViewById(ResourceIds.tvAccountOpeningStatus);
                if (txtOpenStatus == null) {
                    return;
                }

                context = this.getContext();

                resourceString = R.string.notEstablished;

                txtOpenStatus.setText(context.getString(resourceString));
            }

        }
    }

    /**
     * Looks a child up by ID once and then serves it from viewCache. Example: the first call for
     * body runs findViewById and stores the result; later calls return the stored view without
     * searching.
     */
    public View findCachedViewById(int key) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view =(View)this.viewCache.get(Integer.valueOf(key));

        // A stored null counts as a miss, so an ID absent from the layout is searched again on
        // every call, and a view added later is still found.
        if(view == null) {
            view = this.findViewById(key);
            this.viewCache.put(Integer.valueOf(key), view);
        }

        return view;
    }

    public LearningProgressView(Context context) {
        super(context);

        // Each constructor inflates view_learning_progress and attaches it to this view, so the
        // IDs used by the setters exist as soon as construction ends.
        LayoutInflater.from(getContext()).inflate(R.layout.view_learning_progress, this, true);
    }

    public LearningProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_learning_progress, this, true);
    }

    public LearningProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_learning_progress, this, true);
    }
}
