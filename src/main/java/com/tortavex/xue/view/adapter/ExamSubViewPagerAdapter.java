/*
 * Supplies one NormalExamFragment page per entry in the answer list, passing only indices as
 * arguments: the fixed parent index, the page position as subindex, and type 1. Returning
 * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged. A null
 * list yields zero pages.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.view.fragment.NormalExamFragment;

import java.util.ArrayList;

public class ExamSubViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<AnswerDataBean> mAnswerDataBeans;
    private int mIndex;

    public ExamSubViewPagerAdapter(FragmentManager fm, ArrayList<AnswerDataBean> answerDataBeans, int index) {
        super(fm);
        mAnswerDataBeans = answerDataBeans;
        mIndex = index;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each request; it gets only indices, not the AnswerDataBean
        // itself.
        NormalExamFragment normalExamFragment = new NormalExamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", mIndex);
        bundle.putInt("subindex", position);
        bundle.putInt("type", 1);
        normalExamFragment.setArguments(bundle);
        return normalExamFragment;
    }

    @Override
    public int getCount() {
        return mAnswerDataBeans != null ? mAnswerDataBeans.size() : 0;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
