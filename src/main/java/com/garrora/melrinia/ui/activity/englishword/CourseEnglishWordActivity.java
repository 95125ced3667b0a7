/*
 * Dashboard for a single word book passed in as a serializable extra. Each onResume reloads
 * learnInfo from EnglishWord, fills the counters and animates two ring progress views. It also
 * picks whether the start button opens learning or a test. A missing plan end date, or one already
 * passed, sends the user to EnglishSettingActivity; onActivityResult closes the screen if the plan
 * is still unusable on return. learnInfo is the shared state read by the button handlers,
 * canStartToday, startLearn and the reset paths. Reset requests arrive from the dialog here or as
 * an OnEnglishResetingEvent.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.R;
import com.garrora.melrinia.db.dao.EnglishWordDao;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.OnEnglishResetingEvent;
import com.garrora.melrinia.ui.view.CustomCircleProgress;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.statistics.GAHelper;

import de.greenrobot.event.EventBus;

import java.util.Date;

/*
 * 每日学单词
 */
public class CourseEnglishWordActivity extends BaseActivity {

    private EnglishWordBookBean book;
    private MyAppTitle appTitle;

    private CustomCircleProgress leftProgress;
    private CustomCircleProgress rightProgress;

    private TextView leftNumber;
    private TextView rightNumber;

    private TextView totalTip;

    private TextView todayTaskText;
    private TextView todayLearnText;
    private TextView todayTestText;

    private TextView startButton;

