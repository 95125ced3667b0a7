/*
 * Holds the app's shared int codes and string keys: codes such as NET_WIFI that NetworkReceiver
 * sets as Message.what and posts on the TBusManager bus, status and type numbers, in-app jump keys
 * and event names. Every field is a static final primitive or String set from a constant, so Java
 * inlines its value into each class that reads it, and those classes must be recompiled when a
 * value changes. The same number or string appears in several groups, so a value only has meaning
 * within the group the reading code expects.
 */
package com.tortavex.xue.presenter.util;

/**
 * 参数定义的类
 */
public class BangParam {
    /**
     * 销售时间状态
     */
    public final static int ACTIVITY_STATUS_BUY = 1;
    /**
     * The sale-time states run 1 to 4 with no gap. PRODUCT_STATUS_ below runs 1 to 5 and gives the
     * same numbers other meanings: for example, 4 is ENDTIME here but DOWN there.
     */
    public final static int ACTIVITY_STATUS_NOT_BUY = 2;
    public final static int ACTIVITY_STATUS_HAVE_NONE = 3;
    public final static int ACTIVITY_STATUS_ENDTIME = 4;
    /**
     * 网络状态转换定义
     */
    public final static int NET_WIFI = 34;
    /**
     * NetworkReceiver posts one of these three in Message.what when the network name changes:
     * NET_WIFI for "wifi", NET_MOBILE for a 2G/3G/4G name, NET_EROOR for an empty name.
     */
    public final static int NET_MOBILE = 35;
    public final static int NET_EROOR = 36;

    /**
     * 时间切换的定义
     */
    public final static int AD_CLICK = 37;
    /**
     * The codes from 34 run upward through this block to 65, then jump to 67 at CLOSE_EXPLAIN_ADS.
     * Check the whole class before reusing a number in this range.
     */
    public final static int VIDEO_BACK_CLOSE = 38;
    public final static int UPDATE_CART_COUNT = 39;
    public final static int DELETE_DOWNLOAD_VIDEO = 40;

    public final static int ORDER_CREATE = 41;

    public final static int VIDEO_LIST_EMPTY = 42;

    public final static int RECOMMEND_SELECT_COURSE = 43;
    public final static int RECOMMEND_TIME_UPDATE_NOTICE = 44;
    //试用倒计时更新
    public final static int ACTIVITY_TIME_UPDATE = 45;

    public final static int CACHE_PAUSE_ALL = 46;
    public final static int CACHE_PAUSE_ALL_TIPS = 47;

    public final static int CLICK_LIVIING_NOW = 48;

    //缓存时空间不足
    public final static int NO_ENOUGH_SIZE = 49;

    //内存卡不存在
    public final static int SDCARD_OUT= 50;
    //等待状态
    public final static int CACHE_WAIT= 51;
    //没有wifi时，移除手机下载
    public final static int FORBID_NO_WIFI_DOWNLOAD= 52;

    /**
     * The four product-change codes take 53 to 56 in a row, followed by the two jump codes at 57
     * and 58.
     */
    public final static int PRODUCT_CATALOG_CHANGE= 53;
    public final static int PRODUCT_CHANGE_NEW_STATUS= 54;
    public final static int PRODUCT_CHANGE_CALENDAR= 55;
    public final static int PRODUCT_CHANGE_H5= 56;
    public final static int JUMP_TO_COURSE_CENTER= 57;
    public final static int JUMP_TO_INDEX= 58;

    public final static int GUIDE_SCORE= 59;
    public final static int UPDATE_TABLE_STAT= 60;
    public final static int UPDATE_TABLE_STATE_NEW= 61;
    public final static int UPDATE_MAJOR_SUCCESS= 62;
    public final static int CHANGE_THEME= 63;
    public final static int OPEN_CHANGE_THEME= 64;
    public final static int VIDEO_FINISH= 65;

    public final static int CLOSE_EXPLAIN_ADS= 67;

