/*
 * Pager adapter that makes one KFrameworkListFragment per subject in the given list, keyed by the
 * subject's id and titled with its name. As a FragmentStatePagerAdapter, it keeps only the saved
 * state of pages that are off screen.
 */
package com.melrinia.kymcenter.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrinia.kymcenter.model.FrameworkSubject;
import com.melrinia.kymcenter.ui.frame.KFrameworkListFragment;

import java.util.ArrayList;

/**
 * One page a subject on the framework list screen: the subject's frameworks, titled with its name.
 */
public class KFrameworkListPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<FrameworkSubject> mSubjects;

    public KFrameworkListPagerAdapter(FragmentManager fm, ArrayList<FrameworkSubject> subjects) {
        super(fm);
        // The list is held by reference, so changes to it show only after notifyDataSetChanged.
        mSubjects = subjects;
    }

    @Override
    public Fragment getItem(int position) {
        return KFrameworkListFragment.getInstance(mSubjects.get(position).id);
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
