/*
 * Shows two InviteListFragment pages, invitation records and service records, in a ViewPager2
 * under a TabView. The fragments receive "flag" 1 and 2 in tab order. Swiping updates the tab
 * highlight, and tab changes are sent to a CallbackDispatcher.
 */
package com.almetia.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.almetia.app.R;
import com.almetia.components.view.tab.TabView;

import java.util.ArrayList;
import java.util.List;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.adapter.FragmentTabAdapter;
import app.fragment.InviteListFragment;

public class InviteRecordsActivity extends BaseTitleActivity {

	public ViewPager2 viewPager;
	public TabView tabView;
	
	@Override
	public void initViews() {
		super.initViews();
		tabView = (TabView) findViewById(R.id.tab_view);
		// The label order must match the fragment order below, because pager position i highlights
		// tab i.
		tabView.setTabStrings(String.format("%s,%s", "邀约记录", "服务记录"));
		tabView.setOnTabChangedListener(new CallbackDispatcher(this));
		
		viewPager = (ViewPager2) findViewById(R.id.viewpager);
		viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step with swipes.
				tabView.setCurrent(position);
			}
		});
		viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		Fragment f1 = new InviteListFragment();
		Bundle b1 = new Bundle();
		// Flag 1 selects the invitation list and flag 2 the service list, matching the two tab
		// positions.
		b1.putInt("flag", 1);
		f1.setArguments(b1);
		fragments.add(f1);
		
		Fragment f2 = new InviteListFragment();
		Bundle b2 = new Bundle();
		b2.putInt("flag", 2);
		f2.setArguments(b2);
		fragments.add(f2);
		
		// FragmentTabAdapter serves these two prebuilt fragments to the pager.
		FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
		viewPager.setAdapter(adapter);
	}
	
	@Override
	public String getTitleText() {
		return getString(R.string.title_invite_record);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_invite_records;
	}

}
