/*
 * Collects the string constants used as screen names, event categories, actions and labels, and
 * passes each tracking call on to one or more sinks. sendView goes to GA_Helper and then GALog.
 * The three-argument sendEvent goes to GA_Helper, UMengHelper, SensorsHelper and GALog, in that
 * order. The map-based event, click and timer calls go only to SensorsHelper or SensorsDataAPI,
 * with GALog also getting the map event. User identity is stored through GaSharePreferenceHelper:
 * saveUserInfo writes an account ID and a yyyyMMdd date, and setUserDimension reads them back for
 * GA_Helper, so it only has real values after a save. Every member is static, and the class keeps
 * no state of its own beyond these fields.
 */
package com.garrora.statistics;

import android.text.TextUtils;
import android.view.View;

import com.dorlerio.kmf.assemblylibrary.utils.MyPropertyBuilder;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import org.json.JSONObject;

import java.util.Map;

public class GAHelper {
    /**
     * Screen names passed as the screen argument of sendView. The string itself is what gets
     * reported, so editing a value renames that screen for every caller that uses the constant.
     */
    public static String ga_view_mainpage = "首页";
    public static String ga_view_forum = "论坛";
    public static String ga_view_news = "资讯";
    public static String ga_view_search = "搜索";
    public static String ga_view_learn = "学堂";
    public static String ga_view_word = "词汇";
    public static String ga_view_mycon = "我的消息";
    public static String ga_view_setting = "设置";
    public static String ga_view_collectlist = "收藏列表";
    public static String ga_view_wrong = "错题本列表页";
    public static String ga_view_record = "练习记录列表页";
    public static String ga_view_collect = "收藏夹列表页";
    public static String ga_view_simulationsheetlist = "模考列表页";
    public static String ga_view_spe = "专项练习列表页";
    public static String ga_view_truesheetlist = "历年真题列表页";
    public static String ga_view_question = "答题页面";
    public static String ga_view_usercenter = "个人中心";
    public static String ga_view_yueping = "月度评测";
    public static String ga_view_random_exam = "随机练习";

    /**
     * Further screen names for sendView. The values are not required to be unique, as the next
     * group shows.
     */
    public static String ga_view_testword = "测试单词";
    public static String ga_view_everyday = "每日一练";
    public static String ga_view_todyword = "今日单词";
    public static String ga_view_alreadyreadword = "已背单词";
    public static String ga_view_collectword = "单词收藏";
    public static String ga_view_modi = "摸底考试";
    public static String ga_view_change_subject = "修改专业";
    public static String ga_view_uservipcenter = "个人主页";
    public static String ga_view_school = "院校";
    public static String ga_view_find = "发现";

    public static String ga_view_selectforum = "选择版块";
    public static String ga_view_moreforum = "更多版块";
    public static String ga_view_createthread = "创建帖子";
    public static String ga_view_createreplay = "创建回复";
    /**
     * Holds the same text as ga_view_learn, so a report made through either constant cannot be
     * told apart from one made through the other.
     */
    public static String ga_view_xuetang = "学堂";
    public static String ga_view_doc = "资料";
    public static String ga_view_newsdetail = "topic";
    public static String ga_view_explain = "全部解析";
    public static String ga_view_error_explain = "错题解析";
    public static String ga_view_report = "练习报告";
    public static String ga_view_tiku = "题库";

    /**
     * Event categories, the first argument of sendEvent(category, action, label). Each later block
     * pairs a category with the action strings that are sent with it.
     */
    public static String ga_event_category_homepage = "homepage";
    public static String ga_event_category_mydata = "mydata";
    public static String ga_event_category_studyroom = "studyroom";

    /**
     * Actions that have no category block of their own. coll_no and coll_yes repeat the forum
     * actions further down, so only the category sent with them separates the two.
     */
    public static String ga_event_action_coll_no = "coll_no";
    public static String ga_event_action_coll_yes = "coll_yes";
    public static String ga_event_action_consultation_click = "ConsultationClick";
    public static String ga_event_action_enword = "enword";
    public static String ga_event_action_schema = "schema";


