/*
 * Serves the home screen in two ways. As the tab bar listener, it moves the owner's view pager to
 * the selected tab. As the reply handler for loadBusinessCheckRight, it casts the result to
 * BusinessCheckRightBean and does nothing further with it.
 */
package app.fragment;

import com.almetia.app.bean.BusinessCheckRightBean;
import com.almetia.components.view.tab.TabView;

import com.almetia.netlib.callback.ResultCallback;

public final class TabSelectListener implements TabView.OnTabChangedListener, ResultCallback {

    public final InviteHomeFragment owner;

    @Override
    public void onTabSelected(final int position) {
        this.owner.viewPager.setCurrentItem(position);
    }

    public TabSelectListener(final InviteHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Object result) {
        final BusinessCheckRightBean businessCheckRightBean = (BusinessCheckRightBean) result;
    }
}
