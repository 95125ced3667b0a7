/*
 * Shows one book's study words as swipeable pages, preceded by a check that refuses to start
 * without a word type extra. loadLearnInfo reads progress from EnglishWord, pulls the next slice
 * of words and hands it to showWords. showWords rebuilds the pager with a trailing page whose id
 * is -1. The page listener and showWords share currentIndex, wordList and totalText to keep the
 * "n/total" title in step and to save each word as it is shown. onResume and onPause bracket each
 * visible session to store the hour studied and the elapsed seconds.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseEnglishWordPointPagerAdapter;
import com.garrora.melrinia.bean.EnglishWordBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.bean.OnEnglishResetingEvent;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.garrora.melrinia.ui.view.EnglishWordPointView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.GuideHelper;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.utils.AccountPreferences2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * 考研单词单词知识点
 */
public class CourseEnglishExamPointActivity extends BaseActivity {
    private EnglishWord englishWord;
    private CustomViewPager viewPager;
    private CourseEnglishWordPointPagerAdapter pagerAdapter;
    private ArrayList<EnglishWordBean> wordList;
    private int wordType;

    private MyAppTitle appTitle;

    /**
     * Index of the selected pager page, updated by the page listener; showWords reopens the
     * rebuilt pager at this index, which is 0 on first load.
     */
    private int currentIndex = 0;
    /**
     * Offset into the book where this session's slice starts, taken from the learned count in
     * loadLearnInfo.
     */
    private int learnedCount = 0;
    /**
     * Number of real words in the slice, excluding the trailing id -1 page; used as the
     * denominator of the title.
     */
    private String totalText = "0";

    private UserBasicInfoModel userInfo;
    private AccountPreferences2 guideStore;

    private EnglishWordLearnInfo learnInfo;
    /**
     * Overwritten in loadLearnInfo with the clamped daily plan result before it sizes the slice.
     */
    private int planDays = 20;

