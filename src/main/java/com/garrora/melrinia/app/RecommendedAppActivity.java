/*
 * Shows a pull-to-refresh list of recommended apps, fetched page by page from the server, and
 * opens an app's download link in the browser when a row is tapped. Pull-down requests from offset
 * zero and replaces the rows, while pull-up requests from the current row count and appends.
 * Replies flow from getAppInfo into parseJsonResult, which fills mApps, the same list object the
 * inner adapter renders, and then notifies the outer animation adapter so the rows redraw.
 */
package com.garrora.melrinia.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.garrora.melrinia.model.AppInfo;
import com.garrora.melrinia.model.httpinterface.RecommendedAppResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.util.ArrayList;
import java.util.List;

public class RecommendedAppActivity extends BaseSwipeActivity {
	private MyAppTitle mNewAppTitle;
	private PullToRefreshListView mListView;

	private ScaleInAnimationAdapter scaleAdapter;
	private int skip = 0;
	/**
	 * Shared by reference with AppAdapter, so the rows shown are whatever this list holds; after
	 * initViews builds the adapter it must be changed in place, not replaced.
	 */
	private ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommended_app);
		super.onCreate(savedInstanceState);
		setMyAppTitle();
		initViews();
		String trackerStr = new StringBuilder(String.valueOf(GAHelper.ga_view_usercenter))
				.append(GAHelper.ga_screen_separator)
				.append(getString(R.string.recommended_app_title_string))
				.toString();
		sendView(trackerStr);
	}

	private void initViews() {
		mListView = (PullToRefreshListView) findViewById(R.id.activity_recommended_app_listview);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getAppInfo(refreshView, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Passing the current row count as the offset asks for the page after the last
				// loaded item, so with 10 rows loaded the request uses skip=10.
				getAppInfo(refreshView, mApps.size());
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The clicked position counts one leading header row, so one is subtracted to
					// index mApps; a bad index throws and is caught, and the tap then only logs a
					// trace.
					String downUrl = String.format("http://api.studyapp.example/misc/app/down?id=%1$s", mApps.get(position-1).id);
					MyCommonUtil.startBrowser(RecommendedAppActivity.this, downUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Created here, before the adapter captures it, so the in-place changes in parseJsonResult
		// reach the list.
		mApps = new ArrayList<AppInfo>();
		AppAdapter appApater = new AppAdapter(this, getLayoutInflater(), mApps);
		// The app adapter is wrapped twice for row animations, and parseJsonResult notifies the
		// outermost wrapper after changing mApps.
		scaleAdapter = new ScaleInAnimationAdapter(
				new SwingBottomInAnimationAdapter(appApater));
		scaleAdapter.setAbsListView(mListView.getRefreshableView());
		mListView.setEmptyView(findViewById(R.id.empty));
		mListView.setAdapter(scaleAdapter);
		// Starts a refresh without scrolling the header into view, which runs the pull-down
		// listener and loads the first page when the screen opens.
		mListView.setRefreshing(false);
	}

	private void setMyAppTitle() {
		try {
			mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle
					.setAppTitle(getString(R.string.recommended_app_title_string));
			mNewAppTitle.setRightButtonTitleOrImage(true, "        ", 0);
			mNewAppTitle
					.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
						@Override
						public void onLeftButtonClick(View v) {
							onBackPressed();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getAppInfo(final PullToRefreshBase refreshView, final int mSkip) {
		// Pages hold ten items, and mSkip is the offset of the first item requested.
		String getUrl = String.format("http://api.studyapp.example/misc/app/list?tid=2&skip=%1$d&psize=10", mSkip);
		BaseHttpClient.get(getUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String content) {
				CustomToast.makeText(RecommendedAppActivity.this,
						R.string.inf_connect_server_fail,
						Toast.LENGTH_SHORT);
			}
			
			@Override
			public void onFinish() {
				// The pull indicator is cleared on the list view's own queue, after both success
				// and failure.
				refreshView.post(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				});
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// Only a 200 reply with a body is parsed; anything else leaves the rows unchanged.
				if(statusCode == 200 && !TextUtils.isEmpty(content)) {
					parseJsonResult(content, RecommendedAppActivity.this, mSkip);
				}
			}
		});
	}
	
	private void parseJsonResult(String result, Activity activity, int skip) { 
		// The version check may set KYApplication.isServerUpdate, and in that case the reply is
		// not used.
		MyCommonUtil.doCheckServerVersion(result, activity);
		if (!KYApplication.isServerUpdate) {
			Gson gson = new Gson();
			RecommendedAppResponse resultModel = gson.fromJson(result, RecommendedAppResponse.class);

			// An empty page leaves the current rows untouched, even on a pull-down.
			if (resultModel != null && resultModel.res != null && resultModel.res.list.size() > 0) {
				// An offset of zero means a pull-down, so the old rows are dropped before the new
				// page is added; otherwise the page is appended.
				if (skip <= 0)
					mApps.clear();
				mApps.addAll(resultModel.res.list);
				scaleAdapter.notifyDataSetChanged();
			}
			// On pull-up, the total and the size of the page just received go to the no-more-data
			// helper, even when the page was empty.
			if (skip > 0 && resultModel != null && resultModel.res != null) {
				MyCommonUtil.showRefreshHaveNoMoreData(this, resultModel.res.total,
						resultModel.res.list.size());
			}
		}
	}

	class AppAdapter extends BaseAdapter {
		/**
		 * This is the most intro characters shown. A 20-character intro shows its first 15
		 * characters followed by three dots.
		 */
		private int descLen = 15;
		private Context context;
		private ArrayList<AppInfo> apps;
		private LayoutInflater inflater;

		public AppAdapter(Context contex, LayoutInflater inflater, ArrayList<AppInfo> apps) {
			super();
			this.context = contex;
			this.apps = apps;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so a row view is inflated only when the list offers none to
			// reuse; its fields are then set from the item at this position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.app_item_layout, null);
			}
			ImageView appIcon = (ImageView) convertView
					.findViewById(R.id.app_icon_imageview);
			TextView appTile = (TextView) convertView
					.findViewById(R.id.app_title_textview);
			TextView appDes = (TextView) convertView
					.findViewById(R.id.app_desc_textview);

			AppInfo info = apps.get(position);
			if (info != null) {
				ImageFetcher temp = getImgFetcher(100);
				temp.setLoadingImage(R.drawable.bang_default);
				// The icon address is built from the app id with a fixed size suffix, and the
				// placeholder image shows until loading ends.
				String iconUrl = "http://api.studyapp.example/atth/p/" + info.id + "_80.png";
				temp.loadImage(iconUrl, appIcon);
				
				String nDesc = info.intro;
				if(info.intro.length() > descLen)
					nDesc = info.intro.substring(0, descLen) + "...";
				appDes.setText(nDesc);
				appTile.setText(info.name);
			}

			return convertView;
		}

		/**
		 * These helpers change the same shared list but notify only this inner adapter, not the
		 * animation wrappers around it.
		 */
		public void add(AppInfo app) {
			apps.add(app);
			notifyDataSetChanged();
		}

		public void addAll(List<AppInfo> collection) {
			apps.addAll(collection);
			notifyDataSetChanged();
		}

		public void removeAll() {
			apps.clear();
			notifyDataSetChanged();
		}
	}
}
