/*
 * Shows a news list in a pull-to-refresh view: the first page comes from the HTTP cache, then from
 * the network, and pulling up adds further pages of 20. On load, cached column data and the cached
 * first page fill the adapter at once. A network refresh is triggered if either cache entry is
 * missing or the last saved refresh time for this filter is an hour or more old. A pull down
 * reloads the first page and the column list. A pull up appends the next page using the current
 * list size as the offset. The isLoading flag stops overlapping requests. A login-change event
 * from EventBus rebuilds the school-specific column URL and fetches the column list again.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.BaseFragment;
import com.daldaza.BaseHttpClient;
import com.daldaza.cache.HttpCache;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.NewsHomeAdapter;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.LanMuItem;
import com.garrora.melrinia.model.NewsInfo;
import com.garrora.melrinia.model.NewsLanMuOrLoginChangedEvent;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.DefaultLanMuResultResponse;
import com.garrora.melrinia.model.httpinterface.NewsInfoResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.SharedPreferencesUtil;
import com.garrora.melrinia.util.TimeUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

public class NewsHomeFragment extends BaseFragment {
	private BaseActivity mBaseActivity;
	private ScrollView mEmptyView;
	private PullToRefreshListView mListView;
	private NewsHomeAdapter contentAdapter;
	/**
	 * contentDataList backs the adapter rows and is cleared only on a first-page load.
	 * imageFlowDataList holds the carousel items. filterGridDataList holds the column grid items.
	 */
	private LinkedList<BaseDataProvider> contentDataList,imageFlowDataList,filterGridDataList;
	private String contentCacheUrlStr,lanmuUrl; 
	/**
	 * Column id used in both request URLs and as the key under which the last refresh time is
	 * stored.
	 */
	private String filterId = "100";
	/**
	 * Set while a request or a cached parse is in flight. Both pull handlers ignore pulls until it
	 * is cleared by handleContentResult or stopListRefreshStatus.
	 */
	private boolean isLoading = false;
	
	/**
	 * Offset sent as the skip parameter: 0 for a pull down, the loaded item count for a pull up.
	 */
	private int skip = 0;
	
	private ImageFetcher mImageFetcher;
	private HttpCache httpCache;
	
	/**
	 * Its id mirrors filterId and is only read for analytics labels.
	 */
	private LanMuItem lamItem;
	private UserBasicInfoModel userInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_news_home, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Order matters: initData sets the adapter on the list built here, and the listeners and
		// cache loading rely on userInfo, mImageFetcher and the adapter from initData.
		initLayout();
		initData();
		setViewsListener();
		getCacheData();
		if (isNeedAutoRefresh())
			doAutoRefresh();
		try{
			// Registers only the named handler method; any registration exception is swallowed so
			// fragment setup still completes.
			EventBus.getDefault().register(this, "onLoginChangedEvent");
		}catch(Exception e){}
	}

	private void initLayout()
	{
		mListView = (PullToRefreshListView) getView().findViewById(R.id.fragment_newshome_list);
		mEmptyView = (ScrollView) getView().findViewById(R.id.fragment_newshome_empty);
		mListView.setEmptyView(mEmptyView);
		// BOTH enables pull down for a fresh first page and pull up for the next page.
		mListView.setMode(Mode.BOTH);
		
		VersionUtil.setViewGroupOverScrollMode(mListView.getRefreshableView(), 2);
		VersionUtil.setViewGroupOverScrollMode(mEmptyView, 2);
	}
	
	private void initData()
	{
		lamItem = new LanMuItem();
		lamItem.id = filterId;
		lamItem.name = "考研加油站";
		
		// Must be read before initCatchUrl, because the column URL embeds this user's schid.
		userInfo = KYApplication.getInstance().getCurUserBasicInfo();
		initCatchUrl();
		
		mBaseActivity = (BaseActivity) getActivity();
		mImageFetcher = mBaseActivity.getImgFetcher(1024);
		httpCache = mApp.getHttpCache();
		contentDataList = new LinkedList<BaseDataProvider>();
		imageFlowDataList = new LinkedList<BaseDataProvider>();
		filterGridDataList = new LinkedList<BaseDataProvider>();
		
		contentAdapter = new NewsHomeAdapter(mBaseActivity,contentDataList,mImageFetcher);
		// The content adapter is wrapped twice for item entry animations, and the outer wrapper
		// needs the inner ListView to track which rows it has already animated.
		ScaleInAnimationAdapter swingAdapter=new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(contentAdapter));  
        swingAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(swingAdapter);
	}
	
	private void initCatchUrl()
	{
		// The cache key always uses skip 0, so only the first page is ever cached and restored.
		contentCacheUrlStr = String.format("http://api.newsapp.example/news/article/list?cid=%1$s&sid=%2$s&skip=%3$d&psize=20", filterId,"0",0);
		lanmuUrl = String.format("http://api.newsapp.example/news/class/school?sid=%1$s", userInfo.schid);
	}
	
	private void getCacheData()
	{
		String cacheLanmuStr = httpCache.get(lanmuUrl, false);
		if(TextUtils.isEmpty(cacheLanmuStr)){
			doAutoRefresh();
		}else{
			handleLanmuResult(cacheLanmuStr,true);
			String catchContentListStr = httpCache.get(contentCacheUrlStr, false);
			if(TextUtils.isEmpty(catchContentListStr)){
				doAutoRefresh();
			}else{
				// Marks loading so a pull cannot start while the cached page is parsed;
				// handleContentResult clears it again.
				isLoading = true;
				handleContentResult(null,catchContentListStr,true,true);
			}
		}
	}
	
	private void doAutoRefresh()
	{
		// Rebuilds the URLs from the current userInfo, then shows the activity progress tip and
		// starts the list's refreshing state.
		initCatchUrl();
		mBaseActivity.getStatusTip().showProgress();
		mListView.setRefreshing(false);
	}
	
	private boolean isNeedAutoRefresh()
	{
		// Defaults to refreshing when no time is stored or the stored value cannot be parsed. For
		// example, a refresh saved 30 minutes ago counts as under one hour, so no auto refresh
		// happens.
		boolean isNeed = true;
		String lastTimeStr = SharedPreferencesUtil.getPrivateInfoFromSharedPreferences(
				mBaseActivity, "refresh_time", filterId);
		if (lastTimeStr != null)
		{
			try
			{
				long lastMillis = Long.parseLong(lastTimeStr);
				long nowMillis = System.currentTimeMillis();
				if(TimeUtil.countMillisHour(lastMillis,nowMillis) < 1){
					isNeed= false;
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return isNeed;
	}
	
	private void setViewsListener()
	{
		mListView.setOnRefreshListener(new OnRefreshListener2()
		{
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				if (!isLoading)
				{
					skip = 0;
					sendEvent(GAHelper.ga_event_category_refresh,GAHelper.ga_event_action_refreshdown,GAHelper.getLable("n", userInfo.schid,lamItem.id));
					doRefresh(refreshView,true);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{
				if (!isLoading)
				{
					// Pull up continues from the items already shown: with 40 loaded, the request
					// asks for skip=40, psize=20.
					skip = contentDataList.size();
					sendEvent(GAHelper.ga_event_category_refresh,GAHelper.ga_event_action_refreshup, GAHelper.getLable("n", userInfo.schid,lamItem.id));
					doRefresh(refreshView,false);
				}
				
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// pause image loading while the list is flinging
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				{
					mImageFetcher.setPauseWork(true);
				} else
				{
					mImageFetcher.setPauseWork(false);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				
			}
		});
		
		mListView.setOnPullEventListener(new OnPullEventListener<ListView>()
		{
			
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction)
			{
				if (state.equals(State.PULL_TO_REFRESH))
				{
					switch (direction)
					{
						case PULL_FROM_START:
							// Shows how long ago the last successful first-page load was; this is
							// null when none was recorded, and the pull-up label is cleared.
							String lastUrl = getRefreshTipString();
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUrl);
							break;
						case PULL_FROM_END:
							refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
							break;
						default:
							break;
					}
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent=new Intent();
				intent.setClass(getActivity(), NewsDetailActivity.class);
				Bundle dataBun = new Bundle();
				// Adapter positions include header rows plus one more slot, so both are removed to
				// index the data. Position 3 with one header maps to contentDataList index 1.
				int headcount = mListView.getRefreshableView().getHeaderViewsCount();
				dataBun.putString(NewsDetailActivity.NEWSDETAILINFO_ID,((NewsInfo) contentDataList.get(position - headcount - 1)).id);
				intent.putExtras(dataBun);
				startActivity(intent);
			}
		});
	}
	
	
	//index从0开始
	private void doRefresh(final PullToRefreshBase refreshView,final boolean isRefreshHeaderParam)
	{
		isLoading = true;
		// Same endpoint as the cache key but with the current skip, so only skip 0 matches the
		// cached first page.
		final String contentUrlStr = String.format("http://api.newsapp.example/news/article/list?cid=%1$s&sid=%2$s&skip=%3$d&psize=20", filterId,"0",skip);
		
		BaseHttpClient.get(contentUrlStr, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				if(isAdded()){
					MyCommonUtil.doCheckServerVersion(content,getActivity());
					// When the version check flags a server update, the response is not shown and
					// the list just leaves its refreshing state.
					if(KYApplication.isServerUpdate){
						stopListRefreshStatus(refreshView);
					}else{
						handleContentResult(refreshView, content, isRefreshHeaderParam,false);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				if (isAdded())
				{
					CustomToast.makeText(getActivity(), getString(R.string.inf_connect_server_fail), 1000);
					stopListRefreshStatus(refreshView);
				}
			}
			@Override
			public void onFinish()
			{
				super.onFinish();
				if(isAdded()){
					// The progress tip shown by doAutoRefresh is hidden after every outcome,
					// success or failure.
					mBaseActivity.getStatusTip().hideProgress();
				}
			}
		});
		
		// Only a first-page reload refreshes the column grid; paging leaves it unchanged.
		if (isRefreshHeaderParam)
		{
			getLanmuInfo();
		}
	}

	/**
	 * refreshView is null for cached content, so the isCatch checks keep stopListRefreshStatus
	 * from being called with it. Empty or unparseable content only clears the loading state.
	 */
	private void handleContentResult(PullToRefreshBase refreshView,String content,boolean isRefreshHeader,boolean isCatch)
	{
		if(TextUtils.isEmpty(content)){
			if(!isCatch)
				stopListRefreshStatus(refreshView);
			isLoading = false;
		}else{
			NewsInfoResponse newsInfoResponse = mApp.getGson().fromJson(content, NewsInfoResponse.class);
			if(newsInfoResponse == null){
				if(!isCatch)
					stopListRefreshStatus(refreshView);
				isLoading = false;
			}else{
				if(isRefreshHeader){
					if(!isCatch){
						// Only a network first page is stored, and saving its time also resets the
						// one-hour auto-refresh window.
						httpCache.set(contentCacheUrlStr, content);
						saveRefreshTime();
					}
					contentDataList.clear();
					imageFlowDataList.clear();
					if(newsInfoResponse.res.loop != null && newsInfoResponse.res.loop.size()>0)
						imageFlowDataList.addAll(newsInfoResponse.res.loop);
				}
				// On a header load this refills the cleared list; on a pull up it appends the new
				// page after the existing items.
				contentDataList.addAll(newsInfoResponse.res.list);
				if(isRefreshHeader && imageFlowDataList.size()>0){
					contentAdapter.setImageFlowData(imageFlowDataList);
				}
				contentAdapter.notifyDataSetChanged();
				mListView.invalidate();
				if(!isCatch)
					stopListRefreshStatus(refreshView);
				isLoading = false;
				if(!isRefreshHeader)
					MyCommonUtil.showRefreshHaveNoMoreData(getActivity(), newsInfoResponse.res.total, newsInfoResponse.res.list.size());
			}
		}
	}
	
	private void saveRefreshTime()
	{
		SharedPreferencesUtil.savePrivateInfoToSharedPreferences(mBaseActivity,
				"refresh_time", filterId, String.valueOf(System.currentTimeMillis()));
	}
	
	private void stopListRefreshStatus(final PullToRefreshBase refreshView)
	{
		// Posted to the view's queue so the refresh animation ends on the UI thread after the
		// current layout work; isLoading is cleared there too.
		refreshView.post(new Runnable() {
			
			@Override
			public void run() {
				mListView.onRefreshComplete();
				isLoading = false;
			}
		});
	}
	
	private String getRefreshTipString()
	{
		String resultStr = null;
		String lastTimeStr = SharedPreferencesUtil.getPrivateInfoFromSharedPreferences(mBaseActivity,
				"refresh_time", filterId);
		if (lastTimeStr != null)
		{
			// If parsing fails this stays 0, so the distance is measured from the epoch rather
			// than returning null.
			long lastMillis = 0l;
			try
			{
				lastMillis = Long.parseLong(lastTimeStr);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			long nowMillis = System.currentTimeMillis();
			resultStr = TimeUtil.getTimeDistanceStr(lastMillis, nowMillis) + "更新";
		}
		return resultStr;
	}

	@Override
	public void onDestroy()
	{
		// Pairs with the registration in onActivityCreated so events no longer reach a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
    public void onLoginChangedEvent(NewsLanMuOrLoginChangedEvent changeEvent) 
    {
    	// Only login changes are handled. Column-change events with isLoginChanged false are
    	// ignored here.
    	if(changeEvent != null && changeEvent.isLoginChanged){
    		userInfo = KYApplication.getInstance().getCurUserBasicInfo();
    		initCatchUrl();
    		getLanmuInfo();
    	}
    }
	
	private void getLanmuInfo()
	{
		// Called again so lanmuUrl reflects the current user's school even after a login change.
		initCatchUrl();
		BaseHttpClient.get(lanmuUrl, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				if (isAdded())
				{
					MyCommonUtil.doCheckServerVersion(content,getActivity());
					if(!KYApplication.isServerUpdate){
						handleLanmuResult(content,false);
					}
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content)
			{
				super.onFailure(error, content);
				if (isAdded())
				{
					CustomToast.makeText(getActivity(), getString(R.string.inf_connect_server_fail), 1000);
				}
			}
			
			
		});
		
	}
	
	private void handleLanmuResult(String jsonData,boolean isFromCache)
	{
		if (!TextUtils.isEmpty(jsonData))
		{
			DefaultLanMuResultResponse lanmuInfoResponse = gson.fromJson(jsonData, DefaultLanMuResultResponse.class);
			if (lanmuInfoResponse != null && lanmuInfoResponse.res.list != null)
			{
				// Cached data is not written back; only fresh network results replace the cache
				// entry.
				if(!isFromCache)
					httpCache.set(lanmuUrl, jsonData);
				filterGridDataList.clear();
				filterGridDataList.addAll(lanmuInfoResponse.res.list);
				// The grid is set together with userInfo, so the adapter receives the current user
				// each time the columns reload.
				contentAdapter.setGridData(filterGridDataList,userInfo);
				contentAdapter.notifyDataSetChanged();
			}
		}
	}
	
	public ListView getListView(){
		return mListView.getRefreshableView();
	}
}