    /**
     * 通用参数定义
     */
    public final static int PAY_SUCCESS = 25;
    /**
     * PAY_SUCCESS, PAY_FAILED and PAY_CANCEL are 25 to 27 in that order. They are separate from
     * PAY_ORDER_SUCCESS (4) and from the PAY_TYPE_ identifiers.
     */
    public final static int PAY_FAILED = 26;
    public final static int PAY_CANCEL = 27;
    public final static int CONTACT_TO_SERVICE_URL = 28;
    //判断切换科目  当做NID使用
    public final static int CHANGE_SUBJECT = 15;
    /**
     * Payment types are 1, 3 and 4. This class defines no payment type 2.
     */
    public final static int PAY_TYPE_ZFB = 1;
    public final static int PAY_TYPE_APPLE = 3;
    public final static int PAY_TYPE_WX = 4;//微信标识
    /**
     * The chat codes share the 10xx range with the codes further down. Keep each value
     * distinct from those codes.
     */
    public final static int CHAT_MSG_CHANGE = 1025;//消息更新
    /**
     * Every value from 1000 through 1032 is assigned exactly once across this class, so the next
     * unused code in this range is 1033.
     */
    public final static int CHAT_MSG_LOADMORE = 1026;//加载更多消息
    public final static int CHAT_MSG_NOMORENEXT = 1032;//没有更多消息数据
    /**
     * CLOSE_EXAMPAGER sits with the chat codes but takes 1009, outside their 1025 to 1032 span.
     */
    public final static int CLOSE_EXAMPAGER = 1009;

    //切换课程推送
    public final static int EXAMINATION_NID = 29;
    public static final int COMMUNITY_ADD = 30;

    /**
     * List-item states start at 0, so an int field left at its Java default reads as
     * VIDEO_LIST_STATUS_NONE until it is set.
     */
    public static final int VIDEO_LIST_STATUS_NONE = 0; //无状态
    public static final int VIDEO_LIST_STATUS_CACHE = 1; //可以下载
    public static final int VIDEO_LIST_STATUS_CACHED = 2; //已经下载

    /**
     * DELETE_COLLECT_SHEET shares 10 with ORDER_REFUND, and DELETE_WRONGBOOK_SHEET shares 11 with
     * ORDER_BACK.
     */
    public static final int DELETE_COLLECT_SHEET = 10;
    public static final int DELETE_WRONGBOOK_SHEET = 11;
    /**
     * These result codes are not the ORDER_ status numbers: deleting gives 3 here against
     * ORDER_DELETE 4, and cancelling gives 2 here against ORDER_CLOSE 9.
     */
    public final static int DELETE_ORDER_SUCCESS = 3;
    public final static int CANCEL_ORDER_SUCCESS = 2;
    public final static int NEXT_PAGE = 12;
    public final static int NEXT_SUB_PAGE = 13;
    public final static int JOINT_SELECT= 1;
    /**
     * REDO_SHEET has five digits, outside both the 10xx and the 20xx blocks.
     */
    public static final int REDO_SHEET = 10110;

    /**
     * 订单状态
     */
    public static final int ORDER_PAYD = 1;
    /**
     * Order statuses are sparse: 1, 2, 4, 9, 10 and 11. No constant here has 3 or 5 to 8, so such
     * a status matches none of them.
     */
    public static final int ORDER_NEED_PAY = 2;
    public static final int ORDER_DELETE = 4;
    public static final int ORDER_CLOSE = 9;
    public static final int ORDER_REFUND = 10;
    public static final int ORDER_BACK = 11;
    /**
     * OPTION_DELETE_ORDER equals ORDER_DELETE (4) and OPTION_CANCEL_ORDER equals ORDER_CLOSE (9),
     * so an int comparison cannot tell an option from a status.
     */
    public static final int OPTION_DELETE_ORDER = 4;
    public static final int OPTION_CANCEL_ORDER = 9;

