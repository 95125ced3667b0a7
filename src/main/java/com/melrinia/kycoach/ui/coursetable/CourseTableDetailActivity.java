/*
 * Shows one timetable course, loaded by an id passed in the intent, and lets the user start or end
 * the class and then rate and comment on it. getCourseInfo fetches the course and hands it to
 * setData, which fills the fields and sets mCurrentOperateState (2 for in progress, 3 for ended).
 * That state is shared by operateClick, startCourse, endCourse and goToEnd, and it decides which
 * button, rating bar and comment panels are visible. A separate wheel dialog lets the user pick a
 * year, month, day and hour, but the choice only updates the time label. Every request is tagged
 * with the class's simple name, so onDestroy can cancel them.
 */
package com.melrinia.kycoach.ui.coursetable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.CourseTableModel;
import com.melrinia.kycoach.model.httpinterface.CourseDetailResponse;
import com.melrinia.kycoach.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CourseTableDetailActivity extends KyBaseActivity {

    /**
     * 页面模式 课程起始
     */
    public static int MODE_ADD = 1;

    /**
     * 页面模式 课程正在进行中
     */
    public static int MODE_EDIT = 2;

    /**
     * 页面模式 课程已经结束
     */
    public static int MODE_VIEW = 3;

    /**
     * 课程已经结束的通知事件
     */
    public static final String COURSE_END = "COUSE_END";


    private MyAppTitle mNewAppTitle;

    /**
     * Intent extra key for the course id. checkIntentParams closes the screen when this extra is
     * missing or empty.
     */
    public static String COURSE_CLASS_ID = "courseclassid";

    /**
     * Not assigned or read anywhere here. The confirm dialogs are built locally in
     * showConfirmDialog.
     */
    AlertDialog alertDialog;

    private TextView mCourseName;

    private EditText mPersonEdit;//教师姓名

    private EditText mCoursePositionEdit;//地区

    private EditText mCourseSubjectEdit;//科目

    private EditText mCourseRemarkEdit;//描述介绍

    private Button mStudentOpeatBt;//操作下课、上课按钮

    private EditText mCourseCommentEdit;//评论请输入xxxx

    private Button mCommentSubmitBt;//提交评论

    private LinearLayout mCommentContainer;//评论布局

    private ScrollView mScrollviewContainer;

    private RatingBar mCourseRateBar;//课程评分控件

    private LinearLayout mCommentContentContainer;//评论布局

    private TextView mCommentContentText;

    private FrameLayout mMyCommentFrameLayot;

    private TextView mCourseNum;//第10节课

    private TextView mCourseTimeEdit;//开课时间

    private WheelView mSelectYearWheel;//开始时间

    private WheelView mSelectMonthWheel;//开始时间

    private WheelView mSelectDayWheel;//开始时间

    private WheelView mSelectHourWheel;//开始时间

    private String[] arrYears = null;

    private String[] arrMonths = null;

    private String[] arrDays = null;

    private String[] arrHours = null;


    private TextView mBtnCommint = null;

    private TextView mBtnCancel = null;

    /**
     * Course state from the server, or 0 before any data loads. At 0, operateClick does nothing.
     * Local start and end calls move it from 2 to 3 without reloading.
     */
    private int mCurrentOperateState = 0;


    private ArrayWheelAdapter<String> dayAdapter = null;

    /**
     * The last course passed to setData. submitComment reads tuid from it, so a comment can only
     * be sent after a load has succeeded.
     */
    private CourseTableModel mCourseData = null;

    String mCourseId;

    /**
     * True while goToEnd has opened the comment input panel. A submit or a long vertical swipe
     * clears it.
     */
    private boolean mIsCommentPopUp = false;

    /**
     * True when the loaded course has no comment yet. goToEnd opens the input panel only in that
     * case.
     */
    private boolean mIsFirstComment = true;


    private boolean isParamOk = true;


    /**
     * Weekday labels indexed 0 to 6, where 0 is Sunday (see getWeekOfDate). loadAndSelectDays
     * reads this array for every day entry.
     */
    private String[] weekNameArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class reports that the intent parameters failed, the title bar and date
        // dialog are not set up.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        this.setMyAppTitle();
        this.initDateDialog();
    }

    @Override
    protected boolean checkIntentParams() {
        // Reads the course id from the intent. It is used as the path argument of the detail URL
        // and as the id or kid value in every post request.
        mCourseId = getIntent().getStringExtra(COURSE_CLASS_ID);
        // An empty or missing id shows a toast and finishes the activity. Returning false tells
        // the base class that the parameters failed.
        if (TextUtils.isEmpty(mCourseId)) {
            isParamOk = false;
            CustomToast.makeText("参数错误", 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_coursetabledetail;
    }

    @Override
    protected void initViews() {
        mCourseName = findView(R.id.activity_coursedetail_coursename);
        mPersonEdit = findView(R.id.activity_coursedetail_person_edit);
        mCourseTimeEdit = findView(R.id.activity_coursedetail_time_edit);
        mCoursePositionEdit = findView(R.id.activity_coursedetail_position_edit);
        mCourseSubjectEdit = findView(R.id.activity_coursedetail_subject_edit);
        mCourseRemarkEdit = findView(R.id.activity_coursedetail_remark_edit);
        mCourseCommentEdit = findView(R.id.activity_coursedetail_comment);
        mCourseNum = findView(R.id.activity_coursedetail_coursenum);
        mStudentOpeatBt = findView(R.id.activity_coursedetail_operationbt);
        mCommentContainer = findView(R.id.activity_coursedetail_comment_container);
        mScrollviewContainer = findView(R.id.activity_coursedetail_layoutscrollview);
        mCourseRateBar = findView(R.id.activity_coursedetail_ratebar);
        mCommentSubmitBt = findView(R.id.activity_coursedetail_submitcommentbt);
        mCommentContentContainer = findView(R.id.activity_coursedetail_comment_container_over);
        mCommentContentText = findView(R.id.activity_coursedetail_comment_content);

        // All three views route their clicks to this activity's onClick, which tells them apart by
        // view id.
        mCourseTimeEdit.setOnClickListener(this);
        mStudentOpeatBt.setOnClickListener(this);
        mCommentSubmitBt.setOnClickListener(this);

        // The rating bar starts hidden. setData shows it only for ended courses, and endCourse
        // shows it after the class is ended.
        mCourseRateBar.setVisibility(View.GONE);
        mCourseRateBar.setOnRatingBarChangeListener(this.mRatingBarLis);
        // Watches raw touches on the scroll view so that a swipe can close an open comment panel.
        mScrollviewContainer.setOnTouchListener(this.mScrollViewLis);

        mMyCommentFrameLayot = findView(R.id.activity_coursedetail_mycommentframelayout);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initOthers() {
        // Loaded before the course request starts. The day wheel needs these labels whenever it is
        // rebuilt.
        this.weekNameArray = getResources().getStringArray(R.array.melrinia_calendar_task_weekname);
        this.getCourseInfo();
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    /**
     * 设置自定义标题
     */
    private void setMyAppTitle() {
        mNewAppTitle = findViewById(R.id.myNewAppTitle);
        // Configures which title bar parts are visible. The right button gets blank text, and the
        // left button acts as back.
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setAppTitle(this.getString(R.string.activity_coursedetail_title));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                CourseTableDetailActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Opens the comment input only when no comment exists and the course has ended (state 3). It
     * is called after a rating change and after a successful endCourse, so both paths lead to the
     * same panel.
     */
    private void goToEnd() {
        if (this.mIsFirstComment) {
            if (mCurrentOperateState == 3) {
                this.mCommentContainer.setVisibility(View.VISIBLE);
                this.mIsCommentPopUp = true;
            }
        }
    }

    /**
     * Shows the progress tip, GETs the detail URL with the course id formatted in, and on success
     * passes the response's res object to setData. onFinish hides the progress tip after every
     * outcome. Nothing else happens when the response or res is null.
     */
    private void getCourseInfo() {
        this.getStatusTip().showProgress();
        String url = String.format(new Constant().INTERFACE_URL_GET_TIMETABLEINFO, mCourseId);
        BaseHttpClient.get(this.getClass().getSimpleName(), url, new HttpLoadListener<CourseDetailResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();
                CourseTableDetailActivity.this.getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(int code, CourseDetailResponse courseListResponse) {
                if (courseListResponse != null && courseListResponse.res != null) {
                    CourseTableDetailActivity.this.setData(courseListResponse.res);
                }
            }

        });
    }

    /**
     * Copies the course into the views and decides the layout from data.state. State 2 turns the
     * operate button into the end action and keeps the rating bar invisible. State 3 hides the
     * button and shows the rating bar and the comment area. For state 1, the button keeps its
     * layout default.
     */
    private void setData(CourseTableModel data) {
        this.mCourseData = data;
        mCourseName.setText(data.course);
        mPersonEdit.setText(data.tname);
        mCoursePositionEdit.setText(data.area);
        mCourseSubjectEdit.setText(data.title);
        mCourseRemarkEdit.setText(data.intro);
        mCurrentOperateState = data.state;
        // Builds a label from the separate fields. For example, year 2, month 3, day 14, hour 9
        // gives "2年3月14日9点" with the Chinese unit characters between the numbers.
        mCourseTimeEdit.setText(data.year + "年" + data.month + "月" + data.day + "日" + data.hour + "点");
        mCourseNum.setText(data.sort + "");

        mMyCommentFrameLayot.setVisibility(View.GONE);//设置显示隐藏
        if (data.state == 2) {
            // 课程进行中
            mStudentOpeatBt.setText(getString(R.string.activity_coursedetail_end));
            mCourseRateBar.setVisibility(View.INVISIBLE);
            mCurrentOperateState = 2;
            mMyCommentFrameLayot.setVisibility(View.GONE);
        } else if (data.state == 3) {
            //课程已结束
            mCourseRateBar.setVisibility(View.VISIBLE);
            mStudentOpeatBt.setVisibility(View.GONE);
            mCurrentOperateState = 3;
            mMyCommentFrameLayot.setVisibility(View.VISIBLE);
        }
        //说明已经存在有评论了
        if (data.comment != null) {
            this.mIsFirstComment = false;
            mCommentContentContainer.setVisibility(View.VISIBLE);
            mCommentContentText.setText(data.comment.info);
            mCommentContainer.setVisibility(View.GONE);
            mCourseRateBar.setIsIndicator(true);
            mCourseRateBar.setRating(Float.parseFloat(data.comment.star));
        } else {
            mCommentContentContainer.setVisibility(View.GONE);
            mCommentContainer.setVisibility(View.GONE);
            this.mIsFirstComment = true;
            mCourseRateBar.setRating(0);
        }
    }


    @Override
    public void onClick(View v) {
        // A click that isdetected as a fast repeat by TimeUtil is still sent to analytics but is
        // otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.activity_date_coursedetail_selectdate_canclebtn) {
            dialog.dismiss();
        } else if (v.getId() == R.id.activity_date_coursedetail_selectdate_commitbtn) {
            // Strips the 年 suffix to get the year number from the year wheel's label. The month,
            // day and hour are taken from the wheel indexes: month and day add 1, and the hour is
            // used as is. For example, month index 2 with day index 13 gives month 3 and day 14.
            int seleYear = Integer.parseInt(arrYears[mSelectYearWheel.getCurrentItem()].replace("年", ""));
            int selectMonth = mSelectMonthWheel.getCurrentItem() + 1;
            int selectDay = mSelectDayWheel.getCurrentItem() + 1;
            int curHour = mSelectHourWheel.getCurrentItem();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, seleYear);
            calendar.set(Calendar.MONTH, selectMonth);
            calendar.set(Calendar.DAY_OF_MONTH, selectDay);
            calendar.set(Calendar.HOUR, curHour);
            dialog.dismiss();
            // Only this label changes. Nothing is sent to the server, and getCourseInfo or setData
            // may later overwrite it.
            mCourseTimeEdit.setText(seleYear + "年" + selectMonth + "月" + selectDay + "日" + curHour + "小时");
        } else if (v.getId() == R.id.activity_coursedetail_time_edit) {
            // The same dialog instance built in initDateDialog is reused. Its wheels keep the last
            // selection between openings.
            dialog.show();
        } else if (v.getId() == R.id.activity_coursedetail_operationbt) {
            this.operateClick();
        } else if (v.getId() == R.id.activity_coursedetail_submitcommentbt) {
            this.submitComment();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * State 1 asks to start the class, and state 2 asks to end it. State 3 only shows the
     * already-ended tip, and state 0 (no data yet) does nothing.
     */
    private void operateClick() {
        if (this.mCurrentOperateState == 1) {
            this.showConfirmDialog(1);
        } else if (this.mCurrentOperateState == 2) {
            this.showConfirmDialog(2);
        } else if (this.mCurrentOperateState == 3) {
            CustomToast.makeText(this.getString(R.string.activity_coursedetail_overtips), 1000);
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Sends kid (course id), tuid (from the loaded course), star and content. The star count
        // is cast to int, so a rating of 3.5 is sent as "3".
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("kid", mCourseId);
        params.put("tuid", mCourseData.tuid + "");
        params.put("star", (int) this.mCourseRateBar.getRating() + "");
        params.put("content", this.mCourseCommentEdit.getText().toString());

        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_COURSE_COMMENT, params, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onStart() {
                super.onStart();
                CourseTableDetailActivity.this.getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                CourseTableDetailActivity.this.getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(int code, InterfaceResponseBase interFaceResponse) {
                // The keyboard is hidden before the null check, so it closes whatever the result.
                InputMethodManager imm = (InputMethodManager) CourseTableDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CourseTableDetailActivity.this.mCourseCommentEdit.getWindowToken(), 0);
                if (interFaceResponse == null) {
                    return;
                }
                // A state greater than 0 counts as success. A non-numeric state throws
                // NumberFormatException when it is parsed.
                if (Integer.parseInt(interFaceResponse.state) > 0) {
                    CustomToast.makeText(R.string.info_operate_success_tip_string, 1000);
                    // Locks the rating and closes the input. The scroll to the top is posted so
                    // that it runs after the panel's removal has been laid out. The reload then
                    // calls setData, which shows the saved comment.
                    CourseTableDetailActivity.this.mCourseRateBar.setIsIndicator(true);
                    CourseTableDetailActivity.this.mCommentContainer.setVisibility(View.GONE);
                    CourseTableDetailActivity.this.mIsCommentPopUp = false;
                    CourseTableDetailActivity.this.mScrollviewContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            CourseTableDetailActivity.this.mScrollviewContainer.smoothScrollTo(0, 0);
                        }
                    });
                    CourseTableDetailActivity.this.getCourseInfo();
                } else {
                    // On failure, the server's errmsg is shown and the input stays open for
                    // another try.
                    CustomToast.makeText(interFaceResponse.errmsg, 1000);
                }
            }

        });
    }


    /**
     * 显示确定是否要开始上课或下课了
     */
    private void showConfirmDialog(final int startOrEnd) {
        // startOrEnd is 1 to start or 2 to end. Any other value gives a dialog with no message,
        // and its confirm button does nothing.
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle("提醒");
        if (startOrEnd == 1) {
            builder2.setMessage("确定开始上课吗?");
        } else if (startOrEnd == 2) {
            builder2.setMessage("确定下课吗?");
        }
        builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (startOrEnd == 1) {
                    CourseTableDetailActivity.this.startCourse();
                } else if (startOrEnd == 2) {
                    CourseTableDetailActivity.this.endCourse();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

        });
        builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

        });
        builder2.create().show();
    }


    /**
     * 开始上课
     */
    private void startCourse() {
        // Posts state "1" for the course id. On success, the local state becomes 2 and the button
        // switches to the end action without reloading the course.
        this.getStatusTip().showProgress();
        SimpleArrayMap<String, Object> paramInfo = new SimpleArrayMap<String, Object>();
        paramInfo.put("id", mCourseId);
        paramInfo.put("state", "1");
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_COURSE_START_AND_EDN, paramInfo,
                new HttpLoadListener<InterfaceResponseBase>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        CourseTableDetailActivity.this.getStatusTip().hideProgress();
                    }

                    @Override
                    public void onSuccess(int code, InterfaceResponseBase setChooseCourseResp) {
                        if (setChooseCourseResp != null) {
                            // A state of 0 or less shows the failure toast and leaves the local
                            // state unchanged.
                            if (Integer.parseInt(setChooseCourseResp.state) > 0) {
                                CustomToast.makeText(R.string.info_operate_success_tip_string, 1000);
                                CourseTableDetailActivity.this.mStudentOpeatBt.setText(CourseTableDetailActivity.this.getString(R.string.activity_coursedetail_end));
                                mCurrentOperateState = 2;
                            } else {
                                CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
                            }
                        }
                    }

                });
    }

    /**
     * 下课
     */
    private void endCourse() {
        // Posts state "2" for the course id. On success, the local state becomes 3, the operate
        // button is hidden, and the rating bar appears.
        this.getStatusTip().showProgress();
        SimpleArrayMap<String, Object> paramInfo = new SimpleArrayMap<String, Object>();
        paramInfo.put("id", mCourseId);
        paramInfo.put("state", "2");
        BaseHttpClient.post(this.getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_COURSE_START_AND_EDN, paramInfo,
                new HttpLoadListener<InterfaceResponseBase>() {

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        CourseTableDetailActivity.this.getStatusTip().hideProgress();
                    }

                    @Override
                    public void onSuccess(int code, InterfaceResponseBase setChooseCourseResp) {
                        if (setChooseCourseResp != null) {
                            if (Integer.parseInt(setChooseCourseResp.state) > 0) {
                                CourseTableDetailActivity.this.mStudentOpeatBt.setText(CourseTableDetailActivity.this.getString(R.string.activity_coursedetail_over));
                                mCurrentOperateState = 3;
                                CourseTableDetailActivity.this.mStudentOpeatBt.setVisibility(View.INVISIBLE);
                                CourseTableDetailActivity.this.mStudentOpeatBt.setBackgroundResource(R.drawable.melrinia_coursedetail_round_buttondis);
                                CourseTableDetailActivity.this.mCourseRateBar.setVisibility(View.VISIBLE);
                                CustomToast.makeText(R.string.info_operate_success_tip_string, 1000);
                                // Runs after the state has become 3, so goToEnd opens the comment
                                // input when the course has no comment yet.
                                CourseTableDetailActivity.this.goToEnd();
                                // Broadcasts the COURSE_END string on the default EventBus so that
                                // subscribers elsewhere can react to the class ending.
                                EventBus.getDefault().post(CourseTableDetailActivity.COURSE_END);
                            } else {
                                CustomToast.makeText(R.string.info_operate_faile_tip_string, 1000);
                            }
                        }
                    }

                });
    }


    /**
     * The date picker dialog. It is created once by initDateDialog and shown from the time label
     * click.
     */
    Dialog dialog;

    private void initDateDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.activity_course_datedialog);
        dialog.setTitle("选择日期");
        mBtnCancel = (TextView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_canclebtn);
        mBtnCommint = (TextView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_commitbtn);
        mBtnCancel.setOnClickListener(this);
        mBtnCommint.setOnClickListener(this);

        loadDataData(dialog);

        // The dialog cannot be cancelled, so only the cancel or confirm buttons in onClick close
        // it.
        dialog.setCancelable(false);
    }

    /**
     * Finds the four wheels in the dialog and fills them. Years run from the current year to four
     * years ahead, with index 0 selected. Months run from 1 to 12, with the current month
     * selected. Hours run from 0 to 23, with the current hour of day selected. The days follow the
     * current year and month.
     */
    private void loadDataData(Dialog dateDialog) {
        mSelectYearWheel = (WheelView) dateDialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelyear);
        mSelectMonthWheel = (WheelView) dateDialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelmonth);
        mSelectDayWheel = (WheelView) dateDialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelday);
        mSelectHourWheel = (WheelView) dateDialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelhour);
        final Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        // The year, month and day wheels share one scroll listener. Only the year and month wheels
        // trigger a rebuild of the days.
        mSelectYearWheel.addScrollingListener(this.wheelScrollListener);

        arrYears = new String[5];
        for (int i = 0; i < arrYears.length; i++) {
            arrYears[i] = (curYear + i) + "年";
        }
        ArrayWheelAdapter<String> yearsAdapter = new ArrayWheelAdapter<String>(this, arrYears);
        yearsAdapter.setItemResource(R.layout.view_coursetable_year_item);
        yearsAdapter.setItemTextResource(R.id.tvText);
        mSelectYearWheel.setViewAdapter(yearsAdapter);
        mSelectYearWheel.setCurrentItem(0);
        mSelectYearWheel.setDrawShadows(false);
        mSelectYearWheel.setWheelBackground(R.drawable.coursetable_year_wheel_bg);
        mSelectYearWheel.setWheelForeground(R.drawable.coursetable_year_wheel_val);

        mSelectMonthWheel.addScrollingListener(this.wheelScrollListener);
        arrMonths = new String[12];
        for (int i = 0; i < arrMonths.length; i++) {
            arrMonths[i] = (i + 1) + "月";
        }
        ArrayWheelAdapter<String> monthsAdapter = new ArrayWheelAdapter<String>(this, arrMonths);
        monthsAdapter.setItemResource(R.layout.view_coursetable_year_item);
        monthsAdapter.setItemTextResource(R.id.tvText);
        mSelectMonthWheel.setViewAdapter(monthsAdapter);
        mSelectMonthWheel.setCurrentItem(curMonth);
        mSelectMonthWheel.setDrawShadows(false);
        mSelectMonthWheel.setWheelBackground(R.drawable.coursetable_year_wheel_bg);
        mSelectMonthWheel.setWheelForeground(R.drawable.coursetable_year_wheel_val);

        mSelectDayWheel.addScrollingListener(this.wheelScrollListener);
        // curMonth is the 0-based Calendar month, which is what loadAndSelectDays expects.
        this.loadAndSelectDays(curYear, curMonth);
        mSelectDayWheel.setDrawShadows(false);
        mSelectDayWheel.setWheelBackground(R.drawable.coursetable_year_wheel_bg);
        mSelectDayWheel.setWheelForeground(R.drawable.coursetable_year_wheel_val);

        mSelectHourWheel.addScrollingListener(this.wheelScrollListener);
        arrHours = new String[24];
        for (int i = 0; i < arrHours.length; i++) {
            arrHours[i] = i + "时";
        }
        ArrayWheelAdapter<String> hoursAdapter = new ArrayWheelAdapter<String>(this, arrHours);
        hoursAdapter.setItemResource(R.layout.view_coursetable_year_item);
        hoursAdapter.setItemTextResource(R.id.tvText);
        mSelectHourWheel.setViewAdapter(hoursAdapter);
        mSelectHourWheel.setCurrentItem(curHour);
        mSelectHourWheel.setDrawShadows(false);
        mSelectHourWheel.setWheelBackground(R.drawable.coursetable_year_wheel_bg);
        mSelectHourWheel.setWheelForeground(R.drawable.coursetable_year_wheel_val);

    }

    /**
     * month is 0-based. getDateDays takes the 1-based month, so February is passed in as 1 and
     * asked for as 2. The array gets one "N日 weekday" entry per day of that month.
     */
    private void loadAndSelectDays(int year, int month) {
        int count = this.getDateDays(year, month + 1);
        Calendar cal = Calendar.getInstance();
        this.arrDays = new String[count];
        Calendar calendar = Calendar.getInstance();
        // Starts on the 1st and rolls forward one day per entry. Since the loop never goes past
        // the month's last day, the roll never wraps around the year.
        calendar.set(year, month, 1);
        for (int i = 0; i < arrDays.length; i++) {
            if (i != 0) {
                calendar.roll(Calendar.DAY_OF_YEAR, 1);
            }
            Date date = calendar.getTime();
            int weekId = this.getWeekOfDate(date);
            arrDays[i] = (i + 1) + "日" + "  " + this.weekNameArray[weekId];
        }
        dayAdapter = new ArrayWheelAdapter<String>(this, arrDays);
        dayAdapter.setItemResource(R.layout.view_coursetable_year_item);
        dayAdapter.setItemTextResource(R.id.tvText);
        mSelectDayWheel.setViewAdapter(dayAdapter);
        // 保留当前选中的日期，超出新月份天数时回到第一天
        if (mSelectDayWheel.getCurrentItem() < count) {
            mSelectDayWheel.setCurrentItem(mSelectDayWheel.getCurrentItem());
        } else {
            mSelectDayWheel.setCurrentItem(0);
        }
    }

    /**
     * Converts Calendar's DAY_OF_WEEK (1 for Sunday through 7 for Saturday) into 0 to 6. For
     * example, a Wednesday (4) gives 3. The clamp keeps the index from going below 0.
     */
    public int getWeekOfDate(Date dt) {
        int[] weekArr = {0, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekArr[w];
    }

    /**
     * Parses "year-month" with the pattern yyyy-MM and returns that month's actual day count. For
     * example, February of a leap year gives 29. A parse failure returns 0, which leaves the day
     * wheel with no entries.
     */
    private int getDateDays(int year, int month) {
        String str = year + "-" + month;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date = null;
        int num = 0;
        try {
            date = sdf1.parse(str);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            num = gc.getActualMaximum(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return num;
    }


    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        // When the year or month wheel stops, this reads the numbers back from their labels by
        // stripping 年 and 月. It then rebuilds the days with the month made 0-based again.
        public void onScrollingFinished(WheelView wheel) {
            if (wheel.getId() == mSelectYearWheel.getId() || wheel.getId() == mSelectMonthWheel.getId()) {
                int selectyear = mSelectYearWheel.getCurrentItem();
                int selectmonth = mSelectMonthWheel.getCurrentItem();
                int yearcur = Integer.parseInt(arrYears[selectyear].replace("年", ""));
                int monthcur = Integer.parseInt(arrMonths[selectmonth].replace("月", ""));
                loadAndSelectDays(yearcur, monthcur - 1);
            }
        }
    };


    private View.OnTouchListener mScrollViewLis = new View.OnTouchListener() {
        // Y position of the last ACTION_DOWN, kept so that ACTION_UP can measure the vertical
        // distance of the gesture.
        private float prey = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    Log.i("coursedetail_up", "" + event.getY());
                    // A press and release more than 20 pixels apart counts as a swipe. It clears
                    // the rating, closes an open comment input and scrolls back to the top.
                    if (Math.abs((int) (this.prey - event.getY())) > 20) {
                        if (mIsCommentPopUp) {
                            mCourseRateBar.setRating(0);
                            mCommentContainer.setVisibility(View.GONE);
                            mIsCommentPopUp = false;
                            mScrollviewContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    mScrollviewContainer.smoothScrollTo(0, 0);
                                }
                            });
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("coursedetail_move", event.getY() + "");
                    break;
                case MotionEvent.ACTION_DOWN:
                    Log.i("coursedetail_dwon", event.getY() + "");
                    this.prey = event.getY();
                    break;
            }
            // Returning false lets the ScrollView keep handling the touch, so normal scrolling
            // still works.
            return false;
        }
    };

    private RatingBar.OnRatingBarChangeListener mRatingBarLis = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Any rating change, whether from the user or from code, goes through goToEnd. Whether
            // the comment input opens therefore depends only on the state and mIsFirstComment.
            CourseTableDetailActivity.this.goToEnd();
            SensorsDataAutoTrackHelper.trackViewOnClick(ratingBar);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this class's simple name, the tag that every
        // request in this activity uses.
        BaseHttpClient.cancelRequest(this, this.getClass().getSimpleName());
    }
}
