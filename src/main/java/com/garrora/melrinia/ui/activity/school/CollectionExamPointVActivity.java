/*
 * Lists the user's collected exam points for one course in a pull-to-refresh list, loads them page
 * by page from the server, and removes entries through a drag-to-delete adapter wrapper. Pulling
 * down reloads from offset zero, and pulling up asks for the next page starting at the current
 * list size. Both directions share the loading flag, so a pull during a running load is ignored.
 * Tapping a row hands the whole examPoints list to the horizontal viewer, and when that viewer
 * returns with request code 1010 its list replaces this one.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CollectionExamPointAdapter;
import com.garrora.melrinia.adapter.MyCollectionDragShowDeleteAdapter;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.httpinterface.CollectionExampointResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class CollectionExamPointVActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private View emptyView;
	private ImageView emptyImage;
	private TextView emptyText;
	private CollectionExamPointAdapter adapter;
	private ArrayList<CourseExamPoint> examPoints;
	private MyAppTitle appTitle;
	/**
	 * Replaced in onCreate by the intent extra, which may be null. The screen closes when it is
	 * null or empty, so later calls such as courseId.equals never see null.
	 */
	private String courseId="";
	/**
	 * Recomputed on every loadData call and read again in onSuccess, where zero means the old rows
	 * must be cleared.
	 */
	private int pageOffset = 0;
	private AppUtil commonUtils=new AppUtil();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_exampoint_v);
		courseId=getIntent().getStringExtra("COLLECTION_EXAMPOINT_COURSEID");
		if(TextUtils.isEmpty(courseId)) {
            //提示并退出界面
            ToastUtil.showToast(getApplicationContext(), "数据错误", 1000);
            // The return keeps initialisation from running on a screen that is already finishing.
            finish();
            return;
        }
		initViews();
		initAdapter();
		initTitle();
		initListeners();
		getStatusTip().setBackgroundResource(android.R.color.transparent);// 动画背景色
		// Runs after initListeners so the refresh listener is registered, and starts the first
		// load through that listener as a pull-down, which uses offset zero.
		listView.setRefreshing(false);
		sendView(GAHelper.ga_view_learn+AnalyticsUtils.pathSeparator + "");
		sendView(getString(R.string.activity_mycollection_v_title_string));
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.activity_collectionexampoint_listview);
		emptyView=findViewById(R.id.activity_collectionexampoint_emptyview);
		emptyImage=(ImageView)findViewById(R.id.common_load_empty_tipimg);
		emptyText=(TextView)findViewById(R.id.common_load_empty_tiptext);
		listView.setEmptyView(emptyView);
		// BOTH enables both pull directions: pulling down reloads from the start and pulling up
		// appends the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void initAdapter(){
		examPoints=new ArrayList<CourseExamPoint>();
		// examPoints is changed in place elsewhere, and each change is followed by
		// adapter.notifyDataSetChanged().
		adapter=new CollectionExamPointAdapter(this, examPoints);
		//采用进入可拖拽删除样式
		MyCollectionDragShowDeleteAdapter collectionListAdapter=new MyCollectionDragShowDeleteAdapter(this, adapter, new MyCollectionDragShowDeleteAdapter.OnItemDeleteClickListener() {
			@Override
			public void onDeleteClick(int position) {
				deleteItem(position);
			}
		});
		// The wrapper is given the inner ListView, not the pull-to-refresh container.
		collectionListAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
		listView.setAdapter(collectionListAdapter);
	}

	private void initListeners(){
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
	
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pull) {
				loadData(pull, true);
			}
	
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pull) {
				loadData(pull, false);
			}
		});
		//条目点击
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//双击过滤
				if(TimeUtil.isFastClick()) {
					return;
				}
				//纠正position的值到examPoints的范围内
				int innerPosition=position-listView.getRefreshableView().getHeaderViewsCount();
				if(innerPosition<0 || innerPosition>examPoints.size()-1) {
					innerPosition=0;
				}
				//进入横向查看
				Intent intent=new Intent(CollectionExamPointVActivity.this, CollectionExamPointHActivity.class);
				intent.putExtra("COLLECTION_EXAMPOINT_H_EXAMPOSITION", innerPosition);
				intent.putExtra("COLLECTION_EXAMPOINT_H_COURSEID", courseId);
				// The full list travels as a Serializable extra, together with the start index and
				// the course id that onActivityResult checks on return.
				intent.putExtra("COLLECTION_EXAMPOINT_H_EXAMINFO", examPoints);
				startActivityForResult(intent, 1010);
			}
		});

		//加载错误时重试
		View.OnClickListener retryClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TimeUtil.isFastClick()) {
					return;
				}
				// A retry starts a refresh again, which goes through the pull-down listener and
				// reloads from offset zero.
				listView.setRefreshing(false);
			}
		};
		emptyImage.setOnClickListener(retryClickListener);
		emptyText.setOnClickListener(retryClickListener);
	}
	
	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true), Boolean.valueOf(false), Boolean.valueOf(true));
		appTitle.setRightButtonTitleOrImage(Boolean.valueOf(true), TikuUrls.padding, 0);
		
		appTitle.setAppTitle(getString(R.string.activity_mycollection_title_string));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				//双击过滤
				if(TimeUtil.isFastClick()) {
					return;
				}
				// Routes through onBackPressed, so a running request is cancelled before the
				// screen can close.
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the status tip shows, back cancels every HttpHelper request for the app context
		// and clears loading so a new load can start. Only a later press closes the screen.
		if (getStatusTip().isShowing()) {
			getStatusTip().dismiss();
			HttpHelper.cancelRequests(getApplicationContext());
			loading = false;
		} else {
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 1010:
			if(resultCode==RESULT_OK && data!=null) {
				int position=data.getIntExtra("COLLECTION_EXAMPOINT_H_EXAMPOSITION", 0);
				String courseIdStr=data.getStringExtra("COLLECTION_EXAMPOINT_H_COURSEID");
				@SuppressWarnings("unchecked")
				ArrayList<CourseExamPoint> list=(ArrayList<CourseExamPoint>) data.getSerializableExtra("COLLECTION_EXAMPOINT_H_EXAMINFO");
				// The returned list is accepted only for the same course and an in-range index.
				// With 5 items, index 4 is taken and index 5 is ignored.
				if(courseId.equals(courseIdStr) && list!=null && position>=0 && position<=list.size()-1) {
					examPoints.clear();
					examPoints.addAll(list);
					adapter.notifyDataSetChanged();
					// Posted so the scroll runs after the list has handled the new data.
					listView.getRefreshableView().post(new Runnable() {
						@Override
						public void run() {
							//定位到当前位置
							listView.getRefreshableView().smoothScrollToPosition(position);
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Set in onStart, cleared in onFinish and onBackPressed. While it is true, loadData returns at
	 * once.
	 */
	boolean loading = false;

	private void loadData(PullToRefreshBase<ListView> pull, final boolean clearOld) {
		if (loading) {
			return;
		}

		// With 20 rows loaded, a pull-up requests offset 20 and a pull-down requests offset 0.
		pageOffset = examPoints.size();
		if (clearOld) {
			pageOffset = 0;
		}

		HttpHelper.get(String.format(new TikuUrls().bookCollListUrl, courseId, pageOffset, 1, ""), new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
                //防止在刷新时发生暂无数据提示
				emptyView.setVisibility(View.GONE);
				loading = true;
				getStatusTip().show();
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the empty view, flag, status
				// tip and refresh indicator are restored on either path.
				emptyView.setVisibility(View.VISIBLE);
				loading = false;
				getStatusTip().dismiss();
				adapter.notifyDataSetChanged();
				completeRefresh(pull);
			}

			@Override
			public void onSuccess(String resultString) {
				super.onSuccess(resultString);
				// Success passes false and failure passes true, and this choice sets how the empty
				// view looks.
				commonUtils.setEmptyState(emptyImage, emptyText, false);
				if(!TextUtils.isEmpty(resultString)) {
					LogUtil.debug(resultString);
					CollectionExampointResponse response=null;
					try {
						// A Gson parse error shows a toast and leaves response null, so the list
						// is left as it was.
						response=gson.fromJson(resultString, CollectionExampointResponse.class);
					} catch (Exception e) {
						ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
						response=null;
					}
					if(response!=null && response.res!=null && response.res.list!=null) {
						// Old rows are cleared only once a reload has returned data. A failed or
						// empty reload keeps what was shown.
						if(pageOffset==0) {
							examPoints.clear();
						}
						examPoints.addAll(response.res.list);
						adapter.notifyDataSetChanged();
						// The server's total and the new row count are passed on after every page
						// that arrives.
						commonUtils.showNoMoreToast(getApplicationContext(), response.res.total, examPoints.size());
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				commonUtils.setEmptyState(emptyImage, emptyText, true);
				ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
			}
		});

	}

	private void completeRefresh(final PullToRefreshBase<ListView> pull) {
		// Posted to the pull view's queue, so the refresh indicator is reset on the UI thread
		// after the current callback returns.
		pull.post(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();

			}
		});
	}

	/**
	 * Allows one delete request at a time. It is set in onStart and cleared in onFinish.
	 */
	private boolean deleting=false;
	private void deleteItem(final int position) {
		if(deleting) {
			return;
		}
        CourseExamPoint examPoint= examPoints.get(position);
		if(examPoint!=null) {
			RequestParams params =new RequestParams();
			// The server identifies the entry by the item's id and bid.
			params.put("id", examPoint.id);
			params.put("bid", examPoint.bid);
			HttpHelper.post(new TikuUrls().bookCollDelUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    deleting=true;
                    getStatusTip().show();
                }

                @Override
                public void onFinish() {
                    deleting=false;
                    getStatusTip().dismiss();
                }

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					if(!TextUtils.isEmpty(content)) {
						CollectionExampointResponse response=null;
						try {
							response=gson.fromJson(content, CollectionExampointResponse.class);
						} catch (Exception e) {
							ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
							response=null;
						}
						if(response!=null) {
							//删除成功
							if("1".equals(response.state)) {
								// Removes the index captured when the delete was requested, then
								// redraws the rows.
								examPoints.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								// When state is anything but "1", the server's errmsg is shown and
								// the row stays.
								ToastUtil.showToast(getApplicationContext(), response.errmsg, 1000);
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A network failure leaves the list unchanged.
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
				}
			});
		}
	}
}
