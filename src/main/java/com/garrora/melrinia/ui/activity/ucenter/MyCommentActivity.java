/*
 * Lists the user's own comments in a pull-to-refresh list that pages by offset and opens the
 * commented news article on tap. The list reloads on creation, on taps on the empty view, and
 * whenever a successful CommentSuccessEvent arrives through EventBus. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. loadData fetches a page, replaces or extends
 * dataList, and notifies the animation wrapper that sits over the row adapter. A single loading
 * flag keeps pulls from starting a second request while one runs.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.MyCommentNewsListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.bean.CommentSuccessEvent;
import com.garrora.melrinia.bean.httpinterface.MyCommentResponse;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * 我的评论页面
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	/**
	 * Backing list, shared by reference with MyCommentNewsListAdapter; its elements are cast to
	 * CommentInfo on tap.
	 */
	private LinkedList<BaseDataProvider> dataList;
	private MyCommentNewsListAdapter adapter;
	private ScaleInAnimationAdapter animationAdapter;
	/**
	 * Holds the URL of the most recent request.
	 */
	private String requestUrl;
	/**
	 * Set when a request starts and cleared in onFinish; the pull listener ignores pulls while it
	 * is set.
	 */
	private boolean loading = false;
	private MyAppTitle appTitle;
	private AppUtil statusHelper = new AppUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initAdapter();
		initListeners();
		initTitle();
		// Registered after the views exist, because onEvent calls resetLoading, which uses
		// listView.
		EventBus.getDefault().register(this);
		resetLoading();
		sendView(getString(R.string.mycomment_title_string));
		sendView(GAHelper.ga_view_usercenter
				+ AnalyticsUtils.pathSeparator
				+ getString(R.string.mycomment_title_string));
	}

	// 评论成功后，重新获取数据
	public void onEvent(CommentSuccessEvent event) {
		// Only events flagged as successful reload the list; a null event is ignored.
		if (event != null && event.isSuccess) {
			resetLoading();
		}
	}

	private void resetLoading() {
		// Shows the loading tip, then starts a manual refresh, which reaches loadData through the
		// pull listener with isRefresh true.
		getStatusTip().show();
		// 刷新数据
		listView.setRefreshing(false);
	}

	private void initViews() {
		setContentView(R.layout.activity_mycomment_layout);
		listView = (PullToRefreshListView) findViewById(R.id.activity_mycomment_listview);
		// 设置emptyView
		emptyView = (ScrollView) findViewById(R.id.activity_mycomment_emptyview);
		emptyTipImage = (ImageView) findViewById(R.id.activity_mycomment_empty_tipimg);
		emptyTipText = (TextView) findViewById(R.id.activity_mycomment_empty_tiptext);
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
		emptyView.setOnClickListener(this);

		listView.setEmptyView(emptyView);
		// BOTH gives pull-down reload from offset 0 and pull-up paging from the current size.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// 设置列表样式
		OverScrollUtils.setOverScrollMode((ViewGroup)listView.getRefreshableView(), 2);
	}

	private void initAdapter() {
		dataList = new LinkedList<BaseDataProvider>();
		adapter = new MyCommentNewsListAdapter(MyCommentActivity.this, dataList);
		// Rows are animated by a swing-in and a scale-in wrapper around the plain adapter;
		// notifications go to the outer wrapper.
		animationAdapter = new ScaleInAnimationAdapter(
				new SwingBottomInAnimationAdapter(adapter));
		animationAdapter.setAbsListView(listView.getRefreshableView());
		listView.setAdapter(animationAdapter);
	}

	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!loading) {
					loadData(refreshView, true);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!loading) {
					loadData(refreshView, false);
				}

			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyCommentActivity.this,
						NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// Subtracts one to skip the single header row, so tapping the first comment reads
				// dataList index 0, then passes that comment's article id to the news screen.
				bundle.putString(NewsDetailActivity.EXTRA_ID,
						((CommentInfo) dataList.get(position - 1)).artinfo.id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动时停止加载图片
				if (scrollState == SCROLL_STATE_FLING) {
					ImageLoader.getInstance().pause();
				} else {
					ImageLoader.getInstance().resume();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private void loadData(final PullToRefreshBase<ListView> listView,
			final boolean isRefresh) {
		// Offset for the URL: 0 on refresh, otherwise the number of items already held; with 15
		// loaded, a pull-up requests index 15.
		int index = !isRefresh ? dataList.size() : 0;
		UrlConfig appUrls = new UrlConfig();
		requestUrl = String.format(appUrls.myCommentUrl, index);
		loading = true;
		HttpHelper.get(requestUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				emptyView.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(String content) {
				if (!TextUtils.isEmpty(content)) {

					// 将ListView的emptyView内容重置
					statusHelper.setEmptyState(emptyTipImage, emptyTipText, false);

					// Json数据解析开始
					MyCommentResponse response = null;

					try {
						// 检查服务端返回状态
						statusHelper.checkUpdate(content, MyCommentActivity.this);
						// When KYApplication.imReady is set, the body is not parsed and the list
						// keeps its contents.
						if (!KYApplication.imReady) {
							response = mApp.getGson().fromJson(content,
									MyCommentResponse.class);
						} else {
							return;
						}

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(MyCommentActivity.this,
								getString(R.string.info_json_error),
								Toast.LENGTH_SHORT);
					}
					// ///////////////////////////数据解析结束

					if (response != null && response.res != null
							&& response.res.list != null) {
						// Refresh replaces the list; paging appends the new page after the
						// existing items.
						if (isRefresh) {
							dataList.clear();
						}

						dataList.addAll(response.res.list);

						animationAdapter.notifyDataSetChanged();

						if (!isRefresh) {
							// 到达最后一页显示Toast
							statusHelper.showNoMoreToast(MyCommentActivity.this,
									response.res.total, response.res.list.size());
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// true switches the empty view to its error look, so tapping it retries through
				// onClick.
				statusHelper.setEmptyState(emptyTipImage, emptyTipText, true);
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.inf_connect_server_fail), 1000);
			}

			@Override
			public void onFinish() {
				// onFinish follows onSuccess or onFailure, so the empty view, loading tip and
				// refresh state are restored on both paths.
				emptyView.setVisibility(View.VISIBLE);
				animationAdapter.notifyDataSetChanged();
				getStatusTip().dismiss();
				loading = false;
				completeRefresh(listView);
			}
		});

	}

	private void completeRefresh(final PullToRefreshBase<ListView> listView) {
		// The refresh is completed through a posted Runnable on the field listView, not through
		// the parameter.
		listView.post(new Runnable() {

			@Override
			public void run() {
				MyCommentActivity.this.listView.onRefreshComplete();
			}
		});
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setLeftButton(0, "");
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View leftButton) {
				// The result is set before back handling; if the loading tip is showing, back only
				// dismisses it and the activity stays open.
				MyCommentActivity.this.setResult(RESULT_OK);
				onBackPressed();
			}
		});

		// 设置标题为我的评论
		appTitle.setAppTitle(getString(R.string.mycomment_title_string));
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the superclass teardown so no comment event reaches a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// 添加返回操作
	@Override
	public void onBackPressed() {
		// Back first closes the loading tip, and finishes only when the tip is already hidden.
		if (getStatusTip().isShowing()) {
			getStatusTip().dismiss();
		} else {
			finish();
		}
	}

	// 添加点击事件，点击重新试图刷新
	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			// Falls through: the empty view and both of its tip children all retry the load.
			case R.id.activity_mycomment_emptyview:
				// 刷新数据
			case R.id.activity_mycomment_empty_tipimg:
			case R.id.activity_mycomment_empty_tiptext:
				resetLoading();
				break;

			default:
				break;
			}
		}
	}
}
