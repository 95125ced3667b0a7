/*
 * Pages through section details, one SectionDetailView per CourseSectionDetailModel, built from
 * the list held by reference. Returning POSITION_NONE makes notifyDataSetChanged rebuild every
 * page, and destroyItem only removes the view from the container.
 */
package com.garrora.melrinia.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daldaza.BaseActivity;
import com.garrora.melrinia.bean.CourseSectionDetailModel;
import com.garrora.melrinia.ui.view.SectionDetailView;

import java.util.ArrayList;

public class CourseSectionDetailPagerAdapter extends PagerAdapter {

    private BaseActivity                   mBaseActivity;
    private ArrayList<CourseSectionDetailModel> dataList;

    public CourseSectionDetailPagerAdapter(BaseActivity context, ArrayList<CourseSectionDetailModel> list) {
        this.mBaseActivity = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        
        return view == object;
        
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so all are recreated after a data change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public CourseSectionDetailModel getItem(int position) {
        // Returns null when the list is null or empty; otherwise it indexes the list directly.
        return dataList != null && dataList.size() >= 1 ? dataList.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is built on every call; pages are not cached.
        SectionDetailView view = new SectionDetailView(mBaseActivity, getItem(position));
        container.addView(view);
        return view;
    }

}
