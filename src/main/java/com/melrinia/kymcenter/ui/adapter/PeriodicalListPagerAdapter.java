/*
 * Pager adapter that makes one PeriodicalListFragment per subject in the given list, keyed by the
 * subject's id and titled with its name. As a FragmentStatePagerAdapter, it keeps only the saved
 * state of pages that are off screen.
 */
package com.melrinia.kymcenter.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrinia.kymcenter.model.PeriodicalSubject;
import com.melrinia.kymcenter.ui.periodical.PeriodicalListFragment;

import java.util.ArrayList;

/**
 * One page a subject on the periodical list screen: the subject's periodicals, titled with its name.
 */
public class PeriodicalListPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<PeriodicalSubject> mSubjects;

    public PeriodicalListPagerAdapter(FragmentManager fm, ArrayList<PeriodicalSubject> subjects) {
        super(fm);
        // The list is held by reference, so changes to it show only after notifyDataSetChanged.
        mSubjects = subjects;
    }

    @Override
    public Fragment getItem(int position) {
        return PeriodicalListFragment.getInstance(mSubjects.get(position).id);
    }

    @Override
    public int getCount() {
        // A null list gives 0 pages, so getItem and getPageTitle are never asked for a position.
        return mSubjects == null ? 0 : mSubjects.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mSubjects.get(position).name;
    }
}
