/*
 * Shows the course home screen: a banner and a row of tabs, where each tab is a page of course
 * lists. The fragment is the view side of CourseHomeController. initOthers attaches it, and
 * pull-to-refresh and empty-area taps are forwarded to the controller. The controller calls back
 * through the CourseHomeCallBack methods to toggle loading, page status and content, to deliver
 * the tab data through notifyDataSet, and then each tab's items through setViewPagerDataInfo.
 * currentPosition is shared between the tab listener and setPagerTab so the selected tab survives
 * a refresh, and pagerAdapter is rebuilt on each notifyDataSet.
 */
package com.tortavex.xue.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeResponseList;
import com.tortavex.xue.presenter.controller.CourseHomeController;
import com.tortavex.xue.presenter.util.TimeUtils;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseHomeCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.CourseBannerAdapter;
import com.tortavex.xue.view.adapter.CourseHomeListPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.daldaza.util.Utility;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Random;

/**
 * 首页
 */
public class CourseHomeFragment extends BaseFragment implements CourseHomeCallBack,View.OnClickListener {

    //刷新
    private SmartRefreshLayout mRefreshLayout;
    //content
    private CoordinatorLayout mContentLayout;
    //状态
    private CStatusView mStatusView;
    /**
     * Status view over the tab pages alone, shown with the nothing state when a tab has no items;
     * mStatusView covers the whole screen instead.
     */
    private CStatusView mCourseViewpagerStatus;
    //Banner工具
    private ConvenientBanner mBannerView;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private NoPageScrollViewPager mViewPager;
    /**
     * Index of the last selected tab, kept across data loads so setPagerTab can select the same
     * tab again.
     */
    private  int currentPosition = 0;
    /**
     * Rebuilt in setPagerTab and null until the first tab data arrives; setViewPagerDataInfo
     * treats a null adapter as no data.
     */
    private CourseHomeListPagerAdapter pagerAdapter;
    //逻辑控制
    private CourseHomeController mCourseHomeController = new CourseHomeController();

