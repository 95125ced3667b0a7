package com.dorlerio.kmf.servicegrouplibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * FragmentTabPagerAdapter whose pages carry the titles given, by position, for the tab strip.
 */
public class FragmentTabPagerHaveTitleAdapter extends FragmentTabPagerAdapter {

    private final String[] titles;

    public FragmentTabPagerHaveTitleAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragmentsList) {
        super(fm, fragmentsList);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.length ? titles[position] : null;
    }
}
