/*
 * Lets the user create a calendar task, or edit or delete an existing one, then sends the form to
 * the server and posts refresh events when it succeeds. Intent extras set the mode in
 * checkIntentParams. The base activity then runs initViews, initOthers and initListener, which
 * load resource arrays, build the date wheels and fill the form either from the passed
 * TaskInfoModel or from defaults. Start, end and repeat-end times live in three shared Date fields
 * that one bottom sliding drawer edits, and the drawer's title text records which of the three a
 * commit writes to. Reminder and repeat choices are kept as indexes into resource string arrays
 * and come back from picker activities through onActivityResult. Template suggestions come from a
 * local store that is downloaded again when the stored update day is not today or the store is
 * empty, and one isLoading flag keeps save and delete from overlapping other requests.
 */
package com.melrinia.kytask.ui.addtask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnDoRefreshCalendarEvent;
import com.melrinia.kytask.Constant;
import com.melrinia.kytask.R;
import com.melrinia.kytask.TaskRemine;
import com.melrinia.kytask.db.TaskTemplateModelOperate;
import com.melrinia.kytask.event.OnTaskListCloseEvent;
import com.melrinia.kytask.model.TaskInfoModel;
import com.melrinia.kytask.model.TaskTemplateModel;
import com.melrinia.kytask.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kytask.model.httpinterface.TaskTemplateResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.Helper;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.daldaza.widget.CommonDialog;
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：新增任务类<br>
 * 功能详细描述：<br>
 * 1.新增任务功能<br>
 * 2.修改任务功能<br>
 *
 */

public class AddTaskActivity extends KyBaseActivity {

    /**
     * Extra key for a "yyyy-MM-dd" day that a new task should start on; setDateTimeInfo(true)
     * reads it and keeps the current time of day.
     */
    public static final String ADD_DATE = "ADD_DATE";
    /**
     * Request codes for the three picker activities; onActivityResult routes each result by these
     * values, so they must stay distinct.
     */
    private static final int SELECT_TIP_TYPE_REQUEST_CODE = 10; // 选择提醒类型
    private static final int SELECT_REPEAT_TYPE_REQUEST_CODE = 20; // 选择重复类型
    private static final int SELECT_TASK_TEMPLATE_TYPE_REQUEST_CODE = 30; // 选择模板
    /**
     * Edit-mode extras: when IS_MODIFY_TASK is true, MODIFY_TASK_INFO must hold a serialized
     * TaskInfoModel, and the type and date strings are sent back as "type" and "day" when saving.
     */
    public static final String IS_MODIFY_TASK = "IS_MODIFY_TASK";
    public static final String MODIFY_TASK_TYPE = "MODIFY_TASK_TYPE";
    public static final String MODIFY_TASK_DATE = "MODIFY_TASK_DATE";
    public static final String MODIFY_TASK_INFO = "MODIFY_TASK_INFO";
    
    /**
     * Day from ADD_DATE, filled only when that extra is present; it is also the fallback day for
     * templates that carry no fixed day.
     */
    String strAddDate = "";
    private boolean isModify = false;

    private SwitchCompat mSwitchView = null;
    private RelativeLayout mRepeatEndDateLayout = null;
    private TaskInfoModel taskModel = null;
    /**
     * Occurrence day and edit scope from the intent; the scope is compared with "1", "2" and "3",
     * which the delete prompt words as this occurrence, this and later ones, and the whole task.
     */
    private String editDataStr = null;
    private String editTypeStr = null;
    private EditText mTaskTitle = null;
    /**
     * Template id of the chosen suggestion, as a string; "0" means none, and any other value is
     * reported through hotAdd after a successful save.
     */
    private String hotID = "0";
    private ScrollView mScrollView;
    /**
     * Suggestion panel: six slot rows, each holding one btnHot button, plus the title row and
     * llAddTwo, which loadHotName shows only when more than three suggestions match.
     */
    private LinearLayout llHotWord, llAdd1, llAdd2, llAdd3, llAdd4, llAdd5, llAdd6, llAddTwo, llHotTitle;
    private Button btnHot1, btnHot2, btnHot3, btnHot4, btnHot5, btnHot6;

    private TextView mStartDate = null; // 开始日期
    private TextView mEndDate = null; // 结束日期
    private TextView mStartTime = null; // 开始时间
    private TextView mEndTime = null; // 结束时间
    private TextView mRepeatEndDate = null; // 重复结束时间
    private SimpleDateFormat sfDate = null; // 日期
    private SimpleDateFormat sfTime = null; // 时间
    /**
     * Display formats: dates show as month-day followed by a weekday name, times as 24-hour
     * hour:minute.
     */
    private SimpleDateFormat dateDateFormate = null; // 日期格式化
    private SimpleDateFormat timeDateFormate = null; // 时间格式化
    private SimpleDateFormat repeatEndDateFormate = null; // 重复结束时间格式化

    /**
     * The three instants the form edits; selectDateCommit changes them in place through the
     * deprecated Date setters, and doAddTask reads start and end when saving.
     */
    private Date startDate = null, endDate = null, endRepeatDateTime = null; // 时间
    private EditText mMark = null;

    /**
     * Bottom drawer holding the year, month, day, hour and minute wheels, shared by the start, end
     * and repeat-end pickers.
     */
    private SlidingDrawer mSlidingDrawer = null;
    private ArrayWheelAdapter<String> dayAdapter = null;
    private WheelView mSelectYearWheel = null;
    private WheelView mSelectMonthWheel = null;
    private WheelView mSelectDayWheel = null;
    private WheelView mSelectHourWheel = null;
    private WheelView mSelectMinuteWheel = null;
    /**
     * Wheel labels, whose index maps to a value: year index i is the current year plus i, month
     * index is the zero-based calendar month, day index is the day minus one, and hour and minute
     * indexes equal their values.
     */
    private String[] arrYears = null;
    private String[] arrMonths = null;
    private String[] arrDays = null;
    private String[] arrHours = null;
    private String[] arrMinutes = null;
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, so entry 0 must be Sunday.
     */
    private String[] weekNameArray = null;

    private TextView tvSelectRemindTitle = null;
    private TextView tvSelectRepeatTitle = null;
    private String[] taskRepeatTypeArray;

    // 提醒处理
    private String[] allDayTipTypeArray = null; // 全天
    /**
     * Timed tasks show labels from unAllDayTipTypeArray but send the entry at the same index of
     * unAllDayTipValueArray, so both arrays must line up; all-day tasks send the label itself.
     */
    private String[] unAllDayTipTypeArray = null; // 不是全天
    private String[] unAllDayTipValueArray = null; // 不是全天时的值

    /**
     * Index into whichever reminder array matches the all-day switch; 0 means no reminder and
     * makes "remind" go out as "0".
     */
    private int taskTipTypeIndex = 0; // 提醒方式
    /**
     * Repeat type index, sent as the repeattype string; 0 means no repeat, and 1 to 4 get span
     * limits in doAddTask.
     */
    private int taskRepeatTypeIndex = 0; // 重复类型
    private View iv_line7;

