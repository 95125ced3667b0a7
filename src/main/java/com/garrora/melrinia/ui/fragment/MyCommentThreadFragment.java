/*
 * Shows a paged, pull-to-refresh list fetched from myTopicUrl and opens ThreadDetailActivity for a
 * tapped row. The base class calls createContentView, initViews, initData and initListeners, and
 * then onActivityCreated shows the loading layout and starts a refresh. Pulls in both directions
 * and taps on the empty state all lead to requestData. requestData fetches one page and either
 * replaces or extends dataList. isLoading is set before each request and cleared in onFinish, so a
 * pull made during a request starts nothing.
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
import com.garrora.melrinia.adapter.MyCommentThreadListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.MyCommentThreadResponse;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;

import java.util.LinkedList;

public class MyCommentThreadFragment extends NewBaseFragment implements View.OnClickListener{

	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	/**
	 * Rows loaded so far; its size is the offset of the next pull-up page.
	 */
	private LinkedList<BaseDataProvider> dataList;
	private MyCommentThreadListAdapter adapter;
	
	private String requestUrl;
	/**
	 * True from the moment requestData sends a request until its onFinish clears it.
	 */
	private boolean isLoading = false;
	
	private AppCommonUtil emptyStateHelper = new AppCommonUtil();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoadingLayout().showProgress();
		// setRefreshing(false) enters the refreshing state without scrolling the header into view
		// and fires the refresh listener from the start end, so the first page loads through
		// onPullDownToRefresh.
		listView.setRefreshing(false);
	}
	
	@Override
	protected View createContentView() {
		return LayoutInflater.from(getContext()).inflate(R.layout.fragment_mycommentthread, null);
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findView(R.id.fragment_mycommentthread_listview);
		emptyView = (ScrollView) findView(R.id.fragment_mycommentthread_emptyview);
		emptyTipImage = (ImageView) findView(R.id.fragment_mycommentthread_empty_tipimg);
		emptyTipText = (TextView) findView(R.id.fragment_mycommentthread_empty_tiptext);
		
		listView.setEmptyView(emptyView);
		// BOTH enables pull-down (reload) and pull-up (next page), which reach the two callbacks
		// set in initListeners.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Keeps child views of a row from taking focus, so that row taps reach the item click
		// listener.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		OverScrollUtils.setOverScrollMode((ViewGroup)listView.getRefreshableView(), 2);
	}

	@Override
	protected void initData() {
		dataList = new LinkedList<BaseDataProvider>();
		adapter = new MyCommentThreadListAdapter(getActivity(), dataList);
		listView.setAdapter(adapter);

		pageName = getString(R.string.activity_mycommentthread_title_string);
	}

	@Override
	protected void initListeners() {
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						
				// A pull made while a request is still running is ignored, so only one page
				// request is in flight at a time.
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
		listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TimeUtil.isFastClick() && isAdded()) {
					// position counts the header views of the inner ListView. With one header,
					// position 1 is item 0, and a tap on a header gives a negative index and is
					// skipped.
					int index = position - listView.getRefreshableView().getHeaderViewsCount();
					if (index >= 0) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								ThreadDetailActivity.class);
						intent.putExtra("THREAD_INFO", adapter.getItem(index).threadinfo);
						intent.putExtra("THREAD_POST_ID", adapter.getItem(index).id);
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
			// For example, with 20 rows loaded, a pull-up asks for the page that starts at 20.
			startIndex = dataList.size();
		}
		
		// String.format puts startIndex into the format specifier of myTopicUrl.
		requestUrl = String.format(new UrlConfig().myTopicUrl, startIndex);
		isLoading = true;
		HttpManager.getRequest(this.toString(), requestUrl,new RequestCallback() {

			@Override
			public void onStart() {
				emptyView.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				if (!isAdded()) {
					return;
				}
				// Shown again before notifyDataSetChanged, so the list that holds it through
				// setEmptyView can hide it again when rows exist.
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				getLoadingLayout().hideProgress();
				// Cleared only here, so the next pull can start a request.
				isLoading = false;	
				completeRefresh(refreshView);
			}

			@Override
			public void onSuccess(int statusCode, Object response) {
				handleResponse(statusCode,(MyCommentThreadResponse)response);			
				
			}

			public void handleResponse(int statusCode, MyCommentThreadResponse response){
				if (!isAdded()) {
					return;
				}
				// Resets the tip to its non-error form before the reply is checked, so a
				// successful reply clears an earlier failure tip even when it carries no list.
				emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText, false);

				// A reply without res or list leaves the loaded rows as they are.
				if (response == null || response.res==null||response.res.list == null ) {
					return;
				}
				
				if (is_pullingdown) {
					// Pull-down replaces every row, while pull-up only appends.
					dataList.clear();
				}
				
				dataList.addAll(response.res.list);
				adapter.notifyDataSetChanged();
				
				if(!is_pullingdown){
					// Shown for pull-up pages only, with the server total and the size of this
					// page.
					emptyStateHelper.showNoMoreDataTip(getActivity(), response.res.total, response.res.list.size());
				}
			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Switches the tip to its error form, and the rows already loaded stay.
				emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText, true);
			}
		});
	}
	
	
	private void completeRefresh(final PullToRefreshBase<ListView> refreshView)
	{
		// Posted to the view's queue, so onRefreshComplete runs after the current callback returns
		// instead of inside it.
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
		case R.id.fragment_mycommentthread_emptyview:
		case R.id.fragment_mycommentthread_empty_tipimg:
		case R.id.fragment_mycommentthread_empty_tiptext:
			// Each of the three empty-state views retries by starting the same refresh as
			// onActivityCreated.
			listView.setRefreshing(false);
			break;
		}
	}
	
	
	/**
	 * Back closes the loading layout first: returns true only when it was showing and this call
	 * dismissed it.
	 */
	public boolean handleBack() {
		if (getLoadingLayout().isShowing()) {
			getLoadingLayout().hideProgress();
			return true;
		}
		return false;
	}

}
