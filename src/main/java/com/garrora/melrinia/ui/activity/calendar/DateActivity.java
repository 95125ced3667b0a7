/*
 * Shows one day of a calendar: a date pager, a task list and several content sections, all filled
 * from one JSON response. When the network is up, refreshData fetches the selected day over HTTP.
 * For a logged-in user it caches the body by user and date, then hands it to renderDateInfo; when
 * offline it renders the cached copy instead. The isLoading flag is shared by the request
 * callbacks, pull-to-refresh and cancelRequests, and stops a second index request from starting
 * while one runs. Login, course and refresh events, pager date changes and pull-down all lead to
 * refreshData(true).
 */
package com.garrora.melrinia.ui.activity.calendar;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.melrinia.kyhome.model.DateCache;
import com.garrora.melrinia.bean.DateInfoModel;
import com.garrora.melrinia.bean.DatePubClassreViewModel;
import com.garrora.melrinia.bean.DateTodaytipsModel;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.OnChangeCourseEvent;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.RecommendedModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.DateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.MainActivity;
import com.garrora.melrinia.ui.activity.coach.DetailTaskActivity;
import com.garrora.melrinia.ui.activity.englishword.EnglishWordBookListActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.view.CustomPullToRefreshScrollView;
import com.garrora.melrinia.ui.view.DateDateViewPager;
import com.garrora.melrinia.ui.view.DateDiyTLayout;
import com.garrora.melrinia.ui.view.DatePublicClassReviewLayout;
import com.garrora.melrinia.ui.view.DateRecommendLayout;
import com.garrora.melrinia.ui.view.DateTaskLayout;
import com.garrora.melrinia.ui.view.DateTodayTipTLayout;
import com.garrora.melrinia.ui.view.DateTopTimeLayout;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.db.dao.DateCacheDao;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.DeviceInfo;
import com.garrora.melrinia.utils.NewsJumper;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.UrlRouter;
import com.garrora.melrinia.iInterface.DateRefreshListener;
import com.garrora.melrinia.iInterface.DateTasksListener;
import com.garrora.melrinia.bean.DateMyTasksModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateActivity extends BaseActivity {

	private DateDateViewPager dateViewPager;
	private DateTaskLayout taskLayout;
	private DateTopTimeLayout topTimeLayout;
	private DateTodayTipTLayout todayTipLayout;
	private DatePublicClassReviewLayout publicClassReviewLayout;
	private DateDiyTLayout diyLayout;
	private DateRecommendLayout recommendLayout;

	private CustomPullToRefreshScrollView scrollView;
	/**
	 * Last parsed day response. It is null until the first render; after that, renderDateInfo
	 * always leaves it non-null with a non-null res.
	 */
	private DateInfoResponse dateInfoResponse = null;

	/**
	 * Set only when the user pulls down, so finishRefresh is not called from the request callbacks
	 * until a pull has happened.
	 */
	private PullToRefreshBase refreshBase;
	/**
	 * Set true in the onStart of both the index and task-update requests. It is cleared in their
	 * onFinish, in finishRefresh and in cancelRequests.
	 */
	boolean isLoading = false;
	/**
	 * Dashed year-month-day form, used for cache keys and intent extras; the compact eight-digit
	 * form below goes into the request URL.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	private DeviceInfo networkHelper = new DeviceInfo();
	private AppCommonUtil loginHelper = new AppCommonUtil();
	private UserBasicInfoModel userInfo;
	private KYApplication kyApplication;
	UrlRouter webLauncher = new UrlRouter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so the layout inflates with it.
		setTheme(R.style.BrowserThemeDefault);
		setContentView(R.layout.activity_date);

		// Order matters: initData reads dateViewPager and diyLayout and starts a request, so the
		// views must be found first.
		findViews();
		initData();
		bindListeners();

        getStatusTip().setBackgroundColorRes(android.R.color.transparent);
		setStatPageName("" + "" + "");
		sendView(getString(R.string.activity_main_tabcalendar_string));
	}

	/**
	 * Only events whose type is REFRESH_INDEX reload the day; other types are ignored.
	 */
	public void onEvent(OnDoRefreshCalendarEvent event) {
		if (event != null && event.type == OnDoRefreshCalendarEvent.REFRESH_INDEX) {
			this.refreshData(true);
		}
	};

	public void setStatPageName(String name) {
		sendView(name);
	}

	/**
	 * User info is reloaded before the refresh because the request URL is built from its fields.
	 * Cancelling first clears isLoading so an in-flight request cannot block the new one.
	 */
	public void onEvent(OnLoginChangedEvent event) {
		if (event != null && event.isLoginChanged) {
			userInfo = UserInfoStore.getUserInfo();

			cancelRequests();
			refreshData(true);
		}
	}

	/**
	 * Same as a login change: drop the running request, reload user info, then fetch again.
	 */
	public void onEvent(OnChangeCourseEvent event) {
		if (event != null) {
			cancelRequests();
			userInfo = UserInfoStore.getUserInfo();
			refreshData(true);
		}
	}

	/**
	 * 添加任务
	 */
	public void ibAddTaskOnClick(View v) {
		openAddTask();
	}

	/**
	 * A logged-out user gets the login dialog. Otherwise AddTaskActivity opens with the pager's
	 * selected date, in dashed form, as ADD_DATE.
	 */
	private void openAddTask() {
		if (!AppCommonUtil.isLoggedIn()) {
			loginHelper.checkLoginOrShowDialog(DateActivity.this, getString(R.string.activity_home_examlogin_string_addtask));
		} else {
			Intent intent = new Intent(DateActivity.this, AddTaskActivity.class);
			intent.putExtra("ADD_DATE", dateFormat.format(dateViewPager.getSelectDateTime()));
			DateActivity.this.startActivity(intent);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		kyApplication = KYApplication.getInstance();
		userInfo = UserInfoStore.getUserInfo();

		RemindScheduler dateTimeHelper = new RemindScheduler();
		// The same fetchAndSchedule call runs again after a task update succeeds.
		dateTimeHelper.fetchAndSchedule(this);

		// 选择日期
		diyLayout.updateLikeIcon(dateViewPager.getSelectDateTime());
		// The first load happens here, so opening the screen always requests or reads from cache
		// once.
		refreshData(true);
	}

	public void refreshData(boolean isMoreTaskVisible) {
		// 查询当前网络状态
		if (!networkHelper.isNetworkAvailable(getApplicationContext())) {
			loadCachedData();
			if (refreshBase != null) {
				finishRefresh(refreshBase);
			}
		} else {
			// A request already in flight wins; this call is dropped, not queued.
			if (isLoading) {
				return;
			}

			// The current-date reference is reset to now before each fetch, so renderDateInfo's
			// past/future test compares against the current time.
			dateViewPager.setThisDate(new Date(System.currentTimeMillis()));
			UrlConfig urls = new UrlConfig();
			// taskIndexUrl is a format string filled with userInfo's schids, speid, proid and
			// year, plus the selected date in compact form. userInfo must be non-null here.
			String url = String.format(urls.taskIndexUrl, userInfo.schids, userInfo.speid, userInfo.proid, userInfo.year,
					compactDateFormat.format(dateViewPager.getSelectDate()));

			LogUtil.log(url);
			HttpHelper.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					getStatusTip().show();
					isLoading = true;
					super.onStart();
				}

				@Override
				public void onSuccess(String responseString) {
					super.onSuccess(responseString);
					LogUtil.log(responseString);
					// An empty body is ignored: nothing is rendered and no toast is shown.
					if (!TextUtils.isEmpty(responseString)) {
						InterfaceResponseBase ir = null;
						try {
							// The body is first parsed only as the base response to check errcode
							// and state. A parse failure shows a JSON-error toast and stops.
							ir = gson.fromJson(responseString, InterfaceResponseBase.class);
						} catch (Exception e) {
							ToastUtil.showToastRes(getApplicationContext(), R.string.info_json_error, 1000);
							return;
						}

						// Non-zero errcode shows errmsg. errcode "0" with state "0" is the success
						// path. Any other state also shows errmsg.
						if (!"0".equals(ir.errcode)) {
							ToastUtil.showToast(getApplicationContext(), ir.errmsg, 1000);
						} else if ("0".equals(ir.state)) {
							// Only logged-in users are cached, keyed by uid parsed as an integer
							// and the dashed selected date. Any exception, such as a non-numeric
							// uid, is swallowed and rendering still happens.
							if (AppCommonUtil.isLoggedIn()) {
								// 已登录，缓存数据
								try {
									DateCache cache = new DateCache();
									cache.setUserID(Integer.parseInt(userInfo.uid));
									cache.setSelectDate(dateFormat.format(dateViewPager.getSelectDate()));
									cache.setContent(responseString);
									DateCacheDao.saveDateCache(cache);
								} catch (Exception e) {
								}
							}

							renderDateInfo(responseString);
						} else {
							ToastUtil.showToast(getApplicationContext(), ir.errmsg, 1000);
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.showToastRes(getApplicationContext(), R.string.inf_connect_server_fail, 1000);

					super.onFailure(error, content);
				}

				@Override
				public void onFinish() {
					// Runs after both success and failure, so the status tip, the loading flag and
					// the pull animation are always reset.
					getStatusTip().dismiss();
					isLoading = false;
					if (refreshBase != null) {
						finishRefresh(refreshBase);
					}
					super.onFinish();
				}

			});
		}
	}

	/**
	 * The work is posted to the view's queue, so the refresh-complete call runs on the UI thread
	 * after the current pass. It also clears isLoading.
	 */
	private void finishRefresh(PullToRefreshBase refreshBase) {
		refreshBase.post(new Runnable() {

			@Override
			public void run() {
				scrollView.onRefreshComplete();
				getStatusTip().dismiss();
				isLoading = false;
			}
		});
	}

	/**
	 * Reads the same key that onSuccess writes: integer uid and dashed selected date. A
	 * non-numeric uid or empty content leaves the screen unchanged.
	 */
	private void loadCachedData() {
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
				renderDateInfo(content);
			}
		}
	}

	/**
	 * The pager's date change feeds refreshData. The task layout's callbacks map to showMyTasks,
	 * to updateTaskState with the task's id, sday, current state and row position, and to
	 * openDetailTask.
	 */
	private void findViews() {
		dateViewPager = (DateDateViewPager) findViewById(R.id.date_viewpager);
		dateViewPager.setmDoDateRefreshListener(new DateRefreshListener() {
			@Override
			public void onDateRefresh() {
				refreshData(true);
			}
		});
		taskLayout = (DateTaskLayout) findViewById(R.id.date_task_layout);
		taskLayout.setmHomeTaskListener(new DateTasksListener() {
			@Override
			public void onLoadTasks() {
				showMyTasks();
			}

			@Override
			public void onTaskChecked(DateMyTasksModel task, int position) {
				updateTaskState(task.id, task.sday, task.state, position);
			}

			@Override
			public void onTaskSelected(DateMyTasksModel task) {
				openDetailTask(task.id, task.sday);
			}
		});
		topTimeLayout = (DateTopTimeLayout) findViewById(R.id.date_toptime_layout);
		todayTipLayout = (DateTodayTipTLayout) findViewById(R.id.date_todaytips_layout);
		publicClassReviewLayout = (DatePublicClassReviewLayout) findViewById(R.id.date_public_classreview_layout);
		diyLayout = (DateDiyTLayout) findViewById(R.id.date_diy_layout);
		recommendLayout = (DateRecommendLayout) findViewById(R.id.date_recommend_layout);

		scrollView = (CustomPullToRefreshScrollView) findViewById(R.id.src_data);
		// Only pull-down from the top is enabled, which is why onPullUpToRefresh below is empty.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		OverScrollUtils.setOverScrollMode((ViewGroup) scrollView.getRefreshableView(), 2);
	}

	private void bindListeners() {
		taskLayout.setOnTaskEventListener(new DateTaskLayout.OnTaskEventListener() {

			@Override
			public void onAddTaskClick() {
				openAddTask();
			}

            public void onEmptyClick() {
                openAddTask();
            }
        });
		// The posted runnable runs on a later UI pass. It completes any refresh state, hides the
		// status tip and clears isLoading.
		scrollView.setRefreshing(false);
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.onRefreshComplete();
				getStatusTip().dismiss();
				isLoading = false;
			}
		});

		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// A pull during loading is ignored. Otherwise the pulled view is stored so the
				// request callbacks can end its animation.
				if (!isLoading) {
					refreshBase = refreshView;
					refreshData(true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});

		topTimeLayout.setOnTodayViewClickListener(new DateTopTimeLayout.OnTodayViewClickListener() {

			@Override
			public void onTodayClick(View v) {
				sendEvent(GAHelper.ga_event_category_index, "", "0");
				// Moving the pager to today also triggers its date-refresh listener path, if the
				// pager reports the change.
				dateViewPager.scrollToToday();
			}
		});

		todayTipLayout.setOnTodayTipClickListener(new DateTodayTipTLayout.TipClickListener() {

			@Override
			public void onTipClick(DateTodaytipsModel tipInfo) {
				// A null tip is ignored, so neither navigation nor the event is sent.
				if (tipInfo != null) {
					openTodayTip(tipInfo);
					sendEvent(GAHelper.ga_event_category_index, "", tipInfo.title);
				}
			}
		});

		publicClassReviewLayout.setOnLayoutClickListener(new DatePublicClassReviewLayout.OnReviewClickListener() {

			@Override
			public void onNeededClick() {
				// Opening the word book list requires login; logged-out users get the login dialog
				// instead.
				if (!AppCommonUtil.isLoggedIn()) {
					loginHelper.checkLoginOrShowDialog(DateActivity.this, getString(R.string.activity_home_examlogin_string));
				} else {
					Intent intent = new Intent(DateActivity.this, EnglishWordBookListActivity.class);
					startActivity(intent);
					sendEvent(GAHelper.ga_event_category_index, "", "0");
				}
			}

			@Override
			public void onTrainClick(DatePubClassreViewModel model) {
				if (model != null) {
					if (!AppCommonUtil.isLoggedIn()) {
						// 提示登录
						loginHelper.checkLoginOrShowDialog(DateActivity.this, getString(R.string.activity_home_examlogin_string));
					} else {
						// The guard checks sid, but the navigation uses trainurl.
						if (!TextUtils.isEmpty(model.sid)) {
							new UrlRouter().handleUrl(DateActivity.this, model.trainurl);
							sendEvent(GAHelper.ga_event_category_index, "", "0");
						}
					}
				}
			}

			@Override
			public void onLastTimeClick(DatePubClassreViewModel model) {
				if (!AppCommonUtil.isLoggedIn()) {
					// 提示登录
					loginHelper.checkLoginOrShowDialog(DateActivity.this, getString(R.string.activity_home_examlogin_string));
				} else {
					// Unlike onTrainClick, the login check comes before the null check here.
					if (model != null) {
						new UrlRouter().handleUrl(DateActivity.this, model.url);
						sendEvent(GAHelper.ga_event_category_index, "", "0");
					}
				}
			}
		});

		diyLayout.setOnChangeLikeListener(new DateDiyTLayout.LikeChangeListener() {

			@Override
			public void onLikeChanged() {
				// The like state is toggled for the selected date's millisecond value, the same
				// value used by updateLikeIcon and bindData.
				diyLayout.toggleLike(dateViewPager.getSelectDateTime());
			}
		});

		recommendLayout.setOnRecommendClickListener(new DateRecommendLayout.RecommendClickListener() {

			@Override
			public void onItemClick(RecommendedModel model) {
				// The click is dropped when TimeUtil.isFastClick reports true. onTopClick below
				// has no such guard but requires a non-empty type.
				if (!TimeUtil.isFastClick()) {
					if (model != null) {
						openRecommended(model);

						sendEvent(GAHelper.ga_event_category_index, "", model.title);
					}
				}
			}

            @Override
            public void onTopClick(RecommendedModel model) {
                if(model!=null&&!TextUtils.isEmpty(model.type)){
                    openRecommended(model);
					sendEvent(GAHelper.ga_event_category_index, "", model.title);
                }
            }
        });
	}

	/**
	 * 更新任务状态
	 *
	 */
	public void updateTaskState(String id, final String day, final String type, final int position) {
		// 查询当前网络状态
		networkHelper.checkNetwork(getApplicationContext());

		// Posts id, day and type to taskOperateOverUrl. type is the task's state at the time it
		// was checked, as passed from onTaskChecked.
		RequestParams param = new RequestParams();
		param.put("id", id);
		param.put("day", day);
		param.put("type", type);
		UrlConfig urls = new UrlConfig();
		HttpHelper.post(urls.taskOperateOverUrl, param, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				isLoading = true;
				getStatusTip().show();
				super.onStart();
			}

			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().dismiss();
				super.onFinish();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.log(content);

				if (!TextUtils.isEmpty(content)) {
					InterfaceResponseBase ir = null;
					try {
						ir = gson.fromJson(content, InterfaceResponseBase.class);
					} catch (Exception e) {
						ToastUtil.showToastRes(getApplicationContext(), R.string.info_json_error, 1000);
						return;
					}

					if (!"0".equals(ir.errcode)) {
						ToastUtil.showToast(getApplicationContext(), ir.errmsg, 1000);
					} else {
						// 发送广播
						Intent viewIntent = new Intent();
						viewIntent.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");
						sendBroadcast(viewIntent);
						RemindScheduler dateTimeHelper = new RemindScheduler();
						dateTimeHelper.fetchAndSchedule(DateActivity.this);

						isLoading = false;
						taskLayout.animateTaskAt(position, type);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.showToastRes(getApplicationContext(), R.string.inf_connect_server_fail, 1000);

				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 相关子widget方法
	 */
	public void showMyTasks() {
		// Precondition: renderDateInfo has run, so dateInfoResponse and res exist. The list is
		// regrouped from the current response, not fetched again.
		dateInfoResponse.res.MyTasksGroupOrder();
		taskLayout.setTasks(dateInfoResponse.res.myTasksOrderby);
	}

	/**
	 * Ends any pull animation and calls HttpHelper.cancel(this). It clears isLoading so the next
	 * refreshData is not blocked.
	 */
	public void cancelRequests() {
		if (refreshBase != null) {
			finishRefresh(refreshBase);
		}

		HttpHelper.cancel(this);
		getStatusTip().dismiss();
		isLoading = false;
	}

	public void openDetailTask(String taskId, String taskDay) {
		Intent intent = new Intent(this, DetailTaskActivity.class);
		intent.putExtra(DetailTaskActivity.EXTRA_TASK_ID, taskId);
		intent.putExtra(DetailTaskActivity.EXTRA_TASK_DAY, taskDay);
		// The detail screen gets both the task's own day and the pager's selected day in dashed
		// form.
		intent.putExtra(DetailTaskActivity.EXTRA_SELECT_DAY, dateFormat.format(dateViewPager.getSelectDate()));
		DateActivity.this.startActivity(intent);
	}

	private void renderDateInfo(String responseString) {
		// Bad JSON or a null result becomes an empty DateInfoResponse with an empty DateInfoModel.
		// The top time and task layouts are always updated, even from an empty model.
		try {
			dateInfoResponse = gson.fromJson(responseString, DateInfoResponse.class);
		} catch (Exception e) {
			dateInfoResponse = null;
		}

		if (dateInfoResponse == null) {
			dateInfoResponse = new DateInfoResponse();
		}

		if (dateInfoResponse.res == null) {
			dateInfoResponse.res = new DateInfoModel();
		}

		topTimeLayout.setData(dateInfoResponse.res.broadcast);
		dateInfoResponse.res.MyTasksGroupOrder();
		taskLayout.setTasks(dateInfoResponse.res.myTasksOrderby);

		// A positive difference means the selected day is after the reference; for example, one
		// day ahead gives a difference of about 86,400,000 ms. The four lower sections are then
		// hidden.
		if ((dateViewPager.getSelectDateTime() - dateViewPager.getThisDate().getTime()) > 0) {
			// 所选日期大于当前日期，隐藏以下布局
			setLayoutsVisibility(View.GONE);
		} else {
			setLayoutsVisibility(View.VISIBLE);

			// 配置DateTrainLayout
			if (dateFormat.format(dateViewPager.getSelectDate()).equals(dateFormat.format(dateViewPager.getThisDate()))) {
				publicClassReviewLayout.setNeededVisible(true);
			} else {
				publicClassReviewLayout.setNeededVisible(false);
			}

			// 1. 配置RecommendLayout
			if (dateInfoResponse.res.recommended.size() == 0) {
				// 隐藏整个模块
				recommendLayout.setVisibility(View.GONE);
			} else {
				recommendLayout.setVisibility(View.VISIBLE);
				dateInfoResponse.res.RecommendedGroup();
				recommendLayout.setData(dateInfoResponse.res.recommendedTop, dateInfoResponse.res.recommendedList);
			}

			// 2. 配置TodayTipLayout
			if (dateInfoResponse.res.todaytips.size() == 0) {
				// 隐藏整个模块
				todayTipLayout.setVisibility(View.GONE);
			} else {
				todayTipLayout.setVisibility(View.VISIBLE);
				dateInfoResponse.res.TodaytipsGroup();
				todayTipLayout.setData(dateInfoResponse.res.todaytips_new);
			}

			// 3. 配置DateTrainLayout
			if (dateInfoResponse.res.pubclassreview.size() == 0) {
				// 隐藏整个模块
				publicClassReviewLayout.setVisibility(View.GONE);
			} else {
				publicClassReviewLayout.setVisibility(View.VISIBLE);
				dateInfoResponse.res.PubclassreviewGroup();
				publicClassReviewLayout.setData(dateInfoResponse.res.pubclassreview);
			}

			// 4. 配置DiyLayout
			if (TextUtils.isEmpty(dateInfoResponse.res.diy.pic)) {
				// 隐藏整个模块
				diyLayout.setVisibility(View.GONE);
			} else {
				diyLayout.setVisibility(View.VISIBLE);
				diyLayout.bindData(dateInfoResponse.res.diy, dateViewPager.getSelectDateTime());
			}
		}

	}


	/**
	 * Covers only the four lower sections; the top time and task layouts are never hidden by this.
	 */
	private void setLayoutsVisibility(int visibility) {
		recommendLayout.setVisibility(visibility);
		todayTipLayout.setVisibility(visibility);
		publicClassReviewLayout.setVisibility(visibility);
		diyLayout.setVisibility(visibility);
	}

	/**
	 * 处理Tip点击逻辑
	 */
	public void openTodayTip(DateTodaytipsModel tipInfo) {
		// 打开文章或话题详情
		if ("1".equals(tipInfo.type)) {
			// 打开话题详情，到话题详情页
			ThreadModel thread = new ThreadModel();
			// Type "1" opens the thread detail with id and title. Type "2" opens the news item
			// with only its id set. Any other type does nothing.
			thread.id = tipInfo.id;
			thread.title = tipInfo.title;
			Intent intent = new Intent();
			intent.setClass(this, ThreadDetailActivity.class);
			intent.putExtra("THREAD_INFO", thread);
			startActivity(intent);
		} else if ("2".equals(tipInfo.type)) {
			// 打开单个文章
			NewsInfo newsInfo = new NewsInfo();
			newsInfo.id = tipInfo.id;
			NewsJumper cs = new NewsJumper();
			cs.openNewsInfo(DateActivity.this, newsInfo);

		}
	}

	private void openRecommended(RecommendedModel model) {
		// Recommended items open through the shared UrlRouter using newurl. Review items create a
		// new UrlRouter per click.
		webLauncher.handleUrl(DateActivity.this, model.newurl);
	}

	@Override
	public void onBackPressed() {
		// While the status tip is showing, back cancels the request instead of leaving. Otherwise
		// it defers to a MainActivity parent when there is one, or uses the default behaviour.
		if (getStatusTip().isShowing()) {
			cancelRequests();
		} else {
			if (getParent() instanceof MainActivity) {
                ((MainActivity)getParent()).onBackPressed();
			}else{
                super.onBackPressed();

            }
		}
	}
}
