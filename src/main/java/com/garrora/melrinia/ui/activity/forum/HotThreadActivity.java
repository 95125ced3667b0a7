/*
 * Shows forum threads in one of three sort orders, chosen with a radio group, in a pull-to-refresh
 * list, and opens a thread's detail page when it is tapped. Switching tabs stores the new sort
 * code in sortType and calls resetList, which empties the list and starts a refresh. The refresh
 * listener calls loadThreads, which asks the server for a page at offset 0 (pull down) or at the
 * current list size (pull up) and then replaces or extends threads. The loading flag stops a
 * second request from starting while one is in flight. When sortType changed during a request,
 * onFinish starts a new load from offset 0, so rows for the old sort are never shown.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.garrora.melrinia.adapter.HotThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.ThreadResponse;
import com.daldaza.widget.radiogroup.CustomRadioGroup;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 
 * file name: HotThreadActivity.java
 * 
 * @Description: 热门推荐页面
 *
 */
public class HotThreadActivity extends NewBaseActivity implements CustomRadioGroup.OnCheckedChangeListener {
	
	/** 排序类型：1：回复、3：精华、4：热门 */
	private enum SortType {
		/**
		 * Each constant holds the sort code that goes into the URL; the codes are not in
		 * declaration order, so use getValue, not ordinal.
		 */
		JINGHUA("3"),HUIFU("1"),HOT("4");
		private SortType(String value) {
			this.value = value;
		}
		String value;
		public String getValue() {
			return this.value;
		}
	}
	
