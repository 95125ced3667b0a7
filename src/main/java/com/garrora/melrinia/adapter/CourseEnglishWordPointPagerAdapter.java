/*
 * Pages through English word points, one view per EnglishWordBean. An entry with id -1 becomes an
 * EnglishLearnFinishView; every other entry becomes an EnglishWordPointView. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page. destroyItem
 * releases the word view's player before it removes the view.
 */
package com.garrora.melrinia.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import android.content.Context;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.ui.view.EnglishLearnFinishView;
import com.garrora.melrinia.ui.view.EnglishWordPointView;

import java.util.ArrayList;

public class CourseEnglishWordPointPagerAdapter extends PagerAdapter {

    private ArrayList<EnglishWordBean> mDataList;
    private Context                    mContext;
    private boolean setWebViewHeight;
    private boolean isShowNode;

    public CourseEnglishWordPointPagerAdapter(Context context, ArrayList<EnglishWordBean> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        
        // The id is compared as an int here.
        if (mDataList.get(position).id == -1) {// 测试完毕
            view = new EnglishLearnFinishView(mContext,mDataList.get(position));
            container.addView(view);
        }else{
            view = new EnglishWordPointView(mContext, mDataList.get(position));
            // The flag is read only while a page is built, so setWebViewHight affects only pages
            // created after it is called.
            if (setWebViewHeight) {
                ((EnglishWordPointView) view).setWebViewMaxHeight(true);
            }
            container.addView(view);
        }
        // The view id is the page position.
        view.setId(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof EnglishWordPointView) {
            // Only word views have a player to release; finish views are simply removed.
            LogUtil.log("destroyItem--releasePlay");
            ((EnglishWordPointView) object).releasePlayer();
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
        // Every page counts as changed, so the pager discards and rebuilds all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    public void setWebViewHight(boolean setHight) {
        this.setWebViewHeight = setHight;
    }
    

}
