/*
 * Collects the router path strings for the app's screens, fragments and service providers, and
 * wraps each one in a static helper built on ARouter. Each helper builds a Postcard for one path,
 * attaches named extras and calls navigation(). Service getters cast the result to a service
 * interface, fragment getters cast it to a Fragment, and the goTo helpers start a screen. A few
 * helpers skip the router and fire ACTION_VIEW or system settings intents instead, and the
 * member-centre and daily-task helpers first ask the login service and open the login screen when
 * no user is signed in. No state is kept between calls, and every extra key is a string literal
 * that must match what the receiving screen reads.
 */
package com.melrinia.kybaseapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrinia.kybaseapp.iservice.IAppService;
import com.melrinia.kybaseapp.iservice.IAudioService;
import com.melrinia.kybaseapp.iservice.IBangxueService;
import com.melrinia.kybaseapp.iservice.IChatService;
import com.melrinia.kybaseapp.iservice.ICollectionService;
import com.melrinia.kybaseapp.iservice.IEnglishWordService;
import com.melrinia.kybaseapp.iservice.IForumService;
import com.melrinia.kybaseapp.iservice.IHomeService;
import com.melrinia.kybaseapp.iservice.IIMService;
import com.melrinia.kybaseapp.iservice.ILearnservice;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kybaseapp.iservice.IShareService;
import com.melrinia.kybaseapp.iservice.ISigninService;
import com.melrinia.kybaseapp.iservice.ITaskService;
import com.melrinia.kybaseapp.iservice.IUCenterService;
import com.melrinia.kybaseapp.iservice.IUserInfoService;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.UserThirdPartLoginPlatfromEnum;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * All members are static, so the class acts only as a namespace for paths and helpers. Each path
 * must match, character for character, the path declared on the target's route annotation. ARouter
 * treats the first segment as the group that is loaded when a path in it is first used, and
 * ARouter must be initialized before any helper runs, because each one goes through
 * ARouter.getInstance().
 */
public class ArouterTurn {
    //home
    public static final String AROUTER_HOME_HOMESERVICE = "/home/homeservice";
    /**
     * Fragment routes like this one are fetched by a getter such as getHomeFragment, which asks
     * ARouter for a new instance instead of starting a screen.
     */
    public static final String AROUTER_HOME_HOMEFRAGMENT = "/home/homefragment";
    //app
    public static final String AROUTER_APP_APPSERVICE = "/app/appservice";
    /**
     * Opened both by goToHomeTabActivity and by goToHomeTabIndexActivity, which adds an int tab
     * index on the same path.
     */
    public static final String AROUTER_APP_HOMEMAINTAB = "/app/hometabactivity";
    /**
     * Its first segment is login, so ARouter files this route in the login group even though it is
     * listed with the app paths.
     */
    public static final String AROUTER_APP_GIFT = "/login/giftactivity";
    public static final String AROUTER_APP_SPLASH = "/app/splashactivity";
    /**
     * Shared target of the H5 web view helpers; each one passes the page address under
     * BROWSER_URL_INFO, and some add flags or a source marker.
     */
    public static final String AROUTER_APP_H5WEBVIEW = "/app/h5webviewactivity";
    public static final String AROUTER_APP_SHOWBIGIMAGE = "/app/showimageactivity";
    /**
     * Opened by goToHybridBrowserFragment, which starts it as a screen and passes the address
     * under webUrl rather than BROWSER_URL_INFO.
     */
    public static final String AROUTER_HYBRID_BROWSER_ACTIVITY = "/app/hybridbrowseractivity";
    //sign in
    public static final String AROUTER_SIGNIN_SIGNINSERVICE = "/signin/signinservice";
    /**
     * The three sign-in screen routes each get their own helper, and all three helpers pass the
     * count under the same SIGN_IN_COUNT key.
     */
    public static final String AROUTER_SIGNIN_HOME = "/signin/signinactivity";
    public static final String AROUTER_SIGNIN_SGINHOME = "/signin/signinhomeactivity";
    public static final String AROUTER_SIGNIN_NEW_HOME = "/signin/signinnewactivity";
    //course
    public static final String AROUTER_BANGXUE_SERVICE = "/bangxue/bangxueservice";
    public static final String AROUTER_BANGXUE_COURSEHOME_FRAGMENT = "/bangxue/coursehomefragment";
    public static final String AROUTER_BANGXUE_CACHEMANAGER = "/bangxue/cachemanageractivity";
    public static final String AROUTER_BANGXUE_COURSEDETAIL = "/bangxue/coursedetailactivity";
    //login
    public static final String AROUTER_LOGIN_LOGINSERVICE = "/login/loginservice";
    public static final String AROUTER_LOGIN_LOGIN = "/login/login";
    /**
     * Every login helper in this class navigates to this path, including the fallback branch of
     * goToLoginWithActivity and the login gate in the member-centre and task helpers.
     */
    public static final String AROUTER_LOGIN_LOGIN_Kotlin = "/login/loginKotlin";
    public static final String AROUTER_LOGIN_LOGIN_QUICK = "/login/loginQuick";
    public static final String AROUTER_LOGIN_PERFECTINFOMATION = "/login/perfectinfomationactivity";
    public static final String AROUTER_LOGIN_PERFECTUNAME = "/login/perfectuname";
    public static final String AROUTER_LOGIN_PERFECTYEAR = "/login/perfectyear";
    public static final String AROUTER_LOGIN_PERFECTTAG = "/login/perfecttag";
    public static final String AROUTER_LOGIN_SETPWD = "/login/setpwd";
    public static final String AROUTER_LOGIN_PWDCHECKPHONE = "/login/pwdcheckphone";
    /**
     * Also serves as the fallback viewer for the agreement helpers, which hand it a remote or
     * bundled address when they get no context.
     */
    public static final String AROUTER_LOGIN_TREATYDETAILACTIVITY = "/login/treatydetail";
    public static final String AROUTER_LOGIN_SERVICETERM = "/login/serviceterm";
    /**
     * The first segment is qzplatformhome, so this route belongs to that group although it is
     * listed with the login routes.
     */
    public static final String AROUTER_USER_GUIDE = "/qzplatformhome/guideActivity";
    /**
     * Opened by gotoElderHomeActivity; AROUTER_ELDER_HOME_MAIN is a separate route that takes the
     * same four extras plus CHECK_TYPE.
     */
    public static final String AROUTER_ELDER_HOME = "/elder/home";
    //share
    public static final String AROUTER_SHARE_SHARESERVICE = "/share/shareservice";
    public static final String AROUTER_SHARE_STARTSHARE = "/share/shareactivity";
    /**
     * Started for a result by goToThirdLogin with the fixed request code 10001.
     */
    public static final String AROUTER_SHARE_THIRDLOGIN = "/share/thirdloginactivity";
    //audio
    public static final String AROUTER_AUDIO_AUDIOSERVICE = "/audio/audioservice";
    public static final String AROUTER_AUDIO_AUDIOPLAY = "/audio/audioplayactivity";
    public static final String AROUTER_AUDIO_MTAUDIO = "/audio/myaudioactivity";
    //upload file
    public static final String AROUTER_UPLOADFILE_UPLOAD = "/uploadfile/uploadactivity";
    //search
    public static final String AROUTER_SEARCH_GLOABLESEARCH = "/search/globalsearchactivity";
    /**
     * A separate route from AROUTER_SEARCH_GLOABLESEARCH; each one has its own helper that takes
     * no arguments.
     */
    public static final String AROUTER_SEARCH_GLOBAL_NEW_SEARCH = "/search/globalnewsearchactivity";
    //userinfo
    /**
     * 绑定或修改手机号首页
     */
    public static final String AROUTER_USERINFO_BINDORCHANGEPHONE = "/userinfo/bindorchangephone";
    /**
     * 第一步：验证原手机号
     */
    public static final String AROUTER_USERINFO_CHANGEPHONECHECK = "/userinfo/changephonecheck";
    /**
     * 绑定QQ
     */
    public static final String AROUTER_USERINFO_BINDQQ = "/userinfo/bindqqactivity";
    /**
     * 个人信息首页
     */
    public static final String AROUTER_USERINFO_MYINFO = "/userinfo/myinfoactivity";
    /**
     * 学校选择
     */
    public static final String AROUTER_USERINFO_SEARCHUNIVERSITY = "/userinfo/searchuniversityactivity";
    /**
     * 专业选择
     */
    public static final String AROUTER_USERINFO_SEARCHMAJOR = "/userinfo/searchmajorsubjectactivity";
    /**
     * 三级专业选择
     */
    public static final String AROUTER_USERINFO_SEARCHTHREEMAJOR = "/userinfo/searchthreemajorsubjectactivity";
    /**
     * 个人信息
     */
    public static final String AROUTER_USERINFO_VIPUSERINFO = "/userinfo/userinfovipactivity";
    /**
     * 个人信息服务
     */
    public static final String AROUTER_USERINFO_USERINFOSERVICE = "/userinfo/userinfoservice";

