/*
 * Runs one step of the typewriter effect for a TypeWriterTextView. Each run shows a longer prefix
 * of that view's text and then posts itself again on the view's handler, until the whole text has
 * been shown.
 */
package com.torvanix;

import android.os.Handler;

public final class TypeWriterRunnable implements Runnable {
    public final TypeWriterTextView textView;

    @Override
    public void run() {
        // debug text that is built but never used
        new StringBuilder("index: ").append(this.textView.position).append(" ---").append(this.textView.getText()).toString();
        TypeWriterTextView view = this.textView;

        // Shows the first position characters, then moves position up by one. Take the text "abc":
        // the runs show "", "a", "ab" and "abc", with position ending at 4.
        view.setText(view.text.subSequence(0,this.textView.position++));
        // Stops once position passes the text length by one, right after the full text is shown.
        // An empty text stops on the first run, which shows "".
        if(this.textView.position == this.textView.text.length() + 1) {
            if(this.textView.handler != null) {
                this.textView.handler.removeCallbacks(this);
            }
        } else {
            Handler handler = this.textView.handler;
            if(handler != null) {
                // The next step waits the view's current delay, so a setDelay made while typing
                // takes effect on the following step.
                handler.postDelayed(this, this.textView.getDelay());
            }
        }

    }

    public TypeWriterRunnable(TypeWriterTextView textView) {
        this.textView = textView;
    }
}
