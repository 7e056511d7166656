/*
 * Locks or unlocks the owner's scroll view depending on whether it has scrolled to the tab bar.
 * With tabView at top 600, a scroll of 600 or more calls setNeedScroll(false), while 599 or less
 * calls setNeedScroll(true). It reads the position from owner.scrollView rather than from the
 * values passed in.
 */
package app.fragment;

import android.view.View;

public final class ScrollChangeListener implements View.OnScrollChangeListener {
    public final InviteHomeFragment owner;

    @Override
    public final void onScrollChange(final View view, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
        // 根据滚动位置与 tabView 顶部的关系判断是否可以上下滑动
        if (owner.scrollView.getScrollY() >= owner.tabView.getTop()) {
            owner.scrollView.setNeedScroll(false);
        } else {
            owner.scrollView.setNeedScroll(true);
        }
    }


    public ScrollChangeListener(final InviteHomeFragment owner) {
        this.owner = owner;
    }
}
