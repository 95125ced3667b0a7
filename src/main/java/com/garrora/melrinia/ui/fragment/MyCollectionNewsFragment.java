/*
 * Shows the user's collected news items in a pull-to-refresh list, loading them page by page from
 * the collection list endpoint and letting a swiped row be deleted through a server request. One
 * items list backs the news adapter, its two animation wrappers and the outermost swipe-delete
 * wrapper, and each change to it is followed by notifyDataSetChanged on that outer wrapper.
 * onActivityCreated sets up views, then adapters, then listeners, and then starts the first
 * refresh. The loading flag keeps pull gestures from starting a second list request while one is
 * pending.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daldaza.BaseActivity;
import com.daldaza.BaseFragment;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.DragShowDeleteAdapter;
import com.garrora.melrinia.adapter.NewsListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.NewsJumper;

import java.util.LinkedList;

public class MyCollectionNewsFragment extends BaseFragment implements View.OnClickListener{

	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private ImageView emptyImage;
	private TextView emptyText;
	
	/**
	 * Backing list for every adapter layer. loadData appends to it or replaces its contents,
	 * deleteItem removes from it, and click and delete positions index into it.
	 */
	private LinkedList<BaseDataProvider> items;
	private NewsListAdapter adapter;
	private DragShowDeleteAdapter dragAdapter;
	private String url;
	/**
	 * Set true just before a list request is sent and cleared in onFinish. Both pull callbacks
	 * check it, so a new page is not requested while one is pending.
	 */
	private boolean loading=false;
	private BaseActivity activity;
	/**
	 * Shared helper that shows the empty-state tip and, after a page load, the no-more-data
	 * notice.
	 */
	private AppCommonUtil pageHelper=new AppCommonUtil();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mycollection_news, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews has to run first because initAdapter and initListeners both use listView.
		initViews();
		initAdapter();
		initListeners();
		// The status tip shown here is hidden by onFinish of the first list request.
		getStatusTip().show();
		// Puts the list into its refreshing state without scrolling, which reaches the refresh
		// listener from initListeners and performs the first load. onClick uses the same call to
		// retry.
		listView.setRefreshing(false); 
		sendView(getString(R.string.activity_mycollecionnews_title_string));
	}
	
	private void initViews()
	{
		listView=(PullToRefreshListView) getView().findViewById(R.id.fragment_news_collection_listview);
		emptyView =(ScrollView) getView().findViewById(R.id.fragment_news_collection_emptyview);
		emptyImage=(ImageView) getView().findViewById(R.id.fragment_news_collection_empty_tipimg);
	    emptyText=(TextView)getView().findViewById(R.id.fragment_news_collection_empty_tiptext);
	    
	    listView.setEmptyView(emptyView);
	    listView.setMode(PullToRefreshBase.Mode.BOTH);
	    // Blocking descendant focus keeps row children from taking focus, so taps reach the item
	    // click listener.
	    listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	    OverScrollUtils.setOverScrollMode((ViewGroup)listView.getRefreshableView(), 2);
	    
	    // A tap on any part of the empty state is routed to onClick, which retries the load.
	    emptyImage.setOnClickListener(this);
	    emptyText.setOnClickListener(this);
	    emptyView.setOnClickListener(this);
	}
	
	private void initAdapter() {
		// The adapters are built only while the fragment is attached, because the activity is used
		// as their context.
		if (isAdded()) {
			activity = (BaseActivity) getActivity();
			items = new LinkedList<BaseDataProvider>();
			adapter = new NewsListAdapter(activity, items);
			// The news adapter renders the rows and the swing and scale wrappers animate them as
			// they appear. The swipe-delete wrapper built below sits outermost and is the adapter
			// the list receives.
			ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(adapter));
			animAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
			dragAdapter = new DragShowDeleteAdapter(activity, animAdapter,
					new DragShowDeleteAdapter.OnItemDeleteClickListener() {

						@Override
						public void onDeleteClick(int position) {
							// The position is passed on unchanged and used as an index into items.
							deleteItem(position);
						}
						
					});
			dragAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
			listView.setAdapter(dragAdapter);
		}

	}
	
	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(!loading)
				{
					loadData(refreshView, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				if(!loading)
				{
					loadData(refreshView, false);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading pauses during a fling and resumes in any other scroll state, so no
				// images are fetched for rows that only fly past.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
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

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isAdded()) {
					// Header rows come before the items in list positions, so they are subtracted.
					// With one header, a tap at position 1 opens items[0], and a tap on the header
					// gives -1 and is ignored.
					int p=position-listView.getRefreshableView().getHeaderViewsCount();
					if(p>=0){
					NewsJumper newsJumper = new NewsJumper();
					// Each entry is cast to NewsInfo, so the list must hold only NewsInfo objects.
					newsJumper.openNewsInfo(activity, (NewsInfo) items.get(p));
					}
				}
			}
		});
	}
	
	
	private void loadData(final PullToRefreshBase<ListView> refreshView,
			final boolean refresh) {
		// Offset sent to the server: 0 for a pull-down refresh, or the number of items already
		// loaded for a pull-up. With 20 items held, the next page request uses start 20.
		int start = 0;
		if (!refresh) {
			start = items.size();
		}
		// The URL template is filled with the news collection type value first and the offset
		// second.
		url = String.format(new UrlConfig().collListUrl,
				CollectionEntity.CollectionTypeEnum.NEWS.getValue(), start);
        loading=true;
		HttpHelper.sendRequest(url, new AsyncHttpResponseHandler() {
	        
			 // onFinish runs after both success and failure. It restores the empty view, hides the
			 // status tip, resets the pull indicator and clears the loading flag.
			 public void onFinish() {
				 if(isAdded()){
				 	emptyView.setVisibility(View.VISIBLE);
	                dragAdapter.notifyDataSetChanged();
	                getStatusTip().hide();
	                refreshComplete(refreshView);
	                loading=false;
				 }
	            }

	            public void onSuccess(java.lang.String content) {
	                if(!TextUtils.isEmpty(content)&&isAdded()) {
	                	pageHelper.showListStateTip(emptyImage, emptyText, false);
	                    NewsInfoResponse response = null;
	                    try {
	                    	// checkUpdate receives each non-empty reply first. If
	                    	// KYApplication.imReady is then true, the reply is left unparsed and
	                    	// the list stays unchanged.
	                    	new AppUtil().checkUpdate(content, activity);
	                    	if(KYApplication.imReady){
	                    		return;
	                    	}
	                        response = gson.fromJson(content, NewsInfoResponse.class);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                        ToastUtil.showToast(getActivity(), getString(R.string.info_json_error), 0);
	                    }

	                    if ((null != response) && (null != response.res) && (null != response.res.list)) {
	                        
	                        // Old items are dropped only after a non-null list arrives, so a
	                        // failed refresh keeps the old rows on screen.
	                        if (refresh) {
	                            items.clear();//清空了
	                        }
	                        items.addAll(response.res.list);
	                        dragAdapter.notifyDataSetChanged();
	                        if(!refresh){
	                        	// For a page load, the server's total and the size of this page
	                        	// are passed to the helper for the no-more-data notice.
	                        	pageHelper.showNoMoreDataTip(activity, response.res.total, response.res.list.size());
	                        }
	                    }
	                }
	            }
	    	      
	            public void onFailure(Throwable error, String content) {
	            	super.onFailure(error, content);
	            	if(isAdded()){
	                	// Failure passes true for the tip state, the opposite of the false passed
	                	// on success.
	                	new AppCommonUtil().showListStateTip(emptyImage, emptyText, true);
	                    ToastUtil.showToast(activity, getString(R.string.inf_connect_server_fail), 1000);
	            	}
	            }
	            
	            public void onStart() {
	            	if(isAdded()){
	                	// The empty view is hidden while the request runs and shown again in
	                	// onFinish.
	                	emptyView.setVisibility(View.GONE);	
	            	}
	            }
	        });
	}
	
	private void refreshComplete(final PullToRefreshBase<ListView> refreshView) {
        // Posting queues onRefreshComplete on the view, so it runs after the current callback has
        // returned rather than inside it.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }
	
	private void deleteItem(final int position){
		
		RequestParams params = new RequestParams();
		
		// The item is cast to NewsInfo to read its id, which is the only request parameter.
		final NewsInfo item = (NewsInfo) items.get(position);
		params.put("id", item.id);
		
		HttpHelper.sendRequest("", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				getStatusTip().show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				getStatusTip().hide();
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if(!TextUtils.isEmpty(content)&&isAdded()){
					InterfaceResponseBase response=null;
                    try {
                        new AppUtil().checkUpdate(content, activity);
                    	if(KYApplication.imReady){
                    		return;
                    	}
                        response = gson.fromJson(content, InterfaceResponseBase.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getActivity(), getString(R.string.info_json_error), 0);
                    }
                    if(response!=null){
						int state = 0;
						try {
							// The state string must parse to a positive integer to count as
							// success. "1" removes the row, while "0", a negative value or a
							// non-numeric value leaves 0 or less and shows the server's errmsg
							// instead.
							state = Integer.parseInt(response.state);
						} catch (Exception e) {
						}
						if(state>0){
							// The collected state is reset on the item object itself before the
							// object leaves the list.
							item.coll_state=0;
							// The item was captured when delete was tapped, so it is removed
							// even if items changed order before this response arrived.
							items.remove(item);
							dragAdapter.notifyDataSetChanged();
						} else{
							ToastUtil.showToast(activity, response.errmsg, 1000);
						}
                    }
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(isAdded()){
					ToastUtil.showToast( activity, getString(R.string.inf_connect_server_fail), 1000);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// dragAdapter is null if initAdapter ran while the fragment was detached. Otherwise the
		// rows are redrawn from the current item objects each time the fragment resumes.
		if(dragAdapter!=null){
			dragAdapter.notifyDataSetChanged();		
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that isFastClick reports as too quick are dropped, so a double tap does not start
		// two refreshes.
		if (!TimeUtil.isFastClick()) {
			switch(v.getId()){
			
			case R.id.fragment_news_collection_emptyview:
			case R.id.fragment_news_collection_empty_tipimg:
			case R.id.fragment_news_collection_empty_tiptext:
				// Retries from the empty state using the same refresh call as on first display.
				listView.setRefreshing(false); 
				break;
			}
		}
		
	}
}