    //chat
    public static final String AROUTER_CHAT_CHATSERVICE = "/chat/achatservice";
    /**
     * Group chat takes its target type and content as strings, while the IM chat route passes ints
     * under the same two key names.
     */
    public static final String AROUTER_CHAT_GROUPCHAT = "/chat/groupchatactivity";
    //english word
    public static final String AROUTER_ENGLISHWORD_ENGLISHWORDSERVICE = "/englishword/englishwordservice";
    public static final String AROUTER_ENGLISHWORD_BOOKLIST = "/englishword/englishwordbooklistactivity";
    //task
    public static final String AROUTER_TASK_TASKSERVICE = "/task/taskservice";
    public static final String AROUTER_TASK_ADDTASK = "/task/addtaskactivity";
    public static final String AROUTER_TASK_TASKDETAIL = "/task/taskdetailactivity";
    //usercenter
    public static final String AROUTER_UCENTER_COLLECTIONSERVICE = "/usercenter/collectionservice";
    /**
     * Shares the usercenter group with the collection service, but it is a separate provider route
     * with its own getter and interface.
     */
    public static final String AROUTER_UCENTER_UCENTER_SERVICE = "/usercenter/ucenterservice";
    public static final String AROUTER_UCENTER_SETTING = "/usercenter/settingactivity";
    public static final String AROUTER_UCENTER_MYCOLLECTION = "/usercenter/mycollectionactivity";
    public static final String AROUTER_UCENTER_PUSHANDBROWSERHIS = "/usercenter/pushandbrowserhisactivity";
    public static final String AROUTER_UCENTER_USERINTEGRAL = "/usercenter/userintegralactivity";
    public static final String AROUTER_UCENTER_CAPTURE = "/usercenter/captureactivity";
    public static final String AROUTER_UCENTER_SUGGETSION = "/usercenter/suggestionactivity";
    /**
     * Opened by both goToSuggestionNewActivity overloads; only the int overload adds the platetype
     * extra.
     */
    public static final String AROUTER_UCENTER_SUGGETSION_NEW = "/usercenter/suggestionnewactivity";
    public static final String AROUTER_UCENTER_SUGGESTION_REPLAY = "/usercenter/suggestionreplayactivity";
    public static final String AROUTER_UCENTER_SYSTEMNOTICE = "/usercenter/systemnoticeactivity";
    public static final String AROUTER_UCENTER_ASKQUESTION = "/usercenter/askquestionactivity";
    public static final String AROUTER_UCENTER_MAINFRAGMENT = "/usercenter/mainfragment";
    /**
     * The group is mine, not forum, so this route loads with whatever else is registered under
     * that first segment.
     */
    public static final String AROUTER_FORUM_MY_FOLLOW = "/mine/myfollowactivity";
    /**
     * Opened by goToResearchActivity and goToResearchActivityByHome; the second one marks its
     * caller by adding PARMAS set to "1".
     */
    public static final String AROUTER_FORUM_RESEARCH = "/research/researchactivity";
    /**
     * Opened by gotoLiveRoom, which sends its one string argument under ROOMID.
     */
    public static final String AROUTER_LIVE_YROOM

            = "/kylearn/liveroom";
    public static final String AROUTER_ACCOUNT_SECURITY = "/usercenter/accountsecurity";
    //bbs
    public static final String AROUTER_FORUM_FORUMSERVICE = "/forum/forumservice";
    public static final String AROUTER_FORUM_FORUMHOMEFRAGMENT = "/forum/forumhomefragment";
    public static final String AROUTER_FORUM_FROUMTHREADLIST = "/forum/forumthreadlistactivity";
    /**
     * Receives the thread id, post id, an int skip value and a push flag from
     * goToThreadDetailActivity.
     */
    public static final String AROUTER_FORUM_THREADDETAIL = "/forum/theaddetailactivity";
    public static final String AROUTER_FORUM_POSTREPLYFRAGMENT = "/forum/postreplyfragment";
    public static final String AROUTER_FORUM_MYTHREAD_FRAGMENT = "/forum/mythreadfragment";
    public static final String AROUTER_FORUM_MYTHREAD = "/forum/mythreadactivity";
    /**
     * One route serves both new threads and replies; the IS_CREATE_THREAD boolean set by the two
     * helpers decides which group of CREATE_ keys is sent.
     */
    public static final String AROUTER_FORUM_CREATETHREAD = "/forum/createthread";
    /**
     * The same screen names also appear under the elder group in AROUTER_ELDER_EXPERIENCE_LIST and
     * AROUTER_ELDER_EXPERIENCE_SEARCH, which are separate routes with separate helpers.
     */
    public static final String AROUTER_SENIOR_EXPERIENCE_LIST = "/forum/seniorExperienceListActivity";
    public static final String AROUTER_SENIOR_EXPERIENCE_SEARCH = "/forum/seniorExperienceSearchActivity";
    //recommend forum
    public static final String AROUTER_FORUM_RECOMMENDFORUM = "/forum/recommendforumactivity";
    //adjust
    public static final String AROUTER_ADJUST_ADJUSTINFO = "/adjust/adjustinfoactivity";
    public static final String AROUTER_ADJUST_ADJUSTINTENT_SETTING = "/adjust/adjustintentsettingactivity";
    public static final String AROUTER_COACH_MYTEACHERLIST = "/coach/myteacherlistactivity";
    //news
    public static final String AROUTER_NEWS_NEWSHOMEFRAGMENT = "/news/newshomefragment";
    /**
     * The first segment is newss, so this fragment route sits in a group apart from the other news
     * routes.
     */
    public static final String AROUTER_NEWS_YUANXIAOHOMEFRAGMENT = "/newss/homeYuanxiaofragment";
    public static final String AROUTER_NEWS_NEWSDETAIL = "/news/newsdetailactivity";
    public static final String AROUTER_STUSILKBAG = "/news/stuslikbagdetailactivity";
    public static final String AROUTER_STUSTUEXPERIENCE = "/news/stuexperiencedetailactivity";
    public static final String AROUTER_NEWS_WIKISECOND = "/news/questionsecondactivity";
    public static final String AROUTER_NEWS_CREATECOMMENT = "/news/createcommentactivity";
    public static final String AROUTER_NEWS_COMMENTDETAIL = "/news/newscommentdetailactivity";
    public static final String AROUTER_NEWS_MYDOWNLOAD = "/news/mydownloadactivity";
    public static final String AROUTER_NEWS_NEWSREPLY_FRAGMENT = "/news/newsreplyfragment";
    public static final String AROUTER_NEWS_DOCDETAIL = "/news/docdetailactivity";//DOC_DETAIL_ID
    public static final String AROUTER_NEWS_DOCDLIST = "/news/doclistactivity";
    public static final String AROUTER_NEWS_NEWSINDEX = "/news/newsindexactivity";
    public static final String AROUTER_NEWS_NEWSCONTENTLIST = "/news/newscontentlistactivity";
    public static final String AROUTER_NEWS_NEWSBAIKE = "/news/newsbaikeactivity";
    //im
    public static final String AROUTER_IM_IMSERVICE = "/im/imservice";
    public static final String AROUTER_IM_SESSIONLIST = "/im/chatsessionlist";
    public static final String AROUTER_IM_CHATACTIVITY = "/im/chatactivity";

    //order
    public static final String AROUTER_ORDER_MYCOUPON = "/order/couponactivity";
    public static final String AROUTER_ORDER_COUPONSELECT = "/order/couponselectactivity";
    public static final String AROUTER_ORDER_SUBMITORDER = "/order/submitorderactivity";
    public static final String AROUTER_ORDER_MYORDER = "/order/myorderactivity";
    public static final String AROUTER_ORDER_ORDERDETAIL = "/order/orderdetailactivity";
    public static final String AROUTER_ORDER_ORDERPAY = "/order/orderpayactivity";
    //mcenter
    public static final String AROUTER_MCENTER_FRAMEWORKLIST = "/mcenter/frameworklist";
    public static final String AROUTER_MCENTER_FRAMEWORKDETAIL = "/mcenter/frameworkdetail";
    public static final String AROUTER_MCENTER_PERIODICALLIST = "/mcenter/periodicallist";
    public static final String AROUTER_MCENTER_PERIODICLDETAIL_ENGLISH = "/mcenter/periodicaldetailenglish";
    public static final String AROUTER_MCENTER_PERIODICLDETAIL_POLIT = "/mcenter/periodicaldetailpolit";
    public static final String AROUTER_MCENTER_MEMBERCENTER = "/mcenter/membercenter";
    //learn
    public static final String AROUTER_LEARN_HOME_FRAGMENT = "/kylearn/homelearnfragment";
    /**
     * Its group is forum, although it is listed with the learn routes and fetched by
     * getLearnHomeCommunityFragment.
     */
    public static final String AROUTER_LEARN_HOME_COMMUNITY_FRAGMENT = "/forum/homeLearnCommunityFragment";
    public static final String AROUTER_MY_COURSELIST = "/course/list";
    /**
     * Opened only through goToMyTask, which applies the same login check as the mcenter helpers.
     */
    public static final String AROUTER_MY_TASK = "/kyhome/everyDayTask";

    public static final String AROUTER_LEARN_LIVEFINISH = "/kylearn/livefinish";
    /**
     * gotoLiveRoomReport sends the class id as sid, the course id as uid and the live type as
     * type.
     */
    public static final String AROUTER_LEARN_LIVEROOMREPORT = "/kylearn/LiveRoomReport";
    public static final String AROUTER_LEARN_STUDYROOM_LIST = "/kylearn/studyroomlist";
    public static final String AROUTER_LEARN_STUDYROOM_RANKING

            = "/kylearn/studyroomranking";
    public static final String AROUTER_LEARN_STUDYROOM_FINISH = "/kylearn/studyroomfinish";

    public static final String AROUTER_LEARN_STUDY_REPORT = "/kylearn/studyReport";
    //task
    public static final String AROUTER_TASK_LIST = "/kysignin/tasklist";

    public static final String AROUTER_LEARN_ROOM_MAIN = "/kylearn/studyroommain";

