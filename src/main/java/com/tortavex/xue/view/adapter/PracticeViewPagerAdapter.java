/*
 * Supplies a ViewPager with one PracticePagerFragment per title, passing the page position as the
 * fragment's index argument.
 */
package com.tortavex.xue.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortavex.xue.view.fragment.PracticePagerFragment;

import java.util.ArrayList;

/**
 * One practice page per subject; the page reads its subject by "index" from its arguments, and
 * the tab shows the subject's title.
 */
public class PracticeViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> mTitles;

    public PracticeViewPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        // With this behavior only the page on screen is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the FragmentManager holds no page for this position yet, so pages are
        // not rebuilt on every swipe.
        PracticePagerFragment fragment = new PracticePagerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("index", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, and getPageTitle then has no position to ask for.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
