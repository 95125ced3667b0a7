/*
 * Presents a forum thread's posts one page at a time and handles every user action on the detail
 * screen, driving a passive view through ThreadDetailConstract.View. Each load goes through
 * getPostInfo: it formats a request from mThreadID, queryType, mSkip, mPsize and pid, then
 * rebuilds mDataList with getPostItems and handleContent. It recomputes the page counters in
 * setPageNavStatus and finishes through delayCompleteRefresh on the UI thread. Paging depends on
 * mSkip, mNowPostNum and mTotalPostNum staying consistent, and isLoading blocks new operations
 * while a request runs. Login, reply-created and attachment results arrive as events from outside
 * and are routed back into the same load and collection paths.
 */
package com.melrinia.kyforum.ui.thread;

import android.text.Html;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.DownLoadAttachmentsEvent;
import com.melrinia.kyforum.model.PostActivityModel;
import com.melrinia.kyforum.model.PostDetailModel;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadReplyBestEvent;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyforum.model.httpinterface.PostResponse;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.Helper;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class ThreadDetailPresenter implements ThreadDetailConstract.Presenter {
	private ThreadDetailConstract.View mView;
	/**
	 * Created in onStart and handed to the view's adapter; after that it is only cleared and
	 * refilled in place, with notifyDatasetChange called after each change.
	 */
	private LinkedList<PostItemModel> mDataList;//加载的数据集合
	private boolean        isCollected        = false;//是否被当前用户收藏
	private String         mThreadID;//当前帖子ID
	/**
	 * Set when a page request or a vote request starts and cleared when it finishes. While it is
	 * true, refreshes, votes, thread management and reply management return without doing
	 * anything.
	 */
	private boolean        isLoading          = false;
	/**
	 * Marks a pull-up load, so that getPostInfo can tell when the bottom load brought no new
	 * posts.
	 */
	private boolean        isLoadingBottom    = false;
	/**
	 * Ordering or filter value sent with each page request; it is switched by the three show-type
	 * handlers.
	 */
	private String         queryType          = PostModel.PostQueryTypeEnum.NORMAL.getValue();//所查主贴类型
	/**
	 * Offset of the first post to request. The page helpers compute it, and it is overwritten with
	 * the skip value the server returns.
	 */
	private int            mSkip              = 0;
	/**
	 * Offset just past the page now shown, equal to mSkip plus the number of posts returned. The
	 * previous-page and next-page math both start from it.
	 */
	private int            mNowPostNum        = 0;//当前已加载回复数
	private int            mPsize             = 20;//每次所取页面帖子数
	/**
	 * Post total reported by the server. It falls back to 1 when the total cannot be parsed.
	 */
	private int            mTotalPostNum      = 1;//回帖总数
	private String         shareUrl           = "";//分享链接url
	private String         imageUrl           = "";//分享图标url
	private String         shareText          = "";//分享描述文本
	private String         tempImageUrl       = "";
	private ThreadInfoModel threadInfoModel;//帖子信息
	private boolean mIsFromPush;//从push跳转过来
	private String contentUrl;
	private ArrayList<String> imageUrlArray = null;
	/**
	 * Post ID to jump to on the next load. getPostInfo clears it once a response arrives, so later
	 * pages are not tied to it.
	 */
	private String            pid           = "";//定点查询帖子
	/**
	 * Page count and one-based current page, both derived in setPageNavStatus; the page buttons,
	 * the wheel and the page input all check against them.
	 */
	private int    totalPager    = 0;//帖子页面总数
	private int    currentPager  = 0;//当前页码
	/**
	 * Tag attached to every HTTP request from this presenter, so that onViewDestory can cancel all
	 * of them at once.
	 */
	private final String CURRENT_OBJ_TAG = this.getClass().getSimpleName().toString();

	//事件类型,暂且只用于处理收藏的登录事件
	private static final int EVENT_COLLECTION = 1;
	/**
	 * Holds EVENT_COLLECTION while a collect click waits on login, so the login-changed event can
	 * finish the collect.
	 */
	private              int consumeEvent     = 0;
	/**
	 * Asks delayCompleteRefresh to scroll to the end of the list after the next load. It is reset
	 * after every load.
	 */
	boolean isTrunLast = false;//跳转到帖子列表最后一层

	/**
	 * Set when the reply editor is opened from here, so that only reply-created events started by
	 * this screen are acted on.
	 */
	private boolean isConsumeEvent = false;//是否需要处理发表评论返回事件

	ThreadDetailPresenter(ThreadDetailConstract.View view) {
		mView = view;
	}

	/**
	 * A blank pid is set to the empty string so the request URL never gets a null. Then the list
	 * and adapter are set up, and a login tip is shown to guests.
	 */
	@Override public void onStart() {
		if (TextUtils.isEmpty(pid)) {
			pid = "";
		}
		mDataList = new LinkedList<>();
		mView.createListAdapter(mDataList);
		mView.setCollectionImg(isCollected);
		imageUrlArray = new ArrayList<>();
		checkIsLoign();
	}

	/**
	 * Cancels every pending request tagged with CURRENT_OBJ_TAG, so no callback reaches a
	 * destroyed view.
	 */
	@Override public void onViewDestory() {
		BaseHttpClient.cancelRequest(null, CURRENT_OBJ_TAG);
		mView.destoryLoginTipDialog();
	}

	/**
	 * Back closes one layer per press: progress first, then the button layout, then the page
	 * picker. Only after that does it finish, first opening the push history when the screen was
	 * reached from a push.
	 */
	@Override public void onBackPress() {
		if (mView.isProgressShow()) {
			mView.hideProgress();
			return;
		}
		if (mView.isBtnLayoutVisiable()) {
			mView.hideBtnLayout();
			return;
		}
		if (mView.isPageSelectLayoutVisibale()) {
			mView.hidePageLayout();
			return;
		}
		if (mIsFromPush) {
			mView.goPushHisActivity();
		}
		mView.doFinish();
	}

	@Override public void onListViewTouch() {
		mView.hideBtnLayout();
	}

	/**
	 * Stores the launch arguments. It returns false for an empty thread ID, and the caller can use
	 * that to stop.
	 */
	@Override public boolean initParams(String threadid, String pid, int skip, boolean isFromPush) {
		mIsFromPush = isFromPush;
		mThreadID = threadid;
		this.pid = pid;
		mSkip = skip;
		return !TextUtils.isEmpty(threadid);
	}

	/**
	 * Pulling at the top loads the page before the current one, and pulling at the bottom loads
	 * the next one. Both are ignored while a load is running.
	 */
	@Override public void onListRefresh(boolean isFromTop) {
		if (isFromTop) {
			if (!isLoading) {
				isTrunLast = false;
				getPreviousPage();
			}
		} else {
			if (!isLoading) {
				isLoadingBottom = true;
				isTrunLast = false;
				getNextPage();
			}
		}
	}

	/**
	 * Wheel indices are zero-based, while the edit box shows one-based page numbers.
	 */
	@Override public void onPageSelectedWheelChange(int newIndex) {
		mView.setPageSelectEditContent("" + (newIndex + 1));
	}

	@Override public void onPageSelectedWheelClick(int newIndex) {
		mView.setPageSelectEditContent((newIndex + 1) + "");
		mView.performClickPageSelectCommit();
	}

	/**
	 * Text that is not a number parses as 0 and is left as it is. A number above totalPager is
	 * replaced with totalPager, so typing 9 with 3 pages shows 3.
	 */
	@Override public void onPageEditContentChanged(String newContent) {
		int inputcontent = 0;
		try {
			inputcontent = Integer.parseInt(newContent.toString().trim());
		} catch (Exception e) {
		}
		if (inputcontent > totalPager) {
			mView.setPageSelectEditContent("" + totalPager);
		}
	}

	/**
	 * Set after opening the editor so that the reply-created event that comes back is handled.
	 */
	@Override public void onPostReplyClick(PostItemModel posItemModel) {
		mView.goCreatePost(posItemModel);
		isConsumeEvent = true;
	}

	@Override public void onVoteAdd(final PostVoteDetailModel voteItemModel, final PostItemModel posItemModel) {
		if (voteItemModel == null || posItemModel == null) {
			return;
		}
		if (!mView.isViewValid()) {
			return;
		}
		if (isLoading) {
			return;
		}
		// The vote request sends the thread ID and the vote option ID.
		SimpleArrayMap<String, Object> voteSimpleArrayMap = new SimpleArrayMap<>();
		voteSimpleArrayMap.put("tid", posItemModel.theradInfoModel.id);
		voteSimpleArrayMap.put("vid", voteItemModel.id);
		// An MD5 of the thread ID, option ID and current user ID joined together is passed with
		// the parameter map to the app service before posting.
		String md5Value = Helper.md5(posItemModel.theradInfoModel.id + voteItemModel.id + ArouterTurn.getLoginService().getUID());
		ArouterTurn.getAppService().setPostSpeciaKeyParam(md5Value, voteSimpleArrayMap);
		BaseHttpClient.post(CURRENT_OBJ_TAG, new Constant().INTERFACE_URL_POST_ADDVOTE, voteSimpleArrayMap, new HttpLoadListener<InterfaceResponseBase>() {
			@Override public void onStart() {
				if (!mView.isViewValid()) {
					return;
				}
				isLoading = true;
				mView.showProgress();
			}

			@Override public void onFinish() {
				if (!mView.isViewValid()) {
					return;
				}
				mView.hideProgress();
				isLoading = false;
			}

			@Override public void onSuccess(int i, InterfaceResponseBase interfaceResponseBase) {
				if (interfaceResponseBase == null) {
					return;
				}
				if (!mView.isViewValid()) {
					return;
				}
				int state = 0;
				try {
					state = Integer.parseInt(interfaceResponseBase.state);
				} catch (Exception e) {
				}
				// A state above zero means the vote was accepted. The counts are then updated
				// locally: the thread total goes up by one and is copied into allvotes on every
				// option, and only the chosen option gets its own count raised and its state set
				// to "1".
				if (state > 0) {
					posItemModel.theradInfoModel.votes = posItemModel.theradInfoModel.votes + 1;
					posItemModel.theradInfoModel.votestate = "1";
					for (PostVoteDetailModel models : posItemModel.voteData) {
						models.allvotes = posItemModel.theradInfoModel.votes;
						if (models.id.equals(voteItemModel.id)) {
							models.votes = models.votes + 1;
							models.state = "1";
						}
					}
					mView.notifyDatasetChange();
				} else {
					CustomToast.makeText(interfaceResponseBase.errmsg, 1000);
				}
			}
		});
	}

	/**
	 * 帖子回复删除，如果是主贴进入主贴删除接口
	 */
	@Override public void onReplyDelete(PostItemModel posItemModel) {
		if (posItemModel == null) {
			return;
		}
		if (!mView.isViewValid()) {
			return;
		}
		GAHelper.sendEvent(GAHelper.ga_event_category_forum, "del", threadInfoModel.title);
		HashMap<String, String> valueMap = new HashMap<>();
		// Floor "1" is the opening post, so deleting it deletes the whole thread through the
		// thread-management request, sending only the type. Other floors go to the
		// reply-management request with forum, thread and post IDs.
		if ("1".equals(posItemModel.postModel.floor)) {
			valueMap.put("type", "del");
			doThreadMange(true, valueMap);
			return;
		}
		valueMap.put("type", "del");
		valueMap.put("fid", posItemModel.postModel.fid);
		valueMap.put("tid", posItemModel.postModel.tid);
		valueMap.put("pid", posItemModel.postModel.id);
		doReplyManager(valueMap);
	}

	@Override public void onReplyBest(PostItemModel posItemModel) {
		if (posItemModel == null) {
			return;
		}
		if (!mView.isViewValid()) {
			return;
		}
		HashMap<String, String> valueMap = new HashMap<>();
		valueMap.put("type", "best");
		valueMap.put("fid", posItemModel.postModel.fid);
		valueMap.put("tid", posItemModel.postModel.tid);
		valueMap.put("pid", posItemModel.postModel.id);
		doReplyManager(valueMap);
	}

	@Override public void onReceiveLoginChangeEvent(OnLoginChangedEvent event) {
		if (event == null) {
			return;
		}
		// Only real login changes count. A pending collect click is finished here, and the login
		// tip is removed either way.
		if (event.isLoginChanged) {
			switch (consumeEvent) {
				case EVENT_COLLECTION:
					doCollection();
					break;
			}
			mView.destoryLoginTipDialog();
		}
	}

	@Override public void onReceiveCreateThreadEvent(CreateThreadEvent event) {
		// New-thread events are ignored. The flag is cleared before any reload, so a repeated
		// event does nothing.
		if (isConsumeEvent && event != null) {
			if (event.isCreateThread) {
				return;
			}
			if (!mView.isViewValid()) {
				return;
			}
			isConsumeEvent = false;
			if (event.isDoCheck) {
				mView.replyInCheckTip();
				return;
			}
			// In full order a new reply is at the end, so the last page is loaded and scrolled to
			// the end. In descending order it is first, so page one is loaded.
			int checkID = mView.getTypeBtnRadioCheckedID();
			if (checkID == R.id.activity_threaddetail_allinfo) {
				isTrunLast = true;
				getLastPage();
			}
			if (checkID == R.id.activity_threaddetail_descinfo) {
				isTrunLast = false;
				getFirstPage();
			}
			mView.showCreateReplySuccessDialog("发表成功", "+" + event.conin);
		}
	}

	/**
	 * A successful download event shows either a coin-cost tip or a free tip for the URL,
	 * depending on whether numOfCoin is "0"; a failed one shows the no-coin window.
	 */
	@Override public void onReceiveDownloadAttchmentEvent(DownLoadAttachmentsEvent event) {
		if (event != null) {
			if (event.isSucced) {
				if (!"0".equals(event.numOfCoin)) {
					mView.setDownloadNeedCoinTip(event.numOfCoin, event.downLoadUrl);
				} else {
					mView.setDownloadNotNeedCoinTip(event.downLoadUrl);
				}
			} else {
				mView.showNoCoinWindow();
			}
		}
	}

	/**
	 * Returns true when the click only closed an overlay, one overlay per click. It returns false
	 * for the page-commit button while the page picker is open, so that click goes through to its
	 * own handler.
	 */
	@Override public boolean onPageContentClicked(int clickID) {
		if (mView.isBtnLayoutVisiable()) {
			mView.hideBtnLayout();
			return true;
		}
		if (mView.isPageSelectLayoutVisibale() && mView.getSelectPageNumCommitBtnID() == clickID) {
			return false;
		}
		if (mView.isManageWindowVisiable()) {
			mView.hideManageWindow();
			return true;
		}
		if (mView.isSelectPopWindowVisiable()) {
			mView.hideSelectPopwindow();
			return true;
		}
		return false;
	}

	@Override public void onPageTitleClick() {
		if (mView.isBtnLayoutVisiable()) {
			mView.hideBtnLayout();
		} else {
			mView.showBtnLayout();
		}
	}

	@Override public void onPageTitleRight() {
		mView.showManageSelectWindow();
	}

	@Override public void onCreateCommentClick() {
		if (ArouterTurn.getLoginService().showNoLoginDialog(mView.getActivity(), mView.getActivity().getString(R.string
				.create_post_nologin_tip_string))) {
			return;
		}
		if (threadInfoModel == null) {
			return;
		}
		GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_reply_floor, threadInfoModel
				.fname);
		// Builds a placeholder item on floor "1" of the loaded thread, so the editor treats this
		// as a reply to the opening post.
		PostItemModel postItemModel = new PostItemModel();
		postItemModel.postModel = new PostModel();
		postItemModel.postModel.fid = threadInfoModel.fid;
		postItemModel.postModel.tid = threadInfoModel.id;
		postItemModel.postModel.floor = "1";
		postItemModel.theradInfoModel = threadInfoModel;
		postItemModel.theradInfoModel = threadInfoModel;
		mView.goCreatePost(postItemModel);
		isConsumeEvent = true;
	}

	@Override public void onCollectionClick() {
		// Set before the login check, so that if a login dialog appears, the later login-changed
		// event can carry out the collect.
		consumeEvent = EVENT_COLLECTION;
		if (ArouterTurn.getLoginService().showNoLoginDialog(mView.getActivity(), "登录后添加到我的收藏")) {
			return;
		}
		doCollection();
	}

	@Override public void onShareBtnClick() {
		doShare();
	}

	@Override public void onPageNumLayoutClick() {
		if (mView.isPageSelectLayoutVisibale()) {
			mView.hidePageLayout();
			return;
		}
		// The page picker opens only when there are at least two pages.
		if (totalPager < 2) {
			return;
		}
		mView.showPageLayout();
	}

	@Override public void onPageLeftClick() {
		// On page one, or before any page is known, a toast is shown and nothing is loaded.
		if (currentPager <= 1) {
			mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_list_toppage_tip_string));
			return;
		}
		getPreviousPage();
	}

	@Override public void onPageRightClick() {
		// On the last page a toast is shown instead of loading.
		if (currentPager == totalPager) {
			mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_list_lastpage_tip_string));
			return;
		}
		getNextPage();
	}

	@Override public void onPageNumCancelClick() {
		mView.hidePageLayout();
	}

	@Override public void onPageNumCommitClick() {
		mView.hidePageLayout();
		String pagerStr = mView.getPageNumEditContent();
		int pagerNum = 0;
		try {
			pagerNum = Integer.parseInt(pagerStr);
		} catch (Exception e) {
		}
		Logger.e(pagerStr + "----" + pagerNum);
		// The page typed by the user is one-based and getTargetPage takes a zero-based index:
		// input 3 becomes 2, and with 20 posts per page that gives skip 40. Zero or input that is
		// not a number does nothing.
		if (pagerNum > 0) {
			pagerNum = pagerNum - 1;
			getTargetPage(pagerNum);
		}
	}

	@Override public void onManageDelClick() {
		mView.showManageWindow(true, threadInfoModel);
	}

	@Override public void onManageMagClick() {
		mView.showManageWindow(false, threadInfoModel);
	}

	/**
	 * Each show-type change stores a new queryType and reloads from the first page through
	 * checkAutoRefresh.
	 */
	@Override public void onShowTypeAllInfoChecked() {
		mView.setAppTitleStr(BaseApplication.getApplication().getString(R.string.activity_threaddetail_allinfo_string));
		queryType = PostModel.PostQueryTypeEnum.NORMAL.getValue();
		checkAutoRefresh();
	}

	@Override public void onShowTypeDescInfoChecked() {
		mView.setAppTitleStr(BaseApplication.getApplication().getString(R.string.activity_threaddetail_descinfo_string));
		queryType = PostModel.PostQueryTypeEnum.DESC.getValue();
		checkAutoRefresh();
	}

	@Override public void onShowTypeOnlyMasterChecked() {
		mView.setAppTitleStr(BaseApplication.getApplication().getString(R.string.activity_threaddetail_master_string));
		queryType = PostModel.PostQueryTypeEnum.MASTER.getValue();
		checkAutoRefresh();
	}

	@Override public void onLoginTipCommitClick() {
		mView.goLogin();
	}

	@Override public void onCollectionGuidFinish() {
		ArouterTurn.getCollectionService().saveShowCollectionGuid();
		doCollection();
	}

	@Override public void onTypeRadioBtnCheckFinish() {
		mView.hideBtnLayout();
	}

	@Override public void onThreadManageWindowCommit(boolean isDelOperate, HashMap<String, String> valueMap) {
		doThreadMange(isDelOperate, valueMap);
	}

	/**
	 * Loads with pid set, so the server answers with the page holding that post and the list
	 * scrolls to it.
	 */
	@Override public void goTrunSelfFloor(String pid) {
		this.pid = pid;
		getPostInfo();
	}

	@Override public String getThreadID() {
		if (threadInfoModel == null) {
			return null;
		}
		return threadInfoModel.id;
	}

	/**
	 * Nothing is shown until at least one image URL has been collected from the loaded posts.
	 */
	@Override public void onShowBigImg(String url) {
		if (imageUrlArray == null || imageUrlArray.size() < 1) {
			return;
		}
		mView.showBigImg(url, imageUrlArray);
	}

	@Override public void goStartLoad() {
		mView.showProgress();
		mView.makeListRefresh();
	}

	/**
	 * Any old tip dialog is removed before deciding, so at most one is shown at a time.
	 */
	private void checkIsLoign() {
		mView.destoryLoginTipDialog();
		if (ArouterTurn.getLoginService().isUserLogin()) {
			return;
		}
		mView.showLoginTipDialog(BaseApplication.getApplication().getString(R.string.thead_detail_noloagin_string));
	}

	/**
	 * 需要在帖子加载完毕后检测，因为要获取fname
	 */
	private void sendGAView() {
		// Runs after each load because the label needs the thread's forum name. The label suffix
		// names the current query type.
		if (threadInfoModel == null) {
			return;
		}
		String extend = "全部";
		if (PostModel.PostQueryTypeEnum.NORMAL.getValue().equals(queryType)) {
			extend = BaseApplication.getApplication().getString(R.string.activity_threaddetail_allinfo_string);
		}
		if (PostModel.PostQueryTypeEnum.DESC.getValue().equals(queryType)) {
			extend = BaseApplication.getApplication().getString(R.string.activity_threaddetail_descinfo_string);
		}
		if (PostModel.PostQueryTypeEnum.MASTER.getValue().equals(queryType)) {
			extend = BaseApplication.getApplication().getString(R.string.activity_threaddetail_master_string);
		}
		GAHelper.sendView(GAHelper.ga_view_forum + GAHelper.ga_screen_separator + threadInfoModel.fname + GAHelper
				.ga_screen_separator + GAHelper.getLabel(extend, threadInfoModel.type, "topic"));
	}

	/**
	 * The share link is formatted with the thread ID. A thread with no image falls back to the
	 * share service's default image, kept in tempImageUrl so that imageUrl stays empty for
	 * checkShareContent.
	 */
	private void doShare() {
		if (threadInfoModel == null) {
			return;
		}
		try {
			shareUrl = String.format(new Constant().INTERFACE_URL_SHARE_THREADURL, threadInfoModel.id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tempImageUrl = imageUrl;
		if (TextUtils.isEmpty(tempImageUrl)) {
			tempImageUrl = ArouterTurn.getShareService().getShareDefaultImgURL();
		}
		ArouterTurn.goToShare(shareText, threadInfoModel.title, shareUrl, tempImageUrl, ShearEnum.ShareContentTypeEnum
				.POSTS, null);
	}

	private void doThreadMange(boolean isDelOperate, HashMap<String, String> valueMap) {
		if (isLoading) {
			return;
		}
		final boolean isDelete = isDelOperate;
		SimpleArrayMap<String, Object> valueSimpleArrayMap = new SimpleArrayMap<>();
		if (valueMap != null) {
			for (String key : valueMap.keySet()) {
				valueSimpleArrayMap.put(key, valueMap.get(key));
			}
		}
		// The forum, thread and user IDs are added after the caller's values, so they replace any
		// same-named keys. A loaded threadInfoModel is required.
		valueSimpleArrayMap.put("fid", threadInfoModel.fid);
		valueSimpleArrayMap.put("tid", threadInfoModel.id);
		valueSimpleArrayMap.put("uid", ArouterTurn.getLoginService().getUID());
		BaseHttpClient.post(CURRENT_OBJ_TAG, new Constant().INTERFACE_URL_POST_THREADMANAGE, valueSimpleArrayMap, new
				HttpLoadListener<InterfaceResponseBase>() {
					@Override public void onStart() {
						isLoading = true;
						mView.showProgress();
					}

					@Override public void onFinish() {
						mView.hideProgress();
						isLoading = false;
					}

					@Override public void onSuccess(int i, InterfaceResponseBase interfaceResponseBase) {
						if (interfaceResponseBase == null) {
							return;
						}
						// Only state "0" counts as a failure, and the server message is shown when
						// there is one. Any other state counts as success.
						if ("0".equals(interfaceResponseBase.state)) {
							String defaultTip = BaseApplication.getApplication().getString(R.string
									.info_operate_faile_tip_string);
							if (!TextUtils.isEmpty(interfaceResponseBase.errmsg)) {
								defaultTip = interfaceResponseBase.errmsg;
							}
							mView.showToastTip(defaultTip);
							return;
						}
						String successTip = BaseApplication.getApplication().getString(R.string
								.info_operate_success_tip_string);
						mView.showToastTip(successTip);
						// After a successful delete, the thread ID is broadcast on the EventBus so
						// other screens can drop it, and this screen closes.
						if (isDelete) {
							ThreadManageEvent statuChangedEvent = new ThreadManageEvent();
							statuChangedEvent.threadID = threadInfoModel.id;
							statuChangedEvent.isDelete = true;
							EventBus.getDefault().post(statuChangedEvent);
							mView.doFinish();
						}
					}
				});
	}

	/**
	 * The list is cleared and mNowPostNum is zeroed before getPreviousPage runs. With zero loaded,
	 * its math clamps to skip 0, so this always reloads the first page.
	 */
	private void checkAutoRefresh() {
		mDataList.clear();
		mView.notifyDatasetChange();
		mNowPostNum = 0;
		isTrunLast = false;
		mView.showProgress();
		getPreviousPage();
	}

	private void doCollection() {
		if (threadInfoModel == null) {
			return;
		}
		if (!mView.isViewValid()) {
			return;
		}
		// Clears the pending login-driven action so that a later login event does not collect
		// again.
		consumeEvent = 0;
		// Both branches pass the current isCollected value to collectThread and differ only in the
		// analytics action. The local flag and icon are flipped only when the result succeeds and
		// the view is still valid.
		if (isCollected) {
			GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_coll_no, threadInfoModel
					.title);
			ArouterTurn.getCollectionService().collectThread(true, threadInfoModel.id, threadInfoModel.title, new
					CommonOperateListener() {
						@Override public void onStart() {
							mView.showProgress();
						}

						@Override public void onFinish() {
							mView.hideProgress();
						}

						@Override public void onResult(boolean isSuccess) {
							if (!isSuccess || !mView.isViewValid()) {
								return;
							}
							isCollected = !isCollected;
							mView.setCollectionImg(isCollected);
						}
					});
		} else {
			GAHelper.sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_coll_yes, threadInfoModel
					.title);
			ArouterTurn.getCollectionService().collectThread(false, threadInfoModel.id, threadInfoModel.title, new
					CommonOperateListener() {
						@Override public void onStart() {
							mView.showProgress();
						}

						@Override public void onFinish() {
							mView.hideProgress();
						}

						@Override public void onResult(boolean isSuccess) {
							if (!isSuccess || !mView.isViewValid()) {
								return;
							}
							isCollected = !isCollected;
							mView.setCollectionImg(isCollected);
						}
					});
		}
	}

	/**
	 * 将返回数据转换成PostItemModel数据,并把楼主存入数据
	 *
	 * @param Content
	 * @param voteData
	 * @param activityModel
	 * @return
	 */
	private LinkedList<PostItemModel> getPostItems(ArrayList<PostModel> Content, ArrayList<PostVoteDetailModel> voteData,
	                                               PostActivityModel activityModel) {
		// Turns each post into rows in this order: TITLE for floor "1" only, then HEADER, an
		// optional state tip, the content rows, type-specific rows, and finally a BUTTOM row.
		// Empty input gives an empty list.
		LinkedList<PostItemModel> postItemModels = new LinkedList<>();
		if (Content == null || Content.size() < 1) {
			return postItemModels;
		}
		for (PostModel postModel : Content) {
			int startPosition = 0;
			// Floor "1" is the opening post. It alone gets the title row, the review and delete
			// checks, and the activity, vote or type rows.
			boolean isTitle = "1".equals(postModel.floor);
			if (isTitle) {
				PostItemModel titleModel = new PostItemModel();
				titleModel.theradInfoModel = threadInfoModel;
				titleModel.postModel = postModel;
				titleModel.itemType = PostItemModel.PostItemTypeEnum.TITLE;
				postItemModels.addLast(titleModel);
			}
			//生成层header
			PostItemModel postItemModel = new PostItemModel();
			postItemModel.theradInfoModel = threadInfoModel;
			postItemModel.postModel = postModel;
			postItemModel.itemType = PostItemModel.PostItemTypeEnum.HEADER;
			postItemModels.addLast(postItemModel);
			//检测回复内容,帖子状态为可用,审核和删除判断是否为本人发表
			boolean isContinue = true;
			// When the thread is under review or deleted, a tip row is added with wording chosen
			// by whether the viewer wrote the thread. The content is hidden from everyone if the
			// thread is deleted, and from everyone but the author if it is under review.
			if (isTitle) {
				boolean isMaster = false;
				if (!TextUtils.isEmpty(threadInfoModel.uid) && threadInfoModel.uid.equals(ArouterTurn.getLoginService()
						.getUID())) {
					isMaster = true;
				}
				String stateStr = "";
				if (ThreadInfoModel.ThreadStatusEnum.CHECK.getValue().equals(threadInfoModel.state)) {
					stateStr = BaseApplication.getApplication().getString(!isMaster ? R.string
							.thead_detail_thread_check_tip_string : R.string.thead_detail_thread_check_selftip_string);
				}
				if (ThreadInfoModel.ThreadStatusEnum.DELETE.getValue().equals(threadInfoModel.state)) {
					stateStr = BaseApplication.getApplication().getString(!isMaster ? R.string
							.thead_detail_thread_del_tip_string : R.string.thead_detail_thread_del_selftip_string);
				}
				if (!TextUtils.isEmpty(stateStr)) {
					PostItemModel tipModel = new PostItemModel();
					tipModel.theradInfoModel = threadInfoModel;
					tipModel.postModel = postModel;
					tipModel.postDetailModel = new PostDetailModel();
					tipModel.postDetailModel.type = "0";
					tipModel.postDetailModel.text = stateStr;
					tipModel.itemType = PostItemModel.PostItemTypeEnum.TEXT;
					postItemModels.add(tipModel);
				}
				if (ThreadInfoModel.ThreadStatusEnum.CHECK.getValue().equals(threadInfoModel.state) && !isMaster) {
					isContinue = false;
				}
				if (ThreadInfoModel.ThreadStatusEnum.DELETE.getValue().equals(threadInfoModel.state)) {
					isContinue = false;
				}
			}
			// Marks the spot just after the header and tip rows, where an activity row is inserted
			// later.
			int startIndex = postItemModels.size();
			if (isContinue) {
				int postContent = postModel.content == null ? 0 : postModel.content.size();
				if (postContent > 0) {
					boolean isActivity = false;
					// An activity needs a positive total, a supplied activity model and an
					// ACTIVITY thread type. Only then are the leading content entries taken as
					// activity data.
					if (isTitle && activityModel != null && activityModel.total > 0 && ThreadInfoModel
							.PostThreadTypeEnum.ACTIVITY.getValue().equals(threadInfoModel.type)) {
						isActivity = true;
					}
					for (int i = startPosition; i < postContent; i++) {
						PostDetailModel postDetailModel = postModel.content.get(i);
						if (postDetailModel == null) {
							continue;
						}
						// The first activityModel.total entries are not shown as rows. Text is
						// copied into actcontent and an image into pic, so with total 2 and
						// content [text, image, text] only the last text becomes a row.
						if (isActivity && i < activityModel.total) {

							PostItemModel.PostItemTypeEnum postItemTypeEnum = postDetailModel.getPostContentTypeEnum();
							switch (postItemTypeEnum) {
								case TEXT:
									activityModel.actcontent = postDetailModel.text;
									break;
								case IMAGE:
									activityModel.pic = postDetailModel.text;
									break;
							}
						} else {
							PostItemModel postItemModel1 = new PostItemModel();
							postItemModel1.theradInfoModel = threadInfoModel;
							postItemModel1.postModel = postModel;
							postItemModel1.postDetailModel = postDetailModel;
							postItemModel1.itemType = postDetailModel.getPostContentTypeEnum();
							ArrayList<PostItemModel> arrayList = handleContent(postItemModel1);
							postItemModels.addAll(arrayList);
						}
					}
				}
				// Vote and type rows come after the content, but the activity row is inserted at
				// startIndex, ahead of the content.
				if (isTitle) {
					switch (threadInfoModel.getThreadTypeEnum()) {
						case ACTIVITY:
							if (activityModel != null && activityModel.total > 0) {
								PostItemModel activityItem = new PostItemModel();
								activityItem.theradInfoModel = threadInfoModel;
								activityItem.postModel = postModel;
								activityItem.itemType = PostItemModel.PostItemTypeEnum.ACTIVITY;
								activityItem.activityModel = activityModel;
								postItemModels.add(startIndex, activityItem);
							}
							break;
						case VOTE:
							if (voteData != null) {
								PostItemModel voteItem = new PostItemModel();
								voteItem.theradInfoModel = threadInfoModel;
								voteItem.postModel = postModel;
								voteItem.itemType = PostItemModel.PostItemTypeEnum.VOTE;
								voteItem.voteData = voteData;
								postItemModels.addLast(voteItem);
							}
							break;
						case COMMODITY:
						case SHOP:
						case DEBATE:
							PostItemModel titleTypeModel = new PostItemModel();
							titleTypeModel.theradInfoModel = threadInfoModel;
							titleTypeModel.postModel = postModel;
							titleTypeModel.itemType = PostItemModel.PostItemTypeEnum.THREADTYPE;
							postItemModels.addLast(titleTypeModel);
							break;
					}
				}
			}
			PostItemModel tailItem = new PostItemModel();
			tailItem.theradInfoModel = threadInfoModel;
			tailItem.postModel = postModel;
			tailItem.itemType = PostItemModel.PostItemTypeEnum.BUTTOM;
			postItemModels.addLast(tailItem);
		}
		return postItemModels;
	}

	/**
	 * 处理内容类型model，文本把换行替换成&lt;br /&gt;，空文本丢弃；图片把地址加入大图列表
	 *
	 * @param postItemModel
	 * @return
	 */
	private ArrayList<PostItemModel> handleContent(PostItemModel postItemModel) {
		ArrayList<PostItemModel> postItemModels = new ArrayList<>();
		switch (postItemModel.itemType) {
			case TEXT:
				if (!TextUtils.isEmpty(postItemModel.postDetailModel.text)) {
					try {
						// The pattern matches "\r\n" before "\n", so each Windows line break
						// becomes one "<br />", not two.
						String allContent = postItemModel.postDetailModel.text.replaceAll("(\r\n|\n)", "<br />");
						postItemModel.postDetailModel.text = allContent;
					} catch (Exception e) {

					}
					postItemModels.add(postItemModel);
				}
				break;
			case IMAGE:
				// Each image URL is added to imageUrlArray, which supplies onShowBigImg.
				imageUrlArray.add(postItemModel.getImageUrl());
				postItemModels.add(postItemModel);
				break;
			default:
				postItemModels.add(postItemModel);
				break;
		}
		return postItemModels;
	}

	private void getNextPage() {
		// Rounds mNowPostNum down to a whole page. After 40 posts the skip is 40, which is the
		// next page. After 45, on a partial last page, the skip is 40 again; that same page is
		// fetched, so getPostInfo finds no growth and reports the end.
		mSkip = mNowPostNum - mNowPostNum % mPsize;
		getPostInfo();
	}

	/**
	 * mNowPostNum marks the end of the page shown, so stepping back means going back past the
	 * current page. With 45 loaded, the partial page starts at 40 and the previous page at 20.
	 * With 40 loaded, the shown page starts at 20 and the previous one at 0.
	 */
	private void getPreviousPage() {
		int yushu = mNowPostNum % mPsize;
		if (yushu > 0) {
			int beisu = mNowPostNum - yushu;
			mSkip = beisu - mPsize;
		} else {
			int beisu = mNowPostNum;
			mSkip = beisu - (2 * mPsize);
		}
		// A negative skip, for example 20 - 40 when page one is shown, is clamped so that page one
		// is reloaded.
		if (mSkip < 0) {
			mSkip = 0;
		}
		getPostInfo();
	}

	private void getFirstPage() {
		mSkip = 0;
		getPostInfo();
	}

	private void getLastPage() {
		if (threadInfoModel == null) {
			return;
		}
		if (mTotalPostNum <= 0) {
			return;
		}
		// Start of the last page. A total of 45 gives 2*20 = 40. A total of 40 has no remainder,
		// so it gives (2-1)*20 = 20.
		int yushu = mTotalPostNum % mPsize;
		int beisu = mTotalPostNum / mPsize;
		mSkip = (yushu > 0 ? beisu : beisu - 1) * mPsize;
		getPostInfo();
	}

	private void getTargetPage(int targetNum) {
		if (threadInfoModel == null && targetNum > 0) {
			return;
		}
		if (mTotalPostNum <= 0) {
			return;
		}
		int yushu = mTotalPostNum % mPsize;
		int beisu = mTotalPostNum / mPsize;
		if (yushu > 0) {
			beisu++;
		}
		// The zero-based target index is capped at the page count and then multiplied by mPsize.
		// With 45 posts the count is 3, and target 1 gives skip 20.
		int mTargetNum = (beisu < targetNum) ? beisu : targetNum;
		mSkip = mTargetNum * mPsize;
		getPostInfo();
	}

	private void getPostInfo() {
		// The thread ID, query type, skip, page size and pid are filled into the request URL in
		// that order. isLoading is set before the request is sent.
		contentUrl = String.format(new Constant().INTERFACE_URL_GET_THREADPOSTINFO, mThreadID, queryType, mSkip, mPsize,
				pid);
		isLoading = true;
		Logger.e(contentUrl);
		BaseHttpClient.get(CURRENT_OBJ_TAG, contentUrl, new HttpLoadListener<PostResponse>() {
			@Override public void onSuccess(int i, PostResponse base) {
				// A response that arrives after the activity finished is dropped. A response
				// without a list still ends the refresh, so the loading flags are cleared.
				if (mView.getActivity() == null || mView.getActivity().isFinishing()) {
					return;
				}
				if (base == null || base.res == null || base.res.list == null) {
					delayCompleteRefresh(false);
					return;
				}
				// The jump target is kept for the scroll below and then cleared, so that following
				// page loads are not tied to it.
				String searchPid = pid;
				if (!TextUtils.isEmpty(pid)) {
					pid = "";
				}
				if (base.res.info != null) {
					threadInfoModel = base.res.info;
					ArouterTurn.getUCenterService().saveBrowserThread(threadInfoModel.id, threadInfoModel.title);
				}
				// The manage button is shown when the server marks the user as an admin. The
				// collect icon is refreshed from the collection service on every load.
				if (threadInfoModel != null) {
					if ("1".equals(threadInfoModel.isadmin)) {//是论坛管理员
						mView.setAppTitleRightVisiable(true);
					}
					//设置收藏图标
					isCollected = ArouterTurn.getCollectionService().isThreadCollected(threadInfoModel.id);
					mView.setCollectionImg(isCollected);
				}
				sendGAView();
				// The old end offset is kept so that a pull-up that adds nothing can be detected.
				// The server's skip replaces the requested one when it parses.
				int lastNowPostNum = mNowPostNum;
				try {
					mSkip = Integer.parseInt(base.res.skip);
				} catch (Exception e) {

				}
				if (mSkip == 0) {
					mNowPostNum = 0;
				}
				// For example, skip 20 with 20 posts returned sets mNowPostNum to 40.
				mNowPostNum = mSkip + base.res.list.size();
				try {
					mTotalPostNum = Integer.parseInt(base.res.total);
				} catch (Exception e1) {
					mTotalPostNum = 1;
				}
				//判断当前加载到最后页面
				setPageNavStatus();
				// On a pull-up that did not move the end offset, the last-page notice is shown and
				// the current rows are kept.
				if (isLoadingBottom && mNowPostNum == lastNowPostNum) {
					ForumUtility.showRefreshIsLastPage(mTotalPostNum, mNowPostNum);
					delayCompleteRefresh(false);
					return;
				}
				// The image list is rebuilt along with the rows, so it only holds images from the
				// page shown. Every vote option gets the thread's vote total before the rows are
				// built.
				imageUrlArray.clear();
				mDataList.clear();
				if (threadInfoModel != null) {
					if (base.res.vote != null && base.res.vote.size() > 0) {
						for (PostVoteDetailModel votemodel : base.res.vote) {
							votemodel.allvotes = threadInfoModel.votes;
						}
					}
				}
				mDataList.addAll(getPostItems(base.res.list, base.res.vote, base.res.activity));
				mView.notifyDatasetChange();
				int itemPosition = -1;
				// Finds the first row that belongs to the jump-target post, so the list can scroll
				// there. -1 means it was not found.
				if (!TextUtils.isEmpty(searchPid)) {
					for (int i1 = 0; i1 < mDataList.size(); i1++) {
						PostItemModel postItemModel = mDataList.get(i1);
						if (postItemModel.postModel.id.equals(searchPid)) {
							itemPosition = i1;
							break;
						}
					}
				}
				delayCompleteRefresh(true, itemPosition);
				checkShareContent();
			}

			@Override public void onFailure(String failureCode, String errorMessage) {
				super.onFailure(failureCode, errorMessage);
				delayCompleteRefresh(false);
			}
		});
	}

	/**
	 * 数据加载完成后在UI线程刷新界面
	 *
	 * @param isGetDataSuccess 是否获取数据成功
	 * @param scrollIndex      刷新时ListView是否需要滚动到指定位置
	 */
	public void delayCompleteRefresh(final boolean isGetDataSuccess, final int scrollIndex) {
		// Runs on the UI thread because it is called from network callbacks. It always clears the
		// loading flags and hides progress, even when the load failed.
		mView.getActivity().runOnUiThread(new Runnable() {
			@Override public void run() {
				mView.stopListViewRefreshStatus();
				if (isGetDataSuccess) {
					// A found target row is offset by the list's header count. Index 0 and -1 both
					// fall through to the default: scroll to the end when isTrunLast is set,
					// otherwise to the top.
					if (scrollIndex > 0) {
						int scrollItem = scrollIndex + mView.getListViewHeaderCount();
						mView.setListViewSelection(scrollItem);
					} else {
						if (isTrunLast) {
							int scrollItem = mDataList.size() + mView.getListViewHeaderCount();
							mView.setListViewSelection(scrollItem);
						} else {
							mView.setListViewSelection(0);
						}
					}
				}
				isTrunLast = false;
				isLoading = false;
				isLoadingBottom = false;
				mView.hideProgress();
			}
		});
	}

	/**
	 * 数据加载完成后在UI线程刷新界面
	 *
	 * @param isGetDataSuccess 是否获取数据成功
	 */
	public void delayCompleteRefresh(boolean isGetDataSuccess) {
		delayCompleteRefresh(isGetDataSuccess, 0);
	}

	/**
	 * Fills the share image and share text only while they are still empty, so they come from the
	 * first page that has them. The image URL is built from the first image row's thread and
	 * source IDs.
	 */
	private void checkShareContent() {
		if (TextUtils.isEmpty(imageUrl)) {
			if (mDataList != null && mDataList.size() > 0) {
				for (PostItemModel model : mDataList) {
					if (PostItemModel.PostItemTypeEnum.IMAGE.getValue() == model.itemType.getValue()) {
						try {
							imageUrl = String.format(new Constant().INTERFACE_URL_GET_POSTINFOIMAGE, model.postModel.tid,
									model.postDetailModel.srcid, "0", "0");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
		// The share text comes from the first text row. HTML, including the "<br />" tags added by
		// handleContent, is removed, and the result is cut to at most 30 characters.
		if (TextUtils.isEmpty(shareText)) {
			if (mDataList != null && mDataList.size() > 0) {
				for (PostItemModel model : mDataList) {
					if (PostItemModel.PostItemTypeEnum.TEXT.getValue() == model.itemType.getValue()) {
						shareText = model.postDetailModel.text;
						shareText = Html.fromHtml(shareText).toString();
						if (shareText.length() > 30) {
							shareText = shareText.substring(0, 30);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Both counts round up to whole pages and have a minimum of 1. A total of 45 gives 3 pages,
	 * and mNowPostNum 40 gives page 2, shown as "2/3".
	 */
	private void setPageNavStatus() {
		int totalPage = mTotalPostNum / mPsize;
		int totalYushu = mTotalPostNum % mPsize;
		if (totalYushu > 0) {
			totalPage = totalPage + 1;
		}
		int currentPage = mNowPostNum / mPsize;
		int currentYushu = mNowPostNum % mPsize;
		if (currentYushu > 0) {
			currentPage = currentPage + 1;
		}
		if (totalPage == 0) {
			totalPage = 1;
		}
		if (currentPage == 0) {
			currentPage = 1;
		}
		String pagerNum = String.format("%1$d/%2$d", currentPage, totalPage);
		mView.setPageNumText(pagerNum);
		totalPager = totalPage;
		currentPager = currentPage;
		mView.setPageSelectEditContent("" + currentPager);
		setPagerWheelAdapter();
		// The labels passed true name the previous page and those passed false name the next page.
		// On the first page the true label says the first page is reached, and on the last page
		// the false label says the last page is reached.
		if (currentPage == 1) {
			mView.setListViewPullLabel("已到达第一页", true);
			mView.setListViewRefreshingTipMsg("正在刷新...", true);
			if (currentPage == totalPage) {
				mView.setListViewPullLabel("已到达最末页", false);
				mView.setListViewRefreshingTipMsg("正在刷新...", false);
			} else {
				mView.setListViewPullLabel(String.format("上拉加载第%1$d页", currentPage + 1), false);
				mView.setListViewRefreshingTipMsg(String.format("加载第%1$d页...", currentPage + 1), false);
			}
		} else {
			if (currentPage == totalPage) {
				mView.setListViewPullLabel(String.format("下拉加载第%1$d页", currentPage - 1), true);
				mView.setListViewPullLabel("已到达最末页", false);
				mView.setListViewRefreshingTipMsg(String.format("加载第%1$d页...", currentPage - 1), true);
				mView.setListViewRefreshingTipMsg("正在刷新...", false);
			} else {
				mView.setListViewPullLabel(String.format("下拉加载第%1$d页", currentPage - 1), true);
				mView.setListViewPullLabel(String.format("上拉加载第%1$d页", currentPage + 1), false);
				mView.setListViewRefreshingTipMsg(String.format("加载第%1$d页...", currentPage - 1), true);
				mView.setListViewRefreshingTipMsg(String.format("加载第%1$d页...", currentPage + 1), false);
			}
		}
	}

	/**
	 * The wheel is only filled when there are at least two pages, and its selected index is
	 * zero-based.
	 */
	private void setPagerWheelAdapter() {
		if (totalPager < 2) {
			return;
		}
		mView.setPageWheelAdapter(totalPager, currentPager - 1);
	}

	/**
	 * 回帖操作(删除、设为最佳)
	 *
	 * @param valueMap
	 */
	private void doReplyManager(HashMap<String, String> valueMap) {
		if (valueMap == null) {
			return;
		}
		if (isLoading) {
			return;
		}
		SimpleArrayMap<String, Object> valueSimpleArrayMap = new SimpleArrayMap<>();
		if (valueMap != null) {
			for (String key : valueMap.keySet()) {
				valueSimpleArrayMap.put(key, valueMap.get(key));
			}
		}
		// Checks whether the request marks a reply as best, because only a best operation posts a
		// ThreadReplyBestEvent on success.
		final boolean isBestOperate = "best".equals(valueMap.get("type"));
		BaseHttpClient.post(CURRENT_OBJ_TAG, new Constant().INTERFACE_URL_POST_POST_MANAGE, valueSimpleArrayMap, new
				HttpLoadListener<InterfaceResponseBase>() {
					@Override public void onStart() {
						if (!mView.isViewValid()) {
							return;
						}
						mView.showProgress();
					}

					@Override public void onFinish() {
						if (!mView.isViewValid()) {
							return;
						}
						mView.hideProgress();
					}

					@Override public void onSuccess(int i, InterfaceResponseBase interfaceResponseBase) {
						if (!mView.isViewValid()) {
							return;
						}
						if (interfaceResponseBase == null) {
							CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
							return;
						}
						int returnStatus = 0;
						try {
							returnStatus = Integer.parseInt(interfaceResponseBase.state);
						} catch (Exception e) {
						}
						// A state above zero is a success. The first page is reloaded through
						// getTargetPage(0), which goes on even when no thread is loaded, because
						// it only stops for a positive target.
						if (returnStatus > 0) {
							if (isBestOperate) {
								EventBus.getDefault().post(new ThreadReplyBestEvent(threadInfoModel.id));
							}
							getTargetPage(0);
							CustomToast.makeText(R.string.info_operate_success_tip_string, 1000);
						} else {
							if (TextUtils.isEmpty(interfaceResponseBase.errmsg)) {
								CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
							} else {
								CustomToast.makeText(interfaceResponseBase.errmsg, 1000);
							}
						}
					}
				});
	}
}
