/*
 * Feeds a ViewPager with one fragment per QuestionBean and picks the fragment class from the
 * bean's split value. Each fragment gets only its page index and a type of 0 in its arguments.
 * Because getItemPosition returns POSITION_NONE, a data-set change rebuilds every page.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.view.fragment.AnswerCardFragment;
import com.tortavex.xue.view.fragment.DivideExamFragment;
import com.tortavex.xue.view.fragment.NormalExamFragment;
import com.tortavex.xue.view.fragment.SheetInfoFragment;

import java.util.ArrayList;

public class ExamMainViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<QuestionBean> mQuestionBeans;
    public ExamMainViewPagerAdapter(@NonNull FragmentManager fm,ArrayList<QuestionBean> questionBeans) {
        super(fm);
        this.mQuestionBeans = questionBeans;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mFragment;
        Bundle mBundle = new Bundle();
        // split 0 gives a normal question page, 1 a divided one, 2 the answer card and 3 sheet
        // info. Any other value, such as 4, gets a plain empty Fragment.
        if(mQuestionBeans.get(position).split == 0){
            mFragment = new NormalExamFragment();
        }else if(mQuestionBeans.get(position).split == 1){
            mFragment = new DivideExamFragment();
        }else if(mQuestionBeans.get(position).split == 2){
            mFragment = new AnswerCardFragment();
        }else if(mQuestionBeans.get(position).split == 3){
            mFragment = new SheetInfoFragment();
        }else{
            mFragment = new Fragment();
        }
        // No question data goes into the arguments, so the fragment has to look up its question by
        // this index.
        mBundle.putInt("index", position);
        mBundle.putInt("type",0);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public int getCount() {
        return mQuestionBeans.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all
        // fragments, so changes to the list or to split values appear on screen.
        return POSITION_NONE;
    }

}
