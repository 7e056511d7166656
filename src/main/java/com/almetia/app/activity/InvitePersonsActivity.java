/*
 * Shows four PersonInviteFragment pages in a swipeable ViewPager2 under a TabView. Each fragment
 * receives a "flag" from 1 to 4 that matches its tab position: recommend, attention, same city,
 * nearby. Swiping updates the highlighted tab, and tab changes go to a CallbackDispatcher. The
 * title comes from the "title" extra when extras exist.
 */
package com.almetia.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.almetia.app.R;
import com.almetia.components.view.tab.TabView;

import java.util.ArrayList;
import java.util.List;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.fragment.PersonInviteFragment;

public class InvitePersonsActivity extends BaseTitleActivity {

	public ViewPager2 viewPager;
	public TabView tabView;
	
	@Override
	public void initViews() {
		super.initViews();
		hideTitleBottomLine();
		tabView = (TabView) findViewById(R.id.tab_view);
		// Labels are passed as one comma-separated string; their order must match the fragment
		// list, because pager position i selects tab i.
		tabView.setTabStrings(String.format("%s,%s,%s,%s", getString(R.string.lb_recommend), getString(R.string.lb_attention), getString(R.string.lb_samecity), getString(R.string.lb_nearby)));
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
		
		Fragment f1 = new PersonInviteFragment();
		Bundle b1 = new Bundle();
		// Flags 1 to 4 follow the tab order, so each fragment knows which list it represents.
		b1.putInt("flag", 1);
		f1.setArguments(b1);
		fragments.add(f1);
		
		Fragment f2 = new PersonInviteFragment();
		Bundle b2 = new Bundle();
		b2.putInt("flag", 2);
		f2.setArguments(b2);
		fragments.add(f2);
		
		Fragment f3 = new PersonInviteFragment();
		Bundle b3 = new Bundle();
		b3.putInt("flag", 3);
		f3.setArguments(b3);
		fragments.add(f3);
		
		Fragment f4 = new PersonInviteFragment();
		Bundle b4 = new Bundle();
		b4.putInt("flag", 4);
		f4.setArguments(b4);
		fragments.add(f4);
		
		FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
		viewPager.setAdapter(adapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String getTitleText() {
		// With extras present but no "title", getString returns null and the default is not used;
		// the default applies only when there are no extras at all.
		if (getIntent() != null && getIntent().getExtras() != null) {
			return getIntent().getExtras().getString("title");
		}
		return "邀请你";
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_invite_persons;
	}
	
	/**
	 * Serves a prebuilt list: the page count is the list size, and createFragment returns the
	 * stored instance at that position instead of making a new one.
	 */
	public class FragmentListAdapter extends FragmentStateAdapter {
		public List<Fragment> fragments = new ArrayList<Fragment>();
		public FragmentListAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> list) {
			super(fragmentManager, lifecycle);
			// The caller's list reference replaces the initial empty list, so later changes to
			// that list affect the adapter.
			fragments = list;
		}
		@Override
		public int getItemCount() {
			return fragments.size();
		}
		@Override
		public Fragment createFragment(int position) {
			return fragments.get(position);
		}
	}
	
}
