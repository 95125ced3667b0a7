package com.garrora.melrinia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BindingSuccessEvent;
import com.garrora.melrinia.bean.CommonListType;
import com.garrora.melrinia.bean.DayBroadcastHeartEvent;
import com.garrora.melrinia.bean.DayBroadcastLikeBean;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.NewsFilterModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostModel;
import com.garrora.melrinia.bean.ThreadInfoModel;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UrlTurnModel;
import com.garrora.melrinia.db.dao.DayBroadcastLikeDao;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.HomeTabActivity;
import com.garrora.melrinia.ui.activity.SummitOrderActivity;
import com.garrora.melrinia.ui.activity.calendar.AddTaskActivity;
import com.garrora.melrinia.ui.activity.coach.MyTeacherListActivity;
import com.garrora.melrinia.ui.activity.englishword.EnglishWordBookListActivity;
import com.garrora.melrinia.ui.activity.forum.CreateThreadActivity;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.activity.news.DayBroadcastBrowserActivity;
import com.garrora.melrinia.ui.activity.news.DocDetailActivity;
import com.garrora.melrinia.ui.activity.news.DocListActivity;
import com.garrora.melrinia.ui.activity.news.NewsActivity;
import com.garrora.melrinia.ui.activity.news.NewsContentActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.activity.news.QuestionActivity;
import com.garrora.melrinia.ui.activity.ucenter.LoginActivity;
import com.garrora.melrinia.ui.activity.ucenter.MyInfoActivity;
import com.garrora.melrinia.ui.activity.ucenter.ShareActivity;
import com.garrora.melrinia.ui.activity.ucenter.SuggestionActivity;

