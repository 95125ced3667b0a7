/*
 * Runs a multiple-choice quiz over the words collected in one word book. A background thread loads
 * the words and resets the collection's test state once if nothing comes back. A main-thread
 * Handler then turns the words into four-option items, shown one per page in a ViewPager whose
 * swiping is disabled. A right answer is saved through EnglishWord and moves to the next page, or
 * shows the finish layout on the last page. A wrong answer opens the word's detail panel and
 * queues the same item again later; Next or Back then moves on, and two id sets drive an animated
 * right/wrong progress bar.
 */
package com.melrinia.kyenglishword.ui.record;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.listener.EnglishWordTestOperateListener;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.ExamTestItemModel;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.CourseEnglishWordTestPagerAdapter;
import com.melrinia.kyenglishword.ui.view.EnglishWordPointView;
import com.melrinia.kyenglishword.ui.view.EnglishWordTestItemView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Random;

public class EnglishWordCollectionTestActivity extends KyBaseActivity {

    private static final String ENGLISH_WORDS_BOOK = "ENGLISH_WORDS_BOOK";
    /**
     * Number of items built by handleWordList. It is not raised when wrong items are queued again,
     * so it stays the denominator of the progress bar.
     */
    private int totalTestWord = 0;
    /**
     * Width of the right-count label before any answer, used as the minimum width of either bar
     * when its share works out to zero.
     */
    private int progressInitLength = 0;
    private MyAppTitle mNewAppTitle;
    private LinearLayout mDetailLayout;
    private EnglishWordPointView mDetailView;
    private TextView mNext;
    private CustomViewPager mViewPager;
    private CourseEnglishWordTestPagerAdapter mPagerAdapter;
    private ArrayList<EnglishWordBean> wordList;
    private EnglishWordBookBean mBook;
    private int nowPosition;
    private ArrayList<ExamTestItemModel> testDataList;
    private ImageView mShare;
    private RelativeLayout mProgressLayout;
    private TextView mRightText, mWrongText;
    /**
     * Word ids as strings, so a word counts once however often it is answered. A later right
     * answer removes its id from wrongSet.
     */
    private HashSet<String> wrongSet, rightSet;
    /**
     * Page of the last wrong answer; the Next button jumps to the page after it.
     */
    private int wrong_poisiton = 0;
    private EnglishWord mEnglishWord;
    private long mStartTime;
    /**
     * Bound to the main looper so the list loaded on the background thread becomes quiz items on
     * the UI thread; message 1 is the only one handled.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handleWordList();
            }
        }
    };

    /**
     * A null context or book shows an error toast instead of starting the screen, and any
     * exception from startActivity is swallowed.
     */
    public static void startEnglishTestActivity(Context context, EnglishWordBookBean book) {
        if (context == null || book == null) {
            CustomToast.makeText("数据错误", 1000);
            return;
        }
        Intent intent = new Intent(context, EnglishWordCollectionTestActivity.class);
        intent.putExtra(ENGLISH_WORDS_BOOK, book);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean checkIntentParams() {
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORDS_BOOK);
        if (mBook == null) {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If checkIntentParams failed, the activity is already finishing and mBook is null, so
        // setup stops here.
        if (!getIsInitParamsSuccess())
            return;
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
        GAHelper.sendView(GAHelper.ga_view_xuetang + GAHelper.ga_screen_separator + GAHelper.ga_view_word + GAHelper.ga_screen_separator + mBook.name + GAHelper.ga_screen_separator + GAHelper.ga_view_testword);
        // Loading is asynchronous; the pager stays empty until handleWordList runs.
        getCollectionWordList();

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_english_collection_test;
    }

    @Override
    protected void initViews() {
        mViewPager = (CustomViewPager) findView(R.id.activity_english_test_viewpager);
        mDetailLayout = (LinearLayout) findView(R.id.activity_english_test_wronglayout);
        mNext = (TextView) findView(R.id.activity_english_test_next);
        // With swiping off, pages change only through setCurrentItem from a right answer or the
        // Next button.
        mViewPager.setPagingEnabled(false);
        mDetailLayout.setVisibility(View.GONE);
        mShare = (ImageView) findView(R.id.activity_english_collection_testfinish_share);
        mProgressLayout = (RelativeLayout) findView(R.id.activity_english_test_progresslayout);
        mRightText = (TextView) findView(R.id.activity_english_test_progressright);
        mWrongText = (TextView) findView(R.id.activity_english_test_progresswrong);
    }

    @Override
    protected void initOthers() {
        mEnglishWord = new EnglishWord(this);
        mDetailView = new EnglishWordPointView(this, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        // The detail view is inserted at index 0, ahead of the panel's existing children, with
        // weight 1 so it takes the free space.
        mDetailLayout.addView(mDetailView, 0, layoutParams);
        wordList = new ArrayList<>();
        testDataList = new ArrayList<>();
        // The adapter is built with testDataList; later code grows that list and then calls
        // notifyDataSetChanged.
        mPagerAdapter = new CourseEnglishWordTestPagerAdapter(this, testDataList);
        mViewPager.setAdapter(mPagerAdapter);
        wrongSet = new HashSet<>();
        rightSet = new HashSet<>();
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps nowPosition in step so doAutoSpeak finds the page just shown.
                nowPosition = position;
                doAutoSpeak();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps inside the double-click window are dropped but still reported to the
                // analytics helper.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // After a wrong answer the failed item is still the current page. Moving to
                // wrong_poisiton + 1 shows either the next item or the copy of the same item
                // queued right after it.
                mViewPager.setCurrentItem(wrong_poisiton + 1, true);
                mPagerAdapter.notifyDataSetChanged();
                mDetailLayout.setVisibility(View.GONE);
                nowPosition = mViewPager.getCurrentItem();
                doAutoSpeak();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "share_" + mBook.id);
                String shareTitle = getString(R.string.activity_english_collectiontest_sharetitle_string);
                String iconStr = "";
                String shareUrl = new Constant().COLLECTION_TEST_FINISH_SHARE_URL;
                String shareContent = getString(R.string.activity_english_collectiontest_sharetext_string);
                ArouterTurn.goToShare(shareContent, shareTitle, shareUrl, iconStr, ShearEnum.ShareContentTypeEnum.EN, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The adapter reports answers by page position, and both handlers index testDataList with
        // it.
        mPagerAdapter.setEnglishWordTestOperateListener(new EnglishWordTestOperateListener() {
            @Override
            public void handleSelectWrongAnswer(int position) {
                handleSelectWrong(position);
            }

            @Override
            public void handleSelectRightAnswer(int position) {
                handleSelectRight(position);
            }
        });
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_english_test_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick())
                    return;
                EnglishWordCollectionTestActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Builds one item for each index of list except the last three. Here list holds the loaded
     * words followed by the default-answer strings as beans with only a meaning, so the last three
     * entries serve only as distractors. With 5 words and a three-entry array, list has 8 entries
     * and items are built for indices 0 to 4.
     */
    private void handleWordList() {
        ArrayList<EnglishWordBean> list = new ArrayList<>();
        list.addAll(wordList);
        String[] defaultAnswers = getResources().getStringArray(R.array.activity_english_test_default_answer);
        for (String str : defaultAnswers) {
            EnglishWordBean wordBean = new EnglishWordBean();
            wordBean.meaning = str;
            list.add(wordBean);
        }
        for (int i = 0; i < list.size() - 3; i++) {
            ExamTestItemModel model = new ExamTestItemModel();
            model.answer = list.get(i);
            // Four distinct indices drawn from the whole list; three become distractors.
            ArrayList<Integer> numList = getRandomNums(list.size(), 4);
            if (numList.size() < 1) {
                continue;
            }
            // keep three distractors, then insert the right answer at a random slot
            if (numList.contains(i)) {
                // indexOf returns an int, so remove(int) drops that slot rather than searching for
                // an Integer value.
                numList.remove(numList.indexOf(i));
            } else {
                // If i was not drawn, the first drawn index is dropped instead, so exactly three
                // distractors remain.
                numList.remove(0);
            }
            // Example: drawn [5, 2, 0, 7] with i = 3 becomes [2, 0, 7]; a slot of 1 gives [2, 3,
            // 0, 7] and right_position 1.
            int insertPisition = getRandomNum(4);
            numList.add(insertPisition, Integer.valueOf(i));
            model.right_position = insertPisition;
            model.allanswers = new ArrayList<>();
            for (int j = 0; j < numList.size(); j++) {
                model.allanswers.add(list.get(numList.get(j)));
            }
            testDataList.add(model);
        }
        // Counted before any wrong answer adds copies.
        totalTestWord = testDataList.size();
        wrongSet.clear();
        rightSet.clear();
        // Read once here, before any animation has changed the label's width.
        progressInitLength = mRightText.getWidth();
        setProgressInfo(true);
        mPagerAdapter.notifyDataSetChanged();
        // Posted so the pager has created the current page's view before doAutoSpeak looks it up.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                nowPosition = mViewPager.getCurrentItem();
                doAutoSpeak();
            }
        });
    }

    /**
     * Sets both count labels and animates each label's width over 200 ms toward its share of the
     * progress layout. For example, 3 right out of 10 items in a 600 px layout gives 180 px. A
     * share of zero falls back to progressInitLength; with zero items, 0 / 0.0f is NaN, which
     * casts to 0 and also falls back.
     */
    private void setProgressInfo(boolean isRight) {
        mRightText.setText("" + rightSet.size());
        mWrongText.setText("" + wrongSet.size());
        int allwidth = mProgressLayout.getWidth();
        int rightinlWidth = mRightText.getWidth();
        int wrongininalWidth = mWrongText.getWidth();
        int rightWidth = (int) (allwidth * (rightSet.size() / (totalTestWord * 1.0f)));
        if (rightWidth == 0)
            rightWidth = progressInitLength;
        ObjectAnimator rightAnimator = ObjectAnimator.ofInt(mRightText, "width", rightinlWidth, rightWidth);
        rightAnimator.setDuration(200);
        rightAnimator.start();
        int wrongWidth = (int) (allwidth * (wrongSet.size() / (totalTestWord * 1.0f)));
        if (wrongWidth == 0)
            wrongWidth = progressInitLength;
        ObjectAnimator wrongAnimator = ObjectAnimator.ofInt(mWrongText, "width", wrongininalWidth, wrongWidth);
        wrongAnimator.setDuration(200);
        wrongAnimator.start();
        // When the two widths together overflow the layout, the label for the side just answered
        // stays visible and the other is hidden.
        if (isRight) {
            mRightText.setVisibility(View.VISIBLE);
            if (rightWidth + wrongWidth > allwidth) {
                mWrongText.setVisibility(View.GONE);
            } else {
                mWrongText.setVisibility(View.VISIBLE);
            }
        } else {
            mWrongText.setVisibility(View.VISIBLE);
            if (rightWidth + wrongWidth > allwidth) {
                mRightText.setVisibility(View.GONE);
            } else {
                mRightText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the pager child whose view id equals the current position, and speaks only if that
     * child is a test item view; otherwise nothing happens.
     */
    private void doAutoSpeak() {
        if (mViewPager.findViewById(nowPosition) instanceof EnglishWordTestItemView) {
            ((EnglishWordTestItemView) mViewPager.findViewById(nowPosition)).doAutoSpeak();
        }
    }

    /**
     * @param num
     * @return 0(包含0)到num(不包含num)大小的随机数
     */
    private int getRandomNum(int num) {
        Random random = new Random();
        return random.nextInt(num);
    }

    /**
     * Draws distinct values in [0, allNum) by rejecting repeats. It returns empty when allNum <
     * requireNum, which also ensures the loop can finish.
     */
    private ArrayList<Integer> getRandomNums(int allNum, int requireNum) {
        ArrayList<Integer> result = new ArrayList<>();
        if (allNum < requireNum)
            return result;
        while (result.size() < requireNum) {
            int temp = getRandomNum(allNum);
            if (!result.contains(temp)) {
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * Shows the word's detail panel and queues the same item again at a random later index. With
     * 10 items and a wrong answer at 4, randomNum is 1 to 6 and the copy lands at index 5 to 10,
     * where 10 appends it. Index 5 makes the very next page repeat the word.
     */
    public void handleSelectWrong(int pisition) {
        wrong_poisiton = pisition;
        EnglishWordBean wordBean = testDataList.get(pisition).answer;
        mDetailView.reInitViewsData(wordBean);
        mDetailLayout.setVisibility(View.VISIBLE);
        int randomNum = getRandomNum(testDataList.size() - pisition) + 1;
        ExamTestItemModel model = testDataList.get(pisition);
        testDataList.add(randomNum + pisition, model);
        mPagerAdapter.notifyDataSetChanged();
        // Index pisition still holds the original item, because the copy is always inserted after
        // it.
        wrongSet.add("" + testDataList.get(pisition).answer.id);
        setProgressInfo(false);
    }

    /**
     * Marks the word right and clears any earlier wrong mark for it, then stores the result. It
     * then moves to the next page or, on the last page, shows the finish layout.
     */
    public void handleSelectRight(int pisiton) {
        EnglishWordBean wordBean = testDataList.get(pisiton).answer;
        rightSet.add("" + wordBean.id);
        wrongSet.remove("" + wordBean.id);
        setProgressInfo(true);
        updateLoadTestResult(wordBean);
        if (pisiton < testDataList.size() - 1)
            mViewPager.setCurrentItem(pisiton + 1, true);
        else
            showTestFinishView();
    }

    private void updateLoadTestResult(final EnglishWordBean wordBean) {
        if (wordBean == null)
            return;
        mEnglishWord.setCollectionWordTest(wordBean);
    }

    /**
     * Runs the collection reads off the main thread. An empty first result triggers
     * resetCollectionForTest and a second read. If that is still empty, wordList stays empty and
     * handleWordList has only the default answers to work from.
     */
    private void getCollectionWordList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<EnglishWordBean> list = mEnglishWord.getCollectionForTest(mBook.id);
                if (list == null || list.size() == 0) {
                    mEnglishWord.resetCollectionForTest(mBook.id);
                }
                list = mEnglishWord.getCollectionForTest(mBook.id);
                if (list == null || list.size() == 0) {
                    wordList.clear();
                } else {
                    wordList.addAll(list);
                }
                // Hands control back to the main thread through mHandler.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // While the detail panel is open, Back acts as the Next button instead of leaving.
        if (mDetailLayout.getVisibility() == View.VISIBLE) {
            mNext.performClick();
        } else
            super.onBackPressed();
    }

    @Override
    protected String setUmengAnalyze() {
        return "收藏测试";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visit, which onPause uses to log the elapsed time; the hour string is
        // logged against the current date.
        mStartTime = System.currentTimeMillis();
        String mSelectHour = TimeUtil.formateMillis(mStartTime, "HH");//获取小时
        mEnglishWord.addLogLearnHour(new Date(), mSelectHour);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed milliseconds since onResume, logged as whole seconds, after which the book's
        // data is sent for sync.
        long mTime_consuming = System.currentTimeMillis() - mStartTime;
        mEnglishWord.addLogLearnTime(new Date(), mTime_consuming / 1000);
        EnglishWord.doEnglishSyncToServer(mBook.id);
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showTestFinishView() {
        findViewById(R.id.activity_english_collection_testfinish_layout).setVisibility(View.VISIBLE);
    }
}
