/*
 * Shows the help entries under one category, whose id and name arrive as the "id" and "name"
 * extras. shouldContinue builds requestUrl from the id. loadData fetches it on start, and
 * refreshData fetches it again on a pull or a tap on the empty view. Both pass the response
 * through showResponse, which installs a new adapter each time. Tapping an entry opens the news
 * detail page by id when it has no url, and otherwise hands the url to urlOpener.
 */
package com.garrora.melrinia.ui.activity.news;

import android.content.Context;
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
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.bean.httpinterface.QuestionSecondForListItemResponse;
import com.garrora.melrinia.bean.httpinterface.QuestionSecondResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.UrlRouter;

import java.util.List;

public class QuestionSecondActivity extends NewBaseActivity {

	private MyAppTitle appTitle;
	private PullToRefreshListView listView;
	private ScrollView emptyView;
	private TextView emptyTipText;
	private ImageView emptyTipImage;
	private String title;
	private String requestUrl;
	private AppCommonUtil emptyStateHelper;
	private UrlRouter urlOpener = new UrlRouter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			getLoadingLayout().setLoadingBackground(R.color.transparent);
			initTitle();
			loadData();
		}
	}

	@Override
	protected boolean shouldContinue() {
		Intent intent = getIntent();
		title = intent.getStringExtra("name");
		// A missing "id" extra gives 0, which is still formatted into the URL; this method always
		// returns true.
		int id = getIntent().getIntExtra("id", 0);
		UrlConfig appUrls = new UrlConfig();
		requestUrl = String.format(appUrls.helpListUrl, id);
		return true;
	}

	@Override
	protected String getPageName() {
		// title comes from shouldContinue and is null when the "name" extra is absent.
		return title;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question_second;
	}

	@Override
	protected void initViews() {
		emptyView = findView(R.id.activity_question_emptyview);
		emptyTipImage = findView(R.id.activity_question_empty_tipimg);
		emptyTipText = findView(R.id.activity_question_empty_tiptext);
		emptyView.setOnClickListener(this);
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
		listView = findView(R.id.activity_question_second_listview);
		// Only pulling from the top is enabled, though both refresh callbacks below do the same
		// work.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Besides showing when the list has no rows, the empty view is the retry target: its three
		// parts call refreshData(null).
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void initData() {
		emptyStateHelper = new AppCommonUtil();
	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
				refreshData(pullToRefreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
				refreshData(pullToRefreshView);
			}
		});
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item is read through the inner ListView's adapter at the clicked
						// position. instanceof is false for null and for any row whose item is not
						// a list entry, and such clicks are ignored.
						if (listView.getRefreshableView().getAdapter()
								.getItem(position) instanceof QuestionSecondForListItemResponse) {
							QuestionSecondForListItemResponse item = (QuestionSecondForListItemResponse) listView
									.getRefreshableView().getAdapter()
									.getItem(position);
							// items without a url open the built-in news detail page
							if (TextUtils.isEmpty(item.url)) {
								Intent intent = new Intent(
										QuestionSecondActivity.this,
										NewsDetailActivity.class);
								intent.putExtra(
										NewsDetailActivity.EXTRA_ID, item.id);
								startActivity(intent);
							} else {
								// Entries with a non-empty url are left to UrlRouter to open.
								urlOpener.handleUrl(
										QuestionSecondActivity.this, item.url);
							}
						}
					}
				});
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setAppTitle(title);
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				QuestionSecondActivity.this.onBackPressed();
			}

		});
	}

	/**
	 * First load. It has the same callbacks as refreshData, except that onFinish has no
	 * pull-to-refresh view to complete.
	 */
	private void loadData() {
		HttpManager.getRequest("", requestUrl,
				new RequestCallback<QuestionSecondResponse>() {

					@Override
					public void onSuccess(int statusCode,
							QuestionSecondResponse response) {
						handleResponse(statusCode, response);
					}

					public void handleResponse(int statusCode,
							QuestionSecondResponse response) {
						// Round-trips the parsed response through JSON so that showResponse can
						// parse it again. A null response becomes "null" and parses back to null.
						String content = gson.toJson(response);
						showResponse(content);
					}

					@Override
					public void onFailure(String error, String url) {
						super.onFailure(error, url);
						emptyStateHelper.showListStateTip(emptyTipImage,
								emptyTipText, true);
						// Showing the empty view with the error tip makes the retry target
						// visible.
						emptyView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						getLoadingLayout().hideProgress();
					}

					@Override
					public void onStart() {
						super.onStart();
						emptyView.setVisibility(View.GONE);
						getLoadingLayout().showProgress();
					}
				});
	}

	/**
	 * Builds a raw CommonAdapter that shows only each entry's title; convert casts each item
	 * before binding.
	 */
	private CommonAdapter<QuestionSecondForListItemResponse> createAdapter(
			Context ctx, List<QuestionSecondForListItemResponse> items,
			int layout) {
		return new CommonAdapter(
				QuestionSecondActivity.this, items, layout) {

			@Override
			public void convert(CommonViewHolder holder, Object item,
					int position) {
				bindItem(holder, (QuestionSecondForListItemResponse) item,
						position);
			}

			public void bindItem(CommonViewHolder holder,
					QuestionSecondForListItemResponse item, int position) {
				holder.setText(R.id.question_second_list_item_title, item.title);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_question_emptyview:
		case R.id.activity_question_empty_tipimg:
		case R.id.activity_question_empty_tiptext:
			// Passing null means finishRefresh skips onRefreshComplete, since no pull gesture
			// started this load.
			refreshData(null);
			break;
		}
	}

	/**
	 * Clears the error tip, parses, and on a non-null list replaces the adapter outright. A parse
	 * failure only toasts, and a response without a list leaves the previous rows in place. Empty
	 * content is not screened out before parsing.
	 */
	private void showResponse(String content) {
		emptyStateHelper
				.showListStateTip(emptyTipImage, emptyTipText, false);
		QuestionSecondResponse response = null;

		try {
			response = gson.fromJson(content, QuestionSecondResponse.class);
		} catch (Exception e) {
			ToastUtil.show(QuestionSecondActivity.this
					.getString(R.string.info_json_error), 1000);
		}

		emptyView.setVisibility(View.GONE);

		if (response != null && response.res != null
				&& response.res.list != null) {
			listView.setAdapter(createAdapter(QuestionSecondActivity.this,
					response.res.list, R.layout.question_second_list_item));
		}
	}

	/**
	 * Same request as loadData; the difference is onFinish, which also ends the pull-to-refresh
	 * animation through finishRefresh.
	 */
	private void refreshData(final PullToRefreshBase pullToRefreshBase) {
		HttpManager.getRequest("", requestUrl,
				new RequestCallback<QuestionSecondResponse>() {

					@Override
					public void onSuccess(int statusCode,
							QuestionSecondResponse response) {
						handleResponse(statusCode, response);
					}

					public void handleResponse(int statusCode,
							QuestionSecondResponse response) {
						String content = gson.toJson(response);
						showResponse(content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						getLoadingLayout().hideProgress();
						finishRefresh(pullToRefreshBase);
					}

					@Override
					public void onFailure(String error, String url) {
						super.onFailure(error, url);
						emptyStateHelper.showListStateTip(emptyTipImage,
								emptyTipText, true);
						emptyView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onStart() {
						super.onStart();
						emptyView.setVisibility(View.GONE);
						getLoadingLayout().showProgress();
					}
				});
	}

	/**
	 * Completion is posted to the view's message queue rather than run inside the callback. It
	 * acts on listView, the only view whose refresh listener calls refreshData with a non-null
	 * view.
	 */
	private void finishRefresh(final PullToRefreshBase pullToRefreshBase) {
		if (pullToRefreshBase != null) {
			pullToRefreshBase.post(new Runnable() {

				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			});
		}
	}

}
