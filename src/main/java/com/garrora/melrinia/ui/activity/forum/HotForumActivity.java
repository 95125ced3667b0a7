/*
 * Shows a pull-to-refresh list of hot forums fetched for the stored user, and opens a forum's
 * thread list when a row is tapped. onCreate builds the views, adapter and listeners, then calls
 * setRefreshing, which starts the pull-down refresh that runs loadForums; tapping the empty-state
 * image or text does the same. A successful response replaces the forums list as a whole. The
 * loading flag, set in onStart and cleared in the runnable that onFinish posts, keeps requests
 * from overlapping.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.HotForumAdapter;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.bean.httpinterface.HotForumResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class HotForumActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView listView;
	private View emptyView;
	private HotForumAdapter forumAdapter;
	private ArrayList<ForumModel> forums;
	private KYApplication app;
	private AppUtil emptyTipHelper;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	private MyAppTitle appTitle;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotforum);
		bindViews();
		initData();
		bindListeners();
		initTitle();
		// The status tip's background is made transparent before the first refresh shows it.
		getStatusTip().setBackgroundResource(android.R.color.transparent);
		// Puts the list into its refreshing state; the library then calls onPullDownToRefresh,
		// which performs the first loadForums.
		listView.setRefreshing(false);
		sendView(getString(R.string.hot_forum_title_string));
		// A second view event is sent, named by GAHelper.ga_view_forum followed by a fixed suffix.
		sendView(""
				+ GAHelper.ga_view_forum
				+ "\u70ed\u2ed4\u7248\u5757");
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setAppTitle(getString(R.string.hot_forum_title_string));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	private void bindViews() {
		listView = (PullToRefreshListView) findViewById(R.id.activity_hotforum_listview);
		emptyView = findViewById(R.id.activity_hotforum_emptyview);
		emptyTipImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
		emptyTipText = (TextView) findViewById(R.id.common_load_empty_tiptext);
		// Both empty-state views route to onClick, which restarts the refresh.
		emptyTipText.setOnClickListener(this);
		emptyTipImage.setOnClickListener(this);
		listView.setEmptyView(emptyView);
		// Pull-down only, so the pull-up callback below is never reached.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private void initData() {
		app = KYApplication.getInstance();
		emptyTipHelper = new AppUtil();
		forums = new ArrayList<ForumModel>();
		forumAdapter = new HotForumAdapter(this, forums);
		listView.setAdapter(forumAdapter);

	}

	private void bindListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadForums();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused during a fling and resumed in any other scroll state, so
				// images load only while the list moves slowly or rests.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
					ImageLoader.getInstance().pause();
				else
					ImageLoader.getInstance().resume();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header rows, whose items are not ForumModel (or are null), so
				// the instanceof check skips them instead of casting.
				if (listView.getRefreshableView().getAdapter().getItem(position) instanceof ForumModel) {
					Intent intent = new Intent(HotForumActivity.this, ForumThreadListActivity.class);
					intent.putExtra("FORUM_INFO",
							(ForumModel) listView.getRefreshableView().getAdapter().getItem(position));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Fast repeated taps are dropped before a retry is started.
		if (TimeUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.common_load_empty_tipimg:
		case R.id.common_load_empty_tiptext:
			listView.setRefreshing(false);
			break;
		}
	}

	private void loadForums() {
		if (!loading) {
			// The query takes the stored user info's schids, speid and proid in that order,
			// reading UserInfoStore.getUserInfo() once for each.
			HttpHelper.request(String.format(new UrlConfig().forumHotUrl, UserInfoStore.getUserInfo().schids,
					UserInfoStore.getUserInfo().speid, UserInfoStore.getUserInfo().proid),
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							loading = true;
							// The empty view is hidden while loading so it does not show under the
							// progress tip.
							emptyView.setVisibility(View.GONE);
							getStatusTip().show();
						}

						@Override
						public void onFinish() {
							// The empty view is restored before the adapter is notified; loading
							// is cleared only in the posted runnable, so a pull made between
							// onFinish and that runnable is ignored.
							emptyView.setVisibility(View.VISIBLE);
							forumAdapter.notifyDataSetChanged();
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.onRefreshComplete();
									loading = false;
									getStatusTip().hide();
								}
							});
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// Failure sets the empty tip's error state to true and success sets it
							// to false, so the tip follows the outcome of the last request.
							emptyTipHelper.setEmptyState(emptyTipImage, emptyTipText, true);
							ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							emptyTipHelper.setEmptyState(emptyTipImage, emptyTipText, false);
							if (!TextUtils.isEmpty(content)) {
								HotForumResponse response = null;
								try {
									response = gson.fromJson(content, HotForumResponse.class);
								} catch (Exception e) {
									ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
								}
								// Forums are replaced only when a list arrives; an unparsable or
								// partial body leaves the previous rows in place.
								if (null != response && null != response.res && null != response.res.list) {
									forums.clear();
									forums.addAll(response.res.list);
									forumAdapter.notifyDataSetChanged();
								}
							}
						}
					});
		}
	}
}
