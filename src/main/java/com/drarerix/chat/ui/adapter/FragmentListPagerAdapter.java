/*
 * Serves a list of fragments to a ViewPager by index; the list is held as passed, not copied, so a
 * caller who edits it must then call notifyDataSetChanged.
 */
package com.drarerix.chat.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fg, List<Fragment> fragments) {
        super(fg);
        this.fragments      = fragments;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every current page as gone, so each notifyDataSetChanged rebuilds
        // all pages.
        return POSITION_NONE;
    }
}
