/*
 * Hosts the app's five-tab home screen: a ViewPager2 with swiping turned off is driven by a custom
 * radio group, and a badge on the tab bar shows unread counts. Launch intents and new intents go
 * through handleSchemeUrl, handleLaunchIntent and openHuanxinChat, which open deep links, push
 * targets, chat screens or a chosen tab. Delayed tasks posted in onCreate start HandlePushService
 * actions and resend stored word-study logs, and onDestroy drops any that are still pending.
 * EventBus events for login changes, pushes, notices and chat login keep push tags, chat services,
 * user info and the badge in step. A successful user-info refresh posts a login-change event that
 * this activity handles itself.
 */
package com.garrora.melrinia.ui.activity;

import com.garrora.melrinia.utils.AccountPreferences;
import com.melrinia.kybaseapp.ArouterTurn;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.base.KyBaseFragment;
import com.daldaza.event.HomeTabEvent;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.daldaza.log.LogManager;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.HomeTabPagerAdapter;
import com.garrora.melrinia.bean.ChatMsgTarget;
import com.garrora.melrinia.bean.EnglishWordStudyLogBean;
import com.garrora.melrinia.bean.GAEventModel;
import com.garrora.melrinia.bean.HuanXinDataModel;
import com.garrora.melrinia.bean.NewsExtendModel;
import com.garrora.melrinia.bean.OnAutoRefreshUserInfoEvent;
import com.melrinia.kybaseapp.model.event.OnHaveHomeNoticeEvent;
import com.garrora.melrinia.bean.OnHuanXinLoginOkEvent;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.OnReceivePush;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.PushDataModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ExaminateInfoResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.LoginResponse;
import com.garrora.melrinia.db.dao.EnglishWordDao;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.service.HandlePushService;
import com.garrora.melrinia.ui.activity.chat.ChatUiHelper;
import com.garrora.melrinia.ui.activity.chat.GroupChatActivity;
import com.garrora.melrinia.ui.activity.englishword.EnglishWord;
import com.garrora.melrinia.ui.activity.examinate.SubInfoEditActivity;
import com.garrora.melrinia.ui.activity.examinate.SubNewsActivity;
import com.garrora.melrinia.ui.activity.huanxin.ChatActivity;
import com.garrora.melrinia.ui.view.CommonDialog;
import com.garrora.melrinia.ui.view.CustomRadioGroup;
import androidx.viewpager2.widget.ViewPager2;
import com.garrora.melrinia.business.chat.ChatServiceUtil;
import com.garrora.melrinia.business.chat.ChatManager;
import com.garrora.melrinia.business.chat2.ChatCache;
import com.garrora.melrinia.utils.AdClickReporter;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.BrightnessUtils;
import com.garrora.melrinia.utils.HuanXinManager;
import com.garrora.melrinia.utils.LoginHelper;
import com.garrora.melrinia.utils.PushReporter;
import com.garrora.melrinia.utils.TimeUtil;
import com.umeng.analytics.b_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeTabActivity extends NewBaseActivity implements CustomRadioGroup.OnCheckedIdChangeListener {

    private CustomRadioGroup tabGroup;
    private ViewPager2 viewPager;
    private HomeTabPagerAdapter pagerAdapter;

    private RadioButton calendarButton;
    private RadioButton infoButton;
    private RadioButton forumButton;
    private RadioButton selfButton;
    private RadioButton findButton;

    private TextView infoNewImage;
    private TextView selfNewImage;

    //推送消息
    private PushReporter pushNotifier = new PushReporter();
    /**
     * Push payload taken from the launch intent in handleLaunchIntent; it stays null when the
     * intent carries none.
     */
    private PushDataModel pushData;

    private BrightnessUtils brightnessHelper = new BrightnessUtils();

    /**
     * Guards refreshUserInfo so only one user-info request is in flight; it is set before the
     * request and cleared in onFinish, whether the request succeeds or fails.
     */
    private boolean requestingLogin = false;
    private AdClickReporter adClickHandler = new AdClickReporter();

    /**
     * Application instance, set in initData; the event handlers and updateNoticeBadge read and
     * write shared unread and notice state on it.
     */
    private KYApplication app;

    // 再按一次退出
    private boolean exitPending;

    /**
     * Opens this activity with the tab number stored under HOME_SELF_TURN_TAB, which
     * handleLaunchIntent passes to selectTab, so 1 to 6 pick a tab and 0 or less is ignored; a
     * null context does nothing.
     */
    public static void startWithTab(Context context,int incomingTabID) {
        if(context != null){
            Intent intent = new Intent(context,HomeTabActivity.class);
            intent.putExtra("HOME_SELF_TURN_TAB", incomingTabID);
            context.startActivity(intent);
        }
    }
    /**
     * Runs the delayed start-up tasks and the double-back-to-exit reset; onDestroy calls
     * removeCallbacksAndMessages(null) so none of them run after the activity is gone.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Records today's date as the last open date, then handles the launch intent in order: scheme
     * URL, ad click, push, widget or tab extras, and then a chat target. The three delayed tasks
     * that follow are spread over 5, 10 and 15 seconds, and each one first checks isFinishing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date is formatted as yyyyMMdd, so it is eight digits with no separators.
        AccountPreferences.getInstance(KYApplication.getInstance()).setAppLastOpenDate(com.garrora.melrinia.utils.TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd"));
        //处理一打开应用就打开某个url
        handleSchemeUrl();
        //有广告时埋点
        handleAdClick();
        //处理，比如推送，小部件等，要打开的activity,要跳转到的页面等
        handleLaunchIntent(getIntent());
        //打开环信的聊天页面
        openHuanxinChat(getIntent());
        handleIntentExtras(getIntent());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){

                    b_2.b(false);

                    // After 5 seconds reads the chat unread count and redraws the badge.
                    refreshNoticeCount();
                }
            }
        }, 5000);

        //定时从服务器请求消息
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    // After 10 seconds asks HandlePushService for three separate actions, one
                    // startService call for each.
                    startPushService("REQUERY_SYSTEM_NOTICE");
                    startPushService("REFRESH_DAY_BROADCAST");
                    startPushService("HANDLE_PUTINFO");
                }
            }
        }, 1000*10);


        //发送没发送成功的背单词日志
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    // After 15 seconds resends word-study logs that were not uploaded before.
                    loadStudyLogs();
                }
            }
        }, 15*1000);

        LogManager.getmInstance().upLoadLogFile();

    }

    /**
     * Starts the push SDK with the application context and sets this user's tags. Any exception is
     * swallowed and the method still returns true, so a push failure never blocks the screen.
     */
    @Override
    protected boolean shouldContinue() {
        try {
            PushManager.getInstance().initialize(this.getApplicationContext());
            setupPushTags();
        }catch (Exception e){}
        return true;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager2) findView(R.id.home_tab_viewpager);
        calendarButton = (RadioButton) findView(R.id.mainactivity_button_calendar);
        infoButton = (RadioButton) findView(R.id.mainactivity_button_info);
        forumButton = (RadioButton) findView(R.id.mainactivity_button_forum);
        selfButton = (RadioButton) findView(R.id.mainactivity_button_mysefl);//我的
        findButton = (RadioButton) findView(R.id.mainactivity_button_find);//站内跳转

        infoNewImage = (TextView) findView(R.id.mainactivity_button_info_newimage);
        selfNewImage = (TextView) findView(R.id.mainactivity_button_self_newimage);//我的未读消息

        tabGroup = (CustomRadioGroup) findView(R.id.mainactivity_radiogroup);
    }

    /**
     * Changes the window before returning the layout id. On Lollipop and later the
     * translucent-status flag is cleared and the layout is drawn under a transparent status bar.
     */
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend behind the status
            // bar, so the tab pages must leave room for it themselves.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.activity_hometab;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * The radio buttons and both badges send clicks to onClick, but onClick only acts on the two
     * badge ids. Switching tabs comes from the group's checked-change callback.
     */
    @Override
    protected void initListeners() {
        calendarButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        forumButton.setOnClickListener(this);
        selfButton.setOnClickListener(this);
        findButton.setOnClickListener(this);
        infoNewImage.setOnClickListener(this);
        selfNewImage.setOnClickListener(this);

        tabGroup.setOnCheckedChangeListener(this);
    }

    /**
     * Marks the home screen as started and sets the HTTP headers. It applies the night brightness
     * if night mode is on, then builds the pager and selects the first tab. The adapter must be
     * set before calendarButton is checked, because the checked change calls
     * viewPager.setCurrentItem.
     */
    @Override
    protected void initData() {
        app = KYApplication.getInstance();
        KYApplication.getInstance().getAppSettings().setIsHaveStartHome(true);
        //初始化http Header信息
        KYApplication.getInstance().setBaseHttpClientHeader(KYApplication.getInstance());

        if(ArouterTurn.getUCenterService().getAppIsNight()){
            int brightness = ArouterTurn.getUCenterService().getAppNightValue();
            setBrightness(brightness);
        }

        pagerAdapter = new HomeTabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // Swiping is turned off, so pages change only through the radio group.
        viewPager.setUserInputEnabled(false);

        // A limit of 5 with five tabs keeps every page alive once created, so switching tabs does
        // not rebuild fragments.
        viewPager.setOffscreenPageLimit(5);
        calendarButton.setChecked(true);

        // Starts the chat service only when ChatServiceUtil.canConnect allows it.
        checkBusinessCards();

        // Gives ChatUiHelper the info-tab badge to update; onDestroy sets it back to null.
        ChatUiHelper.getInstance().setUnreadView(infoNewImage);
    }



    /**
     * Reads SCHEME_URL from the current intent and hands it to the app service's analysisUrl.
     * onNewIntent calls setIntent first so that this reads the new intent.
     */
    private void handleSchemeUrl(){
        Intent intent = getIntent();
        if(intent != null){
            String url = intent.getStringExtra("SCHEME_URL");
            if(!TextUtils.isEmpty(url)){
                ArouterTurn.getAppService().analysisUrl(this, url);
            }
        }
    }

    /**
     * Reports an ad click when the launch intent carries a NewsExtendModel under AD_CLICK_URL.
     * onNewIntent does not call this, so only the first launch is reported.
     */
    private void handleAdClick(){
        Intent intent = getIntent();
        if(intent != null){
            NewsExtendModel model = (NewsExtendModel) intent.getSerializableExtra("AD_CLICK_URL");
            if(model != null){
                adClickHandler.onAdClick(this,model);
            }
        }
    }


    /**
     * Forces a user-info refresh, skipping the two-hour limit that onResume applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnAutoRefreshUserInfoEvent stateEvent) {
        refreshUserInfo(false);
    }

    /** 登录状态发生改变调用，登录或者切换用户*/
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void onEvent(OnLoginChangedEvent loginChanged) {
        // Runs only when the event flags a real change. Its priority of 10 makes it run before
        // lower-priority subscribers to the same event. refreshUserInfo posts this event after
        // each successful fetch, so all of the following also runs after that fetch.
        if (loginChanged != null && loginChanged.isLoginChanged) {
            app.setHttpDomainCookie();
            // Push tags come from the stored user info, so they are reset for the new account.
            setupPushTags();

            startPushService("REFRESH_DAY_BROADCAST");

            refreshNoticeCount();

            loadStudyLogs();

            //登录状态改变 清空 连接的服务，清空缓存
            clearBusinessCache();
            checkBusinessCards();
        }
    }


    /**点到推送消息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnReceivePush event) {
        // Parses the push JSON with the inherited gson. A parse error leaves push null, and only
        // INFO-type pushes open the notice dialog; every other type is ignored here.
        if (event != null) {
            PushDataModel push = null;
            try {
                push = gson.fromJson(event.pushData, PushDataModel.class);
            } catch (Exception e) {
            }
            if (push != null && push.type == PushDataModel.PushDataTypeEnum.INFO.getValue()) {
                showPushNotice(push);
            }
        }
    }


    /**按事件中的类型启动推送处理服务*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeTabEvent event) {
        // Passes the event's handleType on to HandlePushService unchanged.
        if(event != null){
            this.startPushService(event.handleType);
        }
    }

    /**
     * Each call is a separate startService call that carries a single HANDLE_TYPE action for
     * HandlePushService.
     */
    private void startPushService(String serviceAction){
        Intent intent = new Intent(HomeTabActivity.this,HandlePushService.class);
        intent.putExtra("HANDLE_TYPE", serviceAction);
        startService(intent);
    }

    private void checkBusinessCards(){
        if(ChatServiceUtil.canConnect()){
            ChatServiceUtil.startChatService(this);
        }
    }

    private void clearBusinessCache(){
        ChatManager.getInstance().disconnect();
        ChatCache.getInstance().clear();
    }

    /**
     * A value of -1 is written straight into screenBrightness, which on Android means the window
     * follows the system brightness. Any other value goes to BrightnessUtils.
     */
    public void setBrightness(int brightness) {
        if (brightness == -1) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.screenBrightness = brightness;
            getWindow().setAttributes(attributes);
        } else {
            brightnessHelper.setWindowBrightness(getWindow(), brightness);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            ChatUiHelper.getInstance().setUnreadView((TextView) null);
            // Dropping pending callbacks stops the delayed start-up tasks and the exit reset from
            // touching a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * Maps each radio id to a pager index and an analytics key: calendar 0, info 1, forum 2, find
     * 3, user center 4. Pages change without animation, and an unknown id leaves tabKey empty so
     * no event is sent.
     */
    @Override
    public void onCheckedIdChanged(CustomRadioGroup group, int checkedId) {
        String tabKey = "";
        switch (checkedId) {
            case R.id.mainactivity_button_calendar:
                tabKey = AnalyticsUtils.keyCalendarTab;
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.mainactivity_button_info:
                tabKey = AnalyticsUtils.keyNewsTab;
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.mainactivity_button_forum:
                tabKey = AnalyticsUtils.keyForumTab;
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.mainactivity_button_find:
                tabKey = AnalyticsUtils.keyTabFind;
                viewPager.setCurrentItem(3, false);
                break;
            case R.id.mainactivity_button_mysefl:
                tabKey = AnalyticsUtils.keyUcenter;
                viewPager.setCurrentItem(4, false);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(tabKey)) {
            AnalyticsUtils.sendEvent(AnalyticsUtils.keyTab, tabKey, "0");
        }
    }

    /**
     * The current page's fragment gets the first chance to handle back. If it does not, a first
     * press shows a toast and sets exitPending for 2 seconds; a second press within that time
     * sends a stop event through HandlePushService and finishes.
     */
    @Override
    public void onBackPressed() {
        KyBaseFragment fragment = pagerAdapter.getFragmentInPosition(viewPager.getCurrentItem());
        if (fragment == null || !fragment.onBackPressed()) {
            if (exitPending) {
                GAEventModel model = new GAEventModel();
                model.cat = AnalyticsUtils.keySys;
                model.action = AnalyticsUtils.keyStop;
                // The event label is built from the current hour in 24-hour form, so a press at 9
                // p.m. gives a label built from "21".
                model.label = AnalyticsUtils.joinWithUnderscore("", TimeUtil.formatTime(System.currentTimeMillis(), "HH"));
                Intent intent = new Intent();
                intent.setClass(this, HandlePushService.class);
                intent.putExtra("HANDLE_TYPE", "SEND_GA_EVENT");
                intent.putExtra("GA_EVENT_INFO", model);
                startService(intent);
                finish();
            } else {
                ToastUtils.showToast(R.string.news_exit_twice_string, 0);
                exitPending = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * setIntent must come first, because handleSchemeUrl and openHuanxinChat read getIntent();
     * without it they would see the original launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSchemeUrl();
        handleLaunchIntent(intent);
        openHuanxinChat(getIntent());
        handleIntentExtras(intent);
    }

    /**添加tag*/

    private void setupPushTags() {
        // Builds push tags from the stored user info and sends them with the current millisecond
        // time as the call's serial string. If there is no user info, the null access throws and
        // the catch ends the call without setting any tags.
        try {
            List<String> tagList = new ArrayList<String>();
            UserBasicInfoModel infoModel = UserInfoStore.getUserInfo();
            // The city is used only when it splits into exactly two space-separated parts. For
            // example, two words separated by one space give two tags, but a single word or three
            // words give none.
            if (infoModel.subcity.split(" ").length == 2) {
                tagList.add(infoModel.subcity.split(" ")[0]);
                tagList.add(infoModel.subcity.split(" ")[1]);
            }
            if (!TextUtils.isEmpty(infoModel.schnames)) {
                // School names are comma-separated and each becomes its own tag. Whitespace is not
                // trimmed, so "A, B" gives "A" and " B".
                String[] schools = infoModel.schnames.split(",");
                for (String school : schools) {
                    tagList.add(school);
                }
            }
            if (!TextUtils.isEmpty(infoModel.spename)) {
                tagList.add(infoModel.spename);
            }

            // Tags are sent only when at least one was collected.
            if (tagList.size() > 0) {
                Tag[] t = new Tag[tagList.size()];
                for (int i = 0; i < tagList.size(); i++) {
                    t[i] = new Tag();
                    t[i].setName(tagList.get(i));
                }
                PushManager.getInstance().setTag(getApplicationContext(), t, String.valueOf(System.currentTimeMillis()));
            }
        }catch (Exception e){}
    }

    /**
     * Opens a one-to-one chat when the intent's extras hold a HuanXinDataModel under
     * HUANXIN_DATA_MODEL. The literal "1" is passed as the third argument unchanged.
     */
    private void openHuanxinChat(Intent intent){
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            HuanXinDataModel model = (HuanXinDataModel) bundle.getSerializable("HUANXIN_DATA_MODEL");
            if(model != null){
                ChatActivity.start(HomeTabActivity.this, model.toUserId, "1",model.toUserType,model.nickname);
            }
        }
    }

    private void handleIntentExtras(Intent intent){
    }

    /**
     * Checks the extras in a fixed order and acts on the first match only: tab number, word-alarm
     * flag, reminder flag with an id, widget flag, chat target, then push payload.
     */
    private void handleLaunchIntent(Intent intent){
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            int selfTab = bundle.getInt("HOME_SELF_TURN_TAB",-1);
            // getInt defaults to -1, so a missing key or 0 falls through to the other branches.
            // Any positive value goes to selectTab, which ignores numbers above 6.
            if(selfTab > 0){
                selectTab(selfTab);
            }else if (bundle.getBoolean(UrlConfig.turnFromEnglishClockExtra, false) && LoginHelper.checkLoggedIn()) {
                //从背单词闹钟提醒跳过来时跳转到 背单词页面
                ArouterTurn.goToEnglishBookListActivity();
            }else if(bundle.getBoolean(UrlConfig.turnFromRemindClockExtra,false)
                    && !TextUtils.isEmpty(bundle.getString("RemindID"))){
                // Opens the reminder's task detail for today's date, formatted yyyy-MM-dd in the
                // default locale.
                String remindID = bundle.getString("RemindID");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = new Date(System.currentTimeMillis());
                ArouterTurn.goToTaskDetailActivity(remindID, sdf.format(date), null);
            }else if(bundle.getBoolean(UrlConfig.turnFromAppWidgetExtra,false)){
                // A launch from the home-screen widget only sends an analytics event and opens
                // nothing.
                AnalyticsUtils.sendEvent(AnalyticsUtils.keyDesktop, AnalyticsUtils.keyHits, "0");
            } else {
                ChatMsgTarget targetBean = (ChatMsgTarget) bundle.getSerializable("HOME_TAB_GO_CHAT_TARGET");
                if(targetBean != null ){
                    GroupChatActivity.start(this,targetBean);
                }else {
                    // Reached only when no earlier extra matched. A push whose type does not map
                    // to an enum value is ignored without being reported.
                    pushData = (PushDataModel) bundle.getSerializable("PUSH_DATA_MODEL");
                    if(pushData != null){
                        PushDataModel.PushDataTypeEnum enumType = pushData.getPushDataType(pushData.type);
                        if (enumType != null) {
                            Intent pushIntent = null;
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            //2.统计
                            pushNotifier.reportPush(HomeTabActivity.this, pushData, true);
                            //3.响应
                            switch (enumType) {
                                case EXAM_NEWS:
                                    if(LoginHelper.checkLoggedIn()){
                                        // Without a login, a login prompt is shown and the exam
                                        // info page is not opened.
                                        openExamInfo();
                                    }else {
                                        LoginHelper.requireLogin(this,getString(R.string.news_dialog_myexa_string));
                                    }
                                    break;
                                case NEWS_DETAIL:

                                    if(pushData != null && !TextUtils.isEmpty(pushData.id)){
                                        if (pushData.id.startsWith("http://") || pushData.id.startsWith("https://")) {
                                            pushIntent = new Intent(HomeTabActivity.this, BrowserActivity.class);
                                            pushIntent.putExtra("BROWSER_URL_INFO", pushData.id);
                                        } else {
                                            ArouterTurn.goToNewsDetailActivity(pushData.id, true);
                                        }
                                    }
                                    break;
                                case THREAD_DETAIL:
                                    ArouterTurn.goToThreadDetailActivity(pushData.id, "", 0, true);
                                    break;
                                case HOME_PAGE:
                                    calendarButton.setChecked(true);
                                    break;
                                case INFO:
                                    showPushNotice(pushData);
                                    break;
                                case SUGGESTION_REPLAY:
                                    ArouterTurn.goToSuggestionReplayActivity();
                                    break;
                                case SYSTEM_NOTICE:
                                    ArouterTurn.goToSystemNoticeActivity();
                                    break;
                                case APP_URL:
                                    // The push id is used as the browser URL as it stands, without
                                    // the scheme check that NEWS_DETAIL does.
                                    pushIntent = new Intent(HomeTabActivity.this, BrowserActivity.class);
                                    pushIntent.putExtra("BROWSER_URL_INFO", pushData.id);
                                    break;
                                case ADD_TASK:
                                    ArouterTurn.goToAddTaskActivity(sdf.format(new Date()));
                                    break;
                                case DETAIL_TASK:
                                    // Uses the nested response's id and day and passes today's
                                    // date as the third argument; this depends on response being
                                    // present in the push payload.
                                    ArouterTurn.goToTaskDetailActivity(pushData.response.id, pushData.response.sday, sdf.format(new Date()));

                                    break;
                                default:
                                    calendarButton.setChecked(true);
                                    break;
                            }
                            // Only the browser cases set pushIntent. The other cases navigate
                            // inside the switch, so nothing more is started for them.
                            if (pushIntent != null)
                                startActivity(pushIntent);
                        }
                    }
                }
            }
        }
    }


    /**直接打开某个 Tab */
    public void selectTab(int selfTab){
        // Turns a tab number into a checked radio button: 1 calendar, 2 info, 3 forum, 4 and 6
        // find, 5 user center; anything else does nothing. Whether the pager follows depends on
        // the radio group calling onCheckedIdChanged for setChecked.
        switch (selfTab) {
            case 1:
                calendarButton.setChecked(true);
                break;
            case 2:
                infoButton.setChecked(true);
                break;
            case 3:
                forumButton.setChecked(true);
                break;
            case 4:
            case 6:
                findButton.setChecked(true);
                break;
            case 5:
                selfButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**打开考试资讯页面*/
    private void openExamInfo() {
        // With no stored user a toast is shown and no request is sent.
        UserBasicInfoModel user = UserInfoStore.getUserInfo();
        if (user == null) {
            ToastUtils.showToast("", 0);
            return;// 没有用户信息，不发请求
        }
        UrlConfig k = new UrlConfig();
        String url = String.format(k.tiaojiGetUrl, user.uid);
        // The request is tagged with this activity's toString. The loading view is shown in
        // onStart and hidden in onFinish, so it is hidden again even when the request fails.
        Http.get(this.toString(), url, new ResultCallback<ExaminateInfoResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                getLoadingLayout().showProgress();
            }

            @Override
            public void onSuccess(int statusCode, ExaminateInfoResponse object) {
                if (object != null && object.res != null) {
                    // A result without tiaoji opens SubInfoEditActivity to fill it in. Otherwise
                    // the whole res goes to SubNewsActivity under the key "info". A null response
                    // or null res does nothing.
                    if (object.res.tiaoji == null) {
                        launchActivity(HomeTabActivity.this, SubInfoEditActivity.class, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", object.res);
                        launchActivity(HomeTabActivity.this, SubNewsActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

        });
    }

    /**展示系统通知*/
    private void showPushNotice(PushDataModel model) {
        // Showing nothing while the activity is finishing avoids attaching a dialog to a window
        // that is going away. The dialog shows the push alert with a single confirm button.
        if (model != null && !isFinishing()) {
            CommonDialog dialog = new CommonDialog(HomeTabActivity.this, true, null, true);
            dialog.setTitleAndShow(R.string.info_notice_builder_title);
            dialog.hideTitleLine();
            dialog.setButtonTexts(getString(R.string.info_btn_commit_string), "");
            dialog.setMessage(model.alert);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // TimeUtil.isFastClick drops rapid repeat clicks before any tab switch.
        if (TimeUtil.isFastClick()) {
            return;
        }
        // Tapping a badge jumps to its tab: the info badge to tab 2 and the user-center badge to
        // tab 5.
        switch (v.getId()) {
            case R.id.mainactivity_button_info_newimage:
               selectTab(2);
                break;
            case R.id.mainactivity_button_self_newimage://未读消息
                selectTab(5);
                break;
        }
    }

    /**
     * Each resume sends any queued analytics, then asks for a user-info refresh that is subject to
     * the two-hour limit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            AnalyticsUtils.dispatchTracking();
        }catch (Exception e){}
        refreshUserInfo(true);
    }


    /**
     * Copies the chat unread count onto the application, redraws the badge, then posts
     * OnResetNoticeShowEvent so other subscribers redraw too. This activity also handles that
     * event, so its badge is drawn twice; any exception, such as the manager being absent, is
     * swallowed.
     */
    private void refreshNoticeCount() {
        try {
            app.unreadCount = ((HuanXinManager) HuanXinManager.getInstance()).getUnreadMsgCount();

            updateNoticeBadge();

            EventBus.getDefault().post(new OnResetNoticeShowEvent());
        }catch (Exception e){}
    }

    /**
     * 环信登录成功更新信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnHuanXinLoginOkEvent loginEvent) {
        // After a chat login, loads all groups and conversations. One second after the
        // conversations load, the unread count is refreshed so the badge counts the loaded
        // conversations.
        if(loginEvent != null && loginEvent.isLoginok){
            EMGroupManager.getInstance().loadAllGroups();
            // 刷新conversation 列表
            EMChatManager.getInstance().loadAllConversations(
                    new EMCallBack() {
                        public void onSuccess() {
                            // Posting through a Handler on the main looper runs the badge update
                            // on the UI thread, whichever thread the SDK callback uses.
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    // 刷新bottom bar消息未读数
                                    refreshNoticeCount();
                                }
                            }, 1000);
                        }

                        public void onProgress(int progress, String status) {
                        }

                        public void onError(int code, String message) {
                        }
                    });
        }
    }

    /**
     * 刷新用户信息；canRefresh 为 true 时，距上次刷新不足两小时则不请求
     */
    private void refreshUserInfo(boolean canRefresh) {
        // Does nothing when not logged in.
        if (LoginHelper.checkLoggedIn()) {
            if(canRefresh){
                long time = ArouterTurn.getUserInfoService().getUserInfoLastRefreshTime();
                // The limit is 2*60*60*1000 = 7,200,000 ms. A last refresh 90 minutes ago gives
                // 5,400,000, which is less, so the call returns without a request.
                if(System.currentTimeMillis() - time < 2*60*60*1000){
                    return;
                }
            }
            if(!requestingLogin){
                requestingLogin = true;
                UrlConfig k = new UrlConfig();
                // The URL template is filled with one argument before the GET.
                String url = String.format(k.userInfoGetUrl,"");
                Http.get(this.toString(), url, new ResultCallback<LoginResponse>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, LoginResponse object) {
                        // On success the user is saved and the user dimension is sent. An
                        // OnLoginChangedEvent is posted, which makes this activity's own handler
                        // reset push tags, notices, study logs and chat. The refresh time is then
                        // stored, and that time starts the next two-hour window.
                        if (object != null && object.res != null) {
                            UserInfoStore.saveUserInfo(object.res);
                            UserInfoStore.saveUserInfo(object.res);
                            AnalyticsUtils.sendUserDimension();
                            //登录信息改变，发出，更新推送信息，背单词信息，等。
                            OnLoginChangedEvent e = new OnLoginChangedEvent();
                            e.isLoginChanged = true;
                            e.isChangeHeader = false;
                            EventBus.getDefault().post(e);
                            ArouterTurn.getUserInfoService().setUserInfoLastRefreshTime(System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onFailure(String errStr, String errJson) {
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Reset in onFinish so a failed request does not block every later
                        // refresh.
                        requestingLogin = false;
                    }

                });
            }
        }
    }

    /**
     * Stores the latest home notice model on the application when the event carries one. The badge
     * is redrawn and the reset event is posted even when the event carries none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnHaveHomeNoticeEvent tips) {
        AppLog.error("on have notice---");
        if (tips != null && tips.eventInfo != null) {
            app.homeNoticeModel = tips.eventInfo;
        }
        updateNoticeBadge();
        EventBus.getDefault().post(new OnResetNoticeShowEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnResetNoticeShowEvent evnt) {
        // Redraws the badge for any non-null reset event, including the ones this activity posts
        // itself.
        if (evnt != null) {
            updateNoticeBadge();
        }
    }

    /**
     * The badge starts hidden each time and is shown only for a positive total. The total is the
     * notice model's post count plus the chat unread count: post 3 and 2 unread give "5". Any
     * exception leaves it hidden.
     */
    private void updateNoticeBadge(){
        int mynotice_count = 0;
        int total_count = 0;
        selfNewImage.setVisibility(View.GONE);
        try {
            if (app.homeNoticeModel != null) {
                total_count += app.homeNoticeModel.post;
                mynotice_count += app.homeNoticeModel.schedu;
                mynotice_count += app.homeNoticeModel.reply;
            }
            total_count += app.unreadCount;
            if (total_count > 0) {
                selfNewImage.setText("" + total_count);
                selfNewImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /********************************背单词******************************************/
    private ConcurrentLinkedQueue<String> pendingDates;
    /**
     * Helper built by loadStudyLogs and reused by every upload callback to read and delete logs.
     */
    private EnglishWord englishWord;
    /**
     * Needs a logged-in user with a uid. The strings from getBookIdStrings are queued as date
     * texts and uploaded one at a time. Each call builds a new queue, which replaces any queue
     * still being drained.
     */
    private void loadStudyLogs(){
        UserBasicInfoModel user = UserInfoStore.getUserInfo();
        if(user != null && !TextUtils.isEmpty(user.uid)){
            englishWord = new EnglishWord(this);
            ArrayList<String> logDates = englishWord.getBookIdStrings();
            if(logDates != null && logDates.size() != 0){
                pendingDates = new ConcurrentLinkedQueue<>();
                pendingDates.addAll(logDates);
                uploadStudyLogs();
            }
        }
    }

    /**
     * Takes one date off the queue and posts that day's log. Both the success and the failure
     * callback call this method again, so logs go out one request at a time until the queue is
     * empty.
     */
    private void uploadStudyLogs(){
        if(pendingDates != null && pendingDates.size() != 0){
            // poll removes the date before the upload, so a failed upload is not retried in this
            // pass; its log stays stored and is sent on the next loadStudyLogs.
            final String dateText = pendingDates.poll();

            Date date = null;
            try {
                date = EnglishWordDao.dateFormat.parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A date that will not parse is skipped at once by calling this method again without
            // sending anything.
            if(date == null){
                uploadStudyLogs();
                return;
            }

            EnglishWordStudyLogBean bean = englishWord.getStudyLog(date);

            SimpleArrayMap<String,Object> params = new SimpleArrayMap<>();
            params.put("days", bean.days);
            params.put("", bean.ens);
            params.put("errors", bean.errors);
            params.put("hours", bean.hours);
            params.put("tests", bean.tests);
            params.put("times", bean.times);

            TikuUrls kaoyanurl = new TikuUrls();

            // Each field of the day's log becomes a form parameter, posted to the word-log URL.
            Http.post(this.toString(), kaoyanurl.englishLogUrl, params, new ResultCallback<InterfaceResponseBase>() {
                @Override
                public void onSuccess(int statusCode, InterfaceResponseBase object) {
                    if(object != null){
                        try {
                            // The local log for that date is deleted only when state parses to a
                            // number above 0. A state that is not a number throws a
                            // RuntimeException, which is caught, so the log is kept.
                            if(Integer.parseInt(object.state) > 0){
                                //表示上传成功啦
                                englishWord.deleteStudyLog(EnglishWordDao.dateFormat.parse(dateText));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    // Moves on to the next queued date whether or not this one was deleted.
                    uploadStudyLogs();
                }

                @Override
                public void onFailure(String errStr, String errJson) {
                    // A failed upload keeps its stored log and still moves on, so one bad day does
                    // not stop the rest.
                    uploadStudyLogs();
                }
            });
        }
    }
}
