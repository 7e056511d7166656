/*
 * Lays out a horizontal row of tabs from a comma-separated string and passes selections to a
 * listener. The constructor reads the styling once from XML attributes, and each TabItem copies it
 * as it is built, so changing these fields later only affects tabs built by a later updateTabs
 * call. updateTabs rebuilds every tab and selects the first by simulating a click, and setCurrent
 * selects other tabs the same way.
 */
package com.almetia.components.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.almetia.app.R;

import app.util.DensityUtils;

import app.callback.CallbackDispatcher;

public class TabView extends LinearLayout {

    public OnTabChangedListener listener;
    public Context context;
    public String[] tabTexts;
    public int normalTextColor;
    public int normalTextSize;
    public int indicatorHeight;
    public int indicatorWidth;
    public int selectedTextSize;
    public int selectedTextColor;
    public Drawable selectedBackground;

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TabView);
        selectedTextColor = array.getColor(R.styleable.TabView_selectedTextColor, 0xFFFFFFFF);
        normalTextColor = array.getColor(R.styleable.TabView_textColorNormal, 0x80FFFFFF);
        // The 14sp default uses the system display metrics and, like sizes set in XML, is
        // truncated to whole pixels.
        normalTextSize = array.getDimensionPixelOffset(R.styleable.TabView_textSizeNormal, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics()));
        selectedTextSize = array.getDimensionPixelOffset(R.styleable.TabView_selectedTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, Resources.getSystem().getDisplayMetrics()));
        selectedBackground = array.getDrawable(R.styleable.TabView_selectedBackground);
        indicatorWidth = array.getDimensionPixelOffset(R.styleable.TabView_indicatorWidth, DensityUtils.dp2px(20));
        indicatorHeight = array.getDimensionPixelOffset(R.styleable.TabView_indicatorHeight, DensityUtils.dp2px(1));
        // Built once the colours, sizes, background and indicator are read, which the tabs copy.
        updateTabs(array.getString(R.styleable.TabView_tabTexts));
        array.recycle();
    }

    public final void updateTabs(String tabTexts) {
        // The old tabs are dropped first, so repeated calls replace the tabs rather than append to
        // them.
        removeAllViews();
        // A null or empty string gives no tabs, and then nothing is selected.
        if (TextUtils.isEmpty(tabTexts)) {
            this.tabTexts = new String[0];
        } else {
            // For example, "A,B," yields two tabs because trailing empty parts are dropped, while
            // ",A" yields a first tab with an empty title; spaces around names are kept.
            this.tabTexts = tabTexts.split(",");
        }
        for (String tabText : this.tabTexts) {
            TabItem item = new TabItem(context);
            item.selectedBackground = selectedBackground;
            item.normalTextSize = normalTextSize;
            item.selectedTextSize = selectedTextSize;
            item.selectedTextColor = selectedTextColor;
            item.normalTextColor = normalTextColor;
            item.indicatorWidth = indicatorWidth;
            item.indicatorHeight = indicatorHeight;
            item.titleView.setText(tabText);
            item.parent = this;
            // A weight of 1 on every tab splits the row's width equally.
            addView(item.root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            // The new view is the last child, so the third tab gets position 2.
            item.position = getChildCount() - 1;
            item.deselect();
            item.owner = new CallbackDispatcher(this);
        }
        if (this.tabTexts.length > 0) {
            // Selecting through a click notifies the listener, which is still null while the
            // constructor runs.
            setCurrent(0);
        }
    }

    public void setCurrent(int position) {
        // position must index an existing child that carries a TabItem tag.
        TabItem item = (TabItem) getChildAt(position).getTag();
        // performClick runs TabItem's click handler, so the styling and the callback match a user
        // tap.
        item.root.performClick();
    }

    public interface OnTabChangedListener {

        void onTabSelected(int index);

    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        this.listener = listener;
    }

    public void setTabStrings(String texts) {
        updateTabs(texts);
    }

}
