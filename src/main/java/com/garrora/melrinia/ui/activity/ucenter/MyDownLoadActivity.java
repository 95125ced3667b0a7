/*
 * Shows the user's downloads in a pull-to-refresh list that loads over HTTP one page at a time.
 * initData builds the adapter over the shared data list and sends the first request from offset 0.
 * Pulling down resets the offset to 0 and pulling up sets it to the number of rows already shown,
 * and loadDownloads formats that offset into the download URL. A non-empty response replaces the
 * rows when the offset is 0 and is appended otherwise. The status layout acts as the list's empty
 * view and shows the nothing-found or error state, and tapping a download row routes its url
 * through UrlRouter.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DocListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.DownloadModel;
import com.garrora.melrinia.bean.httpinterface.DownloadResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class MyDownLoadActivity extends NewBaseActivity {
	PullToRefreshListView downloadListView;
	private DocListAdapter adapter;
	/**
	 * Backing list handed to DocListAdapter; it is changed in place and then followed by
	 * notifyDataSetChanged so the adapter sees each change.
	 */
	private List<BaseDataProvider> data;

	private UrlRouter urlOpener = new UrlRouter();
	/**
	 * Offset formatted into the download URL; it starts at 0 and only the refresh listeners change
	 * it, always before a load.
	 */
	private int start;
	private MyAppTitle appTitle;

	private StatusLayout statusLayout;

	@Override
	protected String getPageName() {
		return getString(R.string.user_center_mydownload_string);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mydownload;
	}

	private void initTitleBar() {
		// Any exception while setting up the title bar is only printed, so the page still opens
		// without a working title.
		try {
			appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			appTitle.initViewsVisible(true, false, true, false, true);
			appTitle.setLeftButton(0, "");
			appTitle.setAppTitle(getString(R.string.user_center_mydownload_string));
			appTitle.setLeftButton(0, UrlConfig.blankPadding);
			appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViews() {
		statusLayout = (StatusLayout) findView(R.id.status_layout);
		downloadListView = (PullToRefreshListView) findView(R.id.mydownload_list);
		downloadListView.setEmptyView(statusLayout);
		statusLayout.setBackgroundResource(R.color.transparent);
	}


	@Override
	protected void initData() {
		initTitleBar();
        getLoadingLayout().setLoadingBackground(R.color.transparent);
        data = new ArrayList<BaseDataProvider>();
		adapter = new DocListAdapter(data);
		// The adapter must be attached before the first load, because handleSuccess writes into
		// data and notifies adapter.
		downloadListView.setAdapter(adapter);
		// The first load passes null: there is no pull gesture to complete, so onFinish skips
		// onRefreshComplete.
		loadDownloads(null);

		GAHelper.sendView(GAHelper.ga_view_usercenter+AnalyticsUtils.pathSeparator+getString(R.string.user_center_mydownload_string));
	}

	private void loadDownloads(final PullToRefreshBase refreshView) {
		String url = String.format(new UrlConfig().myDownloadUrl,start);
		HttpClient.request(getClass().getSimpleName(), url, new HttpResponseCallback<DownloadResponse>() {
            @Override
            public void onSuccess(int statusCode, DownloadResponse model) {
				handleSuccess(statusCode,model);
			}

			@Override
			public void onStart() {
				getLoadingLayout().showProgress();
				// Hides any earlier nothing or error state while the request runs.
				statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
			}

			public void handleSuccess(int statusCode, DownloadResponse model) {
				System.out.println("loadfinish");
				if (model != null && model.res != null && model.res.list!=null&&model.res.list.size() != 0) {
					// Offset 0 means a fresh list, so old rows are dropped before the new page is
					// added; after two pages of 20 rows, pull-up sends offset 40 and the results
					// are appended instead.
					if (start == 0) {
						//刷新
						data.clear();
					}
					data.addAll(model.res.list);
					adapter.notifyDataSetChanged();
				}else{
					// An empty or missing list leaves the current rows untouched and shows the
					// nothing state only when there are no rows at all.
					if(adapter.getCount()==0){
						statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
					}
				}
			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
			}

			@Override
			public void onFinish() {
				getLoadingLayout().hideProgress();
				if(refreshView!=null){
					// Ends the pull indicator 200 ms after the request finishes, whether it
					// succeeded or failed.
					refreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshView.onRefreshComplete();
						}
					},200);
				}
			}
        });
	}


	@Override
	protected void initListeners() {
		downloadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase base) {
				start = 0;
				loadDownloads(base);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase base) {
				// The next page starts at the count of rows already in the adapter.
				start = adapter.getCount();
				loadDownloads(base);
            }
        });

		downloadListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == 2) {  // fling: pause image loading
					Glide.with(MyDownLoadActivity.this).pauseRequests();
				}else{
					Glide.with(MyDownLoadActivity.this).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
		downloadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Reads the row through the inner ListView's adapter at the click position and
				// ignores rows that are not DownloadModel, since the list holds BaseDataProvider
				// items.
				if((downloadListView.getRefreshableView()).getAdapter().getItem(position)  instanceof DownloadModel){
					urlOpener.handleUrl(MyDownLoadActivity.this,((DownloadModel)(downloadListView.getRefreshableView()).getAdapter().getItem(position)).url);
				}
			}
		});

	}

	@Override
	public void onClick(View view) {

	}
}
