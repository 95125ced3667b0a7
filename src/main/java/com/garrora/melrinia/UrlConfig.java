/*
 * Holds the app's server hosts, schemes and composed base addresses as mutable statics, plus a
 * large set of endpoint address templates as instance fields. The setters let a caller replace a
 * host, and for the API its scheme too, at run time. Each setter checks the host with isValidHost
 * and then rebuilds the matching base address. Instance fields are concatenations evaluated when
 * an object is constructed. A UrlConfig created after a setter call reflects the new host, while
 * one created earlier keeps its old strings. Templates use Formatter placeholders such as %1$s and
 * %2$d.
 */
package com.garrora.melrinia;

import android.text.TextUtils;

public class UrlConfig {

	// 应用服务地址
	public static String apiHost = "api.study-app.example";
	/**
	 * Host strings carry no scheme; the matching base address below joins each one to a scheme,
	 * and the setters keep host and base in step.
	 */
	public static String bangHost = "web.study-app.example";
	public static String bbsHost = "forum.study-app.example";
	public static String logHost = "stats.study-app.example";
	public static String cdnHost = "cdn.study-app.example"; // 静态内容，比如图片
	public static String smsHost = "chat.study-app.example";

	// 协议方案
	public static String wsScheme = "ws://"; // websocket
	/**
	 * httpScheme is never reassigned in this class, so the bang, bbs, log and cdn bases built here
	 * and by the setters use plain http.
	 */
	public static String httpScheme = "http://";
	/**
	 * setApiAddress reassigns this field. editPassUrl and resetPasswordUrl also read it, so
	 * changing the API scheme changes those two bang-host pages as well.
	 */
	public static String httpsScheme = "https://"; // http加密访问

	// 完整服务地址
	public static String apiBaseUrl = httpsScheme + apiHost;
	/**
	 * Static fields initialise in textual order. These bases depend on the schemes and hosts being
	 * declared above them; a base moved above its inputs would concatenate "null" into the
	 * address.
	 */
	public static String bangBaseUrl = httpScheme + bangHost;
	public static String bbsBaseUrl = httpScheme + bbsHost;
	public static String logBaseUrl = httpScheme + logHost;
	public static String cdnBaseUrl = httpScheme + cdnHost; // 静态内容
	/**
	 * wsBaseUrl pairs the websocket scheme with smsHost; chatUrl later adds port 9502 and the
	 * /chat path.
	 */
	public static String wsBaseUrl = wsScheme + smsHost;

	/**
	 * 86,400,000 ms, computed in int before widening; the product fits, since it is far below
	 * Integer.MAX_VALUE.
	 */
	public static long dayMillis = 1000 * 60 * 60 * 24;

	// 微信API信息
	public static String wxAppId = "YOUR_WECHAT_APP_ID";

	public static int imageWidthLarge = 360;
	public static int imageWidthMedium = 220;
	public static int imageWidthSmall = 320;
	public static int thumbSizeLarge = 110;
	public static int thumbSizeMedium = 90;
	public static int thumbSizeSmall = 70;
	public static int maxImageSize = 300;
	public static int iconSize = 45;

	// 保存图片文件夹
	public static String saveImageDir = "/melrinia/saveimage/";
	public static String chatImageDir = "/melrinia/chatimages/"; // 聊天图片保存文件夹

	// 数据刷新时间KEY
	public static String refreshTimeKey = "refresh_time";
	// 应用ID
	public static String appTypeId = "2";
	// FDX认证KEY
	public static String fdxAuthKey = "FDX_auth";
	// 空格占位
	public static String blankPadding = "        ";
	// 版本类型
	public static String appVersionType = "2";

	// 自定义操作
	public static String turnFromAppWidgetExtra = "IS_TURN_FROM_APPWIDGET"; // 启动AppWidget
	public static String turnFromEnglishClockExtra = "IS_TURN_FROM_ENGLISH_CLOCK"; // 启动英语闹钟
	public static String turnFromRemindClockExtra = "IS_TURN_FROM_REMIND_CLOCK"; // 启动学习闹钟

