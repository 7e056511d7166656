/*
 * Lays out one fixed-height row per item in a vertical LinearLayout, padded by offset blank rows
 * at each end. Scrolling to index × itemHeight therefore puts that item in the middle of a window
 * exactly 2 × offset + 1 rows tall. While scrolling, refreshColors darkens the row nearest the
 * middle. When a touch ends, scrollerTask polls the scroll position every 50 ms until it stops
 * changing, then snaps to the nearest row and calls select, which reports to the listener.
 * setSeletion sets the position from code without reporting.
 */
package com.almetia.components.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows item.toString() for each item, the selected one in the middle with
 * `offset` rows above and below. When a scroll settles the wheel snaps to the nearest row and
 * tells the listener.
 */
public class WheelView<T> extends ScrollView {

    /**
     * Told the index and the item that a scroll of the user settles on.
     */
    public static class OnSelectListener {
        public void onSelected(int selectedIndex, Object item) {
        }
    }

    private static final int SELECTED_COLOR = 0xff333333;
    private static final int NORMAL_COLOR = 0xffaaaaaa;
    private static final int CHECK_DELAY = 50;

    private final LinearLayout rows;
    private final List<T> items = new ArrayList<>();
    /**
     * 40 dp in pixels, e.g. 120 px at density 3; all row and scroll arithmetic uses this value.
     */
    private final int itemHeight;
    private int offset = 1;
    private int selectedIndex = 0;
    private int initialY;
    private OnSelectListener listener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // The scroll is still moving, for instance because a fling continues after the finger
            // lifts, so record the new position and check again later.
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, CHECK_DELAY);
                return;
            }
            // The remainder past a row boundary decides the snap direction. With 120 px rows,
            // scrollY 250 gives remainder 10 and index 2, so it scrolls back to 240. ScrollY 310
            // gives remainder 70 > 60, so it scrolls on to 360 and selects 3. A remainder of
            // exactly half snaps back.
            int remainder = initialY % itemHeight;
            int divided = initialY / itemHeight;
            if (remainder == 0) {
                select(divided);
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, initialY - remainder + itemHeight);
                select(divided + 1);
            } else {
                smoothScrollTo(0, initialY - remainder);
                select(divided);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Number of rows shown above and below the selected one.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /**
     * Selects the item at position without telling the listener; a position out of range selects
     * the nearest end.
     */
    public void setSeletion(int position) {
        // Colours are refreshed at once, but scrollTo is posted, because ScrollView limits a
        // scroll to its laid-out child, which may not yet include rows just added.
        selectedIndex = clamp(position);
        final int y = selectedIndex * itemHeight;
        refreshColors(y);
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
    }

    public T getSeletedItem() {
        if (items.isEmpty()) {
            return null;
        }
        return items.get(clamp(selectedIndex));
    }

    public void setOnWheelViewListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to the visible window whatever the parent offers, e.g. offset 1 with
        // 120 px rows gives exactly 360 px.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshColors(t);
    }

    @Override
    public void fling(int velocityY) {
        // Fling velocity is cut to a third, so a flick travels fewer rows before scrollerTask
        // snaps.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Starting point for the poll in scrollerTask; any earlier pending poll is dropped so
            // that only one runs.
            initialY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = clamp(index);
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Keeps an index within the items. An empty list and negative values both give 0, so callers
     * check for emptiness before items.get.
     */
    private int clamp(int index) {
        if (index < 0 || items.isEmpty()) {
            return 0;
        }
        return Math.min(index, items.size() - 1);
    }

    private void rebuild() {
        rows.removeAllViews();
        if (items.isEmpty()) {
            requestLayout();
            return;
        }
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow(""));
        }
        for (T item : items) {
            rows.addView(createRow(String.valueOf(item)));
        }
        for (int i = 0; i < offset; i++) {
            rows.addView(createRow(""));
        }
        // Reapplies the current selectedIndex to the new rows, clamped to the new size, without
        // notifying the listener.
        setSeletion(selectedIndex);
        requestLayout();
    }

    private TextView createRow(String text) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(NORMAL_COLOR);
        view.setText(text);
        return view;
    }

    private void refreshColors(int scrollY) {
        // The blank rows shift item i to child i + offset. For example, scrollY 250 with 120 px
        // rows and offset 1 gives round(2.08) + 1 = child 3, which shows item 2.
        int middle = Math.round(scrollY / (float) itemHeight) + offset;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            row.setTextColor(i == middle ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
