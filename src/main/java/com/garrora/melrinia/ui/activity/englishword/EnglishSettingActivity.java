/*
 * Lets the user set up studying for one word book passed in the launching intent: a plan end date
 * chosen on year, month and day wheels, a daily reminder on/off switch and time, and an auto-play
 * mode. loadData reads the book's learn info, fixes the allowed end-date range (today up to one
 * day per unlearned word), then loadSettings fills the controls and showEndDate and setDayWheel
 * seed the wheels, which updateRemainDays turns into a days-left count and a words-per-day figure.
 * Every wheel date is a string built from the year list, the month array and the day suffix, and
 * it must parse under chineseDateFormat. Saving writes the date through EnglishWord and the rest
 * into AccountPreferences2, then refreshes the alarm, posts OnEnglishSettingChangeEvent and
 * closes.
 */
package com.garrora.melrinia.ui.activity.englishword;

import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastUtil;
import com.daldaza.widget.wheel.WheelChangedListener;
import com.daldaza.widget.wheel.WheelScrollListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.EnglishWordBookBean;
import com.garrora.melrinia.bean.EnglishWordLearnInfo;
import com.garrora.melrinia.bean.OnEnglishSettingChangeEvent;
import com.garrora.melrinia.ui.view.TimePickerPopup;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AccountPreferences2;
import com.garrora.melrinia.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * 单词设置活动
 */
public class EnglishSettingActivity extends NewBaseActivity {

    private MyAppTitle mTitleBar;

    /**
     * Shows the book's total word count, filled once per loadData.
     */
    private TextView totleword;
    private WheelView selectYear;
    private WheelView selectMonth;
    private WheelView selectDay;
    private TextView leftdays;
    private TextView daywords;
    private SwitchCompat dayTipSwitch;
    private LinearLayout dayTipLayout;
    private TextView dayTipTime;
    /**
     * Helper created in initData; loadData, the reset dialog and saveSettings all read or write
     * the book's learn data through it.
     */
    private EnglishWord englishWord;
    /**
     * Pattern for the wheel strings (year suffix, month label, day suffix). Loaded from resources
     * in loadData, and every wheel date string is parsed with it.
     */
    private String chineseDateFormat = "";
    /**
     * Plain date pattern loaded in loadData; used to derive today and to format the stored plan
     * end date.
     */
    private String dateFormat = "";
    /**
     * Learned and total word counts plus the saved plan end date; replaced on each loadData,
     * including after a reset.
     */
    private EnglishWordLearnInfo learnInfo;
    /**
     * Fallback pace in showEndDate when the requested end date falls outside the allowed range.
     */
    private int defaultDailyWords = 50;

    /**
     * Today, with any time fields not in dateFormat dropped. The wheels are pulled back here if
     * the user picks an earlier date.
     */
    private long minEndTime; //计划结束日期的最小值
    /**
     * minEndTime plus one day per unlearned word, so a pace of at least one word a day. If every
     * word is learned it equals minEndTime.
     */
    private long maxEndTime; //计划结束日期的最大值
    /**
     * Base for counting days left, so that choosing today as the end date counts as a one-day plan
     * rather than zero.
     */
    private long dayBeforeMinDate; //最小日期的前一天
    private AccountPreferences2 settingsManager; //通知设置管理器

    /**
     * Code of the checked radio button. It starts as the Wi-Fi code and stays that way when no
     * mode has been saved yet.
     */
    private String autoSpeakMode = AutoSpeakMode.WIFI.getCode(); //自动播放模式

    /**
     * Rebuilt in each showEndDate call with four entries, from the current year onward. Wheel
     * indexes read through it.
     */
    private String[] yearValList; //年列表
    /**
     * Loaded from a string array; its entries must match the "MM" plus month-suffix form that
     * showEndDate formats.
     */
    private String[] monValList; //月列表

    private RadioGroup autoSpeakLayout; // 自动播放选择
    private String planEndDateStr; //学习计划结束日期

    private EnglishWordBookBean wordBook; //单词本

