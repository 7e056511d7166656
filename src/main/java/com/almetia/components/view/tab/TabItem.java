/*
 * Builds one tab from an inflated layout and switches it between a normal and a selected look. A
 * click deselects every TabItem found in the parent's child tags, applies the selected colour,
 * size and indicator to this one, and then reports its position to the owning TabView's listener.
 * parent and the style fields must be set before the first click.
 */
package com.almetia.components.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almetia.app.R;

import app.callback.CallbackDispatcher;

public class TabItem {
    public View root;
    public TextView titleView;
    public View bottomLine;

    public int position;
    public boolean selected = false;
    public TabOwner owner;
    public ViewGroup parent;
    public Drawable selectedBackground;
    public int normalTextColor;
    public int normalTextSize;
    public int indicatorHeight;
    public int indicatorWidth;
    public int selectedTextSize;
    public int selectedTextColor;

    public TabItem(Context context) {
        // Inflated without a parent, so the layout's root params are dropped and TabView supplies
        // weighted params when it adds the view.
        root = LayoutInflater.from(context).inflate(R.layout.layout_tabitem_view, null);
        titleView = root.findViewById(R.id.tv_tabtext);
        titleView.getPaint().setFakeBoldText(true);
        bottomLine = root.findViewById(R.id.view_bottom_line);
        // The tag lets the parent map a child view back to its TabItem, as this click handler and
        // TabView.setCurrent do.
        root.setTag(this);
        root.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected returns early, so the listener is not told
            // again.
            if (selected) return;
            // Every sibling, this one included, is reset before the selected style is applied.
            for (int i = 0; i < parent.getChildCount(); i++) {
                TabItem item = (TabItem) parent.getChildAt(i).getTag();
                if (item != null) item.deselect();
            }
            titleView.setTextColor(selectedTextColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            bottomLine.setVisibility(View.VISIBLE);
            bottomLine.setBackground(selectedBackground);
            ViewGroup.LayoutParams lp = bottomLine.getLayoutParams();
            lp.width = indicatorWidth;
            lp.height = indicatorHeight;
            bottomLine.setLayoutParams(lp);
            selected = true;
            // Notify the owning TabView's listener of the new selection
            if (owner != null) {
                // owner must be a CallbackDispatcher whose target is a TabView, or the cast fails.
                TabView.OnTabChangedListener listener = ((TabView) ((CallbackDispatcher) owner).target).listener;
                if (listener != null) listener.onTabSelected(position);
            }
        }

    };

    public interface TabOwner {}

    public final void deselect() {
        titleView.setTextColor(normalTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's height stays the
        // same.
        bottomLine.setVisibility(View.INVISIBLE);
        selected = false;
    }

}