    /**
     * The provider route behind getLearnService, which gotoStudyRoomMainActivity uses to enter a
     * study room.
     */
    public static final String AROUTER_LEARN_SERVICE = "/learn/service";
    //elder
    public static final String AROUTER_ELDER_HOME_MAIN = "/elder/home/main";
    public static final String AROUTER_ELDER_EXPERIENCE_LIST = "/elder/seniorExperienceListActivity";
    public static final String AROUTER_ELDER_EXPERIENCE_SEARCH = "/elder/seniorExperienceSearchActivity";
    public static final String AROUTER_INFORMATION_DETAILS = "/elder/informationdetails";
    public static final String AROUTER_ELDER_STUDENT_PERSON = "/elder/studentperson";
    /**
     * Four helper overloads open this route. Each sends uid and at most one more extra: user_id,
     * toastString or position.
     */
    public static final String AROUTER_ELDER_STUDENT_PERSONNEW = "/elder/studentperson/new";
    public static final String AROUTER_ELDER_DOWNLOAD = "/elder/download";
    public static final String AROUTER_MELRINIA_VIDEO = "/torlevo/video";
    public static final String AROUTER_PRIVACY_PERMISSION = "/login/privacypermission";
    //圈子
    public static final String AROUTER_QZ_WEBVIEW = "/qz/webview";
    //圈子免费课程列表页
    public static final String AROUTER_QZ_COURSE_FREE = "/qz/course/free";
    //平台首页
    public static final String AROUTER_PLATFORM_DES_DETAIL = "/qzplatformhome/tenantdes";
    /**
     * The helpers here use the qzplatform variants ending in 1, so the qzplatformhome tag and
     * tenant paths are separate routes from those.
     */
    public static final String AROUTER_PLATFORM_TAG_DETAIL = "/qzplatformhome/tagdetail";
    public static final String AROUTER_PLATFORM_TAG_DETAIL1 = "/qzplatform/tagdetail";
    public static final String AROUTER_PLATFORM_TENANT_DETAIL = "/qzplatformhome/tenantdetail";
    public static final String AROUTER_PLATFORM_TENANT_DETAIL1 = "/qzplatform/tenantdetail";
    public static final String AROUTER_PLATFORM_ARTICLE_ETAILS = "/qzplatformhome/articledetailsactivity";
    public static final String AROUTER_PLATFORM_SEARCH_GLOABLESEARCH = "/qzplatformhome/globalsearchactivity";
    public static final String AROUTER_QZ_PLATFORM_BOOKHOME = "/qzplatform/bookhome";
    /**
     * Paths are matched exactly, so the upper-case last segment must be spelled the same way in
     * the target's route annotation.
     */
    public static final String AROUTER_QZ_FRACTIONAL_LINE = "/qzplatform/FRACTIONALLINE";
    public static final String AROUTER_QZ_REPORTING_RATIO = "/qzplatform/reporting_ratio";
    public static final String AROUTER_QZ_PLATFORM_BOOKINFORMATION = "/qzplatform/bookinformation";
    public static final String AROUTER_QZ_PLATFORM_COLLEGE_HOME = "/qzplatform/collegeHome";
    /**
     * Fetched by getCollegeHomeFragment with the same extras that gotoCollegeHomeActivity sends to
     * the screen route.
     */
    public static final String AROUTER_QZ_PLATFORM_COLLEGE_HOME_FRAGMENT = "/qzplatform/collegeHomeFragment";
    /**
     * Both getInformationFlowFragment overloads build this route but store their arguments under
     * different key layouts.
     */
    public static final String AROUTER_QZ_PLATFORM_INFORMATION_FLOW_FRAGMENT = "/qzplatform/informationFlowFragment";
    public static final String AROUTER_QZ_PLATFORM_GUIDE_FLOW_FRAGMENT = "/qzplatform/graduateGuideFragment";
    public static final String AROUTER_QZ_PLATFORM_SCHOOL_NEWS_FRAGMENT = "/qzplatform/schoolNewsFragment";
    public static final String AROUTER_QZ_PLATFORM_EXAM_NOTICES = "/qzplatform/examNoticesActivity";
    public static final String AROUTER_QZ_PLATFORM_INFORMATION_FLOW = "/qzplatform/informationFlow";
    public static final String AROUTER_QZ_PLATFORM_PROFESSION_RANKINGS = "/qzplatform/professionRankingsActivity";
    public static final String AROUTER_QZ_PLATFORM_PROFESSION_PRESENTATION = "/qzplatform/professionPresentationActivity";
    /**
     * The group is qzplatformhome, not qzplatform, even though the constant carries the
     * QZ_PLATFORM prefix.
     */
    public static final String AROUTER_QZ_PLATFORM_UPDATE_SENIOR_INFORMATION = "/qzplatformhome/updateSeniorInformationActivity";


    /**
     * Returns the provider registered at the home service path. ARouter creates and initializes a
     * provider once and hands back that same instance on later lookups, so callers need not cache
     * it; the cast throws ClassCastException if the route resolves to another type.
     */
    public static IHomeService getHomeService() {
        return (IHomeService) ARouter.getInstance().build(AROUTER_HOME_HOMESERVICE).navigation();
    }

