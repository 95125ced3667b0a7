/*
 * Shows a paged, pull-to-refresh list of daily tests for the subject passed in the intent. Pulling
 * down reloads from offset 0 and replaces the list, and pulling up appends the next page. Each
 * load comes from the server and is cached under its URL, or it is read from that cache when
 * offline. All loads go through handleListResponse, which rolls the offset back when a load-more
 * fails. Opening a test records its row, and a later EveryDayListRefreshEvent or
 * OnExamCompleteEvent re-fetches only that row and swaps it into dataList.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.EveryDayListAdapter;
import com.garrora.melrinia.bean.EveryDayListItemModel;
import com.garrora.melrinia.bean.EveryDayListRefreshEvent;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.httpinterface.EveryDayTestListResponse;
import com.garrora.melrinia.TikuUrls;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

/**
 * 每日一测-测试列表
 */
public class EveryDayTestListActivity extends BaseActivity {

	/**
	 * Intent extra key the caller fills with the subject id; every list URL and the analytics path
	 * use it.
	 */
	public static String subjectIdKey = "SUBJECTID";
	private String subjectId;
	private PullToRefreshListView listView;
	private EveryDayListAdapter adapter;
	private ArrayList<EveryDayListItemModel> dataList = new ArrayList<>();
	/**
	 * pageIndex is an item offset, not a page number: load-more adds pageSize (0, 20, 40, ...) and
	 * a failed load-more subtracts it again.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	/**
	 * Row of the last test opened from this list; it stays 0 until a test is opened.
	 */
	private int clickedPosition=0;


