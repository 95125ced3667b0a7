/*
 * Hosts the app's five bottom tabs in a TabHost inside an ActivityGroup. It also routes launch
 * intents (push payloads, clock and widget extras, chat, course, ad and scheme links) to the
 * matching screens. onCreate sets up push tags, the tabs, EventBus registration, background
 * HandlePushService jobs and a DRMServer whose port goes to XAppContext; onDestroy stops the
 * server and unregisters. EventBus handlers write unreadCount and homeNoticeModel on the
 * application object, and updateBadges reads them to draw the tab badge counts. Login state gates
 * the study tab, a throttled user-info refresh that posts OnLoginChangedEvent back into this
 * activity, and a chain that uploads stored word-study logs one request at a time.
 */
package com.garrora.melrinia.ui.activity;

import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.melrinia.kybaseapp.ArouterTurn;
import android.annotation.TargetApi;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.event.PushHandleEvent;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.EnglishClockManager;
import com.tortavex.xue.presenter.XAppContext;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BindPhoneOpenEvent;
import com.garrora.melrinia.bean.EnglishWordStudyLogBean;
import com.garrora.melrinia.bean.GAEventModel;
import com.garrora.melrinia.bean.HuanXinDataModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.OnAutoRefreshUserInfoEvent;
import com.melrinia.kybaseapp.model.event.OnHaveHomeNoticeEvent;
import com.garrora.melrinia.bean.OnHuanXinLoginOkEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnNewHuanXinMessageEvent;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.db.dao.EnglishWordDao;
import com.garrora.melrinia.service.HandlePushService;
import com.garrora.melrinia.ui.activity.calendar.DateActivity;
import com.garrora.melrinia.ui.activity.coach.DetailTaskActivity;
import com.garrora.melrinia.ui.activity.englishword.EnglishWord;
import com.garrora.melrinia.ui.activity.englishword.EnglishWordBookListActivity;
import com.garrora.melrinia.ui.activity.forum.ForumActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.activity.news.InquiryActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.activity.school.DownLoadDetailActivity;
import com.garrora.melrinia.ui.activity.school.LearnActivity;
import com.garrora.melrinia.ui.activity.school.LearnNoLoginTipActivity;
import com.garrora.melrinia.ui.activity.ucenter.SuggestionReplayActicity;
import com.garrora.melrinia.ui.activity.ucenter.SystemNoticeActicity;
import com.garrora.melrinia.ui.activity.ucenter.UserCenterActivity;
import com.garrora.melrinia.ui.activity.ucenter.VersionChecker;
import com.garrora.melrinia.ui.view.CustomRadioGroup;
import com.garrora.melrinia.ui.view.GuideImageDialog;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.BrightnessUtils;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.DeviceInfo;
import com.garrora.melrinia.utils.AdCacheManager;
import com.garrora.melrinia.utils.AdClickReporter;
import com.garrora.melrinia.utils.HuanXinManager;
import com.garrora.melrinia.utils.PushReporter;
import com.garrora.melrinia.utils.UrlRouter;
import com.garrora.melrinia.utils.AccountPreferences;
import com.umeng.analytics.b_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MainActivity extends ActivityGroup implements
		View.OnClickListener, CustomRadioGroup.OnCheckedIdChangeListener {

	private RadioButton calendarButton;
	private RadioButton infoButton;
	private RadioButton forumButton;
	private RadioButton mysefButton;
	private RadioButton studyButton;
	private CustomRadioGroup radioGroup;
	
	private PushReporter pushReporter = new PushReporter();  //推送reporter
	private BrightnessUtils brightnessHelper = new BrightnessUtils();  //亮度helper
	/**
	 * True while the user-info request from refreshLoginInfo is in flight. It is cleared in
	 * onFinish, so a new request can start only after the previous one ends, whether it succeeded
	 * or failed.
	 */
	private boolean loginRequesting = false;
	private AdClickReporter extendOpener = new AdClickReporter();

	private TabHost tabHost;
	private TextView studyNewImage;
	private TextView selfNewImage;
	
	//五个tab上的意图
	private Intent calendarIntent;
	private Intent infoIntent;
	private Intent forumIntent;
	private Intent userCenterIntent;
	private Intent studyIntent;
	
	/**
	 * Set by handleIntent and read by openPushTarget, so it must be assigned before that call.
	 */
	private PushDataModel pushData; //推送用数据
	private KYApplication app;
	
	private GuideImageDialog guideDialog;
	/**
	 * Assigned only in showGuideDialog; it holds the per-version flag that keeps the bind-phone
	 * guide from showing again.
	 */
	private AdCacheManager userPrefs;

	/**
	 * Tags in TabHost order. Indexes 0 to 4 match the calendar, info, forum, study and user-centre
	 * intents added in initTabs, and onCheckedIdChanged switches by these same literal strings.
	 */
	String[] tabTags = new String[]{"calendarTab","infoTab","forumTab","studyTab","myselfTab"};
	/**
	 * The last tab button that was accepted. onCheckedIdChanged and onActivityResult check it
	 * again to undo a blocked switch to the study tab.
	 */
	int currentButtonId = R.id.mainactivity_button_calendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maintabhost);
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(MainActivity.this);
		
		//初始化个推
		try{
			PushManager.getInstance().initialize(getApplicationContext());
			initPushTags();
		}catch(Exception ex){}
		
		// initIntents must run before initTabs, which hands these intents to the TabHost as tab
		// content.
		initIntents();
		initTabs();

		try{
			// Registration lets the onEvent and onEventMainThread methods of this class receive
			// posted events; onDestroy unregisters.
			de.greenrobot.event.EventBus.getDefault().register(this);
		}catch(Exception ex){}
		
		// Each startPushHandle call starts HandlePushService with one HANDLE_TYPE string; the
		// service decides what that job does.
		startPushHandle("REQUERY_SYSTEM_NOTICE");//查询系统消息
		startPushHandle("REFRESH_DAY_BROADCAST");//查询日历广播
		// Stores today's date formatted as yyyyMMdd.
		AccountPreferences.getInstance(KYApplication.getInstance()).setAppLastOpenDate(TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd"));
		DeviceInfo.appendToFile("put_device_info.txt",
				TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "   send on mainactivity  \r\n");
		startPushHandle("HANDLE_PUTINFO");//保存设备信息
		// Scheme and ad extras are read only here, on creation; onNewIntent handles only the push,
		// chat and course extras.
		openSchemeUrl();
		openAdUrl();
		handleIntent(getIntent());
		openChatFromIntent(getIntent());  //用来处理环信消息
		openCourseDetail(getIntent());  //用来处理课程详情
		b_2.c(this);  //友盟
		b_2.a(false);
		// Seeds the message badge from the chat client's unread count before any event arrives.
		refreshPendingCount();
		
		// The server must be started before its port is handed to XAppContext, where the course
		// video player reads it. onDestroy stops it.
		drmServer = new DRMServer();
		drmServer.start();
		
		XAppContext.getInstance().setDrmServerPort(drmServer.getPort());
		
		syncEnglishWordLogs();  //同步背单词的记录
	}
	
	//处理打开方案
	private void openSchemeUrl(){
		Intent intent = getIntent();
		if(intent!=null){
			String schemeUrl = intent.getStringExtra("SCHEME_URL");
			if(!TextUtils.isEmpty(schemeUrl)){
				// UrlRouter decides which screen the SCHEME_URL value opens.
				new UrlRouter().handleUrl(this,schemeUrl);
			}
		}
	}
	
	//处理宣传页点击
	private void openAdUrl(){
		Intent intent = getIntent();
		if(intent!=null){
			// AD_CLICK_URL carries a serialized NewsExtendModel, not a string.
			NewsExtendModel extend = (NewsExtendModel) intent.getSerializableExtra("AD_CLICK_URL");
			if(extend!=null){
				extendOpener.onAdClick(this, extend);
			}
		}
	}
	
	//关注用户信息自动刷新回调
	public void onEvent(OnAutoRefreshUserInfoEvent event) {
		// Passing false skips the two-hour throttle. This event therefore always starts a request,
		// unless one is already running or no user is logged in.
		refreshLoginInfo(false);
	}

	//登陆变化回调
	public void onEvent(OnLoginChangedEvent event) {
		// Only a real login change re-tags push, re-queries calendar broadcasts, recounts messages
		// and syncs word logs. refreshLoginInfo posts such an event after saving fresh user info.
		if (event != null && event.isLoginChanged) { 
			initPushTags();
			startPushHandle("REFRESH_DAY_BROADCAST");//查询日历广播
			refreshPendingCount();
			syncEnglishWordLogs();  //同步背单词的记录
		}
	}
	
	//推送事件回调
	public void onEvent(PushHandleEvent event) {
		if(event!=null){
			// handleType is passed straight through as the service's HANDLE_TYPE.
			startPushHandle(event.handleType);
		}
	}

	//启动推送服务
	private void startPushHandle(String requery_system_notice) {
		Intent service = new Intent(MainActivity.this,
				HandlePushService.class);
		service.putExtra("HANDLE_TYPE", requery_system_notice);
		startService(service);
	}

	//初始化全部intents
	private void initIntents() {
		calendarIntent = new Intent(this, DateActivity.class);
		infoIntent = new Intent(this, InquiryActivity.class);
		forumIntent = new Intent(this, ForumActivity.class);
		studyIntent = new Intent(this, LearnActivity.class);
		userCenterIntent = new Intent(this, UserCenterActivity.class);
		
		// Caches the application object used by the badge, JSON and login code, and marks the home
		// screen as started.
		app = KYApplication.getInstance();
		KYApplication.getInstance().getAppSettings().setIsHaveStartHome(true);
		KYApplication.getInstance().setBaseHttpClientHeader(KYApplication.getInstance());
	}

	//初始化tabhost和全部底栏按钮
	private void initTabs() {
		tabHost = (TabHost) findViewById(R.id.mainactivity_maintabhost);
		// Setup with the local activity manager lets each tab host a full Activity started from
		// its intent.
		tabHost.setup(this.getLocalActivityManager());
		tabHost.addTab(tabHost.newTabSpec(tabTags[0]).setIndicator(tabTags[0]).setContent(calendarIntent));
		tabHost.addTab(tabHost.newTabSpec(tabTags[1]).setIndicator(tabTags[1]).setContent(infoIntent));
		tabHost.addTab(tabHost.newTabSpec(tabTags[2]).setIndicator(tabTags[2]).setContent(forumIntent));
		tabHost.addTab(tabHost.newTabSpec(tabTags[3]).setIndicator(tabTags[3]).setContent(studyIntent));
		tabHost.addTab(tabHost.newTabSpec(tabTags[4]).setIndicator(tabTags[4]).setContent(userCenterIntent));
		
		calendarButton = (RadioButton) findViewById(R.id.mainactivity_button_calendar);
		infoButton = (RadioButton) findViewById(R.id.mainactivity_button_info);
		forumButton = (RadioButton) findViewById(R.id.mainactivity_button_forum);
		mysefButton = (RadioButton) findViewById(R.id.mainactivity_button_mysefl);
		studyButton = (RadioButton) findViewById(R.id.mainactivity_button_study);
		studyNewImage = (TextView) findViewById(R.id.mainactivity_button_study_newimage);
		selfNewImage = (TextView) findViewById(R.id.mainactivity_button_self_newimage);
		radioGroup = (CustomRadioGroup) findViewById(R.id.mainactivity_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// Calendar is the initial tab; its id matches the starting value of currentButtonId.
		calendarButton.setChecked(true);
		tabHost.setCurrentTabByTag("calendarTab");

		calendarButton.setOnClickListener(this);
		infoButton.setOnClickListener(this);
		forumButton.setOnClickListener(this);
		mysefButton.setOnClickListener(this);
		studyButton.setOnClickListener(this);
		
		// If night mode is on, applies the saved brightness value to this window at start.
		if(ArouterTurn.getUCenterService().getAppIsNight()){
			setScreenBrightness(ArouterTurn.getUCenterService().getAppNightValue());//恢复自定义亮度
		}
		
	}
	
	/**
	 * 处理回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		// Request code 1 is the LearnNoLoginTipActivity launched from onCheckedIdChanged. When it
		// closes, the study tab opens if the user has since logged in; otherwise the earlier tab
		// is selected again.
		case 1:
			if(AppCommonUtil.isLoggedIn()){
				radioGroup.check(R.id.mainactivity_button_study);
			}else{
				radioGroup.check(currentButtonId);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 调节亮度
	 * @param brightness  亮度大小
	 */
	public void setScreenBrightness(int brightness){
		// -1 equals WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which hands brightness
		// back to the system setting; any other value goes to BrightnessUtils.
		if(brightness==-1){
			WindowManager.LayoutParams lp=getWindow().getAttributes(); 
			  lp.screenBrightness=-1;
			  getWindow().setAttributes(lp); 	
		}else{
			brightnessHelper.setWindowBrightness(getWindow(), brightness);
		}
	}

	/**
	 * Null until onCreate creates it; onDestroy checks for null before stopping it.
	 */
	private DRMServer drmServer;// drm 服务器

	@Override
	protected void onDestroy() {
		if(drmServer != null){
			drmServer.stop();
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onCheckedIdChanged(CustomRadioGroup group, int checkedId) {
		// Every tab change resets the status bar to the blue tint.
		setStatusBarTint(false);
		String eventParam = "";
		// The study tab requires login. Without it, the selection is put back on the previous
		// button and the login tip screen starts for request code 1, which onActivityResult
		// handles. FLAG_ACTIVITY_NO_HISTORY keeps that tip screen out of the back stack.
		if(checkedId == R.id.mainactivity_button_study){
			if(!AppCommonUtil.isLoggedIn()){
				radioGroup.check(currentButtonId);
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, LearnNoLoginTipActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivityForResult(intent, 1);
				return;
			}
		}
		switch (checkedId) {
		case R.id.mainactivity_button_calendar:
			eventParam = AnalyticsUtils.keyCalendarTab;
			tabHost.setCurrentTabByTag("calendarTab");
			break;
		case R.id.mainactivity_button_info:
			eventParam = GAHelper.ga_event_action_tab_station;
			tabHost.setCurrentTabByTag("infoTab");
			break;
		case R.id.mainactivity_button_forum:
			eventParam = GAHelper.ga_event_action_tab_forum;
			tabHost.setCurrentTabByTag("forumTab");
			break;
		case R.id.mainactivity_button_study:
			eventParam = GAHelper.ga_event_action_tab_study;
			tabHost.setCurrentTabByTag("studyTab");
			break;
		case R.id.mainactivity_button_mysefl:
			eventParam = GAHelper.ga_event_action_tab_ucenter;
			tabHost.setCurrentTabByTag("myselfTab");
			break;
		}
		// Reached only for accepted switches, so currentButtonId never holds a blocked study
		// selection.
		currentButtonId = checkedId;
		// Ids outside the five cases leave eventParam empty and send nothing. trackEvent goes to
		// the activity of the tab just shown.
		if(!TextUtils.isEmpty(eventParam)){
			trackEvent(GAHelper.ga_event_category_tab, eventParam, "0");
		}
	}
	
	/**
	 * True for two seconds after a first back press; a second press in that window exits.
	 */
	private boolean backPressed = false;
	
	@Override
	public void onBackPressed() {
		// On the second press, a stop event is logged through HandlePushService and the activity
		// finishes. Its label is built from "f" and the current two-digit hour, for example "14"
		// at 14:05.
		if(backPressed){
			GAEventModel gaeModel = new GAEventModel();
			gaeModel.cat = GAHelper.ga_event_category_sys;
			gaeModel.action = GAHelper.ga_event_action_sys_stop;
			final String hourTime = TimeUtil.formatTime(System.currentTimeMillis(), "HH");
			String hourAttr = AnalyticsUtils.joinWithUnderscore("f", hourTime);
			gaeModel.label = hourAttr;
			
			Intent intent = new Intent();
			intent.setClass(this, HandlePushService.class);
			intent.putExtra("HANDLE_TYPE", "SEND_GA_EVENT");
			intent.putExtra("GA_EVENT_INFO", gaeModel);
			startService(intent);

			finish();
		}else{
			// The first press shows a warning and arms the flag. The Handler clears the flag after
			// 2000 ms, so a later press starts over.
			ToastUtil.show(getApplicationContext(), R.string.news_exit_twice_string, 0);
			backPressed = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					backPressed = false;
				}
			}, 2000);
		}
	}
	
	//处理新的intent
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, which openChatFromIntent reads.
		setIntent(intent);
		handleIntent(intent);
		openChatFromIntent(getIntent());  //用来处理环信消息
		openCourseDetail(intent);  //用来处理课程详情
	}

	//生成个推的tag
	private void initPushTags() {
		// Builds push tags from the stored profile. Any exception, such as from a null profile or
		// a null subcity, is swallowed and no tags are set.
		try {
			ArrayList<String> results = new ArrayList<String>();
			
			UserBasicInfoModel userInfo = UserInfoStore
					.getUserInfo();

			// 区域
			if (userInfo.subcity.split(" ").length == 2) {
				results.add(userInfo.subcity.split(" ")[0]);
				results.add(userInfo.subcity.split(" ")[1]);
			}

			// 订阅推送的学校
			if (!TextUtils.isEmpty(userInfo.schnames)) {
				// Each comma-separated school name becomes its own tag.
				String[] tagArrays = userInfo.schnames.split(",");
				for (String str : tagArrays) {
					results.add(str);
				}
			}

			// 专业
			if (!TextUtils.isEmpty(userInfo.spename)) {
				results.add(userInfo.spename);
			}

			// Tags are set only when at least one was gathered; the current time in milliseconds
			// is passed as the string third argument.
			if (results.size() > 0) {
				Tag[] tg_array = new Tag[results.size()];
				for (int i = 0; i < results.size(); i++) {
					Tag t = new Tag();
					t.setName(results.get(i));
					tg_array[i] = t;
				}
				PushManager.getInstance().setTag(getApplicationContext(), tg_array, String.valueOf(System.currentTimeMillis()));
			}
		} catch (Exception e) {

		}
	}

	//打开环信聊天
	private void openChatFromIntent(Intent intent) {
		// A serialized HUANXIN_DATA_MODEL extra opens ChatActivity with its user id, user type and
		// nickname; without it nothing happens.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			HuanXinDataModel model = (HuanXinDataModel) bundle
					.getSerializable("HUANXIN_DATA_MODEL");
			if (model != null) {
				ChatActivity.start(MainActivity.this, model.toUserId,
						"1", model.toUserType, model.nickname);
			}
		}
	}

	//打开课程详情
	private void openCourseDetail(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			
			// A COURSESUBJECT_ID extra opens the course download detail with the same id.
			String subjectId = bundle.getString("COURSESUBJECT_ID");
			if(subjectId != null) {
				Intent it = new Intent(this, DownLoadDetailActivity.class);
				it.putExtra("COURSESUBJECT_ID", subjectId);
				startActivity(it);
			}
		}
	}
	
	//处理各种推送
	private void handleIntent(Intent intent){
		// Extras are checked in a fixed order and only the first match acts: English clock (only
		// when logged in), remind clock with a non-empty RemindID, app widget, then a serialized
		// push payload.
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			
			if(bundle.getBoolean(UrlConfig.turnFromEnglishClockExtra, false) && AppCommonUtil.isLoggedIn()) {
				intent = new Intent(MainActivity.this,
						EnglishWordBookListActivity.class);
				startActivity(intent);
			} else if(bundle.getBoolean(UrlConfig.turnFromRemindClockExtra, false)
					&& !TextUtils.isEmpty(bundle.getString("RemindID"))) {
				// The reminder task opens for today's date, formatted yyyy-MM-dd in the device
				// locale.
				String taskId = bundle.getString("RemindID");
				SimpleDateFormat e = new SimpleDateFormat("yyyy-MM-dd",
						Locale.getDefault());
				Date sysDate = new Date(System.currentTimeMillis());
				Intent it = new Intent(this, DetailTaskActivity.class);
				it.putExtra(DetailTaskActivity.EXTRA_TASK_ID, taskId);
				it.putExtra(DetailTaskActivity.EXTRA_TASK_DAY, e.format(sysDate));
				startActivity(it);
			} else if(bundle.getBoolean(UrlConfig.turnFromAppWidgetExtra, false)) {
				// A widget launch is only counted; no screen is opened.
				trackEvent(AnalyticsUtils.keyDesktop, AnalyticsUtils.keyHits, "0");
			} else {
				// Stored in the field because openPushTarget forwards it to the opened screen.
				pushData = (PushDataModel) bundle
						.getSerializable("PUSH_DATA_MODEL");
				if (pushData != null) {

					PushDataModel.PushDataTypeEnum pushType = pushData.getPushDataType(pushData.type);
					
					// An unrecognised type returns before reportPush, so unknown types are never
					// reported.
					if(pushType == null) {
						return;
					}
					
					pushReporter.reportPush(this, pushData, true);  //推送上报
					
					switch (pushType) {
					case NEWS_DETAIL:
						openPushTarget(NewsDetailActivity.class);
						break;
					case THREAD_DETAIL:
						openPushTarget(ThreadDetailActivity.class);
						break;
					// HOME_PAGE and unlisted types select the calendar tab, while INFO shows the
					// alert text in a dialog instead of opening a screen.
					case HOME_PAGE:
						calendarButton.setChecked(true);
						break;
					case SUGGESTION_REPLAY:
						openPushTarget(SuggestionReplayActicity.class);
						break;
					case SYSTEM_NOTICE:
						openPushTarget(SystemNoticeActicity.class);
						break;
					case APP_URL:
						openPushTarget(BrowserActivity.class);
						break;
					case INFO:
						showPushDialog(pushData);
						break;
					default:
						calendarButton.setChecked(true);
						break;
					}
				}
			}
		}
	}
	
	//打开目标控制器
	private void openPushTarget(Class<?> targetClass){
		Intent intent = null;
		intent = new Intent(MainActivity.this, targetClass);
		// Marks the target as opened from a push and passes pushData, which handleIntent must
		// already have set.
		intent.putExtra(AppUrls.fromPushFlagKey, true);
		intent.putExtra(AppUrls.fromPushDataKey, pushData);
		startActivity(intent);
	}
	
	//弹推送提示框
	private void showPushDialog(PushDataModel pushData){
		if(pushData != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(R.string.info_notice_builder_title);
			builder.setMessage(pushData.alert);
			// A null listener on the positive button just closes the dialog.
			builder.setPositiveButton(R.string.info_btn_commit_string,null);
			builder.show();
		}
	}

	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.mainactivity_button_study:
			case R.id.mainactivity_button_calendar:
			case R.id.mainactivity_button_forum:
			case R.id.mainactivity_button_info:
			case R.id.mainactivity_button_mysefl:
			default:
				break;
			}
		}
	}

	/**
	 * 增加统计事件
	 */
	public void trackEvent(String eventId, String paramType, String paramName) {
		// Events are sent through the current tab's activity only when it is a BaseActivity;
		// otherwise they are dropped.
		if(tabHost.getCurrentView().getContext() instanceof BaseActivity)
			((BaseActivity) tabHost.getCurrentView().getContext()).sendEvent(
				eventId, paramType, paramName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// Forwards the resume to the visible tab's BaseActivity. Errors here are swallowed so
			// the login check below still runs.
			if (tabHost != null && tabHost.getCurrentTabView() != null
					&& tabHost.getCurrentView().getContext() instanceof BaseActivity)
				((BaseActivity) tabHost.getCurrentView().getContext()).onTabResumed();
		}catch(Exception ex){}
		// Passing true applies the two-hour throttle.
		refreshLoginInfo(true); //检测登陆信息
		showGuideDialog();
	}
	//弹出绑定框
	private void showGuideDialog() {
		// The guide is only for logged-in users whose stored phone is the string "0". Its flag is
		// keyed by the app version code and turned off right after showing, so the guide does not
		// return while that flag stays off.
		if(AppCommonUtil.isLoggedIn() && TextUtils.equals("0",UserInfoStore.getUserInfo().phone)){
			userPrefs = KYApplication.getInstance().getUserPreferences();
			if(userPrefs.isBindPhoneGuideEnabled(VersionChecker.getVersionCode(this))){
				guideDialog = new GuideImageDialog(this);
				guideDialog.setOnImageClickListener(new GuideImageDialog.OnImageClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,BrowserActivity.class);
						// Opens the bind-phone page in BrowserActivity without its bottom bar.
						intent.putExtra("BROWSER_URL_INFO", new UrlConfig().bindPhoneUrl);
						intent.putExtra("BROWSER_IS_SHOWBOTTOM", false);
						intent.putExtra("BROWSER_IS_BINDPHONE", true);
						startActivity(intent);
					}
				});
				guideDialog.show();
				userPrefs.setBindPhoneGuideEnabled(false, VersionChecker.getVersionCode(this));
			}
		}
	}
	
	//新环信消息回调
	public void onEvent(OnNewHuanXinMessageEvent event) {
		if(event != null){
			refreshPendingCount();
		}
	}
	
	//绑定手机号显示提示的推送回调
	public void onEvent(BindPhoneOpenEvent event) {
		// A BindPhoneOpenEvent closes the guide if it is still on screen.
		if(guideDialog != null && guideDialog.isShowing()){
			guideDialog.dismiss();
		}
	}
	
	/**
	 * 刷新环信消息数
	 */
	private void refreshPendingCount(){
		try {
			HuanXinManager huanXinHelper = (HuanXinManager) HuanXinManager.getInstance();
			// Writes the count to the application object, where updateBadges reads it. The reset
			// event posted next also reaches onEvent(OnResetNoticeShowEvent) here, which redraws
			// the badges again.
			app.unreadCount = huanXinHelper.getUnreadMsgCount();
			updateBadges();
			de.greenrobot.event.EventBus.getDefault().post(new OnResetNoticeShowEvent());
		} catch (Exception e) {
		}
	}
	
	//响应登陆环信
	public void onEventMainThread(OnHuanXinLoginOkEvent event) {
		// After chat login, groups and conversations are loaded. Once conversations are ready, the
		// unread count is refreshed after 1000 ms on the main looper, because refreshPendingCount
		// touches views.
		if (event != null && event.isLoginok) {
			EMGroupManager.getInstance().loadAllGroups();
			EMChatManager.getInstance().loadAllConversations(
					new EMCallBack() {
						@Override
						public void onSuccess() {
							new Handler(MainActivity.this.getMainLooper())
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											refreshPendingCount();
										}
									}, 1000);
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String message) {
						}
					});
		}
	}
	//刷新登陆
	private void refreshLoginInfo(boolean checkTimeDiff) {
		// Skips the request in three cases: the user is logged out; checkTimeDiff is set and the
		// last refresh was under 2*60*60*1000 = 7,200,000 ms (two hours) ago; or a request is
		// already running.
		if(!AppCommonUtil.isLoggedIn())
			return;
		if(checkTimeDiff){
			long lastSaveTime = ArouterTurn.getUserInfoService().getUserInfoLastRefreshTime();
			if(System.currentTimeMillis()-lastSaveTime < 2*60*60*1000){
				return;
			}
		}
		if (loginRequesting)
			return;
		loginRequesting = true;
		// The format fills the URL's placeholder with an empty string.
		HttpHelper.get(String.format(new UrlConfig().userInfoGetUrl, ""),
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, releasing the in-flight guard.
						loginRequesting = false;
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						if (TextUtils.isEmpty(content)) {
							return;
						}
						// Bad JSON shows a toast and leaves loginResponse null, so nothing is
						// saved.
						LoginResponse loginResponse = null;
						try {
							loginResponse = app.getGson().fromJson(content,
									LoginResponse.class);
						} catch (Exception e) {
							ToastUtil.show(
									getApplicationContext(),
									R.string.info_json_error,
									1000);
						}
						if (loginResponse != null
								&& loginResponse.res != null) {
							UserInfoStore.saveUserInfo(
									loginResponse.res); // 存文件形态
							UserInfoStore.saveUserInfo(loginResponse.res); // 存到数据 库
							// Lets the visible tab's activity update its user dimension from the
							// saved info; the cast expects a BaseActivity.
							BaseActivity act = (BaseActivity) tabHost
									.getCurrentView().getContext();
							act.setUserDimension();
							// Posting isLoginChanged true triggers this activity's own
							// onEvent(OnLoginChangedEvent), which re-tags push, refreshes counts
							// and syncs word logs.
							OnLoginChangedEvent event = new OnLoginChangedEvent();
							event.isLoginChanged = true;
							event.isChangeHeader = false;
							de.greenrobot.event.EventBus.getDefault()
									.post(event);
							
							// The refresh time is recorded only after a usable response, so a
							// failed request does not hold off the next throttled attempt.
							ArouterTurn.getUserInfoService().setUserInfoLastRefreshTime(System.currentTimeMillis());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}
	
	//通知栏提示
	public void onEvent(OnHaveHomeNoticeEvent event){
		if(event != null){
			if(event.eventInfo != null){
				// A null eventInfo keeps the previous notice model; the badges are redrawn either
				// way.
				app.homeNoticeModel = event.eventInfo;
			}
		}
		updateBadges();
		de.greenrobot.event.EventBus.getDefault().post(new OnResetNoticeShowEvent());
	}
	
	public void onEvent(OnResetNoticeShowEvent event){
		if(event != null){
			updateBadges();
		}
	}
	
	//刷新红点
	private void updateBadges() {
		// Both badges are hidden first so counts that drop to zero clear them. The user-centre
		// badge sums homeNoticeModel.post and the chat unread count, and the study badge sums
		// schedu and reply. For example, post 2 and unread 3 show "5", while schedu 0 and reply 0
		// keep the study badge hidden.
		int selfTotalCount = 0;
		int learnAllCount = 0;
		selfNewImage.setVisibility(View.GONE);
		studyNewImage.setVisibility(View.GONE);
		try {
			//set home notice count
			if(app.homeNoticeModel != null){
				selfTotalCount += app.homeNoticeModel.post;
				learnAllCount += app.homeNoticeModel.schedu;
				learnAllCount += app.homeNoticeModel.reply;
			}
			selfTotalCount += app.unreadCount;
			//set message count
			if(selfTotalCount > 0){
				selfNewImage.setText(selfTotalCount+"");
				selfNewImage.setVisibility(View.VISIBLE);
			}
			if(learnAllCount > 0){
				studyNewImage.setText(learnAllCount+"");
				studyNewImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Resets the status bar to blue whenever this activity stops.
		setStatusBarTint(false);
	}
	
	/**
	 * android 5.0以上版本设置状态栏颜色
	 * @param redTint
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void setStatusBarTint(boolean redTint) {
		// setStatusBarColor exists from API 21; older devices are left unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			if(redTint){
				getWindow().setStatusBarColor(getResources().getColor(R.color.red_e83543));
			}else{
				getWindow().setStatusBarColor(getResources().getColor(R.color.blue_3494e8));
			}
		}
		
	}

	/**
	 * Strings still to upload, consumed one per request by uploadStudyLogs and rebuilt on each
	 * sync.
	 */
	private ConcurrentLinkedQueue<String> pendingDates;
	private EnglishWord englishWord;
	
	/**
	 * 同步背单词记录至服务器
	 */
	private void syncEnglishWordLogs(){
		// Needs a stored user with a non-empty uid. The string list from getBookIdStrings is
		// queued and then uploaded one entry at a time.
		if(UserInfoStore.getUserInfo() == null || TextUtils.isEmpty(UserInfoStore.getUserInfo().uid)){
			return;
		}
		
		englishWord = new EnglishWord(this);
		ArrayList<String> list = englishWord.getBookIdStrings();
		if(list == null || list.size() == 0){
			return;
		}
		
		pendingDates = new ConcurrentLinkedQueue<String>();
		pendingDates.addAll(list);
		uploadStudyLogs();
	}
	
	/**
	 * 上传背单词记录
	 */
	private void uploadStudyLogs(){
		// Each call takes one string, parses it with EnglishWordDao.dateFormat and moves to the
		// next if parsing fails. The next request starts only from this request's callback, so
		// uploads never overlap, and the chain ends when the queue is empty.
		if(pendingDates == null || pendingDates.size() == 0){
			return;
		}
		
		final String dateText = pendingDates.poll();
		Date date = null;
		try {
			date = EnglishWordDao.dateFormat.parse(dateText);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(date == null){
			uploadStudyLogs();
			return;
		}
		EnglishWordStudyLogBean model = englishWord.getStudyLog(date);
		
		RequestParams params = new RequestParams();
		
		// The six fields of the log for that date become the POST parameters.
		params.put("days", model.days);
		params.put("ens", model.ens);
		params.put("errors", model.errors);
		params.put("hours", model.hours);
		params.put("tests", model.tests);
		params.put("times", model.times);
		
		HttpHelper.post(new TikuUrls().englishLogUrl, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				try {
					InterfaceResponseBase response = app.getGson().fromJson(content, InterfaceResponseBase.class);
					// A state above zero means the log was accepted, and the local log for that
					// date is deleted. Any other state, bad JSON or a non-numeric state keeps the
					// log, and the chain continues either way.
					if(Integer.parseInt(response.state) > 0){
						englishWord.deleteStudyLog(EnglishWordDao.dateFormat.parse(dateText));
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				uploadStudyLogs();
			}

			@Override
			public void onFailure(Throwable error) {
				// On failure the chain moves on to the next string and keeps this log locally.
				uploadStudyLogs();
			}
		});
	}
}
