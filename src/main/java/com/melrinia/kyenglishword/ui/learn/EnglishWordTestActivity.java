/*
 * Runs a four-option vocabulary quiz on the words a book recorded for one day, then shows a
 * summary screen that can be shared. startEnglishTestActivity passes the book and a yyyyMMdd date
 * through the intent, and checkIntentParams reads them back. getDayLearnWordList loads that day's
 * words, and handleWordList shuffles them and builds testDataList, which the pager adapter shows
 * with swiping turned off. The adapter's listener routes each answer to handleSelectRight or
 * handleSelectWrong. A wrong answer puts a copy of the question later in the list and shows the
 * detail panel until Next is pressed. rightSet and wrongSet, keyed by word id, drive the two
 * progress bars.
 */
package com.melrinia.kyenglishword.ui.learn;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.model.ExamTestItemModel;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.CourseEnglishWordTestPagerAdapter;
import com.melrinia.kyenglishword.ui.view.EnglishWordPointView;
import com.melrinia.kyenglishword.ui.view.EnglishWordTestItemView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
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

public class EnglishWordTestActivity extends KyBaseActivity {
    /**
     * Intent extra keys shared by startEnglishTestActivity and checkIntentParams, so both sides
     * must use the same constants.
     */
    private static final String ENGLISH_WORDS_BOOK = "ENGLISH_WORDS_BOOK";
    private static final String ENGLISH_TEST_WORD_INFO_DAY = "ENGLISH_TEST_WORD_INFO_DAY";

    private CustomViewPager mViewPager;//外部练习view
    private LinearLayout mDetailLayout;
    private EnglishWordPointView mDetailView;
    private TextView mNext;
    private long mStartTime;

    //测试详情单词
    private ArrayList<EnglishWordBean> wordList;
    //测试卷子
    private ArrayList<ExamTestItemModel> testDataList;
    private CourseEnglishWordTestPagerAdapter mPagerAdapter;

    private EnglishWord mEnglishWord;

    private Date mDate;
    private EnglishWordBookBean mBook;

    //测试进度显示信息
    private RelativeLayout mProgressLayout;
    private TextView mRightText, mWrongText;

    private String dateStr;

    //测试完成展示
    private HashSet<String> wrongSet, rightSet;
    /**
     * Number of questions built by handleWordList; copies added later after wrong answers do not
     * change it, so it stays the denominator of the progress bars.
     */
    private int totalTestWord = 0;
    /**
     * Width of the right-count bar after the first layout pass, used as the minimum width of
     * either bar while its count is zero.
     */
    private int progressInitLength = 0;
    private TextView mMyScore, mDays, mLearnPoints, mTestFinishPoints, mPKPercent, mShare;
    /**
     * Current pager index; doAutoSpeak looks up the child view whose id equals this value.
     */
    private int nowPosition;