    private MyAppTitle mNewAppTitle;
    InputMethodManager imm = null;
    /**
     * Set between onStart and onFinish of the save, delete, template download and hot-count
     * requests; the commit button, doAddTask and DeleteTask return early while it is set.
     */
    private boolean isLoading = false;
    /**
     * Bottom action-sheet dialog that showDeleteDialog builds on first use and reuses afterwards.
     */
    private Dialog mDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class records whether checkIntentParams passed; on failure the activity is
        // closed here as well.
        if (getIsInitParamsSuccess() == false) {
            finish();
        }
    }

    @Override
    protected boolean checkIntentParams() {
        if (getIntent() != null) {
            // In edit mode a missing TaskInfoModel shows an error and closes the screen, because
            // setTaskInfo and DeleteTask read taskModel without null checks.
            isModify = getIntent().getBooleanExtra(IS_MODIFY_TASK, false);
            editTypeStr = getIntent().getStringExtra(MODIFY_TASK_TYPE);
            editDataStr = getIntent().getStringExtra(MODIFY_TASK_DATE);

            if (isModify) {
                taskModel = (TaskInfoModel) getIntent().getSerializableExtra(MODIFY_TASK_INFO);
                if (taskModel == null) {
                    CustomToast.makeText("数据错误", 1000);
                    finish();
                    return false;
                }
            }
            return true;
        } else {
            CustomToast.makeText("数据错误", 1000);
            finish();
            return false;
        }
    }

    @Override
    protected String setUmengAnalyze() {
        // Page name for analytics is the add-task title string in both add and edit mode.
        return getString(R.string.activity_calendar_addtask_title_string);
    }

    @Override
    protected int setLayoutId() {
        // Besides returning the layout to inflate, sets the window background color.
        getWindow().setBackgroundDrawableResource(R.color.common_app_background_color);
        return R.layout.activity_date_addtask;
    }

    @Override
    protected void initViews() {
        mTaskTitle = (EditText) findView(R.id.activity_date_addtask_tasktitle);
        mScrollView = (ScrollView) findView(R.id.activity_date_addtask_scrollview);
        btnHot1 = (Button) findView(R.id.btnHot1);
        btnHot2 = (Button) findView(R.id.btnHot2);
        btnHot3 = (Button) findView(R.id.btnHot3);
        btnHot4 = (Button) findView(R.id.btnHot4);
        btnHot5 = (Button) findView(R.id.btnHot5);
        btnHot6 = (Button) findView(R.id.btnHot6);
        llHotWord = (LinearLayout) findView(R.id.llHotWord);
        llAdd1 = (LinearLayout) findView(R.id.llAdd1);
        llAdd2 = (LinearLayout) findView(R.id.llAdd2);
        llAdd3 = (LinearLayout) findView(R.id.llAdd3);
        llAdd4 = (LinearLayout) findView(R.id.llAdd4);
        llAdd5 = (LinearLayout) findView(R.id.llAdd5);
        llAdd6 = (LinearLayout) findView(R.id.llAdd6);
        llAddTwo = (LinearLayout) findView(R.id.llAddTwo);
        llHotTitle = (LinearLayout) findView(R.id.llHotTitle);
        mSwitchView = (SwitchCompat) findView(R.id.activity_date_addtask_allday_switch);
        mStartDate = (TextView) findView(R.id.activity_date_addtask_timestart_startdate);
        mStartTime = (TextView) findView(R.id.activity_date_addtask_timestart_starttime);
        mEndDate = (TextView) findView(R.id.activity_date_addtask_timesend_enddate);
        mEndTime = (TextView) findView(R.id.activity_date_addtask_timesend_endtime);

        tvSelectRemindTitle = (TextView) findView(R.id.activity_date_addtask_tip_type);
        tvSelectRepeatTitle = (TextView) findView(R.id.activity_date_addtask_repeat_type);
        iv_line7 = findView(R.id.iv_line7);
        mRepeatEndDateLayout = (RelativeLayout) findView(R.id.activity_date_addtask_repeatend_layout);
        mSlidingDrawer = (SlidingDrawer) findView(R.id.activity_date_addtask_selectdate_slidingdrawer);

        mRepeatEndDate = (TextView) findView(R.id.activity_date_addtask_repeatend_date);
        mMark = (EditText) findView(R.id.activity_date_addtask_remark_content);

        LinearLayout llSelectPanelBack = (LinearLayout) findViewById(R.id.activity_date_addtask_selectdate_slidingdrawer_backlayout);
        // The dimming backdrop behind the wheels gets alpha 160 of 255, about 63% opaque, so the
        // form stays visible behind the drawer.
        llSelectPanelBack.getBackground().setAlpha(160);
        setMyAppTitle();
        
        // Progress indicator has a transparent background, so the form stays visible during save
        // and delete.
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        // The delete button is wired here; every other click target is wired in initListener.
        findView(R.id.activity_date_addtask_delete).setOnClickListener(this);
    }

    @Override
    protected void initOthers() {
        if (isModify) {
            // Template suggestions are offered only when adding, and the delete button appears
            // only when editing.
            llHotWord.setVisibility(View.GONE);
            findView(R.id.activity_date_addtask_delete).setVisibility(View.VISIBLE);
        } else {
            llHotWord.setVisibility(View.VISIBLE);
            findView(R.id.activity_date_addtask_delete).setVisibility(View.GONE);
        }
        
        // Order matters: weekday names, formats and option arrays must exist before loadDataData
        // builds day labels and initDefaultConfig fills the form. The three dates start at now and
        // are replaced by setDateTimeInfo(true) or setTaskInfo.
        weekNameArray = getResources().getStringArray(R.array.melrinia_calendar_task_weekname);
        startDate = new Date(System.currentTimeMillis());
        endDate = new Date(System.currentTimeMillis());
        endRepeatDateTime = new Date(System.currentTimeMillis());
        
        sfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sfTime = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        dateDateFormate = new SimpleDateFormat("MM-dd", Locale.CHINA);
        timeDateFormate = new SimpleDateFormat("HH:mm", Locale.CHINA);
        repeatEndDateFormate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        
        allDayTipTypeArray = getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
        unAllDayTipTypeArray = getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
        unAllDayTipValueArray = getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_typevalue);
        taskRepeatTypeArray = getResources().getStringArray(R.array.melrinia_calendar_task_repeat_type);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (!isModify) {
            // In add mode suggestions for the still-empty title are shown at once.
            loadHotName();
        }
        
        loadDataData();
        initDefaultConfig();
        // The form is shown only after it has been filled.
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        // Every click target routes to onClick; each time row and both of its labels open the same
        // picker.
        findViewById(R.id.rlMoreTaskTemplate).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_timestart_layout).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_timestart_startdate).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_timestart_starttime).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_timesend_layout).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_timesend_enddate).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_timesend_endtime).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_tip_layout).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_repeat_layout).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_repeatend_layout).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_selectdate_slidingdrawer_backlayout).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_selectdate_canclebtn).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_selectdate_commitbtn).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_selectdate_timebtn).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_selectdate_datebtn).setOnClickListener(this);
        findViewById(R.id.activity_date_addtask_selectdate_title).setOnClickListener(this); 
        
        // In add mode, refocusing the title shows the suggestion panel again after a template
        // choice hid it.
        mTaskTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isModify) {
						if (llHotWord.getVisibility() == View.GONE) {
							llHotWord.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
        
        // In add mode each change of the title queries matching suggestions again; loadHotName may
        // also start a template download.
        mTaskTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isModify) {
					loadHotName();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
        	
		});

        // Toggling all-day redraws the time fields (hidden when checked) and resets the reminder
        // to index 0, because the old index belongs to the other reminder array.
        mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setDateTimeInfo(false);
				setTipType(0);
				 SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		});
        
    }

    private void initDefaultConfig() {
        // Editing a single occurrence (scope "1") of a repeating task hides the repeat row, its
        // dividers and the repeat-end row. Add mode starts timed, with no reminder and no repeat,
        // and takes its times from setDateTimeInfo(true).
        if (isModify) {
            setTaskInfo();
            if ("1".equals(editTypeStr) && !"0" .equals(taskModel.repeattype)) {
                hideRepeatType();
            }
        } else {
            mSwitchView.setChecked(false); // 设置是否全天
            mRepeatEndDateLayout.setVisibility(View.GONE); // 隐藏结束重复日期
            setTipType(0);
            setTaskRepeatType(0);
            setDateTimeInfo(true);
        }
    }
    
    private void setTaskInfo() {
        // Joins the stored day and time parts into "yyyy-MM-dd HH:mm:ss"; for example a stime of
        // "09:30:00" gives 09:30 on the sday.
        String sDateTime = taskModel.sday + " " + taskModel.stime;
        String eDateTime = taskModel.eday + " " + taskModel.etime;

        startDate = TimeUtil.StringToDate(sDateTime, "yyyy-MM-dd HH:mm:ss");
        endDate = TimeUtil.StringToDate(eDateTime, "yyyy-MM-dd HH:mm:ss");

        // 标题
        mTaskTitle.setText(taskModel.title);
        // Caret goes to the end of restored text; empty text is skipped because there is no length
        // to select.
        if (!TextUtils.isEmpty(taskModel.title)) {
            mTaskTitle.setSelection(taskModel.title.length());
        }
        // 备注
        mMark.setText(taskModel.etc);
        if (!TextUtils.isEmpty(taskModel.etc)) {
            mMark.setSelection(taskModel.etc.length());
        }

        // 是否全天
        if ("1" .equals(taskModel.allday)) {
            mSwitchView.setChecked(true);
        } else {
            mSwitchView.setChecked(false);
        }

        setDateTimeInfo(false);
        taskTipTypeIndex = getTipTypeIndex();
        setTipType(taskTipTypeIndex);

        // A repeattype that does not parse falls back to 0, no repeat; the value then indexes
        // taskRepeatTypeArray directly.
        int repeattypeInt = 0;
        try {
            repeattypeInt = Integer.parseInt(taskModel.repeattype);
        } catch (Exception e) {
        }
        taskRepeatTypeIndex = repeattypeInt;
        tvSelectRepeatTitle.setText(taskRepeatTypeArray[repeattypeInt]);
        if (repeattypeInt == 0) {
            mRepeatEndDateLayout.setVisibility(View.GONE);
        } else {
            // A repeating task restores its end date both as the Date the picker opens on and as
            // the displayed text.
            endRepeatDateTime = TimeUtil.StringToDate(taskModel.repeateday, "yyyy-MM-dd");
            mRepeatEndDate.setText(taskModel.repeateday);
            mRepeatEndDateLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Maps the saved reminder to an index: all-day tasks match remindtime against the labels;
     * timed tasks with remind "0" get 0, otherwise the value array is searched from 1, since 0 is
     * no reminder. No match leaves 0.
     */
    private int getTipTypeIndex() {
        int tipTypeIndex = 0;
        if ("1" .equals(taskModel.allday)) { // 全天处理
            for (int i = 0, arrLength = allDayTipTypeArray.length; i < arrLength; i++) {
                if (allDayTipTypeArray[i].equals(taskModel.remindtime)) {
                    tipTypeIndex = i;
                    break;
                }
            }
        } else { // 非全天处理
            if ("0" .equals(taskModel.remind)) {
                tipTypeIndex = 0;
            } else {
                for (int i = 1, arrLength = unAllDayTipTypeArray.length; i < arrLength; i++) {
                    if (unAllDayTipValueArray[i].equals(taskModel.remindtime)) {
                        tipTypeIndex = i;
                        break;
                    }
                }
            }
        }
        
        return tipTypeIndex;
    }
    
    /**
     * Fills up to six suggestion slots in list order from local templates matching the current
     * title; further matches are not shown. With four matches the title row and the second row
     * appear, slots 1 to 4 are shown and slots 5 and 6 hidden.
     */
    private void loadHotName() {

        List<TaskTemplateModel>  hotings = TaskTemplateModelOperate.getTaskTemplateHot(mTaskTitle.getText().toString(), false);
        int size = hotings.size();
        
        // When the local store is due for an update, downloads the template list; on success that
        // download calls back into this method to redraw the slots.
        if (isUpdateTaskTemplate(TaskTemplateModelOperate.getAllListTaskTemplateHot().size())) {
        	updateTaskTemplate(true);
        }

        llHotTitle.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        llAddTwo.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
        
        if (size >= 1) {
        	llAdd1.setVisibility(View.VISIBLE);
        	// The template object is kept as the button's tag; hotButton_Onclick reads it back
        	// from the clicked row.
        	btnHot1.setTag(hotings.get(0));
			btnHot1.setText(hotings.get(0).getTitle());
        } else {
        	llAdd1.setVisibility(View.GONE);
        }  
        
        if (size >= 2) {
        	llAdd2.setVisibility(View.VISIBLE);
        	btnHot2.setTag(hotings.get(1));
			btnHot2.setText(hotings.get(1).getTitle());
        } else {
        	llAdd2.setVisibility(View.GONE);
        }
        
        if (size >= 3) {
        	llAdd3.setVisibility(View.VISIBLE);
        	btnHot3.setTag(hotings.get(2));
			btnHot3.setText(hotings.get(2).getTitle());
        } else {
        	llAdd3.setVisibility(View.GONE);
        }
        
        if (size >= 4) {
        	llAdd4.setVisibility(View.VISIBLE);
        	btnHot4.setTag(hotings.get(3));
			btnHot4.setText(hotings.get(3).getTitle());
        } else {
        	llAdd4.setVisibility(View.GONE);
        }
        
        if (size >= 5) {
        	llAdd5.setVisibility(View.VISIBLE);
        	btnHot5.setTag(hotings.get(4));
			btnHot5.setText(hotings.get(4).getTitle());
        } else {
        	llAdd5.setVisibility(View.GONE);
        }
        
        if (size >= 6) {
        	llAdd6.setVisibility(View.VISIBLE);
        	btnHot6.setTag(hotings.get(5));
			btnHot6.setText(hotings.get(5).getTitle());
        } else {
        	llAdd6.setVisibility(View.GONE);
        }
    }
    
    /**
     * Downloads templates with the URL pattern filled by "0" and "100", stores them locally,
     * records today's date and then, if asked, redraws the suggestion slots.
     */
    private void updateTaskTemplate(final boolean isUpdateButton) {

        Constant constant = new Constant();
        String url = String.format(constant.INTERFACE_URL_POST_TASK_TEMPLATE_LOAD, "0", "100");
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<TaskTemplateResponse>() {

            @Override
            public void onSuccess(int statusCode, TaskTemplateResponse response) {

                if (response == null) {
                    return;
                }

                // Here a state of 0 means success, while the save treats any value above 0 and
                // hotAdd treats 1 as success; the state string must be numeric for parseInt.
                int state = Integer.parseInt(response.state);
                if (state == 0) { // 成功
                    if (response != null && response.res != null && response.res.list != null) {
                        TaskTemplateModelOperate.AddTaskTemplateList(response.res.list);
                        // The date is stored before loadHotName runs again, so its
                        // isUpdateTaskTemplate check sees today and, with a non-empty store,
                        // starts no second download.
                        updateTaskFlag();
                        if (isUpdateButton) {
                        	loadHotName();
                        }
                    }
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }
            }

            @Override
            public void onFailure(String error_no, String msg) {

                CustomToast.makeText(R.string.inf_connect_server_fail, 1000);
            }

            @Override
            public void onStart() {

                // The flag stays set during the download, so a commit tapped meanwhile is ignored.
                isLoading = true;
                super.onStart();
            }

            @Override
            public void onFinish() {

                isLoading = false;
                super.onFinish();
            }
        });
    }
    
    /**
     * Posts the chosen template id so the server counts one more use; on state 1 the local store
     * is updated through TaskTemplateAddHot. It is called only from a successful save.
     */
    private void hotAdd(final String id) {

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("id", id);

        Constant constant = new Constant();
        String url = constant.INTERFACE_URL_POST_TASK_TEMPLATE_HOTADD;
        BaseHttpClient.post(getClass().getSimpleName(), url, params, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {

                if (response == null) {
                    return;
                }

                int state = Integer.parseInt(response.state);
                if (state == 1) { // 成功
                    TaskTemplateModelOperate.TaskTemplateAddHot(id);
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }
            }

            @Override
            public void onFailure(String error_no, String msg) {

                CustomToast.makeText(R.string.inf_connect_server_fail, 1000);
            }

            @Override
            public void onStart() {

                isLoading = true;
            }

            @Override
            public void onFinish() {

                isLoading = false;
            }
        });
    }
    
    /**
     * Added to all five wheels but acts only when the year or month wheel stops, rebuilding the
     * day list for that month; a month label such as "3月" parses to 3 and is passed on as
     * zero-based 2.
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            if (wheel.getId() == mSelectYearWheel.getId() || wheel.getId() == mSelectMonthWheel.getId()) {
                int currentYearIndex = mSelectYearWheel.getCurrentItem();
                int currentMonthIndex = mSelectMonthWheel.getCurrentItem();
                int currentYear = Integer.parseInt(arrYears[currentYearIndex].replace("年", ""));
                int currentMonth = Integer.parseInt(arrMonths[currentMonthIndex].replace("月", ""));
                loadAndSelectDays(currentYear, currentMonth - 1);
            }
        }
    };
    
    /**
     * Binds the five wheels and fills their labels; the year wheel covers the current year and the
     * four after it, so earlier years cannot be picked.
     */
    private void loadDataData() {
        mSelectYearWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelyear);
        mSelectMonthWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelmonth);
        mSelectDayWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelday);
        mSelectHourWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelhour);
        mSelectMinuteWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelminute);

        final Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Month, hour and minute start one below the calendar values; the day list below adds one
        // back, so it is built for the current month.
        int currentMonth = calendar.get(Calendar.MONTH) - 1;
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY) - 1;
        int currentMinute = calendar.get(Calendar.MINUTE) - 1;

        // 添加change事件
        mSelectYearWheel.addScrollingListener(wheelScrollListener);

        // 初始化年数据
        arrYears = new String[5];
        for (int i = 0; i < 5; i++) {
            arrYears[i] = (currentYear + i) + "年";
        }
        ArrayWheelAdapter<String> Adapter = new ArrayWheelAdapter<String>(this, arrYears);
        Adapter.setItemResource(R.layout.view_adddtask_date_item);
        Adapter.setItemTextResource(R.id.tvText);
        mSelectYearWheel.setViewAdapter(Adapter);
        mSelectYearWheel.setCurrentItem(0);
        mSelectYearWheel.setDrawShadows(false);
        mSelectYearWheel.setWheelBackground(R.drawable.kaoyantask_select_day_wheel_bg);
        mSelectYearWheel.setWheelForeground(R.drawable.kaoyantask_select_day_wheel_val);

        // 添加change事件
        mSelectMonthWheel.addScrollingListener(wheelScrollListener);

        // 初始化月数据
        arrMonths = new String[12];
        for (int i = 0; i < 12; ) {
            // The ++i in the body both advances the loop and makes labels start at 1: index 0
            // becomes "1月" and index 11 "12月".
            arrMonths[i] = (++i) + "月";
        }
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(this, arrMonths);
        monthAdapter.setItemResource(R.layout.view_adddtask_date_item);
        monthAdapter.setItemTextResource(R.id.tvText);
        mSelectMonthWheel.setViewAdapter(monthAdapter);
        mSelectMonthWheel.setCurrentItem(currentMonth);
        mSelectMonthWheel.setDrawShadows(false);
        mSelectMonthWheel.setWheelBackground(R.drawable.kaoyantask_select_day_wheel_bg);
        mSelectMonthWheel.setWheelForeground(R.drawable.kaoyantask_select_day_wheel_val);

        // 添加change事件
        mSelectDayWheel.addScrollingListener(wheelScrollListener);
        // 初始化日数据
        loadAndSelectDays(currentYear, currentMonth + 1);
        mSelectDayWheel.setDrawShadows(false);
        mSelectDayWheel.setWheelBackground(R.drawable.kaoyantask_select_day_wheel_bg);
        mSelectDayWheel.setWheelForeground(R.drawable.kaoyantask_select_day_wheel_val);

        // 添加change事件
        mSelectHourWheel.addScrollingListener(wheelScrollListener);

        // 初始化时数据
        arrHours = new String[24];
        for (int i = 0; i < 24; i++) {
            arrHours[i] = i + "时";
        }

        ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(this, arrHours);
        hourAdapter.setItemResource(R.layout.view_adddtask_date_item);
        hourAdapter.setItemTextResource(R.id.tvText);
        mSelectHourWheel.setViewAdapter(hourAdapter);
        mSelectHourWheel.setCurrentItem(currentHour);
        mSelectHourWheel.setDrawShadows(false);
        mSelectHourWheel.setWheelBackground(R.drawable.kaoyantask_select_day_wheel_bg);
        mSelectHourWheel.setWheelForeground(R.drawable.kaoyantask_select_day_wheel_val);

        // 添加change事件
        mSelectMinuteWheel.addScrollingListener(wheelScrollListener);
        // 初始化分数据
        arrMinutes = new String[60];
        for (int i = 0; i < 60; i++) {
            // Minutes below 10 get a leading zero, so index 5 reads "05分".
            if (i < 10) {
                arrMinutes[i] = "0" + i;
            } else {
                arrMinutes[i] = "" + i;
            }
            arrMinutes[i] = arrMinutes[i] + "分";
        }
        ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<String>(this, arrMinutes);
        minuteAdapter.setItemResource(R.layout.view_adddtask_date_item);
        minuteAdapter.setItemTextResource(R.id.tvText);
        mSelectMinuteWheel.setViewAdapter(minuteAdapter);
        mSelectMinuteWheel.setCurrentItem(currentMinute);
        mSelectMinuteWheel.setDrawShadows(false);
        mSelectMinuteWheel.setWheelBackground(R.drawable.kaoyantask_select_day_wheel_bg);
        mSelectMinuteWheel.setWheelForeground(R.drawable.kaoyantask_select_day_wheel_val);
    }
    
    /**
     * Sets up the title bar with a back button and a commit button; the title text and the
     * analytics view label depend on add or edit mode.
     */
    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.info_btn_commit_string), 0);
        int titleID = R.string.activity_calendar_addtask_title_string;
        
        if (isModify) {
            titleID = R.string.activity_calendar_edittask_title_string;
            GAHelper.sendView(GAHelper.ga_view_mainpage + GAHelper.ga_screen_separator+ GAHelper.getLabel("任务", "edit"));
        } else {
            GAHelper.sendView(GAHelper.ga_view_mainpage + GAHelper.ga_screen_separator+ GAHelper.getLabel("任务", "add"));
        }
        mNewAppTitle.setAppTitle(getString(titleID));
        
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                onBackPressed();
            }
        });
        
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View view) {
                // Commit does nothing while a request is running or when tapped again too quickly.
                if (isLoading) {
                    return;
                }
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                GAHelper.sendEvent(GAHelper.ga_event_action_tab_index, GAHelper.ga_event_action_index_addtask, "save");
                doAddTask();
            }
        });
    }
    
    private void doAddTask() {
    	
    	// The keyboard is hidden before validation so the toasts and the progress indicator are
    	// not covered.
    	Helper.setSoftInputVisible(mTaskTitle, false, 0);
        
        if (isLoading) {
            return;
        }

        // Filtered title that is blank after trimming clears the field and stops; note the
        // untrimmed filtered text is what is sent.
        String taskTitle = Utility.stringFilter(mTaskTitle.getText().toString());
        if (TextUtils.isEmpty(taskTitle.trim())) {
            mTaskTitle.setText("");
            CustomToast.makeText("标题不能为空", 1000);
            return;
        }
        // Titles longer than 30 characters after trimming are rejected.
        if (taskTitle.trim().length() > 30) {
            CustomToast.makeText("标题最多30个字！ ", 1000);
            return;
        }

        long tDateInt_s = startDate.getTime();
        long tDateInt_e = endDate.getTime();

        // Start later than end is rejected; equal times are allowed.
        if (tDateInt_s > tDateInt_e) {
            CustomToast.makeText("开始时间不能大于结束时间", 1000);
            return;
        }
        // A repeating task may not last as long as its repeat period: index 1 under one
        // ONEDAY_DIFF, 2 under 7, 3 under 14 and 4 under 30. With index 2, an 8-day task is
        // rejected and a 6-day one passes.
        if (taskRepeatTypeIndex == 1 && tDateInt_e - tDateInt_s >= Constant.ONEDAY_DIFF) {
            CustomToast.makeText("该任务有重叠，请修改该任务！", 1000);
            return;
        }
        if (taskRepeatTypeIndex == 2 && tDateInt_e - tDateInt_s >= Constant.ONEDAY_DIFF * 7L) {
            CustomToast.makeText("该任务有重叠，请修改该任务！", 1000);
            return;
        }
        if (taskRepeatTypeIndex == 3 && tDateInt_e - tDateInt_s >= Constant.ONEDAY_DIFF * 14L) {
            CustomToast.makeText("该任务有重叠，请修改该任务！", 1000);
            return;
        }
        if (taskRepeatTypeIndex == 4 && tDateInt_e - tDateInt_s >= Constant.ONEDAY_DIFF * 30L) {
            CustomToast.makeText("该任务有重叠，请修改该任务！", 1000);
            return;
        }
        // Any repeat requires a repeat-end date in the displayed field.
        if (taskRepeatTypeIndex != 0 ) {
        	if (TextUtils.isEmpty(mRepeatEndDate.getText().toString().trim())) {
                CustomToast.makeText("请选择结束重复时间！", 1000);
                return ;
        	}
        }

        String etcStr = Utility.stringFilter(mMark.getText().toString().trim());
        // Seconds are forced to zero, so a start at 09:30:47 is sent as "09:30:00".
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:00", Locale.getDefault());
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        final String stime = sdfTime.format(startDate);
        final String sday = sdfDate.format(startDate);
        String etime = sdfTime.format(endDate);
        String eday = sdfDate.format(endDate);
        
        // Flags go out as "1" or "0"; remind is "0" only for index 0, remindtime comes from the
        // array matching the switch, and the repeat end is sent as displayed text.
        String allday = mSwitchView.isChecked() == true ? "1" : "0";
        String remind = taskTipTypeIndex == 0 ? "0" : "1";
        String remindTime = mSwitchView.isChecked() == true ? allDayTipTypeArray[taskTipTypeIndex] : unAllDayTipValueArray[taskTipTypeIndex];
        String repeatType = "" + taskRepeatTypeIndex;
        String repeateday = mRepeatEndDate.getText().toString();

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("title", taskTitle);
        params.put("etc", etcStr);
        params.put("remind", remind);
        params.put("remindtime", remindTime);
        params.put("stime", stime);
        params.put("etime", etime);
        params.put("repeattype", repeatType);
        params.put("repeateday", repeateday);
        params.put("allday", allday);
        params.put("sday", sday);
        params.put("eday", eday);

        // Edit mode adds the task id, the edit scope and the occurrence day from the intent; add
        // and edit use the same endpoint.
        if (isModify) {
            params.put("id", taskModel.id + "");
            params.put("type", editTypeStr);
            params.put("day", editDataStr);
        }

        Constant constant = new Constant();
        String url = constant.INTERFACE_URL_POST_TASK_ADD;
        BaseHttpClient.post(getClass().getSimpleName(), url, params, new HttpLoadListener<InterfaceResponseBase>() {

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {

                if (response == null) {
                    return;
                }

                // Any state above 0 counts as success; a value above 1 is also taken as the task
                // id and put on the refresh event.
                int state = Integer.parseInt(response.state);
                if (state > 0) { // 成功
                    final TaskRemine remine = new TaskRemine();
                    // Reminders are reloaded because the saved task may have changed them.
                    remine.loadReminDateInfo(AddTaskActivity.this);

                    // ----------------添加或者修改任务成功的处理
                	CustomToast.makeText("操作成功！", 1000);
                    OnDoRefreshCalendarEvent onDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
                    // Editing asks for a details refresh, adding for an index refresh; the event
                    // also carries the start day.
                    onDoRefreshCalendarEvent.type = isModify ? OnDoRefreshCalendarEvent.REFRESH_DETAILS : OnDoRefreshCalendarEvent.REFRESH_INDEX;
                    onDoRefreshCalendarEvent.sDay = sday;
                    
                    if (state > 1) {
                        onDoRefreshCalendarEvent.taskID = state;
                    }
                    
                    // Template use is reported only after the save succeeded.
                    if (!"0" .equals(hotID)) {
                        hotAdd(hotID);
                    }
                    EventBus.getDefault().post(onDoRefreshCalendarEvent);
                    // In add mode an OnTaskListCloseEvent is posted as well.
                    if (!isModify) {
                        EventBus.getDefault().post(new OnTaskListCloseEvent());
                    }
                    
                    // The home-screen task widget is asked to refresh before the screen closes.
                    ArouterTurn.getAppService().sendToRefreshTaskWidget(AddTaskActivity.this);
                    finish();
                } else {
                    CustomToast.makeText(response.errmsg, 1000);
                }
            }

            @Override
            public void onStart() {
            	getStatusTip().showProgress();
                isLoading = true;
                super.onStart();
            }

            @Override
            public void onFinish() {
            	getStatusTip().hideProgress();
                isLoading = false;
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Quick repeated taps are still tracked for analytics but otherwise ignored.
        if (TimeUtil.isFastDoubleClick()) {
        	 SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        
        if ( view.getId() == R.id.rlMoreTaskTemplate) {
            showMoreTaskTemplate();
        } else if (view.getId() == R.id.activity_date_addtask_timestart_layout || view.getId() == R.id.activity_date_addtask_timestart_startdate || view.getId() == R.id.activity_date_addtask_timestart_starttime) {
            selectStartTime();
        } else if (view.getId() == R.id.activity_date_addtask_timesend_layout || view.getId() == R.id.activity_date_addtask_timesend_enddate || view.getId() == R.id.activity_date_addtask_timesend_endtime) {
            selectEndTime();
        } else if (view.getId() == R.id.activity_date_addtask_tip_layout) {
            showTaskTipTypeList();
        } else if (view.getId() == R.id.activity_date_addtask_repeat_layout) {
            showRepeatTypeList();
        } else if (view.getId() == R.id.activity_date_addtask_repeatend_layout) {
            selectRepeatEndDateTime();
        } else if (view.getId() == R.id.activity_date_addtask_selectdate_slidingdrawer_backlayout || view.getId() == R.id.activity_date_addtask_selectdate_canclebtn) {
            cancleSelectDate();
        } else if (view.getId() == R.id.activity_date_addtask_selectdate_commitbtn) {
            selectDateCommit();
        } else if (view.getId() == R.id.activity_date_addtask_selectdate_timebtn) {
            showTimeSelectView();
        } else if (view.getId() == R.id.activity_date_addtask_selectdate_datebtn) {
            showDateSelectView();
        } else if ( view.getId() == R.id.activity_date_addtask_delete) {
        	
        	 // The delete confirmation runs DeleteTask with the intent's edit scope from the
        	 // dialog's cancel callback; its commit callback does nothing.
        	 CommonDialog dialog = new CommonDialog(this, false, new CommonDialog.CommonDialogBtnListener() {
                 @Override
                 public void onCommitClick() {
                 }

                 @Override
                 public void onCancelClick() {
                     DeleteTask(editTypeStr);
                 }
             }, true);
             dialog.setHideTitleLine();
             String showStr = null;
             // The prompt text depends on the scope; an unknown scope gives an empty message.
             if (TextUtils.equals(editTypeStr, "1")) {
            	 showStr =  "确定要删除本次任务吗";
             } else if (TextUtils.equals(editTypeStr, "2")) {
            	 showStr =  "确定要删除本次及以后的任务吗";
             } else if (TextUtils.equals(editTypeStr, "3")) {
            	 showStr =  "确定要删除整个任务吗";
             } else {
            	 showStr =  "";
             }
             dialog.showMessage(showStr + "");
        	 dialog.setButtonTextRes("取消", "删除");
             dialog.show();
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    

    /**
     * Action-sheet items map to delete scopes "1", "2" and "3", and cancel hides the sheet; clicks
     * are ignored while finishing or before the dialog exists.
     */
    private View.OnClickListener onDelete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFinishing() == false && mDeleteDialog != null) {

                if (view.getId() == R.id.tv_only_this) {
                    DeleteTask("1");
                } else if (view.getId() == R.id.tv_this_after) {
                    DeleteTask("2");
                } else if (view.getId() == R.id.tv_all) {
                    DeleteTask("3");
                } else if (view.getId() == R.id.tv_cancel) {
                    if (mDeleteDialog.isShowing()) {
                        mDeleteDialog.hide();
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * 类描述：显示删除弹窗<br>
     * 功能详细描述：<br>
     * 
     */
    private void showDeleteDialog() {
        // The dialog is built once: bottom aligned, full width, offset 10dp from the bottom edge;
        // later calls only show it again.
        if (mDeleteDialog == null) {
            mDeleteDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.view_delete_task_dialog, null);
            view.findViewById(R.id.tv_only_this).setOnClickListener(onDelete);
            view.findViewById(R.id.tv_this_after).setOnClickListener(onDelete);
            view.findViewById(R.id.tv_all).setOnClickListener(onDelete);
            view.findViewById(R.id.tv_cancel).setOnClickListener(onDelete);
            mDeleteDialog.setContentView(view);
            Window dialogWindow = mDeleteDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.FILL_PARENT;
            lp.y = Utility.dp2px(10.0F, this);
            dialogWindow.setAttributes(lp);
        }

        mDeleteDialog.show();
    }

    /**
     * Builds the delete request from the edited task's id and its own sday, not the intent's
     * occurrence day; the isLoading check comes after the params are built, so an overlapping call
     * builds them and then sends nothing.
     */
    private void DeleteTask(String deleteType) {

         SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
         params.put("id", taskModel.id);
         params.put("type", deleteType);
         params.put("day", taskModel.sday);

         if (isLoading) {
             return;
         }
         Constant constant = new Constant();
         String url = constant.INTERFACE_URL_POST_TASK_DELETE;
         BaseHttpClient.post(getClass().getSimpleName(), url, params, new HttpLoadListener< InterfaceResponseBase>() {

             @Override
             public void onStart() {
            	 getStatusTip().showProgress();
                 isLoading = true;
                 super.onStart();
             }

             @Override
             public void onFinish() {
            	 getStatusTip().hideProgress();
                 isLoading = false;
                 super.onFinish();
             }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                if (response == null) {
                    return;
                }
                // Delete succeeds only on state "1"; reminders are reloaded, two refresh events
                // are posted, the widget is refreshed and the screen closes.
                if ("1".equals(response.state)) {
                    // 重新设置提醒
                    final TaskRemine remine = new TaskRemine();
                    remine.loadReminDateInfo(AddTaskActivity.this);

                    // -------------------更新首页数据
                    OnDoRefreshCalendarEvent onDoRefreshCalendarEvent1 = new OnDoRefreshCalendarEvent();
                    // The first event refreshes the index; the second carries the removed task id
                    // with type DELETE_TASK.
                    onDoRefreshCalendarEvent1.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
                    EventBus.getDefault().post(onDoRefreshCalendarEvent1);
                    
                    // -------------------通知任务已删除
                    OnDoRefreshCalendarEvent onDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
                    onDoRefreshCalendarEvent.type = OnDoRefreshCalendarEvent.DELETE_TASK;
                    onDoRefreshCalendarEvent.taskID = taskModel.id;
                    EventBus.getDefault().post(onDoRefreshCalendarEvent);
                    
                    ArouterTurn.getAppService().sendToRefreshTaskWidget(AddTaskActivity.this);
                    finish();
                } else {
                	CustomToast.makeText(response.errmsg, 1000);
                }
            }

        });
    }
    
    /**
     * 类描述：显示日期设置界面<br>
     * 功能详细描述：<br>
     * 
     */
    private void showDateSelectView() {
        // Shows the date wheels and highlights the date tab while hiding the time wheels and
        // greying the time tab; showTimeSelectView does the reverse, and both must switch the two
        // tabs together.
        LinearLayout llSelectDateLayout = (LinearLayout) findViewById(R.id.activity_date_addtask_selectdate_datelayout);
        Button selectButton = null;
        selectButton = (Button) findViewById(R.id.activity_date_addtask_selectdate_timebtn);

        LinearLayout selectTimeLayout = (LinearLayout) findViewById(R.id.activity_date_addtask_selectdate_timelayout);
        Button selectDateButton = (Button) findViewById(R.id.activity_date_addtask_selectdate_datebtn);

        llSelectDateLayout.setVisibility(View.VISIBLE);
        selectDateButton.setTextColor(Color.parseColor("#FFFFFF"));
        selectDateButton.setBackgroundColor(Color.parseColor("#2D87E2"));

        selectTimeLayout.setVisibility(View.GONE);
        selectButton.setTextColor(Color.parseColor("#999999"));
        selectButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * 类描述：显示时间设置界面<br>
     * 功能详细描述：<br>
     * 
     */
    private void showTimeSelectView() {
        // Mirror of showDateSelectView: time wheels visible and highlighted, date wheels hidden
        // and greyed.
        LinearLayout llSelectDateLayout = (LinearLayout) findViewById(R.id.activity_date_addtask_selectdate_datelayout);
        Button selectButton = null;
        selectButton = (Button) findViewById(R.id.activity_date_addtask_selectdate_timebtn);

        LinearLayout selectTimeLayout = (LinearLayout) findViewById(R.id.activity_date_addtask_selectdate_timelayout);
        Button selectDateButton = (Button) findViewById(R.id.activity_date_addtask_selectdate_datebtn);

        llSelectDateLayout.setVisibility(View.GONE);
        selectDateButton.setTextColor(Color.parseColor("#999999"));
        selectDateButton.setBackgroundColor(Color.parseColor("#FFFFFF"));

        selectTimeLayout.setVisibility(View.VISIBLE);
        selectButton.setTextColor(Color.parseColor("#FFFFFF"));
        selectButton.setBackgroundColor(Color.parseColor("#2D87E2"));
    }

    /**
     * 类描述：选择确定时处理<br>
     * 功能详细描述：<br>
     * 
     */
    @SuppressWarnings("deprecation")
    private void selectDateCommit() {
        int selectYear = Integer.parseInt(arrYears[mSelectYearWheel.getCurrentItem()].replace("年", "")); // 获取真实年份
        // The month wheel index is already the zero-based month the Date setters expect, while the
        // day index needs one added.
        int selectMonth = mSelectMonthWheel.getCurrentItem();
        int selectDay = mSelectDayWheel.getCurrentItem() + 1;
        int selectHour = mSelectHourWheel.getCurrentItem();
        int selectMinute = mSelectMinuteWheel.getCurrentItem();

        TextView tvTitle = (TextView) findViewById(R.id.activity_date_addtask_selectdate_title);
        // The drawer title set by the opening method decides which Date the wheels are written
        // into.
        if (tvTitle.getText().equals(getString(R.string.activity_calendar_addtask_selecttimetitle_starttime_string)) == true) { // 开始时间
            // The day is set to 1 first so changing year or month cannot roll over: from the 31st,
            // moving to a 30-day month would otherwise spill into the next month. The day wheel
            // only offers days of the chosen month, so the final setDate stays within it.
            startDate.setDate(1);
            startDate.setYear(selectYear - 1900);
            startDate.setMonth(selectMonth);
            startDate.setDate(selectDay);

            // For all-day tasks only the date changes and the existing time of day is kept.
            if (mSwitchView.isChecked() == false) {
                startDate.setHours(selectHour);
                startDate.setMinutes(selectMinute);
            }
        } else if (tvTitle.getText().equals(getString(R.string.activity_calendar_addtask_selecttimetitle_endtime_string)) == true) { // 结束时间
            endDate.setDate(1);
            endDate.setYear(selectYear - 1900);
            endDate.setMonth(selectMonth);
            endDate.setDate(selectDay);

            if (mSwitchView.isChecked() == false) {
                endDate.setHours(selectHour);
                endDate.setMinutes(selectMinute);
            }
        } else if (tvTitle.getText().equals(getString(R.string.activity_calendar_addtask_selecttimetitle_repeatend_string)) == true) { // 重复
            // The repeat end also takes the hour and minute wheels, is pulled up to the start if
            // earlier, and is displayed as a date only.
            endRepeatDateTime.setDate(1);
            endRepeatDateTime.setYear(selectYear - 1900);
            endRepeatDateTime.setMonth(selectMonth);
            endRepeatDateTime.setDate(selectDay);
            endRepeatDateTime.setHours(selectHour);
            endRepeatDateTime.setMinutes(selectMinute);
            if (endRepeatDateTime.getTime() < startDate.getTime()) {
                endRepeatDateTime.setTime(startDate.getTime());
            }
            mRepeatEndDate.setText(repeatEndDateFormate.format(endRepeatDateTime));
        }
        // 开始时间和结束时间处理
        if (endDate.getTime() < startDate.getTime()) { // 结束时间比开始时间小时
            endDate.setTime(startDate.getTime());
        }

        // Labels are redrawn from the updated Dates before the drawer closes.
        setDateTimeInfo(false);
        mSlidingDrawer.animateClose();
    }

    /**
     * 类描述：取消时处理<br>
     * 功能详细描述：<br>
     * 
     */
    private void cancleSelectDate() {
        mSlidingDrawer.animateClose();
    }
    
    /**
     * 类描述：隐藏重复选择<br>
     * 功能详细描述：<br>
     * 
     */
    private void hideRepeatType() {
        // Hides the repeat row, the divider below it, the repeat-end row and its divider.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.activity_date_addtask_repeat_layout);
        View view7 = findViewById(R.id.iv_line6);
        layout.setVisibility(View.GONE);
        view7.setVisibility(View.GONE);
        mRepeatEndDateLayout.setVisibility(View.GONE);
        iv_line7.setVisibility(View.GONE);
    }

    private void selectRepeatEndDateTime() {
        // Switches the drawer to repeat-end mode so a commit writes endRepeatDateTime, and
        // positions the wheels on its current value when one exists.
        TextView tvTitle = (TextView) findViewById(R.id.activity_date_addtask_selectdate_title);
        tvTitle.setText(getString(R.string.activity_calendar_addtask_selecttimetitle_repeatend_string));
        if (endRepeatDateTime != null) {
            setSDDateTime(endRepeatDateTime);
        }

        imm.hideSoftInputFromWindow(mTaskTitle.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mMark.getWindowToken(), 0);
        ((Button) findViewById(R.id.activity_date_addtask_selectdate_timebtn)).setEnabled(false);
        showDateSelectView();
        ((LinearLayout) findViewById(R.id.llDateTimeButtons)).setVisibility(View.GONE);
        mSlidingDrawer.animateOpen();
        // The repeat-end row is shown because this method is also reached when a repeat type is
        // first chosen.
        mRepeatEndDateLayout.setVisibility(View.VISIBLE);
        
    }
    
    /**
     * 类描述：选择重复类型<br>
     * 功能详细描述：<br>
     * 
     */
    private void showRepeatTypeList() {
        Intent intent = new Intent(this, SelectTaskRepeatTypeActivity.class);
        // The current index is passed to the picker and read back under the same key in
        // onActivityResult.
        intent.putExtra("SELECT_REPEATTYPE_SELECT_POSITION", taskRepeatTypeIndex);
        startActivityForResult(intent, SELECT_REPEAT_TYPE_REQUEST_CODE);
    }

    private void showTaskTipTypeList() {
        Intent intent = new Intent(this, SelectTaskTipTypeActivity.class);
        // The picker is told the all-day state so it can offer the matching reminder list; the
        // chosen index comes back under the same key.
        intent.putExtra("SELECT_DATA_IS_ALL_DAY_CHECKED", mSwitchView.isChecked());
        intent.putExtra("SELECT_TIPTYPE_SELECT_POSITION", taskTipTypeIndex);
        startActivityForResult(intent, SELECT_TIP_TYPE_REQUEST_CODE);
    }
    
    public void showMoreTaskTemplate() {

        // The template picker returns a template id that onActivityResult looks up locally.
        Intent intent = new Intent(this, SelectTaskTemplateActivity.class);
        startActivityForResult(intent, SELECT_TASK_TEMPLATE_TYPE_REQUEST_CODE);
    }

    /**
     * Opens the drawer for the start time: all-day tasks get date wheels only with the time tab
     * disabled, timed tasks open on the time wheels with both tabs available.
     */
    private void selectStartTime() {
    	
        TextView tvTitle = (TextView) findViewById(R.id.activity_date_addtask_selectdate_title);
        tvTitle.setText(getString(R.string.activity_calendar_addtask_selecttimetitle_starttime_string));
        
        LinearLayout llDateTimeButtons = (LinearLayout) findViewById(R.id.llDateTimeButtons);
        
        Button timeBtn = (Button) findViewById(R.id.activity_date_addtask_selectdate_timebtn);
        if (mSwitchView.isChecked()) {
            timeBtn.setEnabled(false);
            showDateSelectView();
        	llDateTimeButtons.setVisibility(View.GONE);
        } else {
            timeBtn.setEnabled(true);
            showTimeSelectView();
        	llDateTimeButtons.setVisibility(View.VISIBLE);
        }
        
        imm.hideSoftInputFromWindow(mTaskTitle.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mMark.getWindowToken(), 0);

        // Wheels are positioned on the current start before the drawer opens.
        setSDDateTime(startDate);
        mSlidingDrawer.animateOpen();
    }

    /**
     * Same as selectStartTime, but for the end time.
     */
    private void selectEndTime() {
        TextView tvTitle = (TextView) findViewById(R.id.activity_date_addtask_selectdate_title);
        tvTitle.setText(getString(R.string.activity_calendar_addtask_selecttimetitle_endtime_string));

        LinearLayout llDateTimeButtons = (LinearLayout) findViewById(R.id.llDateTimeButtons);
        
        Button timeBtn = (Button) findViewById(R.id.activity_date_addtask_selectdate_timebtn);
        if (mSwitchView.isChecked()) {
            timeBtn.setEnabled(false);
            showDateSelectView();
        	llDateTimeButtons.setVisibility(View.GONE);
        } else {
            timeBtn.setEnabled(true);
            showTimeSelectView();
        	llDateTimeButtons.setVisibility(View.VISIBLE);
        }
        
        imm.hideSoftInputFromWindow(mTaskTitle.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mMark.getWindowToken(), 0);
        
        setSDDateTime(endDate);
        mSlidingDrawer.animateOpen();
    }

    /**
     * 类描述：按日期设置选择器位置<br>
     * 功能详细描述：<br>
     * 
     * @param mDate
     */
    private void setSDDateTime(Date mDate) {
        // Positions all wheels on the given Date; a year outside the five-year list leaves the
        // year wheel where it was.
        Calendar cal = Calendar.getInstance();
        cal.setTime(mDate);
        int selectYear = cal.get(Calendar.YEAR);
        int selectMonth = cal.get(Calendar.MONTH);
        int selectDay = cal.get(Calendar.DATE) - 1;
        // 小时选择器下标即为小时数
        int selectHour = cal.get(Calendar.HOUR_OF_DAY);
        int selectMinute = cal.get(Calendar.MINUTE);

        int arrLength = arrYears.length;
        for (int i = 0; i < arrLength; i++) {
            if (arrYears[i].replace("年", "").equals(selectYear + "")) {
                mSelectYearWheel.setCurrentItem(i);
                break;
            }
        }

        mSelectMonthWheel.setCurrentItem(selectMonth);
        // The day list is rebuilt for the target month before the day is selected, so a day such
        // as the 31st exists when the month has 31 days.
        loadAndSelectDays(selectYear, selectMonth);
        mSelectDayWheel.setCurrentItem(selectDay);
        mSelectHourWheel.setCurrentItem(selectHour);
        mSelectMinuteWheel.setCurrentItem(selectMinute);
    }

    /**
     * Clears the form to add-mode defaults and runs initOthers again to rebuild wheels and dates.
     */
    private void setEmpty() {
        mTaskTitle.setText(""); // 标题
        mSwitchView.setChecked(false); // 设置是否全天
        setTipType(0);
        setTaskRepeatType(0);
        mMark.setText(""); // 备注
        initOthers();
    }
    
    /**
     * 类描述：加载每个月时间<br>
     * 功能详细描述：<br>
     * 
     * @param year
     * @param month
     */
    private void loadAndSelectDays(int year, int month) {

        // The month is zero-based here and getDateDays wants it one-based; each label reads as the
        // day number, "日", two spaces and the weekday name.
        int days = getDateDays(year, month + 1);
        final Calendar calendar = Calendar.getInstance();
        arrDays = new String[days];
        // 定义一个日历对象
        Calendar c = Calendar.getInstance();
        c.set(year, month, 1);
        for (int i = 0; i < days; i++) {
            // Each step rolls the day of year forward by one; at most days minus one steps from
            // the 1st, so it never leaves the month.
            if (i != 0)
                c.roll(Calendar.DAY_OF_YEAR, 1);
            int weekDayIndex = getWeekOfDate(c.getTime());
            arrDays[i] = (i + 1) + "日" + "  " + weekNameArray[weekDayIndex];
        }
        dayAdapter = new ArrayWheelAdapter<String>(this, arrDays);
        dayAdapter.setItemResource(R.layout.view_adddtask_date_item);
        dayAdapter.setItemTextResource(R.id.tvText);
        mSelectDayWheel.setViewAdapter(dayAdapter);
        // The previous day index is kept when the new month still has it; from index 30 (the 31st)
        // a 30-day month resets it to 0.
        if (mSelectDayWheel.getCurrentItem() < days) {
            mSelectDayWheel.setCurrentItem(mSelectDayWheel.getCurrentItem());
        } else {
            mSelectDayWheel.setCurrentItem(0);
        }
    }
    
    /**
     * 类描述：获取当前日期是星期几<br>
     * 功能详细描述：<br>
     * 
     * @param dt
     * @return 当前日期是星期几
     */
    public int getWeekOfDate(Date dt) {
    	// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and becomes 0 to 6; the
    	// identity table returns that value unchanged.
    	int[] index = { 0, 1, 2, 3, 4, 5, 6 };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return index[w];
    }

    /**
     * Parses "year-month" with a one-based month, which "yyyy-MM" also accepts without a leading
     * zero, and returns that month's length: month 2 gives 28 or 29. A parse failure returns 0,
     * leaving the day list empty.
     */
    private int getDateDays(int year, int month) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Date date;
        int monthDays = 0;
        try {
            date = simpleDateFormat.parse(year + "-" + month);

            Calendar a = new GregorianCalendar();
            a.setTime(date);
            monthDays = a.getActualMaximum(Calendar.DATE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return monthDays;
    }

    /**
     * 类描述：设置时间相关信息<br>
     * 功能详细描述：<br>
     * 
     */
    private void setDateTimeInfo(boolean shouldInitDate) {
        // With shouldInitDate, an ADD_DATE day is combined with the current times of day, the
        // start is rounded up to the next half hour and the end is set one hour later; otherwise
        // only the labels are redrawn.
        try {
            if (shouldInitDate) {
                Calendar calendar = Calendar.getInstance();
                if (getIntent().getStringExtra(ADD_DATE) != null) {
                    strAddDate = getIntent().getStringExtra(ADD_DATE);
                    SimpleDateFormat simpleFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                    if (!TextUtils.isEmpty(strAddDate)) {
                        startDate = TimeUtil.StringToDate(strAddDate + " " + simpleFormat.format(startDate), "yyyy-MM-dd HH:mm:ss");
                        endDate = TimeUtil.StringToDate(strAddDate + " " + simpleFormat.format(endDate), "yyyy-MM-dd HH:mm:ss");
                    }
                }

                calendar.setTime(startDate);
                // Minutes up to 30 move to :30 and later ones to the next hour: 14:10 becomes
                // 14:30 ending 15:30, 14:45 becomes 15:00 ending 16:00, and 14:30 stays.
                if (startDate.getMinutes() <= 30) {
                    calendar.add(Calendar.MINUTE, 30 - startDate.getMinutes());
                } else {
                    calendar.add(Calendar.MINUTE, 60 - startDate.getMinutes());
                }
                startDate = calendar.getTime();
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startDate.getTime());
                calendar.add(Calendar.MINUTE, 60);
                endDate = calendar.getTime();
            }

            // 设置开始日期
            Calendar c = Calendar.getInstance();
            c.setTime(startDate);
            // The weekday index for the names array is DAY_OF_WEEK minus one, 0 for Sunday.
            int dayWeekIndex_s = c.get(Calendar.DAY_OF_WEEK) - 1;
            mStartDate.setText(dateDateFormate.format(startDate) + " " + weekNameArray[dayWeekIndex_s]);
            // 设置结束日期
            c.setTime(endDate);
            int dayWeekIndex_e = c.get(Calendar.DAY_OF_WEEK) - 1;
            mEndDate.setText(dateDateFormate.format(endDate) + " " + weekNameArray[dayWeekIndex_e]);

            // 设置开始时间
            c.setTime(startDate);
            mStartTime.setText(getTimeFormat(c.getTime()));
            // 设置结束时间
            c.setTime(endDate);
            mEndTime.setText(getTimeFormat(c.getTime()));

            // All-day tasks show dates only.
            if (mSwitchView.isChecked()) {
                mStartTime.setVisibility(View.GONE);
                mEndTime.setVisibility(View.GONE);
            } else {
                mStartTime.setVisibility(View.VISIBLE);
                mEndTime.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            // Any failure while parsing or formatting closes the screen.
            finish();
        }
    }

    /**
     * Formats as "HH:mm"; a formatting failure returns an empty string.
     */
    private String getTimeFormat(Date mDate) {
        String timeStr = "";
        try {
            timeStr = timeDateFormate.format(mDate);
        } catch (Exception e) {
        }
        return timeStr;
    }
    

    @SuppressWarnings("deprecation")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only with RESULT_OK and a data intent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == SELECT_TIP_TYPE_REQUEST_CODE) { // 设置提醒方式
                int tipTypeIndex = data.getExtras().getInt("SELECT_TIPTYPE_SELECT_POSITION", 0);
                setTipType(tipTypeIndex);
            } else if (requestCode == SELECT_REPEAT_TYPE_REQUEST_CODE) { // 设置重复方式
                int repeatIndex = data.getExtras().getInt("SELECT_REPEATTYPE_SELECT_POSITION", 0);
                setTaskRepeatType(repeatIndex);
            } else if (requestCode == SELECT_TASK_TEMPLATE_TYPE_REQUEST_CODE) { // 设置任务模板任务
            	// The template id is looked up in the local store; an id with no template changes
            	// nothing.
            	int templateID = data.getExtras().getInt("SELECT_TASK_TEMPLATE_ID", 0);
            	TaskTemplateModel model = TaskTemplateModelOperate.getTaskTemplateInfo(templateID + "");
            	if (model != null) {
            		llHotWord.setVisibility(View.GONE);
            		setTaskTemplate(model);
            	}
            }
            
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Stores the index, clamping negatives to 0, and shows its label from the array matching the
     * all-day switch; the index must fit that array.
     */
    private void setTipType(int tipTypeIndex) {
        taskTipTypeIndex = tipTypeIndex;
        if (tipTypeIndex < 0) {
            taskTipTypeIndex = 0;
        }

        String timeType = mSwitchView.isChecked() ? allDayTipTypeArray[taskTipTypeIndex] : unAllDayTipTypeArray[taskTipTypeIndex];
        tvSelectRemindTitle.setText(timeType);
    }

    /**
     * Ignores indexes past the repeat array; for a non-zero type, switches the drawer to
     * repeat-end mode and clicks the repeat-end row, which goes through onClick to
     * selectRepeatEndDateTime and opens the picker. Failures are swallowed.
     */
    private void setTaskRepeatType(int repeatTypeIndex) {
        if (repeatTypeIndex >= taskRepeatTypeArray.length) {
            return;
        }
        try {
            taskRepeatTypeIndex = repeatTypeIndex;
            tvSelectRepeatTitle.setText(taskRepeatTypeArray[repeatTypeIndex]);
            if (repeatTypeIndex == 0) {
                mRepeatEndDateLayout.setVisibility(View.GONE);
                iv_line7.setVisibility(View.GONE);
            } else {
                TextView tvTitle = (TextView) findViewById(R.id.activity_date_addtask_selectdate_title);
                tvTitle.setText(getString(R.string.activity_calendar_addtask_selecttimetitle_repeatend_string));
                mRepeatEndDateLayout.setVisibility(View.VISIBLE);
                mRepeatEndDateLayout.performClick();
                iv_line7.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Expects the clicked view to be a slot row whose first child holds the TaskTemplateModel tag
     * set by loadHotName; it hides the panel and applies that template.
     */
    public void hotButton_Onclick(View view) {
    	llHotWord.setVisibility(View.GONE);
    	setTaskTemplate((TaskTemplateModel)((TextView)((ViewGroup)view).getChildAt(0)).getTag());
    }
    
    private void setTaskTemplate(TaskTemplateModel model) {
    	// The id is kept so a successful save reports this template.
    	hotID = model.getTid() + "";
        mTaskTitle.setText(model.getTitle()); // 标题
        // 是否全天
        mSwitchView.setChecked(model.getAllday().equals("1") ? true : false);
        
    	// A template day that is empty or "0000-00-00" is replaced by strAddDate, so only the
    	// template's times are used.
    	String nowDay = strAddDate;
    	if (!TextUtils.isEmpty(model.getSday()) && !"0000-00-00".equals(model.getSday())) {
    		nowDay = model.getSday();
    	}
    	Date tempStart = TimeUtil.StringToDate(nowDay + " " + model.getStime(), "yyyy-MM-dd HH:mm:ss");
    	startDate = tempStart;
    	
    	String nowDay2 = strAddDate;
    	if (!TextUtils.isEmpty(model.getEday()) && !"0000-00-00".equals(model.getEday())) {
    		nowDay2 = model.getEday();
    	}
    	Date tempEnd = TimeUtil.StringToDate(nowDay2 + " " + model.getEtime(), "yyyy-MM-dd HH:mm:ss");
    	endDate = tempEnd;
    	
        // Reminder mapping mirrors getTipTypeIndex but goes through setTipType, which relies on
        // the switch set above; with no match the previous index stays.
        if ("1" .equals(model.getAllday())) { // 全天处理
            String[] typeArray = getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
            for (int i = 0, arrLength = typeArray.length; i < arrLength; i++) {
                if (typeArray[i].equals(model.getRemindtime())) {
                	setTipType(i);
                    break;
                }
            }
        } else { // 非全天处理
            if ("0" .equals(model.getRemind())) {
            	taskTipTypeIndex = 0;
            	// A timed template without a reminder is shown with the literal "无" rather than
            	// the array label.
            	tvSelectRemindTitle.setText("无");
            } else {
                String[] typeArray = getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_typevalue);
                for (int i = 1, arrLength = typeArray.length; i < arrLength; i++) {
                    if (typeArray[i].equals(model.getRemindtime())) {
                    	setTipType(i);
                        break;
                    }
                }
            }
        }
        
        // repeattype must be numeric; a non-zero value opens the repeat-end picker through
        // setTaskRepeatType.
        setTaskRepeatType(Integer.parseInt(model.getRepeattype()));
        mMark.setText(model.getEtc());
        // A repeat end of "0000-00-00" opens the picker; any other value is shown as the end date.
        if (!"0" .equals(model.getRepeattype())) {
            if ("0000-00-00".equals(model.getRepeateday())) {
                selectRepeatEndDateTime();
            } else {
                endRepeatDateTime = TimeUtil.StringToDate(model.getRepeateday(), "yyyy-MM-dd");
                mRepeatEndDate.setText(sfDate.format(endRepeatDateTime));
            }
        }
        
        // Second pass for repeating templates: a missing repeat end, or one before today's
        // midnight, is replaced by now and the picker is opened so the user picks a new end.
        if (!"0" .equals(model.getRepeattype())) {
            endRepeatDateTime = null;
            if (!"0000-00-00".equals(model.getRepeateday())) {
                endRepeatDateTime = TimeUtil.StringToDate(model.getRepeateday(), "yyyy-MM-dd");
            }
            // 当前时间的毫秒数
            long mMilis = System.currentTimeMillis();
            String mToday = TimeUtil.formateMillis(mMilis, "yyyy-MM-dd");
            long dateLong = TimeUtil.getMillisFromFormateString(mToday, "yyyy-MM-dd");

            if (endRepeatDateTime == null || endRepeatDateTime.getTime() < dateLong) {
                endRepeatDateTime = new Date(System.currentTimeMillis());
                selectRepeatEndDateTime();
            }

            mRepeatEndDate.setText(sfDate.format(endRepeatDateTime));
        }
        // Labels are redrawn for the template's dates and all-day state.
        setDateTimeInfo(false);
    }
    
    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only then does it leave the screen and log a cancel
        // event.
        if (mSlidingDrawer != null && mSlidingDrawer.isOpened()) {
            mSlidingDrawer.animateClose();
        } else {
            GAHelper.sendEvent(GAHelper.ga_event_action_tab_index, GAHelper.ga_event_action_index_addtask, "cancel");
            super.onBackPressed();
        }
    }
    
    /**
     * Posts a timed, non-repeating task built from outside parameters without opening the screen.
     * Times arrive as epoch seconds and are multiplied by 1000; values that do not parse leave 0,
     * the epoch. etc must not be null, and only success posts an index refresh.
     */
    public static void H5AddTask(String title, String sDateTime, String eDateTime, String etc, String remindType, String remindTime, String category, String id) {

        long tDateInt_s = 0;
        long tDateInt_e = 0;
        try {
            tDateInt_s = Long.valueOf(sDateTime)*1000;
            tDateInt_e = Long.valueOf(eDateTime)*1000;
        } catch(Exception e) {
        }

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("title", title);
        // The "^^^" marker in etc becomes a line break.
        params.put("etc", etc.replace("^^^", "\n"));
        params.put("remind", remindType);
        params.put("remindtime", remindTime);
        params.put("sday", TimeUtil.formateMillis(tDateInt_s, "yyyy-MM-dd"));
        params.put("stime", TimeUtil.formateMillis(tDateInt_s, "HH:mm:ss"));
        params.put("eday", TimeUtil.formateMillis(tDateInt_e, "yyyy-MM-dd"));
        params.put("etime", TimeUtil.formateMillis(tDateInt_e, "HH:mm:ss"));
        params.put("repeattype", "0");
        params.put("repeateday", "");
        params.put("allday", "0");
        params.put("category", category);
        params.put("id", id);

        Constant constant = new Constant();
        String url = constant.INTERFACE_URL_POST_TASK_ADD;
        // Tagged "H5AddTask" rather than the class name, so onDestroy's cancel does not reach this
        // request.
        BaseHttpClient.post("H5AddTask", url, params, new HttpLoadListener< InterfaceResponseBase>() {

             @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {

                if (response == null) {
                    return;
                }
                
                if ("1".equals(response.state)) {
                    // 添加任务成功的处理
                    OnDoRefreshCalendarEvent onDoRefreshCalendarEvent = new OnDoRefreshCalendarEvent();
                    onDoRefreshCalendarEvent.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
                    EventBus.getDefault().post(onDoRefreshCalendarEvent);
                }
            }
        });
    }
    
    /**
     * Returns false only when today's date is stored and the local store is not empty: stored
     * today with 12 templates gives false, stored today with none gives true, an older or missing
     * date gives true, and any failure also gives true.
     */
    public boolean isUpdateTaskTemplate(int count) {
    	
    	try {
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date mDate = new Date(System.currentTimeMillis());
			String today = sdfDate.format(mDate);
			SharedPreferences sf = BaseApplication.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
			String result = sf.getString("task_template_update_date", "");
			if (!TextUtils.isEmpty(result) && today.equals(result)) {
				return count > 0 ? false : true;
			}
		} catch (Exception e) {
		}
		
		return true;
	}
    
    /**
     * Stores today's date under the same preferences key that isUpdateTaskTemplate compares
     * against.
     */
    public void updateTaskFlag() {
    	
    	SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date mDate = new Date(System.currentTimeMillis());
		String today = sdfDate.format(mDate);
		SharedPreferences sf = BaseApplication.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sf.edit();
		editor.putString("task_template_update_date", today).commit();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with this class's simple name, which covers the save,
        // delete, template download and hot-count requests.
        BaseHttpClient.cancelRequest(this, this.getClass().getSimpleName());
        super.onDestroy();
    }
}
