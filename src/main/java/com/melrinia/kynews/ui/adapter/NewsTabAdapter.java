/*
 * A ViewPager adapter for the news home page, whose page count is the size of the title list and
 * whose page titles come from that list by position.
 */
package com.melrinia.kynews.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kynews.ui.home.NewsSchoolFragment;
import com.melrinia.kynews.ui.home.NewsSpecFragment;

import java.util.List;

/**
 * 资讯首页的两页：第一页院校（NewsSchoolFragment），第二页专业（NewsSpecFragment）；标题取自传入的列表
 */
public class NewsTabAdapter extends FragmentPagerAdapter {

    private final List<String> mTitles;

    public NewsTabAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 is the school page; every other position gets a specialty page, so with
        // three titles both positions 1 and 2 would be specialty pages.
        if (position == 0) {
            return NewsSchoolFragment.newInstantFragment();
        }
        return NewsSpecFragment.newInstantFragment();
    }

    @Override
    public int getCount() {
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