    /**
     * Rejects a null context, a null book or an empty date with a toast and starts nothing; any
     * exception from startActivity is swallowed.
     */
    public static void startEnglishTestActivity(Context context, String date, EnglishWordBookBean book) {
        if (context == null || null == book || TextUtils.isEmpty(date)) {
            CustomToast.makeText("数据错误", 1000);
            return;
        }
        Intent intent = new Intent(context, EnglishWordTestActivity.class);
        intent.putExtra(ENGLISH_WORDS_BOOK, book);
        intent.putExtra(ENGLISH_TEST_WORD_INFO_DAY, date);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean checkIntentParams() {
        Intent intent = getIntent();
        dateStr = intent.getStringExtra(ENGLISH_TEST_WORD_INFO_DAY);
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORDS_BOOK);
        // Both the date and the book are required; on failure the activity finishes itself before
        // any view work relies on mBook.
        if (!TextUtils.isEmpty(dateStr) && mBook != null) {
            return true;
        } else {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When parameter checking failed, mBook may be null, so every later step that reads it is
        // skipped.
        if (!getIsInitParamsSuccess()) return;
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
        GAHelper.sendView(GAHelper.ga_view_xuetang + GAHelper.ga_screen_separator + GAHelper.ga_view_word
                + GAHelper.ga_screen_separator + mBook.name + GAHelper.ga_screen_separator + GAHelper.ga_view_testword);
        getDayLearnWordList();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_english_test_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_english_word_test;
    }

    @Override
    protected void initViews() {
        mViewPager = (CustomViewPager) findView(R.id.activity_english_test_viewpager);
        mDetailLayout = (LinearLayout) findView(R.id.activity_english_test_wronglayout);
        mNext = (TextView) findView(R.id.activity_english_test_next);
        // Paging is disabled, so the page changes only through answering correctly or pressing
        // Next.
        mViewPager.setPagingEnabled(false);
        mDetailLayout.setVisibility(View.GONE);

        //测验完成展示
        mMyScore = (TextView) findView(R.id.test_finish_top_tip);
        mDays = (TextView) findView(R.id.test_finish_days);
        mLearnPoints = (TextView) findView(R.id.test_finish_learnwords);
        mTestFinishPoints = (TextView) findView(R.id.test_finish_allreadytest);
        mPKPercent = (TextView) findView(R.id.test_finish_pk_percent);
        mShare = (TextView) findView(R.id.test_finish_share);
        mMyScore.getPaint().setFakeBoldText(true);

        //测试进度展示
        mProgressLayout = (RelativeLayout) findView(R.id.activity_english_test_progresslayout);
        mRightText = (TextView) findView(R.id.activity_english_test_progressright);
        mWrongText = (TextView) findView(R.id.activity_english_test_progresswrong);
    }

    @Override
    protected void initOthers() {
        mEnglishWord = new EnglishWord(this);
        try {
            // dateStr is expected as yyyyMMdd; if parsing throws, the current time is used, so the
            // day's word query runs against today instead.
            mDate = TimeUtil.StringToDate(dateStr, "yyyyMMdd");
        } catch (Exception e) {
            mDate = new Date();
        }
        mDetailView = new EnglishWordPointView(this, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        // Index 0 places the point view ahead of the panel's other children, such as the Next
        // button, and weight 1 lets it fill the remaining height.
        mDetailLayout.addView(mDetailView, 0, params);
        wordList = new ArrayList<>();
        testDataList = new ArrayList<>();
        // testDataList is handed to the adapter and is later filled and grown in place, each time
        // followed by notifyDataSetChanged.
        mPagerAdapter = new CourseEnglishWordTestPagerAdapter(this, testDataList);
        mViewPager.setAdapter(mPagerAdapter);
        wrongSet = new HashSet<>();
        rightSet = new HashSet<>();
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                nowPosition = i;
                doAutoSpeak();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Moves to the page right after the question answered wrongly; the copy inserted
                // by handleSelectWrong may be that very page.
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
                GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword,
                        "share_" + mBook.id);
                // Share text reuses the day and learned-word numbers already shown on the finish
                // screen, so sharing only makes sense after showTestFinishView.
                String content = String.format(getString(R.string.activity_english_test_sharetip_string),
                        mDays.getText(), mLearnPoints.getText());
                EnglishWordLearnInfo wordLearnInfo = mEnglishWord.getWordLearnInfo(mBook.id);
                // The URL template is filled with the user id, learn days, learned count, tested
                // count and the displayed percentage text in that order.
                String url = String.format(new Constant().TEST_FINISH_SHARE_URL,
                        ArouterTurn.getLoginService().getUID(), mEnglishWord.getLearnDays(mBook.id), wordLearnInfo.learnNum,
                        wordLearnInfo.testNum, mPKPercent.getText().toString());
                ArouterTurn.goToShare(getString(R.string.activity_english_test_sharetext_string), content, url, "", ShearEnum.ShareContentTypeEnum.EN, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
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
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        Boolean set_true = true;
        Boolean set_false = false;
        mNewAppTitle.initViewsVisible(set_true, set_false, set_true, set_false,
                set_true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_english_test_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) return;
                onBackPressed();
            }
        });
    }

    private MyAppTitle mNewAppTitle;

    /**
     * Shuffles wordList, filters it, then turns every entry of the answer pool into an
     * ExamTestItemModel with four options and the index of the right one.
     */
    private void handleWordList() {
        ArrayList<EnglishWordBean> temp = new ArrayList<>();
        ArrayList<EnglishWordBean> hasLear = new ArrayList<>();
        temp.addAll(wordList);
        wordList.clear();

        // Only a test for today skips words whose state is above 1; tests for past days keep every
        // word.
        boolean isToday = dateStr.equals(TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd"));
        Logger.e("is today:" + isToday);
        while (temp.size() > 0) {
            // Picking a random index and removing it each round yields a random order; hasLear
            // keeps every word so the list can be restored.
            EnglishWordBean pointModel = temp.get(getRandomNum(temp.size()));
            hasLear.add(pointModel);
            temp.remove(pointModel);
            //如果是今天的学习，排除掉学习过的
            if (isToday) {
                if (pointModel.state > 1) {
                    continue;
                }
            }
            wordList.add(pointModel);
        }
        //例如 如果今天单词全是学习过的
        if (isToday && wordList.size() == 0) {
            wordList.addAll(hasLear);
        }
        hasLear.clear();
        temp.clear();
        //生成默认答案
        temp.addAll(wordList);
        // Default answers become extra beans with only meaning set; they serve as distractors in
        // the pool.
        String[] answers = getResources().getStringArray(R.array.activity_english_test_default_answer);
        for (String str : answers) {
            EnglishWordBean bean = new EnglishWordBean();
            bean.meaning = str;
            temp.add(bean);
        }
        // The loop stops three entries short of the pool's end; e.g. 5 words plus 3 default
        // answers give a pool of 8 and questions for indices 0 to 4, exactly the words.
        for (int i = 0; i < temp.size() - 3; i++) {
            ExamTestItemModel model = new ExamTestItemModel();
            model.answer = temp.get(i);
            // Draws four distinct pool indices; a pool under four entries returns an empty list
            // and no question is built.
            ArrayList<Integer> numList = getRandomNums(temp.size(), 4);
            if (numList.size() < 1) continue;
            // Makes the right index appear exactly once: e.g. draws [6,2,0,5] with i=2 become
            // [6,0,5], and a random slot 1 gives [6,2,0,5] with right_position 1.
            if (numList.contains(i)) {
                numList.remove(numList.indexOf(i));
            } else {
                numList.remove(0);
            }
            int position = getRandomNum(4);
            numList.add(position, i);
            model.right_position = position;
            model.allanswers = new ArrayList<>();
            for (int num = 0; num < numList.size(); num++) {
                model.allanswers.add(temp.get(numList.get(num)));
            }
            testDataList.add(model);
        }
        totalTestWord = testDataList.size();
        wrongSet.clear();
        rightSet.clear();
        // Posted so the start width is read after the first layout pass.
        mRightText.post(new Runnable() {
            @Override
            public void run() {
                progressInitLength = mRightText.getWidth();
                setProgressInfo(true);
            }
        });
        mPagerAdapter.notifyDataSetChanged();
        // Posted so the current page's view exists before its word is spoken.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                nowPosition = mViewPager.getCurrentItem();
                doAutoSpeak();
            }
        });
    }

    /**
     * Sets each bar's width in proportion to its count over totalTestWord and animates it from its
     * current width over 200 ms.
     */
    private void setProgressInfo(boolean isRight) {
        mRightText.setText("" + rightSet.size());
        mWrongText.setText("" + wrongSet.size());

        int width = mProgressLayout.getWidth();
        int rightWidth = mRightText.getWidth();
        int wrongWidth = mWrongText.getWidth();

        int right = 0, wrong = 0;
        // The float factor avoids integer division; e.g. 3 right of 10 questions in a 600-pixel
        // layout gives 180. With no questions 0/0f is NaN, which casts to 0 and falls back to the
        // minimum width.
        right = (int) ((rightSet.size() / (totalTestWord * 1f)) * width);
        if (right == 0) right = progressInitLength;
        ObjectAnimator animator = ObjectAnimator.ofInt(mRightText, "width", rightWidth, right);
        animator.setDuration(200).start();
        wrong = (int) ((wrongSet.size() / (totalTestWord * 1f)) * width);
        if (wrong == 0) wrong = progressInitLength;
        ObjectAnimator animator2 = ObjectAnimator.ofInt(mWrongText, "width", wrongWidth, wrong);
        animator2.setDuration(200).start();
        // When the two widths together exceed the layout, the bar just updated stays visible and
        // the other one is hidden.
        if (isRight) {
            mRightText.setVisibility(View.VISIBLE);
            if (right + wrong > width) {
                mWrongText.setVisibility(View.GONE);
            } else {
                mWrongText.setVisibility(View.VISIBLE);
            }
        } else {
            mWrongText.setVisibility(View.VISIBLE);
            if (right + wrong > width) {
                mRightText.setVisibility(View.GONE);
            } else {
                mRightText.setVisibility(View.VISIBLE);
            }
        }

    }


    private void doAutoSpeak() {
        // Nothing is spoken when no child has this id or the child is another view type.
        if (mViewPager.findViewById(nowPosition) instanceof EnglishWordTestItemView) {
            ((EnglishWordTestItemView) mViewPager.findViewById(nowPosition)).doAutoSpeak();
        }
    }

    private int getRandomNum(int max) {
        // A new Random is created on every call.
        Random rand = new Random();
        return rand.nextInt(max);
    }

    /*
    产生内容随机不重复的num个值
   */
    private ArrayList<Integer> getRandomNums(int max, int num) {
        ArrayList<Integer> list = new ArrayList<>();
        if (max < num) return list;
        while (list.size() < num) {
            int temp = getRandomNum(max);
            if (!list.contains(temp)) {
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * Index of the last wrongly answered question; the Next button resumes from the page after it.
     */
    private int wrong_poisiton = 0;

    /**
     * Shows the right answer's details, logs the miss, and inserts the same question again at a
     * random later point.
     */
    public void handleSelectWrong(int position) {
        wrong_poisiton = position;
        mDetailView.reInitViewsData(testDataList.get(position).answer);
        mDetailLayout.setVisibility(View.VISIBLE);
        //生成一个随机数去放置这道题目
        int index = getRandomNum(testDataList.size() - position);
        index += 1;
        ExamTestItemModel temp = testDataList.get(position);
        mEnglishWord.setEnglishWordTestLog(temp.answer, new Date(), true);
        testDataList.add(index + position, temp);
        mPagerAdapter.notifyDataSetChanged();
        // The insert point is always past position, so get(position) still returns the question
        // just answered.
        wrongSet.add(testDataList.get(position).answer.id + "");
        setProgressInfo(false);
    }

    /**
     * A right answer moves the word id from wrongSet to rightSet, so a word missed and later
     * repeated ends up counted once as right.
     */
    public void handleSelectRight(int position) {
        EnglishWordBean bean = testDataList.get(position).answer;
        rightSet.add(bean.id + "");
        wrongSet.remove(bean.id + "");
        setProgressInfo(true);
        updateLoadTestResult(bean);
        mEnglishWord.setEnglishWordTestLog(bean, new Date(), false);
        // The last page ends the test; the list may have grown from reinserted questions, so this
        // end point moves with it.
        if (position < testDataList.size() - 1) {
            mViewPager.setCurrentItem(position + 1, true);
        } else {
            showTestFinishView();
        }
    }

    //答对，更新状态
    private void updateLoadTestResult(EnglishWordBean wordBean) {
        if (null == wordBean) return;
        // Words already in state 2 are not passed to setEnglishWordTest again.
        if (wordBean.state != 2) {
            mEnglishWord.setEnglishWordTest(wordBean);
        }
    }

    /**
     * 只有学习过的单词才能学习检测
     */
    private void getDayLearnWordList() {
        ArrayList<EnglishWordBean> list = mEnglishWord.getEnglishLeanListByDay(mBook.id, mDate);
        // With no words the list stays empty and handleWordList builds its pool from the default
        // answers alone.
        if (null == list || list.size() == 0) {
            wordList.clear();
            //生成默认答案
            handleWordList();
        } else {
            wordList.addAll(list);
            handleWordList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the detail panel is open acts like Next instead of leaving the test.
        if (mDetailLayout.getVisibility() == View.VISIBLE) {
            mNext.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible session; onPause measures elapsed time from here.
        mStartTime = System.currentTimeMillis();
        String hour = TimeUtil.formateMillis(mStartTime, "HH");
        mEnglishWord.addLogLearnHour(new Date(), hour);
    }

    @Override
    protected void onPause() {
        super.onPause();
        long end = System.currentTimeMillis();
        long logTime = end - mStartTime;
        // Elapsed milliseconds become whole seconds by integer division, then the book's data is
        // synced.
        mEnglishWord.addLogLearnTime(new Date(), logTime / 1000);
        EnglishWord.doEnglishSyncToServer(mBook.id);
    }

    /**
     * View 点击事件
     */
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Reveals the capacity layout's children one at a time, 50 ms apart, by posting the next call
     * after each one becomes visible; it stops when count reaches the child count.
     */
    private void showScoreStart(final int count) {
        final LinearLayout layout = findViewById(R.id.test_finish_capacity_layout);
        if (count >= layout.getChildCount()) return;
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.getChildAt(count).setVisibility(View.VISIBLE);
                showScoreStart(count + 1);
            }
        }, 50);
    }

    private void showTestFinishView() {
        EnglishWordLearnInfo wordLearnInfo = mEnglishWord.getWordLearnInfo(mBook.id);
        mDays.setText(mEnglishWord.getLearnDays(mBook.id) + "");
        mLearnPoints.setText(wordLearnInfo.learnNum + "");
        mTestFinishPoints.setText(wordLearnInfo.testNum + "");
        //进度 =sin(π/2 * (0.4*已学习 + 0.6*已测验）/总单词数 ）
        double learned = wordLearnInfo.learnNum * 0.4 + wordLearnInfo.testNum * 0.6;
        // 3.14 stands in for π, giving sin(π/2 × learned/total) × 100; e.g. total 100 with 50
        // learned and 50 tested gives learned 50, sin(0.785) × 100 ≈ 70.7, shown as 70%.
        double pk = Math.sin((3.14 / (wordLearnInfo.totalNum * 2)) * learned) * 100;
        // The cast truncates the value before the modulo 100 is applied.
        mPKPercent.setText(((int) pk % 100) + "%");
        findViewById(R.id.activity_english_test_finishlayout).setVisibility(View.VISIBLE);
        showScoreStart(0);
    }


}
