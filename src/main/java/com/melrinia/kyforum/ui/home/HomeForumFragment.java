/*
 * Hosts a two-page pager of forum lists, hot forums at position 0 and followed forums at position
 * 1, linked to a tab strip. The pages are nested fragments created through the child fragment
 * manager, and their titles come from string resources. The fragment also registers with the
 * default EventBus and turns on the light status bar style whenever it becomes visible to the
 * user.
 */
package com.melrinia.kyforum.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kyforum.R;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.util.Utility;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;

import org.greenrobot.eventbus.EventBus;

public class HomeForumFragment extends KyBaseFragment {

    private PagerSlidingTabStrip mStrip;
    private CustomViewPager mViewPager;
    private View mTopMarginView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from registration is swallowed, so the rest of setup still runs.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        titleStrValue=getString(R.string.forum_activity_title_string);
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout body, Bundle savedInstanceState) {
        // With attachToRoot false, the inflated layout itself is returned and is not yet added to
        // body.
        return LayoutInflater.from(getContext()).inflate(R.layout.activity_forum, body, false);
    }

    @Override
    protected void initView() {
        mStrip = (PagerSlidingTabStrip) findView(R.id.fragment_homeforum_title);
        mViewPager = (CustomViewPager) findView(R.id.fragment_homeforum_pager);
        mTopMarginView = findView(R.id.fragment_homeforum_topmargin);
        // turn off over-scroll effects on the pager and the tab strip
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initOthers() {
        // The child fragment manager keeps both page fragments nested under this one; the adapter
        // is set before the strip is bound so the strip has pages and titles to build tabs from.
        mViewPager.setAdapter(new ForumPagerAdapter(getChildFragmentManager()));
        mStrip.setViewPager(mViewPager);
        mViewPager.setPagingEnabled(false);
        mTopMarginView.getLayoutParams().height = Utility.getSystemStatusBarHeight();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The status bar style is set each time the fragment becomes visible, not when it is
        // hidden.
        if (isVisibleToUser) {
            Utility.setLightStatusBar(getActivity(), true);
        }
    }

    @Override
    protected void setListener() {

    }

    private static class ForumPagerAdapter extends FragmentPagerAdapter {
        public ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when a page's fragment is not already held by the
         * fragment manager; any position other than 1 yields the hot page.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new HomeMyBlockFragment();
                case 0:
                default:
                    return new HomeFromHotFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    // Titles are read through the application context, so this static adapter
                    // holds no reference to the fragment.
                    return BaseApplication.getApplication().getString(R.string.home_forum_myfollow);
                case 0:
                default:
                    return BaseApplication.getApplication().getString(R.string.home_forum_24hot);
            }
        }

        @Override
        public int getCount() {
            // Must match the positions handled in getItem and getPageTitle, which cover 0 and 1.
            return 2;
        }
    }
}