	private CustomRadioGroup radioGroup;
	private RadioButton jingHuaButton;
	private RadioButton hotButton;
	private RadioButton huiFuButton;
	private ScrollView emptyView;
	private ImageView emptyTipImage;
	private TextView emptyTipText;
	private PullToRefreshListView listView;
	/**
	 * Backing list shared with the adapter; every change must be followed by notifyDataSetChanged,
	 * and its size is the offset for the next page.
	 */
	private LinkedList<BaseDataProvider> threads;
	private HotThreadAdapter adapter;
	private MyAppTitle title;
	/**
	 * True from the start of loadThreads until that request's onFinish; refresh callbacks that
	 * arrive in between do nothing.
	 */
	private boolean loading = false;
	/**
	 * Sort code of the tab now shown; it is read when the URL is built and compared with the code
	 * captured at request time to detect a tab switch mid-request.
	 */
	private String sortType = SortType.JINGHUA.getValue();
	private AppCommonUtil appCommonUtil = new AppCommonUtil();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			//初始化title
			initTitle();
			//loading背景色改成透明
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			// Clears the list and starts the first load; threads and adapter must already have
			// been created by initData at this point.
			resetList();
			// Reports the default tab, which matches the initial JINGHUA code in sortType.
			reportPage(getString(R.string.hot_thread_jinghua_text));
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.hot_thread_title_string);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_hotthread;
	}

	@Override
	protected void initViews() {
		radioGroup = (CustomRadioGroup) findView(R.id.activity_hotthread_radiogroup);
		jingHuaButton = (RadioButton) findView(R.id.activity_hotthread_jinghua);
		hotButton = (RadioButton) findView(R.id.activity_hotthread_hot);
		huiFuButton = (RadioButton) findView(R.id.activity_hotthread_huifu);		
		listView = (PullToRefreshListView) findView(R.id.activity_hotthread_listview);
		emptyView  = (ScrollView) findView(R.id.activity_hotthread_emptyview);
		emptyTipImage = (ImageView) findView(R.id.activity_hotthread_empty_tipimg);
		emptyTipText = (TextView) findView(R.id.activity_hotthread_empty_tiptext);		
		listView.setEmptyView(emptyView);
		// BOTH enables pull-down (reload from offset 0) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
		OverScrollUtils.setOverScrollMode((ViewGroup)listView.getRefreshableView(), 2);
	}

	@Override
	protected void initData() {
		threads = new LinkedList<BaseDataProvider>();
		adapter = new HotThreadAdapter(this, threads);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners() {
		// 绑定事件
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
		emptyView.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		// 绑定事件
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
					// Header views shift positions, so they are subtracted to get an index into
					// threads; a negative result means a header was tapped and is ignored.
					position -= listView.getRefreshableView().getHeaderViewsCount();
					if (position >= 0) {
						Intent intent = new Intent();
						intent.setClass(HotThreadActivity.this, ThreadDetailActivity.class);
						// The entry is cast to Serializable, so every item placed in threads must
						// implement it or this throws ClassCastException.
						intent.putExtra("THREAD_INFO", (Serializable) threads.get(position));
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * 初始化表头
	 */
	private void initTitle() {
		title = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		title.initViewsVisible(true, false, true, false, true);
		title.setLeftButton(0, "");
		title.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		title.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener(){
			@Override
			public void onLeftButtonClick(View v) {
				// The result is set before backing out; if the loading overlay is showing,
				// onBackPressed only hides it and the activity stays open.
				setResult(RESULT_OK);
				onBackPressed();
			}			
		});
		title.setAppTitle(getString(R.string.hot_thread_title_string));		
	}
	
	private void resetList() {
		threads.clear();
		adapter.notifyDataSetChanged();
		getLoadingLayout().showProgress();
		// Triggers the refresh listener as a pull-down, so loading restarts from offset 0; if a
		// request is already running, the listener skips it and that request's onFinish reloads
		// for the new sort.
		listView.setRefreshing(false);
	}
	
	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
			case R.id.activity_hotthread_emptyview:
			case R.id.activity_hotthread_empty_tipimg:
			case R.id.activity_hotthread_empty_tiptext:
				// Tapping the empty state retries by starting a pull-down refresh.
				listView.setRefreshing(false);
				break;
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first dismisses a visible loading overlay; only a later press leaves the activity.
		if (getLoadingLayout().isShowing()) {
			getLoadingLayout().hideProgress();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 加载热门推荐的帖子列表
	 * @param base
	 * @param isPullDownToRefresh
	 */
	private void loadThreads(final PullToRefreshBase<ListView> base, final boolean isPullDownToRefresh) {
		// Example: with 20 threads shown, a pull-up requests offset 20; a pull-down always
		// requests 0 and later replaces the list.
		int offset = isPullDownToRefresh ? 0 : threads.size();
		loading = true;
		// Captured so the callbacks can tell whether the user switched tabs while this request was
		// in flight.
		final String requestSort = sortType;
		String url = String.format(new UrlConfig().threadGuideUrl, sortType, offset);
		LogUtil.log(url);
		HttpManager.getRequest(this.toString(), url, new RequestCallback() {
			@Override
			public void onSuccess(int code, Object data) {
				handleResponse(code, (ThreadResponse) data);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Undoes the hiding done in onStart; the list shows this view only when the
				// adapter has no rows.
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				getLoadingLayout().hideProgress();
				loading = false;
				// If the tab changed mid-request, handleResponse dropped the old data and a fresh
				// load from offset 0 starts here; loading was cleared just above so this call is
				// not blocked, and the refresh indicator stays until that load ends.
				if (!requestSort.equals(sortType)) {
					loadThreads(base, true);
				} else {
					refreshComplete(base);
				}
			}
			
			public void handleResponse(int code, ThreadResponse data) {
				// A response for an old sort, or one with no list, leaves threads untouched.
				if (requestSort.equals(sortType) && data != null && data.res != null && data.res.list != null) {
					appCommonUtil.showListStateTip(emptyTipImage, emptyTipText, false);
					if (isPullDownToRefresh) {
						threads.clear();
					}
					threads.addAll(data.res.list);
					adapter.notifyDataSetChanged();
					if (!isPullDownToRefresh) {
						// Only pull-up pages pass the server total and this page's count to the
						// tip.
						appCommonUtil.showNoMoreDataTip(HotThreadActivity.this, data.res.total, data.res.list.size());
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
		// Posting moves onRefreshComplete to a later turn of the UI thread's queue instead of
		// calling it inside the callback.
		base.post(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 切换就清空listview
	 */
	@Override
	public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
		// Each case sets the sort code before resetList, because the refresh it starts reads
		// sortType to build the URL; any other id does nothing.
		switch (checkedId) {
		case R.id.activity_hotthread_jinghua:
			sortType = SortType.JINGHUA.getValue();
			resetList();
			reportPage(getString(R.string.hot_thread_jinghua_text));
			break;
		case R.id.activity_hotthread_hot:
			sortType = SortType.HOT.getValue();
			resetList();
			reportPage(getString(R.string.hot_thread_hot_text));
			break;
		case R.id.activity_hotthread_huifu:
			sortType = SortType.HUIFU.getValue();
			resetList();
			reportPage(getString(R.string.hot_thread_huifu_text));
			break;
		}		
	}
	
	private void reportPage(String section){
		// The view path is the forum view, a fixed segment and the tab label, joined by the
		// separator, and it is sent on every call.
		GAHelper.sendView(GAHelper.ga_view_forum
				+ AnalyticsUtils.pathSeparator
				+ "\u70ed\u2ed4\u63a8\u8350"
				+ AnalyticsUtils.pathSeparator
				+ section);
	}
	
}