	private MyAppTitle titleBar; 
	private AppUtil pageHelper = new AppUtil();
	private ConnectivityUtil netUtil = new ConnectivityUtil();
	private View emptyView; 
	private ImageView emptyImage;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_everydaytest_list);
		subjectId = getIntent().getStringExtra(subjectIdKey);
		initTitleBar();
		initListView();
		initEmptyViews();
		// The first load replaces the list, starting at offset 0.
		loadList(true);
		getStatusTip().setBackgroundColorRes(R.color.transparent);
		sendView(getString(R.string.activity_everydaytest_title_string));
		requestSubjectList();
	}
	
   private void requestSubjectList(){
	  // Sends only an analytics page view built from the daily-test path, the subject id and an
	  // empty last segment; no request is made.
	  sendView(GAHelper.ga_view_everyday+AnalyticsUtils.pathSeparator+subjectId+AnalyticsUtils.pathSeparator+"");
    }

	private void loadList(boolean isRefresh) {
		if (netUtil.isNetworkAvailable(getApplicationContext())) {
			fetchFromServer(isRefresh);
		} else {
			loadFromCache(isRefresh);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the onEvent handlers from running after the screen is destroyed.
		EventBus.getDefault().unregister(this);
	}

	private void initTitleBar() {
		titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		titleBar.initViewsVisible(true, false, true, false, true);
		titleBar.setRightButtonTitleOrImage(true, TikuUrls.padding, 0);
		titleBar.setAppTitle(getString(R.string.activity_everydaytest_title_string));
		titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// isFastClick drops rapid repeat taps on the back button.
				if(TimeUtil.isFastClick()) return;
				onBackPressed();
			}
		});
	}

	private void loadFromCache(boolean isRefresh) {
		TikuUrls api = new TikuUrls();
		// This is the same paged URL that fetchFromServer caches under, so offline each offset
		// reads the response saved for exactly that page.
		final String url = String.format(
				api.tikuSheetDayListUrl,
				subjectId, pageSize, pageIndex);
		CacheCourseInfo ci = new CacheCourseInfo(getApplicationContext());
		String content = ci.loadCourseInfo(url);
		// With nothing cached the error empty state is shown, and handleListResponse then takes
		// one of its error branches and ends the refresh.
		if(content.equals("")){
			// 显示网络错误提示
			emptyView.setVisibility(View.VISIBLE);
			pageHelper.setEmptyState(emptyImage,emptyText,true);
		}
		handleListResponse(content, isRefresh);
	}

	// 消息处理==============================================================
	/**
	 * 重新刷新item
	 * 
	 * @param event
	 *            列表刷新事件
	 */
	public void onEvent(EveryDayListRefreshEvent event) {
		if (event != null) {
			// Refreshes the row recorded when the test was opened, not a row carried by the event.
			refreshItem(clickedPosition);
		}
	}

	/**
	 * 重新刷新item
	 * 
	 * @param event
	 *            考试完成事件
	 */
	public void onEvent(OnExamCompleteEvent event) {
		if (event != null) {
			refreshItem(clickedPosition);
		}
	}
	
	private void refreshItem(final int position){
		TikuUrls api = new TikuUrls();
		String url = String.format(
			api.tikuSheetDayListUrl,
				subjectId, 1, position);
		HttpHelper.get(url,
		   new BaseJsonHttpResponseHandler<EveryDayTestListResponse>() {
			 @Override
			 public void onSuccess(int pWhat, Header[] headers,
					 String pResponseString, EveryDayTestListResponse pParsedObject) {  // 请求成功
				// Only a reply of exactly one item replaces the row; anything else, and any
				// failure, leaves the list as it was.
				if (pParsedObject != null && pParsedObject.res != null
						&& pParsedObject.res.list != null && pParsedObject.res.list.size()==1) {
					dataList.set(position, pParsedObject.res.list.get(0));
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int pWhat, Header[] headers, Throwable pException,
					String pResponseString, EveryDayTestListResponse pParsedObject) { // 请求失败

			}

			@Override
			protected EveryDayTestListResponse parseResponse(String pRawData) throws Throwable {
				return new Gson().fromJson(
						pRawData, EveryDayTestListResponse.class);
			}
		});
	}

	/**
	 * 请求结果处理
	 * 
	 * @param content
	 *            响应内容
	 * @param isRefresh
	 *            是否是初始化刷屏
	 */
	private void handleListResponse(String content,
			boolean isRefresh) {
		EveryDayTestListResponse response;
		try {
			response = gson.fromJson(
					content, EveryDayTestListResponse.class);
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.info_json_error, 1000);
			// A failed load-more gives back the offset it added, so the next pull-up asks for the
			// same page again.
			if (!isRefresh) pageIndex -= pageSize;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
			return;
		}
		if (response == null || response.res == null
				|| response.res.list == null) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.info_no_net, 1000);
			if (!isRefresh) pageIndex -= pageSize;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
			return;
		}
		// 加载数据
		if (isRefresh) {
			dataList.clear();
			dataList.addAll(response.res.list);
		} else {
			// Uses the reported total and page size to show an end-of-list toast when this page is
			// the last one.
			pageHelper.showEndOfListToast(this, response.res.total,
					response.res.psize);  
			dataList.addAll(response.res.list);
		}

		// The redraw and the end of the refresh animation are both posted 100 ms later on the
		// thread that created the Handler, after this method has returned.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged(); // 刷新数据
			}
		}, 100);
		// 结束刷新头部底部
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 100);

		// 处理无数据显示
		if (dataList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取服务端数据
	 * 
	 * @param isRefresh
	 *            是否是初始化刷屏
	 */
	private void fetchFromServer(final boolean isRefresh) {
		TikuUrls api = new TikuUrls();
		final String url = String.format(
				api.tikuSheetDayListUrl,
				subjectId, pageSize, pageIndex);
		HttpHelper.get(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						emptyView.setVisibility(View.GONE);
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
						// Shows the no-data empty state in advance; handleListResponse hides it
						// again if the list ends up with any rows.
						pageHelper.setEmptyState(emptyImage,emptyText,false);
						emptyView.setVisibility(View.VISIBLE);	
						handleListResponse(content, isRefresh);
						// 缓存响应内容
						CacheCourseInfo ci = new CacheCourseInfo(
								getApplicationContext());
						// The response is cached even if it failed to parse, under the paged URL
						// that loadFromCache reads.
						ci.saveCourseInfo("GetExamList",
										url, content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);  
						// Rolls back the load-more offset, ends the refresh at once and shows the
						// error empty state over the list.
						if (!isRefresh) pageIndex -= pageSize;
						listView.onRefreshComplete();
						pageHelper.setEmptyState(emptyImage,emptyText,true);
						emptyView.setVisibility(View.VISIBLE);
					}
				});
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.activity_everydaytest_list_listview);
		// BOTH enables pull-down to reload and pull-up to load more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		emptyView = findViewById(R.id.activity_everyday_testlist_emptyview);
		emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
		emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
				pageIndex = 0;
				loadList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: from offset 20, pulling up asks for offset 40 with 20 items.
				pageIndex += pageSize;
				loadList(false);
			}
		});
		adapter = new EveryDayListAdapter(this,dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void initEmptyViews(){
		emptyImage.setOnClickListener(emptyClickListener);
		emptyText.setOnClickListener(emptyClickListener);
	}

	/**
	 * 
	 * 空状态点击事件
	 * 
	 */
	View.OnClickListener emptyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 重新请求服务端数据
			if(TimeUtil.isFastClick()) return;
			// This refetches from the first page and replaces the list.
			pageIndex = 0;
			// This goes straight to the server without checking connectivity, so offline it ends
			// in the error state again.
			fetchFromServer(true);
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The pull-to-refresh list puts a header row before the items, so tapping the first
			// test gives position 1, which becomes index 0.
			position=position-1;
			// State "0" or "2" opens the test, "1" opens its report, and a null or any other state
			// ignores the tap.
			if (adapter.getItem(position).state!=null) {
				if (adapter.getItem(position).state.equals("0")||adapter.getItem(position).state.equals("2")) {
					EveryDayTestActivity.startWithSheetType(EveryDayTestListActivity.this, false, 0, adapter.getItem(position).id, "0");
					// Set only when a test is opened, so refresh events after viewing a report
					// re-fetch the last test opened instead.
					clickedPosition=position;
				}else if(adapter.getItem(position).state.equals("1")){
					EveryDayTestReportActivity.start(EveryDayTestListActivity.this, adapter.getItem(position).id, subjectId);
				}
			}
		}
	};

}
