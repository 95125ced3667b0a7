/*
 * Shows the signed-in user's forums and recommended forums as a pull-to-refresh list of titled
 * blocks, and lets the user pin, unpin, unfollow or follow a forum. onCreate builds the views,
 * then the adapters, then the listeners and the title, and then starts a refresh that runs
 * loadForums. loadForums fetches from a URL built from the stored user info and rebuilds
 * blockList. blockList is shared by ForumAdapter, which the drag adapter wraps, and by every
 * network callback; a list section is added before a recommend section, so the code treats the
 * first block as followed forums and the last as recommendations. Each forum action posts the
 * forum id, shows the status tip until the request finishes, and on a positive state edits
 * blockList in place.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AccountPreferences;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.ForumAdapter;
import com.garrora.melrinia.adapter.MyForumDragShowDeleteAdapter;
import com.garrora.melrinia.bean.DoAutoRefreshForumEvent;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.MyForumBlockModel;
import com.garrora.melrinia.bean.OnLoginChangedEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.ForumQueryResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.MainActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.LayoutPopupWindow;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.GuideHelper;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.apache.http.Header;

/**
 * Runs inside MainActivity, which back presses are forwarded to; it also handles clicks on the
 * list's header and footer views.
 */
public class ForumActivity extends BaseActivity implements View.OnClickListener {

