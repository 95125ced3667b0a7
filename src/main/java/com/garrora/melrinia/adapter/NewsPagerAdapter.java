/*
 * Drives a ViewPager from a prepared list of fragments, matched to UniversityModel entries by
 * index, and manages their views by hand. Creating the adapter attaches it to the pager and
 * registers it for page changes. instantiateItem adds a fragment on first use and places its view
 * in the pager. destroyItem only detaches the view, and onPageSelected calls onPause and onResume
 * directly on the pages involved.
 */
package com.garrora.melrinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.melrinia.bean.UniversityModel;

import java.util.LinkedList;
import java.util.List;

public class NewsPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private LinkedList<UniversityModel> mData;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    // 当前页
    private int currentPageIndex = 0;


    /**
     * fragmentLists needs an entry for every index of data, since the count comes from data but
     * the pages come from the list.
     */
    public NewsPagerAdapter(FragmentManager fm, LinkedList<UniversityModel> data, List<Fragment> fragmentLists, ViewPager viewPager) {
        fragments = fragmentLists;
        fragmentManager = fm;
        mData = data;
        this.viewPager = viewPager;
        this.viewPager.setAdapter(this);
        this.viewPager.addOnPageChangeListener(this);
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the fragment stays added and its view is reused when the page
        // returns.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the fragment's view, which is the object instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) { // 如果fragment还没有added
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Added with a tag but no container id, so the fragment sits in no layout; its view is
            // placed in the pager below.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
            /**
             * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
             * 会在进程的主线程中，用异步的方式来执行。
             * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
             * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
             */
            fragmentManager.executePendingTransactions();
        }

        // Skips a view that is already in the pager, since adding a view that has a parent throws.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局

        }
        return fragment.getView();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mData.get(position).name;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPageIndex starts at 0, so the first switch pauses page 0.
        fragments.get(currentPageIndex).onPause();
        if (fragments.get(position).isAdded()) {
            fragments.get(position).onResume();// 调用切换后Fragment的onResume方法
        }
        currentPageIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