    //bbs-------->news
    public static String ga_event_category_news = "news";
    /**
     * Actions sent with ga_event_category_news. index_tab and list_tab also appear as school and
     * course actions, so the category is what keeps those reports distinct.
     */
    public static String ga_event_action_news_index_cate = "index_cate";//论坛首页二级版块入口动作
    public static String ga_event_action_news_index_tab = "index_tab";//论坛首页子版块动作
    public static String ga_event_action_news_index_ask = "index_ask";//论坛首页提问
    public static String ga_event_action_news_index_loop = "index_loop";//论坛首页轮播
    public static String ga_event_action_news_topic_hot = "topic_hot";//帖子详情页点击热帖类型
    public static String ga_event_action_news_topic_like = "topic_like";//帖子详情页点赞
    public static String ga_event_action_news_topic_coll_yes = "topic_coll_yes";//收藏帖子
    public static String ga_event_action_news_topic_coll_no = "topic_coll_no";//取消收藏帖子
    public static String ga_event_action_news_bbs_add_tops = "bbs_add_tops";//发布帖子时选择置顶
    public static String ga_event_action_news_bbs_add_save = "bbs_add_save";//发布帖子动作
    public static String ga_event_action_news_bbs_add_cancel = "bbs_add_cancel";//取消发布帖子动作
    public static String ga_event_action_news_bbs_avatar = "bbs_avatar";//设置用户头像
    public static String ga_event_action_news_list_find = "list_find";
    public static String ga_event_action_news_list_tab = "list_tab";

    //forum
    public static String ga_event_category_forum = "forum";
    /**
     * Actions sent with ga_event_category_forum; each value goes in the action slot while the
     * category names the forum area.
     */
    public static String ga_event_action_forum_addmoney_cancel = "addmoney_cancel";
    public static String ga_event_action_forum_addmoney_save = "addmoney_save";
    public static String ga_event_action_forum_addthread = "addthread";
    public static String ga_event_action_forum_addthread_cancel = "addthread_cancel";
    public static String ga_event_action_forum_addthread_save = "addthread_save";
    public static String ga_event_action_forum_addtopic_cancel = "addtopic_cancel";
    public static String ga_event_action_forum_addtopic_save = "addtopic_save";
    public static String ga_event_action_forum_addvote_cancel = "addvote_cancel";
    public static String ga_event_action_forum_addvote_save = "addvote_save";
    public static String ga_event_action_forum_coll_no = "coll_no";
    public static String ga_event_action_forum_coll_yes = "coll_yes";
    public static String ga_event_action_forum_find = "find";
    public static String ga_event_action_forum_follow_add = "follow_add";
    public static String ga_event_action_forum_follow_del = "follow_del";
    public static String ga_event_action_forum_moreforum_bot = "moreforum_bot";
    public static String ga_event_action_forum_moreforum_top = "moreforum_top";
    public static String ga_event_action_forum_reply_bot = "reply_bot";
    public static String ga_event_action_forum_reply_floor = "reply_floor";
    public static String ga_event_action_forum_title_forum = "title_forum";
    public static String ga_event_action_forum_upvote = "upvote";

    public static String ga_event_category_liveroom = "liveroom";

    //user
    public static String ga_event_category_user = "user";
    /**
     * Actions sent with ga_event_category_user. Detail beyond the action belongs in the label,
     * which getLabel can build from several parts.
     */
    public static String ga_event_action_user_login = "login";    //用户登录
    public static String ga_event_action_user_index_click = "index_click";
    public static String ga_event_action_user_infodialog = "infodialog";  //修改个人信息
    public static String ga_event_action_user_uname = "uname";    //修改个人信息
    public static String ga_event_action_user_year = "year";    //修改个人信息
    public static String ga_event_action_user_setphone = "setphone";    //修改个人信息
    public static String ga_event_action_user_checkphone = "checkphone";    //修改个人信息
    public static String ga_event_action_user_setpwd = "setpwd";    //修改个人信息
    public static String ga_event_action_user_changepwd = "changepwd";    //修改个人信息
    public static String ga_event_action_user_order_learn = "order_learn";    //点击学习帖子
    public static String ga_event_action_user_order_talk = "order_talk";  //点击咨询帖子
    public static String ga_event_action_user_order_pay = "order_pay";    //点击付款按钮
    public static String ga_event_action_user_down_star = "down_star";
    public static String ga_event_action_user_thirdbindphone = "thirdbindphone";   //手机号绑定
    public static String ga_event_action_user_msghis_tab = "msghis_tab";

