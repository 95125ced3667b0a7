/*
 * Lets a learner edit the study plan for one word book. It reads the book passed in the launch
 * intent, loads that book's progress and saved settings from the local word store, and fills the
 * end-date wheels, the daily word estimate, and the reminder, shuffle and auto-play widgets. The
 * year, month and day wheels share one scroll listener that rebuilds the day list, clamps the date
 * to the allowed range and recomputes the words per day. Pressing finish posts the settings to the
 * server; on a success reply it stores them locally, posts an EventBus change event and closes.
 * The reset button clears the plan on the server and locally, then reloads the page, while
 * isLoading keeps a second request from starting during one in flight.
 */
package com.melrinia.kyenglishword.ui.learn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.collection.SimpleArrayMap;

import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.db.EnglishWordDbOperate;
import com.melrinia.kyenglishword.model.EnglishSettingModel;
import com.melrinia.kyenglishword.model.EnglishWordBookBean;
import com.melrinia.kyenglishword.model.EnglishWordLearnInfo;
import com.melrinia.kyenglishword.model.OnEnglishSettingChangeEvent;
import com.melrinia.kyenglishword.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.view.SelectAutoSpeekCountPopupWindow;
import com.melrinia.kyenglishword.ui.view.SelectEnglishTipTimePopupWindow;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.wheel.OnWheelScrollListener;
import com.daldaza.widget.wheel.WheelView;
import com.daldaza.widget.wheel.adapters.ArrayWheelAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 刷单词模块
 * 设置页面
 */

public class EnglishSettingActivity extends KyBaseActivity {
    /**
     * Tag handed to BaseHttpClient.post for the settings upload request.
     */
    private static final String HTTP_TAG = "ENGLISH_SETTING";
    /**
     * Intent extra key under which the book travels as a Serializable; startEnglishSettingActivity
     * writes it and checkIntentParams reads it back.
     */
    private static final String ENGLISH_WORDS_BOOK = "ENGLISH_WORDS_BOOK";

    /********数据库**********/
    /**
     * 多个层要用到的额数据库对象
     */
    private EnglishWord mEnglishWord;
    /**
     * 当前学习的单词本
     */
    private EnglishWordBookBean mBook;
    /**
     * 学习基本信息
     */
    private EnglishWordLearnInfo mLearnInfo;

    /*******UI***********/
    private MyAppTitle mNewAppTitle;
    /**
     * 总单词数
     */
    private TextView mTotalWords;
    /**
     * 年份选择
     */
    private WheelView mYearWheel;
    /**
     * 月份选择
     */
    private WheelView mMonthWheel;
    /**
     * 天数选择
     */
    private WheelView mDayWheel;
    /**
     * 还有多少天
     */
    private TextView mDayLeft;
    /**
     * 每天需要刷多少单词
     */
    private TextView mDayWords;
    /**
     * 是否允许提醒
     */
    private SwitchCompat mDayTipSwitch;
    /**
     * 提醒布局
     */
    private LinearLayout mDayTipLayout;
    /**
     * 提醒时间
     */
    private TextView mDayTipTime;
    /**
     * 是否乱序学习
     */
    private SwitchCompat mRoundomLearn;
    /**
     * wifi环境下是否自动播放声音
     */
    private SwitchCompat mWifiSpeek;
    /**
     * 自动播放声音的次数布局
     */
    private LinearLayout mWifiCountLayout;
    /**
     * 自动播放次数显示视图
     */
    private TextView mWifiCount;

