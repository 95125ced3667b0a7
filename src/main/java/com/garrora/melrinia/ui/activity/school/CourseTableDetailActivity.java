/*
 * Shows one scheduled class session, fetched from the server by the id in the launching intent,
 * and moves it through its start, end and rating steps. onCreate builds the views, the title bar
 * and a date-picker dialog. loadCourseDetail fetches the record, and fillData writes it into the
 * views and sets the shared state field. The operation button calls startCourse or endCourse, and
 * each one advances state when the server reports success. Once state is STATE_COMMENTABLE and no
 * comment exists yet, a rating change opens the comment box, and submitComment posts the comment
 * and reloads the detail; a vertical swipe on the scroll view closes an open box again.
 */
package com.garrora.melrinia.ui.activity.school;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.cache.ResponseCallback;
import com.daldaza.util.LogUtil;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseTableModel;
import com.garrora.melrinia.bean.httpinterface.CourseDetailResponse;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 课程表明细
 */
public class CourseTableDetailActivity extends BaseActivity implements OnClickListener {
    private MyAppTitle appTitle = null;

    private TextView courseNameText = null; //课程名称
    private EditText teacherNameEdit = null;
    private TextView timeText = null;
    private EditText positionEdit = null;  //上课地点
    private EditText subjectEdit = null;  //课程主题
    private EditText remarkEdit = null;  //备注
    private EditText commentEdit = null;
    private TextView courseNumText = null;
    private Button operationButton = null;
    private RatingBar ratingBar = null;
    private Button submitCommentButton = null;
    private LinearLayout commentContainerOver = null;
    private TextView commentContentText = null;
    private FrameLayout myCommentFrame =null;
    /**
     * Read from the intent extra in onCreate. It is formatted into the detail URL and sent as "id"
     * or "kid" in every post, so it has to be set before initData runs.
     */
    String courseClassId; //这是课程表明细id
    /**
     * These values are compared both with the server's model.state in fillData and with the local
     * state field. The local field is also advanced directly by startCourse and endCourse.
     */
    public static int STATE_UNSTARTED = 1;
    public static int STATE_ENDED = 2;
    public static int STATE_COMMENTABLE = 3; //课程已经结束,评论
    /**
     * Starts at 0, which matches none of the constants. Until fillData copies the server value,
     * onOperationClick therefore does nothing and updateCommentVisibility never shows the box.
     */
    private int state = 0;  //0没有状态, 1 未上课, 2上课  3 下课
    /**
     * Stays null until the first successful detail load; submitComment reads its tuid.
     */
    private CourseTableModel courseModel = null;
    public static String EXTRA_COURSE_CLASS_ID="courseclassid";

    private LinearLayout commentContainer = null;
    private ScrollView scrollView = null;
    /**
     * True only while updateCommentVisibility has made the comment box visible. The swipe handler
     * checks it so that it collapses only a box that is open.
     */
    private boolean commentPanelVisible = false;
    /**
     * Set to false in fillData when the server already holds a comment, which stops
     * updateCommentVisibility from reopening the box.
     */
    private boolean commentAllowed = true;

