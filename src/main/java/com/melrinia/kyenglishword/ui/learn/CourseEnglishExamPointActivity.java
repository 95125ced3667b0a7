/*
 * checkIntentParams reads the book and opens the database. initOthers works out the batch size,
 * loads the words, adds a finish page at the end and builds the pager adapter, which calls
 * goToTest and goToFirst back through EnglishLearnFinishListener. Each page change updates the
 * title, releases the player of the last spoken page and runs onWordShow, which speaks the word
 * and records it. onResume and onPause frame each visit: the hour is logged on resume and the
 * elapsed seconds on pause, both using mStartTime.
 */
package com.melrinia.kyenglishword.ui.learn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.listener.EnglishLearnFinishListener;
import com.melrinia.kyenglishword.model.EnglishSettingModel;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.CourseEnglishWordPointPagerAdapter;
import com.melrinia.kyenglishword.ui.view.EnglishWordPointView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.Date;

/**
 * 单词考点学习: the next batch of new words, one word point a page, then a finish page that leads to
 * today's test or back to the first word. A batch is what is left of the daily plan
 * (planNum - todayLearn % planNum words), in book order or shuffled as the book's setting says. Each
 * word shown is marked learned and logged; the study hour and seconds are logged per visit.
 */
public class CourseEnglishExamPointActivity extends KyBaseActivity implements EnglishLearnFinishListener {

    private static final String ENGLISH_WORD_BOOK = "ENGLISH_WORD_BOOK";
    /**
     * Title as current word number over word count.
     */
    private static final String TITLE_FORMAT = "%1$s/%2$s";

    private EnglishWordBookBean mBook;
    private EnglishWord mEnglishWord;
    private CustomViewPager mViewPager;
    private MyAppTitle mAppTitle;
    /**
     * The batch's words followed by one finish page.
     */
    private ArrayList<EnglishWordBean> mDataList = new ArrayList<>();
    /**
     * Real words only, without the finish page; it is the title's total and its cap.
     */
    private int mWordCount;
    private int mNowPosition = 0;
    /**
     * Last page whose EnglishWordPointView was asked to auto-speak, -1 until one has been; its
     * player is released when another page is selected.
     */
    private int mLastPosition = -1;
    /**
     * Set on each resume and read on the next pause to measure the visit.
     */
    private long mStartTime;

    public static void startCourseEnglishExamPointActivity(Activity activity, EnglishWordBookBean book) {
        if (activity == null || book == null) {
            return;
        }
        Intent intent = new Intent(activity, CourseEnglishExamPointActivity.class);
        intent.putExtra(ENGLISH_WORD_BOOK, book);
        activity.startActivity(intent);
    }

