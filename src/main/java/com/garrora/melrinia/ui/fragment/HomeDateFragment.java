/*
 * Runs the calendar home tab. A date pager picks the day, and refreshData fetches that day's
 * tasks, broadcast text, recommendations and custom card. It uses a GET when online and a per-user
 * local cache when offline, and showData then parses the JSON and fills each sub-view. The
 * isRequesting flag and the stored pull view are shared by the pull listener, both HTTP callbacks,
 * stopRefresh and resetLoadingState, which together keep one request at a time and close the pull
 * indicator. EventBus events trigger refreshes and login resets, and the bind-phone guide holds
 * back the promotional popup until it is dismissed.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.AnalyticsUtils;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.UrlConfig;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.listener.DateRefreshListener;
import com.garrora.melrinia.iInterface.DateTasksListener;
import com.garrora.melrinia.bean.BindPhoneOpenEvent;
import com.melrinia.kyhome.model.DateCache;
import com.garrora.melrinia.bean.DateInfoModel;
import com.garrora.melrinia.bean.DateMyTasksModel;
import com.garrora.melrinia.bean.DateRecommendInfoModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.DateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.db.dao.DateCacheDao;
import com.garrora.melrinia.ui.activity.calendar.AddTaskActivity;
import com.garrora.melrinia.ui.activity.calendar.RemindScheduler;
import com.garrora.melrinia.ui.activity.calendar.DetailTaskActivity;
import com.garrora.melrinia.ui.activity.ucenter.BindAndChangePhoneActivity;
import com.garrora.melrinia.ui.activity.ucenter.CheckVersion;
import com.garrora.melrinia.ui.view.CustomPullToRefreshScrollView;
import com.garrora.melrinia.ui.view.DateDateViewPager;
import com.garrora.melrinia.ui.view.DateDiyTLayout;
import com.garrora.melrinia.ui.view.DateRecommendLayout;
import com.garrora.melrinia.ui.view.DateTaskLayout;
import com.garrora.melrinia.ui.view.DateTopTimeLayout;
import com.garrora.melrinia.ui.view.GuideImageDialog;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.ui.view.WeMediaDialog;
import com.garrora.melrinia.utils.AdCacheManager;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.util.NetworkChecker;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.UrlRouter;
import com.garrora.melrinia.utils.VersionChecker;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomeDateFragment extends NewBaseFragment {
    private DateDateViewPager dateViewPager;
    private DateTaskLayout taskLayout;
    private DateTopTimeLayout dateTopTimeLayout;
    private DateDiyTLayout dateDiyLayout;
    private DateRecommendLayout recommendLayout;
    /**
     * Last parsed response. After showData it is never null and its res is never null, while a
     * parse failure keeps the previous response. refreshTaskOrder and the guide's dismiss listener
     * read it later.
     */
    private DateInfoResponse infoResponse = null;
    private CustomPullToRefreshScrollView pullScrollView;
    /**
     * True while a task-index GET or a finish-task POST is in flight. The pull listener and
     * refreshData start nothing while it is set, and onFinish, stopRefresh and resetLoadingState
     * clear it.
     */
    boolean isRequesting = false;
    /**
     * Dashed day format used for intent extras, the add-task date and the cache key; the compact
     * eight-digit form below is used only inside the task-index URL.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Held in a field so the popup's own click listener can dismiss it.
     */
    private WeMediaDialog extendPopup;

    private KYApplication application;
    private UserBasicInfoModel userInfo;
    private NetworkChecker networkUtil = new NetworkChecker();
    private AppCommonUtil loginUtil = new AppCommonUtil();
    /**
     * Kept so the BindPhoneOpenEvent handler and showExtendPopup can check whether the guide is on
     * screen.
     */
    private GuideImageDialog guideDialog;
    /**
     * User preferences holding the last promotional popup time and the per-version bind-phone
     * guide flag.
     */
    private AdCacheManager appSettings;

    private View rootView2;
    /**
     * Pull view captured on the first pull-down. It stays null until then, so refreshes started by
     * the date pager or by events skip stopRefresh.
     */
    private com.handmark.pulltorefresh.library.PullToRefreshBase refreshView;

    /**
     * Closes the bind-phone guide when the bind-phone screen reports opening, so the guide does
     * not remain behind it.
     */
    public void onEvent(BindPhoneOpenEvent event) {
        if (guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A transparent background lets the sub-views show through while progress is displayed.
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);

        GAHelper.sendView("" + AnalyticsUtils.keyTab + "");

        pageName = getString(R.string.activity_main_tabcalendar_string);

        // Exceptions from registration, such as registering the same subscriber twice, are
        // swallowed so the tab still opens.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
        // Enters the refreshing state without scrolling, which in this pull-to-refresh library
        // calls the listener set in initListeners, so the first load runs through
        // onPullDownToRefresh. pullScrollView must already be bound here.
        pullScrollView.setRefreshing(false);
    }

    @Override
    protected View createContentView() {
        rootView2 = LayoutInflater.from(getContext()).inflate(R.layout.activity_date, null);
        return rootView2;
    }

    @Override
    protected void initViews() {

        dateViewPager = (DateDateViewPager) findView(R.id.date_viewpager);
        taskLayout = (DateTaskLayout) findView(R.id.date_task_layout);
        dateTopTimeLayout = (DateTopTimeLayout) findView(R.id.date_toptime_layout);
        dateDiyLayout = (DateDiyTLayout) findView(R.id.date_diy_layout);
        recommendLayout = (DateRecommendLayout) findView(R.id.date_recommend_layout);
        pullScrollView = (CustomPullToRefreshScrollView) findView(R.id.src_data);
        // Only pull-down refresh is enabled, which is why the pull-up callback below is empty.
        pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        OverScrollUtils.setOverScrollMode((ViewGroup) pullScrollView.getRefreshableView(), 2);
    }


    @Override
    protected void initData() {
        application = KYApplication.getInstance();
        userInfo = UserInfoStore.getUserInfo();
        appSettings = KYApplication.getInstance().getUserPreferences();

        // The guide is shown synchronously before any data arrives, so the first promotional popup
        // from showData is held back until the guide closes.
        showGuideDialog();
        // Reminder alarms are rebuilt on every start; the same call follows a login change and
        // each task the server accepts as finished.
        new RemindScheduler().fetchAndSchedule(getContext());

        // Needs initViews to have bound dateDiyLayout and dateViewPager. The like state is keyed
        // by the selected day's time value, matching toggleLike below.
        dateDiyLayout.updateLikeIcon(dateViewPager.getSelectDateTime());
    }

    @Override
    protected void initListeners() {

        // Both the empty-state image and the add button lead to the same add-task flow; only the
        // analytics label differs.
        taskLayout.setOnTaskEventListener(new DateTaskLayout.OnTaskEventListener() {

            public void onNoTaskClick() {
                if (isAdded()) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_index, "",
                            "img");
                    HomeDateFragment.this.onAddTaskClick();
                }
            }

            @Override
            public void onAddTaskClick() {
                if(isAdded()) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_index, "",
                            "incr");
                    HomeDateFragment.this.onAddTaskClick();
                }
            }
        });
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull during any request is ignored. Otherwise the pulled view is kept so
                // stopRefresh can later post the completion to it.
                if (!isRequesting) {
                    HomeDateFragment.this.refreshView = refreshView;
                    refreshData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {}
        });
        dateTopTimeLayout
                .setOnTodayViewClickListener(new DateTopTimeLayout.OnTodayViewClickListener() {

                    @Override
                    public void onTodayClick(View view) {
                        GAHelper.sendEvent(GAHelper.ga_event_category_index,
                                "", "0");
                        dateViewPager.scrollToToday();
                    }
                });
        dateDiyLayout.setOnChangeLikeListener(new DateDiyTLayout.LikeChangeListener() {

            @Override
            public void onLikeChanged() {
                // Toggling uses the same selected-day key as the initial draw, so the icon and the
                // stored like state stay for the same day.
                dateDiyLayout.toggleLike(dateViewPager.getSelectDateTime());
            }
        });
        recommendLayout.setOnRecommendClickListener(new DateRecommendLayout.RecommendClickListener() {

            @Override
            public void onRecommendClick(DateRecommendInfoModel recommendInfo) {
                // Rapid repeat taps, a null item and a detached fragment are all dropped before
                // the URL is routed or logged.
                if (TimeUtil.isFastClick() || recommendInfo == null || !isAdded()) {
                    return;
                }
                openRecommend(recommendInfo);
                GAHelper.sendEvent(GAHelper.ga_event_category_index,
                        "", recommendInfo.title);
            }
        });

        taskLayout.setmHomeTaskListener(new DateTasksListener() {

            @Override
            public void onLoadTasks() {
                // Re-sorts the response already held instead of fetching again.
                if (isAdded()) {
                    refreshTaskOrder();
                }
            }

            @Override
            public void onTaskChecked(DateMyTasksModel taskOrderby, int index) {
                if (taskOrderby != null && isAdded()) {
                    // System tasks are toggled on the device only: their state is saved locally
                    // and the row animates at once. User tasks go through finishTask, which
                    // animates only after the server accepts the change.
                    if (taskOrderby.isSystemTask()) {
                        if (taskOrderby.isStateFinish()) {
                            GAHelper.sendEvent(GAHelper.ga_event_category_index,
                                    "", "pubdone");
                        }
                        taskOrderby.saveSysTaskStateToLocal();
                        taskLayout.animateTaskAt(index, taskOrderby.state);
                    } else {
                        if (taskOrderby.isStateFinish()) {
                            GAHelper.sendEvent(GAHelper.ga_event_category_index,
                                    "", "done");
                        }
                        finishTask(taskOrderby, index);
                    }
                }
            }

            @Override
            public void onTaskSelected(DateMyTasksModel myTasksOrderby) {
                if (isAdded()) {
                    HomeDateFragment.this.onTaskClick(myTasksOrderby);
                }
            }
        });

        dateViewPager.setmDoDateRefreshListener(new DateRefreshListener() {

            @Override
            public void onDateRefresh() {
                // Changing the selected day in the pager reloads that day's data.
                if (isAdded()) {
                    refreshData();
                }
            }
        });
    }

    public void onEvent(OnDoRefreshCalendarEvent event) {
        // Only the REFRESH_INDEX type reloads; other calendar refresh types are ignored here.
        if (isAdded() && event != null
                && event.type == OnDoRefreshCalendarEvent.REFRESH_INDEX) {
            refreshData();
        }
    }

    public void onEvent(OnLoginChangedEvent event) {
        if (isAdded() && event != null && event.isLoginChanged) {
            // The stored user is reread first because refreshData builds both the URL and the
            // cache key from it.
            userInfo = UserInfoStore.getUserInfo();

            // Cancels any request made under the old account and clears isRequesting, so the
            // refresh below is not skipped.
            resetLoadingState();

            refreshData();
            new RemindScheduler().fetchAndSchedule(getContext());
        }
    }

    /**
     * Logged-in users get the add-task screen with the selected day in dashed form under ADD_DATE;
     * anyone else gets a login prompt with the add-task message.
     */
    private void onAddTaskClick() {
        if (AppCommonUtil.isLoggedIn()) {
            Intent intent = new Intent(getContext(), AddTaskActivity.class);
            intent.putExtra("ADD_DATE",
                    dateFormat.format(dateViewPager.getSelectDateTime()));
            startActivity(intent);
        } else {
            loginUtil
                    .checkLoginOrShowDialog(
                            getContext(),
                            getString(R.string.activity_home_examlogin_string_addtask));
        }
    }

    /**
     * Offline, shows the cached copy for the current user and day and closes any pull indicator.
     * Online and idle, sends a GET for the selected day. Calls while a request is in flight do
     * nothing, and so do calls after the fragment is detached.
     */
    public void refreshData() {
        if(isAdded()) {
            if (!networkUtil.isNetworkAvailable(getContext())) {
                loadCachedData();
                if (refreshView != null) {
                    stopRefresh(refreshView);
                }
            } else {
                if (!isRequesting) {
                    // Resetting this date to now before each request keeps showData's future-day
                    // check measured against the current moment.
                    dateViewPager.setThisDate(new Date(System.currentTimeMillis()));
                    UrlConfig urls = new UrlConfig();
                    // The URL template is filled with schids, speid, proid and year from the
                    // stored user, followed by the compact selected date.
                    String date = String.format(urls.taskIndexUrl, userInfo.schids,userInfo.speid,
                            userInfo.proid,userInfo.year, compactDateFormat.format(dateViewPager.getSelectDate()) );
                    LogUtil.debug(date);

                    // Requests are tagged with this fragment's toString so resetLoadingState can
                    // cancel them as a group.
                    HttpManager.getRequest(toString(), date, new RequestCallback() {

                        @Override
                        public void onSuccess(int statusCode, Object responseBody) {
                            handleSuccess(statusCode, (DateInfoResponse) responseBody);

                        }

                        @Override
                        public void onStart() {
                            // isRequesting is set only while attached, but onFinish clears it
                            // without that check, so a detached fragment is not left blocked.
                            if(isAdded()) {
                                getLoadingLayout().showProgress();
                                isRequesting = true;
                            }
                        }


                        @Override
                        public void onFinish() {
                            isRequesting = false;
                            if(isAdded()) {
                                if (refreshView != null) {
                                    stopRefresh(refreshView);
                                }
                            }
                        }

                        public void handleSuccess(int statusCode, DateInfoResponse responseBody) {
                            if (isAdded()) {
                                if (responseBody != null) {
                                    // Every non-null response goes through the version check
                                    // before its error code is examined.
                                    VersionChecker.checkUpdate(responseBody,
                                            getActivity());
                                    // Both errcode and then state must read "0". Either failure
                                    // shows errmsg for 1000 ms and leaves the views unchanged.
                                    if (!"0".equals(responseBody.errcode)) {
                                        ToastUtil.show(
                                                responseBody.errmsg, 1000);
                                    } else {
                                        if ("0".equals(responseBody.state)) {
                                            // The response is re-serialized so one string feeds
                                            // both the cache and showData, which parses it back;
                                            // online and offline display therefore share one path.
                                            String data = gson.toJson(responseBody);
                                            if (AppCommonUtil.isLoggedIn()) {
                                                // Only logged-in users are cached, keyed by numeric
                                                // uid and dashed day. A non-numeric uid or a storage
                                                // error skips the cache, but the data is still
                                                // shown.
                                                try {
                                                    DateCache cache = new DateCache();
                                                    cache.setUserID(Integer.parseInt(userInfo.uid));
                                                    cache.setSelectDate(dateFormat.format(dateViewPager.getSelectDate()) );
                                                    cache.setContent(data);
                                                    DateCacheDao.saveDateCache(cache);
                                                } catch (Exception e) {

                                                }
                                            }
                                            showData(data);
                                        } else {
                                            ToastUtil.show(responseBody.errmsg, 1000);
                                        }

                                    }
                                }

                            }

                        }
                    });
                }
            }
        }

    }


    private void stopRefresh(
            final PullToRefreshBase refreshView) {
        // Posting defers the reset to the pull view's UI queue, after work already queued. The
        // pull indicator, progress overlay and flag are then all reset in one step.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                pullScrollView.onRefreshComplete();
                getLoadingLayout().hideProgress();
                isRequesting = false;
            }
        });

    }

    /**
     * Shows nothing for logged-out users, a non-numeric uid or an empty cache entry; the views
     * then keep what they last showed.
     */
    private void loadCachedData() {
        if (isAdded()) {
            if (AppCommonUtil.isLoggedIn()) {
                DateCache dateCache = new DateCache();
                try {
                    dateCache.setUserID(Integer.parseInt(userInfo.uid));
                } catch (NumberFormatException e) {
                    return;
                }
                dateCache.setSelectDate(dateFormat.format(dateViewPager.getSelectDate()));
                String cacheData = DateCacheDao.findDateCacheContent(dateCache);
                if (!android.text.TextUtils.isEmpty(cacheData)) {
                    showData(cacheData);
                }
            }
        }
    }

    /**
     * Posts the task id, its sday and its new state. On errcode "0" it broadcasts the widget
     * update action, rebuilds reminders and animates the row. On any other code it shows errmsg
     * and leaves the row unanimated.
     */
    public void finishTask(final DateMyTasksModel taskOrderby, final int index) {
        if (isAdded()) {
            SimpleArrayMap<String, Object> params = new SimpleArrayMap<String,Object>();
            params.put("id", taskOrderby.id);
            params.put("day", taskOrderby.sday);
            params.put("type", taskOrderby.state);
            UrlConfig urls = new UrlConfig();
            String date = urls.taskOperateOverUrl;


            HttpManager.postWithParams(toString(), date, params, new RequestCallback() {

                @Override
                public void onSuccess(int statusCode, Object responseBody) {
                    handleResponse(statusCode, (InterfaceResponseBase) responseBody);
                }

                @Override
                public void onStart() {
                    if(isAdded()) {
                        // Setting the flag here also blocks pull-to-refresh while the finish
                        // request runs.
                        isRequesting = true;
                        getLoadingLayout().showProgress();
                        super.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    isRequesting = false;
                    if(isAdded()) {
                        getLoadingLayout().hideProgress();
                        super.onFinish();
                    }
                }

                public void handleResponse(int statusCode, InterfaceResponseBase responseBody) {
                    if(isAdded()) {
                        if (responseBody != null) {
                            if (!"0".equals(responseBody.errcode)) {
                                ToastUtil.show(responseBody.errmsg, 1000);
                            } else {
                                Intent taskUpdate = new Intent();
                                taskUpdate.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
                                getContext().sendBroadcast(taskUpdate);
                                new RemindScheduler().fetchAndSchedule(getContext());
                                isRequesting = false;

                                taskLayout.animateTaskAt(index, taskOrderby.state);
                            }

                        }
                    }

                }
            });
        }
    }

    /**
     * Re-sorts the tasks of the last shown response and hands them back to the list, so showData
     * must have run at least once.
     */
    public void refreshTaskOrder() {
        infoResponse.res.MyTasksGroupOrder();
        taskLayout.setTasks(infoResponse.res.myTasksOrderby);
    }

    /**
     * Stops the pull indicator if one was captured, cancels every request tagged with this
     * fragment, hides progress and clears the flag.
     */
    public void resetLoadingState() {
        if (refreshView != null) {
            stopRefresh(refreshView);
        }
        HttpManager.cancelRequests(getContext(), toString());
        getLoadingLayout().hideProgress();
        isRequesting = false;
    }

    UrlRouter urlRouter = new UrlRouter();


    /**
     * Logged-out users get a login prompt. System tasks open their url through the router when it
     * is non-empty; user tasks open the detail screen with id, sday and the selected day in dashed
     * form.
     */
    public void onTaskClick(DateMyTasksModel myTasksOrderby) {
        if (isAdded() && myTasksOrderby != null) {
            if (AppCommonUtil.isLoggedIn()) {
                if (myTasksOrderby.isSystemTask()) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_index,
                            "", "pubmore");
                    if(!android.text.TextUtils.isEmpty(myTasksOrderby.url)) {
                        urlRouter.handleUrl(getContext(), myTasksOrderby.url);
                    }
                } else {
                    Intent intent = new Intent(getContext(), DetailTaskActivity.class);
                    intent.putExtra(DetailTaskActivity.EXTRA_TASK_ID, myTasksOrderby.id);
                    intent.putExtra(DetailTaskActivity.EXTRA_TASK_SDAY, myTasksOrderby.sday);
                    intent.putExtra(DetailTaskActivity.EXTRA_SELECT_DAY, dateFormat.format(dateViewPager.getSelectDate()));
                    startActivity(intent);
                }
            } else {
                loginUtil.checkLoginOrShowDialog(getContext(),
                        getString(R.string.activity_home_examlogin_string_scantask));
            }
        }
    }

    /**
     * Parses the JSON into infoResponse, falling back to empty objects so the sub-views always get
     * a non-null res. The popup, broadcast text and task list update for any day. Recommendations
     * and the custom card depend on the date check and on their own content.
     */
    private void showData(String data) {
        if(isAdded()) {
            try {
                infoResponse = gson.fromJson(data, DateInfoResponse.class);
            } catch (Exception e) {

            }
            if (infoResponse == null) {
                infoResponse = new DateInfoResponse();
            }

            if (infoResponse.res == null) {
                infoResponse.res = new DateInfoModel();
            }

            // Each shown response with an extend block tries the popup; the ten-hour gate inside
            // showExtendPopup keeps repeats apart.
            if (infoResponse.res.extend != null) {
                showExtendPopup(infoResponse.res.extend);
            }


            dateTopTimeLayout.setData(infoResponse.res.broadcast);
            infoResponse.res.MyTasksGroupOrder();
            taskLayout.setTasks(infoResponse.res.myTasksOrderby);

            // For example, selecting tomorrow gives a positive difference and hides both sections,
            // while today or an earlier day gives zero or less and shows them.
            if (dateViewPager.getSelectDateTime() - dateViewPager.getThisDate().getTime() > 0) {
                setContentVisibility(View.GONE);

            } else {
                setContentVisibility(View.VISIBLE);
                // A null or empty list hides the recommendations instead of binding an empty list.
                if (infoResponse.res.mylist == null
                        || infoResponse.res.mylist.size() == 0) {
                    recommendLayout.setVisibility(View.GONE);
                } else {
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendLayout.bindList(infoResponse.res.mylist);
                }

                if (TextUtils.isEmpty(infoResponse.res.diy.pic)) {
                    dateDiyLayout.setVisibility(View.GONE);
                } else {
                    dateDiyLayout.setVisibility(View.VISIBLE);
                    dateDiyLayout.bindData(infoResponse.res.diy, dateViewPager.getSelectDateTime());
                }
            }
        }
    }

    /**
     * Skipped while the bind-phone guide is open; the guide's dismiss listener calls this again,
     * so the popup then appears if the interval allows.
     */
    private void showExtendPopup(final NewsExtendModel extendInfo) {
        if ((guideDialog == null || !guideDialog.isShowing()) && isAdded()) {
            // The same now is used for the interval test and as the new stored time, so the next
            // popup needs 36,000,000 ms (10 × 60 × 60 × 1000) from this instant.
            long now = System.currentTimeMillis();
            // show the popup at most once every ten hours
            if ((now - appSettings.getLastExtendPopupTime()) > (10 * 60L * 60L * 1000)) {
                extendPopup = new WeMediaDialog(getActivity(),
                        extendInfo.img, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Any click closes the popup first; the image then routes to the promotion
                        // URL, and the cancel button only logs.
                        if(isAdded()) {
                            extendPopup.dismiss();
                            switch (v.getId()) {

                                case R.id.view_wemedia_image:
                                    GAHelper
                                            .sendEvent("",
                                                    "pop_more",
                                                    extendInfo.title);
                                    urlRouter.handleUrl(getActivity(), extendInfo.url);
                                    break;
                                case R.id.view_wemedia_cacel:
                                    GAHelper
                                            .sendEvent("",
                                                    "pop_close",
                                                    extendInfo.title);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                extendPopup.show();
                // Stamped only when the popup is shown.
                appSettings.setLastExtendPopupTime(now);
            }

        }
    }

    /**
     * Shown only to logged-in users whose stored phone is "0" while the guide flag for the current
     * app version is on. The flag is cleared right after showing, so the guide does not return for
     * this version.
     */
    private void showGuideDialog() {
        if (isAdded() && AppCommonUtil.isLoggedIn()
                && TextUtils.equals("0", UserInfoStore.getUserInfo().phone) && appSettings
                .isBindPhoneGuideEnabled(CheckVersion.getVersionCode(getActivity()))) {
            guideDialog = new GuideImageDialog(getActivity());
            guideDialog.setOnImageClickListener(new GuideImageDialog.OnImageClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            BindAndChangePhoneActivity.class);
                    startActivity(intent);
                }
            });
            guideDialog.show();
            // Because showExtendPopup skips while the guide is open, this listener replays the
            // popup from the last response once the guide closes.
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (infoResponse != null && infoResponse.res != null && infoResponse.res.extend != null) {
                        showExtendPopup(infoResponse.res.extend);
                    }
                }
            });
            appSettings.setBindPhoneGuideEnabled(false, CheckVersion.getVersionCode(getActivity()));
        }
    }

    /**
     * Hides or shows the recommendations and the custom card together; for today and earlier days
     * showData then sets each one on its own.
     */
    private void setContentVisibility(int v) {
        recommendLayout.setVisibility(v);
        dateDiyLayout.setVisibility(v);
    }

    private void openRecommend(DateRecommendInfoModel recommendInfo) {
        if (isAdded()) {
            urlRouter.handleUrl(getActivity(), recommendInfo.url);
        }
    }

}
