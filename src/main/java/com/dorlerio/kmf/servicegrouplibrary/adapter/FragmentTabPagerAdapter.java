/*
 * Hands the ViewPager the caller's fragments by position. The list is held, not copied, so
 * changing it needs notifyDataSetChanged.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager from the given fragment instances, in list order.
 */
public class FragmentTabPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragmentsList;

    public FragmentTabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        // Only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields no pages, so getItem is never called on it.
        return fragmentsList != null ? fragmentsList.size() : 0;
    }
}
