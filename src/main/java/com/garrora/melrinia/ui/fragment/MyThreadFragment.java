/*
 * Shows a paged, pull-to-refresh list of threads from myThreadUrl, optionally for one user, and
 * opens ThreadDetailActivity with the tapped row. newInstance stores the user id in the arguments,
 * and initData reads it back into uid before any request is made. The base class builds the views
 * and listeners, then onActivityCreated shows the loading layout and triggers the first pull-down.
 * requestData builds the URL from the current row count and uid, and its callback replaces or
 * extends dataList. The isLoading flag stops a pull from starting a second request while one is
 * running.
 */
package com.garrora.melrinia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.ThreadResponse;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;

import java.io.Serializable;
import java.util.LinkedList;

public class MyThreadFragment extends NewBaseFragment implements View.OnClickListener {

	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	/**
	 * Holds the loaded threads; its size gives the start index of the next pull-up request.
	 */
	private LinkedList<BaseDataProvider> dataList;
	private ThreadAdapter adapter;
	
	private String requestUrl;
	/**
	 * Raised in requestData and lowered in onFinish; the pull listeners read it.
	 */
	private boolean isLoading = false;
	/**
	 * Null when the fragment has no arguments or no USER_ID, and then no uid parameter is added to
	 * the URL.
	 */
	private String uid;

	/**
	 * The threads of the user uid; the query string of myThreadUrl gets uid appended, as
	 * UserForumFragment does for its list.
	 */
	public static MyThreadFragment newInstance(String uid, boolean isSelf) {
		MyThreadFragment instance = new MyThreadFragment();
		Bundle bundle = new Bundle();
		bundle.putString("USER_ID", uid);
		bundle.putBoolean("IS_SELF", isSelf);
		instance.setArguments(bundle);
		return instance;
	}
	
	private AppCommonUtil emptyStateHelper = new AppCommonUtil();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoadingLayout().showProgress();
		// With Mode.BOTH this fires the refresh listener from the start end without scrolling the
		// header into view, so the first page comes through onPullDownToRefresh.
		listView.setRefreshing(false);
	}
	
	@Override
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_mythread, null);
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findView(R.id.activity_mythread_listview);
		emptyView = (ScrollView) findView(R.id.activity_mythread_emptyview);
		emptyTipImage = (ImageView) findView(R.id.activity_mythread_empty_tipimg);
		emptyTipText = (TextView) findView(R.id.activity_mythread_empty_tiptext);
		
		listView.setEmptyView(emptyView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Blocks focus on the children of each row, so a tap on a row reaches the item click
		// listener.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		OverScrollUtils.setOverScrollMode((ViewGroup)listView.getRefreshableView(), 2);
	}

	@Override
	protected void initData() {
		dataList = new LinkedList<BaseDataProvider>();
		adapter = new ThreadAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);

		pageName = getString(R.string.activity_mycreatethread_title_string);
		if (getArguments() != null) {
			uid = getArguments().getString("USER_ID");
		}
	}

	@Override
	protected void initListeners() {
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						
				// The guard drops pulls made during an active request rather than queueing them.
				if(isLoading == false)
				{
					requestData(refreshView, true);	
				}
								
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					
				if(isLoading == false)
				{					
					requestData(refreshView, false);
				}
				
			}

		});
		// Lets ImageLoader pause its work while the list scrolls or flings.
		listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TimeUtil.isFastClick() && isAdded()) {
					// Removes the header views from position. With one header, position 3 is
					// dataList item 2, and a negative result means a header was tapped.
					int index = position - listView.getRefreshableView().getHeaderViewsCount();
					if (index >= 0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								ThreadDetailActivity.class);
						// Sends the whole row as one extra, so the row type must implement
						// Serializable or the cast throws ClassCastException.
						intent.putExtra("THREAD_INFO", (Serializable) dataList.get(index));
						startActivity(intent);
					}
				}
			
			}

		});		
	}
	
	private void requestData(final PullToRefreshBase<ListView> refreshView, boolean is_pullingdown)
	{
		// Pulling down reloads from the start, pulling up continues after the loaded items
		int startIndex = 0;
		if (!is_pullingdown) {
			// For example, with 15 rows shown, a pull-up asks for rows from 15 onward, while a
			// pull-down always starts at 0.
			startIndex = dataList.size();
		}
		
		requestUrl = String.format(new UrlConfig().myThreadUrl, startIndex);
		if (uid != null) {
			// Appended after formatting, so it follows the start index; with uid "42" the URL ends
			// in "&uid=42".
			requestUrl = requestUrl + "&uid=" + uid;
		}
		isLoading = true;
		HttpManager.getRequest("", requestUrl,new RequestCallback() {

			@Override
			public void onStart() {
				// Hides the empty state while loading so it does not flash over the list.
				emptyView.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				if (!isAdded()) {
					return;
				}
				// Set visible before notifyDataSetChanged, so the list, which knows it through
				// setEmptyView, can hide it again if rows are present.
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				getLoadingLayout().hideProgress();
				// Lowered after the adapter is refreshed, so the next pull can send a request.
				isLoading = false;	
				completeRefresh(refreshView);
			}

			@Override
			public void onSuccess(int statusCode, Object response) {
				handleResponse(statusCode,(ThreadResponse)response);			
				
			}

			public void handleResponse(int statusCode, ThreadResponse response){
				if (!isAdded()) {
					return;
				}
				// Puts the tip back in its normal form first, so a success clears an earlier error
				// tip even when the reply has no list.
				emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText, false);

				// Missing res or list leaves dataList and the adapter untouched.
				if (response == null || response.res == null ||  response.res.list == null ) {
					return;
				}
				
				if (is_pullingdown) {
					// Only a pull-down clears the rows, so a pull-up page is added after those
					// already shown.
					dataList.clear();
				}
				
				dataList.addAll(response.res.list);
				adapter.notifyDataSetChanged();
				
				if(!is_pullingdown){
					// Runs for pull-up pages only and passes the server's total and this page's
					// size.
					emptyStateHelper.showNoMoreDataTip(getActivity(), response.res.total, response.res.list.size());
				}
			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Stops before touching the tip views once the fragment is detached.
				if (!isAdded()) {
					return;
				}
				emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText, true);
			}
		});
	}
	
	
	private void completeRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		// Posting defers onRefreshComplete until the current callback has returned.
		refreshView.post(new Runnable() {
			
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});		
	}

	@Override
	public void onClick(View v) {
		if (TimeUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_mythread_emptyview:
		case R.id.activity_mythread_empty_tipimg:
		case R.id.activity_mythread_empty_tiptext:
			// Tapping the empty image, text or area starts the same refresh as onActivityCreated.
			listView.setRefreshing(false);
			break;
		}
	}
	
	
    
    
    /**
     * Hides the loading layout if it is showing and returns true. It returns false and changes
     * nothing when the layout is not showing.
     */
    public boolean dismissLoadingIfShowing()
    {
    	boolean is_showed = false;
    	
    	if (getLoadingLayout().isShowing()) {
    		getLoadingLayout().hideProgress();
    		is_showed = true;
		}
    	
    	return is_showed;
    }

}
