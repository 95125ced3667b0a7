/*
 * Runs a four-option vocabulary quiz for the plan day and word type passed in the intent. onCreate
 * checks the extras and binds views, then loadWords asks EnglishWord for that day's words and
 * buildTestItems turns them into one item per pager page. Item views call back into onRightAnswer
 * and showWrongAnswer; a missed item is queued again further on, and its word card stays up until
 * next is pressed. The right and wrong id sets drive two animated progress bars, and a right
 * answer on the last item opens the finish page. onResume and onPause record study time.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.daldaza.BaseActivity;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseEnglishWordTestPagerAdapter;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.bean.ExamTestItemModel;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.garrora.melrinia.ui.view.EnglishWordPointView;
import com.garrora.melrinia.ui.view.EnglishTestItemView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;
import com.melrinia.kylearn.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

public class EnglishWordTestActivity extends BaseActivity {

	/**
	 * Plan day as yyyyMMdd text; compared with today's date in buildTestItems and parsed into
	 * planDate.
	 */
	private String planDay;
	private Date planDate;// 学习日期
	/**
	 * Word type from the intent; -100 marks it as missing.
	 */
	private int testType;

	private MyAppTitle appTitle;
	private CustomViewPager viewPager;
	private LinearLayout wrongLayout;// 答错的解释布局
	private EnglishWordPointView wordCardView;// 单词卡片View
	private TextView nextButton;

	private TextView topTipView;
	private TextView daysView;
	private TextView learnWordsView;// 已经学习的单词数量
	private TextView alreadyTestView;// 已经测试的单词数量
	private TextView pkPercentView;// 打败百分比
	private TextView shareView;

	private int totalCount = 0;
	/**
	 * Page whose item view refreshCurrentPage plays; updated after every page move.
	 */
	private int currentPage;
	private EnglishWord wordManager;

	private ArrayList<EnglishWordBean> wordBeans;
	private CourseEnglishWordTestPagerAdapter pagerAdapter;
	private ArrayList<ExamTestItemModel> testItems;

	private TextView rightProgressView;// 答对的单词
	private TextView wrongProgressView;// 答错的单词
	private RelativeLayout progressLayout;// 进度的父布局
	/**
	 * Width of the right bar before any answer, used as the floor for a bar whose share rounds
	 * down to zero.
	 */
	private int minProgressWidth = 0;

	/**
	 * Ids are kept as strings; a word missed and later answered right moves from wrongWordIds to
	 * rightWordIds.
	 */
	private HashSet<String> rightWordIds;// 答对单词id集合
	private HashSet<String> wrongWordIds;

	/**
	 * Set in onResume and read in onPause to measure time on screen.
	 */
	private long resumeTimeMillis;

	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_english_word_test);
		planDay = getIntent().getStringExtra("ENGLISH_TEST_WORD_INFO_DAY");
		testType = getIntent().getIntExtra("ENGLISH_TEST_WORD_TYPE", -100);
		// getIntExtra returns -100 when the extra is absent, so either missing extra ends the
		// activity before any view or database work.
		if (TextUtils.isEmpty(planDay) || -100 == testType) {
			ToastUtil.showToast(getApplicationContext(), "数据错误", 1000);
			finish();
			return;
		}
		// Order matters: initData needs the views, the listeners need the views and adapter, and
		// loadWords comes last because buildTestItems fills the adapter and progress bars.
		initViews();
		StatusBarUtil.setStatusBarColor(this, android.R.color.transparent);
		initData();
		initListeners();
		initTitle();
		sendView("" + AnalyticsUtils.pathSeparator
				+ GAHelper.ga_view_word + AnalyticsUtils.pathSeparator
				+ getIntent().getStringExtra("ENGLISH_TEST_WORD_NAME") + AnalyticsUtils.pathSeparator
				+ GAHelper.ga_view_testword);
		sendView(getString(R.string.activity_english_test_title_string));
		loadWords();
	}

	private void initViews() {
		viewPager = (CustomViewPager) findViewById(R.id.activity_english_test_viewpager);
		wrongLayout = (LinearLayout) findViewById(R.id.activity_english_test_wronglayout);
		nextButton = (TextView) findViewById(R.id.activity_english_test_next);
		// Swiping is off, so pages change only through onRightAnswer and the next button.
		viewPager.setPagingEnabled(false);
		wrongLayout.setVisibility(View.GONE);

		topTipView = (TextView) findViewById(R.id.test_finish_top_tip);
		daysView = (TextView) findViewById(R.id.test_finish_days);
		learnWordsView = (TextView) findViewById(R.id.test_finish_learnwords);
		alreadyTestView = (TextView) findViewById(R.id.test_finish_allreadytest);
		pkPercentView = (TextView) findViewById(R.id.test_finish_pk_percent);
		shareView = (TextView) findViewById(R.id.test_finish_share);

		topTipView.getPaint().setFakeBoldText(true);

		progressLayout = (RelativeLayout) findViewById(R.id.activity_english_test_progresslayout);
		rightProgressView = (TextView) findViewById(R.id.activity_english_test_progressright);
		wrongProgressView = (TextView) findViewById(R.id.activity_english_test_progresswrong);
	}

	private void initData() {
		wordManager = new EnglishWord(this);
		try {
			planDate = TimeUtil.parseDate(planDay, "yyyyMMdd");
		} catch (Exception e) {
			// An unparsable plan day falls back to the current date instead of failing the load.
			planDate = new Date();
		}

		wordCardView = new EnglishWordPointView(this, null);// 添加单词cardview
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		// Added at index 0 with weight 1 so the card takes the spare space ahead of the layout's
		// other children.
		wrongLayout.addView(wordCardView, 0, layoutParams);

		wordBeans = new ArrayList<EnglishWordBean>();
		testItems = new ArrayList<ExamTestItemModel>();
		pagerAdapter = new CourseEnglishWordTestPagerAdapter(this, testItems);
		viewPager.setAdapter(pagerAdapter);
		wrongWordIds = new HashSet<String>();
		rightWordIds = new HashSet<String>();
	}

	private void initListeners() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				currentPage = position;
				refreshCurrentPage();
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!TimeUtil.isFastClick()) {
					// currentIndex is the item just missed; its copy sits further on, so index
					// plus one is the next item in the list.
					viewPager.setCurrentItem(currentIndex + 1, true);
					pagerAdapter.notifyDataSetChanged();
					wrongLayout.setVisibility(View.GONE);
					currentPage = viewPager.getCurrentItem();
					refreshCurrentPage();
				}

			}
		});

		// 分享
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TimeUtil.isFastClick()) {
					String text = String.format(getString(R.string.activity_english_test_sharetip_string),
							daysView.getText(), learnWordsView.getText());
					EnglishWordLearnInfo info = wordManager.getLearnInfo(testType);
					int learnedCount = wordManager.getTodayWordCount(testType);

					// The share URL is filled with uid, today's word count, learned and tested
					// counts, and the shown beat percentage.
					String url = String.format(new TikuUrls().shareTestUrl, UserInfoStore.getUserInfo().uid,
							learnedCount, info.learnNum, info.testNum,
							pkPercentView.getText().toString());

					EnglishClockManager.getInstance(getApplication()).shareContent(text,
							getString(R.string.activity_english_test_sharetext_string), "", url, "en");

				}
			}
		});
	}

	private void initTitle() {
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		appTitle.initViewsVisible(true, false, true, false, true);// 左按钮，分享按钮，右按钮
		appTitle.setRightButtonTitleOrImage(true, TikuUrls.padding, 0);
		appTitle.setAppTitle(getString(R.string.activity_english_test_title_string));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				if (!TimeUtil.isFastClick()) {
					onBackPressed();
				}
			}
		});
	}

	/**
	 * 根据单词生成测试题
	 */
	private void buildTestItems() {
		ArrayList<EnglishWordBean> allwords = new ArrayList<EnglishWordBean>();
		ArrayList<EnglishWordBean> todaywords = new ArrayList<EnglishWordBean>();
		allwords.addAll(wordBeans);

		wordBeans.clear();

		// Words are shuffled by drawing random entries until none remain; for today's plan only
		// words with state 1 or lower are kept, and if none qualify every word is used.
		boolean isToday = false;
		String curDateStr = TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd");
		if (planDay.equals(curDateStr)) {
			isToday = true;
		}

		LogUtil.debug("is today:" + isToday);
		while (allwords.size() > 0) {
			int index = randomInt(allwords.size()); // 从未选中的单词中抽取不重复的单词
			EnglishWordBean bean = allwords.get(index);
			todaywords.add(bean);
			allwords.remove(bean);
			if (isToday) { // 今天
				if (bean.state <= 1) {
					wordBeans.add(bean);
				}
			} else {
				wordBeans.add(bean);
			}
		}

		if (isToday && wordBeans.size() == 0) {
			wordBeans.addAll(todaywords);
		}
		todaywords.clear();
		allwords.clear();
		allwords.addAll(wordBeans);

		// Default meanings join the option pool; with n words and d defaults the loop makes n+d-3
		// items, e.g. 10 words and 5 defaults give 12.
		String[] defaultAnswers = getResources()
				.getStringArray(R.array.activity_english_test_default_answer);
		for (String string : defaultAnswers) {
			EnglishWordBean bean = new EnglishWordBean();
			bean.meaning = string;
			allwords.add(bean);
		}

		for (int i = 0; i < allwords.size() - 3; i++) {
			ExamTestItemModel testItem = new ExamTestItemModel();
			testItem.answer = allwords.get(i);

			// Example: i=5 and picks [7,5,1,9] drop 5 to leave three distractors [7,1,9]; rightpos
			// 2 gives [7,1,5,9] and right_position 2.
			ArrayList<Integer> index_list = pickRandomIndexes(allwords.size(), 4);
			// Empty only when the pool holds fewer than four entries.
			if (index_list.size() < 1) {
				continue;
			}

			if (index_list.contains(i)) {
				int index = index_list.indexOf(Integer.valueOf(i));
				index_list.remove(index);
			} else {
				index_list.remove(0);
			}

			int rightpos = randomInt(4);
			index_list.add(rightpos, Integer.valueOf(i));

			testItem.right_position = rightpos;
			testItem.allanswers = new ArrayList<EnglishWordBean>();
			for (int j = 0; j < index_list.size(); j++) {
				testItem.allanswers.add(allwords.get(index_list.get(j)));
			}

			testItems.add(testItem);
		}
		totalCount = testItems.size();
		wrongWordIds.clear();
		rightWordIds.clear();
		// Read before any answer, while the right bar still has its layout width.
		minProgressWidth = rightProgressView.getWidth();
		updateProgress(true);
		pagerAdapter.notifyDataSetChanged();
		// Posted so the pager has laid out its pages before the first item is looked up and
		// played.
		viewPager.post(new Runnable() {
			public void run() {
				currentPage = viewPager.getCurrentItem();
				refreshCurrentPage();
			}
		});
	}

	// 更新测验进度 isRight:是否回答正确
	private void updateProgress(boolean isRight) {
		rightProgressView.setText("" + rightWordIds.size());
		wrongProgressView.setText("" + wrongWordIds.size());
		int allWith = progressLayout.getWidth();
		int oldRightWidth = rightProgressView.getWidth();
		int oldWrongWidth = wrongProgressView.getWidth();
		// Example: 5 right of 20 items in a 400px layout gives 100px. With totalCount 0 the
		// division yields NaN, which casts to 0 and falls back to minProgressWidth.
		int newRightWidth = (int) ((float) rightWordIds.size() / ((float) totalCount * 1.0f) * allWith);
		if (newRightWidth == 0) {
			newRightWidth = minProgressWidth;
		}
		ObjectAnimator.ofInt(rightProgressView, "width", oldRightWidth, newRightWidth)
				.setDuration(200L).start();
		int newWrongWidth = (int) ((float) wrongWordIds.size() / ((float) totalCount * 1.0f) * allWith);
		if (newWrongWidth == 0) {
			newWrongWidth = minProgressWidth;
		}
		ObjectAnimator.ofInt(wrongProgressView, "width", oldWrongWidth, newWrongWidth)
				.setDuration(200L).start();
		// When the two bars together would exceed the layout, the bar for this answer stays and
		// the other is hidden.
		if (isRight) {
			rightProgressView.setVisibility(View.VISIBLE);
			if (newRightWidth + newWrongWidth > allWith) {
				wrongProgressView.setVisibility(View.GONE);
			} else {
				wrongProgressView.setVisibility(View.VISIBLE);
			}
		} else {
			wrongProgressView.setVisibility(View.VISIBLE);
			if (newRightWidth + newWrongWidth > allWith) {
				rightProgressView.setVisibility(View.GONE);
			} else {
				rightProgressView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void refreshCurrentPage() {
		// Looks up the child whose view id equals the page position; anything that is not an item
		// view is skipped.
		if (viewPager.findViewById(currentPage) instanceof EnglishTestItemView) {
			EnglishTestItemView itemView = ((EnglishTestItemView) viewPager.findViewById(currentPage));
			itemView.playWordIfLogin();
		}
	}

	/**
	 * Returns 0 to max-1; Random.nextInt throws if max is not positive.
	 */
	private int randomInt(int max) {
		Random random = new Random();
		int randNum = random.nextInt(max);
		return randNum;
	}

	private ArrayList<Integer> pickRandomIndexes(int max, int num) {
		ArrayList<Integer> picked = new ArrayList<Integer>();
		// Without this check, asking for more distinct values than exist would loop forever.
		if (max < num) {
			return picked;
		}

		while (picked.size() < num) {
			int randomNum = randomInt(max);
			if (!picked.contains(randomNum)) {
				picked.add(randomNum);
			}
		}

		return picked;
	}

	/**
	 * Item last answered wrong; read by the next button to move past it.
	 */
	private int currentIndex = 0;

	// 回答单词错误
	public void showWrongAnswer(int index) {
		currentIndex = index;
		wordCardView.setDataProvider(testItems.get(index).answer);
		wrongLayout.setVisibility(View.VISIBLE);
		// Queues the missed item again 1 to size-index places later; e.g. index 3 of 10 items
		// inserts at 4 to 10, and 10 appends it at the end.
		int nextWrongIndex = randomInt(testItems.size() - index) + 1;
		ExamTestItemModel wrongTestItem = testItems.get(index);
		// The third argument is true for a wrong answer here and false in onRightAnswer.
		wordManager.saveTestRecord(wrongTestItem.answer, new Date(), true);
		testItems.add(nextWrongIndex + index, wrongTestItem);
		pagerAdapter.notifyDataSetChanged();
		wrongWordIds.add("" + testItems.get(index).answer.id);
		updateProgress(false);
	}

	// 回答单词正确
	public void onRightAnswer(int index) {
		EnglishWordBean bean = testItems.get(index).answer;
		rightWordIds.add("" + bean.id);
		// Clearing the wrong mark keeps a word that was corrected from being counted in both bars.
		wrongWordIds.remove("" + bean.id);
		updateProgress(true);
		recordWordAnswer(bean);
		wordManager.saveTestRecord(bean, new Date(), false);
		// Only a right answer on the last item ends the quiz, since a wrong one always adds a
		// later copy.
		if (index < testItems.size() - 1) {
			viewPager.setCurrentItem(index + 1, true);
		} else {
			showFinishPage();
		}
	}

	private void animateCapacity(final int b) {
		final LinearLayout capacityLayout = (LinearLayout) findViewById(R.id.test_finish_capacity_layout);
		// Reveals the children one by one 50ms apart, so ten children appear over about half a
		// second.
		if (b < capacityLayout.getChildCount()) {
			capacityLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					capacityLayout.getChildAt(b).setVisibility(View.VISIBLE);
					animateCapacity(b + 1);
				}
			}, 50);
		}
	}

	private void showFinishPage() {
		EnglishWordLearnInfo info = wordManager.getLearnInfo(testType);
		daysView.setText("" + wordManager.getTodayWordCount(testType));
		learnWordsView.setText("" + info.learnNum);
		alreadyTestView.setText("" + info.testNum);
		// Example: totalNum 100, learnNum 50, testNum 50 give repeat 0.0157 and percent 0.785,
		// whose sine 0.707 shows 70%.
		double x = (info.totalNum * 2);
		double repeat = 3.14 / x;
		double percent = (info.learnNum * 0.4 + 0.6 * info.testNum) * repeat;
		// The modulo turns a sine of exactly 1 into 0%.
		pkPercentView.setText((int) (Math.sin(percent) * 100.0) % 100 + "%");
		findViewById(R.id.activity_english_test_finishlayout).setVisibility(View.VISIBLE);
		// 单词容量
		animateCapacity(0);
	}

	private void recordWordAnswer(EnglishWordBean bean) {
		wordManager.updateWord(bean);
	}

	private void loadWords() {
		ArrayList<EnglishWordBean> wordBeans = wordManager.getTodayLearnWords(testType, planDate);
		// Both branches build items; no words leaves the quiz with zero items.
		if (wordBeans != null && wordBeans.size() != 0) {
			this.wordBeans.addAll(wordBeans);
			buildTestItems();
		} else {
			this.wordBeans.clear();
			buildTestItems();
		}

	}

	@Override
	public void onBackPressed() {
		// Back while the wrong-answer card is open acts like next instead of leaving.
		if (wrongLayout.getVisibility() == View.VISIBLE) {
			nextButton.performClick();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTimeMillis = System.currentTimeMillis();

		String timeHour = TimeUtil.formatTime(resumeTimeMillis, "HH");
		// Stores the hour of day as two-digit HH text.
		wordManager.saveStudyNote(new Date(), timeHour);
	}

	@Override
	protected void onPause() {
		super.onPause();
		long pauseTimeMillis = System.currentTimeMillis();
		long retainTime = pauseTimeMillis - resumeTimeMillis;
		// Duration is in whole seconds; e.g. 2500ms saves 2.
		wordManager.saveStudyDuration(new Date(), retainTime / 1000);
	}
}
