/*
 * Pages through a course's collected exam points, starting from the list and position passed in by
 * the caller. When that list is empty, or when the user drags past the last page, it requests more
 * entries from the server and appends them to the shared examPoints list behind the adapter. The
 * isLoading flag is set and cleared by the request callbacks so that overlapping loads are
 * dropped. Pressing back returns the position, the course id and the accumulated list to the
 * caller as RESULT_OK, using the same extra keys it was opened with.
 */
package com.garrora.melrinia.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseExamPointPagerAdapter;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.httpinterface.CollectionExampointResponse;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class CollectionExamPointHActivity extends BaseActivity
{
	private CustomViewPager viewPager;
	private CourseExamPointPagerAdapter pagerAdapter;
	private ArrayList<CourseExamPoint> examPoints;
	/** 当前页 */
	private int currentPosition = 0;
	private int pageIndex = 0;
	private String courseId;

	private View emptyView;
	private ImageView emptyImage;
	private TextView emptyText;
	private AppUtil footerHelper = new AppUtil();
	private MyAppTitle appTitle;

	/**
	 * This listener is attached to the empty-state image and text, so tapping either one retries
	 * the load; TimeUtil.isFastClick filters out repeated taps.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{
			if (!TimeUtil.isFastClick())
			{
				loadExamPoints();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_exampoint_h);
		// The views must be found before initIntentData, which sets the adapter on viewPager and
		// toggles emptyView.
		findViews();
		initIntentData();
		initTitle();
		initListeners();
		getStatusTip().setBackgroundResource(android.R.color.transparent);
		sendView(getString(R.string.activity_mycollection_h_title_string));
	}

	/**
	 * 初始化视图
	 */
	private void findViews()
	{
		viewPager = (CustomViewPager) findViewById(R.id.activity_collectionexampoint_viewpager);
		emptyView = findViewById(R.id.activity_collectionexampoint_emptyview);
		emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
		emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
	}

	/**
	 * 获取数据及图片缩放
	 */
	private void initIntentData()
	{
		courseId = getIntent().getStringExtra("COLLECTION_EXAMPOINT_H_COURSEID");
		examPoints = (ArrayList<CourseExamPoint>) getIntent().getSerializableExtra("COLLECTION_EXAMPOINT_H_EXAMINFO");
		currentPosition = getIntent().getIntExtra("COLLECTION_EXAMPOINT_H_EXAMPOSITION", 0);
		// Without a course id the activity is closed, but onCreate still goes on to run initTitle
		// and initListeners after finish.
		if (TextUtils.isEmpty(courseId))
		{
			ToastUtil.showToast(getApplicationContext(), "数据错误", 1000);
			finish();
			return;
		}
		if (examPoints == null)
		{
			examPoints = new ArrayList<CourseExamPoint>();
		}
		// An out-of-range position falls back to the first page; for example, position 5 with 3
		// items, or any position with an empty list, becomes 0.
		if (currentPosition >= examPoints.size())
		{
			currentPosition = 0;
		}
		pagerAdapter = new CourseExamPointPagerAdapter(this, examPoints);
		pagerAdapter.setWebViewHight(true);
		viewPager.setAdapter(pagerAdapter);
		// A non-empty list from the caller is shown immediately; otherwise the first request
		// starts at once.
		if (examPoints.size() > 0)
		{
			emptyView.setVisibility(View.GONE);
			viewPager.setCurrentItem(currentPosition, true);
		}
		else
		{
			loadExamPoints();
		}
	}

	/**
	 * 注册事件
	 */
	private void initListeners()
	{
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				scrollPosition = position;
			}

			private int lastScrollState;
			int scrollPosition;

			@Override
			public void onPageScrollStateChanged(int state)
			{
				// 拖动到最后一页松手后加载更多
				if (lastScrollState == 1 && state == 0 && scrollPosition == examPoints.size() - 1)
				{
					loadExamPoints();
				}
				lastScrollState = state;
			}
		});
		emptyImage.setOnClickListener(backClickListener);
		emptyText.setOnClickListener(backClickListener);
	}

	private void initTitle()
	{
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setLeftButton(0, TikuUrls.padding);
		appTitle.setAppTitle(getString(R.string.activity_mycollection_title_string));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener()
		{
			@Override
			public void onLeftButtonClick(View v)
			{
				if (!TimeUtil.isFastClick())
				{
					onBackPressed();
				}
			}
		});
	}

	boolean isLoading = false;

	/**
	 * 加载考点
	 */
	private void loadExamPoints()
	{
		// isLoading becomes true only in onStart and false in onFinish, so a call made while a
		// request is in flight returns without sending another.
		if (isLoading)
			return;
		// The number of items already held goes into the URL, so each request continues after the
		// last loaded entry; this local shadows the pageIndex field.
		int pageIndex = examPoints.size();
		String url = String.format(new TikuUrls().bookCollListUrl, courseId, pageIndex, 1, "");
		LogUtil.debug(url);

		HttpHelper.get(url, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				// 加载动画
				emptyView.setVisibility(View.GONE);
				isLoading = true;
				getStatusTip().show();
			}

			@Override
			public void onFinish()
			{
				isLoading = false;
				getStatusTip().hide();
			}

			@Override
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				footerHelper.setEmptyState(emptyImage, emptyText, false);
				if (pagerAdapter.getCount() <= 0)
				{
					emptyView.setVisibility(View.VISIBLE);
				}
				if (!TextUtils.isEmpty(content))
				{
					LogUtil.debug(content);
					CollectionExampointResponse resp = null;
					try
					{
						resp = gson.fromJson(content, CollectionExampointResponse.class);
					}
					catch (Exception e)
					{
						ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
					}
					// A JSON error leaves resp null, so only the toast appears. An empty list
					// still hides the empty view and passes total and the received count to
					// showNoMoreToast.
					if (resp != null && resp.res != null && resp.res.list != null)
					{
						if (resp.res.list.size() > 0)
						{
							examPoints.addAll(resp.res.list);
							pagerAdapter.notifyDataSetChanged();
						}
						footerHelper.showNoMoreToast(getApplicationContext(), resp.res.total, resp.res.list.size());
						emptyView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1)
			{
				super.onFailure(arg0, arg1);
				// setEmptyState is called with true here and with false on success, so the empty
				// view can show a different state after a failed request.
				footerHelper.setEmptyState(emptyImage, emptyText, true);
				if (pagerAdapter.getCount() <= 0)
				{
					emptyView.setVisibility(View.VISIBLE);
				}
				ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		// The result uses the same keys that initIntentData reads, so the caller receives the
		// position the user last selected along with the list grown by any loads.
		Intent intent = new Intent();
		intent.putExtra("COLLECTION_EXAMPOINT_H_EXAMPOSITION", currentPosition);
		intent.putExtra("COLLECTION_EXAMPOINT_H_COURSEID", courseId);
		intent.putExtra("COLLECTION_EXAMPOINT_H_EXAMINFO", examPoints);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
}
