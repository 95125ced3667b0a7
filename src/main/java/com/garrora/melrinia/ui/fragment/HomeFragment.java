/*
 * Drives the home calendar tab: a pull-to-zoom list whose header holds the selected day's tasks, a
 * four-column grid of shortcut entries, a daily quote with a like counter over a zoomable image,
 * and a list of recommended articles. refreshData fetches the selected date's data over HTTP, or
 * reads a per-user, per-date JSON copy from the local cache when the network is down. bindResponse
 * then spreads that JSON across every section. The list's scroll callback shifts and fades the
 * calendar header, and a pull past a quarter of the header height starts another refresh. The
 * shared loading flag keeps refreshData from starting while a request is in flight, and EventBus
 * events for login changes and calendar refreshes re-enter the same refresh path.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.log.Logger;
import com.daldaza.widget.ToastUtil;
import com.daldaza.widget.pulltozoomview.ILVScrollListener;
import com.daldaza.widget.pulltozoomview.PullToZoomBase;
import com.daldaza.widget.pulltozoomview.PullToZoomListViewEx;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.HomeFixItemAdapter;
import com.garrora.melrinia.adapter.HomeInfoListAdapter;
import com.garrora.melrinia.bean.BindPhoneOpenEvent;
import com.melrinia.kyhome.model.DateCache;
import com.garrora.melrinia.bean.DateInfoModel;
import com.garrora.melrinia.bean.DateMyTasksModel;
import com.garrora.melrinia.bean.DateRecommendInfoModel;
import com.garrora.melrinia.bean.DayBroadcastLikeBean;
import com.garrora.melrinia.bean.DiyModel;
import com.garrora.melrinia.bean.HomeFixModel;
import com.garrora.melrinia.bean.NewTipModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.DateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.dao.DateCacheDao;
import com.garrora.melrinia.db.dao.DayBroadcastLikeDao;
import com.garrora.melrinia.db.dao.NewTipDao;
import com.garrora.melrinia.iInterface.DateRefreshListener;
import com.garrora.melrinia.iInterface.DateTasksListener;
import com.garrora.melrinia.ui.activity.calendar.AddTaskActivity;
import com.garrora.melrinia.ui.activity.calendar.RemindScheduler;
import com.garrora.melrinia.ui.activity.calendar.DetailTaskActivity;
import com.garrora.melrinia.ui.activity.ucenter.BindAndChangePhoneActivity;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;
import com.garrora.melrinia.ui.view.DateDateViewPager;
import com.garrora.melrinia.ui.view.DateTaskLayout;
import com.garrora.melrinia.ui.view.DateTopTimeLayout;
import com.garrora.melrinia.ui.view.GuideImageDialog;
import com.garrora.melrinia.ui.view.WeMediaDialog;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AvatarLoader;
import com.garrora.melrinia.utils.AdClickReporter;
import com.daldaza.util.AppGuidUtil;
import com.garrora.melrinia.utils.VersionChecker;
import com.garrora.melrinia.utils.AdCacheManager;
import com.garrora.melrinia.utils.UrlRouter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */
public class HomeFragment extends NewBaseFragment implements View.OnClickListener {

    /**
     * Backs fixAdapter. bindResponse refills this same list in place, so the adapter keeps its
     * reference.
     */
    private ArrayList<HomeFixModel> fixList;
    private HomeFixItemAdapter fixAdapter;

    /**
     * Rows of the main list, refilled in place by bindResponse. The item-click handler also uses
     * indexOf on it to build a 1-based position for the analytics label.
     */
    private ArrayList<DateRecommendInfoModel> infoList;
    private HomeInfoListAdapter infoAdapter;
    /**
     * Last parsed index response, null until the first bindResponse. Once bindResponse has run,
     * both it and its res are non-null. sortTasks and the guide dialog's dismiss listener read it.
     */
    private DateInfoResponse infoResponse = null;

    /**
     * True from a request's onStart until onFinish, dismissLoading or cancelRequests clears it.
     * refreshData returns early while it is set, and onPullZoomEnd and isLazyLoad consult it.
     */
    boolean loading = false;

    /**
     * The dashed form keys the offline cache and fills the date extras for AddTaskActivity and
     * DetailTaskActivity. The compact form is the date segment of the index URL.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());


    /**
     * All four are pixel values. initHeaderSize sets the first three, and pullThreshold is filled
     * lazily on the first pull as headerHeight / 4.
     */
    private int headerHeight;
    private int scrollRange;
    private int titleBarHeight;
    private int pullThreshold;


    /**
     * Used by the scroll handler. lastScrollOffset starts at 0 and lets the handler skip the
     * reposition when the computed offset has not changed.
     */
    private ObjectAnimator animator;
    private int scrollOffset;
    private int lastScrollOffset;

    /**
     * Recomputed on every scroll event, in the range 0..1, and passed to updateHeaderAlpha, which
     * clamps it again.
     */
    private float headerAlpha;
    private int screenWidth;

    /**
     * List header holding the tasks and shortcut grid. The scroll handler reads its getTop() to
     * tell when it has moved above the list's top edge or below the title bar.
     */
    private View headerView;
    private ImageView todayButton;
    /**
     * Only its isNetworkAvailable check is used, to choose between the network and the local cache
     * in refreshData.
     */
    private AvatarLoader networkUtil = new AvatarLoader();
    private TextView diyText;
    /**
     * Opens article URLs and shortcut-entry URLs.
     */
    private UrlRouter urlOpener = new UrlRouter();
    private TextView diyLikeText;

    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private WeMediaDialog wemediaPopup;

