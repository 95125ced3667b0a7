/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view is its own page key, and page
 * titles come from a parallel array.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages made of ready views, each titled by the title at its position.
 */
public class MyBasePagerAdapter extends PagerAdapter {

    /**
     * Must be at least as long as list, or getPageTitle fails for the extra positions.
     */
    private final String[] titles;
    private final List<View> list;

    public MyBasePagerAdapter(String[] titles, List<View> list) {
        this.titles = titles;
        this.list = list;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<View> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before it is added again
        // when its page comes back.
        View view = list.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
