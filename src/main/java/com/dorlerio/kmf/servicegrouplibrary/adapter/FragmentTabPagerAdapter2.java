/*
 * Feeds a ViewPager2 from a caller-supplied list of Fragment instances; a null list yields zero
 * pages.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public class FragmentTabPagerAdapter2 extends FragmentStateAdapter{

    /**
     * 当前页面集合队列
     */
    private ArrayList<Fragment> fragmentsList;

    public FragmentTabPagerAdapter2(FragmentActivity fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance at the position rather than creating a new fragment.
        return fragmentsList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentsList != null ? fragmentsList.size():0;
    }
}
