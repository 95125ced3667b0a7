/*
 * Hosts a two-page pager whose page 0 is a course list from
 * CourseFragment.Companion.newInstance(3, true) and whose page 1 is a LearnCenterFragment, with
 * the tab strip bound to that pager. EventBus subscriptions start in onActivityCreated:
 * LearnTabPositionEvent picks the page, and a login or profile change makes the adapter re-run
 * initData on the course page. When the course module setting is on, selecting a page recolors the
 * title bar and reports the tab name. The first time the fragment becomes visible, it may fetch an
 * advert and show it in a dialog, at most once per ten hours by a stored timestamp.
 */
package com.melrinia.kylearn.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.melrinia.kybaseapp.model.event.LearnTabPositionEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.learn.LearnCenterFragment;
import com.melrinia.kylearn.utils.LearnSettings;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.util.Utility;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.garrora.qz.courselistlibrary.dialog.AdMiddleDialog;
import com.garrora.qz.courselistlibrary.fragment.CourseFragment;
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils;
import com.garrora.qz.network.utils.BaseQZSharedPreUtil;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeLearnFragment extends KyBaseFragment {

    private PagerSlidingTabStrip mStrip;
    private CustomViewPager mViewPager;
    private View mTopMarginView;
    private LinearLayout fragmentHomelearnTitlelayout;
    private LearnPagerAdapter learnPagerAdapter;

    /**
     * Gateway id sent with the advert request on first visibility.
     */
    private String toastKey = "kaoyannew_course_index_PopupWindow";

    /**
     * Both colors stay 0 until initView resolves them; only the page listener reads them.
     */
    private int backgroundBlue = 0;
    private int backgroundWhite = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // EventBus throws if this subscriber is already registered; the exception is swallowed
            // so a repeated call does not crash.
            EventBus.getDefault().register(this);
        } catch (Exception ignore) {
        }

        titleStrValue = getString(R.string.kylearn_learnhome_title);
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_learn_home, container, false);
    }

    /**
     * Does nothing until initOthers has set the adapter. Value 1 goes to course page 0; any other
     * value, for example 2, goes to learn page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHaveTabEvent(final LearnTabPositionEvent event) {
        if (event != null && mViewPager != null && mViewPager.getAdapter() != null) {
            if (event.value == 1) {
                GAHelper.sendEvent(GAHelper.ga_event_category_learn, GAHelper.ga_event_action_learn_home_tab, "course");//统计从首页选择tab跳转到选课
                mViewPager.setCurrentItem(0);
            } else {
                GAHelper.sendEvent(GAHelper.ga_event_category_learn, GAHelper.ga_event_action_learn_home_tab, "learn");//统计从首页选择tab跳转到学习
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * 登录状态或用户资料变化的事件
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent changeEvent) {
        if (changeEvent == null) return;
        // Priority 10 makes EventBus deliver this event here before lower-priority subscribers on
        // the same thread mode.
        if (changeEvent.isLoginChanged || changeEvent.isChangeProfile) {
            // Null after onDestroy, so late events do not touch the released adapter.
            if (learnPagerAdapter != null) {
                learnPagerAdapter.update();
            }
        }
    }

    @Override
    protected void initView() {

        mStrip = findView(R.id.fragment_homelearn_title);
        fragmentHomelearnTitlelayout = findView(R.id.fragment_homelearn_titlelayout);

        mViewPager = findView(R.id.fragment_homelearn_pager);
        mTopMarginView = findView(R.id.fragment_homelearn_topmargin);

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);

        backgroundBlue = ContextCompat.getColor(requireContext(), R.color.kyapp_common_background_blue);
        backgroundWhite = ContextCompat.getColor(requireContext(), R.color.color_ffffffff);
        // Without the course module setting no listener is added, so the title background keeps
        // its layout color on every page.
        if (LearnSettings.isOpenCourseModule()) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 gets a white title bar and page 1 a blue one; both report the same
                    // tab names that getPageTitle returns.
                    if (position == 0) {
                        String name = BaseApplication.getApplication().getString(R.string.kylearn_learnhome_title_select);
                        fragmentHomelearnTitlelayout.setBackgroundColor(backgroundWhite);
                        Log.i("06航班", "name=" + name);
                        CourseListSensorUtils.getInstance().handleCourseTabClickBuriedPoint(name);
                    } else {
                        String name = BaseApplication.getApplication().getString(R.string.kylearn_learnhome_title_learn);
                        fragmentHomelearnTitlelayout.setBackgroundColor(backgroundBlue);
                        Log.i("06航班", "name=" + name);
                        CourseListSensorUtils.getInstance().handleCourseTabClickBuriedPoint(name);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initOthers() {
        // mViewPager must already have been found by initView. The child fragment manager nests
        // the pages inside this fragment.
        learnPagerAdapter = new LearnPagerAdapter(getChildFragmentManager(), getActivity());
        mViewPager.setAdapter(learnPagerAdapter);
        mStrip.setViewPager(mViewPager);
        mViewPager.setPagingEnabled(false);
        // Sets the top spacer to the status bar height so the title row starts below the status
        // bar.
        mTopMarginView.getLayoutParams().height = Utility.getSystemStatusBarHeight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        learnPagerAdapter = null;
    }

    /**
     * Limits the advert check to the first time this instance becomes visible; later visibility
     * changes skip it.
     */
    boolean showed = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !showed) {
            showed = true;
            // 10 * 60 * 60 * 1000 = 36,000,000 ms, ten hours. If the dialog was last shown three
            // hours ago, no request is made.
            if (System.currentTimeMillis() - BaseQZSharedPreUtil.getInstance(getActivity()).getLongValue("learn_ad_show") > 10 * 60 * 60 * 1000) {
                handleAdvertiseView(toastKey);
            }
        }
    }

    private void handleAdvertiseView(String gateWayId) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(getActivity(), gateWayId, new SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>>() {

            @Override
            public void onSuccess(String responseInfo, ArrayList<AdvertEntity> responseData) {
                // Only the first entry is used, and only when its linkUrl is non-empty; later
                // entries are ignored. A failure is ignored as well.
                if (responseData != null && responseData.size() > 0) {
                    for (int i = 0; i < responseData.size(); i++) {
                        AdvertEntity adv = responseData.get(i);
                        if (i == 0 && !TextUtils.isEmpty(adv.linkUrl)) {
                            setADDialog(adv);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }


    private void setADDialog(AdvertEntity adv) {
        // The response arrives asynchronously, so the activity may be gone or finishing by then.
        // The timestamp is saved only when a dialog is shown, so an empty or failed fetch leaves
        // the next check open.
        if (getActivity() != null && !getActivity().isFinishing()) {
            CourseListSensorUtils.getInstance().handleAdImpressionBuriedPoint("12", adv);
            AdMiddleDialog dialog = new AdMiddleDialog(getActivity(), adv);
            dialog.show();
            long time = System.currentTimeMillis();
            BaseQZSharedPreUtil.getInstance(getActivity()).putLongValue("learn_ad_show", time);
        }
    }

    /**
     * Has two pages. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page being shown; the
     * others are held no further than started.
     */
    private static class LearnPagerAdapter extends FragmentStatePagerAdapter {

        public Activity activity;
        /**
         * Points at the most recent course page made by getItem; a state adapter can call getItem
         * again after dropping a page, which replaces this reference.
         */
        public Fragment abroadCourseListFragment = null;

        public LearnPagerAdapter(FragmentManager fm, Activity activity) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.activity = activity;
        }

        /**
         * Does nothing unless the course page exists and is currently added.
         */
        public void update() {
            if (abroadCourseListFragment != null &&
                    abroadCourseListFragment instanceof CourseFragment && abroadCourseListFragment.isAdded()) {
                ((CourseFragment) abroadCourseListFragment).initData();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 makes a new learn center page; every other position makes a course list
            // page.
            if (position == 1) {
                return new LearnCenterFragment();
            } else {
                Fragment fragment = CourseFragment.Companion.newInstance(3, true);
                abroadCourseListFragment = fragment;
                return fragment;
            }
        }


        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return BaseApplication.getApplication().getString(R.string.kylearn_learnhome_title_learn);
                default:
                    return BaseApplication.getApplication().getString(R.string.kylearn_learnhome_title_select);
            }
        }
    }
}
