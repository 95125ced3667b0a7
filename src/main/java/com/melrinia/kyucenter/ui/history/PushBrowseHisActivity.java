/*
 * Shows push history and browse history as two tabs of a pager, with a back button. The static
 * starter opens the screen from any context. initViews finds the widgets, initOthers attaches a
 * fragment-state adapter and the tab strip, and initListener wires the back click and the
 * tab-change analytics. Clicks arrive through the base activity's onClick, filtered by a
 * fast-double-click guard.
 */
package com.melrinia.kyucenter.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrinia.kyucenter.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

/**
 * 推送和浏览历史记录
 */

public class PushBrowseHisActivity extends KyBaseActivity {

    private ImageView mBackImg;
    private PagerSlidingTabStrip mTabStrip;
    private CustomViewPager mViewPager;

    /**
     * 启动
     */
    public static void startPushBrowseHisActivity(Context context) {
        // A null context, or an activity that is already finishing, leaves nothing to start from,
        // so the call is ignored.
        if (context == null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return;
        }
        Intent intent = new Intent(context, PushBrowseHisActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected String setUmengAnalyze() {
        // The page name handed to the base class's analytics hook is the screen title string.
        return getString(R.string.pushorbrowse_his_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_pushbrowsehis;
    }

    @Override
    protected void initViews() {
        mBackImg = (ImageView) findView(R.id.pushbrowsehis_back);
        mTabStrip = (PagerSlidingTabStrip) findView(R.id.pushbrowsehis_title);
        mViewPager = (CustomViewPager) findView(R.id.pushbrowsehis_pager);
    }

    @Override
    protected void initOthers() {
        mViewPager.setAdapter(new PushHisBrowsePagerAdapter(getSupportFragmentManager()));
        // Paging is switched off on the custom pager. The tab strip is bound after the adapter is
        // set so that it can read the page count and titles.
        mViewPager.setPagingEnabled(false);
        mTabStrip.setViewPager(mViewPager);
    }

    @Override
    protected void initListener() {
        mBackImg.setOnClickListener(this);
        mTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection sends one analytics event labelled by position, then selects that
                // same page on the pager.
                switch (position) {
                    case 0:
                        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_msghis_tab, "browse");
                        mViewPager.setCurrentItem(0);
                        break;
                    case 1:
                        GAHelper.sendEvent(GAHelper.ga_event_category_user, GAHelper.ga_event_action_user_msghis_tab, "push");
                        mViewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(android.view.View view) {
        // A rapid second click is dropped, but every click, whether dropped or not, is still
        // reported to analytics.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (view.getId() == R.id.pushbrowsehis_back) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 顶部切换推送历史和浏览历史的页面适配器
     */
    private static class PushHisBrowsePagerAdapter extends FragmentStatePagerAdapter {

        public PushHisBrowsePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Starts as a BrowseHisFragment so that any index outside 0 and 1 still yields a page.
            // Index 0 gives push history and 1 gives browse history, matching getPageTitle.
            KyBaseFragment fragment = new BrowseHisFragment();
            switch (i) {
                case 0:
                    fragment = new PushHisFragment();
                    break;
                case 1:
                    fragment = new BrowseHisFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the page object from the container as a view; the superclass
            // implementation is not called.
            container.removeView((android.view.View) object);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so getItem and getPageTitle are asked only for 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "推送历史";
                case 1:
                    return "浏览历史";
            }
            // Falls back to the browse-history title for any other position.
            return "浏览历史";
        }
    }
}