	// 请求userAgent格式
	public static String userAgentFormat = " StudyApp-Android/%1$s";

	// 创建图片保存位置
	public static String createImagesDir = "create-images";

	// 应用名称
	public static String appName = "StudyApp";

	// 网站地址
	public static String studySiteUrl = "http://www.study-site.example/app/client";

	// 重复选择
	public static String[] repeatOptions = new String[] { "永不", "每天", "每周", "每两周",
			"每月" };

	// 微信包名
	public static String wechatPackage = "com.tencent.mm";

	public static void setApiAddress(String schema, String apihost) {
		if (isValidHost(apihost)) {
			// The scheme changes only after the host passes validation, so a rejected host leaves
			// both scheme and host untouched.
			httpsScheme = TextUtils.isEmpty(schema) ? "https://" : (schema + "://");
			apiHost = apihost;
			// Only the static base is rebuilt; UrlConfig and TikuUrls objects constructed earlier
			// still hold addresses on the old host.
			apiBaseUrl = httpsScheme + apiHost;
		}
	}

	/**
	 * bangBaseUrl always uses httpScheme, whatever scheme setApiAddress chose.
	 */
	public static void setBangHost(String bHost) {
		if (isValidHost(bHost)) {
			// bangHost is read directly by editPassUrl and resetPasswordUrl, so those follow this
			// setter even though they ignore bangBaseUrl.
			bangHost = bHost;
			bangBaseUrl = httpScheme + bangHost;
		}
	}

	public static void setBbsHost(String bHost) {
		if (isValidHost(bHost)) {
			bbsHost = bHost;
			// The parameter is used directly, which here is the same value just stored in bbsHost.
			bbsBaseUrl = httpScheme + bHost;
		}
	}

	public static void setLogHost(String lHost) {
		if (isValidHost(lHost)) {
			logHost = lHost;
			// Later appRunUrl, advertUrl and pushStatUrl values are built on logBaseUrl.
			logBaseUrl = httpScheme + lHost;
		}
	}

	public static void setCdnHost(String cHost) {
		if (isValidHost(cHost)) {
			cdnHost = cHost;
			// cdnBaseUrl feeds englishSoundUrl in instances created afterwards.
			cdnBaseUrl = httpScheme + cHost;
		}
	}

	public static void setSmsHost(String sHost) {
		if (isValidHost(sHost)) {
			smsHost = sHost;
			// Only wsBaseUrl is rebuilt; chatUrl picks up the new host in instances created
			// afterwards.
			wsBaseUrl = wsScheme + sHost;
		}
	}

	private static boolean isValidHost(String host) {
		// Only null, empty and length are checked. "ab.cn" (5 characters) is rejected, while
		// "a.b.cn" (6) passes, as would any longer string, including one that contains a scheme or
		// path.
		return !TextUtils.isEmpty(host) && host.length() >= 6;
	}

	public String chatUrl = wsBaseUrl + ":9502/chat"; // 聊天地址
	/**
	 * The query values are fixed; this template takes no format arguments.
	 */
	public String versionUrl = apiBaseUrl
			+ "/misc/version?id=2&_ip=1"; // 版本信息
	public String iconUrl = bangBaseUrl
			+ "/style/img/bang/icon_192.png"; // 应用Icon

	/**
	 * Three positional placeholders fill cat, action and lable in that order; the parameter names
	 * are sent exactly as spelled.
	 */
	public String gaEventUrl = apiBaseUrl
			+ "/c/ga.gif?event&cat=%1$s&action=%2$s&lable=%3$s";
	public String gaPageUrl = apiBaseUrl
			+ "/c/ga.gif?page=%1$s";
	public String startupUrl = apiBaseUrl + "/misc/startup/extend";

	/**
	 * Built on logBaseUrl rather than apiBaseUrl, so setLogHost decides where it points.
	 */
	public String advertUrl = logBaseUrl
			+ "/c.gif?ct=gg&sid=0&id=%1$s&tid=%2$s";