	private KYApplication application;
	private MyAppTitle appTitle;
	private PullToRefreshListView listView;
	/**
	 * Backing list shared with forumAdapter. The pin, unpin and delete callbacks call getFirst on
	 * it, so they expect at least one block to be loaded.
	 */
	private LinkedList<MyForumBlockModel> blockList;
	/**
	 * Wraps forumAdapter and is the adapter actually set on the list. The positions it reports are
	 * passed straight to forumAdapter.getItem.
	 */
	private MyForumDragShowDeleteAdapter dragAdapter;
	private ForumAdapter forumAdapter;
	private LinearLayout headerView;
	private LinearLayout footerView;
	private TextView footerText;
	/**
	 * Holds the last load URL; it is rebuilt on every load.
	 */
	private String requestUrl;
	/**
	 * Read from UserInfoStore at startup and again after a login change; loadForums and enterForum
	 * depend on it.
	 */
	private UserBasicInfoModel userInfo;
	/**
	 * Shared helper for the login prompt and the no-more-data tip.
	 */
	private AppCommonUtil userHelper = new AppCommonUtil();
	/**
	 * Replaced on every successful load and read by showOperateMenu to decide whether the audit
	 * entry is shown, so it stays false until the first load succeeds.
	 */
	private boolean isAdmin = false;
	/**
	 * 操作菜单
	 */
	private LayoutPopupWindow operatePopup = null;
	/**
	 * A click rejected by the fast-click check is ignored entirely, including the dismiss, so the
	 * popup stays open.
	 */
	private View.OnClickListener operateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!TimeUtil.isFastClick()) {
				switch (v.getId()) {
				case R.id.forum_operate_select_follow:
					openMoreForum();
					sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_moreforum_top, "");
					break;

				case R.id.forum_operate_select_audit:
					AudtThreadsActivity.start(ForumActivity.this, null);
					break;
				}
				// The reference is dropped after any handled click, and showOperateMenu builds a
				// fresh popup every time.
				operatePopup.dismiss();
				operatePopup = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initAdapters needs listView from initViews, and the refresh listener
		// must be registered before setRefreshing starts the first load.
		initViews();
		initAdapters();
		initListeners();
		initTitle();
		// Enters the refreshing state in code, which calls the listener from initListeners, so
		// loadForums runs with refreshAll true.
		listView.setRefreshing(false);

		// The flag is stored only from the guide's completion callback, so the guide appears until
		// it has been completed once.
		if (!AccountPreferences.getInstance(KYApplication.getInstance()).getTabForumInstallGuide()) {
			new GuideHelper().showGuide(this, R.layout.view_guid_tab_forum, new GuideHelper.GuideCallback() {

				@Override
				public void onComplete() {
					AccountPreferences.getInstance(KYApplication.getInstance()).setTabForumInstallGuide(true);
				}
			});
		}
		sendView(getString(R.string.forum_activity_title_string));
		sendView(GAHelper.ga_view_forum);
	}

	/**
	 * User info is re-read before the blocks are cleared, so the reload that clearBlocks starts
	 * uses the new account's ids in its URL.
	 */
	public void onEvent(OnLoginChangedEvent event) {
		if (event != null) {
			if (event.isLoginChanged) {
				refreshUserInfo();
				clearBlocks();
			}
		}
	}

	/**
	 * Clears the list and reloads everything when another screen requests it.
	 */
	public void onEvent(DoAutoRefreshForumEvent event) {
		if (event != null) {
			if (event.doAutoRefreshAllForumInfo) {
				clearBlocks();
			}
		}
	}

	/**
	 * Empties the shared list, redraws it, and re-enters the refreshing state, which reloads
	 * through onPullDownToRefresh with refreshAll true.
	 */
	private void clearBlocks() {
		blockList.clear();
		forumAdapter.notifyDataSetChanged();
		listView.setRefreshing(false);
	}

	private void initTitle() {
		// Wrapped in a try block so that a missing or mismatched title view is only logged and
		// does not stop the screen.
		try {
			appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			appTitle.initViewsVisible(false, true, true, false, true);
			appTitle.setLeftButton2(0, 0, UrlConfig.blankPadding + UrlConfig.blankPadding);
			appTitle.setAppTitle(getString(R.string.forum_activity_title_string));
			appTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_theaddetail_manage);
			appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

				@Override
				public void OnRightButtonClick(View v) {
					if (!TimeUtil.isFastClick()) {
						showOperateMenu();
					}
				}
			});

			appTitle.setOnLeftButton2ClickListener(new MyAppTitle.OnLeftButton2ClickListener() {
				@Override
				public void onLeftButton2Click(View view) {
					if (!TimeUtil.isFastClick()) {
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		setContentView(R.layout.activity_forum);

		listView = (PullToRefreshListView) findViewById(R.id.activity_forum_listview);
		OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只能下拉不能上啦

		// The header and footer are attached here, before initAdapters sets the adapter, which is
		// the order older ListView versions require.
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.forum_list_header_view, null);
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.forum_list_footer_view, null);
		footerText = (TextView) footerView.findViewById(R.id.forum_list_footer_view_text);

		// Both the footer text and its surrounding layout route to onClick and open the same page.
		footerText.setOnClickListener(this);
		footerView.findViewById(R.id.forum_list_footer_view_layout).setOnClickListener(this);
		listView.getRefreshableView().addFooterView(footerView);

		headerView.findViewById(R.id.forum_list_header_hotforum).setOnClickListener(this);
		headerView.findViewById(R.id.forum_list_header_hotthread).setOnClickListener(this);
		listView.getRefreshableView().addHeaderView(headerView);
	}

	private void initAdapters() {
		application = KYApplication.getInstance();
		this.getStatusTip().setBackgroundColorRes(android.R.color.transparent);
		blockList = new LinkedList<MyForumBlockModel>();
		forumAdapter = new ForumAdapter(this, blockList);
		// The drag callbacks receive a position inside forumAdapter, and that position selects the
		// forum to pin, delete or unpin.
		dragAdapter = new MyForumDragShowDeleteAdapter(this, forumAdapter, new MyForumDragShowDeleteAdapter.OnDragItemClickListener() {

			@Override
			public void onTopClick(int position) {
				topForum(position);
			}

			@Override
			public void onDeleteClick(int position) {
				deleteForum(position);
			}

			@Override
			public void onCancleTopClick(int position) {
				cancelTopForum(position);
			}
		});
		// Gives the drag adapter the inner ListView that it works on.
		dragAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
		listView.setAdapter(dragAdapter);

		// Loads user info here so that the first load, started later in onCreate, has the ids it
		// needs.
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		userInfo = UserInfoStore.getUserInfo();
	}

	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down replaces all blocks; with the mode set to PULL_FROM_START, loads
				// normally arrive here.
				loadForums(refreshView, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadForums(refreshView, false);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused during a fling and resumed for any other scroll state,
				// which keeps fast scrolling smooth.
				if (scrollState == SCROLL_STATE_FLING) {
					ImageLoader.getInstance().pause();
				} else {
					ImageLoader.getInstance().resume();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});

		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (!TimeUtil.isFastClick()) {
					// Positions here include the header view, so the item is read from the
					// ListView's own wrapping adapter and not from forumAdapter. The instanceof
					// check skips header, footer and any other non-forum rows.
					if (listView.getRefreshableView().getAdapter().getItem(position) instanceof ForumModel) {
						ForumModel forum = (ForumModel) listView.getRefreshableView().getAdapter().getItem(position);
						if (forum != null) {
							// Forums that match this marker go through enterForum's login and
							// membership checks; all other forums open directly.
							if ("".equals(forum.vip)) {//VIP版块
								enterForum(forum);
							} else {
								openThreadList(forum);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Any earlier popup is dismissed and discarded, and a new one is built, so the audit entry's
	 * visibility always reflects the current isAdmin.
	 */
	private void showOperateMenu() {
		if (operatePopup != null) {
			if (operatePopup.isShowing()) {
				operatePopup.dismiss();
			}
			operatePopup = null;
		}
		operatePopup = new LayoutPopupWindow(this, R.layout.view_forum_operate_select_layout);
		operatePopup.getLayoutView().findViewById(R.id.forum_operate_select_audit).setOnClickListener(operateClickListener);
		operatePopup.getLayoutView().findViewById(R.id.forum_operate_select_follow).setOnClickListener(operateClickListener);
		if (!isAdmin) {
			operatePopup.getLayoutView().findViewById(R.id.forum_operate_select_audit).setVisibility(View.GONE);
		}
		// The popup is anchored below the title's right button.
		operatePopup.showAsDropDown(appTitle.getRightButton());
	}

	/**
	 * 打开论坛列表
	 */
	private void openThreadList(ForumModel forum) {
		Intent intent = new Intent(ForumActivity.this, ForumThreadListActivity.class);
		// The forum travels as an intent extra under "FORUM_INFO", so ForumModel must be
		// Serializable or Parcelable to fit a putExtra overload.
		intent.putExtra("FORUM_INFO", forum);
		startActivity(intent);
	}

	/**
	 * 点击版块[点击进入论坛时，先判断当前用户是否有登录，当前用户是否是VIP。]
	 */
	private void enterForum(final ForumModel forum) {
		// A user who is not logged in only gets the login prompt; no screen is opened.
		if (!AppCommonUtil.isLoggedIn()) {
			userHelper.checkLoginOrShowDialog(this,getString(R.string.user_center_vipnologin_string));
		} else {
			// The membership check reads the cached userInfo. Users matching this marker get a
			// dialog that offers the membership page, and everyone else opens the thread list.
			if ("".equals(userInfo.vip)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ForumActivity.this);
				builder.setMessage(getString(R.string.forum_activity_vip_dialog));
				builder.setPositiveButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ForumActivity.this, BrowserActivity.class);
						// Opens the membership page in the in-app browser with a channelid query
						// parameter added.
						intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl + "?channelid=211");
						startActivity(intent);
						dialog.cancel();
					}
				});
				builder.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
			} else { // VIP
				openThreadList(forum);
			}
		}

	}

	/**
	 * [load my forums data]
	 */
	private void loadForums(final PullToRefreshBase pullToRefreshBase, final boolean refreshAll) {
		// The URL template is filled in order with userInfo.schids, speid and proid, and it is
		// rebuilt on each call so account changes take effect.
		requestUrl = String.format(new UrlConfig().forumMyUrl, userInfo.schids, userInfo.speid, userInfo.proid);

		HttpHelper.request(requestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				getStatusTip().show();
			}

			@Override
			public void onFinish() {
				// onFinish runs after either success or failure, so the refresh indicator and
				// status tip are always reset.
				finishRefresh(pullToRefreshBase);
			}

			@Override
			public void onSuccess(String content) {
				if (!TextUtils.isEmpty(content)) {
					LogUtil.log(content);
					ForumQueryResponse result = null;
					try {
						// If KYApplication.imReady is set after checkUpdate, the response is
						// dropped without parsing and the list is left unchanged.
						new AppUtil().checkUpdate(content, ForumActivity.this);
						if (KYApplication.imReady) {
							return;
						}
						result = gson.fromJson(content, ForumQueryResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						// A parse failure leaves result null, so the blocks already shown stay on
						// screen.
						ToastUtil.showToast(mApp, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
					}
					if (result != null && result.res != null) {
						// The list is cleared only after a response has parsed. On a full refresh
						// the blocks are replaced; on a pull-up the new blocks are appended after
						// the existing ones.
						if (refreshAll) {
							blockList.clear();
						}
						// The list block is added before the recommend block. For example, 3
						// listed forums and no recommendations give one block, which is both first
						// and last; entries in both sections give two blocks.
						if (result.res.list != null && result.res.list.size() > 0) {
							MyForumBlockModel listBlock = new MyForumBlockModel();
							listBlock.title = "";
							listBlock.contentList = new LinkedList<ForumModel>();
							listBlock.contentList.addAll(result.res.list);
							blockList.add(listBlock);
						}
						if (result.res.recommend != null && result.res.recommend.size() > 0) {
							MyForumBlockModel recommendBlock = new MyForumBlockModel();
							recommendBlock.title = "";
							recommendBlock.contentList = new LinkedList<ForumModel>();
							recommendBlock.contentList.addAll(result.res.recommend);
							blockList.add(recommendBlock);
						}
						//是否是版主
						if ("".equals(result.res.isadmin)) {
							isAdmin = true;
						} else {
							isAdmin = false;
						}
						// Redraws the inner adapter after blockList has been rebuilt in place.
						forumAdapter.notifyDataSetChanged();
						if (!refreshAll) {
							// Only pull-up loads show the no-more-data tip, which compares the
							// server total with the size of the returned list.
							userHelper.showNoMoreDataTip(ForumActivity.this, result.res.total, result.res.list.size());
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// After this toast, onFinish still runs and hides the indicators.
				ToastUtil.showToast(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
			}
		});
	}

	/**
	 * 结束刷新
	 */
	private void finishRefresh(final PullToRefreshBase pullToRefreshBase) {
		// Posted to the view's message queue so the refresh completes on the UI thread after the
		// current callback has returned.
		pullToRefreshBase.post(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();
				getStatusTip().hide();
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (!TimeUtil.isFastClick()) {
			switch (view.getId()) {
			case R.id.forum_list_footer_view_text:
			case R.id.forum_list_footer_view_layout: {
				openMoreForum();
				// The footer and the title menu both open the same page but log different
				// analytics actions, so the two entry points can be told apart.
				sendEvent(GAHelper.ga_event_category_forum, GAHelper.ga_event_action_forum_moreforum_bot, "");
			}
			break;
			case R.id.forum_list_header_hotforum:
				startActivity(new Intent(ForumActivity.this, HotForumActivity.class));
				break;
			case R.id.forum_list_header_hotthread:
				startActivity(new Intent(ForumActivity.this, HotThreadActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 打开更多论坛列表
	 */
	private void openMoreForum() {
		startActivity(new Intent(ForumActivity.this, MoreForumActivity.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requires the activity to be hosted by MainActivity, because the parent is cast to that
	 * class.
	 */
	@Override public void onBackPressed() {
		((MainActivity) ForumActivity.this.getParent()).onBackPressed();
	}

	/**
	 * 置顶论坛
	 *
	 * @param position forum index in listview
	 */
	private void topForum(int position) {
		// The forum is captured as final so the callback moves the same object that was tapped.
		final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
		UrlConfig urls = new UrlConfig();
		RequestParams params = new RequestParams();
		params.put("", forum.id);
		// The status tip is shown before the request starts and hidden in onFinish, whatever the
		// outcome.
		getStatusTip().show();
		HttpHelper.request(urls.forumTopUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hide();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Only an HTTP 200 response with a body is processed; anything else changes
				// nothing on screen.
				if (statusCode == 200) {
					if (!TextUtils.isEmpty(content)) {
						InterfaceResponseBase result = null;
						try {
							new AppUtil().checkUpdate(content, ForumActivity.this);
							if (KYApplication.imReady) {
								return;
							}
							result = gson.fromJson(content, InterfaceResponseBase.class);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(ForumActivity.this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
						}

						if (result != null) {
							int state;
							try {
								// A state that is not numeric counts as 0, and 0 or less shows the
								// server's errmsg. For example, "1" succeeds, while "abc" becomes
								// 0 and shows the toast.
								state = Integer.parseInt(result.state);
							} catch (Exception e) {
								state = 0;
							}
							if (state > 0) {
								// The rank is set to 10 and the forum is moved to the head of the
								// first block, so it shows as pinned without a reload.
								forum.rank = 10;
								blockList.getFirst().contentList.remove(forum);
								blockList.getFirst().contentList.addFirst(forum);
								dragAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(ForumActivity.this, result.errmsg, 1000);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showToast(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
			}
		});
	}

	/**
	 * 取消置顶论坛
	 */
	private void cancelTopForum(int position) {
		final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
		UrlConfig urls = new UrlConfig();
		RequestParams params = new RequestParams();
		params.put("", forum.id);
		getStatusTip().show();
		HttpHelper.request(urls.forumDelTopUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hide();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					if (!TextUtils.isEmpty(content)) {
						InterfaceResponseBase result = null;
						try {
							new AppUtil().checkUpdate(content, ForumActivity.this);
							if (KYApplication.imReady) {
								return;
							}
							result = gson.fromJson(content, InterfaceResponseBase.class);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(ForumActivity.this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
						}
						if (result != null) {
							int state;
							try {
								state = Integer.parseInt(result.state);
							} catch (Exception e) {
								state = 0;
							}

							if (state > 0) {
								// The rank is set to 1 and the forum is moved to the end of the
								// first block, the reverse of topForum.
								forum.rank = 1;
								blockList.getFirst().contentList.remove(forum);
								blockList.getFirst().contentList.addLast(forum);
								dragAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(ForumActivity.this, result.errmsg, 1000);
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showToast(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
			}
		});
	}

	/**
	 * 删除论坛
	 */
	private void deleteForum(final int position) {
		UrlConfig urls = new UrlConfig();
		String url = urls.forumDelFollowUrl;
		// The forum is looked up before the request starts, so the removal targets the tapped
		// object even if the list changes meanwhile.
		final ForumModel forum = (ForumModel) forumAdapter.getItem(position);
		RequestParams params = new RequestParams();
		params.put("", forum.id);
		getStatusTip().show();
		HttpHelper.request(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hide();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Unlike pin and unpin, this callback checks only for a non-empty body and not for
				// the status code.
				if (!TextUtils.isEmpty(content)) {
					InterfaceResponseBase result = null;
					try {
						new AppUtil().checkUpdate(content, ForumActivity.this);
						if (KYApplication.imReady) {
							return;
						}
						result = gson.fromJson(content, InterfaceResponseBase.class);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(ForumActivity.this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
					}
					if (result != null) {
						int state;
						try {
							state = Integer.parseInt(result.state);
						} catch (Exception e) {
							state = 0;
						}
						if (state > 0) {
							// The forum is removed only from the first block, where the followed
							// forums are kept.
							blockList.getFirst().contentList.remove(forum);
							dragAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(ForumActivity.this, result.errmsg, 1000);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showToast(ForumActivity.this, getString(R.string.inf_connect_server_fail), 1000);
			}
		});
	}

	/**
	 * 收藏论坛
	 */
	public void followForum(final ForumModel forum) {
		UrlConfig urls = new UrlConfig();
		String url = urls.forumAddFollowUrl;
		RequestParams params = new RequestParams();
		params.put("", forum.id);
		getStatusTip().show();
		HttpHelper.request(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hide();
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!TextUtils.isEmpty(content)) {
					InterfaceResponseBase result = null;
					try {
						new AppUtil().checkUpdate(content, ForumActivity.this);
						if (KYApplication.imReady) {
							return;
						}
						result = gson.fromJson(content, InterfaceResponseBase.class);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(ForumActivity.this, getString(R.string.info_json_error), Toast.LENGTH_SHORT);
					}
					if (result != null) {
						int state;
						try {
							state = Integer.parseInt(result.state);
						} catch (Exception e) {
							state = 0;
						}
						if (state > 0) {
							forum.follow_state = "";
							// The forum leaves the last block, the recommendations, and joins the
							// followed forums. With [list, recommend], it is appended to list.
							// With only [recommend], a new block holding the forum is inserted at
							// the front.
							blockList.getLast().contentList.remove(forum);
							if (blockList.size() < 2) {
								MyForumBlockModel model = new MyForumBlockModel();
								model.title = "";
								model.contentList = new LinkedList<ForumModel>();
								model.contentList.addLast(forum);
								blockList.addFirst(model);
							} else {
								blockList.getFirst().contentList.addLast(forum);
							}
							// The drag adapter is notified only after both the removal and the
							// insertion, so the list redraws once.
							dragAdapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(ForumActivity.this, result.errmsg, 1000);
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showToast(ForumActivity.this, getString(R.string.inf_connect_server_fail), 1000);
			}
		});

	}
}