    /*******数据*************/
    /**
     * 时间格式（包含中文）
     */
    private String timeFormateWithChinese = "";
    /**
     * 时间格式
     */
    private String timeFormate = "";
    /**
     * 可选结束日期的最大值、最小值，以及最小值的前一天
     */
    private long MAX_DAY_MIL, MIN_DAY_MIL, TODAY_MIL;
    /**
     * 滚轮滚动结束后刷新日期
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // The same listener runs for all three wheels, so it always rebuilds the day list from the
        // current year and month, since changing either one can change the month's length.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            StringBuffer sb = new StringBuffer();
            sb.append(yearArray[mYearWheel.getCurrentItem()]);
            sb.append(monthArray[mMonthWheel.getCurrentItem()]);
            // The month length comes from parsing the first day of the selected month with the
            // Chinese-labelled pattern, so the year and month labels must fit that pattern.
            int days = TimeUtil.getDaysOfMonth(TimeUtil.getMillisFromFormateString(sb.toString() + "01" + getString(R
                    .string.activity_englishsetting_end_day_string), timeFormateWithChinese));
            String[] ss = new String[days];
            String s;
            int index = 0;
            // Labels are zero-padded to two digits so they match the "dd" labels made in
            // setDateWheel; index keeps the current day position when that position still exists
            // in the new month.
            for (int i = 1; i <= days; i++) {
                s = i + getString(R.string.activity_englishsetting_end_day_string);
                if(i < 10)s = "0" + s;
                ss[i - 1] = s;
                if(mDayWheel.getCurrentItem() == (i - 1)){
                    index = i-1;
                }
            }

            //月份缩减了，日期也缩减了，定位到最后一个日期
            if(mDayWheel.getCurrentItem() > 0 && index == 0){
                index = days - 1;
            }

            // A new adapter is set every time because the number of days can differ from the
            // previous month.
            ArrayWheelAdapter mdaywheel = new ArrayWheelAdapter(EnglishSettingActivity.this, ss);
            mdaywheel.setItemResource(R.layout.view_english_setting_selectday_value_layout);
            mdaywheel.setItemTextResource(R.id.english_setting_selectday_text);
            mDayWheel.setViewAdapter(mdaywheel);
            mDayWheel.setCurrentItem(index);

            // The day is padded the same way as the labels so the combined string parses with
            // timeFormateWithChinese.
            if (mDayWheel.getCurrentItem() + 1 < 10) {
                sb.append("0");
            }
            s = sb.append(mDayWheel.getCurrentItem() + 1 + "").append(getString(R.string
                    .activity_englishsetting_end_day_string)).toString();
            long endtime = TimeUtil.getMillisFromFormateString(s, timeFormateWithChinese);
            // A date past either limit rebuilds all three wheels at that limit. setDateWheel
            // already recomputes the words per day through setDayWheel, so returning here skips
            // countDayWords.
            if (endtime > MAX_DAY_MIL) {
                setDateWheel(MAX_DAY_MIL);
                return;
            }
            if (endtime < MIN_DAY_MIL) {
                setDateWheel(MIN_DAY_MIL);
                return;
            }
            countDayWords(s);
        }
    };
    /**
     * 年份列表，月份列表
     */
    private String[] yearArray, monthArray;
    /**
     * 结束的天
     */
    private String endDayStr;
    /**
     * 默认每天学习的单词数
     */
    private int DEFAULT_DAY_WORDS = 50;