	/**
	 * Three arguments fill uid, size and time; tid is fixed at 2.
	 */
	public String appRunUrl = logBaseUrl
			+ "/c.gif?ct=apprun&uid=%1$s&tid=2&size=%2$s&time=%3$s";

	public String areaCacheUrl = apiBaseUrl + "/misc/area/cache?rank=2";

	/**
	 * skip is fixed at 0 and psize is 200000, so the list is requested as one page.
	 */
	public String schoolListUrl = apiBaseUrl
			+ "/misc/school/list?type=%1$s&skip=0&psize=200000";

	public String schoolLogoDirUrl = apiBaseUrl
			+ "/atth/sch/";

	public String majorListUrl = apiBaseUrl + "/misc/major/list?";

	public String goDirUrl = apiBaseUrl
			+ "/atth/go/";
	/**
	 * %2$s appears twice, so the second argument fills both the file name and the url parameter.
	 */
	public String goImageUrl = apiBaseUrl
			+ "/atth/go/%1$s_%2$s.png?url=%2$s";

	public String qrDirUrl = apiBaseUrl
			+ "/atth/qr/";
	public String feedbackAddUrl = apiBaseUrl
			+ "/misc/feedback/add?";
	public String feedbackListUrl = apiBaseUrl
			+ "/misc/feedback/list?ids=%1$s&skip=0&psize=20";
	/**
	 * Eight positional placeholders, so the caller must supply eight arguments in this order.
	 */
	public String downloadListUrl = apiBaseUrl
			+ "/school/download/list?schid=%1$s&speid=%2$s&proid=%3$s&year=%4$s&cid=%5$s&feetype=%6$s&order=%7$s&skip=%8$s&psize=20";
	public String downloadGetUrl = apiBaseUrl
			+ "/school/download/get?id=%1$s&type=1";
	public String myDownloadUrl = apiBaseUrl
			+ "/user/download/my?psize=20&skip=%1$s";
	/**
	 * %1$d needs an integer argument; passing a String makes String.format throw
	 * IllegalFormatConversionException.
	 */
	public String appListUrl = apiBaseUrl
			+ "/misc/app/list?tid=2&skip=%1$d&psize=10";
	public String appDownUrl = apiBaseUrl + "/misc/app/down?id=%1$s";
	public String fudaoRegisterUrl = apiBaseUrl
			+ "/fudao/message/register";
	public String atthPicDirUrl = apiBaseUrl
			+ "/atth/p/";
	public String aboutUrl = apiBaseUrl + "/misc/siteinfo/about?";
	public String noticeListUrl = apiBaseUrl
			+ "/user/notice?skip=%1$s&psize=20";
	public String noticeDelUrl = apiBaseUrl
			+ "/user/notice/del?";
	public String remindUrl = apiBaseUrl
			+ "/user/remind?tid=%1$s";
	public String noticeReplyUrl = apiBaseUrl
			+ "/user/notice/reply?tid=%1$s&pid=%2$s&id=%3$s&skip=%4$s&psize=20";

	// 媒体资源目录
	public String avatarAddUrl = apiBaseUrl
			+ "/user/avatar/add?";
	public String attUserDirUrl = apiBaseUrl
			+ "/atth/u/";
	public String attTchDirUrl = apiBaseUrl
			+ "/atth/tch/";