    /**
     * Set in initData before showGuideDialog runs, which reads it. It also stores the last time
     * the wemedia popup was shown.
     */
    private AdCacheManager prefs;
    private KYApplication kyApplication;

    /**
     * 引导dialog
     */
    private GuideImageDialog guideDialog;

    /**
     * Snapshot of the logged-in user. Its schids, speid, proid and year build the index URL, and
     * its uid, parsed as an int, keys the offline cache. The login-change handler replaces it.
     */
    private UserBasicInfoModel userInfo;

    /**
     * Supplies the selected date and "this date" that bindResponse compares. Its refresh listener
     * calls refreshData whenever the selected date changes.
     */
    private DateDateViewPager dateViewPager;
    private DateTopTimeLayout topTimeLayout;
    private DateTaskLayout taskLayout;
    private ImageView zoomImage;

    private RecyclerView fixRecyclerView;


    /**
     * 接受事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneOpenEvent event) {
        // Hides the bind-phone guide when a BindPhoneOpenEvent arrives on the main thread.
        // Dismissing it runs the dismiss listener set in showGuideDialog, which may then show the
        // wemedia popup.
        if (guideDialog != null) {
            if (guideDialog.isShowing()) {
                guideDialog.dismiss();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        GAHelper.sendView("" + "" + "");
        pageName = getString(R.string.activity_main_tabcalendar_string);

        // Any exception from registration, such as EventBus rejecting a second registration of the
        // same subscriber, is swallowed so setup carries on.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }

    }

    @Override
    protected View createContentView() {
        // The inflated root is also kept in rootView.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home, null);
        return rootView;
    }

    private View rootView;

    @Override
    protected void initViews() {
        // The zoom image and calendar views come from the fragment layout, while the task layout
        // and shortcut grid below are looked up in headerView because they live inside the list
        // header.
        listView = (PullToZoomListViewEx) findView(R.id.fragemnt_home_list);
        zoomImage = (ImageView) findView(R.id.date_home_zoomimg);
        calendarBgView = findView(R.id.date_calendar_bgview);
        calendarTopMargin = findView(R.id.date_calendar_topmargin);
        this.calendarContent = findView(R.id.date_calendar_content);
        todayButton = (ImageView) findView(R.id.date_calendar_today);

        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_header, null);
        // The header is added here, before initData sets the list adapter; on older platform
        // versions ListView accepts headers only before an adapter is set.
        listView.getPullRootView().addHeaderView(headerView);
        taskLayout = (DateTaskLayout) headerView.findViewById(R.id.date_task_layout);
        fixRecyclerView = (RecyclerView) headerView.findViewById(R.id.date_fix);
        dateViewPager = (DateDateViewPager) findView(R.id.date_viewpager);
        topTimeLayout = (DateTopTimeLayout) findView(R.id.date_toptime_layout);

        diyLikeText = (TextView) findView(R.id.date_diy_like);
        diyText = (TextView) findView(R.id.date_diy_text);

        // Removes the selector, dividers and cache colour so list rows draw without decorations.
        listView.getPullRootView().setSelector(R.color.transparent);

        listView.getPullRootView().setDividerHeight(0);
        listView.getPullRootView().setCacheColorHint(0x00000000);
        // Parallax is off, and the same over-scroll mode is applied to both the inner ListView and
        // the zoom container around it.
        listView.setParallax(false);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getPullRootView(), 2);
        OverScrollUtils.setOverScrollMode(listView, 2);
        listView.getPullRootView().setVerticalScrollBarEnabled(false);

        // Starts with a transparent calendar bar. Because lastAlpha begins at -100, this first
        // call always paints.
        updateHeaderAlpha(0F);

    }

    @Override
    protected void initData() {

        // Order matters here: prefs must be set before showGuideDialog, and the adapters and
        // header size must exist before refreshData binds anything.
        kyApplication = KYApplication.getInstance();
        userInfo = UserInfoStore.getUserInfo();

        prefs = KYApplication.getInstance().getUserPreferences();

        // 显示引导dialog
        showGuideDialog();

        // --------------------------刷新日历-----------------------------------//
        new RemindScheduler().fetchAndSchedule(getContext());
        // Sets the heart icon from the locally stored like flag for the selected day, before any
        // network data arrives.
        updateLikeIcon(dateViewPager.getSelectDateTime());

        fixList = new ArrayList<HomeFixModel>();
        // Shortcut entries are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        fixRecyclerView.setLayoutManager(gridLayoutManager);
        fixAdapter = new HomeFixItemAdapter(getContext(), fixList);
        fixRecyclerView.setAdapter(fixAdapter);



        infoList = new ArrayList<>();
        infoAdapter = new HomeInfoListAdapter(getContext(), infoList);
        listView.setAdapter(infoAdapter);
        // Computes headerHeight, scrollRange and the calendar content height. The scroll math and
        // the image size in loadHeaderImage depend on these values.
        initHeaderSize();

        refreshData();


        // Shows the find-document guide overlay until its finish callback records that it has been
        // seen.
        showFindDocGuide();
    }

    @Override
    protected void initListeners() {
        // Tapping add records an analytics event and then goes through openAddTask, which checks
        // login first.
        taskLayout.setOnTaskEventListener(new DateTaskLayout.OnTaskEventListener() {
            @Override
            public void onAddTaskClick() {
                if (isAdded()) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_homepage, "", "incr");
                    openAddTask();
                }
            }
        });
        listView.getPullRootView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts header rows, so the item is read through the list's own adapter,
                // which wraps the header. The instanceof check then skips the header row, whose
                // item is not a DateRecommendInfoModel.
                if (listView.getPullRootView().getAdapter().getItem(position) instanceof DateRecommendInfoModel) {
                    DateRecommendInfoModel newsModel = (DateRecommendInfoModel) listView.getPullRootView()
                            .getAdapter().getItem(position);
                    if (newsModel != null && isAdded()) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_index, "", newsModel.title);
                        // Extended items are reported through AdClickReporter with their id and
                        // url, plus an extra "rili_" event carrying their 1-based position. All
                        // other items open through the URL router.
                        if (newsModel.isExtend()) {
                            GAHelper.sendEvent("", "rili_"
                                    + (infoList.indexOf(newsModel) + 1), newsModel.title);
                            NewsExtendModel model = new NewsExtendModel();
                            model.id = newsModel.id;
                            model.url = newsModel.url;
                            new AdClickReporter().onAdClick(getActivity(), model);
                            return;
                        }
                        urlOpener.handleUrl(getActivity(), newsModel.url);
                    }

                }
            }
        });

        taskLayout.setmHomeTaskListener(new DateTasksListener() {
            @Override
            public void onLoadTasks() {
                if (isAdded()) {
                    // Re-sorts the current response's tasks and hands the ordered list back to the
                    // task layout.
                    sortTasks();
                }
            }

            @Override
            public void onTaskChecked(DateMyTasksModel model, int pos) {

                if (model != null && isAdded()) {
                    // System tasks change state only locally: the state is saved and the row
                    // animates at once. User tasks are posted to the server by updateTaskState and
                    // animate only after a successful reply.
                    if (model.isSystemTask()) {
                        if (model.isStateFinish()) {
                            GAHelper.sendEvent(GAHelper.ga_event_category_homepage, "", "pubdone");
                        }
                        model.saveSysTaskStateToLocal();
                        taskLayout.animateTaskAt(pos, model.state);
                    } else {
                        if (model.isStateFinish()) {
                            GAHelper.sendEvent(GAHelper.ga_event_category_homepage, "", "done");
                        }
                        updateTaskState(model, pos);
                    }
                }
            }

            @Override
            public void onTaskSelected(DateMyTasksModel model) {
                if (isAdded()) {
                    openTaskDetail(model);
                }
            }
        });


        dateViewPager.setmDoDateRefreshListener(new DateRefreshListener() {
            @Override
            public void onDateRefresh() {
                if (isAdded()) {
                    // Any change of the selected date reloads the whole page for that date.
                    refreshData();
                }
            }
        });


        // The like label and the today button share this fragment's onClick.
        diyLikeText.setOnClickListener(this);

        listView.setILVScrollListener(new ILVScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY) {


                // Worked example with headerHeight 540, titleBarHeight 135 and a top margin of 75,
                // so scrollRange is 330. scrollY 100 gives -330. scrollY 300 gives -240, and
                // scrollY 600 gives +60. A header top below 0 forces -330, and a header top above
                // the title bar forces the scrollY-based value.
                scrollOffset = 0;

                if (scrollY <= titleBarHeight) {
                    scrollOffset = -scrollRange;
                } else {
                    scrollOffset = -(headerHeight - scrollY);
                }
                if (headerView.getTop() < 0) {
                    scrollOffset = -scrollRange;
                }
                if (headerView.getTop() > titleBarHeight) {
                    scrollOffset = -(headerHeight - scrollY);
                }

                if (scrollOffset != lastScrollOffset) {
                    // A positive offset resets any inner scroll and moves the calendar down with
                    // translationY, for example 60 px. A zero or negative offset resets
                    // translationY to 0 and scrolls the content instead, for example scrollTo(0,
                    // 240) for -240.
                    if (scrollOffset > 0) {
                        if (calendarContent.getScrollY() != 0) {
                            calendarContent.scrollTo(0, 0);
                        }
                        animator = ObjectAnimator.ofFloat(calendarContent, "translationY", scrollOffset);

                        // A zero-duration animator applies the translation at once.
                        animator.setDuration(0);
                        animator.start();
                    } else {
                        animator = ObjectAnimator.ofFloat(calendarContent, "translationY", 0, 0);
                        animator.setDuration(0);
                        animator.start();
                        calendarContent.scrollTo(0, -scrollOffset);
                    }
                    lastScrollOffset = scrollOffset;
                }


                // The fade runs over 1.1 title-bar heights. With titleBarHeight 135 the limit is
                // 148.5, so scrollY 0 gives 1, scrollY 74 gives about 0.5, and anything above
                // 148.5 gives 0. A header above the top edge forces the value back to 1.
                headerAlpha = 0;
                if (scrollY <= titleBarHeight * 1.1f) {
                    headerAlpha = 1 - scrollY / (titleBarHeight * 1.1f);
                }
                if (headerView.getTop() < 0) {
                    headerAlpha = 1;
                }
                updateHeaderAlpha(headerAlpha);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 停止滚动时恢复图片加载，滚动中暂停
                switch (scrollState) {
                    // 0 is AbsListView's idle state, so image loads resume only once the list
                    // stops moving.
                    case 0:
                        Glide.with(HomeFragment.this).resumeRequests();
                        break;
                    default:
                        Glide.with(HomeFragment.this).pauseRequests();
                        break;
                }
            }
        });

        listView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            // Per-listener flag: set once a pull goes beyond the threshold, and cleared when that
            // pull ends.
            boolean pullTriggered = false;

            @Override
            public void onPullZooming(int distance) {
                if (!pullTriggered) {
                    // Computed on the first pull from headerHeight, for example 540 / 4 = 135 px.
                    if (pullThreshold == 0) {
                        pullThreshold = headerHeight / 4;
                    }
                    if (Math.abs(distance) > pullThreshold) {
                        pullTriggered = true;
                    }
                }

            }

            public void onPullZoomStart() {

            }

            @Override
            public void onPullZoomEnd() {
                // Refreshes only if the pull went far enough and no request is running; a short
                // pull just springs back.
                if (pullTriggered) {
                    pullTriggered = false;
                    if (!loading) {
                        refreshData();
                    }
                }

            }
        });

        fixAdapter.setOnHomeFixItemClickListener(new HomeFixItemAdapter.OnHomeFixItemClickListener() {
            @Override
            public void onFixItemClick(HomeFixModel item) {
                if (item != null) {
                    // Entries flagged as needing login show the login prompt for logged-out users
                    // and do not open.
                    if (item.getIslogin() == 1 && !AppCommonUtil.isLoggedIn()) {
                        new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.activity_home_fixnologin));
                    } else {
                        GAHelper.sendEvent(GAHelper.ga_event_category_homepage, "change", item.getName());

                        // Stores a type-1 tip holding the entry's eid and num before opening the
                        // URL. The adapter is then notified so the grid redraws after the tip is
                        // saved.
                        NewTipModel newTipModel = new NewTipModel();
                        newTipModel.setMid(item.getEid());
                        newTipModel.setMtype(1);
                        newTipModel.setNewid(item.getNum());
                        NewTipDao.saveTypeOneTip(newTipModel);
                        urlOpener.handleUrl(getContext(),item.getUrl());
                        fixAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The today button is handled in onClick.
        todayButton.setOnClickListener(this);


    }


    /**
     * The background view and top margin receive the fading colour. The content view is moved by
     * the scroll handler, and its height is set in initHeaderSize.
     */
    private View calendarBgView;
    private View calendarTopMargin;
    private View calendarContent;

