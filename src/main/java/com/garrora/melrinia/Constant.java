/*
 * Keeps the app's endpoint addresses, fixed keys and shared identifiers in one place. Endpoint
 * strings are built by concatenating paths onto base addresses from BaseUrlConstant. Static ones
 * are built once when the class initializes; non-static ones are built separately for each
 * Constant instance and can only be read through one. Either way the base value is captured at
 * that moment. Several templates carry numbered placeholders such as %1$s in java.util.Formatter
 * syntax, which must be filled in that order. The rest are design sizes, cookie names, intent
 * extra keys for widget navigation and widget type tags.
 */
package com.garrora.melrinia;

import com.melrinia.kybaseapp.BaseUrlConstant;

public class Constant {
    /**
     * 此文件是app不同接口地址 配置文件
     **/

    //验证新接口 图书
    public static String ACTIVATE_BOOK = BaseUrlConstant.KMF_URL_BASE + "/dict/activation/register";
    /**
     * Static but not final, so this value can be reassigned at run time. Code reading it sees
     * whatever was last assigned, not necessarily the value built here.
     */
    public static String CHECK_BOOK_STATUS = BaseUrlConstant.KMF_URL_BASE + "/dict/e-book-list-url";
    public static String BOOK_ANALYSIS = BaseUrlConstant.KMF_URL_BASE + "/dict/book-analysis";

    //核对新版本
    public String INTERFACE_URL_CHECKVERSION = BaseUrlConstant.INTERFACE_URL_BASE +"/misc/version?id=2&_ip=1";
    //获取启动闪屏加广告
    public String INTERFACE_URL_GET_SPLASHADIMG = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/startup/extend";
    //获取新版广告闪屏列表
    public String INTERFACE_URL_GET_SPLASHADIMG_NEW = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/startup/newExtend";


    /**
     * 常量参数
     */
    public static String ANDROID_APP_ID = "2";
    /**
     * Reference canvas sizes in pixels: a phone is 750 wide by 1334 high, a pad 1024 wide by 1200
     * high.
     */
    public static final int HEIGHT_PHONE = 1334;
    public static final int WIDTH_PHONE = 750;
    public static final int HEIGHT_PAD = 1200;
    public static final int WIDTH_PAD = 1024;
    /**
     * app run
     * 应用启动接口
     */
    public String INTERFACE_URL_GET_APPRUN = BaseUrlConstant.INTERFACE_URL_BASE_LOGHITS + "/c.gif?ct=start&tid=%1$s&uid=%2$s";
    /**
     * app stop
     * 应用关闭接口
     */
    public String INTERFACE_URL_GET_APPSTOP = BaseUrlConstant.INTERFACE_URL_BASE_LOGHITS + "/c.gif?ct=stop&tid=%1$s&uid=%2$s&time=%3$s";

    /**
     * Two positional slots filled in order: %1$s takes the tid and %2$s the pushstime. Passing the
     * arguments in the wrong order swaps them in the query.
     */
    public String INTERFACE_URL_GET_HOMENOTICE = BaseUrlConstant.INTERFACE_URL_BASE + "/user/remind?tid=%1$s&pushstime=%2$s";

    /**
     * 添加推送配置信息
     */
    public String INTERFACE_URL_POST_ADDPULLCONFIG = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/push/add?";

    /**
     * 推送统计--
     */
    public String INTERFACE_URL_GET_PUSHFEEDBACK = BaseUrlConstant.INTERFACE_URL_BASE_LOGHITS + "/c.gif?ct=push&sid=%1$s&id=%2$s&tid=%3$s&type=%4$s&uid=%5$s";

    /**
     * 添加task到日程  数量超出错误的处理接口
     */
    public String INTERFACE_URL_POST_END_TASK = BaseUrlConstant.INTERFACE_URL_BASE + "/task/operate/over?";

    /**
     * 获取 任务Widget 的信息 接口
     */
    public String INTERFACE_URL_GET_TASK_WIDGET = BaseUrlConstant.INTERFACE_URL_BASE + "/news/plus/info?schid=%1$s&speid=%2$s&year=%3$s";

    /**
     * 关闭通知权限引导关闭统计弹窗
     */
    public String INTERFACE_URL_OPEN_NOTITY = BaseUrlConstant.INTERFACE_URL_BASE + "/misc/push/close?";


