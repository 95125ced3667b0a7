/*
 * Drives a calendar home screen: the calendar view's selected date triggers a GET for that day's
 * info. The JSON result, or offline a copy cached per user and day, is parsed by setResponse into
 * the notice banner, a four-column shortcut grid, a countdown, the daily broadcast with its like
 * and share counts, the sign-in state and a topic list. Event bus subscribers for login changes,
 * calendar refresh requests and sign-in success lead back into the same load or into the sign-in
 * widgets. A pull-down with an invisible header only opens a search bar, and scrolling hides that
 * bar, the notice view and a bottom-right advert icon. The isLoading flag is set when a request
 * starts and cleared when it finishes, which blocks overlapping loads and lets back press cancel
 * the request in flight; initOthers and setListener use views that initView must already have
 * found.
 */
package com.melrinia.kyhome.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils;
import com.dorlerio.kmf.kmfUtils.AnimationUtil;
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.google.gson.GsonBuilder;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kybaseapp.model.event.SigninSuccessEvent;
import com.melrinia.kyhome.Constant;
import com.melrinia.kyhome.R;
import com.melrinia.kyhome.db.CacheDateInfoOperate;
import com.melrinia.kyhome.db.DayBroadcastLikeOperate;
import com.melrinia.kyhome.db.HomeTipModelOperate;
import com.melrinia.kyhome.listener.HomeDateCalendarListener;
import com.melrinia.kyhome.model.DateCache;
import com.melrinia.kyhome.model.DateInfoModel;
import com.melrinia.kyhome.model.DayBroadcastLikeBean;
import com.melrinia.kyhome.model.DiyModel;
import com.melrinia.kyhome.model.HomeDayBroadcastModel;
import com.melrinia.kyhome.model.HomeFixModel;
import com.melrinia.kyhome.model.HomeSignStatusModel;
import com.melrinia.kyhome.model.HomeTipModel;
import com.melrinia.kyhome.model.HomeTopicModel;
import com.melrinia.kyhome.model.httpinterface.DateInfoResponse;
import com.melrinia.kyhome.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyhome.ui.adapter.HomeFixItemAdapter;
import com.melrinia.kyhome.ui.adapter.HomeTopicListRecyclerAdapter;
import com.melrinia.kyhome.ui.share.HomeShareActivity;
import com.melrinia.kyhome.ui.view.HomeCalendarView;
import com.melrinia.kyhome.ui.view.HomeNewNoticeCustomView;
import com.melrinia.kyhome.util.HomeSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;
import com.daldaza.widget.GifView;
import com.daldaza.widget.loading.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日历表
 *
 */
public class HomeFragment extends KyBaseFragment implements View.OnClickListener {
    /**
     * Read by setUserVisibleHint to choose the status bar style while this page is visible; it is
     * static, so every instance shares it.
     */
    public static boolean currentLightStatusBar = true;

    // fragment是否正在加载中
    boolean isLoading = false;

    /**
     * Pull-down container whose header is replaced by an invisible one, so dragging only drives
     * the search bar height.
     */
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Topic list, fed from mInfoList and refreshed through mAdapter after each setResponse.
     */
    private RecyclerView mListView;


    // 顶部图片
    private ImageView mTopZoomImg;

    // 日历
    private HomeCalendarView mDateDateViewPager;

    // 网络请求唯一标识
    private static final String HOME_FRAGMENT_QEQUEST = "HOME_FRAGMENT_QEQUEST";

