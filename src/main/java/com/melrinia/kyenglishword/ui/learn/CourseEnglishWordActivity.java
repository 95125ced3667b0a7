/*
 * Shows one word book's study progress: learned and tested counts, two animated progress rings,
 * today's figures, and a bottom button that starts either new-word learning or a test. The
 * launcher passes the book in an intent extra; checkIntentParams reads it and opens the local word
 * store, then onCreate and onNewIntent run handleOnStart, which syncs with the server before
 * setResponseData renders local data. setResponseData also sets mIsHaveSync, after which every
 * onResume re-renders. EventBus events from other screens trigger a server plan reset or reload
 * the plan and close the screen when it is missing or expired.
 */
package com.melrinia.kyenglishword.ui.learn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.db.EnglishWordDbOperate;
import com.melrinia.kyenglishword.model.EnglishSyncModel;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.model.OnEnglishResetingEvent;
import com.melrinia.kyenglishword.model.OnEnglishSettingChangeEvent;
import com.melrinia.kyenglishword.model.httpinterface.EnglishWordSyncInfoResponse;
import com.melrinia.kyenglishword.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.flash.FlashStartActivity;
import com.melrinia.kyenglishword.ui.record.EnglishWordCollectionsVActivity;
import com.melrinia.kyenglishword.ui.record.EnglishWordDayListActivity;
import com.melrinia.kyenglishword.ui.view.CustomCircleProgress;
import com.melrinia.kyenglishword.util.EnglishWordSettings;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseEnglishWordActivity extends KyBaseActivity {
    /**
     * Intent extra key holding the serialized EnglishWordBookBean; both checkIntentParams and
     * onNewIntent read it.
     */
    private final static String ENGLISH_WORD_Book = "ENGLISH_WORD_Book";

    private EnglishWordBookBean mEnglishBook;

    /**
     * A null context or book returns without launching. Contexts that are not activities need
     * FLAG_ACTIVITY_NEW_TASK for Android to start an activity, and any exception from
     * startActivity is swallowed.
     */
    public static void startEnglishWordActivity(Context context, EnglishWordBookBean model) {
        if (context == null || model == null)
            return;

        Intent intent = new Intent(context, CourseEnglishWordActivity.class);
        intent.putExtra(ENGLISH_WORD_Book, model);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

    private CustomCircleProgress mLeftCircleProgress;
    private CustomCircleProgress mRightCircleProgress;
    private TextView mLeftNum;
    private TextView mRightNum;
    private TextView mTipNum;
    private TextView mTodayLearn;
    private TextView mTodayNum;
    private TextView mTodayTest;
    private TextView mBottomText;
    private TextView mFlashLearn;
    private TextView mReview;
    private TextView mCollection;
    private View mFlashLayout;
    private MyAppTitle mNewAppTitle;

    /**
     * False until setResponseData has run once for the current book; onResume re-renders only
     * after that, and onNewIntent clears it so a newly passed book is not drawn before its sync.
     */
    private boolean mIsHaveSync = false;

    private EnglishWord englishWord;
    private EnglishWordLearnInfo learnInfo;

    @Override
    protected void initOthers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when the parameter check did not succeed, since the steps below read
        // mEnglishBook.name.
        if (!getIsInitParamsSuccess())
            return;


        getStatusTip().setLoadingBackground(android.R.color.transparent);

        setMyAppTitle();
        GAHelper.sendView(GAHelper.ga_view_xuetang + GAHelper.ga_screen_separator +
                GAHelper.ga_view_word + GAHelper.ga_screen_separator +
                mEnglishBook.name + GAHelper.ga_screen_separator + GAHelper.ga_view_mainpage);

        handleOnStart();

    }

    @Override
    protected boolean checkIntentParams() {
        // A missing book shows a toast, finishes and fails the check. A database error in
        // EnglishWord also fails it, but without toast or finish.
        mEnglishBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORD_Book);
        if (mEnglishBook == null) {
            CustomToast.makeText("参数错误", 1000);
            finish();
            return false;
        }

        englishWord = new EnglishWord(this);
        if (englishWord.isDBError())
            return false;

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the shown book with the one in the new intent and reruns the whole sync and
        // render path for it.
        mEnglishBook = (EnglishWordBookBean) intent.getSerializableExtra(ENGLISH_WORD_Book);
        if (mEnglishBook == null) {
            CustomToast.makeText("参数错误", 1000);
            finish();
            return;
        }

        mIsHaveSync = false;
        handleOnStart();
    }

    @Override
    protected String setUmengAnalyze() {
        return mEnglishBook.name;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_course_progress;
    }

    @Override
    protected void initViews() {
        mLeftCircleProgress = (CustomCircleProgress) findView(R.id.activity_courseprogress_leftprogress);
        mRightCircleProgress = (CustomCircleProgress) findView(R.id.activity_courseprogress_rightprogress);
        mLeftNum = (TextView) findView(R.id.activity_courseprogress_leftprogress_number);
        mRightNum = (TextView) findView(R.id.activity_courseprogress_rightprogress_number);
        mTipNum = (TextView) findView(R.id.activity_englishword_total_tip);

        mTodayLearn = (TextView) findView(R.id.activity_courseprogress_todaylearn);
        mTodayNum = (TextView) findView(R.id.activity_courseprogress_todaytask);
        mTodayTest = (TextView) findView(R.id.activity_courseprogress_todaytest);
        mBottomText = (TextView) findView(R.id.activity_courseprogress_startlearn);
        mFlashLearn = (TextView) findView(R.id.activity_english_word_flash);
        mReview = (TextView) findView(R.id.activity_english_word_review);
        mCollection = (TextView) findView(R.id.activity_english_word_mycollection);
        mFlashLayout = findView(R.id.activity_english_word_goflashlayout);

        mLeftCircleProgress.setBottomPaintColor("#1d6fcf");
        mLeftCircleProgress.setSubPaintColor("#ff9cb3");
        mLeftCircleProgress.setMainPaintColor("#3494e8");

        mRightCircleProgress.setBottomPaintColor("#1d6fcf");
        mRightCircleProgress.setSubPaintColor("#00ccff");
        mRightCircleProgress.setMainPaintColor("#3494e8");

        mLeftNum.getPaint().setFakeBoldText(true);
        mRightNum.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initListener() {
        // The right number is registered, but its branch in onClick does nothing apart from click
        // tracking.
        mRightNum.setOnClickListener(this);
        mFlashLearn.setOnClickListener(this);
        mReview.setOnClickListener(this);
        mCollection.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes from local data when coming back from the learn, test or settings screens
        // opened from here.
        if (mIsHaveSync) {//己经获取到了数据了。
            setResponseData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnEnglishResetingEvent event) {
        // Hides any progress first; resetEnglishLearn shows its own while the reset request runs.
        getStatusTip().hideProgress();
        resetEnglishLearn();
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);//初始化title上各个view的显示情况
        mNewAppTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_apptitle_setting);
        mNewAppTitle.setAppTitle(mEnglishBook.name);

        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onSettingClick();
            }
        });
    }

    private void handleOnStart() {
        mNewAppTitle.setAppTitle(mEnglishBook.name);

        // With no words learned yet, both stored sync times are zeroed, so in
        // handleServiceSyncInfo any server reset time above zero triggers a local plan reset.
        if (englishWord.getAlreadyLearnNum(mEnglishBook.id) == 0) {//还没学过单词，同步时间从0开始
            EnglishWordSettings.getInstance().setEnglishBookLastSyncTime("" + mEnglishBook.id, 0, 0);
        }
        EnglishWord.checkCtimeOnStart(mEnglishBook.id);

        // Progress is shown in onStart and hidden in onFinish. A success with null data or null
        // res is handled like onFailure: the error flag is stored and the screen still renders
        // whatever local data exists.
        EnglishWord.updateSyncInfoFromServer(mEnglishBook.id, new HttpLoadListener<EnglishWordSyncInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, EnglishWordSyncInfoResponse data) {
                if (data == null || data.res == null) {
                    downloadSyncFromServerError();//从服务器同步信息失败。
                    setResponseData();
                } else {
                    handleServiceSyncInfo(data);
                }
            }

            @Override
            public void onStart() {
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                downloadSyncFromServerError();//从服务器同步信息失败。
                setResponseData();
            }
        });
    }

    /**
     * The per-book error flag set here is cleared at the end of handleServiceSyncInfo after a
     * successful sync.
     */
    private void downloadSyncFromServerError() {
        CustomToast.makeText("服务器数据同步失败", 1000);
        EnglishWordSettings.getInstance().setEnglishBookLastDownSyncIsError(String.valueOf(mEnglishBook.id), true);
    }

    /**
     * Merges the server state into the local store, then renders. times[1] is the stored time
     * compared against the server reset time; the server sends seconds, so it is scaled by 1000
     * first. Example: resettime 500 gives 500000 ms, which exceeds a zeroed stored time and resets
     * the local plan before the plan and records are applied.
     */
    private void handleServiceSyncInfo(EnglishWordSyncInfoResponse data) {
        long[] times = EnglishWordSettings.getInstance().getEnglishBookLastSyncTime(String.valueOf(mEnglishBook.id));
        long lastSyncTime = times[1];

        //判断是否修改了计划，如果有修改计划，要重置。
        if (data.res.resettime * 1000L > lastSyncTime)
            englishWord.resetEnglishPlan(mEnglishBook.id);

        //处理学习进度
        if (data.res.plan != null)
            englishWord.setWordPlanDate(mEnglishBook.id, data.res.plan);
        // Turns each server record into a local word row for this book, converting second
        // timestamps to milliseconds.
        if (data.res.recordlist != null) {
            // Read before the records are written, so the check below sees the local state from
            // before the merge; when zero, the current time and the server timestamp are saved as
            // the last sync times.
            int learnDays = englishWord.getLearnDays(mEnglishBook.id);
            ArrayList<EnglishWordBean> words = new ArrayList<>();
            EnglishWordBean word;
            for (EnglishSyncModel syncModel : data.res.recordlist) {
                word = new EnglishWordBean();
                word.id = syncModel.id;
                word.type = mEnglishBook.id;
                word.ctime = syncModel.learntime * 1000L;
                // Untested words take their learn time as update time. Example: learntime 100,
                // testtime 0 gives 100000; testtime 250 gives 250000.
                word.utime = (syncModel.testtime == 0 ? syncModel.learntime : syncModel.testtime) * 1000L;
                // The day key comes from the learn time through the shared date format.
                word.tday = EnglishWordDbOperate.dateFormat.format(new Date(word.ctime));
                word.state = syncModel.state;
                words.add(word);
            }

            englishWord.setWordsLearnInfoFromServer(words);
            if(learnDays == 0)
                EnglishWordSettings.getInstance().setEnglishBookLastSyncTime("" + mEnglishBook.id, System.currentTimeMillis(), data.res.timestamp * 1000L);
        }

        EnglishWordSettings.getInstance().setEnglishBookLastDownSyncIsError(String.valueOf(mEnglishBook.id), false);
        setResponseData();//刷新到UI上
    }

    // 设置事件
    private void onSettingClick() {
        EnglishSettingActivity.startEnglishSettingActivity(this, mEnglishBook);
    }

    /**
     * The flag is set before the finishing check, so onResume will keep re-rendering afterwards. A
     * book with zero words toasts and closes the screen; a missing plan or a plan ending before
     * today opens the settings screen instead of drawing.
     */
    private void setResponseData() {
        if (!mIsHaveSync)
            mIsHaveSync = true;

        if (isFinishing())
            return;

        learnInfo = englishWord.getWordLearnInfo(mEnglishBook.id);
        if (learnInfo == null)
            return;

        if (learnInfo.totalNum == 0) {
            CustomToast.makeText("单词数据错误", 1000);
            finish();
            return;
        }

        if (learnInfo.planEndDate == null) {//还没设置计划，直接转入设置界面。
            onSettingClick();
            return;
        }

        String today = EnglishWordDbOperate.dateFormat.format(new Date());
        String planEnd = EnglishWordDbOperate.dateFormat.format(learnInfo.planEndDate);

        // Both dates are formatted and parsed back with pattern yyyyMMdd, which drops the time of
        // day and requires the shared date format to produce that pattern; a negative count means
        // the plan ended before today.
        int days = (int) TimeUtil.countMillisDay(TimeUtil.getMillisFromFormateString(today, "yyyyMMdd"),
                TimeUtil.getMillisFromFormateString(planEnd, "yyyyMMdd"));
        if (days < 0) {//计划结束日期早于当前日期，直接转入设置界面。
            onSettingClick();
            return;
        }

        mLeftNum.setText("" + learnInfo.learnNum);
        mRightNum.setText("" + learnInfo.testNum);
        mTodayNum.setText("" + learnInfo.planNum);
        mTodayLearn.setText("" + learnInfo.todayLearn);
        mTodayTest.setText("" + learnInfo.todayTest);

        mTipNum.setText(getString(R.string.activity_englishword_totaltip_string, mEnglishBook.name, "" + learnInfo.totalNum));
        // The flash-learning entry is shown only when the book's isfast value is above zero.
        mFlashLayout.setVisibility(mEnglishBook.isfast > 0 ? View.VISIBLE : View.GONE);

        handleLearnInfo();

        // Rings animate only when learned does not exceed total. Left ring is learned over total,
        // right ring is tested over learned (zero when nothing is learned); both are floored at 10
        // percent. Example: 3 learned of 200 gives 1, shown as 10. The isShow flags stop a second
        // animation chain from starting while one is running.
        int num = 0;
        if (learnInfo.totalNum != 0 && learnInfo.totalNum >= learnInfo.learnNum) {
            num = (int) (learnInfo.learnNum * 100.0 / learnInfo.totalNum);
            num = num < 10 ? 10 : num;
            if (!isShowLeft) {//防止外面在循环
                showLeftCircleProgress(0, num);
            }

            num = learnInfo.learnNum > 0 ? (int) (learnInfo.testNum * 100.0 / learnInfo.learnNum) : 0;
            num = num < 10 ? 10 : num;
            if (!isShowRight) {
                showRightCircleProgress(0, num);
            }
        }

        englishWord.checkEnglishClock(mEnglishBook.id);
        checkSettingInfo();
    }

    /**
     * Picks the bottom button mode. Test mode needs today's learned count above zero, an exact
     * multiple of the daily plan, and fewer tests than learned words. Example: plan 20, learned
     * 40, tested 20 gives test; learned 30 gives learn.
     */
    private void handleLearnInfo() {
        int learnNum = learnInfo.todayLearn;
        int testNum = learnInfo.todayTest;

        if (learnNum > 0 && learnNum % learnInfo.planNum == 0  // 检查学习数是否够计划数
                && testNum < learnNum) {
            setButtomInfo(START_TEST);//设置进入到测试界面。
            return;
        }

        setButtomInfo(START_LEARN);//设置进入到学习界面。
    }

    /**
     * Bottom button modes passed to setButtomInfo and captured by its click listener.
     */
    private final static int START_LEARN = 1;
    private final static int START_TEST = 3;

    /**
     * Sets the label and replaces the click listener with one bound to this mode. The click is
     * dropped on a null book, a fast double click or a failing plan check; the analytics event is
     * sent before the double-click check. Test mode passes today's date as a yyyyMMdd string.
     */
    private void setButtomInfo(final int value) {
        switch (value) {
            case START_LEARN:
                mBottomText.setText(R.string.activity_englishword_startlearn_string);
                break;
            case START_TEST:
                mBottomText.setText(R.string.activity_englishword_starttest_string);
                break;
        }

        mBottomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnglishBook == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "star_" + mEnglishBook.id);
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!checkSettingInfo()) {//检查计划是否有错
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                switch (value) {
                    case START_LEARN:
                        mBottomText.setText(R.string.activity_englishword_startlearn_string);
                        learnNewWord();
                        break;
                    case START_TEST:
                        mBottomText.setText(R.string.activity_englishword_starttest_string);
                        String time = TimeUtil.formateMillis(System.currentTimeMillis(), "yyyyMMdd");
                        EnglishWordTestActivity.startEnglishTestActivity(CourseEnglishWordActivity.this, time, mEnglishBook);
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Fails with no learn info, more learned than total words, or no plan end date. Only an
     * expired plan also opens the settings screen.
     */
    private boolean checkSettingInfo() {
        if (learnInfo == null)
            return false;

        if (learnInfo.totalNum < learnInfo.learnNum)
            return false;

        if (learnInfo.planEndDate == null) //还没设置计划，不可点击。
            return false;

        String today = EnglishWordDbOperate.dateFormat.format(new Date());
        String planEnd = EnglishWordDbOperate.dateFormat.format(learnInfo.planEndDate);

        int days = (int) TimeUtil.countMillisDay(TimeUtil.getMillisFromFormateString(today, "yyyyMMdd"),
                TimeUtil.getMillisFromFormateString(planEnd, "yyyyMMdd"));
        if (days < 0) {//计划结束日期早于当前日期，直接转入设置界面。
            onSettingClick();
            return false;
        }

        return true;
    }

    /**
     * True while a left-ring animation chain still has steps pending.
     */
    boolean isShowLeft = false;

    /**
     * Each step posts a runnable 10 ms later that sets the ring to nowPro and schedules nowPro +
     * 1, until nowPro + 1 reaches totalPro, when the ring is set to totalPro and the flag cleared.
     * Example: totalPro 10 gives steps 0 through 9 and a final 10, about 100 ms.
     */
    private void showLeftCircleProgress(final int nowPro, final int totalPro) {
        isShowLeft = true;
        mLeftCircleProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLeftCircleProgress.setmSubCurProgress(nowPro);
                if (nowPro + 1 >= totalPro) {
                    mLeftCircleProgress.setmSubCurProgress(totalPro);
                    isShowLeft = false;
                } else {
                    showLeftCircleProgress(nowPro + 1, totalPro);
                }
            }
        }, 10);
    }

    boolean isShowRight = false;

    /**
     * Same stepping as the left ring, updating the right ring and its flag.
     */
    private void showRightCircleProgress(final int nowPro, final int totalPro) {
        isShowRight = true;
        mLeftCircleProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRightCircleProgress.setmSubCurProgress(nowPro);
                if (nowPro + 1 >= totalPro) {
                    mRightCircleProgress.setmSubCurProgress(totalPro);
                    isShowRight = false;
                } else {
                    showRightCircleProgress(nowPro + 1, totalPro);
                }
            }
        }, 10);
    }

    // 开始学习新单词
    private void learnNewWord() {
        if (!checkSettingInfo())
            return;

        if (learnInfo.totalNum > learnInfo.learnNum) {//还有新单词，去学习考点；
            goEnglishExamPoint();
        } else {//新单词学完了，提示是否重置学习。
            AlertDialog.Builder builder = new AlertDialog.Builder(CourseEnglishWordActivity.this);
            builder.setTitle(R.string.activity_englishsetting_noticetitle_string);
            builder.setMessage(R.string.activity_englishsetting_readfinishall_string);
            builder.setPositiveButton(R.string.info_btn_commit_string, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (TimeUtil.isFastDoubleClick()) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    } else {
                        resetEnglishLearn();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }
            });
            builder.setNegativeButton(R.string.info_btn_cancle_string, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.show();
        }
    }


    //转学习界面——考点
    private void goEnglishExamPoint() {
        CourseEnglishExamPointActivity.startCourseEnglishExamPointActivity(CourseEnglishWordActivity.this, mEnglishBook);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * True between onStart and onFinish of the reset request, so a second reset is ignored while
     * one is in flight.
     */
    private boolean isLoading = false;
    //重置英语单词学习
    private void resetEnglishLearn() {
        if (isLoading)
            return;

        // A null response or state "0" only shows a failure toast, using the server message when
        // present. Any other state resets the local plan and re-renders through setResponseData,
        // which loads the learn info itself.
        EnglishWord.resetPlanToServer(mEnglishBook.id, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase data) {
                if (isFinishing())
                    return;

                if (data == null) {
                    CustomToast.makeText(getString(R.string.info_operate_faile_tip_string), 1000);
                    return;
                }

                if ("0".equals(data.state)) {
                    CustomToast.makeText(TextUtils.isEmpty(data.errmsg) ? getString(R.string.info_operate_faile_tip_string) : data.errmsg, 1000);
                } else {
                    CustomToast.makeText(getString(R.string.info_operate_success_tip_string), 1000);
                    GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "reset" + mEnglishBook.id);
                    englishWord.resetEnglishPlan(mEnglishBook.id);
                    learnInfo = englishWord.getWordLearnInfo(mEnglishBook.id);
                    setResponseData();
                }
            }

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                getStatusTip().hideProgress();
                isLoading = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shared handler for the views registered in initListener; a fast double click is tracked
        // and ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        final int id = v.getId();
        if (id == R.id.activity_courseprogress_rightprogress_number) {
            // no action
        } else if (id == R.id.activity_english_word_flash) {
            GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword, "book_flash_" + mEnglishBook.id);
            FlashStartActivity.startFlashStartActivity(this, false, mEnglishBook);
        } else if (id == R.id.activity_english_word_review) {
            EnglishWordDayListActivity.startEnglishWordDayListActivity(this, mEnglishBook);
        } else if (id == R.id.activity_english_word_mycollection) {
            GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper.ga_event_action_enword,
                    "collpage_from_" + mEnglishBook.name);
            EnglishWordCollectionsVActivity.startEnglishWordCollectionV(this, mEnglishBook);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reacts only to changes for the book on screen. It reloads the learn info and closes the
     * screen when that info is missing, has no plan, or the plan ended before today; redrawing is
     * left to onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingFinish(OnEnglishSettingChangeEvent event) {
        if (event == null || mEnglishBook == null)
            return;

        if (mEnglishBook.id != event.bookID)//非正在学习的不刷新界面
            return;

        learnInfo = englishWord.getWordLearnInfo(mEnglishBook.id);
        if (learnInfo == null) {//没有学习信息，直接退出本界面。
            finish();
            return;
        }

        if (learnInfo.planEndDate == null) {//还没设置计划，直接退出本界面。
            finish();
            return;
        }

        String today = EnglishWordDbOperate.dateFormat.format(new Date());
        String planEnd = EnglishWordDbOperate.dateFormat.format(learnInfo.planEndDate);

        int days = (int) TimeUtil.countMillisDay(TimeUtil.getMillisFromFormateString(today, "yyyyMMdd"),
                TimeUtil.getMillisFromFormateString(planEnd, "yyyyMMdd"));
        if (days < 0)  //计划结束日期早于当前日期，直接退出本界面。
            finish();
    }
}
