/*
 * Pages one fragment per UniversityModel in the list and uses the model's name as the tab title.
 * getItem picks the fragment class from the model's type, and instantiateItem hands the current
 * model to whichever fragment the pager ends up using.
 */
package com.garrora.melrinia.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.ui.fragment.NewsSchoolFragment;
import com.garrora.melrinia.ui.fragment.NewsSpecFragment;

import java.util.List;

public class NewsAdapter extends FragmentPagerAdapter {

    private List<UniversityModel> mData;

    public NewsAdapter(FragmentManager fragmentManager, List<UniversityModel> data) {
        super(fragmentManager);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        UniversityModel model = mData.get(position);
        // Type 2 builds a school page and type 3 a spec page; any other type yields null.
        if (model.type == 2) {
            return NewsSchoolFragment.newInstance(model);
        } else if (model.type == 3) {
            return NewsSpecFragment.newInstance(model);
        }
        return null;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter may return a fragment the FragmentManager already holds instead of
        // calling getItem, so the model at this position is set again here.
        NewBaseFragment fragment = (NewBaseFragment) super.instantiateItem(container, position);
        if (fragment instanceof NewsSchoolFragment) {
            ((NewsSchoolFragment) fragment).setUniversity(mData.get(position));
        }
        if (fragment instanceof NewsSpecFragment) {
            ((NewsSpecFragment) fragment).setUniversity(mData.get(position));
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mData == null ? "" : mData.get(position).name;
    }

}
