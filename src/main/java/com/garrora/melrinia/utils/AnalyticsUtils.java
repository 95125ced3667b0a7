/*
 * Holds string constants used as screen names, event categories, actions and labels for Google
 * Analytics, along with static helpers that use the EasyTracker instance obtained from the
 * KYApplication context. Callers build a key with joinWithUnderscore, then report it through
 * sendEvent or sendScreenView. sendUserDimension and sendAppDimension only set custom dimensions 1
 * and 2 on the tracker, so those values ride on hits sent after them. dispatchTracking pushes
 * queued hits out at once instead of waiting for the tracker's own dispatch.
 */
package com.garrora.melrinia.utils;

import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.KYApplication;

public class AnalyticsUtils {


	public static String labelNews = "资讯";
	public static String labelForum = "论坛";
	public static String labelPersonalCenter = "个人中心";

	public static String labelDiscover = "发现";
	public static String labelAcademy = "学堂";

	public static String labelMessages = "我的消息";
	public static String labelMaterials = "资料";
	public static String labelColleges = "院校";
	/**
	 * 公共
	 */
	public static String keyTab = "tab";
	public static String keySys = "sys";

	public static String keyShare = "share";
	public static String keyDesktop = "desktop";

	/**
	 * 资讯
	 */
	public static String keyNews = "news";
	/**
	 * 论坛
	 */
	public static String keyForum = "forum";

	/**
	 * Same value as keyHomeIndex below, so events sent with either key cannot be told apart in
	 * reports.
	 */
	public static String keyIndex = "index";
	/**
	 * 院校 学校
	 */
	public static String keySchool = "school";

	public static String keyMaterial = "ziliao";
	public static String keyUser = "user";

	public static String keyHomeIndex = "index";
	/**
	 * keyNewsTab and keyForumTab repeat the values of keyNews and keyForum.
	 */
	public static String keyNewsTab = "news";
	public static String keyXue = "xue";// 学tab
	public static String keyForumTab = "forum";// 论tab
	public static String keyUcenter = "ucenter";// 我tab

	public static String keyStart = "start";
	public static String keyHome = "home";
	public static String keyWake = "wake";
	public static String keyStop = "stop";

	public static String keyWeixinFriend = "weixin_haoyou";
	public static String keyWeixinMoments = "weixin_pengyou";
	public static String keySinaWeibo = "weibo_sina";
	public static String keyQqZone = "qq_zone";
	public static String keyQqFriend = "qq_haoyou";
	public static String keyRenren = "sns_renren";

	public static String keyAdd = "add";
	public static String keyDel = "del";

	public static String keyHits = "hits";

	// 首页
	public static String keyIndexAsk = "index_ask";// 首页ask点击量
	public static String keyIndexTab = "index_tab";// 首页tab点击量
	public static String keyIndexLoop = "index_loop";// 轮播图点击量
	public static String keyIndexCate = "index_cate";// 特色分类点击量

	// 发现
	public static String keyListFind = "list_find";// 发现列表点击量
	public static String keyListTab = "list_tab";// 发现Cate点击量
	public static String keyTopicHot = "topic_hot";// 话题的热门文章点击量
	public static String keyTopicLike = "topic_like";// 话题的推荐文章点击量
	public static String keyTopicCollYes = "topic_coll_yes";// 话题收藏点击量
	public static String keyTopicCollNo = "topic_coll_no";// 话题取消收藏点击量

	// 论坛
	public static String keyBbsAddSave = "bbs_add_save";// 论坛发帖即转帖保存
	public static String keyBbsAddCancel = "bbs_add_cancel";// 论坛发帖即转帖取消

	// course
	public static String keyCourseEdit = "courseedit";
	public static String keyCourseHits = "coursehits";// 课程播放量点击量

	public static String keyZxz = "zxz";// 专项赛特色栏目点击量

	// moreforum
	public static String keyMoreForumTop = "moreforum_top";// moreforum上排计数
	public static String keyMoreForumBot = "moreforum_bot";// moreforum下排计数

	// addtopic
	public static String keyAddTopicSave = "addtopic_save";// addtopic保存点击
	public static String keyAddTopicCancel = "addtopic_cancel";// addtopic取消点击

