/*
 * Collects question-bank, book and English-broadcast endpoint addresses as instance strings built
 * from UrlConfig's base addresses, plus a few static constants. Each field is concatenated when a
 * TikuUrls is constructed. Callers such as EnglishClockManager.uploadExamPoint create a fresh
 * instance per request, and so pick up any host set through UrlConfig's setters. Addresses with
 * %n$s placeholders take positional Formatter arguments. Others, such as bookSettingAddUrl, are
 * sent with RequestParams carrying the data.
 */
package com.garrora.melrinia;

public class TikuUrls {
	
	/**
	 * Eight spaces, the same value as UrlConfig.blankPadding.
	 */
	public static String padding = "        ";
	
	/**
	 * 1000·60·60·24 = 86,400,000. This is computed in int arithmetic, which fits below
	 * Integer.MAX_VALUE, before widening to long. refreshAlarm uses it as the daily repeat
	 * interval.
	 */
	public static long dayMillisValue = 1000 * 60 * 60 * 24;
	
	// 科目ID
	public static String subjectIdA = "212";
	public static String subjectIdB = "221";
	public static String subjectIdC = "225";
	public static String subjectIdD = "222";
	public static String subjectIdE = "223";
	public static String subjectIdF = "228";
	public static String subjectIdG = "209";
	public static String subjectIdH = "227";
	
	// 音频类型
	public static String englishSoundType = "english-sound";
	
	/**
	 * A single placeholder; the caller's first format argument becomes bid.
	 */
	public String bookIndexUrl = UrlConfig.apiBaseUrl
			+ "/book/index?bid=%1$s";
	
	public String bookNodeListUrl = UrlConfig.apiBaseUrl
			+ "/book/node/list?id=%1$s";
	
	/**
	 * Five positional placeholders, so format arguments must come in the order bid, sid, cid, nid,
	 * tid.
	 */
	public String bookTopicListUrl = UrlConfig.apiBaseUrl
			+ "/book/topic/list?bid=%1$s&sid=%2$s&cid=%3$s&nid=%4$s&tid=%5$s";
	
	public String bookCollAddUrl = UrlConfig.apiBaseUrl
			+ "/book/coll/add?";
	
	public String bookCollDelUrl = UrlConfig.apiBaseUrl
			+ "/book/coll/del?";
	
	/**
	 * The page size is fixed at 20, so callers page by advancing skip.
	 */
	public String bookCollListUrl = UrlConfig.apiBaseUrl
			+ "/book/coll/list?bid=%1$s&skip=%2$s&isall=%3$s&tid=%4$s&psize=20";
	
	/**
	 * The trailing "?" carries no query; uploadExamPoint sends its fields as RequestParams to this
	 * address.
	 */
	public String bookSettingAddUrl = UrlConfig.apiBaseUrl
			+ "/book/setting/add?";
	
	public String bookSettingTestedUrl = UrlConfig.apiBaseUrl
			+ "/book/setting/tested?";
	
	/**
	 * No placeholders and no trailing "?"; any data must travel as request parameters.
	 */
	public String bookVideoShowUrl = UrlConfig.apiBaseUrl
			+ "/book/setting/videoshow";
	
	public String bookBookListUrl = UrlConfig.apiBaseUrl
			+ "/book/book/list?id=%1$s&typeid=%2$s";
	
	public String tikuBugAddUrl = UrlConfig.apiBaseUrl
			+ "/tiku/my/bugadd";
	
	// 获取习题数据
	public String tikuSheetQListIdUrl = UrlConfig.apiBaseUrl
			+ "/tiku/sheet/qlist?id=%1$s";
	
	// 获取习题数据
	public String tikuSheetQListUrl = UrlConfig.apiBaseUrl
			+ "/tiku/sheet/qlist";
	
	// 获取历史真题数据
	public String tikuExamListUrl = UrlConfig.apiBaseUrl
			+ "/tiku/exam/list";
	
	// 获取历史真题数据
	public String tikuExamInfoUrl = UrlConfig.apiBaseUrl
			+ "/tiku/exam/info";
	
	public String tikuExamAddUrl = UrlConfig.apiBaseUrl
			+ "/tiku/exam/add";
	
	public String tikuSheetMyListUrl = UrlConfig.apiBaseUrl
			+ "/tiku/sheet/mylist";
	
	public String tikuSheetSubmitUrl = UrlConfig.apiBaseUrl
			+ "/tiku/sheet/submit";
	
	/**
	 * Unlike bookCollListUrl, the page size here is the caller's second argument.
	 */
	public String tikuSheetDayListUrl = UrlConfig.apiBaseUrl
			+ "/tiku/sheet/daylist?bid=%1$s&psize=%2$s&skip=%3$s";
	
	public String tikuNoteListUrl = UrlConfig.apiBaseUrl + "/tiku/note/list";
	
	/**
	 * Same path as tikuNoteAddAltUrl further down.
	 */
	public String tikuNoteAddUrl = UrlConfig.apiBaseUrl + "/tiku/note/add";
	