    //school
    public static String ga_event_category_school = "school";
    /**
     * Actions sent with ga_event_category_school; index_tab has the same text as the news action
     * of that name.
     */
    public static String ga_event_action_school_more = "more";    //更多必修科目
    public static String ga_event_action_school_change = "change";    //切换院校
    public static String ga_event_action_school_feed_click = "feed_click";    //通知栏点击
    public static String ga_event_action_school_card_click = "card_click"; //卡片点击
    public static String ga_event_action_school_card_change = "card_change";    //卡片切换
    public static String ga_event_action_school_edit_click = "edit_click";    //院校动态=>修改
    public static String ga_event_action_school_school_subject = "school_subject";    //院校课程点击
    public static String ga_event_action_school_major_subject = "major_subject";  //专业课程点击
    public static String ga_event_action_school_nulltip = "nulltip";  //通知栏为空情况下的提示栏点击
    public static String ga_event_action_school_sms_set = "sms_set"; //开启短信提醒
    public static String ga_event_action_school_index_tab = "index_tab";  //院校首页tab栏点击
    public static String ga_event_action_school_tool_share = "tool_share";  //院校·工具分享
    public static String ga_event_action_school_tool_feedback = "tool_feedback";  //院校·工具反馈


    //sign_up
    public static String ga_event_action_sign_up_click_event = "SignUpClickEvent";    //报名点击
    public static String ga_event_action_index_schooltip = "schooltip";    //用户点击通知标题

    //tab
    public static String ga_event_category_tab = "tab";
    /**
     * Actions sent with ga_event_category_tab. Several of them reuse category strings (news,
     * index, forum, xue), but here they fill the action slot, not the category slot.
     */
    public static String ga_event_action_tab_station = "news";
    public static String ga_event_action_tab_index = "index";
    public static String ga_event_action_tab_forum = "forum";
    public static String ga_event_action_tab_study = "xue";
    public static String ga_event_action_tab_ucenter = "ucenter";


    //sys
    public static String ga_event_category_sys = "sys";
    /**
     * Lifecycle actions reported under ga_event_category_sys.
     */
    public static String ga_event_action_sys_start = "start";        //启动
    public static String ga_event_action_sys_stop = "stop";    //退出
    public static String ga_event_action_sys_home = "home";    //点击home
    public static String ga_event_action_sys_wake = "wake";    //唤醒


    //gg
    public static String ga_event_category_gg = "gg";


    //curriculum_network
    public static String ga_event_curriculum_network_event = "CurriculumNetworkEvent";    //课程网络请求


    //CourseBrowseEvent
    public static String ga_event_action_course_browse_event = "CourseBrowseEvent";    //课程浏览事件
    public static String ga_event_action_course_click_event = "CourseClickEvent"; //课程点击事件

    //index_daybbs
    public static String ga_event_category_index = "index";//频道
    /**
     * Actions reported under ga_event_category_index, including the share and sign-in steps that
     * have no Chinese notes.
     */
    public static String ga_event_action_index_daybbs = "daybbs";    //当日帖子点击
    public static String ga_event_action_index_dayhot = "dayhot";    //当日热帖点击
    public static String ga_event_action_index_addtask = "addtask";  //添加任务动作
    public static String ga_event_action_index_rilitab = "rilitab";    //考研日历tab入口点击
    public static String ga_event_action_index_dayfuxi = "dayfuxi";    //当日复习
    public static String ga_event_action_index_dayjin = "dayjin";    //当日精境
    public static String ga_event_action_index_search_index = "search_index";
    public static String ga_event_action_index_share_cancel = "share_cancel";
    public static String ga_event_action_index_share_channel = "share_channel";
    public static String ga_event_action_index_share_click = "share_click";
    public static String ga_event_action_index_share_wallpaper = "share_wallpaper";
    public static String ga_event_action_index_signin_add = "signin_add";
    public static String ga_event_action_index_signin_errormsg = "signin_errormsg";
    public static String ga_event_action_index_signin_redirect = "signin_redirect";