    /** 帮学index 入口 */
    public String BANGXUE_INDEX_IN_MELRINIA = BaseUrlConstant.INTERFACE_URL_BASE_BANGXUETANG + "/kybbx/index";

    /**
     * 微信 appId
     */
    public static String WX_APPID = "YOUR_WX_APP_ID";

    public static String BANGXUE_REG_SCHEME = "bangxue";
    /**
     * Cookie name
     */
    public static String COOKIE_NAME = "FDX_token";
    /**
     * 自己 qz Cookie name
     */
    public static String COOKIE_NAME_QZ = "tal_token";
    /**
     * 浏览的时候加的appName和版本
     */
    public static String WEBVIEW_USERAGENT_STR = " MelriNiaClub-Android/%1$s";
    /**
     * browse image cache
     */
    public static String BROWSER_IMAGE_DIR = "/melrinia/browser/";

    /**
     * rsa public key
     */
    public static final String RSA_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCeBFxPRkN/QPW9pveFFJwuIoaDSn56lJ6eDwNqGds4NsjjPAc5PnssRf+hO/UQQWZZtFQWlYFV8+ACH84IK6tjJoCPXctQ2exaIniuMgChps72i2m7mP2i7ien6gDepX4F51fd0jWx1jPG7g2hsrQqKvfKwEZUriJcuAmadR+FewIDAQAB";

    public static final String DOMAIN_HTTP_URL = "https://dm.app-domain.example/kyb.html";

    /**
     * 考研年份 标志
     */
    public static final String MELRINIA_YEAR = "melrinia_year";

    /**
     * Intent extra keys whose values equal their own names, so each key stays distinct as long as
     * the field names do. None is final, so reassigning one at run time would break matching
     * between sender and receiver.
     */
    public static String IS_TURN_FROM_APPWIDGET = "IS_TURN_FROM_APPWIDGET";
    public static String IS_TURN_FROM_APPWIDGET_NEWS_ID = "IS_TURN_FROM_APPWIDGET_NEWS_ID";
    public static String IS_TURN_FROM_APPWIDGET_NEWS_INDEX = "IS_TURN_FROM_APPWIDGET_NEWS_INDEX";
    public static String IS_TURN_FROM_APPWIDGET_NEWS_URL = "IS_TURN_FROM_APPWIDGET_NEWS_URL";
    public static String IS_TURN_FROM_APPWIDGET_SDAY = "IS_TURN_FROM_APPWIDGET_SDAY";
    public static String IS_TURN_FROM_APPWIDGET_SELECTDAY = "IS_TURN_FROM_APPWIDGET_SELECTDAY";
    public static String IS_TURN_FROM_APPWIDGET_TASKID = "IS_TURN_FROM_APPWIDGET_TASKID";
    public static String IS_TURN_FROM_APPWIDGET_TASKDETAIL = "IS_TURN_FROM_APPWIDGET_TASKDETAIL";
    public static String IS_TURN_FROM_APPWIDGET_ADDTASK = "IS_TURN_FROM_APPWIDGET_ADDTASK";
    public static String IS_TURN_FROM_APPWIDGET_TYPE = "IS_TURN_FROM_APPWIDGET_TYPE";
    /**
     * 从日程的时钟点击进入
     */
    public static String IS_TURN_FROM_ENGLISH_CLOCK = "IS_TURN_FROM_ENGLISH_CLOCK";


    public static String BLANK = "        ";

    /**
     * A fixed absolute address that is not built from BaseUrlConstant, so changing those base
     * addresses leaves this one unchanged.
     */
    public static String WIDGET_ARTICLE_LIST = "https://api.app-host.example/api-cpp/user/plug_article/list";
    /**
     * These widget type tags are static final with literal values, which makes them compile-time
     * constants usable as switch case labels. The non-final keys above cannot be used that way.
     */
    public static final String APPWIDGET_TYPE_DAILY = "APPWIDGET_TYPE_DAILY";
    public static final String APPWIDGET_TYPE_STUDY = "APPWIDGET_TYPE_STUDY";
    public static final String APPWIDGET_TYPE_ARTICLE = "APPWIDGET_TYPE_ARTICLE";
}
