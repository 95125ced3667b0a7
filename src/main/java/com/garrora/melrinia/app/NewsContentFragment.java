/*
 * Shows one news column as a paged, pull-to-refresh list, with an optional auto-scrolling image
 * strip as the list header. Startup builds the views, shows the cached first page if there is one,
 * and starts a refresh when nothing is cached or the column's saved refresh time is an hour or
 * more old. Pull-down fetches skip 0 and replaces the list. Pull-up fetches from the current item
 * count and appends. Both go through doRefresh and then handleContentResult, and the shared
 * isLoading flag makes gestures that arrive mid-request do nothing. Only fresh pull-down results
 * are cached and stamp the refresh time.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.daldaza.BaseFragment;
import com.daldaza.BaseHttpClient;
import com.daldaza.cache.HttpCache;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ImageFlowAdapter;
import com.garrora.melrinia.adapter.NewsListAdapter;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.NewsLanMuOrLoginChangedEvent;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.SharedPreferencesUtil;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.garrora.melrinia.widget.CircleFlowIndicator;
import com.melrinia.kywidgetlib.CustomToast;
import com.garrora.melrinia.widget.MyViewFlow;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * @description： 〈描述〉 －－－－－ 新闻列表栏目界面
 * 
 */
public class NewsContentFragment extends BaseFragment {

	/**
	 * Current user's info; its schid goes into every request URL and analytics label, and it is
	 * reloaded when a login-change event arrives.
	 */
	private UserBasicInfoModel userInfoEntity;

	/**
	 * Offset sent as the skip query parameter: 0 for pull-down, the current item count for
	 * pull-up.
	 */
	private int skip = 0;

	/**
	 * True while a request or cached parse is in progress; both pull listeners do nothing while it
	 * is set.
	 */
	private boolean isLoading = false;

	private View headerView; // 图片循环滚动view的容器

	/**
	 * Empty container added once as a ListView header; headerView is placed inside it, and it
	 * counts toward the header offset used in onItemClick.
	 */
	private LinearLayout header;

	private MyViewFlow viewFlow;

	private CircleFlowIndicator indic;

	private ImageFlowAdapter imageAdapter;

	private LinkedList<BaseDataProvider> imageFlowDataList;

	/**
	 * Recorded only when isRefreshHeader is true, so appended pages never change whether the image
	 * header shows.
	 */
	private boolean isHaveLoop = false;

	/**
	 * The cache key always uses skip 0, so HttpCache only ever holds the first page; contentUrlStr
	 * is the most recently requested page.
	 */
	private String contentCacheUrlStr, contentUrlStr;

	private LinkedList<BaseDataProvider> contentDataList;

	private NewsListAdapter contentAdapter;

	private HttpCache httpCache;

	private ImageFetcher mImageFetcher;

	/**
	 * Milliseconds between automatic image flips, passed to setTimeSpan.
	 */
	private int loopTimeSpan = 7000; // 滚动循环的时间控制

	private ScrollView emptyView;

	private PullToRefreshListView listView;

	private LanMuItem filterInfo;

	private BaseActivity baseActivity;

	private String event_lable = "";

	/**
	 * Stores the column as a serializable argument under "filterinfo", so it is rebuilt with the
	 * fragment.
	 */
	public static NewsContentFragment newInstance(LanMuItem lanmu) {
		NewsContentFragment ncf = new NewsContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("filterinfo", lanmu);
		ncf.setArguments(bundle);
		return ncf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read here because initData and every URL builder dereference filterInfo, and they all
		// run later in onActivityCreated.
		filterInfo = (LanMuItem) getArguments().getSerializable("filterinfo");
		return inflater.inflate(R.layout.fragment_newscontent, null);
	}

	/**
	 * Order matters: initLayout finds the list that initData configures, and initData sets
	 * userInfoEntity and the cache key that getCacheData reads. Both getCacheData and the age
	 * check can start a refresh.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLayout();
		initData();
		setViewsListener();
		getCacheData();
		if (isNeedAutoRefresh()) {
			doAutoRefresh();
		}
		try {
			// Registers the named handler method; any exception from registration is caught and
			// ignored.
			EventBus.getDefault().register(this, "onLoginChangedEvent");
		} catch (Exception e) {
		}
	}

	/**
	 * Acts only on login changes. It clears the rows and hides the header at once, then refreshes;
	 * doAutoRefresh rebuilds the cache key with the new user's schid.
	 */
	public void onLoginChangedEvent(
			NewsLanMuOrLoginChangedEvent changeEvent) {
		if (changeEvent != null && changeEvent.isLoginChanged) {
			userInfoEntity = KYApplication.getInstance().getCurUserBasicInfo();
			contentDataList.clear();
			contentAdapter.notifyDataSetChanged();
			if (headerView != null) {
				headerView.setVisibility(View.GONE);
			}
			doAutoRefresh();
		}
	}