	public String userInfoAddUrl = apiBaseUrl
			+ "/user/info/add?";
	public String userInfoGetUrl = apiBaseUrl
			+ "/user/info/get?uid=%1$s";
	public String bindCheckUrl = apiBaseUrl
			+ "/user/login/isbind?openid=%1$s&type=%2$s";
	public String loginUrl = apiBaseUrl + "/user/login?";
	public String logoutUrl = apiBaseUrl + "/user/logout?";
	public String registerUrl = apiBaseUrl
			+ "/user/register/add?";
	public String clauseUrl = apiBaseUrl
			+ "/misc/siteinfo/clause?";
	public String yearListUrl = apiBaseUrl + "/misc/year/list?";
	public String collAddUrl = apiBaseUrl + "/user/coll/add?";
	public String collDelUrl = apiBaseUrl + "/user/coll/del?";
	/**
	 * skip is %2$d, so it must be an integer, while idtype takes any value through %1$s.
	 */
	public String collListUrl = apiBaseUrl
			+ "/user/coll/list?idtype=%1$s&skip=%2$d&psize=20";
	public String orderInfoUrl = apiBaseUrl
			+ "/user/order/info?order_id=%1$s&type=%2$s";
	public String articleGetUrl = apiBaseUrl
			+ "/news/article/get?id=%1$s";
	public String commentAddUrl = apiBaseUrl
			+ "/news/comment/add";
	public String commentListUrl = apiBaseUrl
			+ "/news/comment/list?aid=%1$s&skip=%2$d&psize=10";
	public String myCommentUrl = apiBaseUrl
			+ "/news/comment/my?skip=%1$d&psize=20";
	public String articleListUrl = apiBaseUrl
			+ "/news/article/list?cid=%1$s&sid=%2$s&skip=%3$d&wd=%4$s&scid=%5$s&speid=%6$s&psize=20&type=%7$s";
	public String articleListByCidUrl = apiBaseUrl
			+ "/news/article/list?cid=%1$s";
	public String schoolMajorListUrl = apiBaseUrl
			+ "/school/major/list?schid=%1$s&type=%2$s&pid=%3$s";
	public String schoolIndexUrl = apiBaseUrl
			+ "/school/index/index?speid=%1$s&schid=%2$s";
	public String cateListUrl = apiBaseUrl
			+ "/school/index/cateList?speid=%1$s&sid=%2$s&cid=%3$s&scid=%4$s";
	public String scoreIndexUrl = apiBaseUrl
			+ "/school/score/index?schid=%1$s&speid=%2$s&skip=%3$s&psize=20";
	public String baolubiIndexUrl = apiBaseUrl
			+ "/school/baolubi/index?schid=%1$s&speid=%2$s&skip=%3$s&psize=20";
	public String schoolCommentAddUrl = apiBaseUrl
			+ "/school/comment/add";
	public String groupAddUrl = apiBaseUrl
			+ "/message/group/add";
	/**
	 * %1s is a width-one string conversion rather than a positional one. A non-empty value is
	 * inserted unchanged, but an empty value is padded to a single space.
	 */
	public String hotKeywordUrl = apiBaseUrl
			+ "/misc/keyword/hot?cid=%1s";
	public String specialGetUrl = apiBaseUrl
			+ "/news/special/get?id=%1$s";
	public String mybansUrl = apiBaseUrl
			+ "/news/mybans?schid=%1$s&speid=%2$s&proid=%3$s&year=%4$s&plugin=%5$s";

	// 广播点赞
	public String broadcastLikesUrl = apiBaseUrl
			+ "/bang/broadcast/likes?";