    /**
     * 商品状态
     */
    public static final int PRODUCT_STATUS_BUY = 1;
    public static final int PRODUCT_STATUS_JOINT = 2;
    public static final int PRODUCT_STATUS_NOT_BUY = 3;
    public static final int PRODUCT_STATUS_DOWN = 4;
    public static final int PRODUCT_STATUS_ENDTIME = 5;

    public static final int FLUSH_ANSWER = 5;
    public static final int SELECT_COUPON = 22;

    /**
     * 学习页跳转类型
     */
    public static final int STUDY_JUMP_PRODUCT_DETAIL = 1;
    /**
     * The study jump types run 1 to 6 with no gap.
     */
    public static final int STUDY_JUMP_SHEET_DETAIL = 2;
    public static final int STUDY_JUMP_SHEET_LIST = 3;
    public static final int STUDY_JUMP_VIDEO_DETAIL = 4;
    public static final int STUDY_JUMP_H5 = 5;
    public static final int STUDY_JUMP_LIVE_LIST = 6;

    /**
     * Each prefix ends in "://?", which leaves the authority empty and starts the query part of
     * the URI at once.
     */
    public static final String APP_JUMP_HOST = "bangxue://?";
    public static final String APP_JUMP_NEW_PAGE = "opennew://?";
    public static final String APP_JUMP_NO_OPEN = "noopen://?";
    public static final String APP_JUMP_OUT_HOST = "melrinia://?";
    public static final int PLAY_STATUS_NONE = 1;
    public static final int PLAY_STATUS_SCAN = 2;
    public static final int PLAY_STATUS_SCAND = 3;

    /**
     * These are compared with DBManager.checkDownLoadStatus results. CCUtils.createPauseDownLoad
     * builds a downloader only when that result equals VIDEO_STATUS_WAIT (3).
     */
    public static final int VIDEO_STATUS_DOWNLOAD = 1;
    public static final int VIDEO_STATUS_PAUSE = 2;
    public static final int VIDEO_STATUS_WAIT = 3;
    public static final int VIDEO_STATUS_COMPLETE = 4;

    //视频存储位置
    public static final int VIDEO_LOCATION_INTERNAL = 1;
    public static final int VIDEO_LOCATION_EXTERNAL = 2;

    /**
     * Push types are not contiguous (1, 4, 5, 32, 99), so treat them as codes and not as indexes
     * or ranges.
     */
    public static final int PUSH_APP_START = 1;
    public static final int PUSH_URL = 4;
    public static final int PUSH_POP_DIALOG = 5;
    public static final int PUSH_NOTICE = 32;
    public static final int PUSH_SYNC_DOMAIN = 99;
    /**
     * Live states start at 0 with LIVE_PRE and run to 3 with no gap.
     */
    public static final int LIVE_PRE = 0;
    public static final int LIVE_LIVE = 1;
    public static final int LIVE_END = 2;
    public static final int LIVE_BACK = 3;
    /**
     * 微信 APP_ID
     */
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_KEY";
    /**
     * QQ APP_ID
     */
    public static final String QQ_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_KEY = "YOUR_QQ_APP_KEY";
    public static final String COOKIE_NAME = "";

    /***
     * 支持的视频SDK类型
     */
    public static final int VIDEO_SDK_CC = 0;
    /**
     * The SDK selectors are 0 to 2, and VIDEO_SDK_CC takes the 0.
     */
    public static final int VIDEO_SDK_GENSEE = 1;
    public static final int VIDEO_SDK_CCREPLAY = 2;



