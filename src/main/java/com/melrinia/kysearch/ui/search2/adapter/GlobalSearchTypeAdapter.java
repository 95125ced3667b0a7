package com.melrinia.kysearch.ui.search2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daldaza.base.KyBaseFragment;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.util.SearchUtil;

import java.util.List;

/**
 * The result pages of the new global search, in the given order; page n is titled by the search
 * type of code n, as the fragments were made.
 */
public class GlobalSearchTypeAdapter extends FragmentPagerAdapter {
    private final List<KyBaseFragment> fragments;

    public GlobalSearchTypeAdapter(FragmentManager fm, List<KyBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
    public CharSequence getPageTitle(int position) {
        return SearchUtil.getTypeTitle(GlobalSearchTypeEnum.getTypeEnum(position));
    }
}