    //learn
    public static String ga_event_category_learn = "learn";
    /**
     * Actions sent with ga_event_category_learn; home_refresh has the same text as the course
     * action of that name.
     */
    public static String ga_event_action_learn_home_course = "home_course";
    public static String ga_event_action_learn_home_flag = "home_flag";
    public static String ga_event_action_learn_home_none = "home_none";
    public static String ga_event_action_learn_home_refresh = "home_refresh";
    public static String ga_event_action_learn_home_tab = "home_tab";
    public static String ga_event_action_learn_home_todaycourse = "home_todaycourse";
    public static String ga_event_action_learn_home_tools = "home_tools";

    //desktop
    public static String ga_event_category_desktop = "desktop";
    /**
     * Actions sent with ga_event_category_desktop.
     */
    public static String ga_event_action_desktop_add = "add";
    public static String ga_event_action_desktop_hits = "hits";
    public static String ga_event_action_desktop_del = "del";

    //frame
    public static String ga_event_category_frame = "frame";
    /**
     * Actions sent with ga_event_category_frame; buy has the same text as the periodical purchase
     * action.
     */
    public static String ga_event_action_frame_buy = "buy";
    public static String ga_event_action_frame_download = "download";

    //IM
    public static String ga_event_category_im = "im";//IM
    /**
     * Actions sent with ga_event_category_im; the value single_info differs from its field name,
     * so search by value when matching reports.
     */
    public static String ga_event_action_im_session = "session";    //会话列表点击蓝点
    public static String ga_event_action_im_chat = "chat"; //会话界面点击
    public static String ga_event_action_im_singleinfo = "single_info";    //单人信息点击
    public static String ga_event_action_im_groupinfo = "group_info"; //群信息点击
    public static String ga_event_action_im_setting = "setting";

    //My_book
    public static String ga_event_category_my_book = "my_book";//我的图书
    /**
     * Category xue and its actions; the same xue string is also the value of the tab action
     * ga_event_action_tab_study.
     */
    public static String ga_event_category_xue = "xue";
    public static String ga_event_action_xue_courseedit = "courseedit";    //我的图书
    public static String ga_event_action_xue_coursehits = "coursehits"; //我的图书课程热度
    public static String ga_event_action_xue_flashword = "flashword";    //我的图书闪词
    public static String ga_event_action_xue_zxz = "zxz"; //我的图书自学丛


    //Periodical
    public static String ga_event_category_periodical = "periodical";//报刊
    /**
     * Actions sent with ga_event_category_periodical.
     */
    public static String ga_event_action_periodical_wordclick = "wordclick";    //用户点击单词
    public static String ga_event_action_periodical_dosheet = "dosheet";    //用户进行文章练习
    public static String ga_event_action_periodical_recommend = "recommend";    //用户点击相关文章推荐
    public static String ga_event_action_periodical_buy = "buy"; //报刊购买点击


    //Course
    public static String ga_event_category_course = "course";//课程
    /**
     * Actions sent with ga_event_category_course; list_tab and home_refresh repeat values also
     * used under news and learn.
     */
    public static String ga_event_action_course_detail_union = "detail_union"; //开课详情论坛评论入口点击
    public static String ga_event_action_course_detail_buy = "detail_buy"; //课程购买点击
    public static String ga_event_action_course_detail_consult = "detail_consult"; //课程咨询点击
    public static String ga_event_action_course_detail_share = "detail_share"; //用户分享点击
    public static String ga_event_action_course_detail_format = "detail_format"; //课程内容格式切换
    public static String ga_event_action_course_list_tab = "list_tab"; //课程列表tab点击
    public static String ga_event_action_course_home_openclass = "home_openclass"; //开课推荐点击
    public static String ga_event_action_course_home_loop = "home_loop"; //首页轮播图点击
    public static String ga_event_action_course_home_subtype = "home_subtype"; //首页课程分类点击
    public static String ga_event_action_course_home_recommend = "home_recommend"; //首页推荐课程类型点击
    public static String ga_event_action_course_home_refresh = "home_refresh"; //首页刷新
    public static String ga_event_action_course_my_course = "my_course"; //已购课程点击


    //Share
    public static String ga_event_category_share = "share";
    /**
     * Actions sent with ga_event_category_share, one constant per share target.
     */
    public static String ga_event_action_share_sns_renren = "sns_renren"; //人人网
    public static String ga_event_action_share_weibo_sina = "weibo_sina"; //微博
    public static String ga_event_action_share_weixin_haoyou = "weixin_haoyou"; //微信好友
    public static String ga_event_action_share_weixin_pengyou = "weixin_pengyou"; //微信朋友圈
    public static String ga_event_action_share_qq_zone = "qq_zone"; //QQ空间
    public static String ga_event_action_share_qq_haoyou = "qq_haoyou"; //QQ好友


