/*
 * Shows the details of one scheduled course whose id arrives as an intent extra. It lets a coach
 * start or end the course and rate and comment on it once it is finished. Course data is loaded
 * over HTTP into the text fields. The `state` field, copied from the server model, then decides
 * which operation the button offers and whether the rating bar and comment panel can appear.
 * Start, finish and comment each post to the server, update `state` or reload on success, and
 * carry the class name as the request tag so `onDestroy` can cancel them. A separate wheel-based
 * date dialog rebuilds its day list whenever the year or month wheel settles.
 */
package com.garrora.melrinia.ui.activity.coach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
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

import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.widget.ToastUtil;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseTableModel;
import com.garrora.melrinia.bean.httpinterface.CourseDetailResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 课程详情
 */
public class CourseTableDetailActivity extends NewBaseActivity {
    //键值： 课程编号
    public static String EXTRA_COURSE_CLASS_ID="courseclassid";

    //状态
    public static int STATE_PENDING=1;
    /**
     * The state values are compared with `model.state` from the server and with the `state` field,
     * which starts at 0 and so matches none of them until the detail has loaded.
     */
    public static int STATE_IN_PROGRESS=2;
    public static int STATE_FINISHED=3;

    private MyAppTitle appTitle;
    private TextView courseNameText;
    private EditText teacherEdit;
    private TextView timeText;
    private EditText positionEdit;
    private EditText subjectEdit;
    private EditText remarkEdit;
    private TextView courseNumText;
    private Button operationButton;
    private EditText commentEdit;
    private Button submitCommentButton;
    private LinearLayout commentOverContainer;
    private TextView commentContentText;
    private FrameLayout myCommentLayout;
    // 评星条
    private RatingBar ratingBar;
    /**
     * Built once in `initDateDialog`; its cancel and commit buttons route through this activity's
     * `onClick`.
     */
    Dialog dateDialog;

    //时间滚动条
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    //时间数据
    private String[] years = null;
    private String[] months = null;
    private String[] days = null;
    private String[] hours = null;
    //时间框-提交按钮，取消按钮
    private TextView commitButton = null;
    private TextView cancelButton = null;
    //课程状态
    private int state = 0;
    //课程编号
    String courseClassId;

    /**
     * Replaced with a new adapter each time `updateDayWheel` runs, rather than having its data
     * mutated.
     */
    private ArrayWheelAdapter<String> dayAdapter = null;
    //课程信息
    private CourseTableModel courseModel = null;
    // 评论容器
    private LinearLayout commentContainer = null;
    //课程详细
    private ScrollView scrollView = null;

    //评论框开关
    private boolean commentPanelOpen = false;
    //可发表评论
    private boolean canComment = true;

    /**
     * Week-day labels indexed 0 for Sunday to 6 for Saturday, matching `getWeekIndex`; loaded in
     * `initData` before `updateDayWheel` first reads them.
     */
    private String[] weekNames;
    /**
     * Cleared by `shouldContinue` when no course id is supplied.
     */
    private boolean isValid = true;

    /**
     * Closes an open comment panel when a touch on the scroll view ends with a large vertical
     * drag, so scrolling the page also dismisses the rating input.
     */
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        float downY = 0f;

