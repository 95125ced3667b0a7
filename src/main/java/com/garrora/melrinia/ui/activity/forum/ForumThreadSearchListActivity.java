/*
 * Shows keyword search results for forum threads in a pull-to-refresh list and opens a thread's
 * detail screen when a row is tapped. start packs the forum id, type id, search type value and hot
 * word into the intent, and onCreate reads them back before building the title, list and
 * listeners; building the list issues the first request. loadThreads is the only fetch: pull-down
 * clears and reloads, pull-up appends, and the count of threads already loaded is sent as the page
 * value. The loading flag, set and cleared by the HTTP callbacks, keeps new requests out while one
 * is running.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.ThreadResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.LinkedList;

public class ForumThreadSearchListActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private View headerEmptyView;
	private MyAppTitle appTitle;
	private LinkedList<BaseDataProvider> threads;
	/**
	 * True from a request's onStart until its onFinish (and again cleared by completeRefresh);
	 * both pull listeners and loadThreads skip work while it is set.
	 */
	boolean loading = false;
	private String forumId = "";
	private String typeId = "";
	private String searchType = "";
	private String hotWord = "";
	private ThreadAdapter threadAdapter;
	/**
	 * Reset to null before each parse, so a failed parse cannot leave an earlier response's list
	 * to be appended again.
	 */
	ThreadResponse threadResponse = null;
	/**
	 * Used only on load-more responses, where it receives the server total and the size of the
	 * batch just added.
	 */
	private AppUtil loadMoreHelper = new AppUtil();

	/**
	 * Extra keys shared by start and readIntentExtras; both sides must use the same names.
	 */
	public static String forumIdKey = "FORUMTHREAD_SEARCH_FID";
	public static String typeIdKey = "FORUMTHREAD_SEARCH_TYPEID";
	public static String typeKey = "FORUMTHREAD_SEARCH_TYPE";
	public static String hotWordKey = "FORUMTHREAD_SEARCH_HOTWORD";

	/** Opens the keyword results for hotWord in forumId / typeId, with searchType's value in the list url. */
	public static void start(android.content.Context context, String forumId, String typeId,
			com.garrora.melrinia.bean.ForumSearchTypeEnum searchType, String hotWord) {
		Intent intent = new Intent(context, ForumThreadSearchListActivity.class);
		intent.putExtra(forumIdKey, forumId);
		intent.putExtra(typeIdKey, typeId);
		// The enum's getValue result is stored here, and readIntentExtras reads it back with
		// getStringExtra into searchType.
		intent.putExtra(typeKey, searchType.getValue());
		intent.putExtra(hotWordKey, hotWord);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forumthreadsearchlist);
		// Extras must be read first: initTitle shows hotWord, and initList hands it to the adapter
		// and to the first request.
		readIntentExtras();
		initTitle();
		bindViews();
		initList();
		bindListeners();
		sendView(getString(R.string.activity_forumsearch_title_string));
	}

	private void readIntentExtras() {
		// A missing extra comes back null and replaces the empty-string default.
		forumId = getIntent().getStringExtra(forumIdKey);
		typeId = getIntent().getStringExtra(typeIdKey);
		searchType = getIntent().getStringExtra(typeKey);
		hotWord = getIntent().getStringExtra(hotWordKey);
	}

	private void bindViews() {
		listView = (PullToRefreshListView) findViewById(R.id.activity_forumdetail_listview);
		emptyView = (ScrollView) findViewById(R.id.activity_mycomment_emptyview);
	}

	private void initList() {
		LinearLayout headerView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.forum_detail_list_header_empty_view, null);
		headerEmptyView = headerView.findViewById(R.id.forum_detail_listheader_emptylayout);
		headerEmptyView.setVisibility(View.GONE);
		// ListView on older Android requires header views to be added before setAdapter; this
		// header shifts item positions, which the click handler subtracts back out.
		listView.getRefreshableView().addHeaderView(headerView);
		listView.setEmptyView(emptyView);
		threads = new LinkedList<BaseDataProvider>();
		threadAdapter = new ThreadAdapter(this, threads);
		// ThreadAdapter is given the search word and has its top style turned off for these rows.
		threadAdapter.isSetHotWord = true;
		threadAdapter.hotWord = hotWord;
		threadAdapter.isShowTopStyle = false;
		ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(threadAdapter));
		animationAdapter.setAbsListView(listView.getRefreshableView());
		listView.setAdapter(animationAdapter);
		// BOTH enables pull-down and pull-up, which map to the two OnRefreshListener2 callbacks
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		OverScrollUtils.setOverScrollMode(listView.getRefreshableView(),2);
		// The first load passes no refresh view, so onFinish skips completeRefresh and relies on
		// its own progress hiding and flag reset.
		loadThreads((PullToRefreshListView) null, true);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TimeUtil.isFastClick()) {
					return;
				}
				// position counts header rows as well; with one header, position 1 maps to threads
				// index 0, and a tap on the header gives -1 and is ignored.
				int index = position - listView.getRefreshableView().getHeaderViewsCount();
				if (index < 0) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(ForumThreadSearchListActivity.this, ThreadDetailActivity.class);
				intent.putExtra("THREAD_INFO", (Serializable) threads.get(index));
				startActivity(intent);

			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down reloads from the start and pull-up appends the next batch; a pull made
				// while a request runs is ignored here, and its indicator is cleared by the
				// running request's completeRefresh.
				if (!loading) {
					loadThreads(refreshView, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!loading) {
					loadThreads(refreshView, false);
				}

			}
		});
	}

	/**
	 * Posted to the view's queue so the pull indicator resets after the current callback returns;
	 * it also hides progress and clears loading.
	 */
	private void completeRefresh(final PullToRefreshBase refreshView) {
		// 刷新完成
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				getStatusTip().hideProgress();
				loading = false;
			}
		});
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.setAppTitle(hotWord);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Fetches one batch. On refresh the list is emptied and the adapter notified first, so
	 * threads.size() is 0; on load-more it is the number already shown, e.g. 40 after two batches
	 * of 20, and that count goes into the url as page. The loading flag only turns true once
	 * onStart runs.
	 */
	private void loadThreads(final PullToRefreshBase refreshView, final boolean isRefresh) {
		if (!loading) {
			if (isRefresh) {
				threads.clear();
				threadAdapter.notifyDataSetChanged();
			}
			int page = threads.size();
			String url = "";
			try {
				// Arguments are forumId, searchType, typeId, page and hotWord in that order;
				// hotWord is percent-encoded as UTF-8 so spaces and non-ASCII text fit in the
				// query string.
				url = String
						.format(new UrlConfig().threadListKeywordUrl, forumId, searchType, typeId, page,
								URLEncoder.encode(hotWord, "UTF-8"));
			} catch (Exception e) {
			}
			LogUtil.log(url);
			HttpHelper.request(url, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					getStatusTip().showProgress();
					loading = true;
					super.onStart();
				}

				@Override
				public void onFinish() {
					getStatusTip().hideProgress();
					loading = false;
					if (refreshView != null) {
						completeRefresh(refreshView);
					}
					super.onFinish();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					super.onFailure(error, content);
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if (!TextUtils.isEmpty(content)) {
						InterfaceResponseBase baseResponse = null;
						try {
							baseResponse = gson.fromJson(content, InterfaceResponseBase.class);
						} catch (Exception e) {
							ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
							return;
						}
						// Two-stage check: an errcode other than "0" shows errmsg and stops, while
						// errcode "0" with a state other than "0" shows errmsg but still goes on
						// to parse the list.
						if ("0".equals(baseResponse.errcode)) {
							if (!"0".equals(baseResponse.state)) {
								ToastUtil.showToast(getApplicationContext(), baseResponse.errmsg, 1000);
							}
						} else {
							ToastUtil.showToast(getApplicationContext(), baseResponse.errmsg, 1000);
							return;
						}
						// 已经排除异常
						threadResponse = null;
						try {
							// The same body is parsed a second time as ThreadResponse to reach the
							// thread list; on failure threadResponse stays null and nothing is
							// appended.
							threadResponse = gson.fromJson(content, ThreadResponse.class);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToast(ForumThreadSearchListActivity.this, getString(R.string.info_json_error), 0);
						}
						// Rows are added only when res and res.list are present; an empty list
						// appends nothing but still reaches the load-more report.
						if (threadResponse != null && threadResponse.res != null && threadResponse.res.list != null) {
							threads.addAll(threadResponse.res.list);
							threadAdapter.notifyDataSetChanged();
							// Skipped on refresh, so only pull-up results pass total and this
							// batch's size to showNoMoreToast.
							if (!isRefresh) {
								loadMoreHelper.showNoMoreToast(ForumThreadSearchListActivity.this,
										threadResponse.res.total, threadResponse.res.list.size());
							}
						}
					}
				}
			});
		}
	}
}