	public static String keyAddVoteSave = "addvote_save";// addvote保存点击
	public static String keyAddMoneySave = "addmoney_save";// addmoney保存点击
	public static String keyAddVoteCancel = "addvote_cancel";// addvote取消点击
	/**
	 * Same value as keyAddMoneySave two lines up, so both report as one action.
	 */
	public static String keyAddMoneySaveAgain = "addmoney_save";// addmoney保存点击

	// addthread
	public static String keyAddThreadSave = "addthread_save";// addthread保存点击
	public static String keyAddThreadCancel = "addthread_cancel";// addthread取消点击

	// findpass
	public static String keyFind = "find";// findpass点击量

	// userdesktop
	public static String keyFollowAdd = "follow_add";// 关注用户
	public static String keyFollowDel = "follow_del";// 取关用户
	public static String keyTitleForum = "title_forum";

	// 帖子详情
	public static String keyReplyFloor = "reply_floor";// 回复楼层
	public static String keyReplyBot = "reply_bot";// 回复楼主
	public static String keyCollYes = "coll_yes";// 收藏帖子
	public static String keyCollNo = "coll_no";// 取消收藏帖子

	public static String keyCalendarTab = "rilitab";// 日历
	public static String keyTabFind = "";// 发现tab: the tree holds no action name for it
	public static String keyDayJin = "dayjin";// 当日精彩
	public static String keyDayHot = "dayhot";// 当日资讯
	public static String keyDayBbs = "daybbs";// 当日论坛
	public static String keyDayReview = "dayfuxi";// 当日复习

	// 课程表

	public static String keyAddTask = "addtask";// 加任务
	public static String keyChange = "change";// 上下课
	public static String keyDownload = "xiazai";// 下载
	public static String keyConsult = "zixun";// 当日当周咨询
	public static String keyReading = "yuedu";// 当日当周阅读
	public static String keyPurchase = "goumai";// 我要购买

	/**
	 * pathSeparator and underscore are plain join pieces; joinWithUnderscore writes its own "_"
	 * literal rather than reading underscore, so changing this field does not affect it.
	 */
	public static String pathSeparator = "/";
	public static String underscore = "_";
	public static String labelAcademyTitle = "学堂";
	public static String labelQuestionBank = "题库";
	public static String labelFavoritesList = "收藏列表";
	public static String labelPersonalHome = "个人主页";
	public static String labelVocabulary = "词汇";

	public static String labelSettings = "设置";

	public static String labelHomePage = "首页";

	public static String labelTodayWords = "今日单词";
	public static String labelTestWords = "测试单词";
	public static String labelMemorizedWords = "已背单词";
	public static String labelWordFavorites = "单词收藏";
	public static String labelDailyPractice = "每日一练";

	public static String labelAnswering = "答题";
	public static String labelViewAnalysis = "查看解析";
	public static String labelPracticeReport = "练习报告";

	public static String labelCacheManagement = "缓存管理";
	public static String labelPastExams = "历年真题";
	public static String labelMockExam = "模考";

	/**
	 * 首页
	 */
	public static String keySourceMore = "soursemore";
	public static String keyTopic = "topic";
	/**
	 * keyXue2, keyCollYes2, keyCollNo2, keyTab2 and keyPlay2 repeat values already defined by
	 * keyXue, keyCollYes, keyCollNo, keyTab and keyPlay, so they produce identical strings.
	 */
	public static String keyXue2 = "xue";
	public static String keyPlay = "play";
	public static String keyCollYes2 = "coll_yes";
	public static String keyCollNo2 = "coll_no";
	public static String keyAd = "gg";
	public static String keyVip = "vip";
	public static String keyTab2 = "tab";
	public static String keyPlay2 = "play";
	public static String keyAskClose = "ask_close";
	public static String keyToped = "toped";

	/**
	 * 词汇
	 */
	public static String keyEnword = "enword";

