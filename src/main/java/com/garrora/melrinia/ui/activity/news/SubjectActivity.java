/*
 * Shows one subject, picked by the "SUBJECT_ID" extra, as a pull-to-refresh list under a header
 * with a banner image and an intro line. shouldContinue rejects a missing id. onCreate shows
 * progress and puts the list into its refreshing state, and the pull-down listener is the only
 * caller of loadData. Each successful response updates the header, the title and subjectItems,
 * which the adapter was given in initData. onFinish then restores the empty view, hides progress
 * and ends the refresh.
 */
package com.garrora.melrinia.ui.activity.news;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.SubjectAdapter;
import com.garrora.melrinia.bean.SubjectModel;
import com.garrora.melrinia.bean.httpinterface.SubjectResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.PullToRefreshPHeaderListView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.ImageOptionsFactory;
import com.garrora.melrinia.utils.OverScrollUtils;

import java.util.LinkedList;

public class SubjectActivity extends NewBaseActivity {

	private PullToRefreshPHeaderListView listView;
	private MyAppTitle appTitle;
	private SubjectAdapter adapter;

	private LinkedList<SubjectModel> subjectItems;
	private View emptyView;

	private String subjectId;

	private View headerView;
	private ImageView headerImage;
	private TextView headerText;

	private DisplayImageOptions imageOptions;

	private boolean loading = false;
	private boolean idValid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isValid()) {
			initTitle();
			getLoadingLayout().showProgress();
			// loadData is reached only through onPullDownToRefresh, so the first fetch depends on
			// this call invoking the refresh listener.
			listView.setRefreshing(false);
		}
	}

	@Override
	protected boolean shouldContinue() {
		subjectId = getIntent().getStringExtra("SUBJECT_ID");
		// A null or empty id shows a toast, finishes the activity and returns false.
		if (TextUtils.isEmpty(subjectId)) {
			ToastUtil.show("数据错误", 1000);
			finish();
			return false;
		} else {
			idValid = true;
			return true;
		}
	}

	@Override
	protected String getPageName() {
		return this.getString(R.string.activity_subject_title_string);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_subject;
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshPHeaderListView) findViewById(R.id.activity_subject_list);
		emptyView = findViewById(R.id.activity_subject_empty);
		listView.setEmptyView(emptyView);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		OverScrollUtils.setOverScrollMode((ViewGroup) listView
				.getRefreshableView(), 2);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.view_subject_list_header, null);
		headerImage = (ImageView) headerView
				.findViewById(R.id.subject_list_header_imageview);
		headerText = (TextView) headerView
				.findViewById(R.id.subject_list_header_textview);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		// scale the header image height to the screen width
		int height = UrlConfig.imageWidthMedium * width / UrlConfig.imageWidthLarge;
		// The height keeps the ratio imageWidthMedium:imageWidthLarge, and multiplying first keeps
		// integer precision. If the constants were 3 and 4, a 1080-px screen would give 3 * 1080 /
		// 4 = 810 px high and 1080 px wide.
		headerImage.getLayoutParams().height = height;
		headerImage.getLayoutParams().width = width;

		// Before API 19 a ListView accepts header views only before its adapter is set, so this
		// must run before initData calls setAdapter.
		listView.getRefreshableView()
				.addHeaderView(headerView);

	}

	@Override
	protected void initData() {
		// The adapter is built over this list. Later loads clear and refill it in place and then
		// call notifyDataSetChanged rather than creating a new adapter.
		subjectItems = new LinkedList<SubjectModel>();
		adapter = new SubjectAdapter(this, subjectItems);
		listView.setAdapter(adapter);
		imageOptions = ImageOptionsFactory.create(
				R.drawable.melrinia_viewflow_default,
				R.drawable.melrinia_viewflow_default,
				R.drawable.melrinia_viewflow_default);
	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if (!loading) {
					loadData(refreshView);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});
		listView.getRefreshableView()
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader
						.getInstance(), true, true));
	}

	@Override
	public void onBackPressed() {
		// The first back press, including one from the title button, dismisses a visible loading
		// overlay. Only a press with the overlay hidden closes the page.
		if (getLoadingLayout().isShowing()) {
			getLoadingLayout().hideProgress();
		} else {
			finish();
		}
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setLeftButton(0, "");
		appTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

					@Override
					public void onLeftButtonClick(View v) {
						SubjectActivity.this.onBackPressed();
					}
				});
		appTitle.setLeftButton(0, UrlConfig.blankPadding);
	}

	@Override
	public void onClick(View v) {

	}

	private void loadData(final PullToRefreshBase pullToRefreshBase) {
		UrlConfig urls = new UrlConfig();
		String url = String.format(urls.specialGetUrl, subjectId);
		HttpManager.getRequest("", url, new RequestCallback<SubjectResponse>() {

			@Override
			public void onSuccess(int statusCode, SubjectResponse response) {
				handleResponse(statusCode, response);
			}

			@Override
			public void onFinish() {
				// Order matters: the empty view is forced visible, then notifyDataSetChanged lets
				// the list's empty-view handling hide it again when rows exist, so it stays only
				// for an empty list.
				emptyView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				getLoadingLayout().hideProgress();
				finishRefresh(pullToRefreshBase);
			}

			public void handleResponse(int statusCode, SubjectResponse response) {
				// A response without a list changes nothing; header, title and rows keep their
				// previous values.
				if (response != null && response.res != null
						&& response.res.list != null) {
					if (TextUtils.isEmpty(response.res.onpic)) {
						headerImage.setVisibility(View.GONE);
					} else {
						// Any pending load into the header is cancelled first so it cannot replace
						// the new banner.
						ImageLoader.getInstance().cancelDisplayTask(
								headerImage);
						headerImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(
								response.res.onpic, headerImage, imageOptions);
					}
					if (TextUtils.isEmpty(response.res.intro)) {
						headerText.setVisibility(View.GONE);
					} else {
						headerText.setVisibility(View.VISIBLE);
						setIntroText(response.res.intro);
					}
					appTitle.setAppTitle(response.res.title);
					// Replaces the rows rather than appending, so each refresh shows exactly the
					// latest list.
					subjectItems.clear();
					subjectItems.addAll(response.res.list);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onStart() {
				// Progress is not shown here, only in onCreate, so a pull-down refresh relies on
				// the list's own indicator.
				emptyView.setVisibility(View.GONE);
			}
		});
	}

	private void finishRefresh(final PullToRefreshBase pullToRefreshBase) {
		// The view comes from the refresh listener by way of loadData. Posting queues
		// onRefreshComplete on the UI thread after the current callback.
		pullToRefreshBase.post(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		});
	}

	private void setIntroText(String intro) {
		// The label is four characters with a space on each side. Spans 0 to 4 color all of it,
		// white text on the subject color, so the padding spaces share the background.
		SpannableString span = new SpannableString(" 导语 ");
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.white)),
				0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new BackgroundColorSpan(getResources().getColor(
				R.color.subject_header_daoyu)), 0, 4,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Clearing first is needed because append adds to existing text; without it each reload
		// would stack another label and intro.
		headerText.setText("");
		headerText.append(span);
		headerText.append(" " + intro);
	}
}
