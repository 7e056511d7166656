/*
 * Debounces text input: every change cancels the pending respond runnable and posts it again 500
 * ms later. The listener therefore fires once after typing pauses for that long, with the text as
 * it is at that moment. The runnable is removed when the view leaves the window, so no callback
 * arrives after detaching.
 */
package com.almetia.components.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search field that answers once typing pauses: the listener gets the text 500 ms after the last
 * change.
 */
public class InputDelayRespondEditText extends AppCompatEditText {

    private static final long DELAY = 500;

    public interface OnRespondListener {
        void onRespond(CharSequence text);
    }

    private OnRespondListener respondListener;

    private final Runnable respond = new Runnable() {
        @Override
        public void run() {
            if (respondListener != null) {
                // getText() is read when the runnable runs, not when the change happened, so it
                // holds every edit made before the pause.
                respondListener.onRespond(getText());
            }
        }
    };

    public InputDelayRespondEditText(Context context) {
        super(context);
        init();
    }

    public InputDelayRespondEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputDelayRespondEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing first keeps at most one post pending: typing a, b and c 200 ms apart
                // fires once, 500 ms after c.
                removeCallbacks(respond);
                postDelayed(respond, DELAY);
            }
        });
    }

    public void setRespondListener(OnRespondListener listener) {
        this.respondListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(respond);
        super.onDetachedFromWindow();
    }
}
