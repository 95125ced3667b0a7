/*
 * Lists the user's collected forum threads in a pull-to-refresh list, fetching pages from the
 * collection list endpoint with the thread collection type and letting a swiped row be deleted
 * through a server request. One items list backs the thread adapter, two animation wrappers and
 * the outermost swipe-delete wrapper, and each change to it is followed by notifyDataSetChanged on
 * that outer wrapper. onActivityCreated sets up views, adapters and listeners in that order and
 * then triggers the first refresh, whose callbacks fill items and reset the pull indicator.
 * Tapping a row passes the whole thread object to ThreadDetailActivity.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import android.content.Intent;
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
import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CollectionEntity;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.ThreadResponse;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.io.Serializable;
import java.util.LinkedList;

public class MyCollectionThreadFragment extends BaseFragment implements View.OnClickListener{
	
	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private ImageView emptyImage;
	private TextView emptyText;
	
	/**
	 * Holds the loaded thread entries. loadData fills or replaces it, deleteItem removes from it,
	 * and row and delete positions index into it.
	 */
	private LinkedList<BaseDataProvider> items;
	private ThreadAdapter adapter;
	private DragShowDeleteAdapter dragAdapter;
	private String url;
	/**
	 * Guard checked by both pull callbacks. It is true from the moment a list request is sent
	 * until that request's onFinish runs while the fragment is attached.
	 */
	private boolean loading=false;
	private BaseActivity activity;
	private AppCommonUtil pageHelper=new AppCommonUtil();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mycollection_thread, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		// initAdapter needs listView from initViews, and the listeners read items from
		// initAdapter, so this order must hold.
		initAdapter();
		initListeners();
		getStatusTip().show();
		// Enters the refreshing state without a scroll, which calls the refresh listener and
		// performs the first load.
		listView.setRefreshing(false); 
		sendView(getString(R.string.activity_mycollecionthread_title_string));
	}
	
	private void initViews()
	{
		listView=(PullToRefreshListView) getView().findViewById(R.id.fragment_thread_collection_listview);
		emptyView =(ScrollView) getView().findViewById(R.id.fragment_thread_collection_emptyview);
		emptyImage=(ImageView) getView().findViewById(R.id.fragment_thread_collection_empty_tipimg);
	    emptyText=(TextView)getView().findViewById(R.id.fragment_thread_collection_empty_tiptext);
	    
	    listView.setEmptyView(emptyView);
	    listView.setMode(PullToRefreshBase.Mode.BOTH);
	    // Row children cannot take focus, so taps reach the item click listener.
	    listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	    OverScrollUtils.setOverScrollMode((ViewGroup)listView.getRefreshableView(), 2);
	    
	    emptyImage.setOnClickListener(this);
	    emptyText.setOnClickListener(this);
	    // A tap anywhere on the empty state is routed to onClick, which retries the load.
	    emptyView.setOnClickListener(this);
	}
	
	private void initAdapter() {
		if (isAdded()) {
			activity = (BaseActivity) getActivity();
			items = new LinkedList<BaseDataProvider>();
			adapter = new ThreadAdapter(activity, items);
			// ThreadAdapter supplies the row views and the two animation wrappers sit around it.
			// The drag-delete wrapper around them is the adapter the list receives.
			ScaleInAnimationAdapter animAdapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(adapter));
			animAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
			dragAdapter = new DragShowDeleteAdapter(activity, animAdapter,
					new DragShowDeleteAdapter.OnItemDeleteClickListener() {

						@Override
						public void onDeleteClick(int position) {
							// The position is forwarded unchanged and used as the index into
							// items.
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
				// Pausing the image loader during a fling keeps it from loading images for rows
				// that pass quickly. Any other scroll state resumes it.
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
					// Rapid repeat taps are dropped, so one tap opens at most one detail screen.
					if(!TimeUtil.isFastClick()){
						
						// Header rows come before the items, so they are subtracted. With one
						// header, position 3 maps to items[2], and the header itself gives -1 and
						// is skipped.
						int p=position-listView.getRefreshableView().getHeaderViewsCount();
						if(p>=0){
						Intent intent=new Intent();
						intent.setClass(activity, ThreadDetailActivity.class);
						// The entry goes to the detail screen under the key THREAD_INFO and must
						// be Serializable for this cast to succeed.
						intent.putExtra("THREAD_INFO", (Serializable) items.get(p));
						startActivity(intent);
						}
					}
				}
			}
		});
	}
	
	
	private void loadData(final PullToRefreshBase<ListView> refreshView,
			final boolean refresh) {
		// When the fragment is detached, nothing is requested and the loading flag is left as it
		// was.
		if (!isAdded())
			return;
		// A pull-down starts again at offset 0. A pull-up continues from the number of items
		// already held, for example 15 after one page of 15.
		int start = 0;
		if (!refresh) {
			start = items.size();
		}
		url = String.format(new UrlConfig().collListUrl,
				CollectionEntity.CollectionTypeEnum.THREAD.getValue(), start);
        loading=true;
		HttpHelper.sendRequest(url, new AsyncHttpResponseHandler() {
			public void onStart() {
				if(isAdded()){
                	emptyView.setVisibility(View.GONE);	
            	}
			}

			// Runs after either outcome. The loading flag is cleared before the pull indicator is
			// reset.
			@Override
			public void onFinish() {
				if (isAdded()) {
					emptyView.setVisibility(View.VISIBLE);
					dragAdapter.notifyDataSetChanged();
					getStatusTip().hide();
					loading = false;
					refreshComplete(refreshView);
				}
			}

			@Override
			public void onSuccess(String content) {
				if (!TextUtils.isEmpty(content) && isAdded()) {
					if (!isAdded()) {
						return;
					}
					// A reply that arrived passes false to the state tip, while onFailure passes
					// true.
					pageHelper.showListStateTip(emptyImage, emptyText, false);
					ThreadResponse response = null;
					try {
						// If imReady is set after checkUpdate, the reply is not parsed and the
						// list stays as it was.
						new AppUtil().checkUpdate(content, activity);
						if (KYApplication.imReady) {
							return;
						}
						response = gson.fromJson(content,
								ThreadResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(getActivity(),
								getString(R.string.info_json_error), 0);
					}
					// A null response, res or list leaves items untouched, so the old rows survive
					// a bad refresh.
					if ((null != response) && (null != response.res) && (null != response.res.list)) {
						if (refresh) {
							items.clear();// 清空了
						}
						items.addAll(response.res.list);
						dragAdapter.notifyDataSetChanged();
						// Only page loads report the server total and the page size for the
						// no-more-data notice. Refreshes skip it.
						if (!refresh) {
							pageHelper.showNoMoreDataTip(activity,
									response.res.total,
									response.res.list.size());
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (isAdded()) {
					pageHelper.showListStateTip(emptyImage, emptyText, true);
					ToastUtil.showToast(activity,
							getString(R.string.inf_connect_server_fail), 1000);
				}
			}
		});
	}
	
	private void refreshComplete(final PullToRefreshBase<ListView> refreshView) {
        // onRefreshComplete is queued on the view instead of being called inline, so it runs after
        // the current callback returns.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }
	
	private void deleteItem(final int position){
		
		RequestParams params = new RequestParams();
		
		// The entry is kept as the object itself and cast to ThreadModel only to read the id sent
		// to the server.
		final BaseDataProvider item = items.get(position);
		params.put("id", ((ThreadModel) item).id);
		
		HttpHelper.sendRequest("", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The status tip stays up for the duration of the delete request and is hidden
				// again in onFinish, each step only while the fragment is attached.
				if(isAdded()){
					getStatusTip().show();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				if(isAdded()){
					getStatusTip().hide();
				}
			}
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if (!isAdded()) {
					return;
				}
				if(!TextUtils.isEmpty(content)&&isAdded()){
					InterfaceResponseBase response=null;
					if (!isAdded()) {
						return;
					}
					try {
						new AppUtil().checkUpdate(content, activity);
						if (KYApplication.imReady) {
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
							// A numeric state above zero counts as success, for example "1"
							// removes the row. An unparsable value stays 0 and shows errmsg, like
							// any other failure.
							state = Integer.parseInt(response.state);
						} catch (Exception e) {
						}
						if(state>0){
							// The entry taken at the moment of the tap is removed, wherever it
							// now sits in items.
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
				if (isAdded()) {
					ToastUtil.showToast(activity,
							getString(R.string.inf_connect_server_fail), 1000);
				}
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// dragAdapter is null if initAdapter ran while the fragment was detached. Otherwise the
		// rows are redrawn from the current data each time the fragment resumes.
		if(dragAdapter!=null){
			dragAdapter.notifyDataSetChanged();		
		}
	}

	@Override
	public void onClick(View v) {
		// Repeat taps that isFastClick reports as too quick are ignored.
		if (!TimeUtil.isFastClick()) {
			switch(v.getId()){
			
			case R.id.fragment_thread_collection_emptyview:
			case R.id.fragment_thread_collection_empty_tipimg:
			case R.id.fragment_thread_collection_empty_tiptext:
				// A tap on the empty state reloads using the same refresh call as on first
				// display.
				listView.setRefreshing(false); 
				break;
			}
		}
		
	}
}