    /**
     * Each time the fragment becomes visible to the user the status bar is switched to light
     * style; becoming hidden changes nothing here.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Utility.setLightStatusBar(getActivity(), true);
        }
    }

    @Override
    public View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_coursehome, null);
    }

    @Override
    public void initView() {
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        mContentLayout = (CoordinatorLayout) findView(R.id.course_home_contentlayout);
        mStatusView = (CStatusView) findView(R.id.course_home_status);
        mCourseViewpagerStatus = (CStatusView) findView(R.id.course_viewpager_status);
        mBannerView = (ConvenientBanner) findView(R.id.course_home_banner);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findView(R.id.course_home_tabstrip);
        mViewPager = (NoPageScrollViewPager) findView(R.id.course_home_viewpager);
        // Content stays hidden until the controller calls showContentLayout, so only the status
        // views show during the first load.
        mContentLayout.setVisibility(View.GONE);
        //加载背景透明
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        //禁止viewPager左右滑动
        mViewPager.setPagingEnabled(false);
        // Only pull-down refresh is used on this screen; there is no load-more paging.
        mRefreshLayout.setEnableLoadMore(false);
        mStatusView.setRootViewBackGroundRes(R.color.kyapp_common_background_blue);

    }

    @Override
    public void setListener() {
        //空白区域的点击
        mStatusView.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if(mCourseHomeController !=null){
                    mCourseHomeController.onEmptyClick();
                }
            }
        });
        //刷新的监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloading is the controller's job; the spinner keeps showing until
                // stopRefreshStatus or stopLoadingStatus runs finishRefresh.
                mCourseHomeController.onPullTopToLoad();
            }

        });
    }

    @Override
    public void initOthers() {
        // The controller receives this fragment as its callback target and an AndroidDisplay for
        // the current context; the listeners from setListener call into this same controller.
        mCourseHomeController.attachView(this);
        mCourseHomeController.attachDisplay(new AndroidDisplay(getContext()));
    }

    @Override
    public void onDestroy() {
        if (mCourseHomeController != null) {
            // Detaching here keeps the controller from calling back into a destroyed fragment.
            mCourseHomeController.detachView(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        return mCourseHomeController.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // A fast double click is still recorded by the analytics helper but returns early; no
        // other action follows on either path.
        if(TimeUtils.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showLoadingLayout(boolean isShow) {
        if (isShow) {
            getStatusTip().showProgress();
        } else {
            getStatusTip().hideProgress();
        }
    }

    @Override
    public boolean isLoadingShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public void stopRefreshStatus() {
        // View.post queues finishRefresh on the UI thread, so this works whichever thread the
        // controller calls from.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void notifyDataSet(CourseHomeResponseList courseHomeResponseList) {
        //设置banner相关信息
        setBannerInfo(courseHomeResponseList,mBannerView);
        // Banner first, then tabs; setPagerTab ends by requesting the course list for the selected
        // tab.
        setPagerTab(courseHomeResponseList,mPagerSlidingTabStrip);
    }


    private void setBannerInfo(CourseHomeResponseList courseHomeResponseList, ConvenientBanner convenientBanner) {

        // With no banner entries the banner is hidden and its earlier pages and click listener are
        // left as they were.
        if (courseHomeResponseList.banner == null || courseHomeResponseList.banner.size() == 0) {
            convenientBanner.setVisibility(View.GONE);
            return;
        }
        convenientBanner.setVisibility(View.VISIBLE);
        ArrayList<String> imageURL = new ArrayList<>();
        int newPosition = 0;
        if (courseHomeResponseList.banner != null) {
            // Only one banner is shown, picked at random: with 3 entries nextInt(3) yields 0, 1 or
            // 2, say 2, and imageURL then holds just that entry's pic.
            newPosition = new Random().nextInt(courseHomeResponseList.banner.size());
            imageURL.add(courseHomeResponseList.banner.get(newPosition).pic);
        }

        // A single image gets transparent indicator colors so no dots are visible; two or more get
        // the default and selected dot drawables.
        if(imageURL.size() == 1){
            convenientBanner.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
        }else{
            convenientBanner.setPageIndicator(new int[]{R.drawable.xuetang_course_banner_dot_default,
                    R.drawable.xuetang_course_banner_dot_select});
        }

        // The banner's inner RecyclerView is found by id and passed to the adapter along with the
        // placeholder image.
        RecyclerView recyclerView = (RecyclerView) convenientBanner.findViewById(R.id.cbLoopViewPager);
        convenientBanner.setPages(new CourseBannerAdapter(R.mipmap.xuetang_courselist_banner, true, recyclerView), imageURL);
        // Captured so a click reports the randomly chosen banner index, 2 in the example above,
        // rather than the page position the banner passes in.
        final int finalNewPosition = newPosition;
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps inside the fast double-click window are ignored.
                if(TimeUtils.isFastDoubleClick()){
                    return;
                }else{
                  if(mCourseHomeController!=null){
                      mCourseHomeController.onLoopImageClick(finalNewPosition);
                  }
                }
            }
        });

        // Looping is enabled only for more than one image, so a single banner stays still.
        convenientBanner.setCanLoop(imageURL.size() > 1);

        // Guarded so a refresh does not start a second turning cycle; pages turn every 5000 ms.
        if (!convenientBanner.isTurning()) {
            convenientBanner.startTurning(5000);
        }
    }

    private void setPagerTab(final CourseHomeResponseList courseHomeResponseList, PagerSlidingTabStrip mPagerSlidingTabStrip) {
        // With no tab entries both the strip and the pager are hidden, and no list request is
        // made.
        if (courseHomeResponseList.ent == null || courseHomeResponseList.ent.size() == 0) {
            mPagerSlidingTabStrip.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            return;
        }
        mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
            // A new adapter replaces the previous one on every data load and is given the
            // controller so its pages can call into it.
            pagerAdapter = new CourseHomeListPagerAdapter(getActivity(), courseHomeResponseList.ent);
            pagerAdapter.setCourseHomeController(mCourseHomeController);
            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stored before the null check, so the position is remembered even when that
                    // tab's entry is null.
                    currentPosition = position;
                    if (courseHomeResponseList.ent.get(position) == null) return;
                    //tab页面的统计
                    GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_list_tab,
                            courseHomeResponseList.ent.get(position).name);
                    // Each tab change requests that tab's course list by its id.
                    mCourseHomeController.getCourseListInfo(courseHomeResponseList.ent.get(position).id);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // currentPosition carries over from the last selected tab, so after a refresh the same
            // tab is selected again if it still exists, otherwise the first tab, and its list is
            // requested directly, since onPageSelected may not fire for it.
            if (currentPosition >= courseHomeResponseList.ent.size()) {
                // For example, if tab 3 was selected and a refresh returns only 2 tabs, selection
                // falls back to tab 0.
                currentPosition = 0;
            }
            mViewPager.setCurrentItem(currentPosition);
            mCourseHomeController.getCourseListInfo(courseHomeResponseList.ent.get(currentPosition).id);
    }

    @Override
    public void setViewPagerDataInfo(int position, ArrayList<CourseHomeItem> courseHomeItems) {
        // A missing adapter or an empty list shows the nothing state over the tab area only.
        if(pagerAdapter == null || courseHomeItems.size() == 0){
            mCourseViewpagerStatus.setVisibility(View.VISIBLE);
            mCourseViewpagerStatus.controlDiaplay(CStatusView.STATUS.NOTHING);
        }else {
            // With items, the full-screen status is hidden and the adapter refreshes the page at
            // position.
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
            mCourseViewpagerStatus.setVisibility(View.GONE);
            pagerAdapter.adapterNotify(position,courseHomeItems);
        }
    }

    @Override
    public void showContentLayout() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopLoadingStatus() {
        // Posts finishRefresh to the UI thread just as stopRefreshStatus does.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void changePageStatus(BaseCallBack.State pageState) {
        // A null state hides the status view just as Success does; states not listed in the switch
        // leave it unchanged.
        if (pageState == null) {
            mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
            return;
        }
        switch (pageState) {
            case Error:
                mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case Success:
                mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case NoData:
                mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING);
        }
    }

    @Override
    public String setUmengAnalize() {
        return null;
    }
}
