/*
 * Shows the course list for one year. The launcher puts the year into the intent, and the
 * controller reads it. The controller then calls back through CourseListCallBack to fill in the
 * title, banner, tabbed lesson pager, loading tip and status view. User actions are passed to the
 * controller: pull-to-refresh, status view taps, banner taps and lesson taps. The content layout
 * stays hidden until the controller calls showContentLayout. The banner height is set once, from
 * the screen width, after the first global layout.
 */
package com.tortavex.xue.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.model.bean.CourseListTypeBean;
import com.tortavex.xue.presenter.controller.CourseListController;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.CourseListCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.CourseBannerAdapter;
import com.tortavex.xue.view.adapter.CourseListPagerAdapter;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.listener.OnCourseHomeRecommendClick;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.daldaza.util.Utility;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseListActivity extends BXBaseActivity implements CourseListCallBack, View.OnClickListener {
    /**
     * Intent extra key for the year, written by startCourseListActivity and read in initOthers.
     */
    private final static String COURSE_LIST_YEAR = "COURSE_LIST_YEAR";

    //主布局
    private CoordinatorLayout mContentLayout;
    //titlebar
    private CTitleBar mTitleBar;
    //status
    private CStatusView mStatusLayout;
    //轮播图
    private ConvenientBanner mBannerView;
    //tabLayout
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    //viewpager pager
    private NoPageScrollViewPager mViewPager;

    //下拉刷新
    private SmartRefreshLayout mRefreshLayout;


    //==========回调方法相关==========
    private CourseListController mCourseListController;

    /**
     * Does nothing when the context is null or is an activity that is finishing. The year is put
     * into the intent as given, even if it is null. A context that is not an Activity has no task
     * to start into, so FLAG_ACTIVITY_NEW_TASK is added for it.
     */
    public static void startCourseListActivity(Context context, String year) {
        if(context==null){
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra(COURSE_LIST_YEAR, year);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initViews() {
        // The content layout is hidden until showContentLayout runs. ViewPager swiping and
        // load-more are turned off, so pages change only through the tab strip and pull-down
        // refresh is the only gesture. The base class loading tip gets a transparent background.
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        mContentLayout = (CoordinatorLayout) findView(R.id.course_list_contentlayout);
        mTitleBar = (CTitleBar) findView(R.id.course_list_title);
        mStatusLayout = (CStatusView) findView(R.id.course_list_status);
        mBannerView = (ConvenientBanner) findView(R.id.course_list_banner);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findView(R.id.course_list_tabstrip);
        mViewPager = (NoPageScrollViewPager) findView(R.id.course_list_viewpager);

        //设置内容不显示
        mContentLayout.setVisibility(View.GONE);
        //初始化titlebar
        initTitleBar();
        //设置背景为透明的
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        //禁止viewpager左右滑动
        mViewPager.setPagingEnabled(false);
        //禁止上拉加载
        mRefreshLayout.setEnableLoadMore(false);
        //设置status的背景颜色 微蓝色
        mStatusLayout.setRootViewBackGroundRes(R.color.kyapp_common_background_blue);
    }

    /**
     * Scales the banner to a 375:140 width-to-height ratio of the screen width. For example, 1080
     * px wide gives 1080 * 140 / 375 = 403 after integer division. Multiplying before dividing
     * keeps that precision.
     */
    private void countBannerSize() {
        int widthPixels = Utility.getSystemDisplayMetrics().widthPixels;

        int bannerHeight = widthPixels * 140 / 375;
        mBannerView.getLayoutParams().height = bannerHeight;
    }

    /**
     * Shows a back arrow that calls onBackPressed. The function button is hidden, so function() is
     * left empty.
     */
    private void initTitleBar() {
        //auto init title bar
        mTitleBar.init(true, getString(R.string.bangxue_course_list_title), CTitleBar.FUNCTION_TYPE.FUNCTION_GONE, "", new CTitleBar.Onclick() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void function() {

            }

        });
    }

    /**
     * The year extra, which may be null, is passed to the controller before the display and this
     * view are attached.
     */
    @Override
    protected void initOthers() {
        //init controller
        mCourseListController = new CourseListController();
        mCourseListController.initParams(getIntent().getStringExtra(COURSE_LIST_YEAR));
        mCourseListController.attachDisplay(new AndroidDisplay(this));
        mCourseListController.attachView(this);
    }

    @Override
    protected void initListener() {
        // A tap on the error or empty status view asks the controller to reload. The null check
        // covers a controller that was never created.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (mCourseListController != null) {
                    mCourseListController.onEmptyClick();
                }
            }
        });

        //确保在视图加载完毕的时候开始测量轮播图的高度
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Removes itself after its first call, so the banner is sized once. If it stayed
            // registered, it would recompute the height on every layout pass.
            @Override
            public void onGlobalLayout() {
                //开始计算轮播图的大小
                countBannerSize();
                //开始注销
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A pull-down asks the controller to reload. The refresh header stays shown until the
        // controller calls stopLoadingStatus.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCourseListController.onPullTopToLoad();
            }
        });
    }

    /**
     * A null or empty list hides the banner and returns. A single image gets transparent indicator
     * dots and looping turned off. Two or more images get the dot drawables and looping. For
     * example, size 1 gives setCanLoop(false) and size 3 gives setCanLoop(true). Every call builds
     * a new adapter and starts turning every 5000 ms.
     */
    @Override
    public void setLoopBannerImgs(final ArrayList<String> bannerImgs) {
        if (bannerImgs == null || bannerImgs.size() == 0) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        //设置可见性
        mBannerView.setVisibility(View.VISIBLE);
        // The adapter is given the banner's inner RecyclerView, found by id, and a default mipmap
        // image.
        RecyclerView bannerRecyclerView = mBannerView.findViewById(R.id.cbLoopViewPager);
        //设置 banner 加载的 adapter
        CourseBannerAdapter adapter = new CourseBannerAdapter(R.mipmap.xuetang_courselist_banner, true, bannerRecyclerView);
        if (bannerImgs.size() == 1) {
            mBannerView.setPageIndicator(new int[]{R.color.transparent, R.color.transparent});
        } else {
            mBannerView.setPageIndicator(new int[]{R.drawable.xuetang_course_banner_dot_default, R.drawable.xuetang_course_banner_dot_select});
        }
        mBannerView.setPages(adapter, bannerImgs);
        // Banner taps pass the clicked page position to the controller.
        mBannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //调用提供的 banner 跳转方法
                mCourseListController.onLoopBannerClick(position);
            }
        });
        //控制是否开需要轮播
        mBannerView.setCanLoop(bannerImgs.size() > 1);
        //开始自动滚动，时间间隔5s
        mBannerView.startTurning(5000);
    }

    /**
     * Detaches this view from the controller before the base class tears down. The null check
     * covers a controller that was never created.
     */
    @Override
    protected void onDestroy() {
        //销毁
        if (mCourseListController != null) {
            mCourseListController.detachView(this);
        }
        super.onDestroy();
    }

    /**
     * An empty or null type list hides both the tab strip and the pager. Otherwise a new pager
     * adapter is built from the type list and the map of lessons keyed by type. The tab strip is
     * bound to the pager before its page listener is set.
     */
    @Override
    public void setViewPagerDataInfo(final ArrayList<CourseListTypeBean> typeBeans, HashMap<CourseListTypeBean, ArrayList<CourseHomeLessonBean>> dataMap) {
        if (typeBeans == null || typeBeans.size() == 0) {
            mPagerSlidingTabStrip.setVisibility(View.GONE);
            mViewPager.setVisibility(View.GONE);
            return;
        } else {
            mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
        }
        CourseListPagerAdapter adapter = new CourseListPagerAdapter(typeBeans, dataMap);
        mViewPager.setAdapter(adapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        //viewpager切换tab的监听
        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Sends an analytics event with the selected tab's name. A null type entry at that
            // position is skipped without sending anything.
            @Override
            public void onPageSelected(int position) {
                //处理切换item的功能
                if (typeBeans.get(position) == null) {
                    return;
                }
                //数据统计 课程列表切换tab事件
                GAHelper.sendEvent(GAHelper.ga_event_category_course, GAHelper.ga_event_action_course_list_tab, typeBeans.get(position).name);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Lesson taps inside any page are passed to the controller with the tapped lesson bean;
        // the position argument is not used.
        adapter.setOnCourseHomeRecommendClick(new OnCourseHomeRecommendClick() {
            @Override
            public void onCommendItemClick(int pos, CourseHomeLessonBean bean) {
                if (mCourseListController != null) {
                    mCourseListController.onLessonClick(bean);
                }
            }
        });
    }

    @Override
    public void setAppTitle(String title) {
        mTitleBar.setTitle(title);
    }

    /**
     * Shows or hides the progress indicator of the base class status tip, whose background
     * initViews made transparent.
     */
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
    public void showContentLayout() {
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 停止下拉刷新状态
     */
    @Override
    public void stopLoadingStatus() {
        // Posting queues finishRefresh to run later on the UI thread through the refresh layout,
        // instead of running it inline.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * A null state, like Success, hides the status view. Error shows the error page and NoData
     * shows the empty page. Any other state, such as Lodding, leaves the status view as it is.
     */
    @Override
    public void changePageStatus(BaseCallBack.State state) {
        if (state == null) {
            mStatusLayout.controlDiaplay(CStatusView.STATUS.INVISIBLE);
            return;
        }
        switch (state) {
            case Error:
                mStatusLayout.controlDiaplay(CStatusView.STATUS.ERROR);
                break;
            case Success:
                mStatusLayout.controlDiaplay(CStatusView.STATUS.INVISIBLE);
                break;
            case NoData:
                mStatusLayout.controlDiaplay(CStatusView.STATUS.NOTHING);
                break;
        }
    }

    /**
     * Returns null as the analytics page name, where the other list screens return a label.
     */
    @Override
    protected String setUmengAnalyze() {
        return null;
    }
}
