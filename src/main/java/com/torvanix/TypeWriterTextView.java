/*
 * Text view that types a message out one character at a time. startTyping stores the text, resets
 * position and posts a TypeWriterRunnable on a Handler. That runnable reads and advances the
 * public position, text and handler fields, and reposts itself until the text is complete.
 * Detaching the view from its window cancels the pending step.
 */
package com.torvanix;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;


public final class TypeWriterTextView extends AppCompatTextView {

    /**
     * Length of the prefix that the next step will show. TypeWriterRunnable advances it.
     */
    public int position;
    public CharSequence text = "";
    public Handler handler;

    /**
     * Pause between characters, and before the first one, in milliseconds, since it is passed to
     * Handler.postDelayed.
     */
    public long delay = 70L;

    public final Runnable typeRunnable = new TypeWriterRunnable(this);

    public final void showLevelMessage(int level) {
        // 0 gives the not-learning message, and any other value up to 33 (negatives too) gives
        // beginner. 34 to 66 gives medium, and 67 to 99 reaches the difficult test. 100 and above
        // give professional. For example, 50 maps to medium and 80 to difficult.
        int level_resid = level == 0?R.string.notLearningYetMessage:level <= 33?R.string.beginnerMessage: 34 <= level && 66 >= level?R.string.mediumMessage:64<=level&&99>=level?R.string.difficultMessage:R.string.professionalMessage;
        String string = getContext().getString(level_resid);
        startTyping(string);
    }

    /**
     * Restarts from the first character even if a message is still being typed.
     */
    public final void startTyping(CharSequence text) {
        this.text = text;
        this.position = 0;
        this.setText("");
        if(this.handler == null) {
            // Created lazily on the first call. A no-argument Handler binds to the calling
            // thread's Looper, so the first call must come from a thread that has one.
            this.handler = new Handler();
        }

        Handler handler = this.handler;
        if(handler != null) {
            // Removing the pending step first keeps a restart from running two step chains at once
            // over the same position.
            handler.removeCallbacks(this.typeRunnable);
        }

        handler = this.handler;
        if(handler != null) {
            handler.postDelayed(this.typeRunnable, this.delay);
        }
    }

    public final long getDelay() {
        return this.delay;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the typing. A later startTyping begins again from position zero.
        if(this.handler != null) {
            this.handler.removeCallbacks(this.typeRunnable);
        }

    }

    public final void setDelay(long newDelay) {
        // Negative delays are clamped to 0, so steps are posted with no wait.
        if(newDelay < 0) {
            newDelay = 0L;
        }

        this.delay = newDelay;
    }

    /**
     * Each constructor sets the same message background and white text color.
     */
    public TypeWriterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.bg_beginner_message));
        setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.bg_beginner_message));
        setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

    public TypeWriterTextView(Context context) {
        super(context);
        this.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.bg_beginner_message));
        setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
    }

}