    //live
    public static String ga_event_category_live = "live";//直播模块
    /**
     * Actions sent with ga_event_category_live. open, play, full, speed and jdt are also video
     * actions, so the category is what distinguishes them.
     */
    public static String ga_event_action_live_play = "play";//播放
    public static String ga_event_action_live_esc = "esc";//退出
    public static String ga_event_action_live_slip = "slip";//滑动
    public static String ga_event_action_live_im = "im";//im点击
    public static String ga_event_action_live_barrage = "barrage";//弹幕点击 关闭 打开
    public static String ga_event_action_live_tab = "tab";//切换tab
    public static String ga_event_action_live_connect = "connect";//切换专线
    public static String ga_event_action_live_full = "full";//全屏点击
    public static String ga_event_action_live_goodslist = "goodslist";
    public static String ga_event_action_live_goodscard = "goodscard";
    public static String ga_event_action_live_jdt = "jdt";
    public static String ga_event_action_live_speed = "speed";
    public static String ga_event_action_live_open = "open";//直播模块
    public static String ga_event_action_live_small = "small";//直播模块
    public static String ga_event_action_live_course = "course";//直播学堂点击
    public static String ga_event_action_live_line = "line";//直播学堂线路点击
    public static String ga_event_action_live_broadcast = "broadcast";
    public static String ga_event_action_live_click_event = "LiveClickEvent";
    public static String ga_event_action_live_operate = "operate";

    //Master
    public static String ga_event_category_master = "master";//老师团队
    /**
     * No action constants are named after ga_event_category_master; the actions that follow belong
     * to ga_event_category_yanyin.
     */
    public static String ga_event_category_yanyin = "yanyin";
    public static String ga_event_action_yanyin_down_true = "down_true"; //老师主页头像下载
    public static String ga_event_action_yanyin_down_explain = "down_explain"; //老师说课下载
    public static String ga_event_action_yanyin_buy_click = "buy_click"; //老师讲义购买
    public static String ga_event_action_yanyin_info_click = "info_click"; //老师信息点击
    public static String ga_event_action_yanyin_test_click = "test_click"; //模考列表
    public static String ga_event_action_yanyin_test_buy = "test_buy"; //模考购买
    public static String ga_event_action_yanyin_test_ask = "test_ask"; //模考答疑
    public static String ga_event_action_yanyin_fastforward = "fastforward";//快进


    //ziliao
    public static String ga_event_category_ziliao = "ziliao";
    /**
     * Actions sent with ga_event_category_ziliao.
     */
    public static String ga_event_action_ziliao_yuedu = "yuedu"; //文件阅读入口
    public static String ga_event_action_ziliao_goumai = "goumai"; //用户购买文件
    public static String ga_event_action_ziliao_xiazai = "xiazai"; //用户下载文件
    public static String ga_event_action_ziliao_zixun = "zixun"; //用户咨询文件


    //mcenter
    public static String ga_event_category_mcenter = "mcenter";
    public static String ga_event_action_mcenter_buyvip = "buy_vip"; //购买VIP
    public static String ga_event_action_mcenter_card_popup = "card_popup"; //VIP贺卡弹窗
    public static String ga_event_action_mcenter_pendant_popup = "pendant_popup"; //头像挂件弹窗
    public static String ga_event_action_mcenter_vip_right = "vip_right"; //VIP权益
    public static String ga_event_action_mcenter_learn_right = "learn_right"; //学习权益
    public static String ga_event_action_mcenter_deck_right = "deck_right"; //甲板权益


    //tiku
    public static String ga_event_category_tiku = "tiku";//题库