    /**
     * Builds the cache key date for DateCache lookups, so the stored and the looked-up keys must
     * use this same pattern.
     */
    private SimpleDateFormat sfAllDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());// 以年月日作为显示格式
    /**
     * Fixed US locale keeps the digits plain; used for the request URL date, the like and share
     * day and the notice close day.
     */
    private SimpleDateFormat sfInterFace = new SimpleDateFormat("yyyyMMdd", Locale.US);

    // 列表信息
    private ArrayList<HomeTopicModel> mInfoList;
    /**
     * Adapter over mInfoList; it only sees changes after notifyDataSetChanged, which setResponse
     * calls.
     */
    private HomeTopicListRecyclerAdapter mAdapter;

    /**
     * Notice banner: its title, close icon and the notice model behind the title click.
     */
    private LinearLayout mTaskADLayout;
    private TextView mTaskAD;
    private ImageView mTaskADClose;
    /**
     * Notice from the last top-level response, read by the title click and by the close button for
     * its id.
     */
    private NewsExtendModel mTaskADModel;
    /**
     * mCheck invites the user to sign in, mCheckCount shows the running sign-in count;
     * setTodayAndSignCountInfo shows at most one of them.
     */
    private TextView mCheck, mCheckCount;

    /**
     * Four-column shortcut grid filled from the response's ent list.
     */
    private RecyclerView mFixGrid;
    private View mFixRootView;
    private HomeFixItemAdapter mFixAdapter;
    private ArrayList<HomeFixModel> mFixList;

    /**
     * Like count, daily prompt text and share count of the day's broadcast.
     */
    private TextView mDiyText, mDiyLikeText, mShareText;

    /**
     * Root of the inflated layout, watched by the global layout listener until onDestroy removes
     * it.
     */
    private View mRootContentView;

    private NestedScrollView nsvContent;
    private TextView tvToday;
    /**
     * Starts at -100, a value setCaledarBackground can never compute, so its first call always
     * gets past the repeat check.
     */
    private int mHeaderAlphaLast = -100;
    /**
     * Highest sign-in count seen so far; it only grows and is passed on to the sign-in screen.
     */
    private int mSignCount;
    private ImageView ivIconRightSmall;
    private ImageView ivIconBottomBig;
    //首页底部图片跳转URL
    private String mBottomBigJumpUrl = "";
    /**
     * First advert entity of the bottom-right slot, kept so a click on the big icon can report its
     * ids.
     */
    private AdvertEntity advertEntity = null;


    /**
     * Delivered on the main thread, so the sign-in widgets can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignEvent(SigninSuccessEvent event) {
        // Without a loaded sign status there is no count to raise; the next server response will
        // bring the real one.
        if (mHomeSignStatusModel == null || event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.dayStr)) {
            return;
        }
        // Raises the local count at once instead of reloading the whole day.
        mHomeSignStatusModel.count++;
        // The event's day string is compared with the selected date formatted in the sign-in
        // service's own calendar format; only on a match is the selected day marked signed.
        if (mDateDateViewPager.getSelectDate() != null
                && event.dayStr.equals(new SimpleDateFormat(ArouterTurn.getSigninService().getCalendarFormat()).format(mDateDateViewPager.getSelectDate()))) {
            mHomeSignStatusModel.issign = 1;
        }
        // Recomputes which of the sign-in button and the count label is visible.
        setTodayAndSignCountInfo();
    }

    private GifView mGifView;
    private RelativeLayout rlSearch;

    private TextView tvTitleDay;
    private TextView dateCountDown, dateCountDownTitle;

    /**
     * Converts three dp thresholds to pixels for the drag and scroll listeners, registers for
     * events and sends a page-view analytics event with the user's profile fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置加载背景透明
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        //设置标题
        titleStrValue = getString(R.string.activity_main_tabcalendar_string);
        // 29dp is the full height of the search bar; 89dp and 189dp are the scroll offsets that
        // hide it and the notice view.
        dp29 = Utility.dp2px(29, getActivity());
        dp89 = Utility.dp2px(89, getActivity());
        dp189 = Utility.dp2px(189, getActivity());
        // A failed registration, such as a second one, is caught and only printed, and the
        // analytics event below is then skipped too.
        try {
            EventBus.getDefault().register(this);
            // Profile fields come from the login service and are sent as they are, even when
            // empty.
            Map<String, Object> properties = new HashMap<>();
            properties.put("ky_school_pagetitle", "考研帮APP首页");
            properties.put("ky_school_userYear", ArouterTurn.getLoginService().getYear());
            properties.put("ky_school_userGoalsch", ArouterTurn.getLoginService().getSchName());
            properties.put("ky_school_userGoalmas", ArouterTurn.getLoginService().getSpecName() + ArouterTurn.getLoginService().getSpecID());
            properties.put("ky_school_user_id", ArouterTurn.getLoginService().getUID());
            GAHelper.sendEvent("ky_school_kybmainPage", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates straight into the given container (attach is true) and keeps the root for later
     * height tracking.
     */
    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        mRootContentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_new, container, true);
        return mRootContentView;
    }

    /**
     * Looks up every view field; initOthers and setListener rely on these being set first.
     */
    @Override
    protected void initView() {
        ivIconRightSmall = (ImageView) findView(R.id.ivIconRightSmall);
        ivIconBottomBig = (ImageView) findView(R.id.ivIconBottomBig);

        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);

        nsvContent = (NestedScrollView) findView(R.id.nsv_content);
        mTopZoomImg = (ImageView) findView(R.id.top_zoom_img);

        tvToday = (TextView) findView(R.id.date_calendar_today);

        // 底部layout
        mFixGrid = (RecyclerView) findView(R.id.date_fix);
        mFixRootView = findView(R.id.date_fix_root);
        mTaskAD = (TextView) findView(R.id.home_task_title);
        mTaskADLayout = (LinearLayout) findView(R.id.date_calendar_taskad_layout);
        mTaskADClose = (ImageView) findView(R.id.home_task_close);
        mCheck = (TextView) findView(R.id.date_calendar_check);
        mCheckCount = (TextView) findView(R.id.date_calendar_checkcount);
        mDateDateViewPager = (HomeCalendarView) findView(R.id.date_viewpager);

        mDiyLikeText = (TextView) findView(R.id.date_diy_like);
        mDiyText = (TextView) findView(R.id.date_diy_text);
        mShareText = (TextView) findView(R.id.date_diy_share);

        // Progress 0 clamps to alpha 0, so the header color cache starts with its fully
        // transparent entry.
        setCaledarBackground(0);
        getStatusTip().setLoadingBackground(android.R.color.transparent);

        //是否启用上拉加载功能
        mRefreshLayout.setEnableLoadMore(false);
        //设置 Header 不显示任何样式
        mRefreshLayout.setDragRate(1.5f);//显示下拉高度/手指真实下拉高度=阻尼效果
        // With a drag rate of 1.5 a 100px finger move shows as 150px, and the header can be pulled
        // to 1.5 times its normal height.
        mRefreshLayout.setHeaderMaxDragRate(1.5f);//设置最大显示下拉高度/Header标准高度
        mRefreshLayout.setReboundDuration(150);//回弹动画时长（毫秒）

        // Header with no visible content, so a pull shows no spinner and only the drag callbacks
        // are used.
        mRefreshLayout.setRefreshHeader(new RefreshHeader() {
            @Override
            public boolean isSupportHorizontalDrag() {//是否支持 Header 的水平拖动
                return false;
            }

            @Override
            public View getView() {
                // A 0 by 0 view keeps the header taking no space at all.
                TextView textView = new TextView(getActivity());
                textView.setHeight(0);
                textView.setWidth(0);
                return textView;
            }

            @Override
            public SpinnerStyle getSpinnerStyle() {
                // Translate style moves the content along with the drag, which the multi-purpose
                // listener reads as a percent.
                return SpinnerStyle.Translate;
            }

            @Override
            public void setPrimaryColors(int... colors) {

            }

            @Override
            public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

            }

            @Override
            public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {//水平方向拖动

            }

            @Override
            public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

            }

            @Override
            public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

            }

            @Override
            public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

            }

            @Override
            public int onFinish(RefreshLayout refreshLayout, boolean success) {//代表结束动画所需要的时间
                // Returning 0 ends the refresh with no finishing delay.
                return 0;
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {//所有 Header 动画状态的改变

            }

        }
);
        // Topic list view; its adapter is attached in initOthers.
        mListView = (RecyclerView) findView(R.id.home_info_list);

        dateCountDown = (TextView) findView(R.id.activity_date_countdown_unit);
        tvTitleDay = (TextView) findView(R.id.tvTitleDay);
        dateCountDownTitle = (TextView) findView(R.id.tv_date_countdown_title);
        rlSearch = (RelativeLayout) findView(R.id.home_top_search_layout);
        // Notice view, animated out once the page scrolls past 189dp.
        homeNewNotice = (HomeNewNoticeCustomView) findView(R.id.home_new_notice);
    }

    /**
     * Creates lists and adapters, collapses the search bar, then starts the first date load and
     * the bottom-right advert request.
     */
    @Override
    protected void initOthers() {
        mFixList = new ArrayList<>();

        // Four columns, so the shortcut items wrap to a new row after every fourth one.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mFixGrid.setLayoutManager(layoutManager);
        mFixAdapter = new HomeFixItemAdapter(getContext(), mFixList);
        mFixGrid.setAdapter(mFixAdapter);

        // Asks the task service to load its reminder data; the same call repeats after a login or
        // profile change.
        ArouterTurn.getTaskService().loadReminDateInfo(getContext());

        // 初始化Listview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mListView.setLayoutManager(linearLayoutManager);
        mInfoList = new ArrayList<HomeTopicModel>();
        // A fresh pool passed to the adapter, which decides how to use it.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        mAdapter = new HomeTopicListRecyclerAdapter(getContext(), mInfoList, pool);
        // Turning off nested scrolling lets the outer NestedScrollView do all the scrolling, so
        // its scroll listener sees every offset.
        mListView.setNestedScrollingEnabled(false);//触摸时是否阻碍滑动事件，保证滚动效果
        mListView.setAdapter(mAdapter);

        // 搜索框初始高度为0
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlSearch.getLayoutParams();
        // Height 0 hides the search bar until a pull opens it.
        layoutParams.height = 0;
        rlSearch.setLayoutParams(layoutParams);//将设置好的布局参数应用到控件中

        // Sets the heart icon from the locally stored like flag before any server data arrives.
        refreshLikeState(mDateDateViewPager.getSelectDateTime());

        // A top-level load: it replaces the header sections and the list and may write the cache.
        loadDateInfoDate(true);
        //获取首页底部右侧广告位数据
        getBootomRightAdvertising();
    }

    private HomeNewNoticeCustomView homeNewNotice;

    /**
     * Wires clicks to onClick, reloads on calendar date changes, and links the pull and scroll
     * gestures to the search bar, notice view and advert icon.
     */
    @Override
    protected void setListener() {
        dateCountDown.setOnClickListener(this);

        mTaskAD.setOnClickListener(this);
        mTaskADClose.setOnClickListener(this);
        mCheck.setOnClickListener(this);
        mCheckCount.setOnClickListener(this);
        ivIconRightSmall.setOnClickListener(this);
        ivIconBottomBig.setOnClickListener(this);

        // Called by the calendar view when the date changes; a detached fragment skips the reload.
        mDateDateViewPager.setmDoDateRefreshListener(new HomeDateCalendarListener() {
            @Override
            public void doHomeDateRrfresh() {
                if (!isAdded()) {
                    return;
                }
                loadDateInfoDate(true);
            }
        });
        mDiyLikeText.setOnClickListener(this);
        tvToday.setOnClickListener(this);

        //点击搜索框跳转
        View home_top_search_layout = findView(R.id.home_top_search_layout);
        home_top_search_layout.setOnClickListener(this);

        // Keeps the last root and shortcut-area heights current; onDestroy removes this listener.
        mRootContentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(mOnGlobalLayoutListener);

        mShareText.setOnClickListener(this);
        // Items needing login (islogin 1) show a login dialog for guests, using the item's own
        // message when it has one; otherwise the click is recorded and the item's URL is opened.
        mFixAdapter.setOnHomeFixItemClickListener(new HomeFixItemAdapter.OnHomeFixItemClickListener() {

            @Override
            public void onFixItemClick(HomeFixModel model) {
                if (model == null) {
                    return;
                }

                if (model.getIslogin() == 1) {
                    if (!ArouterTurn.getLoginService().isUserLogin()) {
                        if (TextUtils.isEmpty(model.getErrmsg())) {
                            ArouterTurn.getLoginService().showNoLoginDialog(getContext(), getString(R.string.activity_home_fixnologin));
                        } else {
                            ArouterTurn.getLoginService().showNoLoginDialog(getContext(), model.getErrmsg());
                        }
                        return;
                    }
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_index, "change", model.getName());
                // Saves a fix tip (mtype 1) with the item's eid and num, and notifies the adapter
                // so the grid can redraw from that saved state.
                HomeTipModel homeTipModel = new HomeTipModel();
                homeTipModel.setMid(model.getEid());
                homeTipModel.setMtype(1);
                homeTipModel.setNewid(model.getNum());
                HomeTipModelOperate.saveHomeFixTipModel(homeTipModel);
                ArouterTurn.getAppService().analysisUrl(getContext(), model.getUrl());
                mFixAdapter.notifyDataSetChanged();

                // Only study room list links send the extra study event, with first_study true
                // when the user has no learning record.
                if (!TextUtils.isEmpty(model.getUrl()) && model.getUrl().startsWith("melrinia://?act=studyroom_homelist")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("first_study", ArouterTurn.getLearnService().isHaveLearnRecord() ? "false" : "true");
                    map.put("study_source", "日历页");
                    GAHelper.sendEvent("KYclickStudyEvent", map);
                }

            }
        });

        // Pull to refresh does not reload data here; it ends the refresh at once and the pull only
        // serves the search bar.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRefreshLayout.finishRefresh();
            }
        });

        //下拉刷新搜索框局部动态赋值
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            // While dragging, bar height = dp29 × (percent + 0.2); with dp29 = 87px and percent
            // 0.3 that is 0.5 × 87 = 43px.
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                //拖动时按下拉比例撑开搜索框的高度
                if (!isSearchShow && isDragging) {
                    // The 0.2 head start makes the bar reach full height at percent 0.8 instead of
                    // 1.0.
                    lastDragPercent = percent + 0.2f;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlSearch.getLayoutParams();
                    layoutParams.height = (int) (dp29 * lastDragPercent);
                    rlSearch.setLayoutParams(layoutParams);//将设置的布局运用到控件中
                    // Once full height is reached the bar stays open, and later drag or rebound
                    // moves no longer resize it.
                    if (lastDragPercent >= 1 && !isSearchShow) {
                        isSearchShow = true;
                    }
                } else {
                    // On rebound before full height the bar shrinks with the percent, down to 0
                    // when the header closes.
                    if (lastDragPercent < 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlSearch.getLayoutParams();
                        layoutParams.height = (int) (percent * dp29);
                        rlSearch.setLayoutParams(layoutParams);//将设置好的布局参数应用到控件中
                    }
                }
            }
        });

        // Hides the search bar past 89dp, the notice view past 189dp, and the bottom-right icon
        // past 189dp plus 10px; the icon slides back in at the top.
        nsvContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Collapsing resets isSearchShow, so the next pull can open the bar again.
                if (scrollY > dp89 && isSearchShow) {
                    isSearchShow = false;
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlSearch.getLayoutParams();
                    layoutParams.height = 0;
                    rlSearch.setLayoutParams(layoutParams);
                }

                // Runs on every scroll event beyond this offset, not only on the first crossing.
                if (scrollY > dp189) {
                    homeNewNotice.animationOut();
                }
                // 滚动位置超过189dp+10时隐藏底部右侧图标
                if (scrollY >= (dp189 + 10) && isBootomRightShow) {
                    // The flag makes the icon slide out once per trip down; the 10 is added in
                    // pixels, not dp.
                    isBootomRightShow = false;
                    AnimationUtil.getInstance().animationRightOut(ivIconBottomBig, 800, AssemblyUtils.dp2px(getContext(), 87.0F));
                }
                // 滚动回顶部时显示底部右侧图标
                if (scrollY == 0) {
                    // Runs on every scroll event at offset 0, whatever the flag held before.
                    isBootomRightShow = true;
                    AnimationUtil.getInstance().animationRightIn(ivIconBottomBig, 800, AssemblyUtils.dp2px(getContext(), 87.0F));
                }

            }
        });
    }

    /**
     * True once the search bar has been pulled open to full height; it stops drag resizing until
     * scrolling closes the bar.
     */
    private boolean isSearchShow;


    /**
     * Pixel values of 29, 89 and 189dp, set in onActivityCreated and left at 0 until then.
     */
    private int dp29 = 0;
    private int dp89 = 0;
    private int dp189 = 0;
    /**
     * 首页底部右侧图标本身的显示隐藏动画（滚动上滑）
     */
    private boolean isBootomRightShow = true;
    /**
     * Last measured root and shortcut-area heights, updated only when one of them changes.
     */
    private int mLastRootViewHeight = 0;
    private int mLastFixGridHeight = 0;
    /**
     * Last drag percent plus 0.2; at 1 or more it marks the search bar as fully open.
     */
    private float lastDragPercent;

    /**
     * Stores new heights only when the root or the shortcut area has changed size since the last
     * layout pass.
     */
    private void handleOnRootHeightChange(int newHeight) {
        if (mLastRootViewHeight != newHeight || mLastFixGridHeight != mFixRootView.getHeight()) {

            mLastFixGridHeight = mFixRootView.getHeight();

            mLastRootViewHeight = newHeight;
        }
    }

    /**
     * Runs after each layout pass of the root view and passes its current height on.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handleOnRootHeightChange(mRootContentView.getHeight());
        }
    };

    /**
     * One color slot per alpha level 0 to 255, filled when first needed; 0 marks a slot not yet
     * computed.
     */
    private int[] mHeaderBgColors = new int[256];

    /**
     * Clamps pro to 0 to 1, turns it into an alpha level and caches the matching header color.
     */
    private void setCaledarBackground(float pro) {
        if (pro <= 0) {
            pro = 0f;
        }
        if (pro >= 1) {
            pro = 1.0f;
        }
        // Truncates: pro 0.5 gives 127, pro 1 gives 255, so the index always fits the 256-slot
        // array.
        int mHeaderAlphaCur = (int) (255 * pro);
        // The same alpha level as last time needs no work.
        if (mHeaderAlphaLast == mHeaderAlphaCur) {
            return;
        }
        // The header color is read from resources only once per alpha level.
        if (mHeaderBgColors[mHeaderAlphaCur] == 0) {
            mHeaderBgColors[mHeaderAlphaCur] = ColorUtils.setAlphaComponent(ContextCompat.getColor(getContext(), R.color.blue_3494e8), mHeaderAlphaCur);
        }
        // Remembered so repeat calls with the same progress return early.
        mHeaderAlphaLast = mHeaderAlphaCur;
    }

    // 刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnDoRefreshCalendarEvent event) {
        // Events can arrive after the fragment is detached, when its context and views cannot be
        // used.
        if (!isAdded()) {
            return;
        }
        if (event != null) {
            if (event.type == OnDoRefreshCalendarEvent.REFRESH_INDEX) {
                loadDateInfoDate(true);
            }
        }
    }

    /**
     * A login or profile change cancels any load in flight, reloads the day from the top and
     * reloads the reminder data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnLoginChangedEvent changeEvent) {
        if (!isAdded()) {
            return;
        }
        if (changeEvent != null) {
            // 如果用户的登陆状态改变，或者用户的基本信息发生改变统一刷新日历页面
            if (changeEvent.isLoginChanged || changeEvent.isChangeProfile) {
                // Cancelling first clears isLoading, which would otherwise make the new load
                // return without sending.
                cancleRequest();
                loadDateInfoDate(true);
                ArouterTurn.getTaskService().loadReminDateInfo(getContext());
            }
        }
    }

    /**
     * Shortcut for a load with no callback.
     */
    private void loadDateInfoDate(boolean isFromtop) {
        loadDateInfoDate(isFromtop, null);
    }

    /**
     * Loads the selected day's info: offline it falls back to the cache, and while a request is in
     * flight a new call is ignored.
     */
    private void loadDateInfoDate(final boolean isFromtop, final ICallBack callBack) {
        if (!isAdded()) {
            return;
        }
        // Without a network it shows the cached copy, if any, and ends the refresh state without
        // sending.
        if (!new Utility().isNetWorkEnabled(getContext())) {
            loadDataByCache();
            stopListRefreshStatus();
            return;
        }
        // isLoading is set in onStart and cleared in onFinish or by cancleRequest, so there is at
        // most one date request at a time.
        if (isLoading) {
            return;
        }
        // School, subject, province and year ids, with the date as yyyyMMdd, fill the five format
        // slots of the date info URL.
        ILoginService service = ArouterTurn.getLoginService();
        String schID = service.getSchIDs();
        String spceID = service.getSpecID();
        String proid = service.getProid();
        String year = service.getYear();
        String formatDate = sfInterFace.format(mDateDateViewPager.getSelectDate());
        String url = String.format(new Constant().INTERFACE_URL_POST_DATEINFO_VIEW_NEW, schID, spceID, proid, year, formatDate);

        // Any nonzero recommendation-close setting adds a query flag.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {
            url += "&closeRecommend=1";
        }

        // Tagged with the fragment's request tag, which cancleRequest uses to cancel it.
        BaseHttpClient.get(HOME_FRAGMENT_QEQUEST,
                url,
                new HttpLoadListener<DateInfoResponse>() {

                    @Override
                    public void onStart() {
                        if (!isAdded()) {
                            return;
                        }
                        // isLoading is set only once the request really starts, not when it is
                        // queued.
                        isLoading = true;
                    }

                    @Override
                    public void onSuccess(int code, DateInfoResponse data) {
                    }

                    // The two-argument overload above is left empty; all response handling is done
                    // here.
                    @Override
                    public void onSuccess(int code, String str, DateInfoResponse result) {
                        super.onSuccess(code, str, result);
                        // The callback runs before the isAdded check, so it fires even if the
                        // fragment has been detached.
                        if (callBack != null) {
                            callBack.onCallBack();
                        }
                        if (!isAdded()) {
                            return;
                        }
                        // A null result leaves the screen unchanged; onFinish still ends the
                        // refresh.
                        if (result == null) return;
                        // Both errcode and state must be "0"; any other value shows the server's
                        // message for 1000 ms.
                        if (!"0".equals(result.errcode)) {
                            CustomToast.makeText(result.errmsg, 1000);
                        } else {
                            // The parsed result is turned back into JSON so the cache and
                            // setResponse share one path.
                            if ("0".equals(result.state)) {
                                String jsonResponse = gson.toJson(result);
                                // Only top-level loads for a logged-in user are cached, keyed by
                                // user id and yyyy-MM-dd day.
                                if (ArouterTurn.getLoginService().isUserLogin() && isFromtop) {
                                    // 每次请求成功后将内容保存到本地
                                    try {
                                        DateCache cache = new DateCache();
                                        // A UID that is not a number makes parseInt throw; the
                                        // catch skips caching but still shows the response below.
                                        cache.setUserID(Integer.parseInt(ArouterTurn.getLoginService().getUID()));
                                        cache.setSelectDate(sfAllDate.format(mDateDateViewPager.getSelectDate()));
                                        cache.setContent(jsonResponse);
                                        CacheDateInfoOperate.addDateCache(cache);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The response is shown even when caching failed.
                                setResponse(isFromtop, jsonResponse);
                            } else {
                                CustomToast.makeText(result.errmsg, 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result, String errorCode) {
                        super.onFailure(result, errorCode);
                    }

                    // Runs after success or failure; a detached fragment returns first and leaves
                    // isLoading set.
                    @Override
                    public void onFinish() {
                        if (!isAdded()) {
                            return;
                        }
                        // Clears the loading flag and ends the refresh animation.
                        isLoading = false;
                        stopListRefreshStatus();
                    }

                });
    }


    /**
     * Ends the pull refresh and clears isLoading; both the offline path and cancleRequest rely on
     * the flag reset.
     */
    private void stopListRefreshStatus() {
        mRefreshLayout.finishRefresh();
        isLoading = false;
    }

    /**
     * Shows the cached response for the logged-in user and selected day; guests and days with no
     * cache leave the screen unchanged.
     */
    private void loadDataByCache() {
        if (!isAdded()) {
            return;
        }
        // Guests have no cache, since only logged-in users' responses are saved.
        if (!ArouterTurn.getLoginService().isUserLogin()) {
            return;
        }


        // Key fields must match those written in loadDateInfoDate: integer user id and yyyy-MM-dd
        // day.
        DateCache mDateCaChe = new DateCache();
        mDateCaChe.setUserID(Integer.parseInt(ArouterTurn.getLoginService().getUID()));
        mDateCaChe.setSelectDate(sfAllDate.format(mDateDateViewPager.getSelectDate()));

        // An empty result means nothing was cached for this user and day.
        String response = CacheDateInfoOperate.getDateCache(mDateCaChe);
        if (!TextUtils.isEmpty(response)) {
            // 如果本地有本地保存的信息
            setResponse(true, response);
        }

    }

    /**
     * Ends the refresh, cancels requests under the fragment tag, hides progress and clears
     * isLoading so the next load can be sent.
     */
    private void cancleRequest() {
        stopListRefreshStatus();
        // The like and share posts use the same tag as the date request.
        BaseHttpClient.cancelRequest(getContext(), HOME_FRAGMENT_QEQUEST);
        getStatusTip().hideProgress();
        isLoading = false;
    }

    /**
     * Parses a date info JSON string and updates the screen; isFromtop true replaces every
     * section, false only appends the topic list.
     */
    private void setResponse(boolean isFromtop, String response) {
        if (!isAdded()) {
            return;
        }
        DateInfoResponse result = null;
        // Bad JSON is printed and treated as an empty response instead of throwing.
        try {
            result = gson.fromJson(response, DateInfoResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty response and model stand in so the section code below has objects to read.
        if (result == null) {
            result = new DateInfoResponse();
        }
        if (result.res == null) {
            result.res = new DateInfoModel();
        }
        // A top-level load rebuilds the header sections and clears the list before appending.
        if (isFromtop) {
            mTaskADModel = result.res.notice;
            // Today as yyyyMMdd, compared with the day the user last closed this notice.
            String k_day = sfInterFace.format(new Date());
            // The banner shows only when a notice exists, has a title and was not closed today;
            // closing it on an earlier day does not hide it.
            if (result.res.notice != null
                    && !TextUtils.equals(k_day, HomeSettings.getInstance().getHomeTaskADLastCloseDay(mTaskADModel.id))) {
                // An empty title hides the banner even when the notice exists.
                if (TextUtils.isEmpty(result.res.notice.title)) {
                    mTaskADLayout.setVisibility(View.GONE);
                } else {
                    mTaskAD.setText(result.res.notice.title);
                    mTaskAD.setVisibility(View.VISIBLE);
                    mTaskADClose.setVisibility(View.VISIBLE);
                    mTaskADLayout.setVisibility(View.VISIBLE);
                    mTaskAD.setAlpha(1f);
                    mTaskAD.setTranslationX(0);
                }
            } else {
                mTaskADLayout.setVisibility(View.GONE);
            }
            // An empty or missing ent list hides the grid and leaves its old items in place.
            if (result.res.ent == null || result.res.ent.size() == 0) {
                mFixGrid.setVisibility(View.GONE);
            } else {
                mFixGrid.setVisibility(View.VISIBLE);
                // The list object is kept, since the adapter was built on it.
                mFixList.clear();
                mFixList.addAll(result.res.ent);
                mFixAdapter.notifyDataSetChanged();
            }

            // Passes the extend model on for the advert dialog, at most once every 10 hours.
            showWeMediaDialog(result.res.extend);
            setPostgraduateTime(result.res.broadcast);
            setDiyInfo(result.res.diy, result.res.broadcast);
            // Replaces the sign status, so counts raised by onSignEvent are reset to the server's
            // value.
            mHomeSignStatusModel = result.res.signin;
            setTodayAndSignCountInfo();
            // Only top-level loads clear the list; other loads append.
            mInfoList.clear();
        }
        // New topics are appended, then each of their items gets the selected day's time.
        mInfoList.addAll(result.res.list);
        // Must run after the addAll so the new items get the time as well.
        setNowTime();
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Writes the selected day's millisecond time into every item of every topic group.
     */
    private void setNowTime() {
        for (int i = 0; i < mInfoList.size(); i++) {
            for (int j = 0; j < mInfoList.get(i).list.size(); j++) {
                // All items get the same time, the start time of the calendar's selected date.
                mInfoList.get(i).list.get(j).now_time = mDateDateViewPager.getSelectDate().getTime();
            }
        }
    }

    /**
     * Shows the countdown title, and either the stage text when days is "0" or the day count.
     */
    private void setPostgraduateTime(HomeDayBroadcastModel broadcast) {
        dateCountDownTitle.setText(broadcast.date_title);
        // "0" days hides the count and shows the stage name in place of the day title.
        if ("0".equals(broadcast.days)) {
            tvTitleDay.setText(broadcast.stage);
            dateCountDown.setVisibility(View.GONE);
        } else {
            tvTitleDay.setVisibility(View.VISIBLE);
            dateCountDown.setVisibility(View.VISIBLE);
            dateCountDown.setText(broadcast.days);
        }
    }

    /**
     * Last sign status from the server, raised locally by onSignEvent; null until the first
     * response.
     */
    private HomeSignStatusModel mHomeSignStatusModel;

    /**
     * Sets the today button and the sign-in widgets from the selected date, today's date and the
     * sign status.
     */
    private void setTodayAndSignCountInfo() {
        // Everything starts hidden so each early return below leaves a consistent state.
        mCheck.setVisibility(View.GONE);
        mCheckCount.setVisibility(View.GONE);
        tvToday.setVisibility(View.INVISIBLE);
        // Without both dates no widget is shown.
        if (mDateDateViewPager.getSelectDate() == null || mDateDateViewPager.getThisDate() == null) {
            return;
        }
        // Compares year, month and day only, so different times on the same day still count as
        // today.
        Calendar selectTime = Calendar.getInstance();
        selectTime.setTime(mDateDateViewPager.getSelectDate());
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(mDateDateViewPager.getThisDate());
        boolean isToday = selectTime.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)
                && selectTime.get(Calendar.MONTH) == nowTime.get(Calendar.MONTH)
                && selectTime.get(Calendar.DAY_OF_MONTH) == nowTime.get(Calendar.DAY_OF_MONTH);

        // The today shortcut shows only when another day is selected.
        tvToday.setVisibility(isToday ? View.INVISIBLE : View.VISIBLE);
        // With no sign status only the today button is decided.
        if (mHomeSignStatusModel == null) {
            return;
        }
        // Count text is set before the visibility choice, so either branch can show it.
        mCheckCount.setText(getString(R.string.home_sign_signinfo, mHomeSignStatusModel.count));

        // Today: a signed day shows the count, an unsigned day shows the sign-in button.
        if (isToday) {

            if (mHomeSignStatusModel.issign > 0) {
                mCheck.setVisibility(View.GONE);
                mCheckCount.setVisibility(View.VISIBLE);
            } else {
                mCheck.setVisibility(View.VISIBLE);
                mCheckCount.setVisibility(View.GONE);
            }

        } else {
            // Other days: a count of 0 or less shows the sign-in button, any positive count shows
            // the count.
            mCheck.setVisibility(mHomeSignStatusModel.count <= 0 ? View.VISIBLE : View.GONE);
            mCheckCount.setVisibility(mHomeSignStatusModel.count <= 0 ? View.GONE : View.VISIBLE);
        }

        // Keeps the highest count seen, so a lower value after a reload does not shrink it.
        if (mHomeSignStatusModel.count > mSignCount) {
            mSignCount = mHomeSignStatusModel.count;
        }

        // A future day shows neither widget, whatever the status says.
        if (!isToday && selectTime.getTimeInMillis() > nowTime.getTimeInMillis()) {
            mCheck.setVisibility(View.GONE);
            mCheckCount.setVisibility(View.GONE);
        }
    }

    /**
     * Becoming visible checks home tips and sets the status bar from the shared flag; leaving
     * always turns the light status bar off.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Home tips are checked each time the page becomes visible.
        if (isVisibleToUser) {
            ArouterTurn.getAppService().checkHomeTip();
        }
        if (isVisibleToUser) {
            Utility.setLightStatusBar(getActivity(), HomeFragment.currentLightStatusBar);
        } else {
            Utility.setLightStatusBar(getActivity(), false);
        }
    }

    /**
     * Top image URL; doShareTop needs it to be non-empty.
     */
    private String mTopImgUrl;
    /**
     * Broadcast of the last top-level load, passed to the share screen.
     */
    private HomeDayBroadcastModel mHomeDayBroadcastModel;

    /**
     * Sets the top image and fills the broadcast prompt, like icon, like count and share count.
     */
    private void setDiyInfo(DiyModel diy, HomeDayBroadcastModel broadcast) {
        if (diy == null || TextUtils.isEmpty(diy.pic)) {
            setTopImg(null);
        } else {
            setTopImg(diy.pic);
        }

        mHomeDayBroadcastModel = broadcast;

        // Reset first so a day without a prompt shows 0 likes.
        mDiyLikeText.setText("0");
        if (broadcast == null || TextUtils.isEmpty(broadcast.today_prompt)) {
            mDiyText.setVisibility(View.GONE);
        } else {
            mDiyText.setVisibility(View.VISIBLE);
            mDateDateViewPager.setVisibility(View.VISIBLE);
            // The like flag is stored locally per yyyyMMdd day, so the icon follows this device's
            // own like, not the server.
            DayBroadcastLikeBean dayBroadcastLikeBean = DayBroadcastLikeOperate.getDayBroadcastLikeBean(TimeUtil.formateMillis(mDateDateViewPager.getSelectDateTime(), "yyyyMMdd"));
            String likeFlag = null;
            if (dayBroadcastLikeBean != null) {
                likeFlag = dayBroadcastLikeBean.getLikeflag();
            }
            // No flag or "-1" means not liked; any other value shows the filled heart.
            if (TextUtils.isEmpty(likeFlag) || "-1".equals(likeFlag)) {
                mDiyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
            } else {
                mDiyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
            }
            mDiyText.setText(broadcast.today_prompt);
            mDiyLikeText.setText(broadcast.likes);
            // An empty shares value shows 0, which doShareTop can parse and add to.
            if (TextUtils.isEmpty(broadcast.shares)) {
                mShareText.setText("0");
            } else {
                mShareText.setText(broadcast.shares);
            }
        }
    }

    /**
     * Stores the URL for sharing and loads it as a rounded image (16dp corners), with one
     * placeholder used for both loading and error.
     */
    private void setTopImg(final String pic) {
        mTopImgUrl = pic;
        ImageManager.loadRoundImage(Glide.with(this), mTopZoomImg, pic, Utility.dp2px(16, getContext()),
                R.drawable.melrinia_home_tip_default, R.drawable.melrinia_home_tip_default, true);

    }

    /**
     * 显示自媒体信息提示 10小时展示一次
     *
     * @param info
     */
    private void showWeMediaDialog(final NewsExtendModel info) {
        // Both the advert call and the settings read need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // One timestamp is used for the check and the stored time.
        final long nowTime = System.currentTimeMillis();
        // The limit is 10 × 60 × 60 × 1000 = 36,000,000 ms, 10 hours since the last shown advert.
        if (info != null && nowTime - HomeSettings.getInstance().getRecordingTime() > 10 * 60 * 60 * 1000L) {
            // Only an advert with a URL is shown and starts a new 10-hour period; every other case
            // passes an empty string.
            if (!TextUtils.isEmpty(info.url)) {
                String json = new GsonBuilder().create().toJson(info);
                ArouterTurn.getAppService().showHomeAdInfoJson(json, getUserVisibleHint());
                // The time is stored only when an advert was shown, so skipped cases do not push
                // the next one back.
                HomeSettings.getInstance().setRecordingTime(nowTime);
            } else {
                ArouterTurn.getAppService().showHomeAdInfoJson("", getUserVisibleHint());
            }
        } else {
            ArouterTurn.getAppService().showHomeAdInfoJson("", getUserVisibleHint());
        }
    }

    /**
     * Sets the heart icon from the like flag stored for the given day, using the same rule as
     * setDiyInfo.
     */
    private void refreshLikeState(long selectDate) {
        DayBroadcastLikeBean dayBroadcastLikeBean = DayBroadcastLikeOperate.getDayBroadcastLikeBean(TimeUtil.formateMillis(selectDate, "yyyyMMdd"));
        String likeFlag = null;
        if (dayBroadcastLikeBean != null) {
            likeFlag = dayBroadcastLikeBean.getLikeflag();
        }
        if (TextUtils.isEmpty(likeFlag) || "-1".equals(likeFlag)) {
            mDiyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
        } else {
            mDiyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
        }

    }

    /**
     * Toggles the like for the given day: a day not liked sends +1, a liked one sends -1, and on
     * success it updates the count, the icon and the local flag.
     */
    private void changeLike(final long selectDate) {
        //防止重复点击
        if (TimeUtil.isFastDoubleClick()) {
            // A second tap within the double-click window does nothing.
            return;
        }

        // Reads the same per-day flag the icon was drawn from, so the toggle direction matches the
        // icon.
        DayBroadcastLikeBean dayBroadcastLikeBean = DayBroadcastLikeOperate.getDayBroadcastLikeBean(TimeUtil.formateMillis(selectDate, "yyyyMMdd"));
        String likeFlag = null;
        if (dayBroadcastLikeBean != null) {
            likeFlag = dayBroadcastLikeBean.getLikeflag();
        }
        // The chosen direction is kept in a final variable for the response to use.
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
        final String finalLikeStr;
        // No flag or "-1" counts as not liked.
        if (TextUtils.isEmpty(likeFlag) || "-1".equals(likeFlag)) {
            finalLikeStr = "1";
            param.put("num", "1");
        } else {
            finalLikeStr = "-1";
            param.put("num", "-1");
        }
        // The day goes as yyyyMMdd, the same key used for the local flag.
        param.put("date", TimeUtil.formateMillis(selectDate, "yyyyMMdd"));
        // Sent under the fragment tag, so cancleRequest also targets it.
        BaseHttpClient.post(HOME_FRAGMENT_QEQUEST, new Constant().INTERFACE_URL_POST_HOMEDAYBORADCAST_LIKE, param,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onFinish() {
                        // The like text is disabled while the post is in flight, blocking a second
                        // toggle.
                        mDiyLikeText.setEnabled(true);
                        super.onFinish();
                    }

                    @Override
                    public void onStart() {
                        mDiyLikeText.setEnabled(false);
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int code, InterfaceResponseBase result) {
                        // Only an HTTP 200 with a body is handled; other results change nothing
                        // and show no message.
                        if (code == 200 && result != null) {
                            // A state that is not a number stays 0 and is treated as failure.
                            int state = 0;
                            try {
                                // A positive state means success.
                                state = Integer.parseInt(result.state);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (state > 0) {
                                // The state is only a fallback count for when the shown text
                                // cannot be parsed.
                                int likeCount = state;
                                try {
                                    // The count comes from the shown text: "12" becomes 13 after a
                                    // like and 11 after an unlike.
                                    likeCount = Integer.parseInt(mDiyLikeText.getText().toString());
                                } catch (Exception e) {
                                }
                                // The local count moves by one in the direction that was sent.
                                if ("1".equals(finalLikeStr)) {
                                    likeCount++;
                                } else {
                                    likeCount--;
                                }
                                mDiyLikeText.setText(String.valueOf(likeCount));
                                // The flag is saved only after server success, so a failed post
                                // leaves the old state.
                                String likeDay = TimeUtil.formateMillis(selectDate, "yyyyMMdd");
                                DayBroadcastLikeBean bean = new DayBroadcastLikeBean();
                                bean.setLikeday(likeDay);
                                bean.setLikeflag(finalLikeStr);
                                DayBroadcastLikeOperate.saveDayBroadcastLikeBean(bean);

                                if ("1".equals(finalLikeStr)) {
                                    mDiyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart_ed, 0, 0, 0);
                                } else {
                                    mDiyLikeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.melrinia_date_diy_heart, 0, 0, 0);
                                }
                            } else {
                                CustomToast.makeText(result.errmsg, 1000);
                            }
                        }
                    }
                });
    }


    /**
     * Sends each click to one action by view id; every path, early returns included, reports the
     * click to the tracking helper exactly once.
     */
    @Override
    public void onClick(View v) {

        // A fast second click is tracked but not acted on.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Likes or unlikes the day selected in the calendar.
        if (v.getId() == R.id.date_diy_like) {
            changeLike(mDateDateViewPager.getSelectDateTime());
        } else if (v.getId() == R.id.date_calendar_today) {
            GAHelper.sendEvent(GAHelper.ga_event_action_tab_index, GAHelper.ga_event_action_index_dayjin, "0");
            mDateDateViewPager.changeToToday();
        } else if (v.getId() == R.id.home_top_search_layout) {
            //跳转到搜索页面
            ArouterTurn.goToGloableSearchActivity();
            GAHelper.sendEvent(GAHelper.ga_event_action_tab_index, GAHelper.ga_event_action_index_search_index, GAHelper.ga_event_lable_index);
        } else if (v.getId() == R.id.date_diy_share) {
            doShareTop();
        } else if (v.getId() == R.id.ivIconAlarmClock || v.getId() == R.id.ivIconRightSmall) {
            //右侧小图标
            ArouterTurn.getAppService().analysisUrl(getActivity(), "flutter://?act=freshman_tip_list");

        } else if (v.getId() == R.id.ivIconBottomBig) {
            //底部大图标
            if (!TextUtils.isEmpty(mBottomBigJumpUrl)) {
                // Opens the advert URL and, when the advert entity is known, reports its ids with
                // the user ids.
                ArouterTurn.getAppService().analysisUrl(getActivity(), mBottomBigJumpUrl);
                // The analytics event needs the entity, while the jump only needs the URL.
                if (advertEntity != null) {
                    Map<String, Object> properties = new HashMap<String, Object>();
                    properties.put("advertise_id", advertEntity.advertise_id + "");
                    properties.put("activity_id", advertEntity.activity_id + "");
                    properties.put("creativity_id", advertEntity.id + "");
                    properties.put("ky_pid", ArouterTurn.getLoginService().getUID());
                    properties.put("pid", ArouterTurn.getLoginService().getDxsUserId());
                    properties.put("page_title", "日历");
                    properties.put("page_url", HomeFragment.class.getName());
                    properties.put("page_content_type", "");
                    properties.put("page_content_id", "");
                    GAHelper.sendEvent("AdClick", properties);
                }
            } else {
                // An empty jump URL means no advert was loaded.
                CustomToast.makeText("跳转链接无效", Toast.LENGTH_SHORT);
            }

        } else if (v.getId() == R.id.home_task_title) {
            // A notice without a model or URL is tracked but does nothing.
            if (mTaskADModel == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (TextUtils.isEmpty(mTaskADModel.url)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A missing advert object throws here; the catch prints it and the click does nothing
            // else.
            try {
                // Reports the advert click before opening it.
                KMFSGAdvertisingManager.SyncAdvertisingDataClick(getContext(), mTaskADModel.qingzhou_advertise.id);
                // show_type "3" goes to the ad handler with the whole model; every other type
                // opens a web view with data_id.
                if ("3".equals(mTaskADModel.qingzhou_advertise.show_type)) {
                    new AdUtility().handleAdTurn(getContext(), mTaskADModel);
                } else {
                    ArouterTurn.gotoQzWebViewActivity(getContext(), mTaskADModel.qingzhou_advertise.data_id);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.home_task_close) {
            // Animates the banner away, then records today's date under this notice's id.
            hideTaskAdLayout();
            // setResponse compares this day with today, so the same notice stays hidden until the
            // date changes.
            HomeSettings.getInstance()
                    .setHomeTaskADLastCloseDay(sfInterFace.format(new Date()), mTaskADModel.id);
        } else if (v.getId() == R.id.date_calendar_check || v.getId() == R.id.date_calendar_checkcount) {
            // Guests get the login dialog instead of the sign-in screen.
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.getLoginService().showNoLoginDialog(getContext(), getString(R.string.activity_home_fixnologin));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Passes the highest sign-in count seen, not the current one.
            ArouterTurn.goToSigninHomeActivity(String.valueOf(mSignCount));
        } else if (v.getId() == R.id.activity_date_countdown_unit) {
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The countdown opens the profile screen only for logged-in users.
            ArouterTurn.gotoMyInfoActivity(true);
        }

        // Covers every branch that did not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Slides the title 20dp right over 100 ms while fading it over 200 ms, then hides the whole
     * banner.
     */
    private void hideTaskAdLayout() {
        ObjectAnimator showImage;
        ObjectAnimator hideTitle;
        // 20dp turned into pixels for the current screen density.
        float dis = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getContext()
                .getResources().getDisplayMetrics());
        showImage = ObjectAnimator.ofFloat(mTaskAD, "translationX", 0, dis);
        showImage.setDuration(100);

        // The fade is the longer animation, so the set ends after 200 ms.
        hideTitle = ObjectAnimator.ofFloat(mTaskAD, "alpha", 1f, 0);
        hideTitle.setDuration(200);

        // Both animations run together; the listener watches the whole set.
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(showImage, hideTitle);
        // The close icon goes at the start and the banner only at the end, so the slide and fade
        // stay visible.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Hiding the close icon at once stops a second tap during the animation.
                mTaskADClose.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE lets the banner's space close up after the fade.
                mTaskADLayout.setVisibility(View.GONE);
            }
        });
        set.start();
    }

    /**
     * 分享内容
     */
    private void doShareTop() {
        // The share click is recorded even when sharing is refused.
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_click, "0");
        // Sharing needs the top image URL set by setDiyInfo.
        if (TextUtils.isEmpty(mTopImgUrl)) {
            CustomToast.makeText("分享链接为空不支持分享", 1000);
            return;
        }
        // Opens the share screen with the image and the current broadcast.
        HomeShareActivity.startHomeShareActivity(getContext(), mTopImgUrl, mHomeDayBroadcastModel);
        // The shown count is raised locally right away; text that is not a number counts from 0
        // and becomes 1.
        int shareCount = 0;
        try {
            shareCount = Integer.parseInt(mShareText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The increase happens as soon as the share screen opens, whether or not the user
        // completes the share.
        shareCount++;
        mShareText.setText(String.valueOf(shareCount));

        // The server is told of the share for the selected day as yyyyMMdd.
        SimpleArrayMap<String, Object> param = new SimpleArrayMap<String, Object>();
        param.put("date", TimeUtil.formateMillis(mDateDateViewPager.getSelectDateTime(), "yyyyMMdd"));
        // No listener is passed, so the server reply is not read.
        BaseHttpClient.post(HOME_FRAGMENT_QEQUEST, new Constant().INTERFACE_URL_POST_HOMEDAYBORADCAST_SHARE, param, null);
    }

    /**
     * 正在加载时取消请求并返回true，否则返回false
     */
    @Override
    public boolean onBackPressed() {
        // Cancelling also ends the refresh and hides progress, so the page is usable again.
        if (isLoading) {
            cancleRequest();
            return true;
        } else {
            return false;
        }
    }

    //获取首页底部右侧广告
    private void getBootomRightAdvertising() {
        // Requests the bottom-right advert slot with the application context.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(),
                "kaoyanandroid_index_index_rightbottom",
                new SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>>() {
            @Override
            public void onSuccess(String code, final ArrayList<AdvertEntity> dataList) {
                // Hidden first, so a reply without images leaves the icon hidden.
                ivIconBottomBig.setVisibility(View.GONE);
                // Shown only when the first entity has at least one image item; only the first
                // image is loaded.
                if (dataList != null && dataList.size() > 0 && dataList.get(0).aieList.size() > 0) {
                    // Stored for click analytics, with its data_id used as the jump URL.
                    advertEntity = dataList.get(0);
                    //底部大图标跳转URL
                    mBottomBigJumpUrl = dataList.get(0).data_id;
                    // The icon is shown before the image finishes loading; the placeholder covers
                    // the wait and errors.
                    ivIconBottomBig.setVisibility(View.VISIBLE);
                    ImageManager.loadImageBitmap(Glide.with(getContext()), ivIconBottomBig, dataList.get(0).aieList.get(0).getS(),
                            R.drawable.melrinia_common_default, R.drawable.melrinia_common_default, true);
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                ivIconBottomBig.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Removes the global layout listener from the root view before the base class runs its own
     * teardown.
     */
    @Override
    public void onDestroy() {
        // Removal runs only while an activity is still attached.
        if (!(getActivity() == null) && mOnGlobalLayoutListener != null) {
            mRootContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * Callbacks a host screen can supply for list scrolling, the current date, a loading layout,
     * red point changes and loading more list items.
     */
    public interface OnHomeOperateListener {

        /**
         * Called when the info list scrolls.
         */
        void onInfoListScroll();

        /**
         * 获取当前日期
         */
        public String getNowDate();
        /**
         * Loading layout supplied by the host.
         */
        public LoadingLayout getLoadingLayout();

        /**
         * 红点状态改变
         *
         * @param isRedPoint
         */
        public void onRedPointChange(boolean isRedPoint);

        //请求更多列表信息
        public void onInfoListRequestMore(ICallBack callBack);

    }


}
