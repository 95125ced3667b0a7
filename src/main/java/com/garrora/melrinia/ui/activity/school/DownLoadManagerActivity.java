/*
 * Lists the course subjects that have downloaded items, one row per subject with a count of its
 * local downloads. Each onResume reloads the subject list from the server, or from the cached
 * response when offline. Both paths go through parseCourseResponse and then buildDownloadList,
 * which joins the subjects with the download records from DownloadDbUtils. downloadList is the
 * adapter's backing list and is rebuilt in place. Tapping a row opens DownLoadDetailActivity for
 * that subject, and download records are saved when the screen is destroyed.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DownLoadCourseSubjectAdapter;
import com.garrora.melrinia.bean.CourseDownloadSubject;
import com.garrora.melrinia.bean.CourseSubject;
import com.garrora.melrinia.bean.DownloadInfo;
import com.garrora.melrinia.bean.httpinterface.CourseResponse;
import com.garrora.melrinia.TikuUrls;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.DownloadDbUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载管理页
 */
public class DownLoadManagerActivity extends BaseActivity {

	private ListView listView;
	private DownLoadCourseSubjectAdapter adapter;
	private ArrayList<CourseDownloadSubject> downloadList;
	/**
	 * Groups downloads by subject id while buildDownloadList runs; it is cleared and rebuilt on
	 * every load and then copied into downloadList.
	 */
	private HashMap<String, CourseDownloadSubject> subjectMap;
	private ConnectivityUtil netUtil=new ConnectivityUtil();
	/**
	 * Latest subject list from the server or cache, set only by parseCourseResponse before
	 * buildDownloadList reads it.
	 */
	private ArrayList<CourseSubject> courseSubjects;
	private View emptyView;
	private TextView emptyText;
	private MyAppTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initAdapter();
		sendView(GAHelper.ga_view_learn + AnalyticsUtils.pathSeparator
				+ AnalyticsUtils.labelCacheManagement);
	}

	private void initViews(){
		setContentView(R.layout.activity_downloadmanager);
		listView = (ListView) findViewById(R.id.activity_downloadmanager_listview);
		emptyView = findViewById(R.id.activity_downloadmanager_emptyview);
		listView.setEmptyView(emptyView);
		emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
		emptyText.setText(this.getString(R.string.info_list_null_tip_string));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(DownLoadManagerActivity.this,DownLoadDetailActivity.class);
				// position is used directly as an index into downloadList, the adapter's backing list.
				// Adding a header row to this ListView would shift every position by one.
				intent.putExtra("COURSESUBJECT_ID", DownLoadManagerActivity.this.downloadList.get(position).id);
				DownLoadManagerActivity.this.startActivity(intent);
			}
		});	
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Persists the download records held by DownloadDbUtils when this screen goes away.
		DownloadDbUtils.saveDownloadInfos();
	}

	@Override
	protected void onResume() {
		// Redraws with the current rows first, so counts changed on another screen update before
		// the reload finishes.
		adapter.notifyDataSetChanged();
		getStatusTip().show();
		loadData();
		super.onResume();
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		downloadList = new ArrayList<CourseDownloadSubject>();
		subjectMap = new HashMap<String, CourseDownloadSubject>();
		adapter = new DownLoadCourseSubjectAdapter(this, downloadList);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Offline, the last cached response for the same URL is used instead of a request.
		if(netUtil.isNetworkAvailable(getApplicationContext()))
			fetchCourseListFromServer();
		else
			loadCourseListFromCache();
	}

	/**
	 * 从服务端获取课程
	 */
	private void fetchCourseListFromServer() {
		TikuUrls api = new TikuUrls();
		// The cache loader builds the URL with the same "0" argument, so the entry saved under
		// this URL is the one it later reads.
		final String url = String.format(api.bookIndexUrl,
				"0");
		HttpHelper.get(url,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						getStatusTip().show();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						getStatusTip().hide();
						// The library calls onFinish after onSuccess or onFailure, so this check
						// sets the final empty-view state even after a failed request.
						emptyView.setVisibility(downloadList.isEmpty() ? View.VISIBLE : View.GONE);
					}
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// An empty body is neither parsed nor cached, so it leaves the shown list
						// and the cached copy as they were.
						if (!TextUtils.isEmpty(content)) {
							// 处理课程列表信息
							parseCourseResponse(content);
							// 缓存响应内容
							CacheCourseInfo ci = new CacheCourseInfo(
									getApplicationContext());
							ci.saveCourseInfo("GetCourseMathList",
									url, content);
							emptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// A failed request leaves the list unchanged and does not fall back to the
						// cache.
						ToastUtil.showToast(
                                getApplicationContext(),
								R.string.inf_connect_server_fail, 1000);
					}
				});
	}

	/**
	 * 从缓存中获取课程
	 */
	private void loadCourseListFromCache() {
		TikuUrls api = new TikuUrls();
		String url = String.format(api.bookIndexUrl,
				"0");;
		CacheCourseInfo ci = new CacheCourseInfo(getApplicationContext());
		String content = ci.loadCourseInfo(url);
		parseCourseResponse(content);
		// Hides the tip shown in onResume, because no request callback runs on this path to hide
		// it.
		getStatusTip().hide();
	}

	/**
	 * 处理课程列表信息
	 * 
	 * @param content
	 */
	private void parseCourseResponse(String content) {
		CourseResponse courseResponse;
		try {
			// Malformed JSON shows a toast and returns early, keeping the list that was already
			// shown.
			courseResponse = gson.fromJson(content,
					CourseResponse.class);
		} catch (Exception e) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.info_json_error, 1000);
			return;
		}
		// A null response or missing res leaves courseSubjects and the list untouched.
		if (courseResponse != null && courseResponse.res != null) {
			courseSubjects = courseResponse.res.subject;
			buildDownloadList();
		}
	}

	/**
	 * 构建下载信息列表
	 */
	private void buildDownloadList() {
		// Example: records with subject ids A, A, B against subjects A, B and C give two rows, A
		// with numlocal 2 and B with numlocal 1; C gets no row.
		downloadList.clear();
		subjectMap.clear();
		ArrayList<DownloadInfo> tmpDownLoadList= DownloadDbUtils.getDownloadInfos();
		for (DownloadInfo downloadInfo : tmpDownLoadList) {
			for (CourseSubject tmpSubject : courseSubjects) {
				// Subject ids must be non-null here. A download whose subject id matches no
				// subject in the response gets no row.
				if (tmpSubject.id.equals(downloadInfo.getSId())) {
					if (!subjectMap.keySet().contains(tmpSubject.id)) {
						CourseDownloadSubject downloadSubject=new CourseDownloadSubject(tmpSubject);
						downloadSubject.numlocal=1;
						subjectMap.put(tmpSubject.id, downloadSubject);
					} else {
						CourseDownloadSubject downloadSubject = subjectMap
								.get(tmpSubject.id);
						downloadSubject.numlocal = downloadSubject.numlocal + 1;
						subjectMap.put(tmpSubject.id, downloadSubject);
					}
				}
			}
		}
		// HashMap iteration order is unspecified, so rows need not follow the server's subject
		// order.
		downloadList.addAll(subjectMap.values());
		adapter.notifyDataSetChanged();
		getStatusTip().hide();
	}
	
	private void initTitleBar() {
		titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		titleBar.initViewsVisible(true, false, true, false, true);
		titleBar.setRightButtonTitleOrImage(true, TikuUrls.padding, 0);
		titleBar.setAppTitle(getString(R.string.activity_downloadmanager_title_string));
		titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}
}
