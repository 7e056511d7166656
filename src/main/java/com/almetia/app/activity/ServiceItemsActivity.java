/*
 * Shows a titled screen with a tab bar above a horizontal ViewPager2 holding two
 * ServiceItemsFragment pages, which differ only in their "flag" argument, 1 or 2. Swiping the
 * pager moves the tab highlight. Tab taps go to a CallbackDispatcher built around this activity.
 */
package com.almetia.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.almetia.app.R;
import com.almetia.components.view.tab.TabView;

import java.util.ArrayList;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.adapter.FragmentTabAdapter;
import app.fragment.ServiceItemsFragment;

public class ServiceItemsActivity extends BaseTitleActivity {

    public TabView tabView;
    public ViewPager2 viewPager;

    @Override
    public void initViews() {
        super.initViews();

        tabView = findViewById(R.id.tab_view);
        // The two labels are joined into one comma-separated string, so their order must match the
        // order in which the fragments are added below.
        tabView.setTabStrings(String.format("%s,%s", "已上架", "未上架"));
        tabView.setOnTabChangedListener(new CallbackDispatcher(this));

        viewPager = findViewById(R.id.viewpager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page index and tab index are the same number, so swiping to page 1 highlights
                // the second tab.
                tabView.setCurrent(position);
            }
        });
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        FragmentManager manager = getSupportFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        ArrayList<Fragment> fragments = new ArrayList<>();
        ServiceItemsFragment f1 = new ServiceItemsFragment();
        Bundle b1 = new Bundle();
        b1.putInt("flag", 1);
        f1.setArguments(b1);
        fragments.add(f1);

        ServiceItemsFragment f2 = new ServiceItemsFragment();
        Bundle b2 = new Bundle();
        b2.putInt("flag", 2);
        f2.setArguments(b2);
        fragments.add(f2);

        // The adapter gets this activity's fragment manager and lifecycle plus the list in order,
        // so page 0 is the flag-1 fragment.
        FragmentTabAdapter adapter = new FragmentTabAdapter(manager, lifecycle, fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_service_items);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_service_items;
    }
}