    /**
     * 默认是否自动播放
     */
    private int defaultAutoSpeak = 1;
    /**
     * 默认自动播放次数
     */
    private int defaultAutoSpeekCount = 1;
    /**
     * 默认是否启用乱序学习
     */
    private int defaultRoundLearn = 0;
    /**
     * 启动
     *
     * @param context
     */
    public static void startEnglishSettingActivity(Context context, EnglishWordBookBean book) {
        // A null context or book starts nothing, and any exception from startActivity is
        // swallowed, so the caller never learns that a launch failed.
        if (context == null || book == null) return;
        Intent i = new Intent(context, EnglishSettingActivity.class);
        i.putExtra(ENGLISH_WORDS_BOOK, book);
        try {
            context.startActivity(i);
        } catch (Exception e) {

        }
    }
    /**
     * Only records the click with the analytics helper; the real buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean checkIntentParams() {
        // Without the book, the page shows an error toast, closes and returns false, which
        // onCreate sees through getIsInitParamsSuccess.
        mBook = (EnglishWordBookBean) getIntent().getSerializableExtra(ENGLISH_WORDS_BOOK);
        if (mBook == null) {
            CustomToast.makeText(R.string.info_intent_params_error, 1000);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops here when the intent check failed, because mBook is null and everything below
        // reads it.
        if (!getIsInitParamsSuccess()) return;

        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        GAHelper.sendView(GAHelper.ga_view_xuetang + GAHelper.ga_screen_separator +
                GAHelper.ga_view_word + GAHelper.ga_screen_separator + mBook.name + GAHelper.ga_screen_separator + GAHelper
                .ga_view_setting);
        // initLearnInfo reads mEnglishWord and the views, so both must already exist when it runs;
        // it fills every widget on the page.
        initLearnInfo();

    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.activity_englishsetting_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_english_setting;
    }

    @Override
    protected void initViews() {
        mTotalWords = (TextView) findView(R.id.activity_englishsetting_totleword);
        mYearWheel = (WheelView) findView(R.id.activity_englishsetting_selectyear);
        mMonthWheel = (WheelView) findView(R.id.activity_englishsetting_selectmonth);
        mDayWheel = (WheelView) findView(R.id.activity_englishsetting_selectday);
        mDayLeft = (TextView) findView(R.id.activity_englishsetting_leftdays);
        mDayWords = (TextView) findView(R.id.activity_englishsetting_daywords);
        mDayTipSwitch = (SwitchCompat) findView(R.id.activity_englishsetting_daytip_switch);
        mDayTipLayout = (LinearLayout) findView(R.id.activity_englishsetting_daytiplayout);
        mDayTipTime = (TextView) findView(R.id.activity_englishsetting_daytiptime);
        mRoundomLearn = (SwitchCompat) findView(R.id.activity_englishsetting_roundlearn);
        mWifiSpeek = (SwitchCompat) findView(R.id.activity_englishsetting_autospeak_wifi);
        mWifiCountLayout = (LinearLayout) findView(R.id.activity_englishsetting_speekcountlayout);
        mWifiCount = (TextView) findView(R.id.activity_englishsetting_speekcount_text);

        // All three wheels get the same look: no shadows, a shared background and a shared
        // foreground for the selected value.
        mYearWheel.setDrawShadows(false);
        mMonthWheel.setDrawShadows(false);
        mDayWheel.setDrawShadows(false);

        mYearWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        mMonthWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);
        mDayWheel.setWheelBackground(R.drawable.english_setting_select_day_wheel_bg);

        mYearWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
        mMonthWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
        mDayWheel.setWheelForeground(R.drawable.english_setting_select_day_wheel_val);
    }

    @Override
    protected void initOthers() {
        // The local word store used by initLearnInfo, by the upload success path and by reset.
        mEnglishWord = new EnglishWord(this);
    }

    @Override
    protected void initListener() {
        // Tapping the reminder row opens a time picker seeded with the time shown. The chosen time
        // only updates the text, which upLoadSettingInfo reads back when saving.
        mDayTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast double tap is only tracked and otherwise ignored.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                new SelectEnglishTipTimePopupWindow(EnglishSettingActivity.this, new SelectEnglishTipTimePopupWindow
                        .OnTimeSelectFinishListener
                        () {
                    @Override
                    public void onSelectFinish(String time) {
                        mDayTipTime.setText(time);
                    }
                }, mDayTipTime.getText().toString()).showAtLocation((View) findViewById(R.id.activity_englishsetting_rootlayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The time row is visible only while reminders are on; upLoadSettingInfo reads the switch
        // state itself.
        mDayTipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) mDayTipLayout.setVisibility(View.VISIBLE);
                else mDayTipLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Kept as 1 or 0 because the upload sends integer flags.
        mRoundomLearn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) defaultRoundLearn = 1;
                else defaultRoundLearn = 0;

                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Turning auto-play off hides the count row, but defaultAutoSpeekCount keeps its value and
        // is still uploaded.
        mWifiSpeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) defaultAutoSpeak = 1;
                else {
                    defaultAutoSpeak = 0;
                }
                mWifiCountLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // The count picker is seeded with the current count, and the picked count updates both the
        // field and the label.
        mWifiCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SelectAutoSpeekCountPopupWindow(EnglishSettingActivity.this, new
                        SelectAutoSpeekCountPopupWindow.OnCountSelectFinishListener() {
                    @Override
                    public void onSelectFinish(int count) {
                        defaultAutoSpeekCount = count;
                        mWifiCount.setText(String.valueOf(defaultAutoSpeekCount));
                    }
                }, String.valueOf(defaultAutoSpeekCount)).showAtLocation((View) findViewById(R.id.activity_englishsetting_rootlayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // One listener serves all three wheels, so every date change takes the same path.
        mYearWheel.addScrollingListener(wheelScrollListener);
        mMonthWheel.addScrollingListener(wheelScrollListener);
        mDayWheel.addScrollingListener(wheelScrollListener);
    }

    private void initLearnInfo() {
        // Reads this book's progress: totalNum, learnNum, todayLearn and planEndDate are all used
        // below.
        mLearnInfo = mEnglishWord.getWordLearnInfo(mBook.id);
        timeFormateWithChinese = getString(R.string.activity_englishsetting_timeformatewithchinese_string);
        timeFormate = getString(R.string.activity_englishsetting_timeformate_string);
        // Formatting the current time with timeFormate and parsing it back drops whatever the
        // pattern leaves out, which gives the start of the allowed end-date range.
        String cunrtentDay = TimeUtil.formateMillis(System.currentTimeMillis(), timeFormate);
        long currentMil = TimeUtil.getMillisFromFormateString(cunrtentDay, timeFormate);
        MIN_DAY_MIL = currentMil;
        // The latest allowed end date gives at least one word per day, with today's learned words
        // still counted as open. Example: total 3000, learned 1000 and today 50 put the limit 2050
        // days after MIN_DAY_MIL.
        MAX_DAY_MIL = TimeUtil.getDaysAfter(MIN_DAY_MIL, mLearnInfo.totalNum - mLearnInfo.learnNum + mLearnInfo.todayLearn);
        // This is the base for countDayWords: one day before the earliest allowed date, so the end
        // day itself is included in the day count.
        TODAY_MIL = TimeUtil.getDaysAfter(MIN_DAY_MIL, -1);
        mTotalWords.setText(String.format(getString(R.string.activity_englishsetting_word_string), String.valueOf(mLearnInfo.totalNum)));
        // Logs the allowed range as plain dates.
        Logger.e("min day:" + TimeUtil.formateMillis(MIN_DAY_MIL, "yyyy-MM-dd") + "    max day:" + TimeUtil.formateMillis
                (MAX_DAY_MIL, "yyyy-MM-dd"));
        // Settings are applied last, because setSettingsInfo ends in setDateWheel, which needs the
        // range and formats set above. The same path runs again after a reset.
        setSettingsInfo(mEnglishWord.getEnglishWordSetting(mBook.id));
    }

    private void countDayWords(String day) {
        // The day string must be in the Chinese-labelled format, as built from the wheel labels.
        long nextDayMil = TimeUtil.getMillisFromFormateString(day, timeFormateWithChinese);
        int days = (int) TimeUtil.countMillisDay(TODAY_MIL, nextDayMil);
        // An end date less than one day past TODAY_MIL shows dashes for both figures instead of
        // dividing.
        if (days < 1) {
            mDayLeft.setText("--");
            mDayWords.setText("--");
            return;
        }
        mDayLeft.setText(days + "");
        // Words per day round up. Example: 2000 words left over 30 days gives 66.67, which shows
        // as 67. Unlike MAX_DAY_MIL, this count leaves out todayLearn.
        double dayWordCount = (mLearnInfo.totalNum - mLearnInfo.learnNum) / (days * 1.0);
        mDayWords.setText((int) Math.ceil(dayWordCount) + "");
    }

    private void setDateWheel(long timeL) {
        String year = "", month = "", day = "";
        // A date out of range, including the 0 left by a failed parse, falls back to a plan of
        // DEFAULT_DAY_WORDS per day using integer division. Example: 2000 words left gives 40 days
        // after today, and fewer than 50 left gives today.
        if (timeL > MAX_DAY_MIL || timeL < MIN_DAY_MIL) {
            timeL = TimeUtil.getDaysAfter(MIN_DAY_MIL, (mLearnInfo.totalNum - mLearnInfo.learnNum) / DEFAULT_DAY_WORDS);
        }

        // If formatting fails, the strings stay empty, no label matches, and each wheel falls back
        // to its first item.
        try {
            year = TimeUtil.formateMillis(timeL, "yyyy" + getString(R.string.activity_englishsetting_end_year_string));
            month = TimeUtil.formateMillis(timeL, "MM" + getString(R.string.activity_englishsetting_end_month_string));
            day = TimeUtil.formateMillis(timeL, "dd" + getString(R.string.activity_englishsetting_end_day_string));
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The years run from the current year to the year of MAX_DAY_MIL.
        int start = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(MAX_DAY_MIL);
        int end = calendar.get(Calendar.YEAR);

        // The list holds one spare year beyond that range. Example: if MAX_DAY_MIL falls two years
        // after the current year, there are 4 entries.
        yearArray = new String[end + 1 - start + 1];//多加一个年份
        int yearIndex = 0;
        for (int i = 0; i < yearArray.length; i++) {
            yearArray[i] = (start + i) + getString(R.string.activity_englishsetting_end_year_string);
            // Matching works because the labels use the same year suffix as the formatted year
            // string.
            if (yearArray[i].equals(year)) {
                yearIndex = i;
            }
        }
        ArrayWheelAdapter myearwheel = new ArrayWheelAdapter(EnglishSettingActivity.this, yearArray);
        myearwheel.setItemResource(R.layout.view_english_setting_selectday_value_layout);
        myearwheel.setItemTextResource(R.id.english_setting_selectday_text);
        mYearWheel.setViewAdapter(myearwheel);
        mYearWheel.setCurrentItem(yearIndex);

        // Month labels come from resources and must equal the "MM" plus month-suffix form, both
        // for matching here and for parsing the joined date string.
        monthArray = getResources().getStringArray(R.array.activity_englishsetting_month_string);
        int monthIndex = 0;
        for (int i = 0; i < monthArray.length; i++) {
            if (monthArray[i].equals(month)) {
                monthIndex = i;
            }
        }
        ArrayWheelAdapter mmonthwheel = new ArrayWheelAdapter(EnglishSettingActivity.this, monthArray);
        mmonthwheel.setItemResource(R.layout.view_english_setting_selectday_value_layout);
        mmonthwheel.setItemTextResource(R.id.english_setting_selectday_text);
        mMonthWheel.setViewAdapter(mmonthwheel);
        mMonthWheel.setCurrentItem(monthIndex);

        // The day wheel is built last because its length depends on the year and month just
        // selected.
        setDayWheel(day);
    }

    private void setDayWheel(String day) {
        StringBuffer sb = new StringBuffer();
        // Reads the wheels' current items, so the year and month wheels must already be set, as
        // setDateWheel does before calling this.
        sb.append(yearArray[mYearWheel.getCurrentItem()]);
        sb.append(monthArray[mMonthWheel.getCurrentItem()]);
        String s = sb.toString();
        // The words per day are computed from the requested day string before the day wheel is
        // rebuilt.
        countDayWords(s + day);//倒计时天数
        int days = TimeUtil.getDaysOfMonth(TimeUtil.getMillisFromFormateString(s + "01" + getString(R.string
                .activity_englishsetting_end_day_string), timeFormateWithChinese));
        String[] ss = new String[days];
        int index = 0;
        for (int i = 1; i <= days; i++) {
            s = i + getString(R.string.activity_englishsetting_end_day_string);
            if(i < 10)s = "0" + s;
            ss[i - 1] = s;
            // The day matching the requested label is selected; with no match, the first day stays
            // selected.
            if (s.equals(day)) {
                index = i - 1;
            }
        }
        ArrayWheelAdapter mdaywheel = new ArrayWheelAdapter(EnglishSettingActivity.this, ss);
        mdaywheel.setItemResource(R.layout.view_english_setting_selectday_value_layout);
        mdaywheel.setItemTextResource(R.id.english_setting_selectday_text);
        mDayWheel.setViewAdapter(mdaywheel);
        mDayWheel.setCurrentItem(index);
    }

    private void setSettingsInfo(EnglishSettingModel settingsInfo) {
        // With no saved end date, today is used, which is the lower end of the allowed range.
        if (mLearnInfo.planEndDate == null) {
            endDayStr = TimeUtil.formateMillis(System.currentTimeMillis(), timeFormate);
        } else endDayStr = TimeUtil.formateMillis(mLearnInfo.planEndDate.getTime(), timeFormate);
        mDayTipSwitch.setChecked(settingsInfo.isremind == 1);
        if (mDayTipSwitch.isChecked()) mDayTipLayout.setVisibility(View.VISIBLE);
        else mDayTipLayout.setVisibility(View.GONE);
        String time = settingsInfo.remindtime;
        // An empty saved time shows "07:30", and that value is uploaded unless the user changes
        // it.
        mDayTipTime.setText(TextUtils.isEmpty(time) ? "07:30" : time);

        long endTime = 0;
        // A parse failure leaves endTime at 0, which setDateWheel treats as out of range, so the
        // default plan is shown.
        try {
            endTime = TimeUtil.getMillisFromFormateString(endDayStr, timeFormate);
        } catch (Exception e) {
        }

        setAutoSpeakInfo(settingsInfo.isauto, settingsInfo.audiorate);

        setRundomLearnInfo(settingsInfo.shuffle);
        // The date wheels are filled last and also refresh the days-left and words-per-day
        // figures.
        setDateWheel(endTime);
    }

    private void setAutoSpeakInfo(int isauoto, int speekcount) {
        defaultAutoSpeak = isauoto;
        mWifiSpeek.setChecked(isauoto == 1);
        // A stored count of 0 is shown, and later uploaded, as 1.
        if(speekcount == 0)speekcount = 1;
        mWifiCount.setText(String.valueOf(speekcount));
        defaultAutoSpeekCount = speekcount;
        // The count row follows the switch: it is visible only while auto-play is on.
        mWifiCountLayout.setVisibility(mWifiSpeek.isChecked() ? View.VISIBLE : View.GONE);
    }

    private void setRundomLearnInfo(int roundlearn) {
        // Mirrored into the field so that saving without touching the switch still sends the
        // stored value.
        defaultRoundLearn = roundlearn;
        mRoundomLearn.setChecked(roundlearn == 1);
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        // Sets up the title bar; the right button shows the reset text and leads to
        // doResetOperate.
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, getString(R.string.activity_englishsetting_reset_string), 0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_englishsetting_title_string));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                // The back button goes through onBackPressed, so it also posts the change event.
                if (TimeUtil.isFastDoubleClick()) return;
                onBackPressed();
            }
        });
        mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) return;
                doResetOperate();
            }
        });
    }


    public void onFinishClick(View view) {
        // Fast double taps are dropped; upLoadSettingInfo also refuses to start while a request is
        // running.
        if (TimeUtil.isFastDoubleClick()) return;
        upLoadSettingInfo();
    }

    private String getSelectedDay() {
        StringBuffer sb = new StringBuffer();
        // Builds the selected end date in the Chinese-labelled format. The day comes from the
        // wheel position plus one, padded, so item 4 becomes "05" plus the day suffix.
        sb.append(yearArray[mYearWheel.getCurrentItem()]);
        sb.append(monthArray[mMonthWheel.getCurrentItem()]);
        int d = mDayWheel.getCurrentItem() + 1;
        if (d < 10) {
            sb.append("0");
        }
        sb.append(d + getString(R.string.activity_englishsetting_end_day_string));
        return sb.toString();
    }

    /**
     * 是否正在请求
     */
    private boolean isLoading = false;