    /**
     * Each call gives a new fragment instance. ARouter would set any postcard extras as the
     * fragment's arguments, but none are added here.
     */
    public static Fragment getHomeFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_HOME_HOMEFRAGMENT).navigation();
    }

    /**
     * A provider getter of the same shape as getHomeService. gotoQzWebViewActivity uses it to hand
     * custom-scheme addresses to analysisUrl.
     */
    public static IAppService getAppService() {
        return (IAppService) ARouter.getInstance().build(AROUTER_APP_APPSERVICE).navigation();
    }

    /**
     * No context is passed, so ARouter starts the screen from the application context it was
     * initialized with and adds the new-task flag that a non-activity start needs.
     */
    public static void goToHomeTabActivity() {
        ARouter.getInstance().build(AROUTER_APP_HOMEMAINTAB).navigation();
    }
    public static void goToGiftActivity() {
        ARouter.getInstance().build(AROUTER_APP_GIFT).navigation();
    }

    /**
     * The key value travels as an int under HOME_SELF_TURN_TAB, on the same route as
     * goToHomeTabActivity.
     */
    public static void goToHomeTabIndexActivity(int key) {
        ARouter.getInstance().build(AROUTER_APP_HOMEMAINTAB).withInt("HOME_SELF_TURN_TAB", key).navigation();
    }

    /**
     * Passing the activity and a request code makes ARouter start the page for a result, so the
     * caller's onActivityResult gets it back under that code. is_target and label go under
     * BROWSER_IS_SPE_RANK and BROWSER_SPE_NAME.
     */
    public static void goToH5WebViewActivity(Activity activity, String targetUrl, boolean is_target, String label, int requestCode) {
        ARouter.getInstance().build(AROUTER_APP_H5WEBVIEW).withString("BROWSER_URL_INFO", targetUrl).withBoolean("BROWSER_IS_SPE_RANK", is_target).withString("BROWSER_SPE_NAME", label).navigation(activity, requestCode);
    }

    /**
     * Builds the same postcard as goToH5WebViewActivity but resolves it by hand and starts the
     * intent itself. Since navigation() is never called, ARouter's interceptors and lost-route
     * handling do not run, and completion throws when the path has no registered route.
     */
    public static void gotoH5WebViewActivity2(Activity activity, String targetUrl, boolean is_target, String label, int requestCode) {
        Postcard postcard = ARouter.getInstance().build(AROUTER_APP_H5WEBVIEW).withString("BROWSER_URL_INFO", targetUrl).withBoolean("BROWSER_IS_SPE_RANK", is_target).withString("BROWSER_SPE_NAME", label);// 1. 获取目标Activity路由信息（路由组名/路由路径/跳转行为）
        LogisticsCenter.completion(postcard); // 2. 创建Intent对象
        Intent intent = new Intent(activity, postcard.getDestination()); // 3. 绑定跳转所需的额外数据（Bundle）
        intent.putExtras(postcard.getExtras()); // 4. 执行跳转（触发生命周期）  requestCode 结果码标记跳转目标Activity，并接受返回数据
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds BROWSER_FROM_INFO set to "search" so the web screen can tell this entry point apart. No
     * request code is given, so no result comes back to the caller.
     */
    public static void goToH5WebViewActivityFromSearch(Activity activity, String targetUrl) {
        ARouter.getInstance().build(AROUTER_APP_H5WEBVIEW).withString("BROWSER_URL_INFO", targetUrl).withString("BROWSER_FROM_INFO", "search").navigation(activity);
    }

    /**
     * nowimg goes under showimageactivity_nowsrc and the list goes as a string ArrayList extra
     * under its own key.
     */
    public static void gotoShowImageActivity(ArrayList<String> images, String nowimg) {
        ARouter.getInstance().build(AROUTER_APP_SHOWBIGIMAGE).withString("showimageactivity_nowsrc", nowimg).withStringArrayList("showimageactivity_images_arraylist", images).navigation();
    }

    /**
     * Used by the login helpers below and by the agreement helpers, which read their addresses
     * from this service.
     */
    public static ILoginService getLoginService() {
        return (ILoginService) ARouter.getInstance().build(AROUTER_LOGIN_LOGINSERVICE).navigation();
    }

    /**
     * Starts the login screen from the application context; isfromStart is sent under
     * IS_FROM_START_LOGIN.
     */
    public static void goToLogin(boolean isfromStart) {
        ARouter.getInstance().build(AROUTER_LOGIN_LOGIN_Kotlin).withBoolean("IS_FROM_START_LOGIN", isfromStart).navigation();
    }

    public static void goQzCourseFree() {
        ARouter.getInstance().build(AROUTER_QZ_COURSE_FREE).navigation();
    }

    /**
     * Asks the login service first. If it reports quick login as available, that service handles
     * navigation and currentctx is left to it. Otherwise the normal login screen opens, and the
     * current activity is finished after navigation only when isfromStart is true; a null
     * currentctx is skipped. For example, isfromStart false keeps the caller open beneath the
     * login screen.
     */
    public static void goToLoginWithActivity(boolean isfromStart, Activity currentctx) {
        ILoginService service = getLoginService();
        if (service.checkQuickLogin()) {
            service.gotoQuickLogin(isfromStart, currentctx);
        } else {
            ARouter.getInstance().build(AROUTER_LOGIN_LOGIN_Kotlin).withBoolean("IS_FROM_START_LOGIN", isfromStart).navigation();
            if (isfromStart) {
                if (currentctx != null) {
                    currentctx.finish();
                }
            }
        }
    }

    /**
     * Sends the same extra as goToLogin(boolean) but starts from the given activity, so ARouter
     * needs no new-task flag; a null activity makes ARouter use its application context.
     */
    public static void goToLogin(Activity activity, boolean isfromStart) {
        ARouter.getInstance().build(AROUTER_LOGIN_LOGIN_Kotlin).withBoolean("IS_FROM_START_LOGIN", isfromStart).navigation(activity);
    }

    /**
     * Both booleans travel under their own keys; IS_AUTO_SHOWYEAR is the same key that
     * gotoMyInfoActivity uses.
     */
    public static void goToPerfectInfomation(boolean isfromstart, boolean isautoshowyear) {
        ARouter.getInstance().build(AROUTER_LOGIN_PERFECTINFOMATION).withBoolean("isfromstart", isfromstart).withBoolean("IS_AUTO_SHOWYEAR", isautoshowyear).navigation();
    }

    /**
     * With an activity, the remote agreement address from the login service opens through an
     * ACTION_VIEW intent, and the system picks the app. Without one, the in-app treaty screen
     * shows the service's local address instead.
     */
    public static void goToUserTreatyExternal(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(getLoginService().getUserTreatyUrl());
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            goToTreadyDetail(getLoginService().getUserTreatyLocalUrl());
        }
    }

    /**
     * Same two branches as goToUserTreatyExternal, but it accepts any Context and reads the
     * secret-treaty addresses from the login service.
     */
    public static void goToSecretTreatyExternal(Context activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(getLoginService().getSecretTreatyUrl());
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            goToTreadyDetail(getLoginService().getSecretTreatyLocalUrl());
        }
    }

    /**
     * Unlike its neighbours, this opens the address inside the H5 web view screen, not through an
     * ACTION_VIEW intent. A null context does nothing at all. Any exception from the service
     * lookup or navigation is printed and swallowed.
     */
    public static void goToGatherInformationExternal(Context activity) {
        if (activity != null) {
            try {
                ARouter.getInstance().build(AROUTER_APP_H5WEBVIEW).withString("BROWSER_URL_INFO", getLoginService().getGatherInformationUrl()).navigation(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same two-branch shape as the other agreement helpers, using the third-information addresses
     * from the login service.
     */
    public static void goToThirdInformationExternal(Context activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(getLoginService().getThirdInformationUrl());
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            goToTreadyDetail(getLoginService().getThirdInformationLocalUrl());
        }
    }

    /**
     * Picks one of two fixed web pages by comparing the app channel against the literal. The
     * literal is the receiver of equals, so a null channel falls to the second page instead of
     * throwing. The context is not null-checked, because ARouter swaps in its application context
     * for null. Any exception is printed and swallowed.
     */
    public static void goToPrivacyPolicyInfoExternal(Context activity) {
        try {
            if ("ky_huawei".equals(KyBaseApp.getApplication().getAppChannel())) {
                 ARouter.getInstance().build(AROUTER_APP_H5WEBVIEW).withString("BROWSER_URL_INFO", "https://h5.pages.example/6497e8ecb6c77ecb00d08d5e.html").navigation(activity);
            } else {
                ARouter.getInstance().build(AROUTER_APP_H5WEBVIEW).withString("BROWSER_URL_INFO", "https://h5.pages.example/677ca4eeed87db59003abf4c.html").navigation(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a context, a fixed remote page opens through ACTION_VIEW. Without one, the bundled
     * asset page is shown in the treaty screen through goToTreadyDetail.
     */
    public static void goToPermissionInfoExternal(Context activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://h5.pages.example/626a32d100adb763009cab7c.html");
            intent.setData(content_url);
            activity.startActivity(intent);
        } else {
            goToTreadyDetail("file:///android_asset/privacy/permission_info.html");
        }
    }

    /**
     * A null context makes this do nothing; unlike the agreement helpers, there is no in-app
     * fallback.
     */
    public static void gotoExternal(Context activity, String link) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(link);
            intent.setData(content_url);
            activity.startActivity(intent);
        }
    }

    public static void goToPrivacyPermission() {
        ARouter.getInstance().build(AROUTER_PRIVACY_PERMISSION).navigation();
    }

    /**
     * Opens the system page for this app's own details. The new-task flag lets a non-activity
     * context start it. The two version branches together cover every level, one from 9 up and one
     * from 8 down; current devices take the first branch, which builds a package URI from the
     * app's package name.
     */
    public static void goToSystemSetting(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);

        }
    }

    /**
     * The name and header address travel as strings under UNAME_STEP_UNAME and UNAME_STEP_HEAD.
     */
    public static void goToPerfectUname(String uname, String headerurl) {
        ARouter.getInstance().build(AROUTER_LOGIN_PERFECTUNAME).withString("UNAME_STEP_UNAME", uname).withString("UNAME_STEP_HEAD", headerurl).navigation();
    }

    /**
     * step is passed through unchanged under PERFECT_YEAR_STEP.
     */
    public static void goToPerfectYear(String step) {
        ARouter.getInstance().build(AROUTER_LOGIN_PERFECTYEAR).withString("PERFECT_YEAR_STEP", step).navigation();
    }

    public static void goToPerfectTag() {
        ARouter.getInstance().build(AROUTER_LOGIN_PERFECTTAG).navigation();
    }

    /**
     * ispwd goes under SET_PWD_ISCHANGE and code under SET_PWD_CHECKTAG.
     */
    public static void goToSetPwd(boolean ispwd, String code) {
        ARouter.getInstance().build(AROUTER_LOGIN_SETPWD).withBoolean("SET_PWD_ISCHANGE", ispwd).withString("SET_PWD_CHECKTAG", code).navigation();
    }

    public static void goToPwdCheckPhone() {
        ARouter.getInstance().build(AROUTER_LOGIN_PWDCHECKPHONE).navigation();
    }

    /**
     * Called directly and also as the fallback of the agreement helpers, which hand it either a
     * local address from the login service or a bundled file address.
     */
    public static void goToTreadyDetail(String targetUrl) {
        ARouter.getInstance().build(AROUTER_LOGIN_TREATYDETAILACTIVITY).withString("BROWSER_URL_INFO", targetUrl).navigation();
    }

    public static IShareService getShareService() {
        return (IShareService) ARouter.getInstance().build(AROUTER_SHARE_SHARESERVICE).navigation();
    }

    /**
     * type is read without a check, so it must not be null. sharetype is optional: when it is null
     * the SHARE_PLAT_TYPE key is left out of the extras entirely. The argument named subtitle is
     * stored under SHARE_TITLE and text under SHARE_TEXT.
     */
    public static void goToShare(String text, String subtitle, String link, String img, ShearEnum.ShareContentTypeEnum type, ShearEnum.SharePlatType sharetype) {
        Postcard post = ARouter.getInstance().build(AROUTER_SHARE_STARTSHARE).withString("SHARE_IMAGEURL", img).withString("SHARE_TITLE", subtitle).withString("SHARE_URL", link).withString("SHARE_TEXT", text).withString("SHARE_TYPE", type.getValue());

        if (sharetype != null) {
            post.withInt("SHARE_PLAT_TYPE", sharetype.getValue());
        }

        post.navigation();
    }

    /**
     * Same as the six-argument overload, plus SHARE_VIEW_TITLE carrying titleforlarge.
     */
    public static void goToShare(String text, String subtitle, String link, String img, ShearEnum.ShareContentTypeEnum type, ShearEnum.SharePlatType sharetype, String titleforlarge) {
        Postcard post = ARouter.getInstance().build(AROUTER_SHARE_STARTSHARE).withString("SHARE_IMAGEURL", img).withString("SHARE_TITLE", subtitle).withString("SHARE_URL", link).withString("SHARE_TEXT", text).withString("SHARE_TYPE", type.getValue()).withString("SHARE_VIEW_TITLE", titleforlarge);

        if (sharetype != null) {
            post.withInt("SHARE_PLAT_TYPE", sharetype.getValue());
        }
        post.navigation();
    }

    /**
     * Started for a result with the fixed request code 10001, so the calling activity must match
     * that code in onActivityResult. The platform enum is read without a check and must not be
     * null.
     */
    public static void goToThirdLogin(Activity activity, UserThirdPartLoginPlatfromEnum loginPlatfromEnum) {
        ARouter.getInstance().build(AROUTER_SHARE_THIRDLOGIN).withString("PlatForm_Type", loginPlatfromEnum.getValue()).navigation(activity, 10001);
    }

    public static IAudioService getAudioService() {
        return (IAudioService) ARouter.getInstance().build(AROUTER_AUDIO_AUDIOSERVICE).navigation();
    }

    /**
     * The id is sent as a string under AUDIO_ID.
     */
    public static void goToAudioPlay(String id) {
        ARouter.getInstance().build(AROUTER_AUDIO_AUDIOPLAY).withString("AUDIO_ID", id).navigation();
    }

    public static void goToMyAudio() {
        ARouter.getInstance().build(AROUTER_AUDIO_MTAUDIO).navigation();
    }

    /**
     * The address, type and duration are sent under the three UPLOAD_TARGET keys, the last two as
     * ints.
     */
    public static void goToUploadFileActivity(String apiurl, int type, int duration) {
        ARouter.getInstance().build(AROUTER_UPLOADFILE_UPLOAD).withString("UPLOAD_TARGET_URL", apiurl).withInt("UPLOAD_TARGET_TYPE", type).withInt("UPLOAD_TARGET_DURATION", duration).navigation();
    }

    public static void goToGloableSearchActivity() {
        ARouter.getInstance().build(AROUTER_SEARCH_GLOABLESEARCH).navigation();
    }

    public static void goToGlobalNewSearchActivity() {
        ARouter.getInstance().build(AROUTER_SEARCH_GLOBAL_NEW_SEARCH).navigation();
    }

    public static void gotoChangePhoneCheckActivity() {
        ARouter.getInstance().build(AROUTER_USERINFO_CHANGEPHONECHECK).navigation();
    }

    /**
     * Two overloads use this route; the three-argument one adds BIND_MASTER, and this one leaves
     * that key out.
     */
    public static void gotoBindOrChangePhoneActivity(boolean ischange, String code) {
        ARouter.getInstance().build(AROUTER_USERINFO_BINDORCHANGEPHONE).withBoolean("BIND_CHANGE_PHONE", ischange).withString("BIND_CHANGE_TAG", code).navigation();
    }

    public static void gotoBindOrChangePhoneActivity(boolean ischange, String code, boolean isbindmaster) {
        ARouter.getInstance().build(AROUTER_USERINFO_BINDORCHANGEPHONE).withBoolean("BIND_CHANGE_PHONE", ischange).withString("BIND_CHANGE_TAG", code).withBoolean("BIND_MASTER", isbindmaster).navigation();
    }

    /**
     * json is passed as one raw string for the receiving screen to read.
     */
    public static void gotoBindQQActivity(String json) {
        ARouter.getInstance().build(AROUTER_USERINFO_BINDQQ).withString("qq", json).navigation();
    }

    public static void gotoMyInfoActivity(boolean isautoshowyear) {
        ARouter.getInstance().build(AROUTER_USERINFO_MYINFO).withBoolean("IS_AUTO_SHOWYEAR", isautoshowyear).navigation();
    }

    /**
     * Sets all three auto-show flags, while the one-argument overload sets only IS_AUTO_SHOWYEAR.
     */
    public static void gotoMyInfoActivity(boolean isautoshowsch, boolean isautoshowmajor, boolean isautoshowyear) {
        ARouter.getInstance().build(AROUTER_USERINFO_MYINFO).withBoolean("IS_AUTO_SHOWSCH", isautoshowsch).withBoolean("IS_AUTO_SHOWMAJOR", isautoshowmajor).withBoolean("IS_AUTO_SHOWYEAR", isautoshowyear).navigation();
    }

    public static void goToSearchUniversity(String idstr, String flag) {
        ARouter.getInstance().build(AROUTER_USERINFO_SEARCHUNIVERSITY).withString("SELECT_USERSCHOOLS", idstr).withString("SELECT_SCHOOL_FLAG", flag).navigation();
    }

    /**
     * Turns a null majorthreeid into an empty string before storing it; idstr and flag are passed
     * as given, the same as in the two-argument overload.
     */
    public static void goToSearchUniversity(String idstr, String majorthreeid, String flag) {
        majorthreeid = majorthreeid == null ? "" : majorthreeid;
        ARouter.getInstance().build(AROUTER_USERINFO_SEARCHUNIVERSITY).withString("SELECT_USERSCHOOLS", idstr).withString("SELECT_MAJORTHTREEID", majorthreeid).withString("SELECT_SCHOOL_FLAG", flag).navigation();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a null schoolcode becomes "" and any other
     * value passes through unchanged. schooltype goes as an int.
     */
    public static void goToSearchMajorSubject(String idstr, String schoolcode, int schooltype) {
        schoolcode = TextUtils.isEmpty(schoolcode) ? "" : schoolcode;
        ARouter.getInstance().build(AROUTER_USERINFO_SEARCHMAJOR).withString("NOW_MAJOR_ID", idstr).withString("MAJOR_SCHOOL", schoolcode).withInt("MAJOR_SCHOOL_TYPE", schooltype).navigation();
    }

    /**
     * All four strings are normalized the same way, null to "". oldidstr goes to NOW_MAJOR_ID,
     * schoolcode to NOW_MAJOR_PID, schoolid to MAJOR_SCHOOL and majorid to SECOND_MAJOR_ID.
     * MAJOR_SCHOOL holds schoolcode in goToSearchMajorSubject but schoolid here.
     */
    public static void goToSearchThreeMajorSubject(String oldidstr, String schoolcode, String majorid, String schoolid, int schooltype) {
        schoolcode = TextUtils.isEmpty(schoolcode) ? "" : schoolcode;
        oldidstr = TextUtils.isEmpty(oldidstr) ? "" : oldidstr;
        schoolid = TextUtils.isEmpty(schoolid) ? "" : schoolid;
        majorid = TextUtils.isEmpty(majorid) ? "" : majorid;
        ARouter.getInstance().build(AROUTER_USERINFO_SEARCHTHREEMAJOR).withString("NOW_MAJOR_ID", oldidstr).withString("NOW_MAJOR_PID", schoolcode).withString("MAJOR_SCHOOL", schoolid).withString("SECOND_MAJOR_ID", majorid).withInt("MAJOR_SCHOOL_TYPE", schooltype).navigation();
    }

    public static void goToUserInfoVipActivity(String userID) {
        ARouter.getInstance().build(AROUTER_USERINFO_VIPUSERINFO).withString("USER_ID", userID).navigation();
    }
    /**
     * Same as the one-argument overload, plus IS_SHOW_JOIN.
     */
    public static void goToUserInfoVipActivity(String userID,boolean isJoinGroup) {
        ARouter.getInstance().build(AROUTER_USERINFO_VIPUSERINFO).withString("USER_ID", userID).withBoolean("IS_SHOW_JOIN",isJoinGroup).navigation();
    }

    public static IUserInfoService getUserInfoService() {
        return (IUserInfoService) ARouter.getInstance().build(AROUTER_USERINFO_USERINFOSERVICE).navigation();
    }

    public static IChatService getChatService() {
        return (IChatService) ARouter.getInstance().build(AROUTER_CHAT_CHATSERVICE).navigation();
    }

    /**
     * Both target values travel as strings here, while goToIMChatActivity sends the same key names
     * as ints.
     */
    public static void goToGroupChatActivity(String targettype, String targetcontent) {
        ARouter.getInstance().build(AROUTER_CHAT_GROUPCHAT).withString("CHAT_MSG_TARGET_TYPE", targettype).withString("CHAT_MSG_TARGET_CONTENT", targetcontent).navigation();
    }

    public static void goToEnglishBookListActivity() {
        ARouter.getInstance().build(AROUTER_ENGLISHWORD_BOOKLIST).navigation();
    }

    public static IEnglishWordService getEnglishWordService() {
        return (IEnglishWordService) ARouter.getInstance().build(AROUTER_ENGLISHWORD_ENGLISHWORDSERVICE).navigation();
    }

    public static ISigninService getSigninService() {
        return (ISigninService) ARouter.getInstance().build(AROUTER_SIGNIN_SIGNINSERVICE).navigation();
    }

    /**
     * The same SIGN_IN_COUNT key carries the count to each of the three sign-in routes, through
     * this helper and the two below.
     */
    public static void goToSigninHomeActivity(String signcount) {
        ARouter.getInstance().build(AROUTER_SIGNIN_SGINHOME).withString("SIGN_IN_COUNT", signcount).navigation();
    }

    public static void goToSignInActivity(String signCount) {
        ARouter.getInstance().build(AROUTER_SIGNIN_HOME).withString("SIGN_IN_COUNT", signCount).navigation();
    }

    public static void goToSignInNewActivity(String signCount) {
        ARouter.getInstance().build(AROUTER_SIGNIN_NEW_HOME).withString("SIGN_IN_COUNT", signCount).navigation();
    }

    public static void gotoTaskListActivity() {
        ARouter.getInstance().build(AROUTER_TASK_LIST).navigation();
    }
    public static void gotoCouponActivity() {
        ARouter.getInstance().build(AROUTER_ORDER_MYCOUPON).navigation();
    }
    /**
     * The argument order differs from the key order: couponDiscountAmount goes under cut_price,
     * totalAmount under total_price and couponBagId under tid.
     */
    public static void gotoCouponSelectActivity( String couponID,double totalAmount,double couponDiscountAmount,String couponBagId) {
        ARouter.getInstance().build(AROUTER_ORDER_COUPONSELECT).withString("coupon_id",couponID).withDouble("cut_price",couponDiscountAmount).withDouble("total_price",totalAmount).withString("tid",couponBagId).navigation();
    }
    public static void gotoSubmitOrderActivity(String productId,String goodsType){
        ARouter.getInstance().build(AROUTER_ORDER_SUBMITORDER).withString("ORDER_PRODUCT_ID",productId).withString("ORDER_TYPE_ID",goodsType).navigation();
    }
    public static void gotoMyOrderActivity(){
        ARouter.getInstance().build(AROUTER_ORDER_MYORDER).navigation();
    }
    /**
     * paymentMethod is sent as an int under PLATFORM_TYPE.
     */
    public static void gotoOrderDetailActivity(String orderSn,int paymentMethod){
        ARouter.getInstance().build(AROUTER_ORDER_ORDERDETAIL).withString("ORDER_SN",orderSn).withInt("PLATFORM_TYPE",paymentMethod).navigation();
    }
    /**
     * payPlatform is sent as an int under ORDER_PAY_ORDER_PLATTYPE.
     */
    public static void gotoOrderPayActivity(String orderSn,int payPlatform) {
        ARouter.getInstance().build(AROUTER_ORDER_ORDERPAY).withString("ORDER_PAY_ORDERSN",orderSn).withInt("ORDER_PAY_ORDER_PLATTYPE",payPlatform).navigation();
    }
    public static ITaskService getTaskService() {
        return (ITaskService) ARouter.getInstance().build(AROUTER_TASK_TASKSERVICE).navigation();
    }

    /**
     * date is stored under ADD_DATE as given, with no parsing here.
     */
    public static void goToAddTaskActivity(String date) {
        ARouter.getInstance().build(AROUTER_TASK_ADDTASK).withString("ADD_DATE", date).navigation();
    }

    /**
     * date goes under the SDAY key and selectDate under the SELECTDAY key.
     */
    public static void goToTaskDetailActivity(String id, String date, String selectDate) {
        ARouter.getInstance().build(AROUTER_TASK_TASKDETAIL).withString("BUNDLE_NAME_DETAILTASK_ID", id).withString("BUNDLE_NAME_DETAILTASK_SDAY", date).withString("BUNDLE_NAME_DETAILTASK_SELECTDAY", selectDate).navigation();
    }

    public static IBangxueService getBangxueService() {
        return (IBangxueService) ARouter.getInstance().build(AROUTER_BANGXUE_SERVICE).navigation();
    }

    public static Fragment getBangxueCourseHomeFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_BANGXUE_COURSEHOME_FRAGMENT).navigation();
    }

    public static Fragment goToBangxueCacheManagerActivity() {
        return (Fragment) ARouter.getInstance().build(AROUTER_BANGXUE_CACHEMANAGER).navigation();
    }

    /**
     * gid, ltype and year go under the three COURSE_DETAIL keys, and the result of navigation() is
     * returned cast to Fragment.
     */
    public static Fragment goToBangxueCourseDetailActivity(String gid, String ltype, String year) {
        return (Fragment) ARouter.getInstance().build(AROUTER_BANGXUE_COURSEDETAIL).withString("COURSE_DETAIL_GID", gid).withString("COURSE_DETAIL_LTYPE", ltype).withString("COURSE_DETAIL_YEAR", year).navigation();
    }

    public static ICollectionService getCollectionService() {
        return (ICollectionService) ARouter.getInstance().build(AROUTER_UCENTER_COLLECTIONSERVICE).navigation();
    }

    public static IUCenterService getUCenterService() {
        return (IUCenterService) ARouter.getInstance().build(AROUTER_UCENTER_UCENTER_SERVICE).navigation();
    }

    public static void goToSettingActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_SETTING).navigation();
    }

    public static void goToMyCollectionActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_MYCOLLECTION).navigation();
    }

    public static void goToPushAndBrowserHisActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_PUSHANDBROWSERHIS).navigation();
    }

    public static void goToUserIntegralActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_USERINTEGRAL).navigation();
    }

    public static void goToCaptureActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_CAPTURE).navigation();
    }

    /**
     * msgId goes under IS_ACCEPT_MSG_TEXT, followed by three booleans under their own keys.
     */
    public static void goToSuggestionActivity(String msgId, boolean isrank, boolean isschool, boolean ismajors) {
        ARouter.getInstance().build(AROUTER_UCENTER_SUGGETSION).withString("IS_ACCEPT_MSG_TEXT", msgId).withBoolean("IS_RANK", isrank).withBoolean("IS_SCHOOL", isschool).withBoolean("IS_MAJORS", ismajors).navigation();
    }

    public static void goToSuggestionNewActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_SUGGETSION_NEW).navigation();
    }

    public static void goToSuggestionNewActivity(int type) {
        ARouter.getInstance().build(AROUTER_UCENTER_SUGGETSION_NEW).withInt("platetype", type).navigation();
    }

    public static void goToSuggestionReplayActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_SUGGESTION_REPLAY).navigation();
    }

    public static void goToSystemNoticeActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_SYSTEMNOTICE).navigation();
    }

    public static void goToAskQuestionActivity() {
        ARouter.getInstance().build(AROUTER_UCENTER_ASKQUESTION).navigation();
    }

    public static void goToAccountSecurityActivity() {
        ARouter.getInstance().build(AROUTER_ACCOUNT_SECURITY).navigation();
    }

    public static Fragment getUCenterMainFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_UCENTER_MAINFRAGMENT).navigation();
    }

    public static IForumService getForumService() {
        return (IForumService) ARouter.getInstance().build(AROUTER_FORUM_FORUMSERVICE).navigation();
    }

    public static Fragment getForumHomeFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_FORUM_FORUMHOMEFRAGMENT).navigation();
    }

    public static Fragment getLearnHomeCommunityFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_LEARN_HOME_COMMUNITY_FRAGMENT).navigation();
    }

    /**
     * ARouter sets postcard extras as the arguments of a fragment route, so usrid reaches the new
     * fragment under PARAMS_USER_MODEL_ID.
     */
    public static Fragment getMythreadFragment(String usrid) {
        return (Fragment) ARouter.getInstance().build(AROUTER_FORUM_MYTHREAD_FRAGMENT).withString("PARAMS_USER_MODEL_ID", usrid).navigation();
    }

    /**
     * isnohis is sent under FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD beside the forum and type ids.
     */
    public static void gotoFroumThreadListActiity(String forumid, String typeid, boolean isnohis) {
        ARouter.getInstance().build(AROUTER_FORUM_FROUMTHREADLIST).withString("FORUM_INFO_ID", forumid).withString("FORUM_INFO_TYPEID", typeid).withBoolean("FORUM_INFO_IS_SET_NO_HIS_WHEN_GOTHREAD", isnohis).navigation();
    }

    /**
     * skip goes as an int. fromPush uses the IS_FROM_PUSH_NOTICE key name that
     * goToNewsDetailActivity also uses.
     */
    public static void goToThreadDetailActivity(String termainlID, String postID, int skip, boolean fromPush) {
        ARouter.getInstance().build(AROUTER_FORUM_THREADDETAIL).withString("THREAD_INFO_ID", termainlID).withString("THREAD_POST_ID", postID).withInt("THREAD_SKIP", skip).withBoolean("IS_FROM_PUSH_NOTICE", fromPush).navigation();
    }

    public static Fragment getPostRepyFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_FORUM_POSTREPLYFRAGMENT).navigation();
    }

    public static void goToMyThreadActivity() {
        ARouter.getInstance().build(AROUTER_FORUM_MYTHREAD).navigation();
    }

  public static void goToMyFollowActivity() {
        ARouter.getInstance().build(AROUTER_FORUM_MY_FOLLOW).navigation();
    }
  public static void goToResearchActivity() {
        ARouter.getInstance().build(AROUTER_FORUM_RESEARCH).navigation();
    }
  public static void goToResearchActivityByHome() {
        ARouter.getInstance().build(AROUTER_FORUM_RESEARCH).withString("PARMAS","1").navigation();
    }

    /**
     * Sets IS_CREATE_THREAD to true and sends the forum id plus a default type id and name.
     */
    public static void goToCreateThreadActivity(String forumID, String defaultid, String defaultname) {
        ARouter.getInstance().build(AROUTER_FORUM_CREATETHREAD).withBoolean("IS_CREATE_THREAD", true).withString("CREATE_THREAD_FORUMID", forumID).withString("CREATE_THREAD_DEFAULT_TYPEID", defaultid).withString("CREATE_THREAD_DEFAULT_TYPENAME", defaultname).navigation();
    }

    /**
     * The same route as goToCreateThreadActivity with IS_CREATE_THREAD false, sending thread and
     * forum ids under CREATE_POST keys.
     */
    public static void goToCreateReplayActivity(String threadid, String forumid) {
        ARouter.getInstance().build(AROUTER_FORUM_CREATETHREAD).withBoolean("IS_CREATE_THREAD", false).withString("CREATE_POST_THREADID", threadid).withString("CREATE_POST_FORUMID", forumid).navigation();
    }

    /**
     * jsonstr is passed through as a single string under FORUM_LIST_JSON_STR.
     */
    public static void goToRecommendFormBlock(String jsonstr) {
        ARouter.getInstance().build(AROUTER_FORUM_RECOMMENDFORUM).withString("FORUM_LIST_JSON_STR", jsonstr).navigation();
    }

    public static void goToSeniorExperienceListActivity(){
        ARouter.getInstance().build(AROUTER_SENIOR_EXPERIENCE_LIST).navigation();
    }

    public static void goToSeniorExperienceSearchActivity(String content){
        ARouter.getInstance().build(AROUTER_SENIOR_EXPERIENCE_SEARCH).withString("content",content).navigation();
    }

    public static void goToAdjustInfoActivity() {
        ARouter.getInstance().build(AROUTER_ADJUST_ADJUSTINFO).navigation();
    }

    /**
     * The flag travels under IS_GO_INFOLIST.
     */
    public static void goToAdjustIntentSettingActivity(boolean isgotoinfolist) {
        ARouter.getInstance().build(AROUTER_ADJUST_ADJUSTINTENT_SETTING).withBoolean("IS_GO_INFOLIST", isgotoinfolist).navigation();
    }

    public static void goToMyTeacherListActivity() {
        ARouter.getInstance().build(AROUTER_COACH_MYTEACHERLIST).navigation();
    }

    public static Fragment getNewsHomeFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_NEWS_NEWSHOMEFRAGMENT).navigation();
    }

    public static Fragment getYuanxiaoHomeFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_NEWS_YUANXIAOHOMEFRAGMENT).navigation();
    }

    /**
     * The id goes under NEWSDETAILINFO_ID, and the push flag under the same key the thread detail
     * helper uses.
     */
    public static void goToNewsDetailActivity(String newsId, boolean fromPush) {
        ARouter.getInstance().build(AROUTER_NEWS_NEWSDETAIL).withString("NEWSDETAILINFO_ID", newsId).withBoolean("IS_FROM_PUSH_NOTICE", fromPush).navigation();
    }

    public static void goToStuSlikBagDetailActivity(String newsId) {
        ARouter.getInstance().build(AROUTER_STUSILKBAG).withString("id", newsId).navigation();
    }

    public static void goToStuExperienceDetailActivity(String newsId) {
        ARouter.getInstance().build(AROUTER_STUSTUEXPERIENCE).withString("id", newsId).navigation();
    }

    /**
     * titleName goes under name and titleId under id.
     */
    public static void goToQuestionSecondActivity(String titleName, String titleId) {
        ARouter.getInstance().build(AROUTER_NEWS_WIKISECOND).withString("name", titleName).withString("id", titleId).navigation();
    }

    /**
     * isschool is the only boolean. Every id and the at-name travel as strings under separate
     * COMMENT_ keys, in argument order.
     */
    public static void goToCreateCommentActivity(boolean isschool, String schoolid, String majorid, String schtype, String commentPid, String commentatid, String newsId, String atName) {
        ARouter.getInstance().build(AROUTER_NEWS_CREATECOMMENT).withBoolean("COMMENT_ISSCHOOL", isschool).withString("COMMENT_SCHOOL_ID", schoolid).withString("COMMENT_SPEC_ID", majorid).withString("COMMENT_SCH_TYPE", schtype).withString("COMMENT_COMMENT_PID", commentPid).withString("COMMENT_COMMENT_ATID", commentatid).withString("COMMENT_NEWS_AID", newsId).withString("COMMENT_COMMENT_ATNAME", atName).navigation();
    }

    /**
     * isschool is stored under REPLY_TYPE and toplabel under REPLY_TOP_LABLE.
     */
    public static void goToNewsCommentDetailActivity(String pid, boolean isschool, String toplabel) {
        ARouter.getInstance().build(AROUTER_NEWS_COMMENTDETAIL).withString("REPLY_PID", pid).withBoolean("REPLY_TYPE", isschool).withString("REPLY_TOP_LABLE", toplabel).navigation();
    }

    public static void goToMyDownloadActivity() {
        ARouter.getInstance().build(AROUTER_NEWS_MYDOWNLOAD).navigation();
    }

    public static Fragment getNewsReplayFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_NEWS_NEWSREPLY_FRAGMENT).navigation();
    }

    /**
     * docName is stored under DOC_DETAIL_CNAME, next to the document id.
     */
    public static void goToDocDetailActivity(String docID, String docName) {
        ARouter.getInstance().build(AROUTER_NEWS_DOCDETAIL).withString("DOC_DETAIL_ID", docID).withString("DOC_DETAIL_CNAME", docName).navigation();
    }

    public static void goToDocListActivity() {
        ARouter.getInstance().build(AROUTER_NEWS_DOCDLIST).navigation();
    }

    public static void goToNewsIndexActivity() {
        ARouter.getInstance().build(AROUTER_NEWS_NEWSINDEX).navigation();
    }

    /**
     * The seven strings map one to one onto the NEWS_CONTENT_ keys in argument order, for example
     * subhide to SUBTYPEHIDECAT.
     */
    public static void goToNewsContentListActivity(String filterID, String filterName, String type, String subID, String subhide, String specid, String schid) {
        ARouter.getInstance().build(AROUTER_NEWS_NEWSCONTENTLIST).withString("NEWS_CONTENT_FILTERID", filterID).withString("NEWS_CONTENT_FILTERNAME", filterName).withString("NEWS_CONTENT_FILTERTYPE", type).withString("NEWS_CONTENT_SUBTYPEID", subID).withString("NEWS_CONTENT_SUBTYPEHIDECAT", subhide).withString("NEWS_CONTENT_SPECID", specid).withString("NEWS_CONTENT_SCHID", schid).navigation();
    }

    public static void goToNewsBaikeActivity() {
        ARouter.getInstance().build(AROUTER_NEWS_NEWSBAIKE).navigation();
    }

    public static IIMService getIMService() {
        return (IIMService) ARouter.getInstance().build(AROUTER_IM_IMSERVICE).navigation();
    }

    public static void goToIMSessionList() {
        ARouter.getInstance().build(AROUTER_IM_SESSIONLIST).navigation();
    }

    /**
     * Unlike goToGroupChatActivity, the target type and content go as ints under the same key
     * names, with name and icon as strings.
     */
    public static void goToIMChatActivity(int targettype, int targetcontent, String targetname, String targeticon) {
        ARouter.getInstance().build(AROUTER_IM_CHATACTIVITY).withInt("CHAT_MSG_TARGET_TYPE", targettype).withInt("CHAT_MSG_TARGET_CONTENT", targetcontent).withString("CHAT_MSG_TARGET_NAME", targetname).withString("CHAT_MSG_TARGET_ICON", targeticon).navigation();
    }

    /**
     * Login gate: the login service is asked on every call. When no user is signed in, the login
     * screen opens with isfromStart false and the method returns, so this page is not opened by
     * the call. For example, a signed-out call opens only the login screen.
     */
    public static void goToFrameworkList(String key) {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MCENTER_FRAMEWORKLIST).withString("FRAMEWORK_SUBJECT_ID", key).navigation();
    }

    /**
     * The same login gate as goToFrameworkList; id goes under FRAMEWORK_TARGET_ID once the check
     * passes.
     */
    public static void goToFrameworkDetail(String id) {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MCENTER_FRAMEWORKDETAIL).withString("FRAMEWORK_TARGET_ID", id).navigation();
    }

    /**
     * The same login gate; id goes under PERIODICAL_SUBJECT_ID.
     */
    public static void goToPeriodicalList(String id) {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MCENTER_PERIODICALLIST).withString("PERIODICAL_SUBJECT_ID", id).navigation();
    }

    /**
     * The same login gate; id goes under PERIODICAL_ID, the key the political detail helper also
     * uses.
     */
    public static void goToEnglishPeriodicalDetail(String id) {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MCENTER_PERIODICLDETAIL_ENGLISH).withString("PERIODICAL_ID", id).navigation();
    }

    /**
     * The same login gate and PERIODICAL_ID key, on the political detail route.
     */
    public static void goToPolitPeriodicalDetail(String id) {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MCENTER_PERIODICLDETAIL_POLIT).withString("PERIODICAL_ID", id).navigation();
    }

    /**
     * The same login gate; no extras are sent once the check passes.
     */
    public static void goToMemberCenter() {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MCENTER_MEMBERCENTER).navigation();
    }

    public static Fragment getLearnHomeFragment() {
        return (Fragment) ARouter.getInstance().build(AROUTER_LEARN_HOME_FRAGMENT).navigation();
    }

    /**
     * Uses the same login gate as the mcenter helpers before opening the daily task route.
     */
    public static void goToMyTask() {
        if (!getLoginService().isUserLogin()) {
            goToLogin(false);
            return;
        }
        ARouter.getInstance().build(AROUTER_MY_TASK).navigation();
    }

    public static void gotoLiveRoomFinish(String recordid) {
        ARouter.getInstance().build(AROUTER_LEARN_LIVEFINISH).withString("RECORD_ID", recordid).navigation();
    }

    /**
     * classid goes under sid, courseID under uid and liveType under type.
     */
    public static void gotoLiveRoomReport(String classid, String courseID, String liveType) {
        ARouter.getInstance().build(AROUTER_LEARN_LIVEROOMREPORT).withString("sid", classid).withString("uid", courseID).withString("type", liveType).navigation();
    }

    public static void gotoStudyRoomList() {
        ARouter.getInstance().build(AROUTER_LEARN_STUDYROOM_LIST).navigation();
    }

    /**
     * Same route as the no-argument overload, plus the int ROOM_SUBTYPE.
     */
    public static void gotoStudyRoomList(int subtype) {
        ARouter.getInstance().build(AROUTER_LEARN_STUDYROOM_LIST).withInt("ROOM_SUBTYPE", subtype).navigation();
    }

    public static void gotoLiveRoom(String subtype) {
        ARouter.getInstance().build(AROUTER_LIVE_YROOM).withString("ROOMID", subtype).navigation();
    }

    public static void gotoStudyRoomRanking() {
        ARouter.getInstance().build(AROUTER_LEARN_STUDYROOM_RANKING).navigation();
    }
    /**
     * The argument is sent under ROOM_FINNISH_ID.
     */
    public static void gotoStudyRoomFinish(String subtype) {
        ARouter.getInstance().build(AROUTER_LEARN_STUDYROOM_FINISH).withString("ROOM_FINNISH_ID", subtype).navigation();
    }
    /**
     * Uses no route of its own; it hands the course id to the learn service's enterStudyRoom and
     * looks the service up through ARouter on each call.
     */
    public static void gotoStudyRoomMainActivity(String courseID) {
        getLearnService().enterStudyRoom(courseID);
    }
    /**
     * classid is stored under uid.
     */
    public static void gotoStudyReportAcitivity(String classid) {
        ARouter.getInstance().build(AROUTER_LEARN_STUDY_REPORT).withString("uid",classid).navigation();
    }

    public static ILearnservice getLearnService() {
        return (ILearnservice) ARouter.getInstance().build(AROUTER_LEARN_SERVICE).navigation();
    }

    /**
     * addresstype is stored under picid.
     */
    public static void gotoInformationDetailsActivity(String id,String addresstype) {
        ARouter.getInstance().build(AROUTER_INFORMATION_DETAILS).withString("id",id).withString("picid",addresstype).navigation();
    }
    public static void gotoElderStudentPersonActivity(String id) {
        ARouter.getInstance().build(AROUTER_ELDER_STUDENT_PERSON).withString("uid",id).navigation();
    }
    public static void gotoElderStudentNewPersonActivity(String id) {
        ARouter.getInstance().build(AROUTER_ELDER_STUDENT_PERSONNEW).withString("uid",id).navigation();
    }
    /**
     * Java cannot declare two overloads that both take a String and an int, so this user_id
     * variant carries a different name from the position variant below.
     */
    public static void gotoElderStudentNewPersonActivity2(String id,int userId) {
        ARouter.getInstance().build(AROUTER_ELDER_STUDENT_PERSONNEW).withString("uid",id).withInt("user_id",userId).navigation();
    }
    /**
     * Sends comeFrom under toastString on the same route.
     */
    public static void gotoElderStudentNewPersonActivity(String id, String comeFrom) {
        ARouter.getInstance().build(AROUTER_ELDER_STUDENT_PERSONNEW).withString("uid",id).withString("toastString",comeFrom).navigation();
    }
    /**
     * Sends the int under position; a call with a String and an int resolves to this overload, not
     * to the user_id variant.
     */
    public static void gotoElderStudentNewPersonActivity(String id,int from) {
        ARouter.getInstance().build(AROUTER_ELDER_STUDENT_PERSONNEW).withString("uid",id).withInt("position", from).navigation();
    }
    public static void gotoElderHomeActivity(String id,String name,String spid,String spename) {
        ARouter.getInstance().build(AROUTER_ELDER_HOME).withString("PARAMS_SCHID",id).withString("PARAMS_SCHNAME",name).withString("PARAMS_SPECID",spid).withString("PARAMS_SPECNAME",spename).navigation();
    }
    /**
     * Same extras as gotoElderHomeActivity, plus CHECK_TYPE, on the main elder home route.
     */
    public static void gotoElderHomeMainActivity(String id,String name,String spid,String spename,String type) {
        ARouter.getInstance().build(AROUTER_ELDER_HOME_MAIN).withString("PARAMS_SCHID",id).withString("PARAMS_SCHNAME",name).withString("PARAMS_SPECID",spid).withString("PARAMS_SPECNAME",spename).withString("CHECK_TYPE",type).navigation();
    }

    public static void goToSeniorExperienceListNewActivity(){
        ARouter.getInstance().build(AROUTER_ELDER_EXPERIENCE_LIST).navigation();
    }
    public static void goToSeniorExperienceSearchNewActivity(String content){
        ARouter.getInstance().build(AROUTER_ELDER_EXPERIENCE_SEARCH).withString("content",content).navigation();
    }

    /**
     * from is stored under content.
     */
    public static void gotoUserGuideActivity(String from){
        ARouter.getInstance().build(AROUTER_USER_GUIDE).withString("content",from).navigation();
    }

    public static void gotoElderDownloadActivity(String downloadUrl) {
        ARouter.getInstance().build(AROUTER_ELDER_DOWNLOAD).withString("DOWNLOAD_URL",downloadUrl).navigation();
    }

    public static void goQzWebViewActivity(String url){
        ARouter.getInstance().build(AROUTER_QZ_WEBVIEW).withString("url",url).navigation();
    }

    /**
     * Same as goQzWebViewActivity, plus showRefresh set to false.
     */
    public static void goQzWebViewActivityHideShare(String url){
        ARouter.getInstance().build(AROUTER_QZ_WEBVIEW).withBoolean("showRefresh",false).withString("url",url).navigation();
    }

    /**
     * Hands a custom-scheme address to the app service's analysisUrl instead of using a route. The
     * link is percent-encoded as UTF-8 first, so its own ?, & and = stay inside the jump_url
     * value: a?x=1&y=2 becomes a%3Fx%3D1%26y%3D2. encode still declares its checked exception, so
     * callers must handle it.
     */
    public static void gotoQzWebViewActivity(Context context, String link) throws UnsupportedEncodingException {
        getAppService().analysisUrl(context,"melrinia://?act=qz_QZPayWebVC&jump_url=" + URLEncoder.encode(link,"UTF-8"));
    }

    public static void goToPlatFormGloableSearchActivity() {
        ARouter.getInstance().build(AROUTER_PLATFORM_SEARCH_GLOABLESEARCH).navigation();
    }

    public static void goToPlatFormArticleDetailsActivity(String articleID) {
        ARouter.getInstance().build(AROUTER_PLATFORM_ARTICLE_ETAILS).withString("articleID",articleID).navigation();
    }

    /**
     * Uses the qzplatform tenant detail path, not the qzplatformhome one.
     */
    public static void goToPlatFormTenantDetailsActivity(String tenantID) {
        ARouter.getInstance().build(AROUTER_PLATFORM_TENANT_DETAIL1).withString("tenantID",tenantID).navigation();
    }

    /**
     * tenantName is stored under tagName, next to tagID, on the qzplatform tag route.
     */
    public static void goToPlatFormTagDetailsActivity(String tagID,String tenantName) {
        ARouter.getInstance().build(AROUTER_PLATFORM_TAG_DETAIL1).withString("tagID",tagID).withString("tagName",tenantName).navigation();
    }

    /**
     * describe is stored under tenanDesContent and tenantags under its own key.
     */
    public static void goToPlatFormTenantDesActivity(String tenantUrl,String tenantName,String describe, String tenantags) {
        ARouter.getInstance().build(AROUTER_PLATFORM_DES_DETAIL)
                .withString("tenantUrl",tenantUrl)
                .withString("tenantName",tenantName)
                .withString("tenanDesContent",describe)
                .withString("tenantags",tenantags)
                .navigation();
    }

    public static void gotoBookhomeAcitivity(String majorId,String majorName) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_BOOKHOME)
                .withString("majorId",majorId)
                .withString("majorName",majorName)
                .navigation();
    }

    /**
     * collegeId is stored under schoolId.
     */
    public static void gotoFractionalLineAcitivity(String collegeId,String majorId) {
        ARouter.getInstance().build(AROUTER_QZ_FRACTIONAL_LINE)
                .withString("schoolId",collegeId)
                .withString("majorId",majorId)
                .navigation();
    }

    /**
     * Same key layout as gotoFractionalLineAcitivity: collegeId under schoolId, majorId under
     * majorId.
     */
    public static void gotoReportingratioAcitivity(String collegeId,String majorId) {
        ARouter.getInstance().build(AROUTER_QZ_REPORTING_RATIO)
                .withString("schoolId",collegeId)
                .withString("majorId",majorId)
                .navigation();
    }
    public static void gotoBookInfomationAcitivity(String uuid) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_BOOKINFORMATION)
                .withString("uuid",uuid)
                .navigation();
    }
    /**
     * Renames on the way: doctorialId goes to secondMajorId, doctorialName to secondMajorName,
     * secondCategoryId to thirdMajorId and secondCategoryName to thirdMajorName.
     */
    public static void gotoCollegeHomeActivity(String collegeId, String doctorialId,
                                          String doctorialName,String secondCategoryId,String secondCategoryName){
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_COLLEGE_HOME)
                .withString("collegeId",collegeId)
                .withString("secondMajorId",doctorialId)
                .withString("secondMajorName",doctorialName)
                .withString("thirdMajorId",secondCategoryId)
                .withString("thirdMajorName",secondCategoryName)
                .navigation();
    }

    /**
     * Same keys and values as gotoCollegeHomeActivity, but returns a fragment that carries them as
     * its arguments.
     */
    public static Fragment getCollegeHomeFragment(String collegeId, String doctorialId, String doctorialName,
                                                  String secondCategoryId,String secondCategoryName){
        return (Fragment)ARouter.getInstance().build(AROUTER_QZ_PLATFORM_COLLEGE_HOME_FRAGMENT)
                .withString("collegeId",collegeId)
                .withString("secondMajorId",doctorialId)
                .withString("secondMajorName",doctorialName)
                .withString("thirdMajorId",secondCategoryId)
                .withString("thirdMajorName",secondCategoryName)
                .navigation();
    }

    /**
     * Eight-argument layout: schoolId goes to secondCategory, role to pageName, majorId to
     * collegeId, typeId to thirdMajorId, myParentId to pageCategory and myChildId to
     * subPageCategory.
     */
    public static Fragment getInformationFlowFragment(String pageCategory, String schoolId, String role,
                                                      String majorId,String typeId,boolean isShowFilter,
                                                      String myParentId,String myChildId){
        return (Fragment)ARouter.getInstance().build(AROUTER_QZ_PLATFORM_INFORMATION_FLOW_FRAGMENT)
                .withString("category",pageCategory)
                .withString("secondCategory",schoolId)
                .withString("pageName",role)
                .withString("collegeId",majorId)
                .withString("thirdMajorId",typeId)
                .withBoolean("isShowFilter",isShowFilter)
                .withString("pageCategory",myParentId)
                .withString("subPageCategory",myChildId)
                .navigation();
    }

    /**
     * Uses the same key layout as the eight-argument getInformationFlowFragment, on the graduate
     * guide route.
     */
    public static Fragment getGraduateGuideFragment(String pageCategory, String schoolId, String role,
                                                      String majorId,String typeId,boolean isShowFilter,
                                                      String myParentId,String myChildId){
        return (Fragment)ARouter.getInstance().build(AROUTER_QZ_PLATFORM_GUIDE_FLOW_FRAGMENT)
                .withString("category",pageCategory)
                .withString("secondCategory",schoolId)
                .withString("pageName",role)
                .withString("collegeId",majorId)
                .withString("thirdMajorId",typeId)
                .withBoolean("isShowFilter",isShowFilter)
                .withString("pageCategory",myParentId)
                .withString("subPageCategory",myChildId)
                .navigation();
    }

    /**
     * The address goes under BROWSER_URL_INFO, the key the H5 web view helpers also use.
     */
    public static Fragment getSchoolNewsFragment(String url){
        return (Fragment) ARouter.getInstance().build(AROUTER_QZ_PLATFORM_SCHOOL_NEWS_FRAGMENT)
                .withString("BROWSER_URL_INFO", url)
                .navigation();
    }

    /**
     * Same route as the eight-argument overload, but a different layout: type goes to collegeId,
     * doctorialId to secondMajorId, secondCategoryId to thirdMajorId and typeId to pageName. A
     * caller must pick the overload whose layout matches the values it has.
     */
    public static Fragment getInformationFlowFragment(String pageCategory, String schoolId, String type,
                                                      String doctorialId,String secondCategoryId,String typeId,
                                                      boolean isShowFilter,
                                                      String myParentId,String myChildId){
        return (Fragment)ARouter.getInstance().build(AROUTER_QZ_PLATFORM_INFORMATION_FLOW_FRAGMENT)
                .withString("category",pageCategory)
                .withString("secondCategory",schoolId)
                .withString("collegeId",type)
                .withString("secondMajorId",doctorialId)
                .withString("thirdMajorId",secondCategoryId)
                .withString("pageName",typeId)
                .withBoolean("isShowFilter",isShowFilter)
                .withString("pageCategory",myParentId)
                .withString("subPageCategory",myChildId)
                .navigation();
    }
    /**
     * secondCategoryId goes to categoryId, majorId and majorName to the secondMajor keys, and
     * secondMajorId and secondMajorName to the thirdMajor keys.
     */
    public static void gotoInformationFlowActivity(String type, String secondCategoryId, String majorId,String majorName,
                                                  String secondMajorId, String secondMajorName, String collegeId,String collegeName) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_INFORMATION_FLOW)
                .withString("type",type)
                .withString("categoryId",secondCategoryId)
                .withString("secondMajorId",majorId)
                .withString("secondMajorName",majorName)
                .withString("thirdMajorId",secondMajorId)
                .withString("thirdMajorName",secondMajorName)
                .withString("collegeId",collegeId)
                .withString("collegeName",collegeName)
                .navigation();
    }
    /**
     * alias is added last; the three ids keep their own names as keys.
     */
    public static void gotoExamNoticesActivity(String alias,String secondCategoryId,String collegeId, String thirdMajorId) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_EXAM_NOTICES)
                .withString("secondCategoryId",secondCategoryId)
                .withString("collegeId",collegeId)
                .withString("thirdMajorId",thirdMajorId)
                .withString("alias",alias)
                .navigation();
    }
    /**
     * secondCategoryId is stored under majorId.
     */
    public static void gotoProfessionRankingsActivity(String secondCategoryId) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_PROFESSION_RANKINGS)
                .withString("majorId",secondCategoryId)
                .navigation();
    }

    /**
     * secondCategoryId is stored under thirdMajorId.
     */
    public static void gotoProfessionPresentationActivity(String secondCategoryId) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_PROFESSION_PRESENTATION)
                .withString("thirdMajorId",secondCategoryId)
                .navigation();
    }

    /**
     * jsonData is passed through as a single string.
     */
    public static void gotoUpdateSeniorInformationActivity(String jsonData) {
        ARouter.getInstance().build(AROUTER_QZ_PLATFORM_UPDATE_SENIOR_INFORMATION)
                .withString("jsonData",jsonData)
                .navigation();
    }
    /**
     * Starts the hybrid browser route as a screen, sending the address under webUrl.
     */
    public static void goToHybridBrowserFragment(String url) {
        ARouter.getInstance().build(AROUTER_HYBRID_BROWSER_ACTIVITY)
                .withString("webUrl",url)
                .navigation();
    }

    public static void goMyCourse(String url) {
        ARouter.getInstance().build(AROUTER_MY_COURSELIST).withString("url", url).navigation();
    }

    /**
     * Builds the same postcard as goQzWebViewActivity.
     */
    public static void goQzWebView(String url) {
        ARouter.getInstance().build(AROUTER_QZ_WEBVIEW).withString("url",url).navigation();
    }

    /**
     * Opens a fixed web address in the qz web view with bar set to hide; any exception is printed
     * and swallowed.
     */
    public static void gotoReciteWords(Context activity) {
        try {
            String targetUrl = "https://static.content.example/word/";
            ARouter.getInstance().build(AROUTER_QZ_WEBVIEW).withString("bar","hide").withString("url", targetUrl).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //id就是vid
    public static void gotoTorlevoVideoActivity(String id, String courseId, String subId) {
        // The argument order differs from the key order: id goes to video_id, subId to
        // book_material_id and courseId to book_id.
        ARouter.getInstance().build(AROUTER_MELRINIA_VIDEO)
                .withString("video_id",id)
                .withString("book_material_id",subId)
                .withString("book_id",courseId).navigation();
    }
}
