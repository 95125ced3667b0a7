/*
 * Supplies one state-saving fragment per category tab, all built with the same university model.
 * setData replaces the model and the list together, and POSITION_NONE makes every fragment be
 * recreated with the new values. The data passed in must be non-null, since it is added without a
 * check.
 */
package com.melrinia.kynews.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.ui.home.NewsSchoolInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsSchoolInfoAdapter extends FragmentStatePagerAdapter {
    private List<CommonListType> mList = new ArrayList<>();
    private UniversityModel mModel;

    public NewsSchoolInfoAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setData(UniversityModel model, List<CommonListType> data) {
        mModel = model;
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when a page needs a fresh fragment, and each call builds a new
        // instance.
        return NewsSchoolInfoFragment.newInstantFragment(mList.get(position), mModel);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The tab title is the category's name.
        return mList.get(position).name;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