    /**
     * The order of the calls matters. courseClassId must be read before initData formats it into
     * the URL, and fillData writes into the views that initViews looks up. initData also loads
     * weekNames, which updateDayWheel indexes when initDateDialog builds the day wheel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseClassId=getIntent().getStringExtra(EXTRA_COURSE_CLASS_ID);
        initViews();
        initTitle();
        initData();
        this.initDateDialog();
    }

    private void initViews() {
        this.setContentView(R.layout.activity_coursetabledetail);
        courseNameText = (TextView) this.findViewById(R.id.activity_coursedetail_coursename);
        teacherNameEdit = (EditText) this.findViewById(R.id.activity_coursedetail_person_edit);
        timeText = (TextView) this.findViewById(R.id.activity_coursedetail_time_edit);
        positionEdit = (EditText) this.findViewById(R.id.activity_coursedetail_position_edit);
        subjectEdit = (EditText) this.findViewById(R.id.activity_coursedetail_subject_edit);
        remarkEdit = (EditText) this.findViewById(R.id.activity_coursedetail_remark_edit);
        commentEdit = (EditText) this.findViewById(R.id.activity_coursedetail_comment);
        courseNumText = (TextView) this.findViewById(R.id.activity_coursedetail_coursenum);
        operationButton = (Button) this.findViewById(R.id.activity_coursedetail_operationbt);
        commentContainer = (LinearLayout) this.findViewById(R.id.activity_coursedetail_comment_container);
        scrollView = (ScrollView) this.findViewById(R.id.activity_coursedetail_layoutscrollview);
        ratingBar = (RatingBar) this.findViewById(R.id.activity_coursedetail_ratebar);
        submitCommentButton = (Button) this.findViewById(R.id.activity_coursedetail_submitcommentbt);
        commentContainerOver = (LinearLayout) this.findViewById(R.id.activity_coursedetail_comment_container_over);
        commentContentText = (TextView) this.findViewById(R.id.activity_coursedetail_comment_content);

        timeText.setOnClickListener(this);
        operationButton.setOnClickListener(this);
        submitCommentButton.setOnClickListener(this);

        // The rating bar stays hidden until fillData or endCourse finds the session in an ended or
        // commentable state.
        ratingBar.setVisibility(View.GONE);
        ratingBar.setOnRatingBarChangeListener(ratingChangeListener);

        // The touch listener returns false, so the ScrollView still receives every event and
        // scrolls normally.
        scrollView.setOnTouchListener(touchListener);
        myCommentFrame=(FrameLayout)findViewById(R.id.activity_coursedetail_mycommentframelayout);
    }

    /**
     * Compares the Y position at finger-up with the one at finger-down. For example, down at 500
     * and up at 470 gives an offset of 30, which is more than 20 and collapses an open comment
     * box. A tap that drifts 5 pixels does nothing. The sign is ignored, so upward and downward
     * swipes both count.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        private float downY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i("coursedetail_dwon", event.getY() + "");
                    this.downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("coursedetail_up", event.getY() + "");
                    int offsetY = (int) (this.downY - event.getY());
                    if (Math.abs(offsetY) > 20 && commentPanelVisible) {
                        // Reset the rating before hiding the panel: setRating fires
                        // ratingChangeListener, which can set the comment box VISIBLE and the flag
                        // true again, so the GONE and the flag reset have to come after it.
                        ratingBar.setRating(0);
                        commentContainer.setVisibility(View.GONE);
                        commentPanelVisible = false;
                        // Posting defers the scroll-to-top to the view's message queue, so it runs
                        // after this touch event has been handled and the hidden container has
                        // been laid out.
                        scrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("coursedetail_move", event.getY() + "");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Reacts to every rating change, whether it comes from the user or from the setRating calls in
     * fillData and the swipe handler; the fromUser flag is ignored.
     */
    private OnRatingBarChangeListener ratingChangeListener = new OnRatingBarChangeListener() {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            CourseTableDetailActivity.this.updateCommentVisibility();
        }
    };


    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // The five flags choose which title-bar parts are visible; the left button is wired below
        // to act as back.
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);

        appTitle.setAppTitle(getString(R.string.activity_coursedetail_title));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                CourseTableDetailActivity.this.onBackPressed();
            }
        });
    }

    /**
     * 更新评论框是否显示
     */
    private void updateCommentVisibility() {
        // Both conditions must hold. This method only ever shows the box: hiding it is left to the
        // swipe handler, fillData and a successful submitComment.
        if (commentAllowed && state == STATE_COMMENTABLE) {
            this.commentContainer.setVisibility(View.VISIBLE);
            commentPanelVisible = true;
        }
    }


    /**
     * Issues a GET request with courseClassId formatted into the URL template. The progress
     * indicator is hidden in onFinish, which follows either success or failure. A null response or
     * a null res leaves the current views unchanged. The method runs once at start-up and again
     * after a comment is accepted.
     */
    private void loadCourseDetail() {
        this.getStatusTip().showProgress();
        HttpHelper.get(String.format(new UrlConfig().fudaoScheduleGetUrl, courseClassId), new ResponseCallback<CourseDetailResponse>() {
            @Override
            public void onResponse(CourseDetailResponse response) {
                super.onResponse(response);
                if (response != null && response.res != null) {
                    fillData(response.res);
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showToast(getApplicationContext(),getString(R.string.inf_connect_server_fail),1000);
            }
        });
    }

    private void initData() {
        weekNames = getResources().getStringArray(R.array.melrinia_calendar_task_weekname);
        loadCourseDetail();

    }

    /**
     * Copies the record into the views and into state. The time label joins year, month, day and
     * hour with the 年, 月, 日 and 点 suffixes.
     */
    private void fillData(CourseTableModel model) {
        courseModel = model;
        courseNameText.setText(model.course);
        teacherNameEdit.setText(model.tname);
        positionEdit.setText(model.area);
        subjectEdit.setText(model.title);
        remarkEdit.setText(model.intro);
        state = model.state;
        String timeInfo = model.year + "年" + model.month + "月" + model.day + "日" + model.hour + "点";
        timeText.setText(timeInfo);
        courseNumText.setText(model.sort+"");
        // The comment frame is hidden by default. States other than ended or commentable (for
        // example not started) keep the operation button as laid out and leave the frame hidden.
        myCommentFrame.setVisibility(View.GONE);
        if (model.state == STATE_ENDED) {
            operationButton.setText(getString(R.string.activity_coursedetail_end));
            ratingBar.setVisibility(View.INVISIBLE);
            state = STATE_ENDED;
            myCommentFrame.setVisibility(View.GONE);
        } else if (model.state == STATE_COMMENTABLE) {
            ratingBar.setVisibility(View.VISIBLE);
            operationButton.setVisibility(View.GONE);
            state = STATE_COMMENTABLE;
            myCommentFrame.setVisibility(View.VISIBLE);
        }
        // An existing comment turns the panel into a read-only view. commentAllowed is cleared
        // before setRating, so the listener that setRating may fire cannot reopen the input box.
        // Float.parseFloat throws a NumberFormatException if star is not numeric.
        if(model.comment!=null){
            commentAllowed=false;
            commentContainerOver.setVisibility(View.VISIBLE);
            commentContentText.setText(model.comment.info);
            commentContainer.setVisibility(View.GONE);
            ratingBar.setIsIndicator(true);
            ratingBar.setRating(Float.parseFloat(model.comment.star));
        }else{
            // With no comment yet, commentAllowed is set before setRating(0). Any listener call
            // that triggers then sees the current value.
            commentContainerOver.setVisibility(View.GONE);
            commentContainer.setVisibility(View.GONE);
            commentAllowed=true;
            ratingBar.setRating(0);
        }
    }


    /**
     * A single handler serves the activity's views and both date-dialog buttons, dispatching on
     * the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_date_coursedetail_selectdate_canclebtn: {
                dateDialog.dismiss();
                break;
            }
            case R.id.activity_date_coursedetail_selectdate_commitbtn: {
                // The year is parsed back from its label by removing the 年 suffix. Month and day
                // wheel indices are zero-based, so adding 1 turns month index 2 into 3 and day
                // index 0 into 1. The hour index is already 0 to 23.
                int year = Integer.parseInt(yearItems[yearWheel.getCurrentItem()].replace("年", ""));
                int month = monthWheel.getCurrentItem() + 1;
                int day = dayWheel.getCurrentItem() + 1;
                int hour = hourWheel.getCurrentItem();
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR, hour);

                dateDialog.dismiss();
                // The chosen time is written only to timeText, with a 小时 suffix.
                timeText.setText(year + "年" + month + "月" + day + "日" + hour + "小时");
                break;
            }
            case R.id.activity_coursedetail_time_edit: {
                dateDialog.show();
                break;
            }
            case R.id.activity_coursedetail_operationbt:{
                this.onOperationClick();
                break;
            }
            case R.id.activity_coursedetail_submitcommentbt:{
                this.submitComment();
                break;
            }
        }

    }

    /**
     * Maps the local state to an action. Not started asks to start, ended asks to end, commentable
     * shows a toast, and state 0 falls through and does nothing.
     */
    private void onOperationClick() {
        if (state == STATE_UNSTARTED) {
            this.showConfirmDialog(1);
        } else if (state == STATE_ENDED) {
            this.showConfirmDialog(2);
        } else if (state == STATE_COMMENTABLE) {
            ToastUtil.showToast(this, this.getString(R.string.activity_coursedetail_overtips),1000);
        }
    }

    /**
     * Sends the course id, the teacher id taken from courseModel, the rating truncated to an int
     * (3.5 stars becomes 3) and the comment text. It relies on a detail load having already filled
     * courseModel.
     */
    private void submitComment(){
        RequestParams requestParams = new RequestParams();
        requestParams.add("kid",courseClassId);
        requestParams.add("tuid",courseModel.tuid+"");
        requestParams.add("star",(int) ratingBar.getRating()+"");
        requestParams.add("content",commentEdit.getText().toString());
        UrlConfig urls = new UrlConfig();
        HttpHelper.post(urls.fudaoCommentAddUrl, requestParams, new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, (content));
                LogUtil.log(content);
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard the comment was typed with before the response is
                // handled.
                imm.hideSoftInputFromWindow (getCurrentFocus ().getWindowToken(), 0);
                // An empty body is ignored without any message. A body that fails to parse as JSON
                // shows a JSON error toast instead.
                if(!TextUtils.isEmpty(content)){
                    InterfaceResponseBase responseBase = null;
                    try{
                        responseBase = gson.fromJson(content, InterfaceResponseBase.class);
                        if(responseBase==null){
                            return;
                        }
                    }catch (Exception exception){
                        ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                        return;
                    }
                    // state arrives as a string and is parsed as an int. A value above 0, such as
                    // "1", counts as success; "0" shows the server's errmsg. A non-numeric value
                    // throws a NumberFormatException.
                    if(Integer.parseInt(responseBase.state)>0){
                        ToastUtil.showToast(getApplicationContext(), R.string.info_operate_success_tip_string, 1000);
                        // Making the bar read-only stops further rating changes until the reload.
                        // If the server then returns the comment, fillData clears commentAllowed.
                        ratingBar.setIsIndicator(true);
                        commentContainer.setVisibility(View.GONE);
                        commentPanelVisible = false;
                        scrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, 0);
                            }
                        });
                        loadCourseDetail();
                    }else{
                        ToastUtil.showToast(getApplicationContext(), responseBase.errmsg, 1000);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                super.onFailure(error, (content));
            }

        });
    }

    /**
     * type 1 confirms starting and type 2 confirms ending. Any other value shows the dialog
     * without a message, and its positive button does nothing.
     */
    private void showConfirmDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        if (type == 1) {
            builder.setMessage("确定开始上课吗?");
        } else if (type == 2) {
            builder.setMessage("确定下课吗?");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 1) {
                    startCourse();
                } else if (type == 2) {
                    endCourse();
                }

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Posts state "1" for this session. On success the local state becomes STATE_ENDED and the
     * button text changes, so the next operation click asks to end the class. On a server failure
     * the state stays as it was.
     */
    private void startCourse() {
        this.getStatusTip().showProgress();
        UrlConfig url = new UrlConfig();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", this.courseClassId);
        requestParams.put("state", "1");
        HttpHelper.post(url.fudaoScheduleSetUrl, requestParams, new ResponseCallback<InterfaceResponseBase>() {
            @Override
            public void onResponse(InterfaceResponseBase res) {
                super.onResponse(res);
                if (res != null) {
                    if (Integer.parseInt(res.state) > 0) {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_operate_success_tip_string, 1000);
                        operationButton.setText(getString(R.string.activity_coursedetail_end));
                        state = STATE_ENDED;
                    } else {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_operate_faile_tip_string, 1000);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }
        });
    }

    /**
     * Posts state "2". On success the local state becomes STATE_COMMENTABLE, the button is hidden
     * and the rating bar shown. updateCommentVisibility then opens the comment box if
     * commentAllowed. The "COUSE_END" string is posted on the default EventBus for any subscriber.
     */
    private void endCourse() {
        this.getStatusTip().showProgress();
        UrlConfig url = new UrlConfig();
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", this.courseClassId);
        requestParams.put("state", "2");
        HttpHelper.post(url.fudaoScheduleSetUrl, requestParams, new ResponseCallback<InterfaceResponseBase>() {

            @Override
            public void onResponse(InterfaceResponseBase res) {
                super.onResponse(res);
                if (res != null) {
                    if (Integer.parseInt(res.state) > 0) {
                        operationButton.setText(getString(R.string.activity_coursedetail_over));
                        state = STATE_COMMENTABLE;
                        operationButton.setVisibility(View.INVISIBLE);
                        operationButton.setBackgroundResource(R.drawable.melrinia_coursedetail_round_buttondis);
                        ratingBar.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(getApplicationContext(), R.string.info_operate_success_tip_string, 1000);
                        updateCommentVisibility();
                        EventBus.getDefault().post("COUSE_END");
                    } else {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_operate_faile_tip_string, 1000);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }

        });
    }

    /**
     * Built once in initDateDialog and shown each time timeText is tapped.
     */
    Dialog dateDialog;
    private String[] yearItems = null;
    private String[] monthItems = null;
    private String[] dayItems = null;
    private String[] hourItems = null;
    private TextView dialogCommitButton = null;
    private TextView dialogCancelButton = null;

    private void initDateDialog() {
        dateDialog = new Dialog(this);
        dateDialog.setContentView(R.layout.activity_course_datedialog);
        dateDialog.setTitle("选择日期");

        dialogCancelButton = (TextView) dateDialog.findViewById(R.id.activity_date_coursedetail_selectdate_canclebtn);
        dialogCommitButton = (TextView) dateDialog.findViewById(R.id.activity_date_coursedetail_selectdate_commitbtn);
        dialogCancelButton.setOnClickListener(this);
        dialogCommitButton.setOnClickListener(this);

        this.initDateWheels(dateDialog);
        // Not cancelable, so only the two dialog buttons close it.
        dateDialog.setCancelable(false);
    }

    /**
     * The year wheel offers the current year and the next four, starting at the current year. The
     * month and hour wheels start at the current month and hour. The day wheel is filled by
     * updateDayWheel for the current year and month.
     */
    private void initDateWheels(Dialog dialog) {

        yearWheel = (WheelView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelyear);
        monthWheel = (WheelView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelmonth);
        dayWheel = (WheelView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelday);
        hourWheel = (WheelView) dialog.findViewById(R.id.activity_date_coursedetail_selectdate_wheelhour);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthIndex = calendar.get(Calendar.MONTH);
        int hourIndex = calendar.get(Calendar.HOUR_OF_DAY);

        //year
        yearWheel.addScrollingListener(wheelChangeListener);
        this.yearItems = new String[5];
        for (int i = 0; i < 5; i++) {
            this.yearItems[i] = (year + i) + "年";
        }
        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(this, yearItems);
        yearAdapter.setItemResource(R.layout.view_adddtask_date_item);
        yearAdapter.setItemTextResource(R.id.tvText);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(0);
        yearWheel.setDrawShadows(false);
        yearWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        yearWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

        //month
        monthWheel.addScrollingListener(wheelChangeListener);
        this.monthItems = new String[12];
        for (int i = 0; i < 12; i++) {
            this.monthItems[i] = (i + 1) + "月";
        }
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(this, monthItems);
        monthAdapter.setItemResource(R.layout.view_adddtask_date_item);
        monthAdapter.setItemTextResource(R.id.tvText);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.setDrawShadows(false);
        monthWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        monthWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

        //day
        dayWheel.addScrollingListener(wheelChangeListener);
        this.updateDayWheel(year, monthIndex);
        dayWheel.setDrawShadows(false);
        dayWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        dayWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

        //hour
        hourWheel.addScrollingListener(wheelChangeListener);
        this.hourItems = new String[24];
        for (int i = 0; i < 24; i++) {
            this.hourItems[i] = (i) + "时";
        }
        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(this, hourItems);
        hourAdapter.setItemResource(R.layout.view_adddtask_date_item);
        hourAdapter.setItemTextResource(R.id.tvText);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);
        hourWheel.setDrawShadows(false);
        hourWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        hourWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
    }

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private ArrayWheelAdapter<String> dayAdapter = null;
    private String[] weekNames;

    /**
     * Only the year and month wheels rebuild the day list. The month label is parsed back to a
     * 1-based number and reduced by 1, because updateDayWheel takes a zero-based month.
     */
    private OnWheelScrollListener wheelChangeListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wv) {
        }

        @Override
        public void onScrollingFinished(WheelView wv) {
            if (wv.getId() == yearWheel.getId() || wv.getId() == monthWheel.getId()) {
                int yearIdx = yearWheel.getCurrentItem();
                int monthIdx = monthWheel.getCurrentItem();
                int year = Integer.parseInt(yearItems[yearIdx].replace("年", ""));
                int month = Integer.parseInt(monthItems[monthIdx].replace("月", ""));
                updateDayWheel(year, month - 1);
            }

        }
    };

    /**
     * month is zero-based, as Calendar uses, while getDaysInMonth takes it 1-based; that is why 1
     * is added. Each label is the day number plus its weekday name.
     */
    private void updateDayWheel(int year, int month) {
        int days = getDaysInMonth(year, month + 1);

        Calendar.getInstance();
        this.dayItems = new String[days];
        Calendar endDateC = Calendar.getInstance();
        // The calendar starts on the 1st of the month and rolls forward one day per entry. It
        // never passes the month's last day, because the loop stops at days.
        endDateC.set(year, month, 1);
        for (int i = 0; i < days; i++) {
            if (i != 0) {
                endDateC.roll(Calendar.DAY_OF_YEAR, 1);
            }
            int weekIdx = this.getWeekIndex(endDateC.getTime());
            this.dayItems[i] = (i + 1) + "日  " + weekNames[weekIdx];
        }
        dayAdapter = new ArrayWheelAdapter<String>(this, this.dayItems);
        dayAdapter.setItemResource(R.layout.view_adddtask_date_item);
        dayAdapter.setItemTextResource(R.id.tvText);
        dayWheel.setViewAdapter(dayAdapter);
        // Keeps the selected day if it still exists; otherwise selection returns to the 1st. For
        // example, index 30 (the 31st) against a 30-day month fails 30 < 30 and resets to 0.
        if (dayWheel.getCurrentItem() < days) {
            dayWheel.setCurrentItem(dayWheel.getCurrentItem());
        } else {
            dayWheel.setCurrentItem(0);
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6
     * with Sunday at 0. The caller uses that value to index weekNames.
     */
    public int getWeekIndex(Date dateTime) {
        int[] data = new int[]{0, 1, 2, 3, 4, 5, 6};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) {
            week = 0;
        }
        return data[week];
    }

    /**
     * month is 1-based and parsed with the "yyyy-MM" pattern. getActualMaximum then gives, for
     * example, 29 for February of a leap year and 28 otherwise. On a ParseException the method
     * returns 0, which leaves the day wheel empty.
     */
    private int getDaysInMonth(int year, int month) {
        int days = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        try {
            Date date = sdf.parse(year + "-" + month);
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(date);
            days = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }
}
