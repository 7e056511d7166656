/*
 * Two-tab screen of moment lists in which a radio group and a ViewPager2 are kept in step. Each
 * page is a DynamicListFragment built with its own flag argument: 0 for the first page and 2 for
 * the second. The pages are managed through the child fragment manager and this fragment's
 * lifecycle.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentTabAdapter;

import com.almetia.app.R;

import java.util.ArrayList;

public class DynamicTabFragment extends BaseFragment {

    public ViewPager2 pager;
    public RadioGroup tabGroup;

    @Override
    public void initViews(View view) {
        tabGroup = view.findViewById(R.id.rb_tab);
        // Any checked id other than rb_all selects page 1.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_all) {
                    pager.setCurrentItem(0);
                } else {
                    pager.setCurrentItem(1);
                }
            }
        });

        pager = view.findViewById(R.id.viewpager);
        final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page swipes update the checked button, so both controls always show the same
                // tab: position 0 checks rb_all, and any other position checks rb_attent.
                if (position == 0) {
                    tabGroup.check(R.id.rb_all);
                } else {
                    tabGroup.check(R.id.rb_attent);
                }
            }
        };
        pager.registerOnPageChangeCallback(onPageChangeCallback);

        ArrayList<Fragment> pages = new ArrayList<>();
        Fragment allPage = new DynamicListFragment();
        Bundle allArgs = new Bundle();
        // The flag becomes the page's mode in DynamicListFragment.readArguments and is sent with
        // each list request.
        allArgs.putInt("flag", 0);
        allPage.setArguments(allArgs);
        pages.add(allPage);
        Fragment attentPage = new DynamicListFragment();
        Bundle attentArgs = new Bundle();
        attentArgs.putInt("flag", 2);
        attentPage.setArguments(attentArgs);
        pages.add(attentPage);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), getLifecycle(), pages);
        pager.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamic;
    }
}
