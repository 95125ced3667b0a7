/*
 * Lists the threads in a forum's recycle bin, fetched from the admin thread list endpoint with a
 * fixed recycle type code and a forum id, and opens an audit detail page when a thread is tapped.
 * start passes the forum id in the intent, and initData reads it back, using "0" when it is absent
 * or empty. Pull-down reloads from offset 0 and pull-up appends from the current size, while a
 * loading flag blocks overlapping requests. onEvent removes a thread from the list when a
 * RECEYLEBIN ThreadManageEvent names it.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.statistics.GAHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ThreadManageEvent;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.AuditThreadsResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class RecycleBinActivity extends NewBaseActivity {
	/** 表头 */
	private MyAppTitle title;
	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private TextView emptyTipText;
	private ImageView emptyTipImage;
	private ThreadAdapter adapter;
	/** 所有的数据 */
	private ArrayList<BaseDataProvider> threads;
	/** 正在加载 */
	private boolean loading = false;
	/** 版块id，默认为0 */
	private String forumId;
	private AppCommonUtil appCommonUtil;
	
	/**
	 * Only a non-empty id goes into the extra, so an empty id and a missing one both become "0" in
	 * initData.
	 */
	public static void start(Activity activity, String forumId) {
		Intent intent = new Intent(activity, RecycleBinActivity.class);
		if (!TextUtils.isEmpty(forumId)) {
			intent.putExtra(
					"RECEYCLE_FORUM_ID",
					forumId);
		}
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			//初始化title
			initTitle();
			GAHelper.sendView(getString(R.string.recyclebin_thread_title_string));
			getLoadingLayout().showProgress(); // 显示加载页面
			// Starts the first load through the pull-down listener, so it requests offset 0.
			listView.setRefreshing(false);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_recyclebin;
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findView(R.id.activity_recyclebin_listview);
		emptyView  = (ScrollView) findView(R.id.activity_recyclebin_emptyview);
		emptyTipImage = (ImageView) findView(R.id.activity_recyclebin_empty_tipimg);
		emptyTipText = (TextView) findView(R.id.activity_recyclebin_empty_tiptext);
		listView.setEmptyView(emptyView);
	}

	@Override
	public String getPageName() {
		return getString(R.string.recyclebin_thread_title_string);
	}

	@Override
	public void initListeners() {
		// 绑定事件
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> base) {
				if (!loading) {
					loadThreads(base, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> base) {
				if (!loading) {
					loadThreads(base, false);
				}
			}

		});
		listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		//点击条目跳转帖子详情页
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TimeUtil.isFastClick()) {
					// Subtracting the header count turns the click position into an index into
					// threads; a negative result means a header was tapped and is ignored.
					position -= listView.getRefreshableView().getHeaderViewsCount();
					if (position >= 0) {
						// The cast requires every entry added from the response list to be a
						// ThreadModel; onEvent makes the same cast.
						ThreadModel thread = (ThreadModel)threads.get(position);
						AudtThreadDetailActivity.start(RecycleBinActivity.this, 
								AudtThreadDetailActivity.AuditDetailType.RECEYLEBIN, 
								thread);
					}
				}
			}
		});
	}

	@Override
	public void initData() {
		appCommonUtil = new AppCommonUtil();
		threads = new ArrayList<BaseDataProvider>();
		adapter = new ThreadAdapter(this, threads);
		listView.setAdapter(adapter);
		//接收传递过来的版块id
		forumId = getIntent().getStringExtra("RECEYCLE_FORUM_ID");
		// The id is a URL parameter, so this fallback must be in place before the first load.
		if (TextUtils.isEmpty(forumId)) {
			forumId = "0";
		}	
	}
	
	/**
	 * 初始化表头
	 */
	private void initTitle() {
		title = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		title.initViewsVisible(true, false, true, false, true);
		title.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		title.setAppTitle(getString(R.string.recyclebin_thread_title_string));
		title.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener(){
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}			
		});
	}
	
	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_recyclebin_emptyview:
			case R.id.activity_recyclebin_empty_tipimg:
			case R.id.activity_recyclebin_empty_tiptext:
				listView.setRefreshing(false);
				break;
			}
		}
	}
	
	public void onEvent(ThreadManageEvent event) {
		// Only recycle-bin operations remove a row; other operation types and events with null
		// fields are ignored.
		if(event != null && threads != null && event.mThread != null && 
				event.mOperateType != null && 
				event.mOperateType == AudtThreadDetailActivity.AuditDetailType.RECEYLEBIN) {
			for(BaseDataProvider thread : threads) {
				if(((ThreadModel)thread).id.equals(event.mThread.id)) {
					// The loop breaks right after remove, before the iterator's next step, so no
					// ConcurrentModificationException is raised, and only the first row with a
					// matching id is removed.
					threads.remove(thread);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * 加载回收站的帖子列表
	 * @param base
	 * @param isPullDownToRefresh
	 */
	private void loadThreads(final PullToRefreshBase<ListView> base, final boolean isPullDownToRefresh) {
		loading = true;
		int offset = isPullDownToRefresh ? 0 : threads.size();
		// The format takes offset, forum id and recycle type, in that order.
		String recycleType = "-1";
		String url = String.format(new UrlConfig().adminThreadListUrl, offset, forumId, recycleType);
		LogUtil.log(url);
		HttpManager.getRequest("", url, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object data) {
				handleResponse(code, (AuditThreadsResponse)data);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				// There is no sort check here, because offset is the only parameter that varies;
				// completion just clears the flag and closes the refresh.
				loading = false;
				refreshComplete(base);
			}
			
			public void handleResponse(int code, AuditThreadsResponse data) {
				// A response with no list leaves threads unchanged, so the rows already shown
				// stay.
				if (data != null && data.res != null && data.res.list != null) {
					appCommonUtil.showListStateTip(emptyTipImage, emptyTipText, false);
					if (isPullDownToRefresh) {
						threads.clear();
					}
					threads.addAll(data.res.list);
					adapter.notifyDataSetChanged();
					if (!isPullDownToRefresh) {
						// Only pull-up pages pass the server total and this page's count to the
						// tip.
						appCommonUtil.showNoMoreDataTip(RecycleBinActivity.this, data.res.total, data.res.list.size());
					}
				}
			}

			@Override
			public void onStart() {
				emptyView.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String error, String msg) {
				super.onFailure(error, msg);
				// On failure the tip views switch to the error state while the rows already loaded
				// are kept.
				appCommonUtil.showListStateTip(emptyTipImage, emptyTipText, true);
			}
		});
	}
	
	private void refreshComplete(PullToRefreshBase<ListView> base) {
		base.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
				// The progress overlay shown in onCreate is hidden here, after onRefreshComplete,
				// so it stays up until the first request's onFinish.
				getLoadingLayout().hideProgress();
			}
		});
	}
}