	public String tikuExamCateUrl = UrlConfig.apiBaseUrl + "/tiku/exam/cate";
	
	// 加入错题本收藏
	public String tikuCollAddUrl = UrlConfig.apiBaseUrl + "/tiku/my/colladd";
	
	// 取消加入错题本收藏
	public String tikuCollDelUrl = UrlConfig.apiBaseUrl + "/tiku/my/colldel";
	
	// 删除错题
	public String tikuWrongDelUrl = UrlConfig.apiBaseUrl + "/tiku/my/wrongdel";
	
	// 新增试卷纠错
	public String tikuSheetReportUrl = UrlConfig.apiBaseUrl + "/tiku/sheet/report?id=%1$s&bid=%2$s";
	
	/**
	 * These arrays are instance fields, so each TikuUrls gets its own copy; changing one
	 * instance's elements does not affect another.
	 */
	public String[] subjectCodesA = new String[] {
			"1",
			"2",
			"6"
	};
	
	public String[] subjectCodesB = new String[] {
			"5",
			"4"
	};
	
	// 获取英语广播课的分类数据
	public String englishClassUrl = UrlConfig.apiBaseUrl + "/book/english/class?";
	
	// 英语广播图书下载
	public String bookZipUrl = UrlConfig.apiBaseUrl + "/atth/b/%1$s_%2$s.zip";
	
	// 上传英语广播日志
	public String englishLogUrl = UrlConfig.apiBaseUrl + "/book/english/log?";
	
	// 分享智能测试
	public String shareTestUrl = UrlConfig.bangBaseUrl + "/share/test?c=20&u=%1$s&studay=%2$s&readed=%3$s&tested=%4$s&surpass=%5$s";

	public String sysVarUrl = UrlConfig.apiBaseUrl + "/misc/sys/var";

	/**
	 * final, unlike its neighbours, so this address cannot be reassigned after construction.
	 */
	public final String askListUrl = UrlConfig.apiBaseUrl
			+ "/tiku/ask/list";

	public String discussListUrl = UrlConfig.apiBaseUrl + "/tiku/discuss/list";

	public final String askAddUrl = UrlConfig.apiBaseUrl
			+ "/tiku/ask/add";

	public String discussAddUrl = UrlConfig.apiBaseUrl + "/tiku/discuss/add";

	public String askAddPicUrl = UrlConfig.apiBaseUrl + "/tiku/ask/addpic";

	public String discussReplyListUrl = UrlConfig.apiBaseUrl + "/tiku/discuss/replylist";

	public String askSeeUrl = UrlConfig.apiBaseUrl + "/tiku/ask/see";

	public String askPraiseUrl = UrlConfig.apiBaseUrl + "/tiku/ask/praise";

	public String mySheetUrl = UrlConfig.apiBaseUrl + "/tiku/sheet/my";

	public String myAskUrl = UrlConfig.apiBaseUrl + "/tiku/ask/my";

	// 获取收藏列表
	public String myCollListUrl = UrlConfig.apiBaseUrl + "/tiku/my/colllist";

	public String oldExamSheetUrl = UrlConfig.apiBaseUrl
			+ "/tiku/sheet/oldexam";

	public String myRecordsUrl = UrlConfig.apiBaseUrl + "/tiku/my/records";

	public String myWrongListUrl = UrlConfig.apiBaseUrl + "/tiku/my/wronglist";

	// 获取优惠券列表
	public String couponsListUrl = UrlConfig.apiBaseUrl + "/user/coupons/list";

	// 新增优惠券
	public String couponsAddUrl = UrlConfig.apiBaseUrl + "/user/coupons/add";

	// 获取手机验证码
	public String phoneCodeUrl = UrlConfig.apiBaseUrl + "/user/phone/code";

	// 绑定手机
	public String phoneBindUrl = UrlConfig.apiBaseUrl + "/user/phone/bind";

	/**
	 * Same string as tikuNoteListUrl, built from the same apiBaseUrl at construction.
	 */
	public String tikuNoteListAltUrl = UrlConfig.apiBaseUrl + "/tiku/note/list";

	public String tikuNoteAddAltUrl = UrlConfig.apiBaseUrl + "/tiku/note/add";

	// 添加真题
	public String sheetAddExamUrl = UrlConfig.apiBaseUrl + "/tiku/sheet/addexam";

	// 获取指定月份的真题列表
	public String monthExamListUrl = UrlConfig.apiBaseUrl + "/tiku/sheet/monthexamlist";

	// 取消订单
	public String orderCancelUrl = UrlConfig.apiBaseUrl + "/user/order/cancel";

	// 获取商品订单信息
	public String orderGoodInfoUrl = UrlConfig.apiBaseUrl + "/user/order/goodinfo";

	// 获取验证码
	public String imgCodeUrl = UrlConfig.apiBaseUrl + "/atth/p/imgcode";
}