    private EnglishWord englishWord;
    private EnglishWordLearnInfo learnInfo;
    private ConnectivityUtil connectivityUtil = new ConnectivityUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_progress);

        book = (EnglishWordBookBean) getIntent().getSerializableExtra("ENGLISH_WORD_Book");
        if (book == null) {
            ToastUtil.showToast(getApplicationContext(), "参数错误", 1000);
            finish();
            return;
        }
        initViews();
        getStatusTip().setBackgroundResource(android.R.color.transparent);
        initEnglishWord();
        initTitle();
        sendView("" + AnalyticsUtils.pathSeparator + GAHelper.ga_view_word
                + AnalyticsUtils.pathSeparator + book.name + AnalyticsUtils.pathSeparator
                + "");
        sendView(book.name);
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshProgress();
    }

    /**
     * Handles the reset event posted by the study pages when every word is learned: pending
     * requests are cancelled, the status tip is hidden, then the book is reset and redrawn.
     */
    public void onEvent(final OnEnglishResetingEvent onEvent) {
        HttpHelper.cancelAll(getApplicationContext());
        getStatusTip().hide();
        resetPlan();
    }

    private void initViews() {
        leftProgress = (CustomCircleProgress) findViewById(R.id.activity_courseprogress_leftprogress);
        rightProgress = (CustomCircleProgress) findViewById(R.id.activity_courseprogress_rightprogress);

        leftNumber = (TextView) findViewById(R.id.activity_courseprogress_leftprogress_number);
        rightNumber = (TextView) findViewById(R.id.activity_courseprogress_rightprogress_number);

        totalTip = (TextView) findViewById(R.id.activity_englishword_total_tip);

        todayLearnText = (TextView) findViewById(R.id.activity_courseprogress_todaylearn);
        todayTaskText = (TextView) findViewById(R.id.activity_courseprogress_todaytask);
        todayTestText = (TextView) findViewById(R.id.activity_courseprogress_todaytest);

        startButton = (TextView) findViewById(R.id.activity_courseprogress_startlearn);

        leftProgress.setBottomPaintColor("#1d6fcf");
        leftProgress.setSubPaintColor("#ff9cb3");
        leftProgress.setMainPaintColor("#3494e8");

        rightProgress.setBottomPaintColor("#1d6fcf");
        rightProgress.setSubPaintColor("#00ccff");
        rightProgress.setMainPaintColor("#3494e8");

        leftNumber.getPaint().setFakeBoldText(true);
        rightNumber.getPaint().setFakeBoldText(true);
    }

    private void initEnglishWord() {
        englishWord = new EnglishWord(this);
    }

    /**
     * Opens the plan settings, with the same fast-click guard used by the other buttons here.
     */
    private MyAppTitle.OnRightButtonClickListener rightButton = new MyAppTitle.OnRightButtonClickListener() {

        @Override
        public void OnRightButtonClick(View view) {
            if (!TimeUtil.isFastClick()) {
                openSettings();
            }
        }
    };

    private MyAppTitle.OnLeftButtonClickListener leftButton = new MyAppTitle.OnLeftButtonClickListener() {

        @Override
        public void onLeftButtonClick(View view) {
            if (!TimeUtil.isFastClick())
                onBackPressed();
        }
    };

    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(false, "", R.drawable.exam_setting);
        appTitle.setAppTitle(book.name);
        appTitle.setOnLeftButtonClickListener(leftButton);
        appTitle.setOnRightButtonClickListener(rightButton);

    }

    private void openSettings() {
        Intent intent = new Intent(this, EnglishSettingActivity.class);
        intent.putExtra("ENGLISH_WORDS_TYPE", book.id);
        // This request code is the one onActivityResult checks when the settings screen returns.
        startActivityForResult(intent, 10000 + 10);
    }

    private void refreshProgress() {
        // Reloaded on every call so counts reflect work done in the screens this one launched.
        learnInfo = englishWord.getLearnInfo(book.id);
        int percent = 0;
        if (learnInfo != null) {
            // A book with no words cannot produce percentages, so only a toast is shown and the
            // views stay as they are.
            if (learnInfo.totalNum == 0) {
                ToastUtil.showToast(getApplicationContext(), "单词数据错误", 1000);
                return;
            }
            // No plan end date means no plan yet, so settings open instead of the dashboard.
            if (learnInfo.planEndDate == null) {
                openSettings();
                return;
            } else {
                // 学习计划的结束日期已过时重新设置计划
                String dateString = EnglishWordDao.dateFormat.format(new Date());
                // Both dates go through the DAO format and are parsed back as yyyyMMdd, which
                // drops the time of day; daysBetween is then -1 when the end date was yesterday
                // and 0 when it is today.
                String dateStringNext = EnglishWordDao.dateFormat.format(learnInfo.planEndDate);
                long wordDays = TimeUtil
                        .daysBetween(TimeUtil.parseTime(dateString, "yyyyMMdd"),
                                TimeUtil.parseTime(dateStringNext, "yyyyMMdd"));
                int dayNumber = (int) wordDays;
                if (dayNumber < 0) {
                    openSettings();
                    return;
                }

                leftNumber.setText("" + learnInfo.learnNum);
                rightNumber.setText("" + learnInfo.testNum);

                todayTaskText.setText("" + learnInfo.planNum);
                todayLearnText.setText("" + learnInfo.todayLearn);
                todayTestText.setText("" + learnInfo.todayTest);

                totalTip.setText(getString(R.string.activity_englishword_totaltip_string,
                        book.name, learnInfo.totalNum + ""));

                // Chooses the start button action from today's counts before the rings animate.
                updateTodayButton();

                // Percentages are computed only while learned does not exceed total, which keeps
                // the left ring at or below 100.
                if (learnInfo.totalNum != 0 && learnInfo.totalNum >= learnInfo.learnNum) {
                    // Truncated, then raised to a floor of 10 so a small value still shows on the
                    // ring, e.g. 45 of 600 gives 7 and is drawn as 10; 300 of 600 gives 50.
                    percent = (int) (learnInfo.learnNum * 100d / learnInfo.totalNum);
                    percent = (percent < 10) ? 10 : percent;
                    // The flag skips a second animation while one is still stepping, since
                    // onResume can call this again mid-animation.
                    if (!leftAnimating) {
                        animateLeftProgress(0, percent);
                    }
                    percent = 0;
                    if (learnInfo.learnNum > 0) {
                        // Tested words as a share of learned words; with nothing learned it stays
                        // 0 and is then raised to 10.
                        percent = (int) (learnInfo.testNum * 100d / learnInfo.learnNum);
                    }
                    percent = (percent < 10) ? 10 : percent;
                    if (!rightAnimating) {
                        animateRightProgress(0, percent);
                    }
                }
                EnglishClockManager.getInstance(getApplication()).refreshAlarm();
                // Same end-date check as above; if the plan has lapsed it opens settings.
                canStartToday();
            }
        }
    }

    private void updateTodayButton() {
        int todayLearn = learnInfo.todayLearn;
        int todayTest = learnInfo.todayTest;
        // Action 1 (learn) applies while today's learning is below the plan or learned equals
        // tested; action 3 (test) applies once learned exceeds tested. E.g. plan 20, learned 20,
        // tested 0 gives 3. If learned is below tested but meets the plan, neither branch runs and
        // the previous button setup stays.
        if (todayLearn < learnInfo.planNum)
            setActionButton(1);
        else if (learnInfo.todayLearn == learnInfo.todayTest)
            setActionButton(1);
        else if (learnInfo.todayLearn > learnInfo.todayTest)
            setActionButton(3);
    }

    private void setActionButton(final int action) {
        LogUtil.log("----------" + action);
        switch (action) {
            case 1:
                startButton.setText(R.string.activity_englishword_startlearn_string);
                break;

            case 3:
                startButton.setText(R.string.activity_englishword_starttest_string);
                break;

        }

        // The listener captures this action, and each click re-runs canStartToday, so a plan that
        // lapsed while the screen was open opens settings instead.
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    boolean can = canStartToday();
                    if (can) {
                        Intent intent = new Intent();
                        switch (action) {
                            case 1:
                                startButton.setText(R.string.activity_englishword_startlearn_string);
                                startLearn();
                                break;

                            case 3:
                                startButton.setText(R.string.activity_englishword_starttest_string);
                                intent.setClass(CourseEnglishWordActivity.this,
                                        EnglishWordTestActivity.class);
                                // The test screen gets today's date as yyyyMMdd and the book id.
                                intent.putExtra("ENGLISH_TEST_WORD_INFO_DAY",
                                        TimeUtil.formatTime(System.currentTimeMillis(),
                                                "yyyyMMdd"));
                                intent.putExtra("ENGLISH_TEST_WORD_TYPE", book.id);
                                startActivity(intent);
                                break;

                        }
                    }

                }

            }
        });
    }

    /**
     * Returns false when learnInfo is missing or learned exceeds total. It expects planEndDate to
     * be set: refreshProgress returns before reaching here or setting the button when it is null.
     */
    private boolean canStartToday() {
        // 学习计划的结束日期已过时重新设置计划
        if (learnInfo != null && learnInfo.totalNum >= learnInfo.learnNum) {
            String dateString = EnglishWordDao.dateFormat.format(new Date());
            String dateStringNext = EnglishWordDao.dateFormat.format(learnInfo.planEndDate);
            long wordDays = TimeUtil.daysBetween(
                    TimeUtil.parseTime(dateString, "yyyyMMdd"),
                    TimeUtil.parseTime(dateStringNext, "yyyyMMdd"));
            int dayNumber = (int) wordDays;
            if (dayNumber < 0) {
                openSettings();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * True while the left ring's chain of delayed steps is running; cleared on its last step.
     */
    boolean leftAnimating = false;

    /**
     * Advances the ring by 1 every 10 ms by posting itself again. Going from 0 to 50 takes about
     * 50 posts; at the step where from + 1 reaches end it draws end and stops.
     */
    private void animateLeftProgress(final int from, final int end) {
        leftAnimating = true;
        leftProgress.postDelayed(new Runnable() {

            @Override
            public void run() {
                leftProgress.setmSubCurProgress(from);
                if (from + 1 >= end) {
                    leftProgress.setmSubCurProgress(end);
                    leftAnimating = false;
                } else {
                    animateLeftProgress(from + 1, end);
                }
            }
        }, 10);
    }

    boolean rightAnimating = false;

    /**
     * Same stepping as the left ring, driving rightProgress and the rightAnimating flag.
     */
    private void animateRightProgress(final int from, final int end) {
        rightAnimating = true;
        leftProgress.postDelayed(new Runnable() {

            @Override
            public void run() {
                rightProgress.setmSubCurProgress(from);
                if (from + 1 >= end) {
                    rightProgress.setmSubCurProgress(end);
                    rightAnimating = false;
                } else {
                    animateRightProgress(from + 1, end);
                }
            }
        }, 10);
    }

    private void startLearn() {
        boolean can = canStartToday();
        if (can) {

            // Words remain only while total exceeds learned; otherwise the user is asked whether
            // to reset the book and start over.
            if (learnInfo.totalNum > learnInfo.learnNum) {
                openExamPoint();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.activity_englishsetting_noticetitle_string);
                builder.setMessage(R.string.activity_englishsetting_readfinishall_string);
                builder.setPositiveButton(R.string.info_btn_commit_string, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TimeUtil.isFastClick()) {
                            resetPlan();
                        }
                    }
                });
                // Cancel only closes the dialog.
                builder.setNegativeButton(R.string.info_btn_cancle_string, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }

        }
    }

    private void openExamPoint() {
        Intent intent = new Intent(this, CourseEnglishExamPointActivity.class);
        intent.putExtra("ENGLISH_WORD_TYPE", book.id);
        startActivity(intent);
    }

    public void onAlreadyLearn_Click(View view) {
        if (!TimeUtil.isFastClick()) {
            Intent intent = new Intent(this, EnglishWordDayListActivity.class);
            intent.putExtra("ENGLISH_WORD_TYPE", book.id);
            startActivity(intent);
        }
    }

    public void onMyCollection_Click(View view) {
        if (!TimeUtil.isFastClick()) {
            Intent intent = new Intent(this, EnglishWordCollectionsVActivity.class);
            intent.putExtra("COLLECTION_WORD_TYPE", book.id);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Before leaving, posts an index refresh request for any subscriber of
        // OnDoRefreshCalendarEvent.
        OnDoRefreshCalendarEvent onDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
        onDoRefreshCalendarEvent.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
        EventBus.getDefault().post(onDoRefreshCalendarEvent);

        super.onBackPressed();
    }

    private void resetPlan() {
        // Clears the book's progress in storage, then redraws the dashboard from the reloaded
        // data.
        englishWord.resetBook(book.id);
        learnInfo = englishWord.getLearnInfo(book.id);
        refreshProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Back from settings: close if there is still no learn info, no plan end date, or an
            // end date that has passed. Otherwise onResume, which runs after this, redraws the
            // dashboard.
            case 10000 + 10:
                learnInfo = englishWord.getLearnInfo(book.id);
                if (learnInfo == null) {
                    finish();
                } else {

                    if (learnInfo.planEndDate == null) {
                        finish();
                        return;
                    } else {
                        // 学习计划的结束日期已过时关闭页面
                        String dateString = EnglishWordDao.dateFormat.format(new Date());
                        String dateStringNext = EnglishWordDao.dateFormat.format(learnInfo.planEndDate);
                        long wordDays = TimeUtil.daysBetween(
                                TimeUtil.parseTime(dateString, "yyyyMMdd"),
                                TimeUtil.parseTime(dateStringNext, "yyyyMMdd"));
                        int dayNumber = (int) wordDays;
                        if (dayNumber < 0) {
                            finish();
                            return;
                        }
                    }
                }

                break;

            default:
                break;
        }

    }

}
