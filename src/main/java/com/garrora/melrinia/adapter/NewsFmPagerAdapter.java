/*
 * Supplies one NewsPagerFragment per UniversityModel in a caller-owned list, titled by the model's
 * name. getItem creates a fragment from a model. instantiateItem passes the current model at that
 * position to whatever fragment FragmentPagerAdapter returns, so a reused fragment also gets fresh
 * data. Because getItemPosition returns POSITION_NONE, every page is rebound after
 * notifyDataSetChanged.
 */
package com.garrora.melrinia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.ui.fragment.NewsPagerFragment;

import java.util.LinkedList;

public class NewsFmPagerAdapter extends FragmentPagerAdapter {

    private LinkedList<UniversityModel> mData;


    public NewsFmPagerAdapter(FragmentManager fm, LinkedList<UniversityModel> mData) {
        super(fm);
        this.mData = mData;
    }


    @Override
    public Fragment getItem(int i) {
        Fragment fragment = NewsPagerFragment.newInstance(mData.get(i));
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsPagerFragment fragment = (NewsPagerFragment) super.instantiateItem(container, position);
        fragment.setUniversity(mData.get(position));
        return fragment;
    }


    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).name;
    }
}
