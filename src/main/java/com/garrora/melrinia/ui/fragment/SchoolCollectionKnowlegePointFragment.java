/*
 * Shows a paged, pull-to-refresh list of the exam points collected for one course, with
 * swipe-to-delete and a detail screen. initData reads the course id from the "bid" argument and
 * wires the adapters, and initListeners attaches the pull handlers and starts the first load.
 * requestExamPoints fetches from an offset and fills the shared examPoints list, which the
 * adapter, deleteExamPoint and the detail screen also read. A tapped item opens the detail
 * activity with the whole list, and its result replaces the list and scrolls to the returned
 * position. The StatusView switches between loading, empty, error and hidden.
 */
package com.garrora.melrinia.ui.fragment;
import com.garrora.statistics.GAHelper;

import com.daldaza.base.NewBaseFragment;
import com.garrora.melrinia.callback.PageContract;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CollectionExamPointAdapter;
import com.garrora.melrinia.adapter.MyCollectionDragShowDeleteAdapter;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.httpinterface.CollectionExampointResponse;
import com.garrora.melrinia.ui.activity.school.CollectionExamPointHActivity;
import com.garrora.melrinia.ui.view.StatusView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 收藏夹考点列表
 *
 */
public class SchoolCollectionKnowlegePointFragment extends NewBaseFragment implements PageContract {

	/**
	 * Read from the "bid" argument in initData; the empty default lets setUserVisibleHint fall
	 * back to the argument when it runs before initData.
	 */
	private String courseId = "";
	/**
	 * Backing list handed to the adapter; it stays null when initData returns early on a missing
	 * id, and requestExamPoints checks for that before loading.
	 */
	private ArrayList<CourseExamPoint> examPoints;
	/**
	 * Offset sent with the list request, and read again in onSuccess, where 0 means the old items
	 * are replaced rather than appended to.
	 */
	private int loadOffset = 0;
	private StatusView statusView = null;
	private PullToRefreshListView listView;
	private CollectionExamPointAdapter examPointAdapter;
	private boolean firstShow = true;// 首次可见时上报统计
	private boolean deleting = false;// 是否正在删除

	@Override
	public View createContentView() {
		return View.inflate(getActivity(), R.layout.fragment_school_collection_knowlege_point_main, null);
	}

	@Override
	public void initViews() {
		listView = (PullToRefreshListView) findView(R.id.lv_collection_knowledge_point_list);
		// BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		statusView = (StatusView) findView(R.id.sv_collection_knowledge_status);
	}

	@Override
	public void initData() {
		courseId = getArguments().getString("bid");
		// On an empty id the method returns before examPoints and the adapters exist, so later
		// loads only end the refresh.
		if (TextUtils.isEmpty(courseId)) {
			ToastUtil.showToast(getActivity().getApplicationContext(), "数据错误", 1000);
			return;
		}
		examPoints = new ArrayList<CourseExamPoint>();
		examPointAdapter = new CollectionExamPointAdapter(getActivity(), examPoints);
		// The wrapping adapter adds the swipe-to-delete row and reports the row position to
		// deleteExamPoint; it needs the inner list view through setAbsListView.
		MyCollectionDragShowDeleteAdapter collectionDragShowDeleteAdapter = new MyCollectionDragShowDeleteAdapter(
				getActivity(), examPointAdapter, new MyCollectionDragShowDeleteAdapter.OnItemDeleteClickListener() {

					@Override
					public void onDeleteClick(int pos) {
						deleteExamPoint(pos);
					}
				});
		collectionDragShowDeleteAdapter.setAbsListView(listView.getRefreshableView());
		listView.setAdapter(collectionDragShowDeleteAdapter);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The analytics view is sent only once, the first time the page becomes visible; courseId
		// may still be "" here, so the argument is read directly.
		if (isVisibleToUser && firstShow) {
			GAHelper.sendView("" + AnalyticsUtils.pathSeparator
					+ (courseId.equals("") ? getArguments().getString("bid") : courseId) + AnalyticsUtils.pathSeparator
					+ "收藏夹" + AnalyticsUtils.pathSeparator + "考点");
			firstShow = false;
		}
	}

