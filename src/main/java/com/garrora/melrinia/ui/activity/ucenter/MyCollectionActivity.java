/*
 * Shows the signed-in user's saved items (news, threads and links) in a pull-to-refresh list that
 * can be narrowed to one kind through a sliding filter menu. Picking a kind goes through
 * switchType, which empties the list, bumps typeVersion and starts a refresh; loadData then
 * fetches a page from an offset and merges it into entities. entities is shared by reference with
 * the list adapters, so every change is followed by notifyDataSetChanged. The loading and deleting
 * flags allow only one list request and one deletion at a time, and typeVersion lets a request
 * started for an older kind discard its result and reload. Tapping a row opens the matching detail
 * or browser screen.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CollectionListAdapter;
import com.garrora.melrinia.adapter.DragShowDeleteAdapter;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.CollectionListResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.CollectionRequester;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AnalyticsUtils;

import java.util.ArrayList;

/**
 * 我的收藏Activity
 */
public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Pull-to-refresh wrapper; its listener methods receive the same view as loadData's listView
	 * parameter, which shadows this field.
	 */
	private PullToRefreshListView listView;
	private View emptyView;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	private FrameLayout typeLayout;
	private LinearLayout typeBackLayout, typeInfoLayout;

	/**
	 * Backing list, shared with CollectionListAdapter; a row's index in the list, minus header
	 * rows, is its index here.
	 */
	private ArrayList<CollectionEntity> entities;
	private DragShowDeleteAdapter adapter;
	/**
	 * Kind currently shown; its getValue() is the first argument formatted into the list URL.
	 */
	private CollectionEntity.CollectionTypeEnum collectionType;
	private AppUtil statusHelper;

	/**
	 * loading is set when a list request starts and cleared in onFinish, and the refresh listener
	 * skips new loads while it is set. deleting blocks a second delete tap while a removal request
	 * runs.
	 */
	private boolean loading = false, deleting = false;

	/**
	 * Incremented on every type switch, so a list request started for an earlier type can tell
	 * that its result no longer applies.
	 */
	private int typeVersion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initAdapter needs listView from initViews, and switchType needs the
		// adapter, entities and the collectionType that initAdapter sets to ALL.
		initViews();
		initAdapter();
		initListeners();

		// 初始化页面状态
		getStatusTip().setBackgroundResource(android.R.color.transparent);
		// Triggers the first load: clears the empty list and starts a manual refresh.
		switchType(collectionType);

		// 友盟统计
		sendView(GAHelper.ga_view_usercenter + AnalyticsUtils.pathSeparator
				+ getString(R.string.user_center_mycollection_string));
	}

	// 初始化View
	private void initViews() {
		setContentView(R.layout.activity_mycollection);

		// listView
		listView = (PullToRefreshListView) findViewById(R.id.activity_mycollection_listview);

		// ListEmptyView
		emptyView = findViewById(R.id.activity_mycollection_emptyview);
		emptyTipImage = (ImageView) findViewById(R.id.activity_mycollection_empty_tipimg);
		emptyTipText = (TextView) findViewById(R.id.activity_mycollection_empty_tiptext);

		// 筛选TypeView
		typeLayout = (FrameLayout) findViewById(R.id.activity_mycollection_typelayout);
		typeBackLayout = (LinearLayout) findViewById(R.id.activity_mycollection_typebacklayout);
		typeInfoLayout = (LinearLayout) findViewById(R.id.activity_mycollection_typeinfolayout);

		// TypeLayout添加点击事件
		typeLayout.setOnClickListener(this);

		// 头部按钮，返回
		findViewById(R.id.activity_mycollection_leftbutton_wraper)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_leftbutton_image)
				.setOnClickListener(this);
		// 头部按钮，筛选菜单
		findViewById(R.id.activity_mycollection_titletext_textview)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_titletext_layout)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_title_downarrow)
				.setOnClickListener(this);

		// 设置emptyView的点击事件,点击重新刷新数据
		findViewById(R.id.activity_mycollection_emptyview)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_empty_tipimg)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_empty_tiptext)
				.setOnClickListener(this);

		// type筛选
		findViewById(R.id.activity_mycollection_type_all)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_type_news).setOnClickListener(
				this);
		findViewById(R.id.activity_mycollection_type_thread)
				.setOnClickListener(this);
		findViewById(R.id.activity_mycollection_type_url).setOnClickListener(
				this);

		// 设置type的背景透明度
		findViewById(R.id.activity_mycollection_typebacklayout)
				.getBackground().setAlpha(200);

		// 设置pulllistView
		listView.setEmptyView(emptyView);
		// BOTH enables pull-down (reload from offset 0) and pull-up (next page from the current
		// size).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// 默认隐藏
		typeLayout.setVisibility(View.GONE);
	}

	// 初始化Adapter
	private void initAdapter() {
		statusHelper = new AppUtil();
		entities = new ArrayList<CollectionEntity>();
		CollectionListAdapter innerAdapter = new CollectionListAdapter(this,
				entities);
		SwingBottomInAnimationAdapter dragAdapter = new SwingBottomInAnimationAdapter(innerAdapter);
		ScaleInAnimationAdapter shownAdapter = new ScaleInAnimationAdapter(
				dragAdapter);
		// The scale-in wrapper is bound to the inner ListView, while the adapter actually set on
		// the list is the DragShowDeleteAdapter below.
		shownAdapter.setAbsListView(listView.getRefreshableView());
		// Wraps the plain row adapter and reports delete taps as a list position, which deleteItem
		// looks up in entities.
		adapter = new DragShowDeleteAdapter(this, innerAdapter,
				new DragShowDeleteAdapter.OnItemDeleteClickListener() {
					@Override
					public void onDeleteClick(int position) {
						deleteItem(position);
					}

				});
		adapter.setAbsListView(listView.getRefreshableView());
		listView.setAdapter(adapter);
		// Default filter, read by onCreate's switchType call.
		collectionType = CollectionEntity.CollectionTypeEnum.ALL;
	}

	// 初始化监听事件
	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulls that arrive while a request is running are ignored; the running request's
				// onFinish calls onRefreshComplete, and it also reloads if the kind changed.
				if (!loading)
					loadData(refreshView, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!loading)
					loadData(refreshView, false);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动时停止加载图片
				if (scrollState == SCROLL_STATE_FLING) {
					// Pausing image loading during a fling keeps scrolling smooth; any other state
					// resumes it.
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

		// 为listview设置item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Quick repeated taps are dropped, so a double tap opens only one screen.
				if (!TimeUtil.isFastClick()) {
					// Turns the adapter position into an index into entities; with one header row,
					// tapping the first item gives 1 - 1 = 0.
					position = position
							- listView.getRefreshableView()
									.getHeaderViewsCount();
					// A negative index means a header row was tapped, which has no entity.
					if (position < 0) {
						return;
					}

					CollectionEntity entity = entities.get(position);
					CollectionEntity.CollectionTypeEnum type = entity
							.getCollectionType();
					Intent intent = null;
					// Each kind passes entity.id under its own extra key; a kind not listed here
					// leaves intent null and nothing opens.
					switch (type) {
					case THREAD:
						intent = new Intent(MyCollectionActivity.this,
								ThreadDetailActivity.class);
						ThreadModel tm = new ThreadModel();
						tm.id = entity.id;
						intent.putExtra("THREAD_INFO",
								tm);
						break;

					case NEWS:
						intent = new Intent(MyCollectionActivity.this,
								NewsDetailActivity.class);
						intent.putExtra(NewsDetailActivity.EXTRA_ID,
								entity.id);
						break;

					case URL:
						intent = new Intent(MyCollectionActivity.this,
								BrowserActivity.class);
						intent.putExtra("BROWSER_URL_INFO",
								entity.id);
						break;
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		});
	}

	// 按钮点击事件
	@Override
	public void onClick(View view) {
		if (!TimeUtil.isFastClick()) {
			switch (view.getId()) {
			case R.id.activity_mycollection_leftbutton_wraper:
			case R.id.activity_mycollection_leftbutton_image:
				onBackPressed();
				break;

			case R.id.activity_mycollection_emptyview:
			case R.id.activity_mycollection_empty_tipimg:
			case R.id.activity_mycollection_empty_tiptext:
				// 刷新数据
				listView.setRefreshing(false);
				break;

			case R.id.activity_mycollection_titletext_textview:
			case R.id.activity_mycollection_title_downarrow:
				// 显示隐藏筛选菜单
				toggleTypeMenu();
				break;

			case R.id.activity_mycollection_typelayout:
				hideTypeMenu();
				break;

			// 筛选收藏类型，隐藏筛选栏，同时刷新数据
			case R.id.activity_mycollection_type_all:
				switchType(CollectionEntity.CollectionTypeEnum.ALL);
				break;
			case R.id.activity_mycollection_type_news:
				switchType(CollectionEntity.CollectionTypeEnum.NEWS);
				break;
			case R.id.activity_mycollection_type_thread:
				switchType(CollectionEntity.CollectionTypeEnum.THREAD);
				break;
			case R.id.activity_mycollection_type_url:
				switchType(CollectionEntity.CollectionTypeEnum.URL);
				break;
			}
		}
	}

	// 切换收藏类型
	private void switchType(CollectionEntity.CollectionTypeEnum type) {
		// The switch copies the argument into collectionType case by case; a value with no case
		// leaves the previous kind in place.
		switch (type) {
		case NEWS:
			collectionType = CollectionEntity.CollectionTypeEnum.NEWS;
			break;

		case THREAD:
			collectionType = CollectionEntity.CollectionTypeEnum.THREAD;
			break;

		case URL:
			collectionType = CollectionEntity.CollectionTypeEnum.URL;
			break;

		case ALL:
			collectionType = CollectionEntity.CollectionTypeEnum.ALL;
			break;
		}
		// 切换类型需要 1.隐藏菜单 2.清空列表 3.刷新数据
		hideTypeMenu();
		// Must change before the refresh starts, so that a request already in flight sees its
		// captured version go stale.
		typeVersion++;
		entities.clear();
		adapter.notifyDataSetChanged();
		// Starts a refresh through the pull listener. If a request is still running, the listener
		// skips it, and that request's onFinish sees the new typeVersion and reloads.
		listView.setRefreshing(false);
	}

	// 重写返回事件
	@Override
	public void onBackPressed() {
		// Back closes the filter menu first, then the loading tip, and only then finishes the
		// activity.
		if (typeLayout.getVisibility() == View.VISIBLE) {
			hideTypeMenu();
		} else if (getStatusTip().isShowing()) {
			getStatusTip().dismiss();
		} else {
			finish();
		}
	}

	// ////////////////////////////// 加载数据 /////////////////////////////

	// 加载数据
	private void loadData(final PullToRefreshBase<ListView> listView,
			final boolean isRefresh) {
		// 隐藏type菜单栏
		int start = !isRefresh ? entities.size() : 0;
		if (typeLayout.getVisibility() == View.VISIBLE) {
			hideTypeMenu();
		}
		UrlConfig appUrls = new UrlConfig();
		String requestUrl = String.format(appUrls.collListUrl,
				collectionType.getValue(), start);

		loading = true;
		// Captures the kind's version for this request; onSuccess and onFinish compare it with
		// typeVersion.
		final int version = typeVersion;
		// 加载数据的网络请求
		HttpHelper.get(requestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// Hides the empty view while loading so that it does not show through the loading
				// tip.
				emptyView.setVisibility(View.GONE);
				// 显示加载提示
				getStatusTip().show();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// 刷新失败显示出错标志
				statusHelper.setEmptyState(emptyTipImage, emptyTipText, true);
				ToastUtil.showToast(getApplicationContext(),
						getString(R.string.inf_connect_server_fail), 1000);
			}

			@Override
			public void onFinish() {
				// 数据加载完成,刷新ListView
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				getStatusTip().dismiss();
				completeRefresh(listView);
				// Cleared before the reload below, which sets it again. Example: a request
				// captured version 3, the user picked NEWS (typeVersion 4), so 3 != 4 and the
				// current kind is refreshed from offset 0.
				loading = false;
				// The type changed while this request ran, so load the current type now.
				if (version != typeVersion) {
					loadData(listView, true);
				}
			}

			@Override
			public void onSuccess(String content) {
				// A result for an older kind is dropped without touching entities.
				if (version != typeVersion) {
					return;
				}
				if (!TextUtils.isEmpty(content)) {
					LogUtil.log(content);
					// 将ListView的emptyView内容重置
					statusHelper.setEmptyState(emptyTipImage, emptyTipText, false);

					// Json数据解析开始
					CollectionListResponse response = null;

					try {
						// 检查服务端返回状态
						statusHelper.checkUpdate(content,
								MyCollectionActivity.this);
						// When KYApplication.imReady is set, the body is not parsed and the list
						// stays as it was.
						if (!KYApplication.imReady) {
							response = mApp.getGson().fromJson(content,
									CollectionListResponse.class);
						} else {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(mApp,
								getString(R.string.info_json_error),
								Toast.LENGTH_SHORT);
					}
					// ///////////////////////////数据解析结束

					if (response != null && response.res != null
							&& response.res.list != null) {
						// A refresh replaces the list with the new page; a page load appends to
						// it.
						if (isRefresh) {
							entities.clear();
						}
						entities.addAll(response.res.list);
						adapter.notifyDataSetChanged();

						if (!isRefresh) {
							// 到达最后一页显示Toast
							statusHelper.showNoMoreToast(
									getApplicationContext(),
									response.res.total, response.res.list.size());
						}
					}
				}
			}
		});
	}

	// 停止下拉刷新
	private void completeRefresh(final PullToRefreshBase<ListView> listView) {
		// Posting defers onRefreshComplete to the view's message queue rather than calling it
		// inside the response callback.
		listView.post(new Runnable() {
			@Override
			public void run() {
				MyCollectionActivity.this.listView.onRefreshComplete();
			}
		});
	}

	// 隐藏、显示菜单栏
	private void toggleTypeMenu() {
		if (typeLayout.getVisibility() == View.VISIBLE) {
			hideTypeMenu();
		} else {
			// Slides the menu down from one full height above its place to its resting position
			// over 300 ms.
			ObjectAnimator animator = ObjectAnimator.ofFloat(typeLayout, "translationY",
					new float[] { -typeLayout.getHeight(), 0 });
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Made visible at animation start so that the slide can be seen.
					typeLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					typeLayout.clearAnimation();
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animator.setDuration(300);
			animator.start();
		}
	}

	// 隐藏菜单栏
	private void hideTypeMenu() {
		// Slides the menu up by its own height; the view becomes GONE only when the animation
		// ends.
		ObjectAnimator animator = ObjectAnimator.ofFloat(typeLayout, "translationY",
				new float[] { 0, -typeLayout.getHeight() });
		animator.setDuration(300);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				typeLayout.setVisibility(View.GONE);
				typeLayout.clearAnimation();
			}
		});
		animator.start();
	}

	// 删除收藏主体
	private void deleteItem(final int position) {
		if (!deleting) {
			// Looks up the entity by the delete adapter's position, read when the tap happens.
			final CollectionEntity entity = entities.get(position);
			if (entity != null) {
				final CollectionEntity target = entity;
				CollectionRequester request = new CollectionRequester(this);
				// Sends the request with false for this entity; deleting is set only once the
				// request reports its start.
				request.addCollectionToFolder(entity, false,
						new CollectionRequester.CollectionRequestCallback() {
							@Override
							public void onRequestStart() {
								deleting = true;
								getStatusTip().show();
							}

							@Override
							public void onRequestFinish() {
								deleting = false;
								getStatusTip().dismiss();
							}

							@Override
							public void onSuccess(CollectionEntity entity) {
								// Removes the item that was tapped for deletion.
								entities.remove(target);
								adapter.notifyDataSetChanged();
							}
						});
			}
		}
	}
}
