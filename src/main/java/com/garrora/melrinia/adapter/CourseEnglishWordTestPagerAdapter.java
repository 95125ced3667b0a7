/*
 * Pages through English word test items, one EnglishTestItemView per ExamTestItemModel. Each
 * page's answer listener captures its position and forwards wrong and right answers to the
 * activity, but only when that activity is an EnglishWordTestActivity. Returning POSITION_NONE
 * makes every page rebuild on notifyDataSetChanged. destroyItem releases the item view's player
 * before removing it.
 */
package com.garrora.melrinia.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.daldaza.BaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.bean.ExamTestItemModel;
import com.garrora.melrinia.ui.activity.englishword.EnglishWordTestActivity;
import com.garrora.melrinia.ui.view.ExamTestAnswerView;
import com.garrora.melrinia.ui.view.EnglishTestItemView;

import java.util.ArrayList;

public class CourseEnglishWordTestPagerAdapter extends PagerAdapter {
    
    private BaseActivity mContext;
    private ArrayList<ExamTestItemModel> mDataList;

    public CourseEnglishWordTestPagerAdapter(BaseActivity context, ArrayList<ExamTestItemModel> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // The listener keeps the final position, so each callback reports the page it was built
        // for.
        view = new EnglishTestItemView(mContext, mDataList.get(position),new ExamTestAnswerView.AnswerSelectListener() {
            
            @Override
            public void onSelectedWrong() {
                // With any other activity type, answer selections are ignored.
                if(mContext instanceof EnglishWordTestActivity){
                    ((EnglishWordTestActivity)mContext).showWrongAnswer(position);
                }
                
            }
            
            @Override
            public void onSelectedRight() {
                if(mContext instanceof EnglishWordTestActivity){
                    ((EnglishWordTestActivity)mContext).onRightAnswer(position);
                }
            }
        });
        container.addView(view);
        // The view id is the page position.
        view.setId(position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof EnglishTestItemView) {
            // The player is released before removal.
            LogUtil.log("destroyItem--releasePlay");
            ((EnglishTestItemView) object).releasePlayer();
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
        // All pages are recreated whenever the data set is reported changed.
        return POSITION_NONE;
    }
    

}
