/*
 * Hosts two pages in a ViewPager: the subject news list at index 0 and the search page at index 1.
 * The main fragment's subject callback is wired so that each subject it picks is handed to the
 * search fragment. A back press on the search page returns to the list instead of closing the
 * screen. The file also provides a RecyclerView decoration that puts a gap above every row except
 * the first.
 */
package com.garrora.melrinia.ui.activity.examinate;

import android.graphics.Rect;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ExaminateSubscribeSchOrSubject;

import java.util.ArrayList;
import java.util.List;

public class SubNewsActivity extends NewBaseActivity {

    private ViewPager pager;

    SubNewsMainFragment mainFragment;
    SubNewsSearchFragment searchFragment;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subnews;
    }

    @Override
    protected void initViews() {
        pager = (ViewPager) findView(R.id.activity_subnews_pager);

        List<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
        // The listener must be set before the pager attaches the fragments, because the main
        // fragment calls it unchecked as soon as its subject tabs are built.
        mainFragment = new SubNewsMainFragment();

        searchFragment = new SubNewsSearchFragment();

        // pass the subject chosen on the main page on to the search page
        mainFragment.setSubjectSelectListener(new SubNewsMainFragment.SubjectSelectListener() {
            @Override
            public void onSubjectSelected(ExaminateSubscribeSchOrSubject currentSubject) {
                searchFragment.setSubscribeInfo(currentSubject);
            }
        });

        // The order of these adds fixes the page indices that selectPage and onBackPressed rely
        // on: 0 is the main list and 1 is search.
        fragments.add(mainFragment);
        fragments.add(searchFragment);
        pager.setAdapter(new SubNewsPagerAdapter(getSupportFragmentManager(), fragments));
        pager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called by the main fragment's search button with index 1.
     */
    public void selectPage(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // from the search page go back to the main page first
        if (pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Serves the fragments that were created up front, so getItem returns the same instances that
     * initViews wired together.
     */
    static class SubNewsPagerAdapter extends FragmentPagerAdapter {
        private List<androidx.fragment.app.Fragment> fragments;

        public SubNewsPagerAdapter(FragmentManager fm, List<androidx.fragment.app.Fragment> views) {
            super(fm);
            fragments = views;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first child gets no offset, so only the gaps between rows are added. For
            // example, spacing 12 gives 12px above rows 1 to n-1 and none above row 0.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