    /**
     * Ignores a null context or book. Any exception from startActivity is swallowed, so a failed
     * launch has no visible effect.
     */
    public static void start(Context context, EnglishWordBookBean word) {
        if(null == context || null == word) {
            return;
        }

        Intent intent = new Intent(context, EnglishSettingActivity.class);
        // The book travels as a Serializable extra under this key, and shouldContinue reads it
        // back with the same key.
        intent.putExtra("ENGLISH_WORDS_BOOK", word);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean shouldContinue() {
        Intent intent = getIntent();
        // A missing or wrongly typed extra gives null here, which shows the parameter-error toast,
        // finishes the screen and returns false.
        wordBook = (EnglishWordBookBean) intent.getSerializableExtra("ENGLISH_WORDS_BOOK");

        if(wordBook == null) {
            ToastUtil.show(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops setup when the book check failed. Otherwise loadData would dereference a null
        // wordBook.
        if(!isValid()) {
            return;
        }

        initTitleBar();
        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        // Reports a page view whose path is made from the word section, the book name and the
        // settings section.
        GAHelper.sendView("" + AnalyticsUtils.pathSeparator +
                GAHelper.ga_view_word + AnalyticsUtils.pathSeparator + wordBook.name + AnalyticsUtils.pathSeparator + GAHelper.ga_view_setting);
        loadData();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_englishsetting_title_string);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_english_setting;
    }

    @Override
    protected void initViews() {
        totleword = findView(R.id.activity_englishsetting_totleword);
        selectYear = findView(R.id.activity_englishsetting_selectyear);
        selectMonth = findView(R.id.activity_englishsetting_selectmonth);
        selectDay = findView(R.id.activity_englishsetting_selectday);
        leftdays = findView(R.id.activity_englishsetting_leftdays);
        daywords = findView(R.id.activity_englishsetting_daywords);
        dayTipSwitch = findView(R.id.activity_englishsetting_daytip_switch);
        dayTipLayout = findView(R.id.activity_englishsetting_daytiplayout);
        dayTipTime = findView(R.id.activity_englishsetting_daytiptime);
        autoSpeakLayout = findView(R.id.activity_englishsetting_autospeak_layout);

        // Each wheel gets the same look: no edge shadows, plus a shared background and a highlight
        // drawable for the selected row.
        selectYear.setDrawShadows(false); //去掉阴影
        selectMonth.setDrawShadows(false);
        selectDay.setDrawShadows(false);

        selectYear.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        selectMonth.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        selectDay.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);

        selectYear.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
        selectMonth.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
        selectDay.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);

    }

    @Override
    protected void initData() {
        englishWord = new EnglishWord(this);
    }