        @Override
        public boolean onTouch(View arg0, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 按下位置
                    Log.i("coursedetail_dwon", ev.getY() + "");
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动
                    Log.i("coursedetail_move", ev.getY() + "");
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起
                    Log.i("coursedetail_up", ev.getY() + "");
                    // Only the distance between press and release counts, not the direction. A
                    // drag from y=300 to y=270 gives 30 and closes the panel; a 15-pixel drag
                    // leaves it open.
                    int differY = Math.abs((int) (downY - ev.getY()));
                    // 拉动距离大于20时，关闭评星，开始滚动
                    if (differY > 20 && commentPanelOpen) {
                        // 重置评星条
                        ratingBar.setRating(0);
                        // The hide comes after the rating reset, so the panel ends closed even if
                        // the reset fires the rating listener, which calls `showCommentPanel`.
                        commentContainer.setVisibility(View.GONE);
                        commentPanelOpen = false;
                        // Posting the scroll defers it until the collapsed layout has been
                        // applied, so the jump to the top uses the new content height.
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                    }
                    break;
            }
            // Returning false leaves the event to the ScrollView, so normal scrolling still
            // happens.
            return false;
        }

    };
    /**
     * 评星条发生改变时开启评论
     */
    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBar.OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating,
                                    boolean fromUser) {
            // Runs for any rating change, whether from the user or from code; `showCommentPanel`
            // itself filters by `canComment` and state.
            showCommentPanel();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar and date dialog are set up only when the base class reports the page as
        // valid; `shouldContinue` finishes the activity when the course id is missing.
        if (isValid()) {
            initAppTitle();
            initDateDialog();
        }

    }

    @Override
    protected boolean shouldContinue() {
        boolean result = true;
        // A missing or empty course id makes the page unusable, so validity is cleared and the
        // activity finishes.
        courseClassId = getIntent().getStringExtra(EXTRA_COURSE_CLASS_ID);
        if (TextUtils.isEmpty(courseClassId)) {
            isValid = false;
            result = false;
            ToastUtil.show("", 1000);
            finish();
        }
        return result;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coursetabledetail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request in this class uses the simple class name as its tag, so this cancels any
        // load or post still running after the page closes.
        HttpClient.cancelRequests(this, getClass().getSimpleName());
    }

    @Override
    protected void initViews() {
        courseNameText = (TextView) findView(R.id.activity_coursedetail_coursename);
        teacherEdit = (EditText) findView(R.id.activity_coursedetail_person_edit);
        timeText = (TextView) findView(R.id.activity_coursedetail_time_edit);
        positionEdit = (EditText) findView(R.id.activity_coursedetail_position_edit);
        subjectEdit = (EditText) findView(R.id.activity_coursedetail_subject_edit);
        remarkEdit = (EditText) findView(R.id.activity_coursedetail_remark_edit);
        commentEdit = (EditText) findView(R.id.activity_coursedetail_comment);
        courseNumText = (TextView) findView(R.id.activity_coursedetail_coursenum);
        operationButton = (Button) findView(R.id.activity_coursedetail_operationbt);
        commentContainer = (LinearLayout) findView(R.id.activity_coursedetail_comment_container);
        scrollView = (ScrollView) findView(R.id.activity_coursedetail_layoutscrollview);
        ratingBar = (RatingBar) findView(R.id.activity_coursedetail_ratebar);
        submitCommentButton = (Button) findView(R.id.activity_coursedetail_submitcommentbt);
        commentOverContainer = (LinearLayout) findView(R.id.activity_coursedetail_comment_container_over);
        commentContentText = (TextView) findView(R.id.activity_coursedetail_comment_content);

        // The three views share this activity's `onClick`, which tells them apart by view id.
        timeText.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        submitCommentButton.setOnClickListener(this);
        // Starts hidden; `showCourseDetail` and `finishCourse` show it only once the course is
        // finished, or set it invisible while it is in progress.
        ratingBar.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
        //滚动监听，滑动距离较大时收起评论框
        scrollView.setOnTouchListener(scrollTouchListener);

        myCommentLayout = (FrameLayout) findView(R.id.activity_coursedetail_mycommentframelayout);

    }


    @Override
    protected void initData() {
        // 获取星期数组
        weekNames = getResources().getStringArray(
                R.array.melrinia_calendar_task_weekname);
        // Labels are read first because the detail load is asynchronous, and the date wheels built
        // later depend on `weekNames`.
        loadCourseDetail();
    }

    @Override
    protected void initListeners() {
    }

    private void initAppTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setAppTitle(getString(R.string.activity_coursedetail_title));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Opens the rating and comment panel only for a finished course that has no stored comment
     * yet, and records that it is open so the scroll listener can close it.
     */
    private void showCommentPanel() {
        if (canComment) {
            if (state == STATE_FINISHED) {
                commentContainer.setVisibility(View.VISIBLE);
                commentPanelOpen = true;
            }
        }
    }

    /**
     * 加载课程详情
     **/
    private void loadCourseDetail() {
        // The progress indicator is hidden in `onFinish`, so it clears whether the request
        // succeeds or fails.
        getLoadingLayout().showProgress();
        String url = String.format(new UrlConfig().fudaoScheduleGetUrl, courseClassId);
        HttpClient.get(getClass().getSimpleName(), url, new HttpResponseCallback<CourseDetailResponse>() {
            @Override
            public void onSuccess(int code, CourseDetailResponse bean) {
                handleResponse(code, bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

            private void handleResponse(int code, CourseDetailResponse bean) {
                if (bean != null) {
                    if (bean.res != null) {
                        // A null body or a missing `res` leaves the page unchanged, with the
                        // fields left as the layout defines them.
                        showCourseDetail(bean.res);
                    }
                }
            }
        });

    }

    private void showCourseDetail(CourseTableModel model) {
        courseModel = model;
        courseNameText.setText(model.course);
        teacherEdit.setText(model.tname);
        positionEdit.setText(model.area);
        subjectEdit.setText(model.title);
        remarkEdit.setText(model.intro);
        // State is copied before the branches below. A pending course (1) therefore keeps the
        // start operation with the button visible and the rating bar hidden.
        state = model.state;
        timeText.setText(model.year + "" + model.month + ""
                + model.day + "" + model.hour + "");
        courseNumText.setText(model.sort + "");

        // The comment area is hidden by default and shown only in the finished branch.
        myCommentLayout.setVisibility(View.GONE);
        if (model.state == STATE_IN_PROGRESS) {
            operationButton.setText(getString(R.string.activity_coursedetail_end));
            ratingBar.setVisibility(View.INVISIBLE);
            state = STATE_IN_PROGRESS;
            myCommentLayout.setVisibility(View.GONE);
        } else if (model.state == STATE_FINISHED) {
            ratingBar.setVisibility(View.VISIBLE);
            operationButton.setVisibility(View.GONE);
            state = STATE_FINISHED;
            myCommentLayout.setVisibility(View.VISIBLE);
        }

        // A stored comment means the course was already rated. Commenting is then disabled, the
        // saved text and star count are shown, and the bar becomes display-only.
        if (model.comment != null) {
            canComment = false;
            commentOverContainer.setVisibility(View.VISIBLE);
            commentContentText.setText(model.comment.info);
            commentContainer.setVisibility(View.GONE);
            ratingBar.setIsIndicator(true);
            // The star count arrives as a string. A value like "4" becomes 4.0 stars; a
            // non-numeric value makes `parseFloat` throw.
            ratingBar.setRating(Float.parseFloat(model.comment.star));
        } else {
            commentOverContainer.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
            canComment = true;
            // Without a stored comment the bar is cleared to zero and commenting stays allowed.
            // The panel only opens once the rating changes on a finished course.
            ratingBar.setRating(0);
        }

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.activity_date_coursedetail_selectdate_canclebtn:
                dateDialog.dismiss();
                break;
            case R.id.activity_date_coursedetail_selectdate_commitbtn:
                // The wheels' selected indexes map back to values. Year reads the shown string,
                // month and day add 1 to the index, and hour is the index itself. For example,
                // month index 2 with day index 14 gives month 3, day 15.
                int year = Integer.parseInt(years[yearWheel.getCurrentItem()]
                        .replace("", ""));
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                int hour = hourWheel.getCurrentItem();
                // This Calendar is filled in but never read afterwards; only `timeText` reflects
                // the choice.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR, hour);
                dateDialog.dismiss();
                // The picked fields are concatenated for display only; nothing is sent to the
                // server from here.
                timeText.setText(year + "" + month + "" + day + ""
                        + hour + "");
                break;
            case R.id.activity_coursedetail_operationbt:
                // 开始上课，或者下课
                startOrEndCourse();
                break;
            case R.id.activity_coursedetail_submitcommentbt:
                submitComment();

                break;
        }
    }

    /**
     * The action depends on the current state. Pending asks to start, in progress asks to finish,
     * and finished only shows a tip. State 0 before loading does nothing.
     */
    private void startOrEndCourse() {
        if (state == STATE_PENDING) {
            showConfirmDialog(1);
        } else if (state == STATE_IN_PROGRESS) {
            showConfirmDialog(2);
        } else if (state == STATE_FINISHED) {
            ToastUtil.show(getString(R.string.activity_coursedetail_overtips), 1000);
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("", courseClassId);
        params.put("tuid", "" + courseModel.tuid);
        // The rating is truncated to an int, so 3.5 stars is sent as "3".
        params.put("star", "" + (int) ratingBar.getRating());
        String commentString = commentEdit.getText().toString();
        params.put("content", commentString);
        HttpClient.post(getClass().getSimpleName(), new UrlConfig().fudaoCommentAddUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase bean) {
                handleResult(code, bean);
            }

            @Override
            public void onStart() {
                super.onStart();
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

            private void handleResult(int code, InterfaceResponseBase bean) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // `getCurrentFocus()` is dereferenced directly, so this assumes some view holds
                // focus when the response arrives.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                if (bean != null) {
                    // The server's state string is parsed as an int, and any positive value counts
                    // as success; a non-numeric string would throw here.
                    if (Integer.parseInt(bean.state) > 0) {
                        ToastUtil.show(R.string.info_operate_success_tip_string, 1000);
                        ratingBar.setIsIndicator(true);
                        commentContainer.setVisibility(View.GONE);
                        commentPanelOpen = false;
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                        // Reloading refreshes the page from the server. If the response now
                        // includes the comment, `showCourseDetail` disables further commenting.
                        loadCourseDetail();
                    } else {
                        // On a non-positive result the server's own error message is shown and the
                        // panel stays open for another try.
                        ToastUtil.show(bean.errmsg, 1000);
                    }
                }
            }
        });
    }

    /**
     * 确定开课、关课
     *
     * @param type
     */
    private void showConfirmDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        // Type 1 confirms a start and type 2 confirms a finish; the same value chooses the request
        // in the positive button handler.
        if (type == 1) {
            builder.setMessage("确定开始上课吗?");
        } else if (type == 2) {
            builder.setMessage("");
        }
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // The request runs only on the positive button; the negative button just dismisses
                // the dialog.
                if (type == 1) {
                    startCourse();
                } else if (type == 2) {
                    finishCourse();
                }
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 开课
     */
    private void startCourse() {
        // Progress shows before posting, and `onFinish` hides it again for both outcomes.
        getLoadingLayout().showProgress();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("", courseClassId);
        // The schedule-set endpoint takes "1" to start a course; `finishCourse` posts "2" to the
        // same endpoint.
        params.put("state", "1");
        HttpClient.post(getClass().getSimpleName(), new UrlConfig().fudaoScheduleSetUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase bean) {
                handleResult(code, bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

            private void handleResult(int code, InterfaceResponseBase bean) {
                if (bean != null) {
                    // On success only the local state and button text change, with no reload, so
                    // the page moves to in-progress without another fetch.
                    if (Integer.parseInt(bean.state) > 0) {
                        ToastUtil.show(R.string.info_operate_success_tip_string, 1000);
                        operationButton.setText(getString(R.string.activity_coursedetail_end));
                        state = STATE_IN_PROGRESS;
                    } else {
                        ToastUtil.show(R.string.info_operate_faile_tip_string, 1000);
                    }
                }
            }
        });
    }

    /**
     * 下课
     */
    private void finishCourse() {
        getLoadingLayout().showProgress();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        params.put("", courseClassId);
        // Same endpoint as `startCourse`, with state "2" marking the course as finished.
        params.put("state", "2");
        HttpClient.post(getClass().getSimpleName(), new UrlConfig().fudaoScheduleSetUrl, params, new HttpResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int code, InterfaceResponseBase bean) {
                handleResult(code, bean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadingLayout().hideProgress();
            }

            private void handleResult(int code, InterfaceResponseBase bean) {
                if (bean != null) {
                    if (Integer.parseInt(bean.state) > 0) {
                        // Once finished the operation button is hidden and restyled, and the
                        // rating bar appears so the course can be rated immediately.
                        operationButton.setText(getString(R.string.activity_coursedetail_over));
                        state = STATE_FINISHED;
                        operationButton.setVisibility(View.INVISIBLE);
                        operationButton.setBackgroundResource(R.drawable.melrinia_coursedetail_round_buttondis);
                        ratingBar.setVisibility(View.VISIBLE);
                        ToastUtil.show(R.string.info_operate_success_tip_string, 1000);
                        // `state` is set to finished above, so this opens the comment panel when
                        // `canComment` is still true.
                        showCommentPanel();
                        // Broadcasts a plain string event so other EventBus subscribers can react
                        // to a course ending; the receivers decide what it means.
                        EventBus.getDefault().post("COUSE_END");
                    } else {
                        ToastUtil.show(R.string.info_operate_faile_tip_string, 1000);
                    }
                }
            }
        });
    }

    /**
     * 初始化日期框
     */
    private void initDateDialog() {
        // The wheels are set up here, inside the dialog's own content view, so their ids are
        // looked up on the dialog and not the activity.
        dateDialog = new Dialog(this);
        dateDialog.setContentView(R.layout.activity_course_datedialog);
        dateDialog.setTitle("");
        cancelButton = (TextView) dateDialog
                .findViewById(R.id.activity_date_coursedetail_selectdate_canclebtn);
        commitButton = (TextView) dateDialog
                .findViewById(R.id.activity_date_coursedetail_selectdate_commitbtn);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        initDateWheels(dateDialog);
        // Not cancelable, so the dialog closes only through its cancel or commit buttons, both of
        // which call dismiss in `onClick`.
        dateDialog.setCancelable(false);
    }

    /**
     * 初始化时间框滚动轮
     *
     * @param dialog
     */
    private void initDateWheels(Dialog dialog) {
        yearWheel = (WheelView) dialog
                .findViewById(R.id.activity_date_coursedetail_selectdate_wheelyear);
        monthWheel = (WheelView) dialog
                .findViewById(R.id.activity_date_coursedetail_selectdate_wheelmonth);
        dayWheel = (WheelView) dialog
                .findViewById(R.id.activity_date_coursedetail_selectdate_wheelday);
        hourWheel = (WheelView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelhour);
        Calendar curCalendar = Calendar.getInstance();
        int curYear = curCalendar.get(Calendar.YEAR);
        // `Calendar.MONTH` is zero-based and this subtracts one more; `updateDayWheel` below gets
        // `curMonth + 1`, which is the zero-based month again.
        int curMonth = curCalendar.get(Calendar.MONTH) - 1;
        int curHour = curCalendar.get(Calendar.HOUR_OF_DAY) - 1;
        // ////////////////////////初始化年
        yearWheel.addScrollingListener(wheelScrollListener);
        // 初始化年数据
        final int MAX_YEAR_NUM = 5;
        // Five entries, starting at the current year and counting upward, so the year wheel never
        // offers past years.
        years = new String[MAX_YEAR_NUM];
        for (int i = 0; i < MAX_YEAR_NUM; i++) {
            int year = curYear + i;
            years[i] = year + "";
        }
        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(
                CourseTableDetailActivity.this, years);
        yearAdapter.setItemResource(R.layout.view_adddtask_date_item);
        yearAdapter.setItemTextResource(R.id.tvText);
        yearWheel.setViewAdapter(yearAdapter);
        // 默认选中项
        yearWheel.setCurrentItem(0);
        yearWheel.setDrawShadows(false);// 不显示阴影格式
        yearWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        yearWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

        // //////////////初始化月
        monthWheel.addScrollingListener(wheelScrollListener);

        // Entries are the 1-based month numbers, so index i shows i+1. The scroll listener relies
        // on this when it turns the text back into a month.
        months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = (i + 1) + "";
        }
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(
                CourseTableDetailActivity.this, months);
        monthAdapter.setItemResource(R.layout.view_adddtask_date_item);
        monthAdapter.setItemTextResource(R.id.tvText);

        monthWheel.setViewAdapter(monthAdapter);
        // 默认选中项
        monthWheel.setCurrentItem(curMonth);
        monthWheel.setDrawShadows(false);// 不显示阴影格式
        monthWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        monthWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

        // ///////////////////初始化日
        dayWheel.addScrollingListener(wheelScrollListener);
        // `updateDayWheel` expects a zero-based month, which `curMonth + 1` supplies.
        updateDayWheel(curYear, curMonth + 1);

        dayWheel.setDrawShadows(false);// 不显示阴影格式
        dayWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        dayWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

        // ////////////////////初始化时

        hourWheel.addScrollingListener(wheelScrollListener);
        // The hour wheel's index equals the hour value, which lets the commit handler use the
        // index directly.
        hours = new String[24];
        for (int i = 0; i < 24; i++) {
            hours[i] = i + "";
        }
        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(
                CourseTableDetailActivity.this, hours);
        hourAdapter.setItemResource(R.layout.view_adddtask_date_item);
        hourAdapter.setItemTextResource(R.id.tvText);

        hourWheel.setViewAdapter(hourAdapter);
        // 默认选中项
        hourWheel.setCurrentItem(curHour);
        hourWheel.setDrawShadows(false);// 不显示阴影格式
        hourWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        hourWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
    }

    /**
     * 监听年月的滚动变化，动态更新日信息
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            // Only the year and month wheels affect how many days exist; settling the day or hour
            // wheel does not rebuild the day list.
            if (wheel.getId() == yearWheel.getId()
                    || wheel.getId() == monthWheel.getId()) {
                int currentYear = yearWheel.getCurrentItem();
                int currentMonth = monthWheel.getCurrentItem();

                int year = Integer.parseInt(years[currentYear].replace("", ""));
                int month = Integer.parseInt(months[currentMonth].replace("", ""));

                // The month text is 1-based, so subtracting one gives the zero-based month
                // `updateDayWheel` takes. Selecting "2" passes 1, which builds February's list.
                updateDayWheel(year, (month - 1));
            }
        }
    };

    /**
     * 更新为天的滚动条
     *
     * @param year
     * @param month
     */
    private void updateDayWheel(int year, int month) {
        // `getDaysInMonth` wants a 1-based month, so the zero-based argument is shifted. Month
        // index 1 for year Y asks for month 2 and yields 28 or 29.
        int days_num = getDaysInMonth(year, month + 1);

        Calendar c = Calendar.getInstance();

        final String[] weekNames_tmp = weekNames;

        days = new String[days_num];

        Calendar calendar = Calendar.getInstance();
        // Starts on the 1st of the month, with `month` zero-based as `Calendar` expects.
        calendar.set(year, month, 1);
        for (int i = 0; i < days_num; i++) {

            if (i != 0) {// 从当月1日起逐日后移
                // Each later entry advances one day. Only `days_num - 1` steps are taken from the
                // 1st, so the loop stays inside the month.
                calendar.roll(Calendar.DAY_OF_YEAR, 1);
            }
            int index = getWeekIndex(calendar.getTime());

            // Each label joins the day number and that date's week-day name, e.g. the first entry
            // is "1" followed by the name at the 1st's week-day index.
            days[i] = (i + 1) + "" + weekNames_tmp[index];
        }
        dayAdapter = new ArrayWheelAdapter<String>(
                CourseTableDetailActivity.this, days);
        dayAdapter.setItemResource(R.layout.view_adddtask_date_item);
        dayAdapter.setItemTextResource(R.id.tvText);
        dayWheel.setViewAdapter(dayAdapter);

        // The current selection is kept when it fits the new day count; otherwise the wheel
        // returns to the first day.
        if (dayWheel.getCurrentItem() <= days_num) {
            dayWheel.setCurrentItem(dayWheel.getCurrentItem());
        } else {
            dayWheel.setCurrentItem(0);
        }
    }

    /**
     * 判断指定日期所处的星期
     *
     * @param date
     * @return
     */
    public int getWeekIndex(Date date) {
        // `DAY_OF_WEEK` runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0..6;
        // Saturday gives 7-1=6. The array maps each index to itself.
        final int[] weeks = {0, 1, 2, 3, 4, 5, 6};// 0 表示周日，6 表示周六

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weeks[w];
    }

    /**
     * 这里获取指定年对应月份的天数，一般有30天，31天，28天，29天
     *
     * @param year
     * @param month
     * @return
     */
    private int getDaysInMonth(int year, int month) {
        int days = 0;
        // The pattern reads a year and a 1-based month. "Y-2" parses as February of year Y, and
        // `getActualMaximum` then gives that month's real length, leap years included.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        try {
            Date date = sdf.parse(year + "-" + month);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, 0 is returned, which leaves the day wheel with an empty list.
        return days;
    }

}