    /**
     * 上传当前设置信息
     */
    private void upLoadSettingInfo() {
        // No new upload starts while a save or reset request is in flight.
        if (isLoading) return;
        String day = getSelectedDay();
        long endtime = TimeUtil.getMillisFromFormateString(day, timeFormateWithChinese);
        Date endDay = new Date(endtime);
        final EnglishSettingModel settingModel = new EnglishSettingModel();
        settingModel.isauto = defaultAutoSpeak;
        settingModel.isremind = mDayTipSwitch.isChecked() ? 1 : 0;
        settingModel.remindtime = mDayTipTime.getText().toString();
        // The end date is stored as a string made with EnglishWordDbOperate.dateFormat, and that
        // same string is both sent and saved locally.
        settingModel.finishday = EnglishWordDbOperate.dateFormat.format(endDay);
        settingModel.shuffle = defaultRoundLearn;
        settingModel.audiorate = defaultAutoSpeekCount;

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<String, Object>();
        // The book id is sent under the key "type".
        params.put("type", mBook.id);
        params.put("finishday", settingModel.finishday);
        params.put("isremind", settingModel.isremind);
        params.put("remindtime", settingModel.remindtime);
        params.put("isauto", settingModel.isauto);
        params.put("shuffle", defaultRoundLearn);
        params.put("audiorate", defaultAutoSpeekCount);
        BaseHttpClient.post(HTTP_TAG, new Constant().INTERFACE_URL_ENGLISHWORD_ADDSETTING, params,
                new HttpLoadListener<InterfaceResponseBase>() {
                    @Override
                    public void onSuccess(int statusCode, InterfaceResponseBase response) {
                        // A null response or a state of "0" counts as failure: a toast shows,
                        // nothing is stored and the page stays open. Any other state counts as
                        // success.
                        if (response == null) {
                            CustomToast.makeText(getString(R.string.info_operate_faile_tip_string), 1000);
                        } else if ("0".equals(response.state)) {
                            CustomToast.makeText(TextUtils.isEmpty(response.errmsg) ?
                                    getString(R.string.info_operate_faile_tip_string) : response.errmsg, 1000);
                        } else {
                            CustomToast.makeText(getString(R.string.info_operate_success_tip_string), 1000);
                            // The local plan is written only after the server has accepted the
                            // settings.
                            mEnglishWord.setWordPlanDate(mBook.id, settingModel);
                            // Analytics events name the reminder time and play count only when
                            // those options are on; the shuffle flag is always sent.
                            if (settingModel.isremind == 1) {
                                GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper
                                        .ga_event_action_enword, "notice_time_" + settingModel.remindtime);
                            }
                            if (settingModel.isauto == 1) {
                                GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper
                                        .ga_event_action_enword, "frequency_" + settingModel.audiorate);
                            }
                            GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper
                                    .ga_event_action_enword, "disorder_" + settingModel.shuffle);
                            // Runs after the local write so that it reads the new settings, then
                            // the page closes.
                            mEnglishWord.checkEnglishClock(mBook.id);
                            setFinish();
                        }
                    }