    /**
     * Actions sent with ga_event_category_tiku, covering daily and random practice, report pages,
     * answer types and exam recovery.
     */
    public static String ga_event_action_tiku_day_train = "day_train";//每日一练答题
    public static String ga_event_action_tiku_random_train = "random_train";//随机练习答题
    public static String ga_event_action_tiku_report_analysis_wrong = "report_analysis_wrong";//报告页错题分析
    public static String ga_event_action_tiku_report_analysis_all = "report_analysis_all";//报告页全部分析
    public static String ga_event_action_tiku_report_redo = "report_redo";//报告页重做
    public static String ga_event_action_tiku_analysis_exam_point = "analysis_exam_point";//答题页和解析页查看考点
    public static String ga_event_action_tiku_report_exam_point = "report_exam_point";//报告页查看考点
    public static String ga_event_action_tiku_analysis_comment = "analysis_comment";//答题问题评价入口
    public static String ga_event_action_tiku_subjective_text = "subjective_text";//文字回答
    public static String ga_event_action_tiku_subjective_pic = "subjective_pic";//照片回答
    public static String ga_event_action_tiku_subjective_sound = "subjective_sound";//语音回答
    public static String ga_event_action_tiku_change_course = "change_course";//切换试卷
    public static String ga_event_action_tiku_config_item = "config_item";//配置练习项目
    public static String ga_event_action_tiku_collection_info = "collection_info";//单题收藏
    public static String ga_event_action_tiku_wrong_info = "wrong_info";//单题错题
    public static String ga_event_action_tiku_exam_collection = "exam_collection";//考试收藏情况
    public static String ga_event_action_tiku_exam_answersheet = "exam_answersheet";//考试答题卡点击
    public static String ga_event_action_tiku_exam_errorrecovery = "exam_errorrecovery";//考试出错恢复


    //video
    public static String ga_event_category_video = "video";//视频
    /**
     * Actions sent with ga_event_category_video; see the live block for the values the two share.
     */
    public static String ga_event_action_video_open = "open";
    public static String ga_event_action_video_play = "play";
    public static String ga_event_action_video_full = "full";
    public static String ga_event_action_video_speed = "speed";
    public static String ga_event_action_video_cache = "cache";//视频缓存
    public static String ga_event_action_video_change_article = "change_article";//切换视频
    public static String ga_event_action_video_jdt = "jdt";//进度条

    //search
    public static String ga_event_action_search_tab = "search_tab";


    //ziliao
    public static String ga_event_action_ziliao_search = "search";//搜索
    /**
     * More ziliao actions, for search and filter choices, declared apart from the ziliao block
     * above.
     */
    public static String ga_event_action_ziliao_select_school = "select_school";//学校
    public static String ga_event_action_ziliao_select_fee = "select_fee";//付费
    public static String ga_event_action_ziliao_select_year = "select_year";//年份
    public static String ga_event_action_ziliao_select_order = "select_order";//排序
    public static String ga_event_action_ziliao_select_class = "select_class";//大类


    //页面分割符
    public static String ga_screen_separator = "/";
    /**
     * getLabel joins parts with the same underscore as a literal, so labels built there follow
     * this separator.
     */
    public static String ga_event_separator = "_";

    /**
     * Ready-made labels for the third argument of sendEvent; free-form labels come from getLabel
     * instead.
     */
    public static String ga_event_lable_index = "index"; //首页
    public static String ga_event_lable_search_all = "all"; //全站搜索
    public static String ga_event_lable_search_news = "news"; //资讯搜索
    public static String ga_event_lable_search_forum = "forum"; //论坛搜索
    public static String ga_event_lable_search_doc = "doc"; //资料搜索
    public static String ga_event_lable_search_course = "course"; //课程搜索

    /**
     * Joins the parts with "_" in argument order and turns each null or empty part into "0", so
     * each part keeps its position. Example: getLabel("5", null, "abc") walks "5", then "5_0",
     * then "5_0_abc". A single part comes back unchanged, and no arguments or a null array give
     * "".
     */
    public static String getLabel(String... keyAndValues){
        String lable = "";
        if(keyAndValues != null){
            for(String key:keyAndValues){
                // Empty parts become "0" rather than being dropped, which stops labels such as
                // "a__b" and keeps the part count fixed.
                if(TextUtils.isEmpty(key)){
                    key = "0";
                }
                // The label can only be empty before the first part, because every part is
                // non-empty after the step above; this is what avoids a leading underscore.
                if(TextUtils.isEmpty(lable)){
                    lable = key;
                }else{
                    lable = lable + "_" + key;
                }
            }
        }

        return lable;
    }

    /**
     * Reports a screen to GA_Helper first and then to GALog; the ga_view_* constants supply the
     * name.
     */
    public static void sendView(String screen) {
        GA_Helper.sendView(screen);
        GALog.sendViewRequest(screen);
    }