	/**
	 * Rebuilds the cache key, shows activity progress and puts the list into refreshing state
	 * without scrolling. No request is made here; doRefresh is called only from the pull
	 * listeners.
	 */
	private void doAutoRefresh() {
		initCatchUrl();
		baseActivity.getStatusTip().showProgress();
		listView.setRefreshing(false);
	}

	/**
	 * Example: column id 5 and school 12 give cid=5&sid=12&skip=0&psize=20.
	 */
	private void initCatchUrl() {
		contentCacheUrlStr = String
				.format("http://mapi.melrinia.com/news/article/list?cid=%1$s&sid=%2$s&skip=%3$d&psize=20",
						filterInfo.id, userInfoEntity.schid, 0);
	}

	private void initLayout() {
		listView = (PullToRefreshListView) getView().findViewById(
				R.id.fragment_newscontent_list);
		emptyView = (ScrollView) getView().findViewById(
				R.id.fragment_newscontent_empty);
		// BOTH enables pull-down refresh and pull-up load-more on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		VersionUtil.setViewGroupOverScrollMode(listView.getRefreshableView(),
				View.OVER_SCROLL_NEVER);
	}

	private void initData() {
		userInfoEntity = KYApplication.getInstance().getCurUserBasicInfo();
		initCatchUrl();
		baseActivity = (BaseActivity) getActivity();
		// The same 640x340 fetcher serves the row adapter and the image-flow adapter, so pausing
		// it on fling affects both.
		mImageFetcher = baseActivity.getImgFetcher(640, 340);
		mImageFetcher.setLoadingImage(R.drawable.news_list_item_default);
		listView.setEmptyView(emptyView);
		httpCache = mApp.getHttpCache();
		contentDataList = new LinkedList<BaseDataProvider>();
		imageFlowDataList = new LinkedList<BaseDataProvider>();
		header = new LinearLayout(baseActivity);
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(header);
		contentAdapter = new NewsListAdapter(baseActivity, contentDataList,
				mImageFetcher);
		// contentAdapter is the one notified later; these wrappers only add entry animations
		// around it.
		ScaleInAnimationAdapter adapter = new ScaleInAnimationAdapter(
				new SwingBottomInAnimationAdapter(contentAdapter));
		adapter.setAbsListView(listView.getRefreshableView());
		listView.setAdapter(adapter);
	}

	/**
	 * On a cache hit, isLoading stays true so pulls are ignored until handleContentResult clears
	 * it. isCatch true with a null refreshView means that view is never touched.
	 */
	private void getCacheData() {
		String catchContentListStr = httpCache
				.get(contentCacheUrlStr, false);
		if (TextUtils.isEmpty(catchContentListStr)) {
			doAutoRefresh();
		} else {
			isLoading = true;
			handleContentResult(null, catchContentListStr, true, true);
		}
	}

	private void setViewsListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					// A pull-down always restarts from the first page.
					skip = 0;
					// GA
					sendEvent(
							GAHelper.ga_event_category_refresh,
							GAHelper.ga_event_action_refreshdown,
							GAHelper.getLable("n", userInfoEntity.schid,
									filterInfo.id));
					doRefresh(refreshView, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!isLoading) {
					// Example: 40 items loaded gives skip=40, so the next page of 20 follows them.
					skip = contentDataList.size();
					// GA
					sendEvent(
							GAHelper.ga_event_category_refresh,
							GAHelper.ga_event_action_refreshup,
							GAHelper.getLable("n", userInfoEntity.schid,
									filterInfo.id));
					doRefresh(refreshView, false);
				}
			}
		});
		// 列表快速滑动时暂停图片加载
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses only during a fling and resumes on idle or touch scroll.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					mImageFetcher.setPauseWork(true);
				} else {
					mImageFetcher.setPauseWork(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// The label is updated only in PULL_TO_REFRESH state. Pull-down shows the time
				// since the last stamp; pull-up clears it.
				if (state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)) {
					switch (direction) {
					case PULL_FROM_START:
						String lastRefreshTip = getRefreshTipString();
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(lastRefreshTip);
						break;
					case PULL_FROM_END:
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(null);
						break;
					default:
						break;
					}
				}
			}
		});
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewsDetailActivity.class);
				Bundle dataBun = new Bundle();
				// position counts the list's header views, so they are subtracted to index
				// contentDataList.
				int headerCount = ((ListView) listView.getRefreshableView())
						.getHeaderViewsCount();
				dataBun.putString(NewsDetailActivity.NEWSDETAILINFO_ID,
						((NewsInfo) contentDataList.get(position - headerCount)).id);
				intent.putExtras(dataBun);
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新数据，服务器需要更新时只停止刷新，不处理得到的结果
	 */
	private void doRefresh(final PullToRefreshBase refreshView,
			final boolean isRefreshHeaderParam) {
		// Set before the request and cleared later by stopListRefreshStatus or
		// handleContentResult.
		isLoading = true;
		contentUrlStr = String
				.format("http://mapi.melrinia.com/news/article/list?cid=%1$s&sid=%2$s&skip=%3$d&psize=20",
						filterInfo.id, userInfoEntity.schid, skip);
		BaseHttpClient.get(contentUrlStr, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Callbacks can arrive after the fragment is detached; in that case nothing is
				// touched.
				if (isAdded()) {
					MyCommonUtil.doCheckServerVersion(content, getActivity());
					// Checked after doCheckServerVersion; when set, refreshing stops and the
					// content is discarded.
					if (KYApplication.isServerUpdate) {
						stopListRefreshStatus(refreshView);
					} else {
						handleContentResult(refreshView, content,
								isRefreshHeaderParam, false);
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (isAdded()) {
					CustomToast
							.makeText(getActivity(),
									getString(R.string.inf_connect_server_fail),
									1000);
					stopListRefreshStatus(refreshView);
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure and hides the progress shown by doAutoRefresh.
				super.onFinish();
				if (isAdded()) {
					baseActivity.getStatusTip().hideProgress();
				}
			}
		});
	}

	/**
	 * 停止刷新状态
	 */
	private void stopListRefreshStatus(final PullToRefreshBase refreshView) {
		// Posting defers both steps to a later UI-thread turn, so isLoading stays true until the
		// list leaves refreshing state.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				isLoading = false;
			}
		});
	}

	/**
	 * isCatch marks cached input: it is never re-cached, never re-stamped and never stops
	 * refreshView. Empty content, or JSON without res or res.list, only clears isLoading (and
	 * stops refreshing for network input).
	 */
	private void handleContentResult(final PullToRefreshBase refreshView,
			final String content, final boolean isRefreshHeader,
			final boolean isCatch) {
		if (TextUtils.isEmpty(content)) {
			if (!isCatch) {
				stopListRefreshStatus(refreshView);
			}
			isLoading = false;
		} else {
			// 解析
			NewsInfoResponse newsInfoResponse = mApp.getGson().fromJson(
					content, NewsInfoResponse.class);
			// 判断解析是否正确
			if (newsInfoResponse == null || newsInfoResponse.res == null
					|| newsInfoResponse.res.list == null) {
				if (!isCatch) {
					stopListRefreshStatus(refreshView);
				}
				isLoading = false;
			} else {
				if (isRefreshHeader) {
					if (!isCatch) {
						// 缓存数据
						httpCache.set(contentCacheUrlStr, content);
						saveRefreshTime();
					}
					// 如果是下拉刷新的 清空原有数据
					contentDataList.clear();
					imageFlowDataList.clear();
					// A null or empty loop hides the image header on this pull-down.
					if (newsInfoResponse.res.loop == null
							|| newsInfoResponse.res.loop.size() == 0) {
						isHaveLoop = false;
					} else {
						imageFlowDataList.addAll(newsInfoResponse.res.loop);
						isHaveLoop = true;
					}
				}
				// For pull-down this fills the just-cleared list; for pull-up it appends after the
				// existing rows.
				contentDataList.addAll(newsInfoResponse.res.list);
				if (isRefreshHeader) {
					if (isHaveLoop) {
						if (headerView == null) {
							createHeaderViewFlow();
						}
						// Attaches headerView only when the container is empty, detaching it from
						// any earlier parent first, because a view can have one parent. The
						// indicator shows only with two or more images.
						if (header.getChildCount() < 1) {
							if (headerView.getParent() != null) {
								((ViewGroup) headerView.getParent())
										.removeAllViews();
							}
							indic.setVisibility(imageFlowDataList.size() > 1 ? View.VISIBLE
									: View.INVISIBLE);
							header.addView(headerView);
						}
						headerView.setVisibility(View.VISIBLE);
						// A new adapter each pull-down makes the strip reflect the new loop list.
						imageAdapter = new ImageFlowAdapter(getActivity(),
								imageFlowDataList, viewFlow, mImageFetcher);
						viewFlow.setAdapter(imageAdapter);
					} else {
						if (headerView != null) {
							headerView.setVisibility(View.GONE);
						}
					}
				}
				contentAdapter.notifyDataSetChanged();
				if (!isCatch) {
					stopListRefreshStatus(refreshView);
				}
				isLoading = false;
				// Only pull-up results pass the total and page size to the no-more-data helper.
				if (!isRefreshHeader) {
					MyCommonUtil.showRefreshHaveNoMoreData(getActivity(),
							newsInfoResponse.res.total,
							newsInfoResponse.res.list.size());
				}
			}
		}
	}

	/**
	 * 保存刷新时间
	 */
	private void saveRefreshTime() {
		// The timestamp is stored per column id under "refresh_time"; getRefreshTipString and
		// isNeedAutoRefresh read it.
		SharedPreferencesUtil.savePrivateInfoToSharedPreferences(baseActivity,
				"refresh_time", filterInfo.id,
				String.valueOf(System.currentTimeMillis()));
	}

	/**
	 * 获取刷新栏，将要显示的文字
	 * 
	 * @return
	 */
	private String getRefreshTipString() {
		// Returns null when no timestamp is stored, so the pull-down label is cleared. A parse
		// failure leaves lastMillis at 0 but still builds a label.
		String resultStr = null;
		String lastTimeStr = SharedPreferencesUtil
				.getPrivateInfoFromSharedPreferences(baseActivity,
						"refresh_time", filterInfo.id);
		if (lastTimeStr != null) {
			long lastMillis = 0;
			try {
				lastMillis = Long.parseLong(lastTimeStr);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			resultStr = TimeUtil.getTimeDistanceStr(lastMillis,
					System.currentTimeMillis()) + "更新";
		}
		return resultStr;
	}

	/**
	 * 是否需要自动刷新，上次刷新在1小时以内则不自动刷新
	 * 
	 * @return
	 */
	private boolean isNeedAutoRefresh() {
		// Defaults to true, so a missing or unparsable timestamp leads to a refresh; less than one
		// hour since the stamp gives false.
		boolean isNeed = true;
		String lastTimeStr = SharedPreferencesUtil
				.getPrivateInfoFromSharedPreferences(baseActivity,
						"refresh_time", filterInfo.id);
		if (lastTimeStr != null) {
			try {
				long lastMillis = Long.parseLong(lastTimeStr);
				if (TimeUtil.countMillisHour(lastMillis,
						System.currentTimeMillis()) < 1) {
					isNeed = false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return isNeed;
	}

	/**
	 * 创建图片滚动的头
	 */
	private void createHeaderViewFlow() {
		// The touch listener sums the absolute x and y travel since ACTION_DOWN. When x travel is
		// at least y travel, the parent list is told not to intercept, so a swipe stays in the
		// strip; otherwise the list may scroll. Example: moves of dx 30 and dy 10 keep the swipe
		// in the strip. It returns false so the flow still gets every event.
		if (headerView == null) {
			viewFlow = new MyViewFlow(getActivity());
			viewFlow.setOnTouchListener(new View.OnTouchListener() {
				private float xDistance;

				private float yDistance;

				private float lastX;

				private float lastY;

				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						xDistance = yDistance = 0f;
						lastX = ev.getX();
						lastY = ev.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						final float curX = ev.getX();
						final float curY = ev.getY();
						xDistance += Math.abs(curX - lastX);
						yDistance += Math.abs(curY - lastY);
						lastX = curX;
						lastY = curY;
						if (xDistance < yDistance) {
							viewFlow.getParent()
									.requestDisallowInterceptTouchEvent(false);
						} else {
							viewFlow.getParent()
									.requestDisallowInterceptTouchEvent(true);
						}
						if (xDistance == yDistance && xDistance == 0)
							;
						break;
					default:
						break;
					}
					return false;
				}

			});
			// Inflates the header, puts the flow in its container, links the indicator and starts
			// auto-flipping; this runs only on first creation.
			headerView = LayoutInflater.from(getActivity()).inflate(
					R.layout.newscontent_imageflow_layout, null);
			((LinearLayout) headerView
					.findViewById(R.id.newscontent_imageflow_layout_viewflowlayout))
					.addView(viewFlow);
			indic = (CircleFlowIndicator) headerView
					.findViewById(R.id.newscontent_imageflow_layout_viewflowindic);
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(loopTimeSpan);
			viewFlow.startAutoFlowTimer();
		}
	}

	@Override
	public void onDestroy() {
		// Matches the registration in onActivityCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the existing rows when the fragment resumes.
		if (contentAdapter != null) {
			contentAdapter.notifyDataSetChanged();
		}
	}
}