	public String forumMyUrl = apiBaseUrl
			+ "/club/forum/my?skip=0&psize=10000&schids=%1$s&speid=%2$s&proid=%3$s";
	public String forumAddFollowUrl = apiBaseUrl
			+ "/club/forum/addfollow?";
	public String forumDelFollowUrl = apiBaseUrl
			+ "/club/forum/delfollow?";
	public String forumMoreUrl = apiBaseUrl
			+ "/club/forum/more?type=%1$s";
	public String forumHotUrl = apiBaseUrl
			+ "/club/forum/hot?schid=%1$s&speid=%2$s&proid=%3$s";
	public String attForumDirUrl = apiBaseUrl
			+ "/atth/f/";
	/**
	 * skip uses %4$d and needs an integer; the other three placeholders accept strings.
	 */
	public String threadListUrl = apiBaseUrl
			+ "/club/thread/list?fid=%1$s&type=%2$s&typeid=%3$s&skip=%4$d&psize=20";
	public String threadListKeywordUrl = apiBaseUrl
			+ "/club/thread/list?fid=%1$s&type=%2$s&typeid=%3$s&skip=%4$d&keyword=%5$s&psize=20";
	public String myThreadUrl = apiBaseUrl
			+ "/club/thread/my?skip=%1$d&psize=20";
	public String myTopicUrl = apiBaseUrl
			+ "/club/topic/my?skip=%1$d&psize=20";
	public String reportAddUrl = apiBaseUrl
			+ "/club/report/add?";
	public String adminTopicUrl = apiBaseUrl
			+ "/club/admin/topic?";
	public String threadAddUrl = apiBaseUrl + "/club/thread/add?";
	public String topicAddUrl = apiBaseUrl + "/club/topic/add?";
	public String uploadUrl = apiBaseUrl + "/club/upload?";
	/**
	 * skip and psize use %d and must be integers, unlike most paged templates here, which fix
	 * psize at 20.
	 */
	public String topicListUrl = apiBaseUrl
			+ "/club/topic/list?tid=%1$s&type=%2$s&skip=%3$d&psize=%4$d&pid=%5$s";
	public String voteAddUrl = apiBaseUrl + "/club/vote/add?";
	public String kdownUrl = apiBaseUrl
			+ "/atth/t/kdown?tid=%1$s&id=%2$s";
	/**
	 * Four arguments are joined with underscores into one png file name under /atth/t/.
	 */
	public String attTopicPngUrl = apiBaseUrl + "/atth/t/%1$s_%2$s_%3$s_%4$s.png";
	/**
	 * Built on bbsBaseUrl, so setBbsHost controls it; the mobile=2 parameter is the only
	 * difference from forumThreadUrl.
	 */
	public String forumMobileThreadUrl = bbsBaseUrl + "/forum.php?mod=viewthread&mobile=2&tid=%1$s";
	public String forumThreadUrl = bbsBaseUrl + "/forum.php?mod=viewthread&tid=%1$s";
	public String threadGuideUrl = apiBaseUrl
			+ "/club/thread/guide?type=%1$s&skip=%2$d&psize=20";
	public String forumTopUrl = apiBaseUrl
			+ "/club/forum/top?";
	public String forumDelTopUrl = apiBaseUrl
			+ "/club/forum/delTop?";
	public String adminThreadUrl = apiBaseUrl
			+ "/club/admin/thread?";
	public String forumDetailUrl = apiBaseUrl
			+ "/club/forum/detail?fid=%1$s";
	public String adminThreadListUrl = apiBaseUrl
			+ "/club/admin/threadlist?psize=20&skip=%1$s&fid=%2$s&type=%3$s";
	public String groupGetUrl = apiBaseUrl
			+ "/message/group/get?id=%1$s";
	public String groupDelUrl = apiBaseUrl
			+ "/message/group/del?";
	public String groupAddAltUrl = apiBaseUrl
			+ "/message/group/add?";
	public String fileAddUrl = apiBaseUrl
			+ "/message/file/add?type=%1$s";
	public String pushGetUrl = apiBaseUrl
			+ "/misc/push/get?tid=%1$s&token=%2$s";
	public String pushAddUrl = apiBaseUrl
			+ "/misc/push/add?";
	public String pushStatUrl = logBaseUrl
			+ "/c.gif?ct=push&sid=%1$s&id=%2$s&tid=%3$s&type=%4$s";
	public String pushUrl = bangBaseUrl
			+ "/push";
	/**
	 * A regular expression rather than a format template. The "?" is escaped, date must be digits,
	 * and an optional islike part allows a leading minus, so bangBaseUrl +
	 * "/broadcast?date=123&islike=-1" matches. Dots in the host are regex wildcards that match any
	 * character.
	 */
	public String broadcastRegex = bangBaseUrl + "/broadcast\\?date=\\d*(&islike=-?\\d*)?.*$";
	public String creditListUrl = apiBaseUrl
			+ "/user/credit/list?skip=%1$s&psize=20";
	public String taskRemindUrl = apiBaseUrl
			+ "/task/index/remind?";
	/**
	 * The trailing _ip=1 is fixed; the five placeholders come before it in the order schid, speid,
	 * proid, year, day.
	 */
	public String taskIndexUrl = apiBaseUrl
			+ "/task/index?schid=%1$s&speid=%2$s&proid=%3$s&year=%4$s&day=%5$s&_ip=1";
	public String taskOperateAddUrl = apiBaseUrl
			+ "/task/operate/add?";
	public String taskOperateDelUrl = apiBaseUrl
			+ "/task/operate/del?";
	public String taskViewUrl = apiBaseUrl + "/task/view?id=%1$s&day=%2$s";
	public String taskOperateOverUrl = apiBaseUrl
			+ "/task/operate/over?";
	public String taskTemplateListUrl = apiBaseUrl
			+ "/task/template/list?skip=%1$s&psize=%2$s";
	public String taskTemplateHotAddUrl = apiBaseUrl
			+ "/task/template/hotadd";
	public String learnListUrl = apiBaseUrl + "/news/learn/list?";
	public String learnChangeUrl = apiBaseUrl + "/news/learn/change?";
	public String bookCourseListUrl = apiBaseUrl + "/book/course/list?";
	public String learnCourseUrl = apiBaseUrl
			+ "/news/learn/course?id=%1$s";
	public String extraAddUrl = apiBaseUrl + "/user/extra/add?";
	public String teacherListUrl = apiBaseUrl
			+ "/fudao/teacher/list?psize=20&skip=%1$s";
	public String teacherGetUrl = apiBaseUrl
			+ "/fudao/teacher/get?id=%1$s";
	public String fudaoTaskAddUrl = apiBaseUrl
			+ "/fudao/task/add?";
	public String fudaoTaskTypesUrl = apiBaseUrl
			+ "/fudao/task/types?type=%1$s";
	public String fudaoCommentListUrl = apiBaseUrl
			+ "/fudao/comment/list?id=%1$s&psize=%2$s&skip=%3$s";
	public String fudaoServiceGetUrl = apiBaseUrl
			+ "/fudao/service/get?id=%1$s";
	/**
	 * The page size is fixed at 10 here, unlike the 20 used by the neighbouring fudao lists.
	 */
	public String fudaoTaskListUrl = apiBaseUrl
			+ "/fudao/task/list?psize=10&skip=%1$s&type=%2$s&schids=%3$s&speid=%4$s";
	public String fudaoTaskGetUrl = apiBaseUrl
			+ "/fudao/task/get?id=%1$s";
	/**
	 * status is the first argument and skip the second; the order differs from the lists that
	 * start with skip.
	 */
	public String fudaoOrderListUrl = apiBaseUrl
			+ "/fudao/order/list?status=%1$s&skip=%2$s&psize=20";
	public String fudaoOrderGetUrl = apiBaseUrl
			+ "/fudao/order/get?ordersn=%1$s";
	public String fudaoOrderCancelUrl = apiBaseUrl
			+ "/fudao/order/cancel?ordersn=%1$s";
	public String fudaoOrderContactUrl = apiBaseUrl
			+ "/fudao/order/contact?";
	public String orderAddUrl = apiBaseUrl
			+ "/user/order/add?";
	public String feedbackContributeUrl = apiBaseUrl
			+ "/misc/feedback/contribute?type=%1$s";
	public String fudaoEditContactUrl = apiBaseUrl
			+ "/fudao/order/editcontact";
	public String fudaoScheduleSetUrl = apiBaseUrl
			+ "/fudao/schedule/set";
	public String fudaoScheduleGetUrl = apiBaseUrl
			+ "/fudao/schedule/get?id=%1$s";
	public String fudaoScheduleListUrl = apiBaseUrl
			+ "/fudao/schedule/list?month=%1$s";
	public String fudaoCommentAddUrl = apiBaseUrl
			+ "/fudao/comment/add";