    @Override
    protected boolean checkIntentParams() {
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORD_BOOK);
        if (mBook == null) {
            return false;
        }
        mEnglishWord = new EnglishWord(this);
        return !mEnglishWord.isDBError();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_course_exampoint;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_englishword_exam_title_string);
    }

    @Override
    protected void initViews() {
        mViewPager = (CustomViewPager) findView(R.id.activity_courseexampoint_viewpager);
        mAppTitle = (MyAppTitle) findView(R.id.myNewAppTitle);
        mAppTitle.initViewsVisible(true, false, true, false, true);
        mAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) return;
                onBackPressed();
            }
        });
    }

    @Override
    protected void initOthers() {
        EnglishWordLearnInfo info = mEnglishWord.getWordLearnInfo(mBook.id);
        // A plan below 1 is treated as 1, so the modulo below never divides by zero.
        int planNum = info.planNum < 1 ? 1 : info.planNum;
        // With planNum 20 and todayLearn 25 the limit is 20 - 5 = 15; with todayLearn 40 the
        // remainder is 0 and a full batch of 20 is loaded.
        int limit = planNum - info.todayLearn % planNum;
        EnglishSettingModel setting = mEnglishWord.getEnglishWordSetting(mBook.id);
        // Shuffled only when a setting exists and its shuffle is 1; otherwise the words come in
        // book order.
        ArrayList<EnglishWordBean> words = (setting != null && setting.shuffle == 1)
                ? mEnglishWord.getRoundomEnglishWordBeanList(mBook.id, limit)
                : mEnglishWord.getEnglishWordBeanList(mBook.id, limit);
        // With no words left, a toast is shown and the screen closes; the return keeps the adapter
        // from being built.
        if (words == null || words.isEmpty()) {
            CustomToast.makeText(R.string.activity_englishsetting_readfinishall_string, 1000);
            finish();
            return;
        }
        mWordCount = words.size();
        mDataList.addAll(words);
        // The last page is the finish page.
        EnglishWordBean finishPage = new EnglishWordBean();
        // id -1 marks the finish page, which onWordShow skips; type carries the book id.
        finishPage.id = -1;
        finishPage.type = mBook.id;
        mDataList.add(finishPage);
        CourseEnglishWordPointPagerAdapter adapter = new CourseEnglishWordPointPagerAdapter(this, mDataList);
        adapter.setEnglishLearnFinishListener(this);
        mViewPager.setAdapter(adapter);
        setTitleStr();
        // Posted so it runs after initOthers returns; onPageSelected only covers later page
        // changes, so without this the first word would be neither spoken nor recorded.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                onWordShow(mNowPosition);
            }
        });
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNowPosition = position;
                setTitleStr();
                // Page views are looked up by a view id equal to their position; the instanceof
                // check skips the finish page and pages not found.
                if (mLastPosition >= 0 && mLastPosition != position
                        && mViewPager.findViewById(mLastPosition) instanceof EnglishWordPointView) {
                    ((EnglishWordPointView) mViewPager.findViewById(mLastPosition)).releasePlay();
                }
                onWordShow(position);
            }
        });
    }

    private void onWordShow(int position) {
        if (isFinishing() || position < 0 || position >= mDataList.size()) {
            return;
        }
        EnglishWordBean word = mDataList.get(position);
        if (word.id == -1) {
            return;
        }
        // Speaks only if the page view is found, and mLastPosition changes only then; the word is
        // recorded either way.
        if (mViewPager.findViewById(position) instanceof EnglishWordPointView) {
            ((EnglishWordPointView) mViewPager.findViewById(position)).doAutoSpeak();
            mLastPosition = position;
        }
        // Runs each time the page is shown, including after goToFirst, so a word seen again is
        // marked and logged again.
        mEnglishWord.setEnglishWordLearn(word);
        mEnglishWord.setEnglishWordLearnLog(word, new Date());
    }

    private void setTitleStr() {
        // On the finish page the title stays at the last word, e.g. "20/20".
        int shown = Math.min(mNowPosition + 1, mWordCount);
        mAppTitle.setAppTitle(String.format(TITLE_FORMAT, shown, mWordCount));
    }

    @Override
    public void goToTest() {
        // Opens the test for today's date written as yyyyMMdd, then closes this screen.
        EnglishWordTestActivity.startEnglishTestActivity(this,
                TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd"), mBook);
        finish();
    }

    @Override
    public void goToFirst() {
        // Smooth-scrolls back; the resulting onPageSelected speaks and records the first word
        // again.
        mViewPager.setCurrentItem(0, true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when no book was passed, in which case nothing is logged.
        if (mEnglishWord == null) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        // Logs the hour of day, "HH", at which this visit started.
        mEnglishWord.addLogLearnHour(new Date(), TimeUtil.formateMillis(mStartTime, "HH"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mEnglishWord == null) {
            return;
        }
        // Whole seconds since the last resume; 95,400 ms logs 95.
        mEnglishWord.addLogLearnTime(new Date(), (System.currentTimeMillis() - mStartTime) / 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player of the page on screen; mViewPager is null when the views were never
        // set up.
        if (mViewPager != null && mViewPager.findViewById(mNowPosition) instanceof EnglishWordPointView) {
            ((EnglishWordPointView) mViewPager.findViewById(mNowPosition)).releasePlay();
        }
    }
}
