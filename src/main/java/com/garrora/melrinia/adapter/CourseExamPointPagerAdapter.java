/*
 * Pages through exam points, one view per CourseExamPoint. An entry whose string id is "-1" gives
 * an EnglishLearnFinishView. Other entries give a CourseExamPointView, which is built with the VIP
 * flag, given an "n/total" label, initialised and set up with the web view height and node
 * options. These flags are read only while a page is built, so setters take effect on pages
 * created later, or on all pages after notifyDataSetChanged, because getItemPosition returns
 * POSITION_NONE. nitifyData swaps in a new list and triggers that rebuild.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daldaza.util.LogUtil;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.ui.view.CourseExamPointView;
import com.garrora.melrinia.ui.view.EnglishLearnFinishView;

import java.util.ArrayList;

public class CourseExamPointPagerAdapter extends PagerAdapter {

    private ArrayList<CourseExamPoint> mDataList;
    private Context                    mContext;
    private boolean setWebViewHeight;
    private boolean isShowNode;
    /**
     * Defaults to false when the two-argument constructor is used.
     */
    private boolean isVip = false;

    public CourseExamPointPagerAdapter(Context context, ArrayList<CourseExamPoint> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    public CourseExamPointPagerAdapter(Context context, ArrayList<CourseExamPoint> list, boolean isvip) {
        this.mContext = context;
        this.mDataList = list;
        this.isVip = isvip;
    }

    public void setIsVip(boolean isvip) {
        this.isVip = isvip;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // The constant comes first in equals, so a null id gives false rather than throwing.
        if ("-1".equals(mDataList.get(position).id)) {// 测试完毕
            view = new EnglishLearnFinishView(mContext, mDataList.get(position));
            container.addView(view);
        } else {
            view = new CourseExamPointView(mContext, mDataList.get(position), false, isVip);
            ((CourseExamPointView) view).setNaviInfo((position + 1) + "/" + mDataList.size());
            ((CourseExamPointView) view).initIfNeeded();
            if (setWebViewHeight) {
                ((CourseExamPointView) view).setWebViewMaxHeight(true);
            }
            // The node flag is set in both cases, so each new page gets the adapter's current
            // value.
            if (isShowNode) {
                ((CourseExamPointView) view).setShowNode(true);
            } else {
                ((CourseExamPointView) view).setShowNode(false);
            }
            container.addView(view);
        }
        view.setId(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only exam point views hold a player to release.
        if (object instanceof CourseExamPointView) {
            LogUtil.log("destroyItem--releasePlay");
            ((CourseExamPointView) object).releasePlayer();
        }
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE lets nitifyData replace every visible page.
        return POSITION_NONE;
    }

    public void setWebViewHight(boolean setHight) {
        this.setWebViewHeight = setHight;
    }

    public void setShowNode(boolean isShow) {
        this.isShowNode = isShow;
    }

    public void nitifyData(ArrayList<CourseExamPoint> list) {
        // Held by reference; the pager then rebuilds its pages from the new list.
        this.mDataList = list;
        this.notifyDataSetChanged();
    }

}
