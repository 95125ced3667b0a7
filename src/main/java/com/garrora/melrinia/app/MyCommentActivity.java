/*
 * Shows the current user's comments in a pull-to-refresh list, paged twenty at a time from the
 * server. dataList is shared by the list adapter (wrapped in two animation adapters), the paging
 * offset and the item click handler. onCreate shows progress and starts a refresh. Pulling down
 * reloads from the start, pulling up appends the next page, and a successful CommentSuccessEvent
 * from EventBus reloads again. Tapping a comment opens the news detail for its article.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.haarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.cache.ImageFetcher;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.MyCommentListAdapter;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.CommentInfo;
import com.garrora.melrinia.model.CommentSuccessEvent;
import com.garrora.melrinia.model.httpinterface.MyCommentResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

/**
 * @Title MyCommentActivity.java
 * @Package com.garrora.melrinia.app
 */
public class MyCommentActivity extends BaseSwipeActivity {

	private MyAppTitle mNewAppTitle;

	private ScrollView mEmptyView;
	private PullToRefreshListView mListView; 
	
	private ImageFetcher mImageFetcher;
	private MyCommentListAdapter listAdapter;
	private ScaleInAnimationAdapter adapter;
	private LinkedList<BaseDataProvider> dataList;

	/**
	 * Holds the last request URL built by doRefresh.
	 */
	private String contentUrlStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayoutViews();
		initData();
		setViewsListener();
		setMyAppTitle();

		// This progress is hidden by the first request's onFinish.
		getStatusTip().showProgress();
		doAutoRefresh();
		try {
			// Registration is by method name, so OnCommentSuccessEvent must keep that exact name;
			// it is unregistered in onDestroy.
			EventBus.getDefault().register(this, "OnCommentSuccessEvent");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
        String trackerStr = GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator
                + getString(R.string.mycomment_title_string);
        sendView(trackerStr);
	}

	/**
	 * 评论成功后自动刷新
	 */
	public void OnCommentSuccessEvent(CommentSuccessEvent event) {
		// Only a successful comment triggers a reload; null events and failures are ignored.
		if (event != null) {
			if (event.isSuccess) {
				doAutoRefresh();
			}
		}
	}
	
	/**
	 * 自动刷新
	 */
	private void doAutoRefresh() {
		// Putting the pull-to-refresh view into its refreshing state notifies the listener set in
		// setViewsListener, which runs doRefresh.
		mListView.setRefreshing(false);
	}

	private void initLayoutViews() {
		setContentView(R.layout.activity_mycomment_layout);

		mListView = (PullToRefreshListView) findViewById(R.id.activity_mycomment_listview);
		mEmptyView = (ScrollView) findViewById(R.id.activity_mycomment_emptyview);
		
		// 设置空数据时显示的View
		mListView.setEmptyView(mEmptyView);
		// 设置上拉，下拉均可以刷新
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Blocking descendant focus keeps focusable views inside rows from taking the clicks meant
		// for the row.
		mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		VersionUtil.setViewGroupOverScrollMode(mListView.getRefreshableView(), View.OVER_SCROLL_NEVER);
	}

	private void initData() {
		mImageFetcher = getImgFetcher(180, 120);

		dataList = new LinkedList<BaseDataProvider>();
		listAdapter = new MyCommentListAdapter(MyCommentActivity.this, dataList, mImageFetcher);
		// Both animation adapters wrap listAdapter, which reads dataList directly; changes to
		// dataList reach the screen through notifyDataSetChanged on the outer adapter.
		adapter = new ScaleInAnimationAdapter(new SwingBottomInAnimationAdapter(listAdapter));

		// The animation adapter needs the inner ListView to run its item animations.
		adapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(adapter);
	}

	private void setViewsListener() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				doRefresh(refreshView, true);
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				doRefresh(refreshView, false);
			}
		});

		// 设置点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyCommentActivity.this, NewsDetailActivity.class);// 转入新闻详情
				Bundle dataBun = new Bundle();
				// Positions are offset by one: the list reports position 1 for the first comment,
				// which is dataList.get(0).
				dataBun.putString(NewsDetailActivity.NEWSDETAILINFO_ID, ((CommentInfo) dataList.get(position - 1)).artinfo.id);
				intent.putExtras(dataBun);
				startActivity(intent);
			}
		});
	}

	/**
	 * @param refreshView
	 * @param isRefreshFromHead
	 * @Title doRefresh
	 * @Description 刷新列表，isRefreshFromHead为true时从头加载，否则加载更多
	 */
	private void doRefresh(final PullToRefreshBase<ListView> refreshView, final boolean isRefreshFromHead) {
		// Example: with 40 comments loaded, pulling up requests skip=40 and psize=20, the next 20;
		// pulling down requests skip=0.
		int skip = 0;
		if (!isRefreshFromHead) {
			skip = dataList.size();
		}
		contentUrlStr = String.format("http://mapi.studyapp.example/news/comment/my?skip=%1$d&psize=20", skip);

		BaseHttpClient.get(contentUrlStr, new AsyncHttpResponseHandler() {
			// onFinish runs on either outcome, so the progress tip and the refresh spinner are
			// cleared after both success and failure.
			public void onFinish() {
				getStatusTip().hideProgress();// 隐藏提示框
				stopListRefreshStatus(refreshView);
			}

			@Override
			public void onSuccess(String content) {
				if (!TextUtils.isEmpty(content)) {
					// 检测一下服务器配置是否变更
					MyCommonUtil.doCheckServerVersion(content, MyCommentActivity.this);
					if (!KYApplication.isServerUpdate) {// 如果服务器没有更新，则执行解析
						MyCommentResponse myCommentResponse = mApp.getGson().fromJson(content,
								MyCommentResponse.class);
						if (myCommentResponse != null && myCommentResponse.res != null) {
							if (myCommentResponse.res.list != null) {
								if (isRefreshFromHead) {
									// The old items are cleared only after a reload response
									// carries a list, so a failed or empty response keeps what is
									// shown.
									dataList.clear();
								}
								dataList.addAll(myCommentResponse.res.list);

								adapter.notifyDataSetChanged();
								
								// Only a page appended by pulling up passes the server total and
								// the count just received to showRefreshHaveNoMoreData.
								if(!isRefreshFromHead){
									MyCommonUtil.showRefreshHaveNoMoreData(MyCommentActivity.this, myCommentResponse.res.total, myCommentResponse.res.list.size());
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failure leaves dataList unchanged; onFinish still ends the refresh state.
				CustomToast.makeText(getApplicationContext(), getString(R.string.inf_connect_server_fail), 1000);
			}
		});
	}

	/**
	 * 停止刷新状态
	 */
	private void stopListRefreshStatus(final PullToRefreshBase<ListView> refreshView) {
		// onRefreshComplete is posted to the view's message queue, so it runs after the current
		// callback returns.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		});
	}

	private void setMyAppTitle(){
		mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, false, true, false, true);
		mNewAppTitle.setLeftButton(0, "");
		mNewAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
		// 设置左键监听
		mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// RESULT_OK is set only through the title's left button; the back key finishes
				// without it.
				setResult(RESULT_OK);
				onBackPressed();
			}
		});
		mNewAppTitle.setAppTitle(getString(R.string.mycomment_title_string));
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here stops later comment events from refreshing a destroyed list.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
