/*
 * Disables itself and counts down from 60 on a 1-second tick posted to its own message queue,
 * showing the count followed by a fixed suffix. At the end it restores the saved label and enables
 * itself again. startCountdown saves the current text as the label only when none is saved, so a
 * restart mid-countdown keeps the real label rather than the count text. stopCountdown clears the
 * saved label again.
 */
package com.almetia.components.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Send code" button: after a tap it counts down 60 seconds, disabled, then shows its label
 * again.
 */
public class IntervalView extends AppCompatTextView {

    private static final int SECONDS = 60;

    private CharSequence label;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Decrements before checking, so the view shows 60 down to 1 and returns to the label
            // on the sixtieth tick, 60 s after the start.
            remaining--;
            if (remaining <= 0) {
                stopCountdown();
            } else {
                showRemaining();
                postDelayed(this, 1000);
            }
        }
    };

    public IntervalView(Context context) {
        super(context);
    }

    public IntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown() {
        if (label == null) {
            label = getText();
        }
        removeCallbacks(tick);
        remaining = SECONDS;
        setEnabled(false);
        showRemaining();
        postDelayed(tick, 1000);
    }

    public void stopCountdown() {
        removeCallbacks(tick);
        remaining = 0;
        if (label != null) {
            setText(label);
            label = null;
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void showRemaining() {
        setText(remaining + "秒后重发");
    }
}
