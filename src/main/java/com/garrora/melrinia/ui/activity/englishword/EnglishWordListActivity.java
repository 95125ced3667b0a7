/*
 * Lists the English words learned on one day, and lets the user open a word, take that day's test
 * again or study its words again. The day arrives as a serialized EnglishDayModel extra, and the
 * screen closes without it. The first load runs through the pull-to-refresh listener.
 * populateWords parses the model's date, asks englishWord for that day's words of the model's
 * type, and on a non-empty result fills the shared words list, disables pulling and shows
 * againLayout. Learning again launches a viewer with request code 10086, and its result scrolls
 * this list to the position it returns.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.EnglishWordAdapter;
import com.garrora.melrinia.bean.EnglishDayModel;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 背英语单词
 */
public class EnglishWordListActivity extends NewBaseActivity
{

	private PullToRefreshListView listView;

	private LinearLayout againLayout;

	private TextView learnAgainButton;

	private TextView testAgainButton;

	private EnglishWord englishWord;

	private EnglishWordAdapter adapter;

	private StatusLayout statusLayout;

	/**
	 * The adapter holds this same list, and it is also sent to the learn-again viewer, so both see
	 * whatever the last successful populateWords loaded.
	 */
	private ArrayList<EnglishWordBean> words;

	/** 用户信息 */
	private UserBasicInfoModel userInfo;

	private EnglishDayModel dayModel;

	/** 标题 */
	private String title;