    /**
     * Set in onResume and read in onPause to measure how long the screen stayed visible.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exampoint);

        // -100 is the default when the caller passed no type; returning after finish stops the
        // rest of onCreate from running with no type.
        wordType = getIntent().getIntExtra("ENGLISH_WORD_TYPE", -100);
        if (wordType == -100) {
            ToastUtil.showToast(getApplicationContext(), "参数错误", 1000);
            finish();
            return;
        }

        // Order matters: the pager must exist before initData attaches its adapter, and the title
        // must exist before loadLearnInfo, because showWords calls updateTitle on appTitle.
        initViews();
        initData();
        setupPageListener();
        initTitle();
        getStatusTip().setBackgroundResource(android.R.color.transparent);
        initWebPage();
        sendView(getString(R.string.activity_englishword_exam_title_string));
        loadLearnInfo();
    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.activity_courseexampoint_viewpager);
        View emptyView = findViewById(R.id.activity_courseexampoint_emptyview);
        emptyView.setVisibility(View.GONE);
    }

    private void initData() {
        guideStore = EnglishClockManager.getInstance(getApplication()).getPrefs();
        userInfo = UserInfoStore.getUserInfo();
        wordList = new ArrayList<EnglishWordBean>();
        // Starts with an empty list so the pager has an adapter at once; showWords replaces it
        // with one over the loaded slice.
        pagerAdapter = new CourseEnglishWordPointPagerAdapter(this, wordList);
        pagerAdapter.setWebViewHight(true);
        viewPager.setAdapter(pagerAdapter);
        englishWord = new EnglishWord(this);
    }

    private void loadLearnInfo() {
        learnInfo = englishWord.getLearnInfo(wordType);
        int needLearn = -1;
        // Words remain only while totalNum exceeds learnNum; otherwise needLearn stays -1, no
        // words load and the dialog below offers a reset.
        if (learnInfo.totalNum > learnInfo.learnNum) {
            needLearn = learnInfo.learnNum;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.activity_englishsetting_noticetitle_string);
            builder.setMessage(R.string.activity_englishsetting_readfinishall_string);
            builder.setPositiveButton(R.string.info_btn_commit_string, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TimeUtil.isFastClick()) {
                        // CourseEnglishWordActivity has an onEvent handler for this event type
                        // that resets the book's plan; RESULT_OK is also returned before closing.
                        OnEnglishResetingEvent onEnglishResetingEvent = new OnEnglishResetingEvent();
                        EventBus.getDefault().post(onEnglishResetingEvent);
                        Intent intent = new Intent();

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            builder.setNegativeButton(R.string.info_btn_cancle_string, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!TimeUtil.isFastClick()) {
                        // Cancel just leaves the screen, since there is nothing left to study.
                        finish();
                    }
                }
            });
            builder.show();
        }
        if (needLearn != -1) {
            // The plan calculation gets the total, the learned count, 0 and the plan end date; its
            // result sizes the slice.
            int planNum = englishWord.calcDailyPlanNum(learnInfo.totalNum, learnInfo.learnNum,
                    0, learnInfo.planEndDate);
            // Clamped so the slice always asks for at least one word, e.g. a result of 0 becomes
            // 1.
            planDays = planNum < 1 ? 1 : planNum;

            learnedCount = needLearn;
            // Fetches the words of this type starting at learnedCount, with planDays as the size
            // argument.
            ArrayList<EnglishWordBean> list = englishWord.getWordsInRange(wordType, learnedCount,
                    planDays);
            showWords(list);
        }
    }

    private void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                currentIndex = index;
                EnglishWordBean bean = wordList.get(index);
                // The trailing id -1 page is not a word, so it neither changes the title nor gets
                // recorded.
                if (bean.id != -1) {
                    updateTitle(index);
                    recordBean(bean);
                    // Looks the page view up by using its index as the view id; only
                    // EnglishWordPointView pages get initIfNeeded, so pages finish setting up only
                    // when selected.
                    if(viewPager.findViewById(currentIndex) instanceof EnglishWordPointView){
                        ((EnglishWordPointView)viewPager.findViewById(currentIndex)).initIfNeeded();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, TikuUrls.padding, 0);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                if (!TimeUtil.isFastClick())
                    onBackPressed();

            }
        });
    }

    private void updateTitle(int index) {
        // Shows a 1-based position over the slice size, e.g. index 2 of 20 words gives "3/20".
        String titleString = String.format("%1$s/%2$s", index + 1, totalText);
        appTitle.setAppTitle(titleString);
    }

    @Override
    public void onBackPressed() {

        // While the status tip is showing, Back hides it and cancels all pending HTTP requests for
        // this context instead of leaving.
        if (getStatusTip().isShowing()) {
            getStatusTip().hide();
            HttpHelper.cancelAll(getApplicationContext());
        } else {
            finish();
        }
    }

    private void showWords(ArrayList<EnglishWordBean> list) {
        if (list != null) {
            wordList.clear();
            wordList.addAll(list);
            // Appends a marker page with id -1, carrying the word type, after the real words.
            EnglishWordBean bean = new EnglishWordBean();
            bean.id = -1;
            bean.type = wordType;
            wordList.add(bean);
            // A fresh adapter is attached so the pager rebuilds all pages from the refilled list.
            pagerAdapter = new CourseEnglishWordPointPagerAdapter(this, wordList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentIndex, true);
            // Records the starting page directly, because the page listener reports only later
            // changes of page.
            recordBean(wordList.get(currentIndex));
            totalText = list.size() + "";
            // If currentIndex points at the marker page, the title shows the last real word
            // instead, e.g. 20 words and index 20 gives "20/20".
            updateTitle((currentIndex == list.size()) ? currentIndex - 1 : currentIndex);
            // Posted so the lookup runs after the pager has laid out the pages of the new adapter.
            viewPager.post(new Runnable() {

                @Override
                public void run() {
                    if(viewPager.findViewById(currentIndex) instanceof EnglishWordPointView){
                        ((EnglishWordPointView)viewPager.findViewById(currentIndex)).initIfNeeded();
                    }
                }
            });
            // The guide is shown until its callback completes; only then is the flag stored, so a
            // guide that never completes appears again next time.
            if (!guideStore.isExamPointGuideShown()) {
                GuideHelper guideDialog = new GuideHelper();
                guideDialog.showGuide(this, R.layout.view_guid_course_exampoint_layout,
                        new GuideHelper.GuideCallback() {

                            @Override
                            public void onComplete() {
                                guideStore.setExamPointGuideShown(true);
                            }
                        });
            }
        }
    }

    private void initWebPage() {
        sendView("" + AnalyticsUtils.pathSeparator + GAHelper.ga_view_word
                + AnalyticsUtils.pathSeparator + getIntent().getStringExtra("ENGLISH_WORD_NAME")
                + AnalyticsUtils.pathSeparator + "");
    }

    public void resetToFirst() {
        // Jumps back to the first page only when an adapter with at least one page is attached.
        if(viewPager!=null && viewPager.getAdapter()!=null && viewPager.getAdapter().getCount()>0)
                viewPager.setCurrentItem(0, true);
    }

    public void startTest() {
        Intent intent = new Intent();
        intent.setClass(this, EnglishWordTestActivity.class);
        // Passes today's date as yyyyMMdd, the word type and the book name to the test screen,
        // then closes this one so Back skips it.
        intent.putExtra("ENGLISH_TEST_WORD_INFO_DAY",
                TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd"));
        intent.putExtra("ENGLISH_TEST_WORD_TYPE", wordType);
        intent.putExtra("ENGLISH_TEST_WORD_NAME", getIntent().getStringExtra("ENGLISH_WORD_NAME"));
        startActivity(intent);
        finish();
    }

    private void recordBean(EnglishWordBean bean) {
        // Saves the word and then adds a learn-log entry stamped with the current time.
        englishWord.saveWord(bean);
        // 学习日志记录
        englishWord.saveLearnRecord(bean, new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();

        startTime = System.currentTimeMillis();
        String time = TimeUtil.formatTime(startTime, "HH");
        // Stores the current hour as two digits, e.g. 14 for mid-afternoon, against today's date.
        englishWord.saveStudyNote(new Date(), time);
    }

    @Override
    protected void onPause() {
        super.onPause();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        // Integer division drops partial seconds, e.g. 90500 ms is stored as 90.
        long seconds = duration / 1000;
        englishWord.saveStudyDuration(new Date(), seconds);
    }

}
