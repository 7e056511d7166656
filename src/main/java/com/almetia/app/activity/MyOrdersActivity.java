/*
 * Shows three order lists as tabs over a ViewPager2, one OrdersFragment each, told apart by the
 * flag argument 1, 2 or 3. Tab labels, fragments and flags share one order: invite orders, service
 * orders, after-sales. Swiping the pager moves the tab highlight through the page callback, while
 * tab taps go to a CallbackDispatcher.
 */
package com.almetia.app.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.almetia.app.R;
import com.almetia.components.view.tab.TabView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.FragmentTabAdapter;
import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.fragment.OrdersFragment;

public class MyOrdersActivity extends BaseTitleActivity {

    public TabView tabView;
    public ViewPager2 viewPager;
    public List<Fragment> fragments;

    @Override
    public String getTitleText() {
        return getString(R.string.title_my_orders);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_orders;
    }

    @Override
    public void initViews() {
        super.initViews();

        hideTitleBottomLine();
        titleBarView.setBackgroundColor(Color.WHITE);

        tabView = (TabView) rootLayout.findViewById(R.id.tab_view);
        // The three labels are passed as one comma-joined string, in the same order as the
        // fragments added below.
        tabView.setTabStrings(String.format("%s,%s,%s", getString(R.string.tab_my_invite_order),
                getString(R.string.tab_my_service_order), getString(R.string.tab_my_aftermarket)));


        tabView.setOnTabChangedListener(new CallbackDispatcher(this));
        viewPager = (ViewPager2) rootLayout.findViewById(R.id.viewpager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the page the user swiped to.
                tabView.setCurrent(position);
            }
        });

        fragments = new ArrayList<>();
        Fragment inviteFragment = new OrdersFragment();
        // Each fragment gets its own Bundle; flag 1 here, 2 and 3 for the next two.
        Bundle inviteArgs = new Bundle();
        inviteArgs.putInt("flag", 1);
        inviteFragment.setArguments(inviteArgs);
        fragments.add(inviteFragment);
        Fragment serviceFragment = new OrdersFragment();
        Bundle serviceArgs = new Bundle();
        serviceArgs.putInt("flag", 2);
        serviceFragment.setArguments(serviceArgs);
        fragments.add(serviceFragment);
        Fragment aftermarketFragment = new OrdersFragment();
        Bundle aftermarketArgs = new Bundle();
        aftermarketArgs.putInt("flag", 3);
        aftermarketFragment.setArguments(aftermarketArgs);
        fragments.add(aftermarketFragment);
        // The adapter receives the fragment list in tab order together with the activity's
        // fragment manager and lifecycle.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