	private MyAppTitle appTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isValid())
		{
			initTitle();
			// 加载动画背景
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			// 手动展开下拉刷新动态区域
			listView.setRefreshing(false);
		}
	}

	@Override
	protected boolean shouldContinue()
	{
		// Later code reads dayModel.date and dayModel.type without null checks and relies on this
		// early exit when the extra is missing.
		dayModel = (EnglishDayModel) getIntent().getSerializableExtra("ENGLISH_WORD_LIST_DAYMODEL");
		if (dayModel == null)
		{
			ToastUtils.showToast("", 1000);
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected String getPageName()
	{
		return getString(R.string.activity_englishwordlist_review_title_string);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_englishword_list;
	}

	@Override
	protected void initViews()
	{
		listView = (PullToRefreshListView) findView(R.id.activity_englishwordlist_listview);
		statusLayout = (StatusLayout) findView(R.id.status_layout);
		statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
		againLayout = (LinearLayout) findView(R.id.activity_englishwordlist_againlayout);
		testAgainButton = (TextView) findView(R.id.activity_englishwordlist_testagain);
		learnAgainButton = (TextView) findView(R.id.activity_englishwordlist_learnagain);
		listView.setEmptyView(statusLayout);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The test button is made visible here, but it can only be seen once its container,
		// againLayout, is made visible by populateWords after a load.
		testAgainButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData()
	{
		englishWord = new EnglishWord(this);
		title = getString(R.string.activity_englishwordlist_review_title_string);
		userInfo = UserInfoStore.getUserInfo();
		words = new ArrayList<EnglishWordBean>();
		adapter = new EnglishWordAdapter(this, words);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListeners()
	{
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				refreshWords(refreshView);
			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{

			};
		});

		// The listener is set on the inner ListView, whose positions can include the
		// pull-to-refresh header rows; the instanceof check skips them.
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
			{
				if (TimeUtil.isFastClick())
				{
					return;
				}
				if (listView.getRefreshableView().getAdapter().getItem(position) instanceof EnglishWordBean)
				{
					EnglishWordBean info = (EnglishWordBean) listView.getRefreshableView().getAdapter().getItem(position);

					Intent intent = new Intent(EnglishWordListActivity.this, CourseExamPointInfoActivity.class);
					intent.putExtra("COURSE_EXAM_INFO", info);
					EnglishWordListActivity.this.startActivity(intent);
				}
			}
		});

		testAgainButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (TimeUtil.isFastClick())
				{
					return;
				}
				if (dayModel != null)
				{
					AnalyticsUtils.sendEvent(AnalyticsUtils.keyXue2, AnalyticsUtils.keyEnword, "old_test" + getIntent().getStringExtra("ENGLISH_TEST_WORD_TYPE"));
				}
				Intent intent = new Intent();
				intent.setClass(EnglishWordListActivity.this, EnglishWordTestActivity.class);
				// The test screen takes the day's date and type from dayModel, not from the
				// intent's ENGLISH_TEST_WORD_TYPE extra.
				intent.putExtra("ENGLISH_TEST_WORD_INFO_DAY", dayModel.date);
				intent.putExtra("ENGLISH_TEST_WORD_TYPE", dayModel.type);
				startActivity(intent);
			}
		});

		learnAgainButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (TimeUtil.isFastClick())
				{
					return;
				}
				if (dayModel != null)
				{
					AnalyticsUtils.sendEvent(AnalyticsUtils.keyXue2, AnalyticsUtils.keyEnword, "old_again" + getIntent().getStringExtra("ENGLISH_TEST_WORD_TYPE"));
				}
				Intent intent = new Intent(EnglishWordListActivity.this, CourseExamPointsShowHActivity.class);
				// Sends the currently loaded words; if no load has succeeded, this is the empty
				// list created in initData.
				intent.putExtra("EXAMPOINTS_INFO_LIST", words);
				// Request code 10086 is matched in onActivityResult to restore the list position
				// when the viewer returns.
				startActivityForResult(intent, 10086);
			}
		});

		statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack()
		{
			@Override
			public void click()
			{
				if (TimeUtil.isFastClick())
				{
					return;
				}
				listView.setRefreshing(false);
			}
		});

	}

	/**
	 * 初始化标题
	 */
	private void initTitle()
	{
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setAppTitle(title);
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener()
		{
			@Override
			public void onLeftButtonClick(View view)
			{
				if (TimeUtil.isFastClick())
				{
					return;
				}
				EnglishWordListActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * 刷新单词
	 * 
	 * @param refreshView
	 */
	private void refreshWords(PullToRefreshBase refreshView)
	{
		populateWords();// 本地刷新
		stopRefreshing(refreshView);// 停止动画
	}

	/**
	 * 填充数据
	 */
	private void populateWords()
	{
		// The day model's date string is parsed, and the resulting Date selects which day's words
		// getTodayLearnWords returns for the model's type.
		Date now = TimeUtil.parseDate(dayModel.date, "");
		ArrayList<EnglishWordBean> wordlist = englishWord.getTodayLearnWords(dayModel.type, now);
		// On a null or empty result the method returns before touching anything, so earlier words,
		// the pull mode and againLayout's visibility stay as they were.
		if (wordlist == null || wordlist.size() == 0)
		{
			return;
		}
		words.clear();
		words.addAll(wordlist);
		adapter.notifyDataSetChanged();
		// Pulling is turned off once words are shown, so a later pull gesture does not reload the
		// list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		againLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 停止刷新
	 * 
	 * @param refreshView
	 */
	private void stopRefreshing(PullToRefreshBase refreshView)
	{
		// Completion is posted, so it runs after the pull-down callback that started the refresh
		// has returned.
		refreshView.post(new Runnable()
		{
			@Override
			public void run()
			{
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed()
	{
		// A visible loading layout is dismissed first; back closes the screen only when none is
		// showing.
		if (getLoadingLayout().isShowing())
		{
			getLoadingLayout().hideProgress();
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case 10086:
		{
			if (resultCode == RESULT_OK && data != null)
			{
				// Defaults to 0, the top of the list, when the viewer sends no position; for
				// example, a returned 5 selects row 5 of the inner ListView.
				final int position = data.getIntExtra("EXAMPOINTS_RESULT_POSITION", 0);

				// Selection is posted to the ListView's queue, so it runs on a later pass of the
				// main loop instead of inside this result callback.
				listView.getRefreshableView().post(new Runnable()
				{
					@Override
					public void run()
					{
						listView.getRefreshableView().setSelection(position);
					}
				});

			}
		}
		default:
			break;
		}
	}
}
