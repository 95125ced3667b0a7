/*
 * An Android screen that shows a pull-to-refresh list topped by an inflated header view, and sends
 * an HTTP GET as soon as it is created. onCreate sets the layout and binds the controls, adds the
 * header to the list, starts the request, then attaches the refresh and item-click listeners. Both
 * back controls reach onBackPressed through the activity's own onClick.
 */
package com.garrora.melrinia.ui.activity.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.R;

public class SpeRankActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView		listView ;
	private TextView					titleView ;
	private View						headerView ;
	private ImageView					headerIcon ;
	private TextView					headerTitle ;
	
	private String						requestUrl ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews() ;
		// Must run after initViews, because initHeader reads listView, which is only assigned
		// there; swapping them would throw a NullPointerException.
		initHeader() ;
		loadData() ;
		initListeners() ;
	}
	
	private void initViews() {
		setContentView(R.layout.activity_spe_rank) ;
		
		findViewById(R.id.activity_spe_rank_leftbutton_image).setOnClickListener(this);
		findViewById(R.id.activity_spe_rank_back_layout).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.activity_spe_rank_title) ;
		
		listView = (PullToRefreshListView) findViewById(R.id.activity_spe_rank_listview) ;
	}
	
	private void initHeader() {
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_spe_rank_header, null) ;
		headerIcon = (ImageView) headerView.findViewById(R.id.activity_spe_rank_icon) ;
		// Looked up inside headerView, not the activity, so it stays a separate view from
		// titleView even though both use the same id.
		headerTitle = (TextView) headerView.findViewById(R.id.activity_spe_rank_title) ;
		
		listView.getRefreshableView().addHeaderView(headerView) ;
	}
	
	private void loadData() {
		StringBuffer buffer = new StringBuffer() ;
		requestUrl = buffer.toString() ;
		// The request is asynchronous, so onCreate returns and the listeners are attached before
		// any response arrives.
		HttpHelper.get(requestUrl, new AsyncHttpResponseHandler() {
			
		});
	}
	
	private void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) { }
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) { }
		});
		
		// Set on the inner ListView, whose click positions count header rows, so with one header
		// the first data row arrives as position 1.
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids fall through to the same back action.
		case R.id.activity_spe_rank_back_layout:
		case R.id.activity_spe_rank_leftbutton_image:
			onBackPressed() ;
			break;

		default:
			break;
		}
	}
	
}
