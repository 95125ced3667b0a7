/*
 * Serves a fixed list of GridView pages, adding the prebuilt grid itself to the pager as the page
 * and removing it again on destroy.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the calendar's week strip: one prebuilt week grid a page, in the order of the list.
 */
public class DateViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<GridView> mGridViews;

    public DateViewPagerAdapter(Context context, List<GridView> gridViews) {
        mContext = context;
        mGridViews = gridViews;
    }

    @Override
    public int getCount() {
        return mGridViews == null ? 0 : mGridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself, so the key and the view are one object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = mGridViews.get(position);
        // A grid still attached elsewhere is detached first, since addView throws
        // IllegalStateException for a view that already has a parent.
        if (grid.getParent() != null) {
            ((ViewGroup) grid.getParent()).removeView(grid);
        }
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