import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter {

	/**
	 * Its length marks where the short path starts once a url matches a path pattern, e.g. the
	 * base followed by "/t12p3" leaves the suffix "t12p3".
	 */
	private static final String ROOT_PREFIX = UrlConfig.bbsBaseUrl + "/";
	/**
	 * Links starting with this prefix are classified by their mod query parameter and never reach
	 * the path patterns.
	 */
	private static final String FORUM_PHP_PREFIX = UrlConfig.bbsBaseUrl
			+ "/forum.php?";


	// 匹配列表页面链接
	private static final String FORUM_PAGE_PATTERN = UrlConfig.bbsBaseUrl
			+ "/f\\d*p\\d*$";

	// 匹配列表链接
	private static final String FORUM_PATTERN = UrlConfig.bbsBaseUrl
			+ "/f\\d*$";
	// 匹配帖子链接
	private static final String THREAD_PATTERN = UrlConfig.bbsBaseUrl
			+ "/t\\d*p\\d*$";

	// 邦学训练营 正则表达式
	private static final String BANG_TRAINING_PATTERN = UrlConfig.apiBaseUrl
			+ "/bang/training/list\\?id=\\d*$";

	/**
	 * Both training patterns are matched with matches(), so the url must end right after the
	 * digits of id; a trailing parameter such as &x=1 leaves it a common link.
	 */
	private static final String TRAINING_PATTERN = UrlConfig.bangBaseUrl
			+ "/training/list\\?id=\\d*$";

	/**
	 * When false, an act that handleMelriniaScheme does not know returns false silently instead of
	 * showing the unsupported-link toast.
	 */
	private boolean showTip = true;
	
	public UrlRouter() {
	}

	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
	}

	/**
	 * Returns null only for an empty url or a forum.php url that Uri.parse rejects; otherwise the
	 * model starts as a common link carrying the original url and is narrowed by the first rule
	 * that applies. Any later exception is swallowed and the fields filled so far are returned, so
	 * callers must expect tid, fid or pid to be null.
	 */
	public static UrlTurnModel parseUrl(String url) {
		UrlTurnModel model = new UrlTurnModel();
		model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_COMMON_LINK;
		model.url = url;
		try {
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			// Example: forum.php?mod=viewthread&tid=8&page=2 becomes a thread link with tid "8"
			// and skip 20; mod=forumdisplay&fid=5&typeid=3 becomes a forum link;
			// mod=redirect&goto=findpost&ptid=8&pid=99 becomes a thread link pointing at post 99.
			// Any other mod, or a redirect without findpost, stays a common link.
			if (url.startsWith(FORUM_PHP_PREFIX)) {
				Uri uri = null;
				try {
					uri = Uri.parse(url);
				} catch (Exception e) {
					return null;
				}
				// mod is null when absent; each comparison puts the literal first, so a null mod
				// simply matches nothing.
				String mod = uri.getQueryParameter("mod");
				if ("forumdisplay".equals(mod)) {
					// 帖子列表
					model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_FORUM_LINK;
					model.fid = uri.getQueryParameter("fid");
					model.ftype = uri.getQueryParameter("typeid");
					// A missing or non-numeric page gives skip 0.
					model.skip = parseSkip(uri.getQueryParameter("page"));
				}
				if ("viewthread".equals(mod)) {
					// 帖子
					model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK;
					model.tid = uri.getQueryParameter("tid");
					model.skip = parseSkip(uri.getQueryParameter("page"));
				}
				if ("redirect".equals(mod)) {
					// redirect 也可以定位到帖子的某一个评论
					if ("findpost".equals(uri.getQueryParameter("goto"))) {
						model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK;
						// A findpost redirect names the thread in ptid rather than tid and carries
						// no page, so skip stays 0 and the post id alone locates the reply.
						model.tid = uri.getQueryParameter("ptid");
						model.pid = uri.getQueryParameter("pid");
					} else {
						model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_COMMON_LINK;
						return model;
					}
				}

				if (model.type == null) {
					model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_COMMON_LINK;
					return model;
				}

				return model;
			}

			Pattern pPage = Pattern.compile(FORUM_PAGE_PATTERN);
			Pattern pForum = Pattern.compile(FORUM_PATTERN);

			Pattern pThread = Pattern.compile(THREAD_PATTERN);
			Matcher mThread = pThread.matcher(url);
			Matcher mPage = pPage.matcher(url);
			Matcher mForum = pForum.matcher(url);
			// The three path forms share one parsing path below; any of them matching is enough.
			if (mPage.matches() || mThread.matches() || mForum.matches()) {
				// Trace: a suffix of "t12p3" splits on "p" into ["t12","3"], so skip = 40 and tid
				// = "12"; "f5" gives ["f5"], so fid = "5" and skip stays 0. With no digits, as in
				// "f", the id is the empty string.
				String suffix = url.substring(ROOT_PREFIX.length(), url.length());
				String[] sp = suffix.split("p");
				if (sp.length > 1) {
					model.skip = parseSkip(sp[1]);
				}
				// The first character of the suffix decides the kind; the two checks cannot both
				// hold.
				if (suffix.startsWith("t")) {
					model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK;
					model.tid = sp[0].substring(1, sp[0].length());
				}
				if (suffix.startsWith("f")) {
					model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_FORUM_LINK;
					model.fid = sp[0].substring(1, sp[0].length());
				}
				return model;
			}

			Pattern pbangTraining = Pattern.compile(BANG_TRAINING_PATTERN);
			Matcher mbangTraining = pbangTraining.matcher(url);


			Pattern pTarining = Pattern.compile(TRAINING_PATTERN);
			Matcher mTarining = pTarining.matcher(url);

			// Training links are only tagged here; openNativeLink acts on thread and forum types
			// alone, so handleUrl still passes these on to its later branches.
			if (mbangTraining.matches() || mTarining.matches()){
				model.type = UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_TRAIN_LINK;
			}
		} catch (Exception e) {
			// 出错时返回已解析的结果
		}

		return model;
	}

	/**
	 * Converts a 1-based page number into a row offset at 20 rows per page: page 1 gives 0 and
	 * page 3 gives 40. Empty, null or non-numeric input gives 0, and page 0 gives -20 because no
	 * lower bound is applied.
	 */
	private static int parseSkip(String pageStr) {
		int skip = 0;
		if (!TextUtils.isEmpty(pageStr)) {
			try {
				skip = Integer.parseInt(pageStr);
				skip = skip * 20 - 20;
			} catch (Exception e) {

			}
		}

		return skip;
	}

	/**
	 * Opens the page a parsed link (parseUrl) points to, as handleUrl does for its url; a null
	 * model opens nothing.
	 */
	public boolean openModel(Context context, UrlTurnModel model) {
		// The model's type is not consulted; handleUrl parses model.url again from scratch.
		return model != null && handleUrl(context, model.url);
	}

	public boolean handleUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		boolean val = false;
		if (openNativeLink(context, url)) {
			// 站内跳转
			val = true;
		} else {
			// Every url that is not an in-app thread or forum link is logged at error level.
			AppLog.error("url click:" + url);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				// 网页
				Intent intent = new Intent(context, BrowserActivity.class);
				// The address travels in the BROWSER_URL_INFO extra, the same key
				// UserNavigator.openBrowserForResult uses.
				intent.putExtra("BROWSER_URL_INFO", url);
				context.startActivity(intent);
				val = true;
			} else if (url.startsWith("melrinia://?")) {
				// 自定义scheme 处理
				String query = url.substring("melrinia://?".length(),
						url.length());
				val = handleMelriniaScheme(context, query);
			} else {
				// True is returned for bangxue links whatever openBangxue reports.
				if (url.startsWith("bangxue")) {
					openBangxue(context, url);
					return true;
				}
				// 此处处理 intent 协议
				val = openIntentUrl(context, url);
			}
		}
		return val;
	}

	/**
	 * Opens the url with resolution restricted to one external package; when no activity there
	 * matches, a download page opens in the browser instead. Returns false only when building or
	 * starting the intent throws.
	 */
	private boolean openBangxue(Context context,String url) {
		try{
			Intent intent = new Intent();

			intent.setData(Uri.parse(url));

			// setPackage limits resolution to that single package, so resolveActivity returns null
			// when it is not installed.
			intent.setPackage("com.tortavex.xue");

			ComponentName componentName = intent.resolveActivity(context.getPackageManager());
			if(componentName!=null){
				// Setting the resolved component makes the launch explicit.
				intent.setComponent(componentName);
				context.startActivity(intent);
			}else {
				//跳转到下载地址
				AppUtil appUtil = new AppUtil();
				appUtil.openUrl(context, "http://www.app-download.example/app/");
			}

		}catch(Exception exception){
			return false;
		}
		return true;

	}

	/**
	 * 打开站内跳转
	 */
	public boolean openNativeLink(Context context, String url) {
		// Only thread and forum link types lead to a launch; common, training and null results
		// return false so the caller can try its other branches.
		UrlTurnModel model = parseUrl(url);
		if (model != null) {
			if (model.type == UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_THREAD_LINK) {

				// When the current screen already shows the same thread, it reloads at the linked
				// post instead of stacking a second ThreadDetailActivity; pid is null for links
				// that name no post.
				if (context instanceof ThreadDetailActivity) {
					ThreadDetailActivity tda = (ThreadDetailActivity) context;
					String tid = tda.getThreadId();
					if (!TextUtils.isEmpty(tid) && tid.equals(model.tid)) {
						// 帖子内部之间跳转
						tda.reloadFromPost(model.pid);
						return true;
					}
				}
				// 跳转到帖子详情
				Intent intent = new Intent(context, ThreadDetailActivity.class);
				ThreadModel tm = new ThreadModel();
				tm.id = model.tid;
				// The thread screen receives only a ThreadModel with its id set, plus the post id
				// and the row offset from parseSkip.
				intent.putExtra("THREAD_INFO", tm);
				intent.putExtra("THREAD_POST_ID", model.pid);
				intent.putExtra("THREAD_SKIP", model.skip);

				context.startActivity(intent);
				return true;
			} else if (model.type == UrlTurnModel.UrlTrunTypeEnum.URL_TYPE_FORUM_LINK) {
				// 跳转到版块
				Intent intent = new Intent(context,
						ForumThreadListActivity.class);
				ForumModel forum = new ForumModel();
				forum.id = model.fid;
				// typeid is copied only when present, so a link without one leaves ForumModel's
				// own value.
				if (!TextUtils.isEmpty(model.ftype)) {
					forum.typeid = model.ftype;
				}
				intent.putExtra("FORUM_INFO", forum);
				context.startActivity(intent);
				return true;
			}
		}
		return false;
	}

    /**
     * 将 uri 地址的 query 解析为 map，如 a=b&c=d 解析为 {a:b,c:d}
     * 
     * @param query
     * @return <code>null</code> if {@code query} is empty or has no key-value pairs;
     */
    private static HashMap<String, String> parseQuery(String query) {
        // Example: "act=tel&tel=123" gives {act:tel, tel:123}. Pieces that do not split into
        // exactly two parts are dropped, so "a", "a=" and "a=b=c" add nothing, and a repeated key
        // keeps its last value. Values stay URL-encoded; callers decode them.
        HashMap<String, String> qm = new HashMap<String, String>();
        if (TextUtils.isEmpty(query))
            return null;
        String[] vals = query.split("&");
        if (vals.length < 1)
            return null;
        for (String v : vals) {
            String[] kv = v.split("=");
            if (kv.length == 2) {
                qm.put(kv[0], kv[1]);
            }
        }
        if (qm.size() == 0) {
            return null;
        }
        return qm;
    }

    /**
     * Dispatches on the decoded act value and returns true once a matching action has run. Other
     * keys are looked up per act and decoded as UTF-8; URLDecoder.decode throws on a null
     * argument, so a missing act or a missing required key ends in the catch block and returns
     * false.
     */
    private boolean handleMelriniaScheme(Context context, String query) {
        HashMap<String, String> qm = parseQuery(query);
        // An empty query, or one without a single key=value pair, returns false before any act is
        // read.
        if (qm == null) {
            return false;
        }
        try {
            String type = URLDecoder.decode(qm.get("act"), "UTF-8");
            if ("club_index".equals(type)) {
                // 论坛首页
                HomeTabActivity.startWithTab(context, 3);
                return true;
            } else if ("club_subject".equals(type)) {
                // 帖子详情
                String tid = URLDecoder.decode(qm.get("id"), "UTF-8");
                Intent intent = new Intent(context, ThreadDetailActivity.class);
                ThreadModel tm = new ThreadModel();
                tm.id = tid;
                intent.putExtra("THREAD_INFO", tm);
                context.startActivity(intent);
                return true;
            } else if ("club_addthread".equals(type)) {
                // forum
                ForumModel forumModel = new ForumModel();
                forumModel.id = URLDecoder.decode(qm.get("fid"), "UTF-8");
                forumModel.name = "club_addthread";
                // thread type
                String id = null, name;
                CommonListType commonListType = null;
                // type and typename are optional: if type is absent its decode throws, id stays
                // null and no thread type is passed; if only typename is absent, the type is kept
                // with a null name.
                try {
                    id = URLDecoder.decode(qm.get("type"), "UTF-8");
                    name = URLDecoder.decode(qm.get("typename"), "UTF-8");
                } catch (Exception e) {
                    name = null;
                }
                // An empty type string counts as absent.
                if (id != null && !"".equals(id)) {
                    commonListType = new CommonListType();
                    commonListType.id = id;
                    commonListType.name = name;
                }

                CreateThreadActivity.startNewThread(context, forumModel,
                                                                                                        null, commonListType, false);
                return true;
            } else if ("club_addtopic".equals(type)) {
                // reply
                PostItemModel model = new PostItemModel();
                model.theradInfoModel = new ThreadInfoModel();
                model.postModel = new PostModel();
                // tid and fid are both required; the reply screen is opened for thread tid in
                // forum fid.
                model.postModel.tid = URLDecoder.decode(qm.get("tid"), "UTF-8");

                model.theradInfoModel.fname = "club_addtopic";
                model.theradInfoModel.fid = URLDecoder.decode(qm.get("fid"),"UTF-8");

                CreateThreadActivity.start(context, model, false);
                return true;
            } else if ("club_list".equals(type)) {
                // thread list
                String fid = URLDecoder.decode(qm.get("fid"), "UTF-8");
                // An empty fid returns false without opening anything.
                if (TextUtils.isEmpty(fid))
                    return false;
                ForumModel model = new ForumModel();
                model.id = fid;
                // Optional keys are checked raw before decoding, so an absent key is skipped
                // instead of making decode throw; the same guard is used for the later optional
                // keys.
                if (!TextUtils.isEmpty(qm.get("typeid"))) {
                    model.typeid = URLDecoder.decode(qm.get("typeid"), "UTF-8");
                }

                Intent i = new Intent(context, ForumThreadListActivity.class);
                i.putExtra("FORUM_INFO", model);
                context.startActivity(i);
                return true;
            } else if ("news_subject".equals(type)) {
                //资讯详情
                String id = URLDecoder.decode(qm.get("id"), "UTF-8");
                Intent intent = new Intent();
                intent.setClass(context, NewsDetailActivity.class);
                intent.putExtra(NewsDetailActivity.EXTRA_ID, id);
                context.startActivity(intent);
                return true;
            } else if ("news_list".equals(type)) {
                //资讯列表
                Intent intent = new Intent(context,
                        NewsContentActivity.class);
                String cid = URLDecoder.decode(qm.get("cid"), "UTF-8");
                // cid is required and becomes the filter id; title, type, scid, speid and sid each
                // add data only when present and non-empty after decoding.
                if (TextUtils.isEmpty(cid))return false;
                NewsFilterModel filterModel = new NewsFilterModel();
                filterModel.id = cid;
                if (!TextUtils.isEmpty(qm.get("title"))) {
                    String title = URLDecoder.decode(qm.get("title"), "UTF-8");
                    if (!TextUtils.isEmpty(title))
                        filterModel.name = title;
                }
                if (!TextUtils.isEmpty(qm.get("type"))) {
                    String types = URLDecoder.decode(qm.get("type"), "UTF-8");
                    if (!TextUtils.isEmpty(types))
                        filterModel.type = types;
                }
                intent.putExtra("filterinfo", filterModel);

                if (!TextUtils.isEmpty(qm.get("scid"))) {
                    //二级分类
                    String scid = URLDecoder.decode(qm.get("scid"), "UTF-8");
                    if (!TextUtils.isEmpty(scid)) {
                        CommonListType classTagModel = new CommonListType();
                        classTagModel.id = scid;
                        // The second-level category records cid as its parent id, with hcate
                        // attached when given.
                        classTagModel.pid = filterModel.id;
                        if (!TextUtils.isEmpty(qm.get("hcate"))) {
                            String hucate = URLDecoder.decode(qm.get("hcate"), "UTF-8");
                            if (!TextUtils.isEmpty(hucate))
                                classTagModel.hcate = hucate;
                        }
                        intent.putExtra(NewsContentActivity.EXTRA_TYPE,
                                classTagModel);
                    }
                }

                if (!TextUtils.isEmpty(qm.get("speid"))) {
                    //一级学科id
                    String speid = URLDecoder.decode(qm.get("speid"), "UTF-8");
                    if (!TextUtils.isEmpty(speid)) {
                        MajorModel majorModel = new MajorModel();
                        majorModel.id = speid;
                        intent.putExtra(NewsContentActivity.EXTRA_MAJOR,
                                majorModel);
                    }
                }

                if (!TextUtils.isEmpty(qm.get("sid"))) {
                    String sid = URLDecoder.decode(qm.get("sid"), "UTF-8");
                    if (!TextUtils.isEmpty(sid)) {
                        UniversityModel universityModel = new UniversityModel();
                        universityModel.id = sid;
                        intent.putExtra(NewsContentActivity.EXTRA_UNIVERSITY,
                                universityModel);
                    }
                }

                context.startActivity(intent);

                return true;
            } else if ("pubs_dianzan".equals(type)) {
                //喜欢
                String id = URLDecoder.decode(qm.get("id"), "UTF-8");
                // id and type are both required; the like is stored through DayBroadcastLikeDao
                // and the same id and flag are then posted on EventBus.
                String flag = URLDecoder.decode(qm.get("type"), "UTF-8");
                DayBroadcastLikeBean likeBean = new DayBroadcastLikeBean();
                likeBean.setLikeday(id);
                likeBean.setLikeflag(flag);
                DayBroadcastLikeDao.saveLikeBean(likeBean);
                DayBroadcastHeartEvent event = new DayBroadcastHeartEvent();
                event.data = id;
                event.flag = flag;
                EventBus.getDefault().post(event);
                return true;
            } else if ("pubs_share".equals(type)) {
                //分享
                String url_share = URLDecoder.decode(qm.get("url"), "UTF-8");
                // url, title and intro are required; pic defaults to the empty string.
                String title = URLDecoder.decode(qm.get("title"), "UTF-8");
                String desc = URLDecoder.decode(qm.get("intro"), "UTF-8");
                String pic;
                if (!TextUtils.isEmpty(qm.get("pic"))) {
                    //分享图片
                    pic = URLDecoder.decode(qm.get("pic"), "UTF-8");
                } else {
                    pic = "";
                }

                String titleName;
                // Title and description are cut to their first 30 characters, e.g. a 45-character
                // title keeps characters 0 to 29.
                if (title.length() > 30) {
                    titleName = title.substring(0, 30);
                } else {
                    titleName = title;
                }

                String contentName;
                if (desc.length() > 30) {
                    contentName = desc.substring(0, 30);
                } else {
                    contentName = desc;
                }
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("SHARE_IMAGEURL", pic);
                intent.putExtra("SHARE_TEXT", contentName);
                intent.putExtra("SHARE_TITLE", titleName);
                intent.putExtra("SHARE_URL", url_share);
                intent.putExtra("SHARE_TYPE", ShareActivity.ShareChannel.OTHER.getValue());
                context.startActivity(intent);
                return true;
            } else if ("broadcast_subject".equals(type)) {
                //每日播报
                String url_broadcast = URLDecoder.decode(qm.get("url"), "UTF-8");
                // The decoded url is passed in the Day_Broadcast_Init_Date extra.
                Intent intent = new Intent(context, DayBroadcastBrowserActivity.class);
                intent.putExtra("Day_Broadcast_Init_Date", url_broadcast);
                context.startActivity(intent);
                return true;
            } else if ("down_subject".equals(type)) {
                //资料下载
                String id = URLDecoder.decode(qm.get("id"), "UTF-8");
                // The title argument is the fixed string 未知; only id is read from the link.
                DocDetailActivity.start(context, id, "未知");
                return true;
            } else if ("down_index".equals(type)) {
                //资料下载首页
                context.startActivity(new Intent(context, DocListActivity.class));
                return true;
            } else if ("task_add".equals(type)) {
                //日历添加
                String title = TextUtils.isEmpty(qm.get("title")) ? "" : URLDecoder.decode(
                        qm.get("title"), "UTF-8");
                // sday and eday are required; title, etc, remind and remindtime default to the
                // empty string.
                String sday = URLDecoder.decode(qm.get("sday"), "UTF-8");
                String startTime = TextUtils.isEmpty(qm.get("sday")) ? sday : URLDecoder.decode(
                        qm.get("sday"), "UTF-8");
                String eday = URLDecoder.decode(qm.get("eday"), "UTF-8");
                String endTime = TextUtils.isEmpty(qm.get("eday")) ? eday : URLDecoder.decode(
                        qm.get("eday"), "UTF-8");
                String memo = TextUtils.isEmpty(qm.get("etc")) ? "" : URLDecoder.decode(
                        qm.get("etc"), "UTF-8");
                String remind = TextUtils.isEmpty(qm.get("remind")) ? "" : URLDecoder.decode(
                        qm.get("remind"), "UTF-8");
                String remindTime = TextUtils.isEmpty(qm.get("remindtime")) ? "" : URLDecoder
                        .decode(qm.get("remindtime"), "UTF-8");
                AddTaskActivity.addQuickTask(title, startTime, endTime, memo, remind,
                        remindTime);
                return true;
            } else if ("goods_buy".equals(type)) {
                //商品购买
                if (!LoginHelper.checkLoggedIn()) {
                	context.startActivity(new Intent(context,LoginActivity.class));
                	return false;
                }
                // tid and gid are required and the other fields default to "". A cut_price that is
                // not a number makes parseDouble throw, which returns false without opening the
                // order screen.
                String tid = URLDecoder.decode(qm.get("tid"), "UTF-8");
                String gid = URLDecoder.decode(qm.get("gid"), "UTF-8");
                String goods_name = TextUtils.isEmpty(qm.get("name")) ? "" :
                        URLDecoder.decode(qm.get("name"), "UTF-8");
                String goods_prpic = TextUtils.isEmpty(qm.get("price")) ? "" :
                        URLDecoder.decode(qm.get("price"), "UTF-8");
                String mobilephone = TextUtils.isEmpty(qm.get("phone")) ? "" :
                        URLDecoder.decode(qm.get("phone"), "UTF-8");
                String aftersalesphone = TextUtils.isEmpty(qm.get("qq")) ? "" :
                        URLDecoder.decode(qm.get("qq"), "UTF-8");
                String coupon_id = TextUtils.isEmpty(qm.get("coupon_id")) ? "" :
                        URLDecoder.decode(qm.get("coupon_id"), "UTF-8");
                String cut_price = TextUtils.isEmpty(qm.get("cut_price")) ? "" :
                        URLDecoder.decode(qm.get("cut_price"), "UTF-8");
                double X_price = 0;
                if (!TextUtils.isEmpty(cut_price))
                    X_price = Double.parseDouble(cut_price);
                SummitOrderActivity.startWithCoupon(context,goods_name,gid,tid,goods_prpic,"",
                                         "",mobilephone,aftersalesphone, coupon_id, X_price);
                return true;
            } else if ("login".equals(type)) {
                //跳转登录
                if(LoginHelper.checkLoggedIn()) {
	            	return false;
	            }
                Intent intent = new Intent(context,
                        LoginActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("tel".equals(type)) {
                //拨打电话
                String phoneNum = URLDecoder.decode(qm.get("tel"), "UTF-8");
                // A tel value that decodes to empty returns false.
                if (TextUtils.isEmpty(phoneNum)) return false;
                AppUtil appUtil = new AppUtil();
                appUtil.callPhone(context, phoneNum);
                return true;
            } else if ("learn_beidanci".equals(type)) {
                //背单词页面
                Intent intent = new Intent(context,
                        EnglishWordBookListActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("fudao_index".equals(type)) {
                //我的老师
                Intent intent = new Intent(context,
                        MyTeacherListActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("news_index".equals(type)) {
                //资讯首页
                Intent intent = new Intent(context,
                        NewsActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("bindphone".equals(type)) {
                //绑定手机
                EventBus.getDefault().post(new BindingSuccessEvent());
                return true;
            } else if ("editpass".equals(type)) {
                //修改密码
                notifyLoginChanged();
                return true;
            } else if ("recpass".equals(type)) {
                //找回密码
                return true;
            } else if ("feedback".equals(type)) {
                //意见反馈
                Intent intent = new Intent(context,
                        SuggestionActivity.class);
                context.startActivity(intent);
                return true;
            } else if ("my_info".equals(type)) {
                //个人信息
                Intent intent = new Intent(context,
                        MyInfoActivity.class);
                context.startActivity(intent);
                return true;
            } else if("he_info".equals(type)){
            	//他人页面
            	String id = URLDecoder.decode(qm.get("uid"), "UTF-8");
            	String vip = URLDecoder.decode(qm.get("vip"), "UTF-8");
            	UserNavigator.openUserPage(context, id, vip);
            	return true;
            } else if ("news_baike".equals(type)) {
                Intent intent = new Intent(context,
                        QuestionActivity.class);
                context.startActivity(intent);
                return true;
            }else {
                // Unknown acts end here and return false.
                if (showTip) {
                 	ToastUtils.showToast(R.string.info_url_not_support_tip, 1000);
                }
            }
        } catch (Exception e) {
            // ignore
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 发送登录状态改变事件
     */
    private void notifyLoginChanged() {
    	
		// The event is posted only when UserInfoStore.loadNimingUser returns true for the
		// application instance; otherwise nothing happens.
		if(UserInfoStore.loadNimingUser(KYApplication.getInstance())) {
			OnLoginChangedEvent event = new OnLoginChangedEvent();
			System.out.println("发送事件");
			event.isLoginChanged = true;
			EventBus.getDefault().post(event);
		} 
	}

   /**
    * Handles any url that reached none of handleUrl's earlier branches. "intent:" urls are parsed
    * with flag 1 (Intent.URI_INTENT_SCHEME) and "#Intent;" fragments with flag 0; anything else
    * becomes an ACTION_VIEW intent for the parsed Uri. Exceptions from parsing or startActivity
    * are printed and the result stays true.
    */
   public boolean openIntentUrl(Context context, String url) { 
		boolean val = true;
		boolean intentUrl = false;
		boolean intentScheme = false;
		if (url.startsWith("intent:")) {
			intentUrl = true;
			intentScheme = true;
		} else if (url.startsWith("#Intent;")) {
			intentUrl = true;
		}

		try {
			Intent intent;
			if (intentUrl) {
				intent = Intent.parseUri(url, intentScheme ? 1 : 0);
				// Adding CATEGORY_BROWSABLE and clearing the component and selector make the
				// parsed intent resolve only by action, data and categories, so only activities
				// whose filters accept BROWSABLE can receive it.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
			} else {
				Uri uri = Uri.parse(url);
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}

			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return val;
	}
}