                    @Override
                    public void onStart() {
                        // isLoading is set in onStart and cleared in onFinish, and the progress
                        // indicator shows in between.
                        isLoading = true;
                        getStatusTip().showProgress();
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                        getStatusTip().hideProgress();
                    }

                });
    }

    /**
     * 通知设置变更并关闭页面
     */
    private void setFinish() {
        // The event carries only the book id and is posted before the page closes. Back presses
        // post it too, so listeners receive it even when nothing was saved.
        OnEnglishSettingChangeEvent event = new OnEnglishSettingChangeEvent();
        event.bookID = mBook.id;
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * 点击了重设按钮
     */
    private void doResetOperate() {
        // Reset asks for confirmation first; only the positive button reaches the server.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.activity_englishsetting_noticetitle_string);
        ad.setMessage(R.string.activity_englishsetting_resetclear_tip_string);
        ad.setPositiveButton(R.string.info_btn_commit_string,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fast double tap on confirm is only tracked.
                        if (TimeUtil.isFastDoubleClick()){
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            return;
                        }
                        resetSettingToServer();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        ad.setNegativeButton(R.string.info_btn_cancle_string, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only records the dialog click.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        ad.show();
    }

    /**
     * 重置当前学习计划
     */
    private void resetSettingToServer() {
        // Shares the isLoading guard with the upload, so a reset and a save never run at once.
        if (isLoading) return;
        EnglishWord.resetPlanToServer(mBook.id, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                // Replies that arrive after the page has started closing are ignored.
                if(isFinishing())return;
                if (response == null) {
                    CustomToast.makeText(getString(R.string.info_operate_faile_tip_string), 1000);
                } else if ("0".equals(response.state)) {
                    CustomToast.makeText(TextUtils.isEmpty(response.errmsg) ?
                            getString(R.string.info_operate_faile_tip_string) : response.errmsg, 1000);
                } else {
                    CustomToast.makeText(getString(R.string.info_operate_success_tip_string), 1000);
                    // The local plan is cleared only after the server confirms. initLearnInfo then
                    // recomputes the range and refills every widget from the cleared data.
                    mEnglishWord.resetEnglishPlan(mBook.id);
                    GAHelper.sendEvent(GAHelper.ga_event_category_xue, GAHelper
                            .ga_event_action_enword, "reset" + mBook.id);
                    initLearnInfo();
                }
            }

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress();
            }

            @Override
            public void onFinish() {
                // Always runs at the end of the request, hiding the progress indicator and
                // allowing new requests.
                getStatusTip().hideProgress();
                isLoading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always posts the change event and closes without uploading, so unsaved edits are
        // dropped.
        setFinish();
    }
}
