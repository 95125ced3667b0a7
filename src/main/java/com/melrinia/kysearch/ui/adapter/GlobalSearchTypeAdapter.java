/*
 * Supplies one pager page per GlobalSearchTypeEnum constant and maps each page position to a type
 * through getTypeEnum. Position 0 gets a GlobalSearchResultFlowFrament and every other position a
 * GlobalSearchResultFrament. A String-keyed map tracks the fragment attached at each position, so
 * callers can reach it through getFragemntInPosition. Entries are written when a fragment is
 * created or attached and removed when its page is destroyed.
 */
package com.melrinia.kysearch.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.search.GlobalSearchResultFlowFrament;
import com.melrinia.kysearch.ui.search.GlobalSearchResultFrament;
import com.melrinia.kysearch.util.SearchUtil;
import com.daldaza.base.KyBaseFragment;

import java.util.HashMap;

public class GlobalSearchTypeAdapter extends FragmentPagerAdapter {
    /**
     * Keys are positions as strings; the map holds only pages that are instantiated and not yet
     * destroyed.
     */
    private HashMap<String, KyBaseFragment> mPositionFragmentMap;

    public GlobalSearchTypeAdapter(FragmentManager fm) {
        super(fm);
        mPositionFragmentMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return GlobalSearchTypeEnum.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem runs only when the FragmentManager has no fragment for this position, so the put
        // here alone would miss restored fragments; instantiateItem records those.
        if (position == 0) {
            GlobalSearchResultFlowFrament currentFragment = GlobalSearchResultFlowFrament.getNewFragmentInstance(GlobalSearchTypeEnum.getTypeEnum(position));
            mPositionFragmentMap.put(String.valueOf(position), currentFragment);
            return currentFragment;
        }
        GlobalSearchResultFrament currentFragment = GlobalSearchResultFrament.getNewFragmentInstance(GlobalSearchTypeEnum.getTypeEnum(position));
        mPositionFragmentMap.put(String.valueOf(position), currentFragment);
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return SearchUtil.getTypeTitle(GlobalSearchTypeEnum.getTypeEnum(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After removal, getFragemntInPosition returns null for this position until the page is
        // instantiated again.
        mPositionFragmentMap.remove(String.valueOf(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            GlobalSearchResultFlowFrament frament = (GlobalSearchResultFlowFrament) super.instantiateItem(container, position);
            mPositionFragmentMap.put(String.valueOf(position), frament);
            return frament;
        }
        GlobalSearchResultFrament frament = (GlobalSearchResultFrament) super.instantiateItem(container, position);
        mPositionFragmentMap.put(String.valueOf(position), frament);
        return frament;
    }

    public KyBaseFragment getFragemntInPosition(int position) {
        // Returns null for any position not currently instantiated.
        return mPositionFragmentMap.get(String.valueOf(position));
    }
}