	/**
	 * Both PageContract callbacks are left empty because the requests here use their own response
	 * handlers.
	 */
	@Override
	public void onRequestSuccess(int statusCode, Header[] headers, String responseString, Object bean, String type) {
	}

	@Override
	public void onRequestFailure(int statusCode, Header[] headers, Throwable error, String responseString, Object bean,
			String type) {
	}

	@Override
	public void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
				requestExamPoints(pullToRefreshBase, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
				requestExamPoints(pullToRefreshBase, false);
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (TimeUtil.isFastClick()) {
					return;
				}
				// Click positions count list header rows, so the header count is subtracted; with
				// one header, tapping position 3 opens item 2. Anything out of range falls back to
				// item 0.
				int examPosition = position - listView.getRefreshableView().getHeaderViewsCount();
				if (examPosition < 0 || examPosition > examPoints.size() - 1) {
					examPosition = 0;
				}
				Intent intent = new Intent(getActivity(), CollectionExamPointHActivity.class);
				intent.putExtra("COLLECTION_EXAMPOINT_H_EXAMPOSITION", examPosition);
				intent.putExtra("COLLECTION_EXAMPOINT_H_COURSEID", courseId);
				// The whole list is sent so the detail screen can move between items; request code
				// 1010 is matched in onActivityResult.
				intent.putExtra("COLLECTION_EXAMPOINT_H_EXAMINFO", examPoints);
				startActivityForResult(intent, 1010);
			}
		});
		// Enters the refreshing state without scrolling the header, which calls the pull-down
		// handler and runs the first load.
		listView.setRefreshing(false);
	}

	/**
	 * 加载考点信息
	 * 
	 * @param pullToRefreshBase
	 *            触发刷新的控件
	 * @param isFirstRequest
	 *            是否从头加载
	 */
	private void requestExamPoints(final PullToRefreshBase pullToRefreshBase, boolean isFirstRequest) {
		if (examPoints == null) {
			finishRefresh(pullToRefreshBase);
			return;
		}
		statusView.setStatus(StatusView.StatusViewState.LOADING);
		// Pull-up continues after the loaded items: with 20 items the request starts at 20, while
		// pull-down sends 0.
		loadOffset = examPoints.size();
		if (isFirstRequest) {
			loadOffset = 0;
		}
		String url = String.format(new TikuUrls().bookCollListUrl, courseId, loadOffset, 1, "");
		HttpHelper.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {
				// onFinish follows success and failure alike, so the refresh animation always
				// ends.
				examPointAdapter.notifyDataSetChanged();
				finishRefresh(pullToRefreshBase);
			}

			@Override
			public void onSuccess(String json) {
				super.onSuccess(json);
				if (!TextUtils.isEmpty(json)) {
					// 解析json
					CollectionExampointResponse examPointsResponse = null;
					LogUtil.debug(json);
					try {
						examPointsResponse = gson.fromJson(json, CollectionExampointResponse.class);
					} catch (Exception e) {
						ToastUtil.showToast(getActivity().getApplicationContext(), R.string.info_json_error, 1000);
					}
					// A null response, `res` or list leaves the items untouched and ends the
					// LOADING state.
					if (examPointsResponse != null && examPointsResponse.res != null
							&& examPointsResponse.res.list != null) {
						// Old items are cleared only after a parsed list arrives, so a failed
						// reload keeps what is shown.
						if (loadOffset == 0) {
							examPoints.clear();
						}
						examPoints.addAll(examPointsResponse.res.list);
						examPointAdapter.notifyDataSetChanged();
						// NOTHING marks a successful but empty result, unlike ERROR below, which
						// marks a failed load with nothing shown.
						if (examPoints.size() <= 0) {
							statusView.setStatus(StatusView.StatusViewState.NOTHING);
						} else {
							statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
						}
					} else if (examPoints.size() <= 0) {
						statusView.setStatus(StatusView.StatusViewState.ERROR);
					} else {
						statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
					}
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A network failure shows the error view only when there is nothing on screen;
				// otherwise the loaded items stay visible.
				if (examPoints.size() <= 0) {
					statusView.setStatus(StatusView.StatusViewState.ERROR);
				} else {
					statusView.setStatus(StatusView.StatusViewState.INVISIBLE);
				}
			}
		});
	}

	/**
	 * 结束刷新
	 * 
	 * @param pullToRefreshBase
	 */
	private void finishRefresh(final PullToRefreshBase pullToRefreshBase) {
		// Posting defers onRefreshComplete to the view's message queue, because this can be called
		// from inside the refresh listener itself, as the null-list path does.
		pullToRefreshBase.post(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 删除考点
	 * 
	 * @param pos
	 */
	private void deleteExamPoint(final int pos) {
		// Only one delete runs at a time; `deleting` is set when the request is sent and cleared in onFinish,
		// and clicks meanwhile are ignored.
		if (deleting) {
			return;
		}
		// pos comes from the delete adapter and indexes examPoints directly, with no header
		// adjustment.
		final CourseExamPoint examPoint = examPoints.get(pos);
		if (examPoint != null) {
			deleting = true;
			RequestParams params = new RequestParams();
			// The server identifies the collection entry by the item's own id and bid, not by its
			// list position.
			params.put("id", examPoint.id);
			params.put("bid", examPoint.bid);
			HttpHelper.post(new TikuUrls().bookCollDelUrl, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					deleting = true;
				}

				@Override
				public void onFinish() {
					deleting = false;
				}

				@Override
				public void onSuccess(String json) {
					super.onSuccess(json);
					if (!TextUtils.isEmpty(json)) {
						// 解析json
						CollectionExampointResponse examPointsResponse = null;
						try {
							examPointsResponse = gson.fromJson(json, CollectionExampointResponse.class);
						} catch (Exception e) {
							ToastUtil.showToast(getActivity().getApplicationContext(), R.string.info_json_error, 1000);
						}
						if (examPointsResponse != null) {
							if ("1".equals(examPointsResponse.state)) {
								// The item leaves the list only when the server returns state "1",
								// using the item captured at click time.
								examPoints.remove(examPoint);
								examPointAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(getActivity().getApplicationContext(), examPointsResponse.errmsg,
										1000);
							}
						}
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// The toast is shown only while the fragment is still attached to an activity.
					if (getActivity() != null) {
						ToastUtil.showToast(getActivity().getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1010:// 返回收藏夹
			// Only a RESULT_OK answer carrying data is applied; a cancelled detail screen leaves
			// the list unchanged.
			if (resultCode == Activity.RESULT_OK && data != null) {
				final int examPosition = data.getIntExtra("COLLECTION_EXAMPOINT_H_EXAMPOSITION", 0);
				String resultCourseId = data.getStringExtra("COLLECTION_EXAMPOINT_H_COURSEID");
				final ArrayList<CourseExamPoint> examPoints = (ArrayList<CourseExamPoint>) data
						.getSerializableExtra("COLLECTION_EXAMPOINT_H_EXAMINFO");
				// The returned list is used only for the same course and when the position fits
				// it: with 5 items, position 4 is accepted and 5 is rejected.
				if (courseId.equals(resultCourseId) && examPoints != null && examPosition >= 0
						&& examPosition <= examPoints.size() - 1) {
					// The items are copied into the existing list instead of assigning a new one,
					// keeping the same list object that was given to the adapter in initData.
					this.examPoints.clear();
					this.examPoints.addAll(examPoints);
					examPointAdapter.notifyDataSetChanged();
					// The scroll is posted so that it runs after the list has laid out the
					// replaced data.
					listView.getRefreshableView().post(new Runnable() {

						@Override
						public void run() {
							listView.getRefreshableView().smoothScrollToPosition(examPosition);
						}
					});

				}
			}
			break;
		}
	}

}
