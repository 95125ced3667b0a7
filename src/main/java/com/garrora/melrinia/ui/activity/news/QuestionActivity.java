/*
 * Loads a flat list of help items from one URL and shows it as two linked lists. Items whose pid
 * is 0 go in the left list, and the items whose pid points at the selected left item go in the
 * right list. loadData issues the request, and its success callback turns the response back into
 * JSON for showQuestionData. showQuestionData parses it, builds childrenByParentId and installs
 * fresh adapters and click listeners. Tapping a right-hand item opens QuestionSecondActivity with
 * that item's name and id, and tapping the empty view retries the request.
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

import com.google.gson.Gson;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.bean.httpinterface.QuestionResponse;
import com.garrora.melrinia.bean.httpinterface.QuestionResponseItem;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppCommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionActivity extends NewBaseActivity {
	private MyAppTitle appTitle;
	private String requestUrl;
	private ScrollView emptyView;
	private TextView emptyTipText;
	private ImageView emptyTipImage;
	private ListView leftListView;
	private ListView rightListView;
	private CommonAdapter<QuestionResponseItem> parentAdapter;
	private CommonAdapter<QuestionResponseItem> childAdapter;
	/**
	 * Every item of the last successful response, parents and children together, in server order.
	 */
	private List<QuestionResponseItem> allItems;
	/**
	 * Maps a parent's id to its children in server order; it is rebuilt on every successful load,
	 * and a parent with no children has no key.
	 */
	private Map<Integer, List<QuestionResponseItem>> childrenByParentId;
	private AppCommonUtil emptyStateHelper;

	private Gson gson2 = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup below runs only when isValid passes; loadData needs requestUrl and the empty-state
		// views, which initData and initViews set.
		if (isValid()) {
			getLoadingLayout().setLoadingBackground(R.color.transparent);
			initTitle();
			loadData();
		}
	}

	@Override
	protected String getPageName() {
		return getString(R.string.activity_question_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_question;
	}

	@Override
	protected void initViews() {
		leftListView = (ListView) findViewById(R.id.activity_question_listview1);
		rightListView = (ListView) findViewById(R.id.activity_question_listview2);
		emptyView = (ScrollView) findViewById(R.id.activity_question_emptyview);
		emptyTipImage = (ImageView) findViewById(R.id.activity_question_empty_tipimg);
		emptyTipText = (TextView) findViewById(R.id.activity_question_empty_tiptext);
		leftListView.setEmptyView(emptyView);
	}

	@Override
	protected void initData() {
		UrlConfig appUrls = new UrlConfig();
		requestUrl = appUrls.helpClassUrl;
		emptyStateHelper = new AppCommonUtil();
	}

	@Override
	protected void initListeners() {
		emptyView.setOnClickListener(this);
		emptyTipImage.setOnClickListener(this);
		emptyTipText.setOnClickListener(this);
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setAppTitle(getString(R.string.activity_question_title));
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {
				QuestionActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Does nothing for null or empty content. Otherwise it clears the error tip and parses. On a
	 * usable list it replaces both adapters and both item listeners, so each reload starts from
	 * fresh state rather than updating the old adapters.
	 */
	private void showQuestionData(String content) {
		if (!TextUtils.isEmpty(content)) {
			emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText,
					false);
			QuestionResponse response = null;
			// A parse failure is logged and toasted but not rethrown; response stays null, so the
			// block below is skipped and the lists keep whatever the previous load showed.
			try {
				response = gson2.fromJson(content, QuestionResponse.class);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(
						QuestionActivity.this
								.getString(R.string.info_json_error),
						0);
			}

			emptyView.setVisibility(View.GONE);

			if (response != null && response.res != null
					&& response.res.list != null) {
				allItems = response.res.list;
				List<QuestionResponseItem> itemsParent = new ArrayList<>();
				childrenByParentId = new HashMap<>();
				for (QuestionResponseItem item : allItems) {
					// For items {id 1, pid 0}, {id 2, pid 0}, {id 5, pid 1}, {id 6, pid 1} this
					// keeps items 1 and 2 as parents.
					if (item.pid == 0) {
						itemsParent.add(item);
					}
				}

				// group the child items under the id of their parent item
				for (QuestionResponseItem itemp : itemsParent) {
					// Each parent scans the whole item list, so the cost is parents times items.
					// In the example, parent 1 collects items 5 and 6 and maps 1 to [5, 6]; parent
					// 2 finds none, and since put happens only on a match, id 2 never enters the
					// map.
					List<QuestionResponseItem> children = new ArrayList<>();
					for (QuestionResponseItem item : allItems) {
						if (item.pid == itemp.id) {
							children.add(item);
							childrenByParentId.put(itemp.id, children);

						}
					}
				}

				parentAdapter = createParentAdapter(QuestionActivity.this,
						itemsParent, R.layout.question_list_item);
				leftListView.setAdapter(parentAdapter);
				parentAdapter.setSelectItem(0);
				// Created empty; clearAddDate fills it with the first parent's children.
				childAdapter = createChildAdapter(QuestionActivity.this, null,
						R.layout.question_second_item);
				rightListView.setAdapter(childAdapter);
				// getItem(0) needs at least one parent. For a parent with no children the map
				// lookup yields null, and that is what clearAddDate receives.
				if (!itemsParent.isEmpty()) {
					childAdapter.clearAddDate(childrenByParentId
							.get(parentAdapter.getItem(0).id));
				}
				leftListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Selection moves before the right list is refilled, so the
								// highlight and the shown children refer to the same parent.
								parentAdapter.setSelectItem(position);
								int parent_id = parentAdapter.getItem(position).id;
								List<QuestionResponseItem> children = childrenByParentId
										.get(parent_id);
								childAdapter.clearAddDate(children);
							}

						});

				rightListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The extras "name" and "id" are the keys QuestionSecondActivity
								// reads for its title and for the id in its request URL.
								Intent intent = new Intent(
										QuestionActivity.this,
										QuestionSecondActivity.class);
								intent.putExtra("name",
										childAdapter.getItem(position).name);
								intent.putExtra("id",
										childAdapter.getItem(position).id);
								startActivity(intent);
							}
						});
			}
		}
	}

	/**
	 * Binds a parent row; the anonymous adapter is raw, so convert casts each item to
	 * QuestionResponseItem before binding.
	 */
	private CommonAdapter<QuestionResponseItem> createParentAdapter(
			Context ctx, List<QuestionResponseItem> items, int layout) {
		return new CommonAdapter(ctx, items, layout) {

			@Override
			public void convert(CommonViewHolder holder, Object item,
					int position) {
				bindParentItem(holder, (QuestionResponseItem) item, position);
			}

			public void bindParentItem(CommonViewHolder holder,
					final QuestionResponseItem item, final int position) {
				holder.setText(R.id.content_view, item.name);
				// selectItem is the adapter's current selection. Both branches set the marker
				// visibility and all three colors, so a row's look depends only on whether its
				// position is selected, not on what it showed before.
				if (selectItem == position) {
					holder.getView(R.id.show_view).setVisibility(View.VISIBLE);
					holder.getView(R.id.content_view).setBackgroundColor(
							getResources().getColor(R.color.white));
					((TextView) holder.getView(R.id.content_view))
							.setTextColor(getResources().getColor(
									R.color.activity_question_select_bg));
					holder.getView(R.id.show_view)
							.setBackgroundColor(
									getResources().getColor(
											R.color.activity_question_select_bg));
					holder.getView(R.id.question_parent_item_layout)
							.setBackgroundColor(
									getResources().getColor(R.color.white));
				} else {
					holder.getView(R.id.show_view).setVisibility(View.GONE);
					holder.getView(R.id.content_view).setBackgroundColor(
							getResources().getColor(
									R.color.activity_question_item_bg));
					((TextView) holder.getView(R.id.content_view))
							.setTextColor(getResources().getColor(
									R.color.activity_question_bg));
					holder.getView(R.id.question_parent_item_layout)
							.setBackgroundColor(
									getResources().getColor(
											R.color.activity_question_item_bg));
				}
			}

		};
	}

	private CommonAdapter<QuestionResponseItem> createChildAdapter(
			Context ctx, List<QuestionResponseItem> items, int layout) {
		return new CommonAdapter(ctx, items, layout) {

			@Override
			public void convert(CommonViewHolder holder, Object item,
					int position) {
				bindChildItem(holder, (QuestionResponseItem) item, position);
			}

			public void bindChildItem(CommonViewHolder holder,
					QuestionResponseItem item, int position) {
				holder.setText(R.id.question_second_name, item.name);
			}
		};
	}

	/**
	 * Issues the GET to requestUrl. onStart hides the empty view and shows progress, onFailure
	 * shows the error tip and the empty view so the user can tap to retry, and onFinish hides
	 * progress.
	 */
	private void loadData() {
		HttpManager.getRequest("", requestUrl,
				new RequestCallback<QuestionResponse>() {

					@Override
					public void onSuccess(int statusCode,
							QuestionResponse response) {
						handleResponse(statusCode, response);
					}

					public void handleResponse(int statusCode,
							QuestionResponse response) {
						// The already-parsed response is turned back into JSON for
						// showQuestionData. A null response becomes the text "null", which is not
						// empty and parses back to null, so nothing is shown.
						String content = gson2.toJson(response);
						showQuestionData(content);
					}

					@Override
					public void onFailure(String error, String url) {
						super.onFailure(error, url);
						emptyStateHelper.showListStateTip(emptyTipImage,
								emptyTipText, true);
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

	@Override
	public void onClick(View v) {
		// All three parts of the empty state retry the same request.
		switch (v.getId()) {
		case R.id.activity_question_emptyview:
		case R.id.activity_question_empty_tipimg:
		case R.id.activity_question_empty_tiptext:
			loadData();
			break;
		}
	}

}
