/*
 * Lets the user pick a university from a paged server list and returns the choice to the caller as
 * a result extra. The incoming user info can give a province id, which filters only the first full
 * load, and a school id, whose matching row is shown as selected. Typing in the search view
 * encodes the keyword and restarts loading from offset zero. Every load goes through
 * getUniversityInfo, which records its filter in url_param so that replies for an older filter can
 * be dropped.
 */
package com.garrora.melrinia.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseHttpClient;
import com.daldaza.BaseSwipeActivity;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.UniversitySearchAdapter;
import com.garrora.melrinia.model.BaseDataProvider;
import com.garrora.melrinia.model.UniversityModel;
import com.garrora.melrinia.model.UserBasicInfoModel;
import com.garrora.melrinia.model.httpinterface.UniversityResponse;
import com.garrora.melrinia.util.GAHelper;
import com.garrora.melrinia.util.MyCommonUtil;
import com.garrora.melrinia.util.VersionUtil;
import com.garrora.melrinia.widget.CustomSearchView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

public class SearchUniversityActivity extends BaseSwipeActivity {

	/**
	 * This is the intent extra key under which the caller passes a UserBasicInfoModel;
	 * RESULT_UNIVERSITY is the key for the UniversityModel sent back.
	 */
	public static String SELECT_USERINFO = "userinfo_info";
	public static String RESULT_UNIVERSITY = "university_info";

	private String userProID;
	private String universityId;