	// 英文单词发音
	public String englishSoundUrl = cdnBaseUrl
			+ "/broadcast/en/%1$s.wav";

	// 使用指南
	public String guideUrl = bangBaseUrl + "/info/guide";

	// 研招办
	public String yzbUrl = bangBaseUrl + "/info/yzb";

	// 绑定手机
	public String bindPhoneUrl = bangBaseUrl + "/bindphone";

	// 论坛帖子
	public String promoPageUrl = bbsBaseUrl + "/t5217536p1";

	// VIP
	public String vipUrl = bangBaseUrl + "/vip";

	// VIP团队
	public String vipMemberUrl = bangBaseUrl + "/vip/member";

	// 论坛帖子
	public String promoPageTwoUrl = bbsBaseUrl + "/t6151793p1";

	// 获取资讯列表
	public String newsIndexUrl = apiBaseUrl
			+ "/news/index?psize=10&skip=%1$s&type=%2$s&schid=%3$s&speid=%4$s";
	
	// 获取帮助分类列表
	public String helpClassUrl = apiBaseUrl + "/news/help/class";
	
	// 获取帮助列表
	public String helpListUrl = apiBaseUrl + "/news/help/list?id=%1$s";
	
	// 获取资讯数据
	public String articleGetPagedUrl = apiBaseUrl
			+ "/news/article/get?id=%1$s&psize=10&skip=%2$s";
	