    /**
     * This list is not in numeric order. PAY_ORDER_SUCCESS (4) and the playback codes 6 to 9 sit
     * inside it but fall outside the 10xx range.
     */
    public static final int ADD_QA = 1003; //答疑
    public static final int ANSWERCARD_INDEX = 1004; //答题卡
    public static final int SELECTPAGER = 1005; //答题交卷
    public static final int COLLECT_OK = 1006; //收藏成功
    public static final int COLLECT_CANCLE = 1007; //取消收藏
    public static final int DELETE_PIC = 1008; //删除图片
    public static final int SUBMITSHEET = 1011; //交卷
    public static final int ADD_QA_OUT = 1013; //答疑从课中带出
    public static final int COOKIE_LOSE = 1014; //cookie过期
    public static final int PAY_ORDER_SUCCESS = 4; //支付订单
    public static final int CHANGE_PRODUCT_SUBJECT = 1015; //切换科目
    public static final int FLUSH_USER_INFO = 1016; //刷新用户信息
    public static final int FLUSH_PRACTICE_INFO = 1017; //刷新练习信息
    public static final int CLOSE_ALL_ACTIVITY = 1018; //关闭所有界面
    public static final int VIDEO_PAUSE = 9; //暂停
    public static final int VIDEO_START = 8; //开始
    public static final int VIDEO_PROGRESS = 6; //progress
    public static final int VIDEO_COMPLETE = 7; //播放完成
    public static final int EXAM_SHEET_INDEX = 1010; //练习试卷构造
    public static final int OUTVIEWPAGER_INDEX = 1012; //全局viewpage
    public static final int CHANGE_AVATAR = 1002; //更换头像
    public static final int LOGIN_OK = 1000; //登录成功
    public static final int LOGOUT_OK = 1001; //注销成功
    /**
     * 222 lies outside every numbered block in this class.
     */
    public static final int VIDEO_CHANGE_SISE = 222; //视频尺寸切换
    public static final int CHANGE_LIVE_VIDEO = 1019; //直播返回大小屏切换
    public static final int CHANGE_LIVE_DOC = 1020; //直播点击切换消息列表
    public static final int CHANGE_LIVE_FULL = 1021; //直播点击切换界面  大小屏
    public static final int VOD_INFO_LOADOK = 1022; //点播列表异步加载完成
    public static final int DRAG_VIEW_CLOSE = 1023; //关闭辅导老师的消息条
    public static final int DRAG_VIEW_OPEN = 1024; //开启辅导老师的消息条

    public static final int CHANGE_COURSE_CENTER = 1031; //切换到课程中心
    public static final int MINE_CHANGE = 1030; //mine更改数据
    public static final int RESET_DOC_VIEW = 1029; //重置文档大小

    public static final int CLEAR_VIDEO_DOC = 1028; //清除视频跟直播文档

    public static final int FLUSH_LIVE_LIST = 1027; //刷新直播列表

    /**
     * These video codes (14, 16 to 21, 23, 24, 31, 33) interleave with CHANGE_SUBJECT at 15,
     * SELECT_COUPON at 22 and the payment, exam and community codes at 25 to 30. Check the whole
     * class before adding a code below 34.
     */
    public static final int VIDEO_NID_CHANGE = 31; //科目状态改变
    public static final int VIDEO_RESET = 33; //视频重置
    public static final int VIDEO_LOCK = 17; //视频锁定
    public static final int VIDEO_UNLOCK = 18; //视频解锁
    public static final int VIDEO_CHANGE = 16; //视频切换时间
    public static final int VIDEO_DELETE = 14; //视频删除
    public static final int VIDEO_PLAY_COMPLETE = 19; //视频播放完成
    public static final int VIDEO_PLAY_START = 20; //视频开始播放
    public static final int VIDEO_PLAY_LAST_PLAY = 21; //播放上次记录
    public static final int VIDEO_BACK = 23; //视频返回
    public static final int VIDEO_CLOSE = 24; //视频关闭
    /**
     * The rights codes run 1 to 5 with no gap.
     */
    public static final int RIGHTS_GUIDE = 1; //操作引导
    public static final int RIGHTS_TEST = 2; //答题卡
    public static final int RIGHTS_ASK = 3; //答疑
    public static final int RIGHTS_DOWNLOAD = 4; //下载
    public static final int RIGHTS_ANALIZE = 5; //解析
    /**
     * 直播权限
     */
    public static final int CCLIVE_VIDEO_CONTINUE_PLAY = 2001;//视频继续播放
    public static final int CCLIVE_VIDEO_CHECK_NETWORK = 2002;//检测网络
    public static final int CCLIVE_VIDEO_TOSTOP = 2003;//视频停止
    public static final int CCLIVE_RTC_ALLOW = 2004;//允许视频回放和连麦
    public static final int CCLIVE_RTC_DISALLOW = 2005;//不允许视频回放和连麦
    public static final int CCLIVE_RTC_START = 2006;//开启连麦
    public static final int CCLIVE_RTC_CLOSE = 2007;//关闭视频连麦
    public static final int CCLIVE_RTC_OPERATESTATUS = 2008;//允许操作播放模式,和播放速率
    public static final int CCLIVE_LOADING_START = 2009;//加载提示开启
    public static final int CCLIVE_LOADING_END = 2010;//加载提示结束
    public static final int CCLIVE_HIDE_INSTRUCT = 2011;//直播间回放隐藏讲义
    public static final int CCLIVE_SHOW_GOODSLIST = 2012;//直播间展示推荐商品
    public static final int CCLIVE_SHOW_VIDEOSHARE= 2013;//分享弹窗