    /**
     * Sends one event with the same three strings to GA_Helper, UMengHelper, SensorsHelper and
     * GALog, in that order. Nothing here catches exceptions, so one thrown by an earlier sink
     * stops the later ones from being called.
     */
    public static void sendEvent(String category, String action, String label) {
        GA_Helper.sendEvent(category, action, label);
        UMengHelper.sendEvent(category, action, label);
        SensorsHelper.sendEvent(category, action, label);
        GALog.sendEventRequest(category, action, label);
    }

    /**
     * Goes only through SensorsHelper.sendEvent2 and skips the other sinks that the three-argument
     * sendEvent uses.
     */
    public static void sendEventBySensors(String categroy, String action, String label) {
         SensorsHelper.sendEvent2(categroy, action, label);
    }

    /**
     * Map-based event: SensorsHelper gets it under its event name. GALog gets it through its
     * five-argument form with empty category, action and label, so only the name and properties
     * carry meaning there.
     */
    public static void sendEvent(String eventName,Map<String, Object> properties){
        SensorsHelper.sendEvent(eventName,properties);
        GALog.sendEventRequest("","","",eventName,properties);
    }

    /**
     * Passes the view and its properties straight to SensorsHelper; no other sink sees these
     * clicks.
     */
    public static void trackViewAppClick(View mContentView,Map<String, Object> pairs) {
        SensorsHelper.trackViewAppClick(mContentView,pairs);
    }

    /**
     *  初始化事件的触发时间
     */
    public static void trackTimerStart(String eventName){
        // SensorsDataAPI keys the timer by event name, so trackTimerEnd must later be called with
        // the same name for a duration to be recorded.
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    public static void trackTimerEnd(String eventName, Map<String, Object> properties){
        // The map is turned into a JSONObject through MyPropertyBuilder because the SensorsDataAPI
        // end call takes JSON properties rather than a Map.
        JSONObject mJSONObject = MyPropertyBuilder.newInstance()
                .append(properties)
                .toJSONObject();
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName,mJSONObject);
    }


    public static void gaDispatchLocalHits() {
        // Forwards only to GA_Helper; no other sink is asked to dispatch.
        GA_Helper.gaDispatchLocalHits();

    }

    public static void setUserDimension() {
        // Reads the ID and yyyyMMdd date that saveUserInfo stored. Before any save, both come back
        // as the empty-string defaults of GaSharePreferenceHelper.
        GA_Helper.setUserDimension(GaSharePreferenceHelper.getAccountID(), GaSharePreferenceHelper.getAccountTime());

    }

    public static void setChannelDimension(String channel) {
        // Null or empty channels are not forwarded.
        if (!TextUtils.isEmpty(channel)) {
            GA_Helper.setChannelDimension(channel);
        }
    }

    /**
     * Stores an account ID and an eight-digit yyyyMMdd date derived from a time in seconds.
     * Example: with accountId "" and time "", the stored ID is "0" and the date comes from the
     * anonymous first-seen time kept in GaSharePreferenceHelper.
     */
    public static void saveUserInfo(String accountId, String time) {
        try {
            // The raw ID is written first and then overwritten with "0" when it is empty, so two
            // commits happen in that case and the stored ID is not left empty.
            GaSharePreferenceHelper.setAccountID(accountId);
            if (TextUtils.isEmpty(accountId)) {
                GaSharePreferenceHelper.setAccountID("0");
            }
            if (TextUtils.isEmpty(time)) {
                // When no time is given, the stored anonymous time is used; getNimingTime creates
                // it from the current clock the first time it is needed.
                time = GaSharePreferenceHelper.getNimingTime();
            }
            long timeDate = 0;
            try {
                // A value that is not a base-10 long, such as "abc", leaves timeDate at 0 rather
                // than stopping the save.
                timeDate = Long.parseLong(time);
            } catch (Exception e){}
            // The time is in seconds, so it is multiplied by 1000 into milliseconds before
            // TimeUtil formats it; for example "1234567890" becomes 1234567890000 ms.
            GaSharePreferenceHelper.setAccountTime(TimeUtil.formateMillis(timeDate*1000, "yyyyMMdd"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void sendGaLogRequest(String url){
        BaseHttpClient.get("", url, null);
    }
}
