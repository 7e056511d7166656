/*
 * Draws the 27 index letters in equal rows over the view's height and maps the touch's y position
 * to a row. A down or move over a new row stores it as touched, reports its letter through
 * scrollToCity and redraws it highlighted. Up or cancel clears the highlight, and further moves
 * within the same row report nothing.
 */
package com.almetia.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Side index bar A-Z and #: touching or sliding over a letter reports it (the same letters
 * PinYinUtil.toPinYin gives).
 */
public class PinYinWidget extends View {

    public interface OnLetterSelectedListener {
        void scrollToCity(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterSelectedListener listener;
    /**
     * Row index of the letter under the finger, or -1 when none is touched.
     */
    private int touched = -1;

    public PinYinWidget(Context context) {
        this(context, null);
    }

    public PinYinWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinYinWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnTouchingLetterChangedListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a width of twice the text size plus padding and a height of 1.5 text sizes per
        // row. At 36 px text that is 72 px wide and 36 × 1.5 × 27 = 1458 px tall, before the
        // parent's spec limits it.
        int minWidth = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec),
                resolveSize((int) (paint.getTextSize() * 1.5f * LETTERS.length), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = getHeight() / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched ? 0xff5496f6 : 0xff666666);
            // Centres the glyph in its row. Ascent is negative, so subtracting half of descent
            // plus ascent moves the baseline down, e.g. ascent -30 and descent 8 put it 11 px
            // below the row's middle.
            float y = rowHeight * i + rowHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Proportional mapping, e.g. height 540 and y 100 give 100 / 540 × 27 = 5, the letter F.
        // Indexes outside 0 to 26 are ignored by the check below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index >= 0 && index < LETTERS.length && index != touched) {
                    touched = index;
                    if (listener != null) {
                        listener.scrollToCity(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
