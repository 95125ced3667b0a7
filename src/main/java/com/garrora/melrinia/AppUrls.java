package com.garrora.melrinia;

/**
 * The old screens' holder of the values that UrlConfig and TikuUrls do not hold. Their other
 * AppUrls names are read from UrlConfig / TikuUrls directly.
 */
public class AppUrls {

	// 资讯评论只允许140字 (as the news module's comment rule)
	public static int defaultPageSize = 140;

	// Intent extras: the push flag key is the one the current screens read.
	public static String fromPushFlagKey = "IS_FROM_PUSH_NOTICE";
	public static String fromPushDataKey = "PUSH_DATA_MODEL";
	public static String extraIsFromPostUrl = "IS_FROM_POST_URL";
	public static String extraPostUrlData = "POST_URL_DATA";

	// Cache folder of the avatar photos taken by the camera, beside UrlConfig.createImagesDir.
	public static String headerImagesType = "header-images";

	// The VIP page's channel ids of the old course-community screens; the tree holds no value for them.
	public static String CHANNEL_ANSWER_VIP_ENTRY = "";
	public static String CHANNEL_ASK_QUESTION = "";
	public static String CHANNEL_VIEW_ANSWER = "";
	public static String channelId = "";

	// The score-line screen's category list (university id, cid, scid, pid); the tree holds no value for it.
	public String questionSecondUrl = "";

	// The page the user centre's xk row opens (HomeMineFragment); the tree holds no value for it.
	public static String xkUrl = "";

	// The old home tab's header height to width (HomeFragment: 720 px high on a 1080 px screen).
	public static final int HOME_HEADER_HEIGHT_RATIO = 2;
	public static final int HOME_HEADER_WIDTH_RATIO = 3;
}
