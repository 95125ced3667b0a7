/*
 * FragmentPagerAdapter that builds one StudyRoomRankingFragment per RankingTypeBean from its
 * getSchID and getSpeID values, and titles each tab with getSchName.
 */
package com.melrinia.kylearn.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kylearn.model.RankingTypeBean;
import com.melrinia.kylearn.ui.ranking.StudyRoomRankingFragment;

import java.util.ArrayList;

/**
 * Description : 排行榜 的ViewPager Adapter
 */

public class RankSchoolPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<RankingTypeBean> mTypeBeans;

    public RankSchoolPagerAdapter(FragmentManager fm, ArrayList<RankingTypeBean> mTypeBeans) {
        // With this behavior flag, only the current page's fragment reaches the resumed state, and
        // the other pages stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mTypeBeans = mTypeBeans;
    }

    @Override
    public Fragment getItem(int position) {
        RankingTypeBean bean = mTypeBeans.get(position);
        // The first and last arguments are empty strings. The pager calls getItem only when it
        // needs a new fragment for a position.
        StudyRoomRankingFragment fragment = StudyRoomRankingFragment.getInstance("", bean.getSchID(), bean.getSpeID(), "");
        return fragment;
    }

    @Override
    public int getCount() {
        return mTypeBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTypeBeans.get(position).getSchName();
    }
}
