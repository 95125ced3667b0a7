/*
 * Shows the days of memorized English words for one word type, and opens a day's word list when
 * one is tapped. The type comes from the ENGLISH_WORD_TYPE extra, and the screen closes if it is
 * absent. Data loads only through the pull-to-refresh listener. onCreate and a tap on the empty
 * status view put the list into its refreshing state, and the listener calls refreshWords.
 * refreshWords refills dayModels from englishWord.getDayModels(wordType), notifies the adapter,
 * and has stopRefreshing end the animation. The tapped day model, the type and the word name are
 * passed to EnglishWordListActivity.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.EnglishWordDayListAdapter;
import com.garrora.melrinia.bean.EnglishDayModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 背英语单词列表
 */
public class EnglishWordDayListActivity extends NewBaseActivity
{

	private PullToRefreshListView dayListView;

	/**
	 * Local source of day data, created in initData with this activity; reloadWords queries it on
	 * every refresh.
	 */
	private EnglishWord englishWord;

	private EnglishWordDayListAdapter adapter;

	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and then notified,
	 * never replaced.
	 */
	private ArrayList<EnglishDayModel> dayModels;

	/** 用户信息 */
	private UserBasicInfoModel userInfo;

	/** 类型 */
	private int wordType;

	/** 标题 */
	private String title;

	private MyAppTitle appTitle;

	private StatusLayout statusLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (isValid())
		{
			getLoadingLayout().setLoadingBackground(android.R.color.transparent);
			initTitle();
			// 手动展开下拉刷新动态区域
			dayListView.setRefreshing(false);
			// The screen-view path includes the word name from the launching intent; if that extra
			// is missing, Java string concatenation inserts the text null.
			AnalyticsUtils.sendScreenView(AnalyticsUtils.labelAcademyTitle + AnalyticsUtils.pathSeparator + AnalyticsUtils.labelVocabulary + AnalyticsUtils.pathSeparator + getIntent().getStringExtra("ENGLISH_WORD_NAME") + AnalyticsUtils.pathSeparator + AnalyticsUtils.labelMemorizedWords);
		}
	}

	@Override
	protected boolean shouldContinue()
	{
		// -100 marks a missing extra; any other int, including 0 or other negative values, is
		// accepted as the type.
		wordType = getIntent().getIntExtra("ENGLISH_WORD_TYPE", -100);
		if (wordType == -100)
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
		return R.layout.activity_englishword_daylist;
	}

	@Override
	protected void initViews()
	{
		dayListView = (PullToRefreshListView) findView(R.id.activity_englishword_daylist_listview);
		statusLayout = (StatusLayout) findView(R.id.status_layout);
		statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
		// While the adapter is empty the list shows the status layout, which is also the tap
		// target that starts loading again.
		dayListView.setEmptyView(statusLayout);
		// Only pull-down is enabled, so the empty onPullUpToRefresh body is never reached through
		// a gesture.
		dayListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void initData()
	{
		title = getString(R.string.activity_englishwordlist_review_title_string);
		englishWord = new EnglishWord(this);
		userInfo = UserInfoStore.getUserInfo();
		dayModels = new ArrayList<EnglishDayModel>();
		adapter = new EnglishWordDayListAdapter(this, dayModels);
		dayListView.setAdapter(adapter);
	}

	@Override
	protected void initListeners()
	{
		dayListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView)
			{
				// Passes true so the list is emptied before reloading; a pull-down, real or
				// triggered by setRefreshing, is the only path that loads data here.
				refreshWords(refreshView, true);
			}

			public void onPullUpToRefresh(PullToRefreshBase refreshView)
			{

			};
		});

		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id)
			{
				if (TimeUtil.isFastClick())
				{
					return;
				}
				if (EnglishWordDayListActivity.this.isFinishing())
				{
					return;
				}
				// The inner ListView's adapter can include the pull-to-refresh header rows, so
				// each position is checked by type instead of being assumed to be a day model.
				if (dayListView.getRefreshableView().getAdapter().getItem(position) instanceof EnglishDayModel)
				{
					EnglishDayModel model = (EnglishDayModel) dayListView.getRefreshableView().getAdapter().getItem(position);
					Intent intent = new Intent(EnglishWordDayListActivity.this, EnglishWordListActivity.class);
					intent.putExtra("ENGLISH_WORD_LIST_DAYMODEL", model);
					intent.putExtra("ENGLISH_TEST_WORD_TYPE", wordType);
					intent.putExtra("ENGLISH_TEST_WORD_NAME", getIntent().getStringExtra("ENGLISH_WORD_NAME"));
					startActivity(intent);
				}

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
				// Enters the refreshing state again, which fires the pull-down listener and
				// reloads the days.
				dayListView.setRefreshing(false);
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
				EnglishWordDayListActivity.this.onBackPressed();
			}
		});
	}

	/** 为true时不刷新 */
	private boolean refreshLocked = false;

	/**
	 * 刷新单词
	 * 
	 * @param refreshView
	 * @param loadLocal
	 */
	private void refreshWords(PullToRefreshBase refreshView, boolean loadLocal)
	{
		if (refreshLocked)
		{
			return;
		}
		if (loadLocal)
		{
			// 清空数据
			dayModels.clear();
		}
		// 本地刷新
		reloadWords();
		stopRefreshing(refreshView);// 停止动画
	}

	/**
	 * 重新加载数据
	 */
	private void reloadWords()
	{
		// 清空数据
		dayModels.clear();
		// The query uses the type read in shouldContinue; an empty result leaves the list empty
		// and the status view visible.
		dayModels.addAll(englishWord.getDayModels(wordType));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 停止刷新
	 * 
	 * @param refreshView
	 */
	private void stopRefreshing(PullToRefreshBase refreshView)
	{
		// onRefreshComplete is posted to the view's queue, so it runs after the refresh callback
		// that called this method has returned.
		refreshView.post(new Runnable()
		{
			@Override
			public void run()
			{
				dayListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed()
	{
		// Back first dismisses a visible loading layout and clears refreshLocked so that a later
		// pull can load again; only a back press with no loading layout showing finishes the
		// screen.
		if (getLoadingLayout().isShowing())
		{
			getLoadingLayout().hideProgress();
			refreshLocked = false;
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

}