	/**
	 * 题库
	 */
	public static String keyTikuPauseYes = "tiku_pause_yes";
	public static String keyTikuPauseNo = "tiku_pause_no";
	public static String keyTikuCollYes = "tiku_coll_yes";
	public static String keyTikuCollNo = "tiku_coll_no";
	public static String keyTikuSheetList = "tiku_sheetlist";
	public static String keyTikuUnfinished = "tiku_unfinished";
	public static String keyTikuErrorCheck = "tiku_errorcheck";
	public static String keyTikuErrorCheckSave = "tiku_errorcheck_save";
	public static String keyTikuBbsAdd = "tiku_bbsadd";
	public static String keyTikuSection = "tiku_section";
	/**
	 * Same value as keyTikuBbsAdd.
	 */
	public static String keyTikuBbsAdd2 = "tiku_bbsadd";
	public static String keyTikuBbsMore = "tiku_bbsmore";
	public static String keyTikuExamPoint = "tiku_exampoint";
	public static String keyTikuExamVideo = "tiku_examvideo";
	public static String keyTikuToped = "tiku_toped";

	/**
	 * 个人中心
	 */
	public static String keyLogin = "login";
	public static String keyRegister = "register";
	public static String keyDoneInfo = "doneinfo";
	/**
	 * Same value as keyChange.
	 */
	public static String keyChange2 = "change";
	public static String keyMore = "more";
	public static String keySmsSet = "sms_set";
	public static String keyToolBbs = "tool_bbs";
	public static String keyToolShare = "tool_share";
	public static String keyToolFeedback = "tool_feedback";

	/**
	 * 我的课程
	 */
	public static String keyIndexTab2 = "index_tab";

	// 统计关键字，空值记为 "0"，以 "_" 连接
	public static String joinWithUnderscore(String... keys) {
		// Starts empty so the first key is taken as is; when keys is null or has no elements, the
		// method returns an empty string.
		String result = "";
		if (keys != null) {
			for (String k : keys) {
				// Null or empty entries become "0" so each position stays visible in the joined
				// key: for ("index", null, "tab") the steps give "index", then "index_0", then
				// "index_0_tab".
				if (TextUtils.isEmpty(k)) {
					k = "0";
				}
				// result is empty only before the first key, because every key is non-empty by
				// this point, so no leading underscore is added.
				if (!TextUtils.isEmpty(result)) {
					k = result + "_" + k;
				}
				result = k;
			}
		}
		return result;
	}

	public static void sendScreenView(String path) {
		// Send a screen view.
		EasyTracker t = EasyTracker.getInstance(KYApplication.getInstance().getApplicationContext());

		// &cd is the screen-name parameter; once set on the tracker, it stays in place for later
		// hits too, not only for the app view sent next.
		t.set("&cd", path);
		t.send(MapBuilder.createAppView().build());
	}

	public static void sendEventWithValue(String category, String action,
			String label, long value) {
		// Each call fetches the tracker again from the application context, and value goes out as
		// the event's numeric value.
		EasyTracker.getInstance(KYApplication.getInstance().getApplicationContext())
				.send(MapBuilder.createEvent(category, action, label, value).build());
	}

	public static void sendEvent(String category, String action, String label) {
		// Every plain event carries a value of one, so summing values gives the number of times it
		// was sent.
		sendEventWithValue(category, action, label, 1);
	}

	public static void dispatchTracking() {
		// Sends hits queued on the device now, rather than at the next scheduled dispatch.
		EasyTracker.getInstance(KYApplication.getInstance().getApplicationContext()).dispatchLocalHits();
	}

	public static void sendUserDimension() {
		KYApplication app = KYApplication.getInstance();
		EasyTracker t = EasyTracker.getInstance(app.getApplicationContext());
		BaseApplication.UserDimension info = app.getUserDimension();
		// Dimension 1 holds the user's id and date joined by "_"; info must not be null, since its
		// fields are read directly. Nothing is sent here.
		t.set(Fields.customDimension(1), info.id + "_" + info.date);
	}

	public static void sendAppDimension() {
		KYApplication app = KYApplication.getInstance();
		// Dimension 2 holds the app channel; like the user dimension, it is only attached to hits
		// sent afterwards.
		EasyTracker.getInstance(app.getApplicationContext())
				.set(Fields.customDimension(2), app.getAppChannel());
	}
}