    @Override
    protected void initListeners() {
        dayTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    // Opens the picker at the bottom of the root layout, seeded with the time now
                    // shown. The chosen time only updates the label; it is not stored until
                    // saveSettings reads the label back.
                    TimePickerPopup datePicker = new TimePickerPopup(EnglishSettingActivity.this, new TimePickerPopup.OnTimeSelectedListener() {
                        @Override
                        public void onTimeSelected(String dataStr) {
                            dayTipTime.setText(dataStr);
                        }
                    }, dayTipTime.getText().toString());

                    datePicker.showAtLocation((View) findViewById(R.id.activity_englishsetting_rootlayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        // Shows the time row only while reminders are on. loadSettings sets the same visibility
        // directly for the saved state.
        dayTipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dayTipLayout.setVisibility(View.VISIBLE);
                } else {
                    dayTipLayout.setVisibility(View.GONE);
                }
            }
        });
        // The three wheels share one listener that acts when scrolling stops, so the date is
        // checked once per gesture rather than on every step.
        selectYear.addScrollingListener(wheelScrollListener);
        selectMonth.addScrollingListener(wheelScrollListener);
        selectDay.addScrollingListener(wheelScrollListener);

        // The radio ids map one-to-one to AutoSpeakMode codes. The value is only stored to
        // preferences in saveSettings.
        autoSpeakLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.activity_englishsetting_autospeak_allnet) {
                    autoSpeakMode = AutoSpeakMode.ALLNET.getCode();
                }
                if (checkedId == R.id.activity_englishsetting_autospeak_wifi) {
                    autoSpeakMode = AutoSpeakMode.WIFI.getCode();
                }
                if (checkedId == R.id.activity_englishsetting_autospeak_no) {
                    autoSpeakMode = AutoSpeakMode.NO.getCode();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void loadData() {
        // Everything below depends on this book's counts. For example, total 1200 and learned 200
        // give a maximum end date 1000 days after today.
        learnInfo = englishWord.getLearnInfo(wordBook.id);
        chineseDateFormat = getString(R.string.activity_englishsetting_timeformatewithchinese_string);
        dateFormat = getString(R.string.activity_englishsetting_timeformate_string);
        String dayStr = TimeUtil.formatTime(System.currentTimeMillis(), dateFormat);
        // Formats now and parses it back, so that date fields compared later against wheel dates
        // have no time-of-day part from dateFormat.
        minEndTime = TimeUtil.parseTime(dayStr, dateFormat);
        maxEndTime = TimeUtil.addDays(minEndTime, learnInfo.totalNum - learnInfo.learnNum);

        dayBeforeMinDate = TimeUtil.addDays(minEndTime, -1);
        // Reminder and auto-play preferences come from the shared clock manager. The reminder
        // alarm is later refreshed through the same manager.
        settingsManager = EnglishClockManager.getInstance(this.getApplication()).getPrefs();

        totleword.setText(String.format(getString(R.string.activity_englishsetting_word_string), String.valueOf(learnInfo.totalNum)));

        // Has to run after the range and the formats above are set, because showEndDate and
        // updateRemainDays read them.
        loadSettings();
    }

    private WheelScrollListener wheelScrollListener = new WheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Rebuilds the day wheel for the chosen year and month, then checks the full date against
        // the allowed range. An out-of-range date snaps all three wheels back to the nearest bound
        // through showEndDate; otherwise only the counts are updated.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            StringBuffer selectDateStr = new StringBuffer();
            String year = yearValList[selectYear.getCurrentItem()];
            selectDateStr.append(year);
            String mon = monValList[selectMonth.getCurrentItem()];
            selectDateStr.append(mon);
            // Builds the first day of the chosen month in wheel form so that TimeUtil can report
            // the month's length.
            int dayVal = TimeUtil.getDaysInMonth(TimeUtil.parseTime(selectDateStr.toString() + "01"
                    + getString(R.string.activity_englishsetting_end_day_string), chineseDateFormat));
            String[] dayValList = new String[dayVal];
            int nowSlectDay = 0;

            for (int i = 1; i <= dayVal; i++) {
                String tempDay = i + getString(R.string.activity_englishsetting_end_day_string);
                if(i < 10) {
                    tempDay = "0" + tempDay;
                }

                dayValList[i - 1] = tempDay;
                // Keeps the current day index when it still exists in the new month.
                if (selectDay.getCurrentItem() == i - 1) {
                    nowSlectDay = i - 1;
                }
            }

            // Handles a day past the new month's end. For example, with the 31st selected (index
            // 30) and a switch to a 30-day month, no index matches, so the day moves to the last
            // entry (index 29, the 30th). Index 0 is left as is.
            if (selectDay.getCurrentItem() > 0 && nowSlectDay == 0) {
                nowSlectDay = dayValList.length - 1;
            }

            ArrayWheelAdapter<String> dayAdapter1 = new ArrayWheelAdapter<String>(EnglishSettingActivity.this, dayValList);
            dayAdapter1.setItemResource(R.layout.view_english_setting_selectday_value_layout);
            dayAdapter1.setItemTextResource(R.id.english_setting_selectday_text);
            selectDay.setViewAdapter(dayAdapter1);
            selectDay.setCurrentItem(nowSlectDay);

            // Same buffer as selectDateStr, so the day is appended after the year and month
            // already in it.
            StringBuffer nextCurrentShowDate = selectDateStr;
            if (selectDay.getCurrentItem() + 1 < 10) {
                nextCurrentShowDate.append("0");
            }
            nextCurrentShowDate.append("" + (selectDay.getCurrentItem() + 1));
            nextCurrentShowDate.append(getString(R.string.activity_englishsetting_end_day_string));
            String currentOption = nextCurrentShowDate.toString();
            long nextCurrentShowLong = TimeUtil.parseTime(currentOption, chineseDateFormat);
            // The bounds themselves pass showEndDate's range check, so the wheels land exactly on
            // today or on the last allowed day.
            if (nextCurrentShowLong > maxEndTime) {
                showEndDate(maxEndTime);
            } else if (nextCurrentShowLong < minEndTime) {
                showEndDate(minEndTime);
            } else {
                updateRemainDays(currentOption);
            }
        }
    };

    private WheelChangedListener wheelChangedListener = new WheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            StringBuffer buffer = new StringBuffer();

            if (wheel == selectYear) {
                buffer.append(yearValList[newValue]);
            } else {
                buffer.append(yearValList[selectYear.getCurrentItem()]);
            }

            if (wheel == selectMonth) {
                buffer.append(monValList[newValue]);
            } else {
                buffer.append(monValList[selectMonth.getCurrentItem()]);
            }

            if (wheel == selectDay) {
                if(newValue + 1 < 10) {
                    buffer.append("0");
                }
                buffer.append("" + (newValue + 1));
            } else {
                if(selectDay.getCurrentItem() + 1 < 10) {
                    buffer.append("0");
                }
                buffer.append("" + (selectDay.getCurrentItem() + 1));
            }

            buffer.append(getString(R.string.activity_englishsetting_end_day_string));

            String currentOption = buffer.toString();
            long currentOptionMills = TimeUtil.parseTime(currentOption, chineseDateFormat);
            if (currentOptionMills > maxEndTime) {
                showEndDate(maxEndTime);
            } else if (currentOptionMills < minEndTime) {
                showEndDate(minEndTime);
            } else {
                updateRemainDays(currentOption);
            }
        }
    };

    /**
     * 更新剩余天数以及每日学习数
     *
     * @param dateStr
     */
    private void updateRemainDays(String dateStr) {
        // Counts from the day before today, so choosing today gives 1 if daysBetween returns the
        // whole-day gap. Anything below 1 shows dashes instead of dividing.
        int days = (int) TimeUtil.daysBetween(dayBeforeMinDate, TimeUtil.parseTime(dateStr, chineseDateFormat));
        if (days < 1) {
            leftdays.setText("--");
            daywords.setText("--");
        } else {
            leftdays.setText(days + "");
            // Rounds up so the plan finishes in time. For example, 1000 words left over 7 days
            // gives 142.86, shown as 143 per day.
            double val = (learnInfo.totalNum - learnInfo.learnNum) / (days * 1.0);
            int wordsDaily = (int) Math.ceil(val);
            daywords.setText(wordsDaily + "");
        }
    }

    /**
     * 显示结束日期
     */
    private void showEndDate(long date) {
        // An out-of-range date, including the 0 that loadSettings uses when parsing fails, is
        // replaced by a plan of 50 words a day. For example, 1000 words left gives 20 days, so
        // today plus 20. Integer division means fewer than 50 left gives today.
        if (date > maxEndTime || date < minEndTime) {
            int days = (learnInfo.totalNum - learnInfo.learnNum) / defaultDailyWords;
            date = TimeUtil.addDays(minEndTime, days);
        }

        String yearStr = "";
        String monthStr = "";
        String dayStr = "";
        try {
            // Formats each part in the same text form as the wheel entries so that the matching
            // below can find its index. If formatting fails, the strings stay empty, no entry
            // matches and the first item is chosen.
            yearStr = TimeUtil.formatTime(date, "yyyy" + getString(R.string.activity_englishsetting_end_year_string));
            monthStr = TimeUtil.formatTime(date, "MM" + getString(R.string.activity_englishsetting_end_month_string));
            dayStr = TimeUtil.formatTime(date, "dd" + getString(R.string.activity_englishsetting_end_day_string));
        } catch (Exception e) {
        }

        Date currentDate = new Date(System.currentTimeMillis());
        // Date.getYear counts from 1900, so the offset gives the calendar year that the year list
        // starts from.
        int currentYear = currentDate.getYear() + 1900;
        yearValList = new String[4]; //设置4年的条目

        try {
            Integer.parseInt(TimeUtil.formatTime(System.currentTimeMillis(), "yyyy"));
        } catch (Exception e) {
        }

        int nowSelectYear = 0;
        for (int i = 0; i < yearValList.length; i++) {
            yearValList[i] = (currentYear + i) + getString(R.string.activity_englishsetting_end_year_string);
            // Selects the year equal to the target. A target more than three years ahead matches
            // no entry and falls back to the current year.
            if (yearValList[i].equals(yearStr)) {
                nowSelectYear = i;
            }
        }

        ArrayWheelAdapter<String> yearAdapter = new ArrayWheelAdapter<String>(this, yearValList);
        yearAdapter.setItemResource(R.layout.view_english_setting_selectday_value_layout);
        yearAdapter.setItemTextResource(R.id.english_setting_selectday_text);
        selectYear.setViewAdapter(yearAdapter);
        selectYear.setCurrentItem(nowSelectYear);

        // Matching is exact string equality with the formatted month, so the array entries must
        // use the same zero-padded form and suffix.
        monValList = getResources().getStringArray(R.array.activity_englishsetting_month_string);
        int nowSelectMonth = 0;
        for (int i = 0; i < monValList.length; i++) {
            if (monValList[i].equals(monthStr)) {
                nowSelectMonth = i;
            }
        }

        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(this, monValList);
        monthAdapter.setItemResource(R.layout.view_english_setting_selectday_value_layout);
        monthAdapter.setItemTextResource(R.id.english_setting_selectday_text);
        selectMonth.setViewAdapter(monthAdapter);
        selectMonth.setCurrentItem(nowSelectMonth);

        // 设置天
        setDayWheel(dayStr);
    }

    /**
     * 设置天选择器
     *
     * @param dayStr
     */
    private void setDayWheel(String dayStr) {
        StringBuffer dateStr1 = new StringBuffer();
        String currentSelectYearStr = yearValList[selectYear.getCurrentItem()]; //选中的年
        String currentSelectMonthStr = monValList[selectMonth.getCurrentItem()]; //选中的月
        dateStr1.append(currentSelectYearStr).append(currentSelectMonthStr); //年月
        dateStr1.append(dayStr); //天
        String currentSelectDateStr = dateStr1.toString(); //选中的日期
        // Counts are computed from the requested day before the day wheel is rebuilt, so they hold
        // even if that day is missing from the month's list.
        updateRemainDays(currentSelectDateStr);

        dateStr1.delete(0, dateStr1.length());
        dateStr1.append(currentSelectYearStr).append(currentSelectMonthStr);
        dateStr1.append("01" + getString(R.string.activity_englishsetting_end_day_string)); //当月1号

        // Number of days in the selected month, found by parsing its first day.
        int dayValNum = TimeUtil.getDaysInMonth(TimeUtil.parseTime(dateStr1.toString(), chineseDateFormat)); //月份的最大天数

        String[] dayVallist = new String[dayValNum];

        int nowSlectDay = 0;
        for(int i = 1; i <= dayValNum; i++) {
            String tempDay = i + getString(R.string.activity_englishsetting_end_day_string);
            // Zero-pads to two digits so entries compare equal to the "dd" formatted day string
            // passed in.
            if(i < 10) {
                tempDay = "0" + tempDay;
            }
            dayVallist[i - 1] = tempDay; //设天选择器的数据
            if (tempDay.equals(dayStr)) {
                nowSlectDay = i - 1;
            }
        }

        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(this, dayVallist);
        dayAdapter.setItemResource(R.layout.view_english_setting_selectday_value_layout);
        dayAdapter.setItemTextResource(R.id.english_setting_selectday_text);
        selectDay.setViewAdapter(dayAdapter);
        selectDay.setCurrentItem(nowSlectDay);
    }

    /**
     * 加载之前保存的设置内容
     */
    private void loadSettings() {
        // Without a saved end date the wheels start at today. A saved date is reformatted with
        // dateFormat so that it can be parsed back the same way.
        if (learnInfo.planEndDate == null) {
            planEndDateStr = TimeUtil.formatTime(System.currentTimeMillis(), dateFormat);
        } else {
            planEndDateStr = TimeUtil.formatTime(learnInfo.planEndDate.getTime(), dateFormat);
        }

        // The switch and the time row are set from the same stored flag so they agree on first
        // display.
        dayTipSwitch.setChecked(settingsManager.isEnglishTipClockOpen());
        if (settingsManager.isEnglishTipClockOpen()) {
            dayTipLayout.setVisibility(View.VISIBLE);
        } else {
            dayTipLayout.setVisibility(View.GONE);
        }
        dayTipTime.setText(settingsManager.getEnglishTipClockTime());

        long selectTime = 0;
        // A parse failure leaves 0, which showEndDate treats as out of range and replaces with the
        // 50-words-a-day default.
        try {
            selectTime = TimeUtil.parseTime(planEndDateStr, dateFormat);
        } catch (Exception e) {
            selectTime = 0;
        }
        // Runs before showEndDate, so the radio group reflects the stored mode before the wheels
        // are built.
        applyAutoSpeak(settingsManager.getEnglishAutoSpeak());
        showEndDate(selectTime);

    }

    /**
     * 应用自动播放模式
     *
     * @param mode 模式
     */
    private void applyAutoSpeak(String mode) {
        // An empty or missing mode changes nothing, so the field keeps its current code and no
        // radio is checked. A non-empty mode is written back to preferences and checks the radio
        // whose code equals it.
        if (!TextUtils.isEmpty(mode)) {
            settingsManager.setEnglishAutoSpeak(mode); //保存模式
            autoSpeakMode = mode; //设置模式
            if (AutoSpeakMode.NO.getCode().equals(mode)) {
                autoSpeakLayout.check(R.id.activity_englishsetting_autospeak_no);
            }
            if (AutoSpeakMode.WIFI.getCode().equals(mode)) {
                autoSpeakLayout.check(R.id.activity_englishsetting_autospeak_wifi);
            }
            if (AutoSpeakMode.ALLNET.getCode().equals(mode)) {
                autoSpeakLayout.check(R.id.activity_englishsetting_autospeak_allnet);
            }
        }
    }

    /**
     * 初始化标题区域
     */
    private void initTitleBar() {
        mTitleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // Sets which title bar parts are visible, and puts the reset label on the right button.
        mTitleBar.initViewsVisible(true, false, true, false, true);
        mTitleBar.setRightButtonTitleOrImage(true, getString(R.string.activity_englishsetting_reset_string), 0);
        mTitleBar.setAppTitle(getString(R.string.activity_englishsetting_title_string));

        mTitleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // The fast-click guard keeps a double tap from running the back action or opening
                // the reset dialog twice.
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });

        mTitleBar.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    showResetDialog();
                }
            }
        });
    }

    /**
     * 显示重置对话框
     */
    private void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.activity_englishsetting_noticetitle_string);
        builder.setMessage(R.string.activity_englishsetting_resetclear_tip_string);
        builder.setPositiveButton(R.string.info_btn_commit_string,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TimeUtil.isFastClick()) {
                            // Resets the book's learn data, logs an event tagged with the book id,
                            // then reruns loadData so the counts, range and wheels reflect the
                            // reset book.
                            englishWord.resetBook(wordBook.id);
                            GAHelper.sendEvent(GAHelper.ga_event_category_studyroom, GAHelper.ga_event_action_enword, "reset" + wordBook.id);

                            loadData();
                        }
                    }
                });

        builder.setNegativeButton(R.string.info_btn_cancle_string, new DialogInterface.OnClickListener() {

            // The dialog closes with no changes.
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * 完成点击事件
     * @param v
     */
    public void onFinishClick(View v) {
        // Called from the layout's finish control. The fast-click guard stops repeated saves from
        // rapid taps.
        if (!TimeUtil.isFastClick()) {
            saveSettings();
        }
    }

    /**
     * 获取当前选中的日期字符串
     * @return
     */
    private String getSelectedDateString() {
        StringBuffer nextCurrentShowDate = new StringBuffer();
        String currentSelectYearStr = yearValList[selectYear.getCurrentItem()]; //选中的年
        String currentSelectMonthStr = monValList[selectMonth.getCurrentItem()]; //选中的月
        nextCurrentShowDate.append(currentSelectYearStr); //年
        nextCurrentShowDate.append(currentSelectMonthStr); //月

        int day = selectDay.getCurrentItem() + 1; //选中的日
        if(day < 10) {
            nextCurrentShowDate.append("0");
        }
        nextCurrentShowDate.append(day + getString(R.string.activity_englishsetting_end_day_string));//日
        return nextCurrentShowDate.toString();
    }

    /**
     * Checked in saveSettings and cleared in onBackPressed while the loading view is shown.
     */
    private boolean saveInProgress = false; //保存是否正在进行

    /**
     * 保存设置
     */
    private void saveSettings() {
        if(!saveInProgress) {
            String selectStr = getSelectedDateString(); //用户选中的日期
            // The wheel string is parsed back into a timestamp and stored as the plan end date for
            // this book.
            long selectTime = TimeUtil.parseTime(selectStr, chineseDateFormat);
            Date selectDate = new Date(selectTime);

            englishWord.updateLearnDate(wordBook.id, selectDate);

            settingsManager.setEnglishAutoSpeak(autoSpeakMode);

            settingsManager.setEnglishTipClockOpen(dayTipSwitch.isChecked());

            String dayTipTimeStr = dayTipTime.getText().toString();
            settingsManager.setEnglishTipClockTime(dayTipTimeStr);

            // Reloading, the alarm refresh, posting the event and closing happen only when the
            // reminder time label is not empty. Otherwise the values above are still stored and
            // the screen stays open.
            if (!TextUtils.isEmpty(dayTipTimeStr)) {
                // Reloads the stored values into the controls, then reapplies the chosen auto-play
                // mode before the alarm is rescheduled.
                loadSettings();
                applyAutoSpeak(autoSpeakMode);
                EnglishClockManager.getInstance(this.getApplication()).refreshAlarm();
                postChangeAndFinish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the loading view is showing, back only hides it and clears the save flag.
        // Otherwise leaving posts the change event even when nothing was saved.
        if(getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
            saveInProgress = false;
        } else {
            postChangeAndFinish();
        }
    }

    /***
     * 发布状态改变, 并且关闭当前活动
     */
    private void postChangeAndFinish() {
        // Subscribers receive the book id so they can reload that book's settings. The event is
        // posted before finish.
        OnEnglishSettingChangeEvent event = new OnEnglishSettingChangeEvent();
        event.bookID = wordBook.id;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 自动播放模式
     *
     */
    public enum AutoSpeakMode {

        ALLNET("2"), // 所有网络
        WIFI("1"), // wifi
        NO("0"); // 不

        String code;
        AutoSpeakMode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Returns the first mode whose code equals the argument. An unknown or null code gives
         * WIFI, the same default as the activity's field.
         */
        public static AutoSpeakMode fromCode(String code) {
            AutoSpeakMode mode = WIFI;
            for (AutoSpeakMode temp : AutoSpeakMode.values()) {
                if (temp.getCode().equals(code)) {
                    mode = temp;
                    break;
                }
            }

            return mode;
        }
    }
}
