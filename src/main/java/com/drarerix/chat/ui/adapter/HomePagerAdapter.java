/*
 * Supplies the main screen's tabs to a ViewPager from a list of five fragments, built in the
 * constructor and rebuilt by switchToChatTabs. Same-city, message and my fragments are made with
 * the adapter and sit in both layouts, while the third slot depends on a stored vip value.
 * refreshSameCity, refreshMyTab and the message methods call their fragment fields directly;
 * refreshDynamicTab acts only when the dynamic fragment is in the list.
 */
package com.drarerix.chat.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.drarerix.chat.ui.fragment.ChatPeopleFragment;
import com.drarerix.chat.ui.fragment.NavAppointFragment;
import com.drarerix.chat.ui.fragment.NavDynamicFragment;
import com.drarerix.chat.ui.fragment.NavMessageFragment;
import com.drarerix.chat.ui.fragment.NavMyFragment;
import com.drarerix.chat.ui.fragment.NavSelectChatFragment;
import com.drarerix.chat.ui.fragment.NavVideoFragment;
import com.drarerix.chat.ui.fragment.SameCityFragment;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    private SameCityFragment sameCityFragment = SameCityFragment.getInstance();
    private NavMessageFragment messageFragment = NavMessageFragment.newInstance();
    private NavMyFragment myFragment = NavMyFragment.newInstance();

    private NavAppointFragment appointFragment;
    private NavVideoFragment videoFragment;
    private NavDynamicFragment dynamicFragment;
    private ChatPeopleFragment peopleFragment;

    public HomePagerAdapter(FragmentManager fg, Context context) {
        super(fg);
        NavSelectChatFragment.newInstance();
        appointFragment = NavAppointFragment.newInstance();
        videoFragment = NavVideoFragment.newInstance();
        dynamicFragment = NavDynamicFragment.newInstance();
        peopleFragment = ChatPeopleFragment.newInstance();
        initFragments(context);
    }

    private void initFragments(Context context) {
        this.fragments.clear();
        this.fragments.add(sameCityFragment);
        this.fragments.add(appointFragment);
        // A stored vip above 0 puts the video fragment at index 2, else the dynamic fragment; for
        // example vip 0 gives same city, appoint, dynamic, message, my.
        if (SpUtils.getInt(context.getApplicationContext(), "vip", 0) > 0) {
            this.fragments.add(videoFragment);
        } else {
            this.fragments.add(dynamicFragment);
        }
        this.fragments.add(messageFragment);
        this.fragments.add(myFragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Each fragment its own id, so that after switchToChatTabs the pager shows the new pages, not the old ones by position. */
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void refreshSameCity() {
        sameCityFragment.refreshAdapter();
    }

    public void refreshDynamicTab() {
        // For a vip user, or after switchToChatTabs, the dynamic fragment is not in the list, so
        // no reset happens.
        if (fragments.contains(dynamicFragment)) {
            if (dynamicFragment != null) dynamicFragment.reset();
        }
    }

    public void refreshMyTab() {
        myFragment.loadUserInfo();
    }

    public void setMessageListener(NavMessageFragment.UnreadListener listener) {
        messageFragment.setUnreadListener(listener);
    }

    public void setMessageVisible(boolean refresh) {
        messageFragment.loadRecords(refresh);
    }

    /**
     * Index 1 becomes the people fragment and index 2 always the video fragment, whatever the vip
     * value. Only the list changes here; the pager shows the new tabs after the caller's
     * notifyDataSetChanged, which with POSITION_NONE drops every current page.
     */
    public void switchToChatTabs() {
        fragments.clear();
        fragments.add(sameCityFragment);
        fragments.add(peopleFragment);
        fragments.add(videoFragment);
        fragments.add(messageFragment);
        fragments.add(myFragment);
    }

    public void onEmptyRefresh() {
    }
}
