/*
 * Creates or edits one calendar task and posts it to the server. onCreate runs initViews, then
 * initData (which may finish the activity when an edit has no task), then bindListeners,
 * initTitleBar and initState, which fills the form from the task or from rounded defaults.
 * startDate, endDate and repeatEndDate are shared mutable state: the picker drawer, template fills
 * and task loading all write them, resetDateTime redraws their labels, and saveTask validates and
 * sends them. Template suggestions come from a local DAO on every title change and may be reloaded
 * from the server. A successful save posts an EventBus refresh event, broadcasts a widget update
 * and closes the screen; addQuickTask posts a task with no screen at all.
 */
package com.garrora.melrinia.ui.activity.calendar;

import com.garrora.melrinia.utils.AppUtils;
import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.TaskInfoModel;
import com.melrinia.kytask.model.TaskTemplateModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.TaskTemplateResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.db.dao.TaskTemplateDao;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.util.Utility;
import com.garrora.statistics.GAHelper;
import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * A single onClick handles every row and drawer button registered in initViews, so a new clickable
 * row needs both a registration there and a case in onClick.
 */
public class AddTaskActivity extends BaseActivity implements
		View.OnClickListener {

	private MyAppTitle titleBar;

	private TextView tipTypeView = null;
	private TextView repeatTypeView = null;

	private SwitchCompat allDaySwitch = null;
	/**
	 * Read from the IS_MODIFY_TASK extra. It picks the title bar text, hides template suggestions,
	 * routes initState to fillTaskData, and makes saveTask add the id, type and day parameters.
	 */
	private boolean isModifyTask = false;
	private RelativeLayout repeatEndLayout = null;

	/**
	 * The task being edited. It is non-null whenever isModifyTask is true, because initData
	 * finishes the activity when the extra is missing.
	 */
	private TaskInfoModel taskInfo = null;
	/**
	 * Sent as the "day" parameter when an edited task is saved.
	 */
	private String modifyTaskDate = null;
	/**
	 * Sent as "type" on save; when it is "1" and the task repeats, initState hides the repeat
	 * rows.
	 */
	private String modifyTaskType = null;

	/** 任务标题 */
	private EditText titleEdit = null;
	//快速添加
	private Button hotButton1;

	private Button hotButton2;

	private Button hotButton3;

	private Button hotButton4;

	private Button hotButton5;

	private Button hotButton6;

	/**
	 * Holds the quick-add template rows. It is hidden in edit mode and after a template is
	 * applied, and shown again when the title gains focus in add mode.
	 */
	private LinearLayout hotWordLayout;

	private LinearLayout addLayout1;

	private LinearLayout addLayout2;

	private LinearLayout addLayout3;

	private LinearLayout addLayout4;

	private LinearLayout addLayout5;

	private LinearLayout addLayout6;

	/**
	 * Second row of template buttons, visible only when more than three templates match the title.
	 */
	private LinearLayout addTwoLayout;

	/**
	 * Header for the suggestions, visible only when at least one template matches.
	 */
	private LinearLayout hotTitleLayout;
	/** 从模板上来的数据Id */
	private String templateId = "";

	/** 开始时间 */
	private TextView startDateView = null;
	/** 结束时间 */
	private TextView endDateView = null;
	/** 开始时间 */
	private TextView startTimeView = null;
	/** 结束时间 */
	private TextView endTimeView = null;
	/** 重复结束时间 */
	private TextView repeatEndDateView = null;

	/**
	 * Formats the repeat-end label after a template supplies a repeat end day.
	 */
	private SimpleDateFormat dateFormat = null;
	private SimpleDateFormat monthFormat = null;
	/**
	 * Formats the date part of the start and end labels in resetDateTime.
	 */
	private SimpleDateFormat shortDateFormat = null;
	/**
	 * Used only through formatTime, which returns an empty string if formatting throws.
	 */
	private SimpleDateFormat timeFormat = null;
	/**
	 * Formats the repeat-end label when the picker commits a repeat end date.
	 */
	private SimpleDateFormat repeatEndFormat = null;

	/**
	 * Working start time. commitDateSelection edits it in place; fillTaskData, fillFromTemplate
	 * and resetDateTime(true) replace it; saveTask reads it.
	 */
	private Date startDate = null;
	private Date endDate = null;
	/**
	 * Working repeat end. Commits clamp it so it is never earlier than startDate, but saveTask
	 * sends the label text rather than this value.
	 */
	private Date repeatEndDate = null;

	private EditText remarkEdit = null;

	/**
	 * One drawer serves three pickers (start, end, repeat end); the title text set before opening
	 * decides which date a commit writes.
	 */
	private SlidingDrawer dateDrawer = null;
	/**
	 * Rebuilt by updateDayWheel each time the year or month changes.
	 */
	private ArrayWheelAdapter<String> dayAdapter = null;
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	private WheelView hourWheel = null;
	private WheelView minuteWheel = null;

	/**
	 * Five consecutive years starting at the current year; setWheelsDate cannot select a year
	 * outside this range.
	 */
	private String[] yearItems = null;
	private String[] monthItems = null;
	private String[] dayItems = null;
	private String[] hourItems = null;
	private String[] minuteItems = null;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 pairs with Sunday; the resource array
	 * needs at least seven entries.
	 */
	private String[] weekNames = null;

	/**
	 * Displayed and sent as remindtime for all-day tasks; index 0 is the no-reminder slot, since
	 * saveTask sends remind "0" only for index 0.
	 */
	private String[] allDayTipTypes = null;
	/**
	 * Labels for timed tasks. They must align index by index with unallDayTipValues, which holds
	 * the values actually sent.
	 */
	private String[] unallDayTipTypes = null;
	private String[] unallDayTipValues = null;
	/**
	 * The selected index itself is sent as repeattype. 0 means no repeat, and saveTask caps the
	 * task length for indexes 1 to 4.
	 */
	private String[] repeatTypes = null;

	/**
	 * Index into whichever tip array matches the all-day switch. The switch listener resets it to
	 * 0 because the same index means different things in the two arrays.
	 */
	private int tipTypeIndex = 0;
	private int repeatTypeIndex = 0;
	InputMethodManager inputMethodManager = null;
	/** 是否正在请求网络 */
	private boolean isRequesting = false;
	/**
	 * Divider shown and hidden together with the repeat-end row.
	 */
	private View dividerLine7;

	/**
	 * Order matters here. initViews must come first because initData and refreshTemplates touch
	 * the views. Listeners are bound before initState, so setting the switch or title while
	 * filling the form fires those listeners, and fillTaskData restores the tip index afterwards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date_addtask);

		initViews();
		initData();
		// initData finishes the activity when an edit arrives without task data; stopping here
		// avoids filling a form from a null task.
		if (isFinishing()) {
			return;
		}

		bindListeners();

		// Clears the status tip background; saveTask shows and hides this tip around its request.
		getStatusTip().setBackgroundColorRes(android.R.color.transparent);
		initTitleBar();
		initState();
		sendView(getString(R.string.activity_calendar_addtask_title_string));

	}

	/**
	 * Looks up the form views and registers this activity as click listener for the time,
	 * reminder, repeat and template rows and for the drawer buttons. The hot buttons are not
	 * registered here.
	 */
	private void initViews() {
		titleEdit = (EditText) this.findViewById(R.id.activity_date_addtask_tasktitle);

		this.hotButton1 = (Button) findViewById(R.id.btnHot1);
		this.hotButton2 = (Button) findViewById(R.id.btnHot2);
		this.hotButton3 = (Button) findViewById(R.id.btnHot3);
		this.hotButton4 = (Button) findViewById(R.id.btnHot4);
		this.hotButton5 = (Button) findViewById(R.id.btnHot5);
		this.hotButton6 = (Button) findViewById(R.id.btnHot6);

		this.hotWordLayout = (LinearLayout) findViewById(R.id.llHotWord);
		this.addLayout1 = (LinearLayout) findViewById(R.id.llAdd1);
		this.addLayout2 = (LinearLayout) findViewById(R.id.llAdd2);
		this.addLayout3 = (LinearLayout) findViewById(R.id.llAdd3);
		this.addLayout4 = (LinearLayout) findViewById(R.id.llAdd4);
		this.addLayout5 = (LinearLayout) findViewById(R.id.llAdd5);
		this.addLayout6 = (LinearLayout) findViewById(R.id.llAdd6);
		this.addTwoLayout = (LinearLayout) findViewById(R.id.llAddTwo);
		this.hotTitleLayout = (LinearLayout) findViewById(R.id.llHotTitle);

		allDaySwitch = (SwitchCompat) this.findViewById(R.id.activity_date_addtask_allday_switch);
		startDateView = (TextView) this.findViewById(R.id.activity_date_addtask_timestart_startdate);
		startTimeView = (TextView) this.findViewById(R.id.activity_date_addtask_timestart_starttime);
		endDateView = (TextView) this.findViewById(R.id.activity_date_addtask_timesend_enddate);
		endTimeView = (TextView) this.findViewById(R.id.activity_date_addtask_timesend_endtime);
		tipTypeView = (TextView) this.findViewById(R.id.activity_date_addtask_tip_type);
		repeatTypeView = (TextView) this.findViewById(R.id.activity_date_addtask_repeat_type);

		dividerLine7 = findViewById(R.id.iv_line7);
		repeatEndLayout = (RelativeLayout) this.findViewById(R.id.activity_date_addtask_repeatend_layout);
		dateDrawer = (SlidingDrawer) this.findViewById(R.id.activity_date_addtask_selectdate_slidingdrawer);
		repeatEndDateView = (TextView) this.findViewById(R.id.activity_date_addtask_repeatend_date);
		remarkEdit = (EditText) this.findViewById(R.id.activity_date_addtask_remark_content);

		this.findViewById(R.id.rlMoreTaskTemplate).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_timestart_layout).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_timestart_startdate).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_timestart_starttime).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_timesend_layout).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_timesend_enddate).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_timesend_endtime).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_tip_layout).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_repeat_layout).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_repeatend_layout).setOnClickListener(this);

		// The back layout is both a tap-to-close target and a dimmed backdrop; its background
		// alpha is set to 160 of 255 below, about 63% opaque.
		this.findViewById(R.id.activity_date_addtask_selectdate_slidingdrawer_backlayout).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_selectdate_canclebtn).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_selectdate_commitbtn).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_selectdate_timebtn).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_selectdate_datebtn).setOnClickListener(this);
		this.findViewById(R.id.activity_date_addtask_selectdate_title).setOnClickListener(this);
		// 选择时间背景设置半透明，255为不透明
		this.findViewById(R.id.activity_date_addtask_selectdate_slidingdrawer_backlayout).getBackground().setAlpha(160);
	}

	/**
	 * Reads the mode from the intent, then loads resources and formats, builds the initial
	 * template suggestions and the wheels. All three dates start at the current moment until
	 * initState adjusts them.
	 */
	private void initData() {
		if (this.getIntent() != null) {
			// 判断是否是修改任务
			this.isModifyTask = this.getIntent().getBooleanExtra("IS_MODIFY_TASK", false);
			this.modifyTaskType = this.getIntent().getStringExtra("MODIFY_TASK_TYPE");

			if (this.isModifyTask) {
				this.taskInfo = (TaskInfoModel) this.getIntent().getSerializableExtra("MODIFY_TASK_INFO");
				// An edit request without a serializable task toasts and finishes; onCreate then
				// checks isFinishing and skips the rest of setup.
				if (this.taskInfo == null) {
					ToastUtil.showToast(this.getApplicationContext(), "", 1000);
					this.finish();
					return;
				}

				this.modifyTaskDate = this.getIntent().getStringExtra("MODIFY_TASK_DATE");
				// Template suggestions are offered only when adding.
				hotWordLayout.setVisibility(View.GONE);
			} else {
				hotWordLayout.setVisibility(View.VISIBLE);
			}
		}

		// Loaded before refreshTemplates and initWheels run, because updateDayWheel indexes this
		// array for every day label.
		this.weekNames = this.getResources().getStringArray(R.array.melrinia_calendar_task_weekname);
		this.startDate = new Date(System.currentTimeMillis());
		this.endDate = new Date(System.currentTimeMillis());
		this.repeatEndDate = new Date(System.currentTimeMillis());
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		this.monthFormat = new SimpleDateFormat("", Locale.CHINA);
		this.shortDateFormat = new SimpleDateFormat("", Locale.CHINA);
		this.timeFormat = new SimpleDateFormat("", Locale.CHINA);
		this.repeatEndFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

		this.allDayTipTypes = this.getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
		this.unallDayTipTypes = this.getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_type);
		this.unallDayTipValues = this.getResources().getStringArray(R.array.melrinia_calendar_task_unallday_tip_typevalue);
		this.repeatTypes = this.getResources().getStringArray(R.array.melrinia_calendar_task_repeat_type);

		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Runs with the title still empty, so it shows whatever the DAO returns for an empty
		// search.
		refreshTemplates();
		// 初始化日期滚轮
		this.initWheels();

	}

	/**
	 * Edit mode copies the task into the form; add mode sets defaults: not all-day, no reminder,
	 * no repeat, and start and end rounded by resetDateTime(true).
	 */
	private void initState() {
		if (this.isModifyTask) {
			fillTaskData();
			// With edit type "1", a repeating task (repeattype other than "0") gets its repeat and
			// repeat-end rows hidden, so its repetition cannot be changed here.
			if ("1".equals(modifyTaskType)) {//不需要重复信息
				if (!"0".equals(taskInfo.repeattype)) {
					hideRepeatLayout();
				}
			}
		} else {
			this.allDaySwitch.setChecked(false);
			// Hidden directly and again through setRepeatType(0), which also hides the divider.
			this.repeatEndLayout.setVisibility(View.GONE);

			setTipType(0);
			setRepeatType(0);
			this.resetDateTime(true);
		}

	}

	/**
	 * Copies the edited task into the form. Dates are parsed as "yyyy-MM-dd HH:mm:ss", so the
	 * task's day and time fields must join into that shape. The switch is set before the tip index
	 * is looked up, because the lookup depends on all-day.
	 */
	private void fillTaskData() {
		String startDateStr = taskInfo.sday + " " + taskInfo.stime;
		String endDateStr = taskInfo.eday + " " + taskInfo.etime;
		this.startDate = TimeUtil.parseDate(startDateStr, "yyyy-MM-dd " +
				"HH:mm:ss");
		this.endDate = TimeUtil.parseDate(endDateStr, "yyyy-MM-dd " +
				"HH:mm:ss");
		this.titleEdit.setText(this.taskInfo.title);
		if (!TextUtils.isEmpty(this.taskInfo.title)) {
			// Puts the cursor after the existing text.
			this.titleEdit.setSelection(taskInfo.title.length());
		}
		this.remarkEdit.setText(this.taskInfo.etc);
		if (!TextUtils.isEmpty(this.taskInfo.etc)) {
			this.remarkEdit.setSelection(taskInfo.etc.length());
		}

		// Checking the switch fires its listener, which redraws labels and resets the tip to 0.
		// The explicit resetDateTime and setTipType below then set the final state.
		if ("1".equals(this.taskInfo.allday)) {
			this.allDaySwitch.setChecked(true);
		} else {
			this.allDaySwitch.setChecked(false);
		}
		this.resetDateTime(false);

		// Done after the switch is set so findAllDayTipIndex and setTipType read the same array.
		this.tipTypeIndex = this.findAllDayTipIndex();
		this.setTipType(this.tipTypeIndex);

		// A repeattype that cannot be parsed falls back to 0, meaning no repeat.
		int intRepeatType = 0;
		try {
			intRepeatType = Integer.parseInt(taskInfo.repeattype);
		} catch (Exception e) {
		}
		this.repeatTypeIndex = intRepeatType;
		this.repeatTypeView.setText(this.repeatTypes[intRepeatType]);
		if (intRepeatType == 0) {
			this.repeatEndLayout.setVisibility(View.GONE);
		} else {
			// Repeat end is stored date-only, so it is parsed without a time.
			this.repeatEndDate = TimeUtil.parseDate(this.taskInfo.repeateday, "yyyy-MM-dd");

			this.repeatEndDateView.setText(this.taskInfo.repeateday);
			this.repeatEndLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the reminder index for the edited task. All-day tasks compare remindtime against the
	 * displayed labels, starting at index 0. Timed tasks with remind not "0" compare against the
	 * value array, starting at 1 so the no-reminder slot is skipped. With no match the result is
	 * 0. For example, remind "1" whose remindtime equals unallDayTipValues[3] gives 3.
	 */
	private int findAllDayTipIndex() {
		int index = 0;
		if ("1".equals(this.taskInfo.allday)) {
			int length = this.allDayTipTypes.length;
			for (int i = 0; i < length; i++) {
				if (this.allDayTipTypes[i].equals(this.taskInfo.remindtime)) {
					index = i;
					break;
				}
			}
		} else if (!"0".equals(this.taskInfo.remind)) {
			int length = this.unallDayTipTypes.length;
			for (int i = 1; i < length; i++) {
				if (this.unallDayTipValues[i].equals(this.taskInfo.remindtime)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Wires the title focus and typing listeners and the all-day switch listener.
	 */
	private void bindListeners() {
		this.titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Brings back suggestions hidden by an earlier template pick, but only in add
				// mode.
				if (hasFocus) {
					if (!isModifyTask) {
						if (AddTaskActivity.this.hotWordLayout.getVisibility() ==
								View.GONE) {
							AddTaskActivity.this.hotWordLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		this.titleEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change reruns the local template search, and it may trigger a server
				// fetch through refreshTemplates.
				refreshTemplates();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		this.allDaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Toggling all-day shows or hides the time labels and resets the reminder to index
				// 0, since tipTypeIndex must be valid for the newly selected array.
				resetDateTime(false);

				setTipType(0);
			}
		});

	}

	/**
	 * 刷新常用事件
	 */
	private void refreshTemplates() {
		// Searches stored templates that match the current title text, then shows up to six of
		// them as buttons.
		List<TaskTemplateModel> templateList = TaskTemplateDao.searchTemplates(this.titleEdit.getText().toString(), false);
		int length = templateList.size();

		// The total count of stored templates decides whether to fetch from the server. The redraw
		// after the fetch is requested only when nothing matched locally.
		if (new com.melrinia.kytask.ui.addtask.AddTaskActivity().isUpdateTaskTemplate(TaskTemplateDao.findAllTemplates().size())) {
			this.loadTemplates(length <= 0);
		}

		// With 4 matches, for example, the header and first row show with all three first-row
		// slots, and the second row shows only its first slot.
		this.hotTitleLayout.setVisibility(length <= 0 ? View.GONE : View.VISIBLE);
		this.addTwoLayout.setVisibility(length <= 3 ? View.GONE : View.VISIBLE);

		// Slot n is shown when at least n templates match. The model is kept as the button's tag,
		// which hotButton_Onclick reads back; matches beyond six are not shown.
		if (length >= 1) {
			this.addLayout1.setVisibility(View.VISIBLE);
			this.hotButton1.setTag(templateList.get(0));
			this.hotButton1.setText(templateList.get(0).getTitle());
		} else {
			this.addLayout1.setVisibility(View.GONE);
		}

		if (length >= 2) {
			this.addLayout2.setVisibility(View.VISIBLE);
			this.hotButton2.setTag(templateList.get(1));
			this.hotButton2.setText(templateList.get(1).getTitle());
		} else {
			this.addLayout2.setVisibility(View.GONE);
		}

		if (length >= 3) {
			this.addLayout3.setVisibility(View.VISIBLE);
			this.hotButton3.setTag(templateList.get(2));
			this.hotButton3.setText(templateList.get(2).getTitle());
		} else {
			this.addLayout3.setVisibility(View.GONE);
		}

		if (length >= 4) {
			this.addLayout4.setVisibility(View.VISIBLE);
			this.hotButton4.setTag(templateList.get(3));
			this.hotButton4.setText(templateList.get(3).getTitle());
		} else {
			this.addLayout4.setVisibility(View.GONE);
		}

		if (length >= 5) {
			this.addLayout5.setVisibility(View.VISIBLE);
			this.hotButton5.setTag(templateList.get(4));
			this.hotButton5.setText(templateList.get(4).getTitle());
		} else {
			this.addLayout5.setVisibility(View.GONE);
		}

		if (length >= 6) {
			this.addLayout6.setVisibility(View.VISIBLE);
			this.hotButton6.setTag(templateList.get(5));
			this.hotButton6.setText(templateList.get(5).getTitle());
		} else {
			this.addLayout6.setVisibility(View.GONE);
		}

	}

	/**
	 * 加载模板
	 *
	 * @param refresh 加载成功后是否刷新常用事件
	 */
	private void loadTemplates(final boolean refresh) {

		// Fills the list url's two placeholders with "0" and "100".
		String paramStr = String.format(new UrlConfig().taskTemplateListUrl, "0", "100");


		// onStart and onFinish toggle isRequesting, and saving is blocked while it is true, so a
		// template fetch in flight delays a save.
		HttpHelper.get(paramStr, new AsyncHttpResponseHandler() {

			public void onStart() {
				// 发送请求前执行的操作（如显示进度条）
				isRequesting = true;
				super.onStart();
			}

			public void onFinish() {
				// 请求完成后执行的操作（如隐藏进度条）
				isRequesting = false;
				super.onFinish();
			}

			// The body is parsed twice: first as the base type to read state and errmsg, then as
			// the full list response. An empty body is ignored and a parse failure shows a JSON
			// error toast.
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				LogUtil.log(json);
				if (!TextUtils.isEmpty(json)) {
					InterfaceResponseBase responseBase;
					try {
						responseBase = AddTaskActivity.this.gson.fromJson(json,
								InterfaceResponseBase.class);
						if (responseBase == null)
							return;
					} catch (Exception ex) {
						ToastUtil.showToast(getApplicationContext(),
								R.string.info_json_error, 1000);
						return;
					}
					// For this endpoint state 0 means success; anything else shows the server's
					// errmsg.
					if (Integer.parseInt(responseBase.state) == 0) {
						TaskTemplateResponse res = AddTaskActivity.this.gson
								.fromJson(json,
										TaskTemplateResponse.class);
						// Only a non-empty list replaces the stored templates, so an empty server
						// list leaves local data untouched.
						if (res != null && res.res.list.size() > 0) {
							TaskTemplateDao.replaceAllTemplates(res.res.list);
							if (refresh) {
								refreshTemplates();
							}
						}
					} else {
						ToastUtil.showToast(getApplicationContext(),
								responseBase.errmsg, 1000);
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.inf_connect_server_fail, 1000);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * 提交所用的事件模板
	 *
	 * @param id 模板Id
	 */
	private void removeTemplate(final String id) {

		// Posts the template id to the hot-add url and, when the server returns state 0,
		// increments that template's local hot count. Failures only show toasts.
		RequestParams params = new RequestParams();
		params.put("", id);

		HttpHelper.post(new UrlConfig().taskTemplateHotAddUrl, params, new AsyncHttpResponseHandler() {

			public void onStart() {
				// 发送请求前执行的操作（如显示进度条）
				isRequesting = true;
				super.onStart();
			}

			public void onFinish() {
				// 请求完成后执行的操作（如隐藏进度条）
				isRequesting = false;
				super.onFinish();
			}


			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				LogUtil.log(json);
				if (!TextUtils.isEmpty(json)) {
					InterfaceResponseBase responseBase;
					try {
						responseBase = AddTaskActivity.this.gson.fromJson(json,
								InterfaceResponseBase.class);
						if (responseBase == null)
							return;
					} catch (Exception ex) {
						ToastUtil.showToast(getApplicationContext(),
								R.string.info_json_error, 1000);
						return;
					}
					if (Integer.parseInt(responseBase.state) == 0) {
						TaskTemplateDao.incrementTemplateHots(id);
					} else {
						ToastUtil.showToast(getApplicationContext(),
								responseBase.errmsg, 1000);
					}
				}
			}

			public void onFailure(Throwable error, String content) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.inf_connect_server_fail, 1000);
				super.onFailure(error, content);
			}
		});
	}

	/**
	 * Builds the five picker wheels: years from the current year onward, months "1" to "12", hours
	 * 0 to 23, and minutes "00" to "59". The start and end pickers overwrite these initial
	 * positions through setWheelsDate every time they open.
	 */
	private void initWheels() {
		this.yearWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelyear);
		this.monthWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelmonth);
		this.dayWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelday);
		this.hourWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelhour);
		this.minuteWheel = (WheelView) findViewById(R.id.activity_date_addtask_selectdate_wheelminute);

		Calendar calendar = Calendar.getInstance();
		int cyear = calendar.get(Calendar.YEAR);
		int cmonth = calendar.get(Calendar.MONTH) - 1;
		int chour = calendar.get(Calendar.HOUR_OF_DAY) - 1;
		int cminute = calendar.get(Calendar.MINUTE) - 1;

		this.yearWheel.addScrollingListener(this.wheelChangedListener);
		// With the current year Y, the labels are Y through Y+4.
		this.yearItems = new String[5];
		for (int i = 0; i < 5; i++) {
			this.yearItems[i] = cyear + i + "";
		}

		ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(this, this.yearItems);
		yearAdapter.setItemResource(R.layout.view_adddtask_date_item);
		yearAdapter.setItemTextResource(R.id.tvText);

		this.yearWheel.setViewAdapter(yearAdapter);
		// Index 0 is the current year.
		this.yearWheel.setCurrentItem(0);
		this.yearWheel.setDrawShadows(false);
		this.yearWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
		this.yearWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

		this.monthWheel.addScrollingListener(this.wheelChangedListener);
		this.monthItems = new String[12];
		for (int i = 0; i < 12; i++) {
			this.monthItems[i] = i + 1 + "";
		}

		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(this, this.monthItems);
		monthAdapter.setItemResource(R.layout.view_adddtask_date_item);
		monthAdapter.setItemTextResource(R.id.tvText);
		this.monthWheel.setViewAdapter(monthAdapter);
		this.monthWheel.setCurrentItem(cmonth);
		this.monthWheel.setDrawShadows(false);
		this.monthWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
		this.monthWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

		this.dayWheel.addScrollingListener(this.wheelChangedListener);
		// cmonth + 1 undoes the subtraction above, giving the 0-based current month that
		// updateDayWheel expects.
		this.updateDayWheel(cyear, cmonth + 1);
		this.dayWheel.setDrawShadows(false);
		this.dayWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
		this.dayWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

		this.hourWheel.addScrollingListener(this.wheelChangedListener);
		this.hourItems = new String[24];
		for (int i = 0; i < 24; i++) {
			this.hourItems[i] = i + "";
		}
		ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(this, this.hourItems);
		hourAdapter.setItemResource(R.layout.view_adddtask_date_item);
		hourAdapter.setItemTextResource(R.id.tvText);
		this.hourWheel.setViewAdapter(hourAdapter);
		this.hourWheel.setCurrentItem(chour);
		this.hourWheel.setDrawShadows(false);
		this.hourWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
		this.hourWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

		this.minuteWheel.addScrollingListener(this.wheelChangedListener);
		this.minuteItems = new String[60];
		for (int i = 0; i < 60; i++) {
			// Zero-padded labels keep the minute index equal to the minute value, which
			// commitDateSelection uses directly.
			if (i < 10) {
				minuteItems[i] = "0" + i;
			} else {
				minuteItems[i] = "" + i;
			}
			this.minuteItems[i] = this.minuteItems[i] + "";
		}
		ArrayWheelAdapter<String> minuteAdapter = new ArrayWheelAdapter<String>(this, this.minuteItems);
		minuteAdapter.setItemResource(R.layout.view_adddtask_date_item);
		minuteAdapter.setItemTextResource(R.id.tvText);
		this.minuteWheel.setViewAdapter(minuteAdapter);
		this.minuteWheel.setCurrentItem(cminute);
		this.minuteWheel.setDrawShadows(false);
		this.minuteWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
		this.minuteWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
	}

	/**
	 * A field initialized at construction, so it already exists when initWheels registers it on
	 * all five wheels. Only year and month changes act.
	 */
	private OnWheelScrollListener wheelChangedListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// After the year or month wheel stops, the day wheel is rebuilt so its day count and
			// weekday names match the new month.
			if (wheel.getId() == yearWheel.getId() || wheel.getId() == monthWheel.getId()) {
				int year_index = yearWheel.getCurrentItem();
				int month_index = monthWheel.getCurrentItem();
				int year = Integer.parseInt(yearItems[year_index].replace("", ""));
				int month = Integer.parseInt(monthItems[month_index].replace("", ""));
				// Month labels are 1-based, so "2" becomes month index 1, and updateDayWheel then
				// builds 28 or 29 days.
				updateDayWheel(year, month - 1);
			}
		}
	};

	/**
	 * Sets the commit button and the add or edit title, then sends the matching screen-view event.
	 */
	private void initTitleBar() {

		this.titleBar = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);
		this.titleBar.initViewsVisible(true, false, true, false, true);
		this.titleBar.setRightButtonTitleOrImage(true, this.getString(R.string
				.info_btn_commit_string), 0);
		if (this.isModifyTask) {
			this.titleBar.setAppTitle( this.getString(R.string
					.activity_calendar_edittask_title_string));
			sendView("" + "" + AnalyticsUtils.joinWithUnderscore("", "edit"));
		} else {
			this.titleBar.setAppTitle(this.getString(R.string
					.activity_calendar_addtask_title_string));
			sendView("" + "" + AnalyticsUtils.joinWithUnderscore("", "add"));
		}


		this.titleBar
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					@Override
					public void onLeftButtonClick(View v) {
						AddTaskActivity.this.onBackPressed();
					}
				});
		this.titleBar
				.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener
						() {
					@Override
					public void OnRightButtonClick(View v) {
						// Saving proceeds only when no request is running and the click is not a
						// fast repeat, so quick double taps cannot post two tasks.
						if (!isRequesting && !TimeUtil.isFastClick()) {
							AddTaskActivity.this.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_addtask, "save");
							AddTaskActivity.this.saveTask();
						}
					}
				});
	}

	/**
	 * Validates the form, builds the task parameters and posts them. Checks run in order: title,
	 * start not after end, length limit per repeat type, repeat end present. Each failure toasts
	 * and returns without sending anything.
	 */
	private void saveTask() {
		// Closes the keyboard before any toast or request.
		new Utility().hideInputMethod(this, titleEdit);
		if (!isRequesting) {

			String title = AppUtils.stripEmoji(this.titleEdit.getText().toString());
			// Emoji are stripped first, so a title made only of emoji counts as empty;
			// whitespace-only input is also cleared from the field.
			if (TextUtils.isEmpty(title.trim())) {
				titleEdit.setText("");
				ToastUtil.showToast(this, "标题不能为空", 1000);
				return;
			} else if (title.trim().length() > 30) {
				ToastUtil.showToast(this, "标题最多30个字！ ", 1000);
				return;
			}

			long lStartDate = this.startDate.getTime();
			long lEndDate = this.endDate.getTime();

			// Equal start and end are allowed; only a start later than the end is rejected.
			if (lStartDate > lEndDate) {
				ToastUtil.showToast(this.getApplicationContext(), "开始时间不能大于结束时间", 1000);
				return;
			}

			// A repeating task must be shorter than its repeat period: under 1, 7, 14 or 30
			// multiples of UrlConfig.dayMillis for indexes 1 to 4. For index 2, a task lasting
			// exactly seven days is rejected because the test uses >=.
			if (this.repeatTypeIndex == 1 && lEndDate - lStartDate >= UrlConfig.dayMillis) {
				ToastUtil.showToast(this.getApplicationContext(), "", 1000);
				return;
			} else if (this.repeatTypeIndex == 2 && lEndDate - lStartDate >= UrlConfig.dayMillis * 7L) {
				ToastUtil.showToast(this.getApplicationContext(), "", 1000);
				return;
			} else if (this.repeatTypeIndex == 3 && lEndDate - lStartDate >= UrlConfig.dayMillis * 14L) {
				ToastUtil.showToast(this.getApplicationContext(), "", 1000);
				return;
			} else if (this.repeatTypeIndex == 4 && lEndDate - lStartDate >= UrlConfig.dayMillis * 30L) {
				ToastUtil.showToast(this.getApplicationContext(), "", 1000);
				return;
			}

			// The repeat end is checked through its label text, which is also what gets sent as
			// repeateday.
			if (this.repeatTypeIndex != 0 && TextUtils.isEmpty(this.repeatEndDateView
					.getText().toString().trim())) {
				ToastUtil.showToast(this.getApplicationContext(), "", 1000);
				return;
			}

			String remark = AppUtils.stripEmoji(this.remarkEdit.getText().toString().trim());

			SimpleDateFormat format = new SimpleDateFormat("", Locale
					.getDefault());

			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd",
					Locale.getDefault());

			// Despite their names, aEday is the start day (sent as sday and used as the event's
			// sDay) and aSday is the end day (sent as eday).
			String aStime = format
					.format(AddTaskActivity.this.startDate);
			String aEday = format2.format(AddTaskActivity.this.startDate);
			String aEtime = format.format(AddTaskActivity.this.endDate);
			String aSday = format2.format(AddTaskActivity.this.endDate);

			String alday = AddTaskActivity.this.allDaySwitch.isChecked() ? "1"
					: "0";

			// Reminder is off only at index 0. remindtime comes from the array that matches the
			// switch, which setTipType(0) keeps in step on every toggle.
			String remind = AddTaskActivity.this.tipTypeIndex == 0 ? "0" : "1";
			String remindTime = AddTaskActivity.this.allDaySwitch.isChecked() ?
					AddTaskActivity.this.allDayTipTypes[AddTaskActivity.this.tipTypeIndex] :
					AddTaskActivity.this.unallDayTipValues[AddTaskActivity.this.tipTypeIndex];

			// The repeat index is sent as its decimal string, for example "2".
			String repeatType = AddTaskActivity.this.repeatTypeIndex + "";
			String repeatDay = AddTaskActivity.this.repeatEndDateView.getText().toString();

			RequestParams params = new RequestParams();
			params.put("title", title);
			params.put("", remark);

			params.put("remind", remind);
			params.put("remindtime", remindTime);
			params.put("stime", aStime);
			params.put("etime", aEtime);
			params.put("repeattype", repeatType);
			params.put("repeateday", repeatDay);
			params.put("allday", alday);
			params.put("sday", aEday);
			params.put("eday", aSday);
			// Edits add the task id plus the type and day received with the edit request.
			if (AddTaskActivity.this.isModifyTask) {
				params.put("", AddTaskActivity.this.taskInfo.id + "");
				params.put("type", AddTaskActivity.this.modifyTaskType);
				params.put("day", AddTaskActivity.this.modifyTaskDate);
			}
			String url = new UrlConfig().taskOperateAddUrl;

			// The status tip is shown for the whole request, and isRequesting blocks further saves
			// until onFinish.
			HttpHelper.post(url, params, new AsyncHttpResponseHandler() {

				public void onStart() {
					// 发送请求前执行的操作（如显示进度条）
					AddTaskActivity.this.getStatusTip().show();
					isRequesting = true;
					super.onStart();
				}

				public void onFinish() {
					// 请求完成后执行的操作（如隐藏进度条）
					AddTaskActivity.this.getStatusTip().hide();

					isRequesting = false;
					super.onFinish();
				}


				public void onSuccess(int statusCode, String json) {
					super.onSuccess(statusCode, json);
					LogUtil.log(json);
					if (!TextUtils.isEmpty(json)) {
						InterfaceResponseBase responseBase;
						try {
							responseBase = AddTaskActivity.this.gson.fromJson(json,
									InterfaceResponseBase.class);
							if (responseBase == null)
								return;
						} catch (Exception ex) {
							ToastUtil.showToast(getApplicationContext(),
									R.string.info_json_error, 1000);
							return;
						}
						// Here any state above 0 is success, unlike the template endpoints, where
						// 0 is success. A non-numeric state would throw from parseInt.
						int state = Integer.parseInt(responseBase.state);
						if (state > 0) {
							new RemindScheduler().fetchAndSchedule(AddTaskActivity.this);

							ToastUtil.showToast(getApplicationContext(), "", 1000);
							OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
							// Edits ask listeners to refresh task details; new tasks ask for the
							// index refresh.
							event.type = AddTaskActivity.this.isModifyTask ?
									OnDoRefreshCalendarEvent.REFRESH_DETAILS :
									OnDoRefreshCalendarEvent.REFRESH_INDEX;
							event.sDay = aEday;

							// A state above 1 is also treated as the task id, so state 57 sets
							// taskID 57, while state 1 leaves taskID unset.
							if (state > 1) {
								event.taskID = state;
							}

							// Template use is reported whenever templateId differs from "0".
							if (!"0".equals(AddTaskActivity.this.templateId)) {
								removeTemplate(AddTaskActivity.this.templateId);
							}
							EventBus.getDefault().post(event);

							// Sends an implicit broadcast so app widgets can update after the
							// change.
							Intent intentWidget = new Intent();
							// 发送桌面小部件更新广播
							intentWidget.setAction("com.garrora.melrinia.day_broadcast_appwidget_update_action");

							AddTaskActivity.this.sendBroadcast(intentWidget);

							// The screen closes only after a successful save; failures keep the
							// form so the user can retry.
							AddTaskActivity.this.finish();
						} else {
							ToastUtil.showToast(getApplicationContext(), responseBase.errmsg, 1000);
						}
					}
				}

				public void onFailure(Throwable error, String content) {
					ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
					super.onFailure(error, content);
				}
			});
		}
		return;
	}

	/**
	 * The fast-click guard drops every click that comes too soon after the last one, including the
	 * performClick issued by setRepeatType.
	 */
	@Override
	public void onClick(View v) {
		if (!TimeUtil.isFastClick()) {
			switch (v.getId()) {
				case R.id.rlMoreTaskTemplate:
					AddTaskActivity.this.openTemplateSelect();
					break;
				// The whole row and both of its labels open the same picker, so a tap anywhere on
				// the row works.
				case R.id.activity_date_addtask_timestart_layout:
				case R.id.activity_date_addtask_timestart_startdate:
				case R.id.activity_date_addtask_timestart_starttime:
					this.showStartPicker();
					break;
				case R.id.activity_date_addtask_timesend_layout:
				case R.id.activity_date_addtask_timesend_enddate:
				case R.id.activity_date_addtask_timesend_endtime:
					this.showEndPicker();
					break;
				// The backdrop and cancel close the drawer without writing the wheel values
				// anywhere.
				case R.id.activity_date_addtask_selectdate_slidingdrawer_backlayout:
				case R.id.activity_date_addtask_selectdate_canclebtn:
					this.closeDateDrawer();
					break;
				case R.id.activity_date_addtask_selectdate_commitbtn:
					this.commitDateSelection();
					break;
				case R.id.activity_date_addtask_selectdate_timebtn:
					this.showTimePicker();
					break;
				case R.id.activity_date_addtask_selectdate_datebtn:
					this.showDatePicker();
					break;
				case R.id.activity_date_addtask_tip_layout:
					this.openTipTypeSelect();
					break;
				case R.id.activity_date_addtask_repeat_layout:
					this.openRepeatTypeSelect();
					break;
				case R.id.activity_date_addtask_repeatend_layout:
					showRepeatEndPicker();
					break;
			}
		}
	}

	/**
	 * Shows the date wheels and hides the time wheels, and restyles both tab buttons to mark the
	 * date tab as active.
	 */
	private void showDatePicker() {
		LinearLayout dateLayout = (LinearLayout) this.findViewById(R.id
				.activity_date_addtask_selectdate_datelayout);
		Button timeButton = (Button) findViewById(R.id
				.activity_date_addtask_selectdate_timebtn);
		LinearLayout timeLayout = (LinearLayout) this.findViewById(R.id
				.activity_date_addtask_selectdate_timelayout);
		Button dateButton = (Button) findViewById(R.id
				.activity_date_addtask_selectdate_datebtn);
		dateLayout.setVisibility(View.VISIBLE);
		dateButton.setTextColor(Color.parseColor(""));
		dateButton.setBackgroundColor(Color.parseColor(""));
		timeLayout.setVisibility(View.GONE);
		timeButton.setTextColor(Color.parseColor(""));
		timeButton.setBackgroundColor(Color.parseColor(""));
	}

	/**
	 * Mirror of showDatePicker: shows the time wheels and marks the time tab as active.
	 */
	private void showTimePicker() {
		LinearLayout dateLayout = (LinearLayout) this.findViewById(R.id
				.activity_date_addtask_selectdate_datelayout);
		Button timeButton = (Button) findViewById(R.id
				.activity_date_addtask_selectdate_timebtn);
		LinearLayout timeLayout = (LinearLayout) this.findViewById(R.id
				.activity_date_addtask_selectdate_timelayout);
		Button dateButton = (Button) findViewById(R.id
				.activity_date_addtask_selectdate_datebtn);
		dateLayout.setVisibility(View.GONE);
		dateButton.setTextColor(Color.parseColor(""));
		dateButton.setBackgroundColor(Color.parseColor(""));
		timeLayout.setVisibility(View.VISIBLE);
		timeButton.setTextColor(Color.parseColor(""));
		timeButton.setBackgroundColor(Color.parseColor(""));
	}

	/**
	 * Writes the wheel values into whichever date the drawer title names, so a show*Picker method
	 * must set the title before the drawer opens. The day wheel is 0-based, hence the +1. After a
	 * commit, endDate is never earlier than startDate.
	 */
	private void commitDateSelection() {
		int year_index = this.yearWheel.getCurrentItem();
		int month_index = this.monthWheel.getCurrentItem();
		String str_year = this.yearItems[year_index].replace("", "");
		int day_index = this.dayWheel.getCurrentItem() + 1;
		int hour_index = this.hourWheel.getCurrentItem();
		int minute_index = this.minuteWheel.getCurrentItem();
		TextView dialogTitle = (TextView) this.findViewById(R.id
				.activity_date_addtask_selectdate_title);


		if (dialogTitle.getText().equals(this.getString(R.string
				.activity_calendar_addtask_selecttimetitle_starttime_string))) {
			// Setting day 1 before changing year and month stops rollover: with day 31 still set,
			// moving to a 30-day month would spill into the following month before setDate
			// corrects it.
			this.startDate.setDate(1);
			this.startDate.setYear(Integer.parseInt(str_year) - 1900);
			this.startDate.setMonth(month_index);
			this.startDate.setDate(day_index);
			// All-day tasks keep their existing hour and minute; only the date changes.
			if (!this.allDaySwitch.isChecked()) {
				this.startDate.setHours(hour_index);
				this.startDate.setMinutes(minute_index);
			}
		} else if (dialogTitle.getText().equals(this.getString(R.string
				.activity_calendar_addtask_selecttimetitle_endtime_string))) {
			this.endDate.setDate(1);
			this.endDate.setYear(Integer.parseInt(str_year) - 1900);
			this.endDate.setMonth(month_index);
			this.endDate.setDate(day_index);
			if (!this.allDaySwitch.isChecked()) {
				this.endDate.setHours(hour_index);
				this.endDate.setMinutes(minute_index);
			}
		} else if (dialogTitle.getText().equals(this.getString(R.string
				.activity_calendar_addtask_selecttimetitle_repeatend_string))) {
			this.repeatEndDate.setDate(1);
			this.repeatEndDate.setYear(Integer.parseInt(str_year) - 1900);
			this.repeatEndDate.setMonth(month_index);
			this.repeatEndDate.setDate(day_index);
			// The repeat end always takes hour and minute from the wheels, even though only the
			// date tab is shown for it.
			this.repeatEndDate.setHours(hour_index);
			this.repeatEndDate.setMinutes(minute_index);

			// A repeat end earlier than the start is raised to the start time.
			if (this.repeatEndDate.getTime() < this.startDate.getTime()) {
				this.repeatEndDate.setTime(this.startDate.getTime());
			}

			this.repeatEndDateView.setText(this.repeatEndFormat.format(this
					.repeatEndDate));
		}

		// Runs after every kind of commit, so moving the start past the end pulls the end up to
		// equal the start.
		if (this.endDate.getTime() < this.startDate.getTime()) {
			this.endDate.setTime(this.startDate.getTime());
		}

		// Redraws all labels from the updated dates before closing the drawer.
		this.resetDateTime(false);
		this.dateDrawer.animateClose();
	}

	private void closeDateDrawer() {
		this.dateDrawer.animateClose();
	}

	/**
	 * Hides the repeat row, its divider, the repeat-end row and the divider below it.
	 */
	private void hideRepeatLayout() {
		View dateRepeateLayout = (RelativeLayout) findViewById(R.id.activity_date_addtask_repeat_layout);
		View dateRepeateEndLayout = findViewById(R.id.iv_line6);
		dateRepeateLayout.setVisibility(View.GONE);
		dateRepeateEndLayout.setVisibility(View.GONE);
		this.repeatEndLayout.setVisibility(View.GONE);
		dividerLine7.setVisibility(View.GONE);
	}

	/**
	 * Opens the drawer as a date-only picker for the repeat end. The time tab is disabled and the
	 * tab row hidden, so only the date wheels show; the repeat-end row is made visible.
	 */
	private void showRepeatEndPicker() {
		TextView dialogTitle = (TextView) this.findViewById(R.id
				.activity_date_addtask_selectdate_title);
		dialogTitle.setText(this.getString(R.string
				.activity_calendar_addtask_selecttimetitle_repeatend_string));

		if (this.repeatEndDate != null) {
			this.setWheelsDate(this.repeatEndDate);
		}

		// Both text fields are cleared of the keyboard, since either may hold focus.
		this.inputMethodManager.hideSoftInputFromWindow(this.titleEdit
				.getWindowToken(), 0);
		this.inputMethodManager.hideSoftInputFromWindow(this.remarkEdit
				.getWindowToken(), 0);

		Button timeButton = (Button) findViewById(R.id
				.activity_date_addtask_selectdate_timebtn);
		timeButton.setEnabled(false);
		this.showDatePicker();
		(this.findViewById(R.id.llDateTimeButtons)).setVisibility(View.GONE);
		this.dateDrawer.animateOpen();

		this.repeatEndLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Request code 20 is matched in onActivityResult, and the current index preselects the choice.
	 */
	private void openRepeatTypeSelect() {
		Intent intent = new Intent(this, SelectTaskRepeatTypeActivity.class);
		intent.putExtra("SELECT_REPEATTYPE_SELECT_POSITION", this.repeatTypeIndex);
		startActivityForResult(intent, 20);
	}

	/**
	 * Request code 10. The all-day flag is passed along so the chooser lists the matching reminder
	 * set.
	 */
	private void openTipTypeSelect() {
		Intent intent = new Intent(this, SelectTaskTipTypeActivity.class);
		intent.putExtra("SELECT_DATA_IS_ALL_DAY_CHECKED", this.allDaySwitch.isChecked());
		intent.putExtra("SELECT_TIPTYPE_SELECT_POSITION", this.tipTypeIndex);
		startActivityForResult(intent, 10);
	}

	/**
	 * Request code 30; the result carries a template id, which is looked up in the DAO.
	 */
	public void openTemplateSelect() {
		Intent intent = new Intent(this, SelectTaskTemplateActivity.class);
		startActivityForResult(intent, 30);
	}

	/**
	 * All-day tasks get a date-only drawer. Otherwise the drawer opens on the time tab with both
	 * tabs available. The wheels are loaded from startDate before opening.
	 */
	private void showStartPicker() {
		TextView dialogTitle = (TextView) this.findViewById(R.id
				.activity_date_addtask_selectdate_title);
		dialogTitle.setText(this.getString(R.string
				.activity_calendar_addtask_selecttimetitle_starttime_string));

		LinearLayout lay = (LinearLayout) this.findViewById(R.id.llDateTimeButtons);
		Button timeButton = (Button) findViewById(R.id.activity_date_addtask_selectdate_timebtn);
		if (this.allDaySwitch.isChecked()) {
			timeButton.setEnabled(false);
			this.showDatePicker();
			lay.setVisibility(View.GONE);
		} else {
			timeButton.setEnabled(true);
			this.showTimePicker();
			lay.setVisibility(View.VISIBLE);
		}

		this.inputMethodManager.hideSoftInputFromWindow(this.titleEdit.getWindowToken(), 0);
		this.inputMethodManager.hideSoftInputFromWindow(this.remarkEdit.getWindowToken(), 0);

		this.setWheelsDate(this.startDate);
		this.dateDrawer.animateOpen();
	}

	/**
	 * Same flow as showStartPicker, but aimed at endDate and the end-time title.
	 */
	private void showEndPicker() {
		TextView dialogTitle = (TextView) this.findViewById(R.id
				.activity_date_addtask_selectdate_title);
		dialogTitle.setText(this.getString(R.string
				.activity_calendar_addtask_selecttimetitle_endtime_string));
		LinearLayout lay = (LinearLayout) this.findViewById(R.id
				.llDateTimeButtons);
		Button timeButton = (Button) findViewById(R.id
				.activity_date_addtask_selectdate_timebtn);

		if (this.allDaySwitch.isChecked()) {
			timeButton.setEnabled(false);
			this.showDatePicker();
			lay.setVisibility(View.GONE);
		} else {
			timeButton.setEnabled(true);
			this.showTimePicker();
			lay.setVisibility(View.VISIBLE);
		}

		this.inputMethodManager.hideSoftInputFromWindow(this.titleEdit
				.getWindowToken(), 0);
		this.inputMethodManager.hideSoftInputFromWindow(this.remarkEdit
				.getWindowToken(), 0);

		this.setWheelsDate(this.endDate);
		this.dateDrawer.animateOpen();
	}

	/**
	 * Positions all wheels at the given date. The year is found by matching labels, so a year
	 * outside the five-year range leaves the year wheel where it is. The day wheel is rebuilt for
	 * that month before its position is set, so the item count fits.
	 */
	private void setWheelsDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		int hour = calendar.get(Calendar.HOUR_OF_DAY) - 1;
		int minute = calendar.get(Calendar.MINUTE);
		int count = this.yearItems.length;
		for (int i = 0; i < count; i++) {
			if (this.yearItems[i].replace("", "").equals(year + "")) {
				this.yearWheel.setCurrentItem(i);
				break;
			}
		}
		// An hour of 0 computes to -1 and is clamped to index 0.
		if (hour == -1) {
			hour = 0;
		}
		this.monthWheel.setCurrentItem(month);
		this.updateDayWheel(year, month);
		this.dayWheel.setCurrentItem(day);
		this.hourWheel.setCurrentItem(hour);
		this.minuteWheel.setCurrentItem(minute);
	}

	/**
	 * 按年月刷新日期滚轮
	 *
	 * @param year  年
	 * @param month 月，从0开始
	 */
	private void updateDayWheel(int year, int month) {
		// Takes a 0-based month; getMonthDays wants 1-based, hence the +1. Each label is the day
		// number followed by that day's weekday name.
		int monthDays = this.getMonthDays(year, month + 1);
		Calendar calendar = Calendar.getInstance();
		this.dayItems = new String[monthDays];

		int index;
		Calendar date = Calendar.getInstance();
		date.set(year, month, 1);

		for (int i = 0; i < monthDays; i++) {
			if (i != 0) {
				// roll steps forward inside the year without carrying, but stepping stops at the
				// month's last day, so the year boundary is never reached.
				date.roll(Calendar.DAY_OF_YEAR, 1);
			}
			index = this.getWeekIndex(date.getTime());
			this.dayItems[i] = i + 1 + "" + weekNames[index];
		}
		this.dayAdapter = new ArrayWheelAdapter<String>(this, this.dayItems);
		this.dayAdapter.setItemResource(R.layout.view_adddtask_date_item);
		this.dayAdapter.setItemTextResource(R.id.tvText);
		this.dayWheel.setViewAdapter(this.dayAdapter);

		// Keeps the selected day when it exists in the new month, otherwise returns to day 1. With
		// day 31 (index 30) selected and a 30-day month, index 30 is not below 30, so the wheel
		// goes to index 0.
		if (this.dayWheel.getCurrentItem() < monthDays) {
			this.dayWheel.setCurrentItem(this.dayWheel.getCurrentItem());
		} else {
			this.dayWheel.setCurrentItem(0);
		}
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK (1 for Sunday to 7 for Saturday) to 0 to 6 for indexing weekNames;
	 * the lookup table is the identity mapping.
	 */
	public int getWeekIndex(Date date) {
		int index = 0;
		int[] weekIndexs = new int[]{0, 1, 2, 3, 4, 5, 6};
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayofweek = calendar.get(Calendar.DAY_OF_WEEK);
		index = dayofweek - 1;
		if (index < 0) {
			index = 0;
		}
		index = weekIndexs[index];
		return index;
	}

	/**
	 * Parses "year-month" and asks the calendar for the real length of that month, so leap years
	 * are handled: February of a leap year gives 29. A parse failure returns 0, which leaves an
	 * empty day wheel.
	 */
	private int getMonthDays(int year, int month) {
		int days = 0;
		SimpleDateFormat formatYearMonth = new SimpleDateFormat("yyyy-MM",
				Locale.CHINA);
		try {
			String dayStr = year + "-" + month;
			Date nowDate = formatYearMonth.parse(dayStr);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(nowDate);
			days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Day passed in as the ADD_DATE extra. It is set only by resetDateTime(true), which only the
	 * add flow calls, and fillFromTemplate uses it as the fallback day.
	 */
	String addDate = "";

	/**
	 * With init true, it moves start and end onto the ADD_DATE day (keeping the clock time),
	 * rounds the start up to the next half or whole hour, and sets the end one hour later. It
	 * always redraws the four labels and hides the time labels for all-day tasks.
	 */
	private void resetDateTime(boolean init) {
		if (init) {
			Calendar calendar = Calendar.getInstance();
			// 读取首页带过来的日期
			if (getIntent().getStringExtra("ADD_DATE") != null) {
				addDate = getIntent().getStringExtra("ADD_DATE");
				SimpleDateFormat formatTime = new SimpleDateFormat("",
						Locale.CHINA);
				if (!TextUtils.isEmpty(addDate)) {
					startDate = TimeUtil.parseDate(addDate + " "
							+ formatTime.format(startDate), "yyyy-MM-dd HH:mm:ss");
					endDate = TimeUtil.parseDate(addDate + " " + formatTime
							.format(endDate), "yyyy-MM-dd " +
							"HH:mm:ss");
				}

			}

			calendar.setTime(this.startDate);

			// 10:12 becomes 10:30 and 10:45 becomes 11:00, while 10:30 adds nothing and stays.
			// Seconds are kept unchanged.
			if (this.startDate.getMinutes() <= 30) {
				calendar.add(Calendar.MINUTE, 30 - this.startDate.getMinutes());
			} else {
				calendar.add(Calendar.MINUTE, 60 - this.startDate.getMinutes());
			}
			this.startDate = calendar.getTime();

			Calendar maCalendar = Calendar.getInstance();
			maCalendar.setTimeInMillis(calendar.getTimeInMillis());
			// The end is always exactly 60 minutes after the rounded start, so 10:30 gives 11:30.
			maCalendar.add(Calendar.MINUTE, 60);
			this.endDate = maCalendar.getTime();
		}


		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.startDate);
		// The weekday name is appended using DAY_OF_WEEK minus one, matching getWeekIndex.
		this.startDateView.setText(this.shortDateFormat.format(this.startDate) + " " + this.weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

		calendar.setTime(this.endDate);
		this.endDateView.setText(this.shortDateFormat.format(this.endDate) + " " + this.weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);

		calendar.setTime(this.startDate);
		this.startTimeView.setText(this.formatTime(calendar.getTime()));

		calendar.setTime(this.endDate);
		this.endTimeView.setText(this.formatTime(calendar.getTime()));

		// Time labels are hidden rather than cleared for all-day tasks, so toggling the switch
		// back shows them again.
		if (this.allDaySwitch.isChecked()) {
			this.startTimeView.setVisibility(View.GONE);
			this.endTimeView.setVisibility(View.GONE);
		} else {
			this.startTimeView.setVisibility(View.VISIBLE);
			this.endTimeView.setVisibility(View.VISIBLE);
		}
	}

	private String formatTime(Date time) {
		String hourMin = "";
		try {
			hourMin = this.timeFormat.format(time);
		} catch (Exception e) {
		}
		return hourMin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled or empty results are ignored, and super is called
		// only for handled results.
		if (resultCode == -1 && data != null) {
			switch (requestCode) {
				case 10:
					this.setTipType(data.getExtras().getInt("SELECT_TIPTYPE_SELECT_POSITION", 0));
					break;
				case 20:
					this.setRepeatType(data.getExtras().getInt("SELECT_REPEATTYPE_SELECT_POSITION", 0));
					break;
				case 30:
					// The id arrives as an int and is turned into a string key for the DAO; an
					// unknown id leaves the form unchanged.
					String hotId = "" + data.getExtras().getInt("SELECT_TASK_TEMPLATE_ID", 0);
					TaskTemplateModel task = TaskTemplateDao.findTemplateByTid(hotId);
					if (task != null) {
						this.hotWordLayout.setVisibility(View.GONE);
						this.fillFromTemplate(task);
					}
					break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Negative positions become 0, and the label is taken from whichever array matches the current
	 * switch state.
	 */
	private void setTipType(int position) {
		this.tipTypeIndex = position;
		if (this.tipTypeIndex < 0) {
			this.tipTypeIndex = 0;
		}
		String tipType = this.allDaySwitch.isChecked() ? this.allDayTipTypes[this.tipTypeIndex] : this.unallDayTipTypes[this.tipTypeIndex];
		this.tipTypeView.setText(tipType);
	}

	/**
	 * Positions beyond the repeat types are ignored. A repeating choice sets the drawer title to
	 * repeat end and clicks the repeat-end row, which opens the repeat-end picker through onClick.
	 * Exceptions are swallowed, leaving the previous state.
	 */
	private void setRepeatType(int position) {
		if (position < this.repeatTypes.length) {
			try {
				this.repeatTypeIndex = position;
				this.repeatTypeView.setText(this.repeatTypes[position]);
				if (position == 0) {//无重复
					this.repeatEndLayout.setVisibility(View.GONE);
					dividerLine7.setVisibility(View.GONE);
				} else {//有重复
					TextView dialogTitle = (TextView) this.findViewById(R.id
							.activity_date_addtask_selectdate_title);
					dialogTitle.setText(this.getString(R.string
							.activity_calendar_addtask_selecttimetitle_repeatend_string));
					this.repeatEndLayout.setVisibility(View.VISIBLE);
					repeatEndLayout.performClick();
					dividerLine7.setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Expects v to be a container whose first child is a hot button, because the template model
	 * lives in that button's tag.
	 */
	public void hotButton_Onclick(View v) {
		this.hotWordLayout.setVisibility(View.GONE);
		ViewGroup vGroup = (ViewGroup) v;
		TextView tvContent = (TextView) vGroup.getChildAt(0);
		this.fillFromTemplate((TaskTemplateModel) tvContent.getTag());
	}

	/**
	 * Applies a stored template to the form and records its id for the usage report on save.
	 * Setting the switch fires its listener before the dates are parsed. Missing start or end days
	 * fall back to addDate. Reminder, repeat and remark follow, and the labels are redrawn last.
	 */
	private void fillFromTemplate(TaskTemplateModel task) {
		this.templateId = task.getTid() + "";

		String title = task.getTitle();
		this.titleEdit.setText(title);

		boolean isAllday = task.getAllday().equals("1");
		this.allDaySwitch.setChecked(isAllday);

		String sDay = AddTaskActivity.this.addDate;
		if (!TextUtils.isEmpty(task.getSday()) && !"".equals(task.getSday())) {
			sDay = task.getSday();
		}

		String eDay = AddTaskActivity.this.addDate;
		if (!TextUtils.isEmpty(task.getEday()) && !"".equals(task.getEday())) {
			eDay = task.getEday();
		}

		this.startDate = TimeUtil.parseDate(sDay + " " + task.getStime(),
				"yyyy-MM-dd HH:mm:ss");
		this.endDate = TimeUtil.parseDate(eDay + " " + task.getEtime(),
				"yyyy-MM-dd HH:mm:ss");

		// Same lookup as findAllDayTipIndex, applied through setTipType. The switch is already
		// set, so the label comes from the matching array.
		if ("1".equals(task.getAllday())) {
			String[] tips = this.getResources().getStringArray(R.array.melrinia_calendar_task_allday_tip_type);
			int length = tips.length;
			for (int i = 0; i < length; i++) {
				if (tips[i].equals(task.getRemindtime())) {
					this.setTipType(i);
					break;
				}
			}
		} else {
			if (!"0".equals(task.getRemind())) {
				String[] tips = this.getResources().getStringArray(R.array
						.melrinia_calendar_task_unallday_tip_typevalue);
				int length = tips.length;
				for (int i = 1; i < length; i++) {
					if (tips[i].equals(task.getRemindtime())) {
						this.setTipType(i);
						break;
					}
				}
			} else {
				// A template without a reminder sets index 0 directly and clears the label instead
				// of calling setTipType.
				this.tipTypeIndex = 0;
				this.tipTypeView.setText("");
			}
		}
		// parseInt throws on a non-numeric repeat type. A repeating type also opens the repeat-end
		// picker via setRepeatType.
		this.setRepeatType(Integer.parseInt(task.getRepeattype()));

		String note = task.getEtc();
		this.remarkEdit.setText(note);

		// For repeating templates, a missing repeat end day opens the picker, and a present one is
		// parsed and shown.
		if (!"0".equals(task.getRepeattype())) {
			if ("".equals(task.getRepeateday())) {
				showRepeatEndPicker();
			} else {
				this.repeatEndDate = TimeUtil.parseDate(task.getRepeateday(),
						"yyyy-MM-dd");
				this.repeatEndDateView.setText(this.dateFormat.format
						(this.repeatEndDate));
			}
		}

		// Redraws labels from the template's dates without rounding them.
		this.resetDateTime(false);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open picker drawer first; only a second back press leaves the screen and
		// sends the cancel event.
		if (this.dateDrawer != null && this.dateDrawer.isOpened()) {
			this.dateDrawer.animateClose();
		} else {
			sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_addtask,
					"cancel");
			super.onBackPressed();
		}
	}

	/**
	 * 快速添加任务，开始和结束时间以秒为单位
	 */
	public static void addQuickTask(String title, String startDate, String endDate, String remark, String alarm, String alarmTimeMinuteStr) {
		// Inputs are seconds and are multiplied by 1000 for milliseconds. A value that fails to
		// parse leaves 0, which is then formatted as the epoch.
		long lStartDate = 0l, lEndDate = 0l;
		try {
			lStartDate = Long.valueOf(startDate) * 1000;
			lEndDate = Long.valueOf(endDate) * 1000;
		} catch (Exception ex) {
		}
		RequestParams params = new RequestParams();
		params.put("title", title);
		// The "^^^" marker in the remark is turned into a line break before sending.
		params.put("", remark.replace("^^^", "\n"));
		params.put("remind", alarm);
		params.put("remindtime", alarmTimeMinuteStr);
		params.put("sday", TimeUtil.formatTime(lStartDate, "yyyy-MM-dd"));
		params.put("stime", TimeUtil.formatTime(lStartDate, ""));
		params.put("eday", TimeUtil.formatTime(lEndDate, "yyyy-MM-dd"));
		params.put("etime", TimeUtil.formatTime(lEndDate, ""));
		// Quick tasks are always sent as non-repeating and not all-day.
		params.put("repeattype", "0");
		params.put("repeateday", "");
		params.put("allday", "0");
		HttpHelper.post(new UrlConfig().taskOperateAddUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			// Any non-empty response triggers an index refresh without checking its state, and
			// failures are silently dropped.
			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				LogUtil.log(json);
				if (!TextUtils.isEmpty(json)) {
					OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
					event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
					EventBus.getDefault().post(event);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}
}