	// 检查用户名
	public String checkUserUrl = apiBaseUrl + "/user/register/checkuser?uname=%1$s";
	
	// 获取专业列表
	public String spePlanListUrl = apiBaseUrl + "/news/article/getspelist?schid=%1$s&cid=%2$s&scid=%3$s&speid=%4$s";
	
	public String plusInfoUrl = apiBaseUrl + "/news/plus/info?schid=%1$s&speid=%2$s&year=%3$s&uid=%4$s";
	
	// 获取调剂信息
	public String tiaojiGetUrl = apiBaseUrl + "/find/tiaoji/get?id=%1$s";
	
	// 提交调剂信息
	public String tiaojiAddUrl = apiBaseUrl + "/find/tiaoji/add?";
	
	// 修改密码
	public String editPassUrl = httpsScheme + bangHost + "/editpass";
	
	// 重置密码
	public String resetPasswordUrl = httpsScheme + bangHost + "/resetpassword";
	
	// 提交新闻分数线反馈
	public String feedbackScoreLineUrl = bangBaseUrl + "/feedback/news/fenshuxian/%1$s/%2$s";
	
	// 提交新闻报录比反馈
	public String feedbackBaolubiUrl = bangBaseUrl + "/feedback/news/baolubi/%1$s/%2$s";
	
	// 提交新闻导师反馈
	public String feedbackTeacherUrl = bangBaseUrl + "/feedback/news/teacher/%1$s/%2$s";
	
	// 提交新闻经验反馈
	public String feedbackExperienceUrl = bangBaseUrl + "/feedback/news/jingyan/%1$s/%2$s";
	
	// 提交专业反馈
	public String feedbackMajorsUrl = bangBaseUrl + "/feedback/majors?type=2&ossystem=android&osversion=%1$s&oswlan=%2$s&appversion=%3$s";
	
	// 提交院校反馈
	public String feedbackSchoolsUrl = bangBaseUrl + "/feedback/schools?type=2&ossystem=android&stype=%1$s&osversion=%2$s&oswlan=%3$s&appversion=%4$s";
	
	// 获取我的消息详情
	public String noticeDetailUrl = apiBaseUrl + "/user/notice/detail?tid=%1$s&pid=%2$s";
	
	// 获取调剂课程
	public String tiaojiCourseUrl = apiBaseUrl + "/find/tiaoji/course";

	/**
	 * testUrlA and testUrlB hold the same string, both built on bangBaseUrl.
	 */
	public String testUrlA = bangBaseUrl + "/index/test?password=YOUR_TEST_PASSWORD";
	public String testUrlB = bangBaseUrl + "/index/test?password=YOUR_TEST_PASSWORD";

}