    /**
     * Several jump keys have the same text as EVENT_ strings ("good_topic", "find", "shop",
     * "login"). A lookup keyed on the text alone therefore cannot tell the two groups apart.
     */
    public static final String APP_JUMP_GOOD_TOPIC = "good_topic"; //美课活动地址
    public static final String APP_JUMP_ACTIVITY_DETAIL = "activity_topic"; //活动详情
    public static final String APP_JUMP_CHANGE_SUBJECT = "change_subject"; //切换学段
    public static final String APP_JUMP_LOGINKYB = "loginkyb"; //loginkyb
    public static final String APP_JUMP_CART = "cart";//购物车
    public static final String APP_JUMP_SHOP = "shop"; //商城
    public static final String APP_JUMP_VIDEO_TOPIC = "video_topic"; //专题视频
    public static final String APP_JUMP_H5 = "h5"; //内嵌网页
    public static final String APP_JUMP_FIND = "find"; //发现
    public static final String APP_JUMP_DO_SHEET = "dosheet"; //做题
    public static final String APP_JUMP_MYQADETAIL = "ask_topic"; //我的答疑
    public static final String APP_JUMP_ASK_MY = "ask_my"; //我的提问
    public static final String APP_JUMP_SHARE = "share"; //分享

    public static final String APP_JUMP_OUTWEB = "webh5"; //外接网页
    public static final String APP_JUMP_COUPON = "coupon"; //优惠券
    public static final String APP_JUMP_PAY = "pay"; //支付
    public static final String APP_JUMP_COURSE_DETAIL = "lessoninfo"; //课程详情
    public static final String APP_JUMP_COURSE_ONETOOEN = "otoinfo"; //一对一详情
    public static final String APP_JUMP_VIDEO_CACHE_MANAGER = "video_cache_manager"; //下载管理界面
    public static final String APP_JUMP_VIDEO_CACHE_LIST = "video_cache"; //下载列表
    public static final String APP_JUMP_FEEDBACK = "feedback"; //意见反馈
    public static final String APP_JUMP_COURSE_LESSON_LIST = "lessonlist"; //课程列表
    public static final String APP_JUMP_VIDEO_AUDITION = "video_audition"; //视频试听
    public static final String APP_JUMP_LIVE_TOPIC = "live_topic"; //live_topic
    public static final String APP_JUMP_LIVE_DETAIL = "live_detail"; //live_detail
    public static final String APP_JUMP_PPT_LIST = "ppt_list"; //ppt讲义
    public static final String APP_JUMP_TEACHER_TOPIC = "teacher_topic"; //老师列表
    public static final String APP_JUMP_LEARN = "learn"; //学习
    public static final String APP_JUMP_LEARN_RECORD = "learn_record"; //视频记录
    public static final String APP_JUMP_LEARN_COLL = "learn_coll"; //收藏
    public static final String APP_JUMP_LEARN_WRONG = "learn_wrong"; //错题

