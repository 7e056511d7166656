/*
 * Feeds a ViewPager2 from a caller-supplied list of fragments: the page count is the list size,
 * and each page returns the fragment stored at its index.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fragmentManager,
                              Lifecycle lifecycle,
                              List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        // The caller's list is kept by reference, replacing the empty default, so later changes to
        // it affect this adapter.
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
