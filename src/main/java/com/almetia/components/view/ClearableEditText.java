/*
 * Adds a tap-to-clear icon to an edit text by putting a drawable in the end (right)
 * compound-drawable slot. Text changes and focus changes both run updateIcon, which shows the icon
 * only while the field has focus and holds text. A touch released over the icon's strip at the
 * right edge empties the text, and that empty text then hides the icon through the text watcher.
 */
package com.almetia.components.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Text field with a clear icon at its end, shown while it holds text and focus.
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable clearIcon;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // If the drawable cannot be loaded, clearIcon stays null, so updateIcon puts null in the
        // end slot and the icon never appears.
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearIcon != null) {
            // Sized at 1.2 times the text size, e.g. 36 px for 30 px text. The bounds must be set
            // here because setCompoundDrawables draws with the drawable's existing bounds.
            int size = (int) (getTextSize() * 1.2f);
            clearIcon.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        // Uses the view's single focus listener slot, so a listener set later by a caller takes
        // its place and the icon then no longer follows focus.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                updateIcon();
            }
        });
    }

    public void setWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void setInputFilters(InputFilter[] filters) {
        setFilters(filters);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // Only ACTION_UP clears, and only when x lies within the icon's width left of the right
        // padding, e.g. width 600, padding 20 and icon 36 accept x from 544. Down and move events
        // still reach the superclass.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateIcon() {
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }
}