    public static final String APP_JUMP_LEARN_CHAPTER = "learn_chapter"; //章节测试
    public static final String APP_JUMP_SPECIALLIST = "learn_special"; //专项练习
    public static final String APP_JUMP_SMARTTIKU = "learn_smarttiku"; //智能题库
    public static final String APP_JUMP_EXAMLIST = "learn_examlist"; //测评真题
    public static final String APP_JUMP_EXAM_LIST = "exam_list"; //试卷列表
    public static final String APP_JUMP_INDEX = "index"; //首页
    public static final String APP_DOWNLOAD_SWITCH = "download_switch"; //下载检测
    public static final String APP_JUMP_TEL = "tel"; //电话
    public static final String APP_JUMP_MODIFY_PROFILE = "modify_profile"; //修改个人资料
    public static final String APP_JUMP_GOOD_INFO_PURCHASED_TOPIC = "goodsinfo_purchased"; //直播购买提示页
    public static final String APP_JUMP_GOOD_INFO_TOPIC= "goodsinfo_topic"; //直播购买提示页
    public static final String APP_JUMP_CCLIVE_PLAYBACK= "ccplayback"; //cc回放页
    public static final String APP_JUMP_WCRLIVE_PLAY= "wcrlive_play"; //wcrqz页
    public static final String APP_JUMP_CCLIVE= "cclive"; //cclive页
    public static final String APP_JUMP_ARCODE= "qrcode"; //二维码
    public static final String APP_JUMP_LIVE_LIST= "live_list"; //直播列表页

    public static final String APP_JUMP_LOGIN = "login";
    public static final String APP_JUMP_ORDER_MY = "order_my";
    public static final String APP_JUMP_ORDER_TOPIC = "order_topic";
    /**
     * The text does not always follow the constant name: EVENT_GW_DOWN holds "gw_done" and
     * EVENT_XUEXI holds "lianxi". Compare against the constant, not against a typed string.
     */
    public static final String EVENT_TAB = "tab";           //tab跳转
    public static final String EVENT_LOGIN = "login";           //登陆注册
    public static final String EVENT_REGISTER = "register";           //登陆注册
    public static final String EVENT_PF_INFO = "fillinformation";           //完善信息
    public static final String EVENT_PLAY_VEDIO = "play_vedio";           //播放专题视频
    public static final String EVENT_GUIDE = "guide";           //操作导读页
    public static final String EVENT_AD = "ad";           //广告
    public static final String EVENT_GOOD_TOPIC = "good_topic";           //美课活动页
    public static final String EVENT_GOOD_TOPIC_NO = "good_topicno";           //其他活动页
    public static final String EVENT_GOOD_JOIN = "good_join";           //其他活动页
    public static final String EVENT_GOOD_GIVE = "good_give";           //赠送开通
    public static final String EVENT_UCENTER = "ucenter";           //个人中心
    public static final String EVENT_FIND = "find";                //发现
    public static final String EVENT_XUEXI = "lianxi";           //学习
    public static final String EVENT_SHOP = "shop";             //商城
    public static final String EVENT_NEW_COM = "newcomercoupon";           //新用户优惠券
    public static final String EVENT_MYGOOD = "mygood";           //我的商品
    public static final String EVENT_SETTING = "setting";           //设置
    public static final String EVENT_GW_PAY = "gw_pay";
    public static final String EVENT_GW_ORDER = "gw_order";
    public static final String EVENT_GW_PAYLIST = "gw_paylist";
    public static final String EVENT_GW_CART = "gw_cart";
    public static final String EVENT_GW_JOIN = "gw_join";
    public static final String EVENT_GW_GOOD = "gw_good";
    public static final String EVENT_GW_DOWN = "gw_done";
    public static final String EVENT_ASK = "ask";
    public static final String EVENT_PLAYLIVE = "play_live";           //试听直播
    /**
     * 考研APP包名
     */
    public static final String KAOYANPACKAGE = "com.garrora.melrinia";


}