	private MyAppTitle mNewAppTitle;
	private UniversitySearchAdapter mAdapter;
	private PullToRefreshListView mListView;
	private ScrollView mEmptyView;
	private CustomSearchView mSearchView;
	private LinkedList<BaseDataProvider> dataList;
	private String searchWord;
	private String contentURL;
	/**
	 * Holds the filter suffix of the latest first-page request, and pull-up reuses it so later
	 * pages keep the same filter.
	 */
	private String url_param = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initLayout must run before initData, which attaches the adapter to the list it finds,
		// and dataList must exist before doAutoRefresh clears it.
		super.onCreate(savedInstanceState);
		initLayout();
		initData();
		setViewListener();
		doAutoRefresh();
		setMyAppTitle();
		String trackerStr = new StringBuilder(String.valueOf(GAHelper.ga_view_usercenter))
				.append(GAHelper.ga_screen_separator)
				.append(getString(R.string.perfectinfo_universityselect_title_string))
				.toString();
		sendView(trackerStr);
	}

	private void initLayout() {
		setContentView(R.layout.activity_searchuniversity);
		mSearchView = (CustomSearchView) findViewById(R.id.activity_searchuniversity_searchview);
		mListView = (PullToRefreshListView) findViewById(R.id.activity_searchuniversity_listview);
		mEmptyView = (ScrollView) findViewById(R.id.activity_searchuniversity_emptyview);
		mListView.setEmptyView(mEmptyView);
		VersionUtil.setViewGroupOverScrollMode(mListView.getRefreshableView(),
				View.OVER_SCROLL_NEVER);
		VersionUtil.setViewGroupOverScrollMode(mEmptyView,
				View.OVER_SCROLL_NEVER);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initData() {
		UserBasicInfoModel userInfo;
		if ((userInfo = (UserBasicInfoModel) getIntent().getSerializableExtra(
				SELECT_USERINFO)) != null) {
			// Empty ids are ignored, so they never become a filter or a preselection.
			if (!TextUtils.isEmpty(userInfo.proid)) {
				userProID = userInfo.proid;
			}
			if (!TextUtils.isEmpty(userInfo.schid)) {
				universityId = userInfo.schid;
			}
		}
		dataList = new LinkedList<BaseDataProvider>();
		mAdapter = new UniversitySearchAdapter(this, dataList);
		mListView.setAdapter(mAdapter);
	}

	private void setViewListener() {

		// listview 下拉/上拉刷新
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getUniversityInfo(refreshView, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				getUniversityInfo(refreshView, false);
			}
		});

		// 选择学校
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int headerCount = ((ListView) mListView.getRefreshableView())
						.getHeaderViewsCount();
				// Header rows shift click positions, so their count is subtracted to index
				// dataList.
				int handlePositon = position - headerCount;

				// All flags are cleared before the tapped row is set, so only one row stays
				// marked; each entry is cast to UniversityModel, which is what the replies put in
				// dataList.
				for (BaseDataProvider temp : dataList) {
					((UniversityModel) temp).isSelected = false;
				}
				UniversityModel universityModel = (UniversityModel) dataList
						.get(handlePositon);
				universityModel.isSelected = true;
				mAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra(RESULT_UNIVERSITY, universityModel);
				// The result is set before finishing, so the caller receives the chosen model.
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
		});

		// 输入关键字后搜索
		mSearchView
				.setContentTextChangeListener(new CustomSearchView.OnSearchContentViewChange() {

					@Override
					public void onContentTextChange(String searchWordParam) {
						try {
							// The keyword is URL-encoded once here and appended as is later; if
							// encoding fails, the previous keyword stays.
							SearchUniversityActivity.this.searchWord = URLEncoder
									.encode(searchWordParam, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						doAutoRefresh();
					}
				});

		mSearchView.setSearchClickListener(new CustomSearchView.OnSearchBtnClick() {

			@Override
			public void onSearch(String searchContent) {

			}
		});

	}

	private void doAutoRefresh() {
		mListView.getRefreshableView().setSelection(0);
		// Emptying the list makes getUniversityInfo take the first-page path, because it takes the
		// offset from the list size.
		dataList.clear();
		mAdapter.notifyDataSetChanged();
		getStatusTip().showProgress();
		// Starting a refresh here runs the pull-down listener, which makes the actual request.
		mListView.setRefreshing(false);
	}

	private void getUniversityInfo(final PullToRefreshBase refreshView,
			boolean isRefreshHeaderP) {
		int skip = dataList.size();
		// With no rows yet, even a pull-up is treated as a first-page load.
		final boolean isRefreshHeader = (skip == 0) ? true : isRefreshHeaderP;
		if (isRefreshHeader) {
			url_param = "";
			skip = 0;
			// The province id takes priority over the keyword until an accepted first-page reply
			// clears it. With proid 12 and a keyword typed, the first request ends in &pid=12, and
			// the next first-page request ends in &wd= plus the keyword.
			if (!TextUtils.isEmpty(userProID)) {
				url_param = "&pid=" + userProID;
			} else if (!TextUtils.isEmpty(searchWord)) {
				url_param = "&wd=" + searchWord;
			}
		}

		// Pages hold twenty items, so after 20 rows a pull-up requests skip=20 with the same
		// suffix as the first page.
		contentURL = String.format(
				"http://api.studyapp.example/misc/school/list?skip=%1$d&psize=20",
				skip);
		contentURL += url_param;
		// The filter is captured per request so onSuccess can compare it with url_param, which a
		// newer first-page request may have changed.
		final String requestParam = url_param;

		BaseHttpClient.get(contentURL, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, clearing the progress tip and the pull
				// indicator.
				getStatusTip().hideProgress();
				stopListRefreshStatus(refreshView);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// A response for a query that is no longer current is ignored.
				if (!requestParam.equals(url_param)) {
					return;
				}
				if (!TextUtils.isEmpty(content)) {
					MyCommonUtil.doCheckServerVersion(content,
							SearchUniversityActivity.this);
					if (!KYApplication.isServerUpdate) {
						// Because the province id is cleared only here, a failed first load keeps
						// the province filter for the next try.
						if (isRefreshHeader
								&& !TextUtils.isEmpty(userProID)) {
							userProID = null;
						}
						UniversityResponse universityResponse = gson.fromJson(
								content, UniversityResponse.class);
						if (universityResponse != null
								&& universityResponse.res != null
								&& universityResponse.res.list != null) {
							// A first-page reply replaces the rows; a later page is appended.
							if (isRefreshHeader) {
								dataList.clear();
							}
							// Only the first row whose id equals the preselected school is
							// flagged.
							if (!TextUtils.isEmpty(universityId)) {
								for (UniversityModel temp : universityResponse.res.list) {
									if (universityId.equals(temp.id)) {
										temp.isSelected = true;
										break;
									}
								}
							}
							dataList.addAll(universityResponse.res.list);
							mAdapter.notifyDataSetChanged();
							// On pull-up, the total and the size of this page go to the
							// no-more-data helper.
							if (!isRefreshHeader) {
								MyCommonUtil.showRefreshHaveNoMoreData(
										SearchUniversityActivity.this,
										universityResponse.res.total,
										universityResponse.res.list.size());
							}
						}
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				CustomToast.makeText(getApplicationContext(),
						getString(R.string.inf_connect_server_fail), 1000);
			}
		});
	}

	private void stopListRefreshStatus(final PullToRefreshBase refreshView) {
		// onRefreshComplete is posted to the list view's queue instead of being called directly
		// inside the response callback.
		refreshView.post(new Runnable() {
			@Override
			public void run() {
				mListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Closing here keeps the result that an item click set just before.
		finish();
	}
	
	private void setMyAppTitle() {
		try {
			mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
			mNewAppTitle.initViewsVisible(true, false, true, false, true);
			mNewAppTitle.setLeftButton(0, "");
			mNewAppTitle
					.setAppTitle(getString(R.string.perfectinfo_universityselect_title_string));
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
}