    private PullToZoomListViewEx listView;

    /**
     * Starts outside 0..255 so the first updateHeaderAlpha call always paints.
     */
    private int lastAlpha = -100;

    /**
     * Clamps alpha to 0..1 and maps it to 0..255, for example 0.5 becomes 127. It then paints both
     * calendar backgrounds in the resource blue with that alpha, skipping the work when the value
     * equals the last one painted.
     */
    private void updateHeaderAlpha(float alpha) {
        if (alpha <= 0) {
            alpha = 0.0f;
        }
        if (alpha >= 1) {
            alpha = 1.0f;
        }
        int finalAlpha = (int) (alpha * 255);

        if (lastAlpha != finalAlpha) {
            // A cache slot of 0 means the colour has not been built yet; it is built once and
            // reused.
            if (colorCache[finalAlpha] == 0) {
                colorCache[finalAlpha] = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.blue_3494e8), finalAlpha);
            }
            calendarTopMargin.setBackgroundColor(colorCache[finalAlpha]);
            calendarBgView.setBackgroundColor(colorCache[finalAlpha]);
            lastAlpha = finalAlpha;
        }

    }


    /**
     * Derives every header dimension from the screen width. It needs the activity's window, and it
     * must run before the scroll handler or the image loader use these fields.
     */
    private void initHeaderSize() {

        int tmpTopMargin = getResources().getDimensionPixelSize(R.dimen.home_tab_top_margin);
        // 头部标题栏高度
        titleBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
                .getDisplayMetrics());

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 获取headerview的高度和宽度
        screenWidth = dm.widthPixels;

        // The width is multiplied before the integer division so only the final result is
        // truncated.
        headerHeight = screenWidth * AppUrls.HOME_HEADER_HEIGHT_RATIO / AppUrls.HOME_HEADER_WIDTH_RATIO;

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(screenWidth, headerHeight);

        // Sizes the zoom header to the full screen width at the derived height.
        listView.setHeaderLayoutParams(layoutParams);

        // scrollRange is the distance the calendar content can scroll, for example 540 - 135 - 75
        // = 330. The content height excludes the top margin.
        scrollRange = headerHeight - titleBarHeight - tmpTopMargin;
        calendarContent.getLayoutParams().height = headerHeight - tmpTopMargin;
    }

    /**
     * One slot per alpha level 0..255, filled lazily by updateHeaderAlpha.
     */
    private int[] colorCache = new int[256];


    /**
     * 接受事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDoRefreshCalendarEvent event) {
        if (isAdded() && event != null) {
            // Only REFRESH_INDEX events reload; other event types are ignored.
            if (event.type == OnDoRefreshCalendarEvent.REFRESH_INDEX) {
                refreshData();
            }
        }
    }


    /**
     * 接受登录 注销事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent event) {
        // Ignores events that do not report a login change. If uid, schids and speid all match the
        // previous snapshot, nothing reloads, and an exception during the comparison falls through
        // to a reload.
        if (isAdded() && event != null && event.isLoginChanged) {
            UserBasicInfoModel last = userInfo;
            userInfo = UserInfoStore.getUserInfo();

            if (last != null) {
                try {
                    if (TextUtils.equals(userInfo.uid, last.uid) && TextUtils.equals(userInfo.schids, last.schids)
                            && TextUtils.equals(userInfo.speid, last.speid)) {
                        return;
                    }
                } catch (Exception e) {
                }
            }

            userInfo = UserInfoStore.getUserInfo();

            // Cancels requests made for the previous user and clears loading, so the refreshData
            // call below is not blocked by them.
            cancelRequests();

            refreshData();

            // --------------------------刷新日历-----------------------------------//
            new RemindScheduler().fetchAndSchedule(getContext());
        }
    }

    /**
     * Logged-out users get the login prompt. Otherwise AddTaskActivity opens with the selected day
     * as yyyy-MM-dd under ADD_DATE.
     */
    private void openAddTask() {
        if (!AppCommonUtil.isLoggedIn()) {
            new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.activity_home_examlogin_string_addtask));
        } else {
            Intent intent = new Intent(getContext(), AddTaskActivity.class);
            intent.putExtra("ADD_DATE", dateFormat.format(dateViewPager.getSelectDateTime()));
            startActivity(intent);
        }
    }

    /**
     * Without network it binds the cached copy and returns, and this check runs before the loading
     * check. Online, it points the pager's "this date" at the current clock and builds the index
     * URL from the user fields and the yyyyMMdd selected date. It then issues one GET under the
     * shared request tag.
     */
    public void refreshData() {
        if (isAdded()) {

            if (!networkUtil.isNetworkAvailable(getContext())) {
                loadLocalCache();
                dismissLoading();
                return;
            }

            if (loading) {
                return;
            }
            // bindResponse compares the selected day with this value to decide whether the today
            // button shows.
            dateViewPager.setThisDate(new Date(System.currentTimeMillis()));
            String requestDateUrl = String.format(new UrlConfig().taskIndexUrl, userInfo.schids, userInfo.speid, userInfo.proid,
                    userInfo.year, compactDateFormat.format(dateViewPager.getSelectDate()));
            Logger.log(requestDateUrl);
            getLoadingLayout().showProgress();

            // This tag is what cancelRequests cancels; updateTaskState and toggleLike use the same
            // tag.
            HttpClient.get("HOME_FRAGMENT_QEQUEST", requestDateUrl, new HttpResponseCallback<DateInfoResponse>() {
                @Override
                public void onSuccess(int statusCode, DateInfoResponse response) {
                    handleSuccess(statusCode, response);
                }

                @Override
                public void onStart() {
                    if (isAdded()) {
                        // loading is set when the client reports the start, not when get() is
                        // called.
                        loading = true;
                    }
                }

                public void handleSuccess(int statusCode, DateInfoResponse response) {
                    if (isAdded() && response != null) {
                        // Every non-null response goes to the update checker before its error
                        // fields are checked.
                        VersionChecker.checkUpdate(response, getActivity());
                        // Both errcode and state must equal "0" for the data to bind. Otherwise
                        // errmsg is shown as a 1000 ms toast and the page keeps its current data.
                        if ("0".equals(response.errcode)) {
                            if ("0".equals(response.state)) {
                                // The response is turned back into JSON so the cache and
                                // bindResponse share one path with the offline branch.
                                String content = gson.toJson(response);
                                if (AppCommonUtil.isLoggedIn()) {
                                    try {
                                        DateCache cache = new DateCache();
                                        // Cached only for logged-in users, keyed by the numeric
                                        // uid and the dashed date. A non-numeric uid or a save
                                        // failure skips caching without affecting the bind.
                                        cache.setUserID(Integer.parseInt(userInfo.uid));
                                        cache.setSelectDate(dateFormat.format(dateViewPager.getSelectDate()));
                                        cache.setContent(content);
                                        DateCacheDao.saveDateCache(cache);
                                    } catch (Exception e) {
                                    }

                                }
                                bindResponse(content);
                            } else {
                                ToastUtil.show(response.errmsg, 1000);
                            }
                        } else {
                            ToastUtil.show(response.errmsg, 1000);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Cleared even when the fragment has been detached, so a later refresh is not
                    // blocked.
                    loading = false;
                    if (isAdded()) {
                        dismissLoading();
                    }
                }

            });
        }
    }

    /**
     * Hides the progress view and clears loading; it is shared by the offline branch, onFinish and
     * cancelRequests.
     */
    private void dismissLoading() {
        getLoadingLayout().hideProgress();
        loading = false;
    }

    /**
     * Binds the stored JSON for the current user and selected day. Logged-out users, a non-numeric
     * uid or an empty cache entry leave the UI unchanged.
     */
    private void loadLocalCache() {
        if (isAdded()) {
            if (AppCommonUtil.isLoggedIn()) {
                DateCache cache = new DateCache();
                try {
                    cache.setUserID(Integer.parseInt(userInfo.uid));
                } catch (NumberFormatException e) {
                    return;
                }
                cache.setSelectDate(dateFormat.format(dateViewPager.getSelectDate()));
                String content = DateCacheDao.findDateCacheContent(cache);
                if (!TextUtils.isEmpty(content)) {
                    bindResponse(content);
                }
            }
        }
    }

    /**
     * Posts the task id, its sday and its state to the server. On success it broadcasts the widget
     * update action, reschedules reminders and animates the row; on an error code it shows errmsg.
     */
    public void updateTaskState(DateMyTasksModel model, final int pos) {
        if (isAdded()) {
            // 修改任务的完成状态
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
            params.put("id", model.id);
            params.put("day", model.sday);
            params.put("type", model.state);
            // Uses the same tag as the index request, so cancelRequests stops this call too.
            HttpClient.post("HOME_FRAGMENT_QEQUEST", new UrlConfig().taskOperateOverUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
                @Override
                public void onSuccess(int statusCode, InterfaceResponseBase response) {
                    handleResult(statusCode, response);
                }

                @Override
                public void onStart() {
                    if (isAdded()) {
                        // Setting loading here also keeps refreshData from starting during the
                        // update.
                        loading = true;
                        getLoadingLayout().showProgress();
                        super.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    loading = false;
                    if (isAdded()) {
                        getLoadingLayout().hideProgress();
                        super.onFinish();
                    }
                }

                public void handleResult(int statusCode, InterfaceResponseBase response) {
                    if (isAdded() && response != null) {
                        if ("0".equals(response.errcode)) {
                            Intent intent = new Intent();
                            // A custom broadcast action that other components listen for to
                            // refresh the day widget.
                            intent.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
                            getContext().sendBroadcast(intent);
                            // --------------------------刷新日历----------------------------------------//
                            new RemindScheduler().fetchAndSchedule(getContext());
                            loading = false;
                            taskLayout.animateTaskAt(pos, model.state);
                        } else {
                            ToastUtil.show(response.errmsg, 1000);
                        }
                    }
                }

            });
        }
    }


    /**
     * 显示找到该新闻的引导操作
     *
     */
    private void showFindDocGuide() {
        // The flag lives in the application's user preferences and is set only from the guide's
        // finish callback.
        if (!((KYApplication) application).getUserPreferences().isFindDocGuideShown()) {
            new AppGuidUtil().showGuidLayout(getView(), R.layout.view_gui_finddoc_layout, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    ((KYApplication) application).getUserPreferences().setFindDocGuideShown(true);
                }
            });
        }
    }

    /**
     * Re-runs the grouping on the last response and pushes the ordered tasks to the layout; it
     * needs a prior bindResponse.
     */
    public void sortTasks() {
        infoResponse.res.MyTasksGroupOrder();
        taskLayout.setTasks(infoResponse.res.myTasksOrderby);
    }


    /**
     * 取消未完成的请求
     */
    public void cancelRequests() {
        // Cancels every request under the shared tag and leaves progress hidden and loading false.
        dismissLoading();
        HttpClient.cancel(getContext(), "HOME_FRAGMENT_QEQUEST");
        getLoadingLayout().hideProgress();
        loading = false;
    }

    /**
     * Logged-out users get the login prompt. System tasks open like ads through AdClickReporter,
     * while user tasks open DetailTaskActivity with the task id, its sday and the selected day.
     */
    public void openTaskDetail(DateMyTasksModel info) {
        if (isAdded() && info != null) {
            if (!AppCommonUtil.isLoggedIn()) {
                new AppCommonUtil().checkLoginOrShowDialog(getContext(), getString(R.string.activity_home_examlogin_string_scantask));
            } else {
                if (info.isSystemTask()) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_homepage, "", "pubmore");
                    NewsExtendModel extendModel = new NewsExtendModel();
                    extendModel.id = info.id;
                    extendModel.url = info.url;
                    new AdClickReporter().onAdClick(getActivity(), extendModel);
                } else {
                    Intent intent = new Intent(getContext(), DetailTaskActivity.class);
                    intent.putExtra(DetailTaskActivity.EXTRA_TASK_ID, info.id);
                    intent.putExtra(DetailTaskActivity.EXTRA_TASK_SDAY, info.sday);
                    intent.putExtra(DetailTaskActivity.EXTRA_SELECT_DAY, dateFormat.format(dateViewPager.getSelectDate()));
                    startActivity(intent);
                }
            }
        }
    }


    private void bindResponse(String content) {
        if (isAdded()) {
            try {
                // If parsing throws, the previous infoResponse stays in place; if it returns null,
                // it is replaced by an empty response below.
                infoResponse = gson.fromJson(content, DateInfoResponse.class);
            } catch (Exception e) {
            }

            if (infoResponse == null) {
                infoResponse = new DateInfoResponse();
            }

            if (infoResponse.res == null) {
                infoResponse.res = new DateInfoModel();
            }
            // Tries the wemedia popup whenever the response carries an extend entry;
            // showWemediaPopup applies its own guard and time limit.
            if (infoResponse.res.extend != null) {
                showWemediaPopup(infoResponse.res.extend);
            }
            topTimeLayout.setData(infoResponse.res.broadcast);
            // 我的任务
            infoResponse.res.MyTasksGroupOrder();

            // MyTasksGroupOrder must run first because it fills myTasksOrderby.
            taskLayout.setTasks(infoResponse.res.myTasksOrderby);

            // A null or empty ent list only hides the grid; fixList keeps its old contents.
            if (infoResponse.res.ent == null || infoResponse.res.ent.size() == 0) {
                fixRecyclerView.setVisibility(View.GONE);
            } else {
                fixList.clear();
                fixList.addAll(infoResponse.res.ent);
                fixAdapter.notifyDataSetChanged();
                fixRecyclerView.setVisibility(View.VISIBLE);
            }

            // Always cleared, so a null mylist leaves the article list empty.
            infoList.clear();
            if (infoResponse.res.mylist != null) {
                infoList.addAll(infoResponse.res.mylist);
            }
            infoAdapter.notifyDataSetChanged();

            // 天天说
            updateDiy(infoResponse.res.diy);

            // The today button is hidden when the selected day has the same year, month and day as
            // "this date", and shown otherwise.
            if (dateViewPager.getSelectDate() != null && dateViewPager.getThisDate() != null) {
                Calendar selectDateCalendar = Calendar.getInstance();
                selectDateCalendar.setTime(dateViewPager.getSelectDate());

                Calendar todayApth = Calendar.getInstance();
                todayApth.setTime(dateViewPager.getThisDate());

                if (selectDateCalendar.get(Calendar.YEAR) == todayApth.get(Calendar.YEAR)
                        && selectDateCalendar.get(Calendar.MONTH) == todayApth.get(Calendar.MONTH)
                        && selectDateCalendar.get(Calendar.DAY_OF_MONTH) == todayApth.get(Calendar.DAY_OF_MONTH)) {
                    todayButton.setVisibility(View.INVISIBLE);
                } else {
                    todayButton.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    /**
     * 刷新天天说
     *
     */
    private void updateDiy(DiyModel info) {

        // The count is reset to "0" first. The quote shows only when both intro and pic are
        // present; otherwise the text is hidden and the default header image is used.
        diyLikeText.setText("0");
        if (info == null || TextUtils.isEmpty(info.intro) || TextUtils.isEmpty(info.pic)) {
            setDiyTextVisibility(View.GONE);
            loadHeaderImage(null);
        } else {
            setDiyTextVisibility(View.VISIBLE);

            String id = TimeUtil.formatTime(dateViewPager.getSelectDateTime(), "yyyyMMdd");
            String temp = "";

            DayBroadcastLikeBean likeBean = DayBroadcastLikeDao.findLikeBeanByDay(id);
            if (likeBean != null) {
                temp = likeBean.getLikeflag();
            }

            // An empty flag or "-1" means not liked; any other value shows the filled heart.
            // updateLikeIcon uses the same rule.
            if (TextUtils.isEmpty(temp) || "-1".equals(temp)) {
                diyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
            } else {
                diyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
            }

            setDiyTextEllipsized(info.intro);
            diyLikeText.setText(info.likes);
            loadHeaderImage(info.pic);
        }
    }

    /**
     * 设置字数处理，最多俩行，第俩行后面加省略号
     *
     */
    private void setDiyTextEllipsized(String text) {
        // Keeps the quote to two lines. Prefixes are laid out one character at a time: startEnd is
        // one before the character that first makes two lines, and endEnd is two before the one
        // that first makes three.
        if (!TextUtils.isEmpty(text)) {
            int count = text.length();

            int startEnd = 0;
            int endEnd = 0;

            for (int i = 0; i < count; i++) {
                Layout layout = measureLayout(text.substring(0, i + 1));
                if (layout.getLineCount() == 2 && startEnd == 0) {
                    startEnd = i - 1;
                }
                if (layout.getLineCount() == 3) {
                    endEnd = i - 2;
                    break;
                }
            }

            // startEnd stays 0 when the text never wraps, and also when the second line already
            // starts at index 1; either way the full text is shown.
            if (startEnd == 0) {
                diyText.setText(text);
                return;
            }

            // Without a third line, the second line runs to the last character.
            if (endEnd == 0) {
                endEnd = count - 1;
            }

            // Worked example: with startEnd 17 and endEnd 35 on a 1080 px screen, characters
            // 17..35 must fit in 810 px. If they measure 900 px, characters are dropped from the
            // end until the span fits, and "..." is appended.
            int width = (int) (screenWidth * 0.75);
            boolean ellipsized = false;
            // 字符串尾部压缩不合适的字符
            while (endEnd > startEnd) {
                float textWidth = diyText.getPaint().measureText(text, startEnd, endEnd + 1);

                if (textWidth > width) {
                    endEnd--;
                    ellipsized = true;
                } else {
                    break;
                }
            }

            String textResult = text.substring(0, endEnd + 1);

            if (ellipsized) {
                textResult += "...";
            }

            diyText.setText(textResult);

        } else {
            diyText.setText("");
        }
    }

    /**
     * 按天天说文字的可用宽度排版，用于计算行数
     *
     */
    private Layout measureLayout(String text) {

        // Layout width is the screen width minus the text view's paddings, with normal spacing and
        // no extra font padding.
        return new StaticLayout(text, diyText.getPaint(), screenWidth - diyText.getPaddingLeft()
                - diyText.getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
    }

    /**
     * An empty url shows the bundled default image. Otherwise the bitmap is center-cropped to the
     * header size and delivered to the shared target.
     */
    private void loadHeaderImage(String url) {

        if (TextUtils.isEmpty(url)) {
            zoomImage.setImageResource(R.drawable.melrinia_home_tip_default);
        } else {
            // Each load reuses the same target, so Glide replaces the target's previous request.
            Glide.with(this).asBitmap().load(url).centerCrop().override(screenWidth, headerHeight).into(bitmapTarget);
        }
    }

    /**
     * 设置天天说文字是否显示
     *
     */
    private void setDiyTextVisibility(int visiblity) {
        diyText.setVisibility(visiblity);
    }

    /**
     * Puts each loaded bitmap into the zoom image.
     */
    private SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
            zoomImage.setImageBitmap(bitmap);
        }
    };


    /**
     * 展示图文自媒体广告
     */
    private void showWemediaPopup(final NewsExtendModel info) {

        // Skipped while the bind-phone guide is visible; the guide's dismiss listener tries again.
        if (guideDialog != null && guideDialog.isShowing()) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        long nextTime = System.currentTimeMillis();
        long lastTime = prefs.getLastExtendPopupTime();

        // Shows the popup at most once per 10 hours: 10 * 60 * 60 * 1000 = 36,000,000 ms since the
        // stored time.
        if (nextTime - lastTime > 10 * 60 * 60 * 1000L) {

            wemediaPopup = new WeMediaDialog(getActivity(), info.img, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any click dismisses the popup. The image click reports the ad and opens it,
                    // and the cancel click only logs the close.
                    if (isAdded()) {
                        wemediaPopup.dismiss();
                        switch (v.getId()) {
                            case R.id.view_wemedia_image:
                                GAHelper.sendEvent("", "pop_more", info.title);
                                new AdClickReporter().onAdClick(getActivity(), info);
                                break;

                            case R.id.view_wemedia_cacel:
                                GAHelper.sendEvent("", "pop_close", info.title);
                                break;

                            default:
                                break;
                        }
                    }
                }
            });

            wemediaPopup.show();

            // Stamped only when the popup is shown.
            prefs.setLastExtendPopupTime(nextTime);
        }
    }

    /**
     * 显示引导绑定手机号弹窗
     */
    private void showGuideDialog() {
        // Only for logged-in users whose phone field equals "0", and only when prefs allows it for
        // the current version code; prefs must already be set.
        if (isAdded() && AppCommonUtil.isLoggedIn() && TextUtils.equals("0", UserInfoStore.getUserInfo().phone)
                && prefs.isBindPhoneGuideEnabled(CheckVersion.getVersionCode(getActivity()))) {
            // Tapping the guide image opens the phone binding screen.
            guideDialog = new GuideImageDialog(getActivity());
            guideDialog.setOnImageClickListener(new GuideImageDialog.OnImageClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), BindAndChangePhoneActivity.class);
                    // 绑定手机号
                    startActivity(intent);

                }
            });
            guideDialog.show();
            // Once the guide closes, the popup held back while it was showing gets its chance.
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (infoResponse != null && infoResponse.res != null) {
                        if (infoResponse.res.extend != null) {
                            showWemediaPopup(infoResponse.res.extend);
                        }
                    }
                }
            });
            // Turned off for this version code as soon as the guide is shown, so it appears at
            // most once per version.
            prefs.setBindPhoneGuideEnabled(false, CheckVersion.getVersionCode(getActivity()));
        }
    }


    /**
     * 天天说更新喜欢的图标
     *
     */
    private void updateLikeIcon(long selectdate) {
        // Looks up the stored like flag for the day, formatted as yyyyMMdd, and picks the empty or
        // filled heart.
        String id = TimeUtil.formatTime(selectdate, "yyyyMMdd");
        String temp = "";
        DayBroadcastLikeBean likeBean = DayBroadcastLikeDao.findLikeBeanByDay(id);
        if (likeBean != null) {
            temp = likeBean.getLikeflag();
        }
        if (TextUtils.isEmpty(temp) || "-1".equals(temp)) {
            diyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
        } else {
            diyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
        }
    }

    /**
     * 天天说点赞或取消点赞
     */
    private void toggleLike(final long selectdate) {

            // The new state is the opposite of the stored flag. No record, an empty flag or "-1"
            // sends num "1" and targets "1"; otherwise num "-1" targets "-1".
            String id = TimeUtil.formatTime(selectdate, "yyyyMMdd");
            DayBroadcastLikeBean likeBean = DayBroadcastLikeDao.findLikeBeanByDay(id);
            String temp = null;
            if (likeBean != null) {
                temp = likeBean.getLikeflag();
            }

            final String currentState;
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();

            if (TextUtils.isEmpty(temp) || "-1".equals(temp)) {
                currentState = "1";
                params.put("num", "1");
            } else {
                currentState = "-1";
                params.put("num", "-1");
            }
            params.put("date", TimeUtil.formatTime(selectdate, "yyyyMMdd"));

            HttpClient.post("HOME_FRAGMENT_QEQUEST", new UrlConfig().broadcastLikesUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
                @Override
                public void onSuccess(int statusCode, InterfaceResponseBase response) {
                    handleResult(statusCode, response);
                }

                @Override
                public void onFinish() {
                    // The label is disabled for the length of the request so a second tap cannot
                    // send a conflicting toggle.
                    diyLikeText.setEnabled(true);
                    super.onFinish();
                }

                @Override
                public void onStart() {
                    diyLikeText.setEnabled(false);
                    super.onStart();
                }

                public void handleResult(int statusCode, InterfaceResponseBase response) {
                    // The change applies only for HTTP 200 with a state that parses to a positive
                    // number; everything else shows errmsg.
                    if (statusCode == 200 && response != null) {
                        if (response != null) {
                            int num = 0;
                            try {
                                num = Integer.parseInt(response.state);
                            } catch (Exception e) {
                            }
                            if (num > 0) {
                                try {
                                    // The shown count moves by one from its current text, for
                                    // example 12 becomes 13 on a like. If the text is not a
                                    // number, the count starts from the parsed state value
                                    // instead.
                                    num = Integer.parseInt(diyLikeText.getText().toString());
                                } catch (Exception e) {
                                }
                                if ("1".equals(currentState)) {
                                    num++;
                                } else {
                                    num--;
                                }
                                diyLikeText.setText(num + "");

                                String id = TimeUtil.formatTime(selectdate, "yyyyMMdd");
                                // The new flag is stored locally for the day so later icon lookups
                                // match the server.
                                DayBroadcastLikeBean like = new DayBroadcastLikeBean();
                                like.setLikeday(id);
                                like.setLikeflag(currentState);
                                DayBroadcastLikeDao.saveLikeBean(like);

                                if ("1".equals(currentState)) {
                                    diyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed,
                                            0, 0, 0);
                                } else {
                                    diyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart,
                                            0, 0, 0);
                                }
                                return;
                            }
                            ToastUtil.show(response.errmsg, 1000);
                        }
                    }
                }

            });
    }

    @Override
    public boolean isLazyLoad() {
        // If a request is in flight it is cancelled and true is returned; otherwise false.
        if (loading) {
            cancelRequests();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored by the fast-click guard.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.date_diy_like:
                    toggleLike(dateViewPager.getSelectDateTime());
                    break;

                case R.id.date_calendar_today:
                    GAHelper.sendEvent(GAHelper.ga_event_category_index, "", "0");
                    // Moves the pager back to today's date.
                    dateViewPager.scrollToToday();
                    break;
            }
        }
    }
}
