/*
 * Month calendar widget with two grids: a header row of weekday names and a day grid whose cells
 * come from CalendarAdapter. Construction inflates the layout, builds the seven headers from the
 * first shown weekday, anchors the calendar on the current date and preselects that date. Callers
 * can then call setShowMonth to move the anchor and set whether later dates are blocked, and can
 * pass sets of signed-in and supplementable days. The adapter holds the selection and those sets.
 * A valid click selects a day, redraws the grid and passes the day's Calendar to
 * OnCalendarItemClick.
 */
package com.melrinia.kysignin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.CalendarDateModel;
import com.melrinia.kysignin.ui.adapter.CalendarAdapter;
import com.melrinia.kysignin.ui.adapter.CalendarTitleAdapter;
import com.melrinia.kywidgetlib.gridview.CustomGridView;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class CalendarView extends LinearLayout {

    private CustomGridView mGridView;
    private CustomGridView mTitleGrid;

    /**
     * Anchor date set to 23:59:59; passed to the adapter as the day to show, and the upper bound
     * for clicks when isOnlyBeforeCanSelected is set.
     */
    private Calendar mAnchorDay;
    private Calendar mToday;
    /**
     * When true, clicks on dates after mAnchorDay are ignored; set by setShowMonth.
     */
    private boolean isOnlyBeforeCanSelected = false;

    private CalendarAdapter mAdapter;
    private CalendarTitleAdapter mTitleAdapter;

    private OnCalendarItemClick mOnCalendarItemClick;

    /**
     * Read by initTitle and the adapter constructor; nothing here changes it from Sun.
     */
    private CalendarWeekDay mFirstShowWeekDay = CalendarWeekDay.Sun;

    /**
     * Format of the selected-day strings; the click listener compares selections as strings in
     * this format.
     */
    public static final String SHOP_STATUS_DATE_FORMAT = "yyyy-MM-dd";

    public static enum CalendarWeekDay{
        Sun(Calendar.SUNDAY),
        Mon(Calendar.MONDAY),
        Tues(Calendar.TUESDAY),
        Wed(Calendar.WEDNESDAY),
        Thur(Calendar.THURSDAY),
        Fri(Calendar.FRIDAY),
        Sta(Calendar.SATURDAY);

        int value;

        CalendarWeekDay(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        // Number of days from this weekday forward to the given weekday, wrapping past the end of the week.
        public int getDistanceToWeek(int week){
            int value = this.value;

            int weekTmp = week;

            // Example: from Fri (6) to Mon (2), 2 < 6 gives 2 + 7 = 9, and 9 - 6 = 3 days.
            if(week < value){
                weekTmp += Calendar.SATURDAY;
            }

            return weekTmp - value;

        }

        public static String getWeekName(int value){
            // Sunday is the default, so Calendar.SUNDAY and any value outside 2..7 both give this
            // label.
            String name = "日";



            switch (value){
                case Calendar.MONDAY:
                    name = "一";
                    break;
                case Calendar.TUESDAY:
                    name = "二";
                    break;
                case Calendar.WEDNESDAY:
                    name = "三";
                    break;
                case Calendar.THURSDAY:
                    name = "四";
                    break;
                case Calendar.FRIDAY:
                    name = "五";
                    break;
                case Calendar.SATURDAY:
                    name = "六";
                    break;
            }

            return name;
        }

        public static String getWeekEnName(int value){
            String name = "Sun";

            switch (value){
                case Calendar.MONDAY:
                    name = "Mon";
                    break;
                case Calendar.TUESDAY:
                    name = "Tue";
                    break;
                case Calendar.WEDNESDAY:
                    name = "Wed";
                    break;
                case Calendar.THURSDAY:
                    name = "Thu";
                    break;
                case Calendar.FRIDAY:
                    name = "Fri";
                    break;
                case Calendar.SATURDAY:
                    name = "Sat";
                    break;
            }

            return name;
        }
    }

    /**
     * Labels for one header cell, in Chinese and English.
     */
    public static class CalendarViewTitleModel{
        public String chineseStr;
        public String englishStr;
    }

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init(){
        // The layout must be inflated before the grids can be found. The anchor must be set before
        // the adapter is built, because the adapter constructor and the default selection both
        // read mAnchorDay.
        LayoutInflater.from(getContext()).inflate(R.layout.view_calendar, this);
        mGridView = (CustomGridView) findViewById(R.id.calendar_gridview);
        mGridView.setHaveScrollbar(false);
        mTitleGrid = (CustomGridView) findViewById(R.id.calendar_title);
        mTitleGrid.setHaveScrollbar(false);
        initTitle();
        initTodayCalendar(Calendar.getInstance(), Calendar.getInstance());
        mAdapter = new CalendarAdapter(getContext(), mAnchorDay, mFirstShowWeekDay);
        // Preselects the anchor date, which at this point is the current date.
        mAdapter.setSelectedDay(TimeUtil.formateMillis(mAnchorDay.getTimeInMillis(), SHOP_STATUS_DATE_FORMAT));
        mGridView.setAdapter(mAdapter);

        initViewListener();
    }

    public void setAlreadySigninDay(HashSet<String> alreadySigninDay) {
        mAdapter.setAlreadySigninDay(alreadySigninDay);
        mAdapter.notifyDataSetChanged();
    }

    public void setCanSupplementDay(HashSet<String> canSupplementDay) {
        mAdapter.setCanSupplementDay(canSupplementDay);
        mAdapter.notifyDataSetChanged();
    }

    private void initTitle(){
        int firstWeek = mFirstShowWeekDay.getValue();
        ArrayList<CalendarViewTitleModel> tmpList = new ArrayList<>();

        // Adds the first shown weekday through Saturday. Example: with firstWeek = Mon (2), this
        // adds 2..7, six headers.
        for(int i = firstWeek; i <= Calendar.SATURDAY; ++i){
            CalendarViewTitleModel model = new CalendarViewTitleModel();
            model.chineseStr = CalendarWeekDay.getWeekName(i);
            model.englishStr = CalendarWeekDay.getWeekEnName(i);
            tmpList.add(model);
        }
        // Wrap around to the weekdays before the first shown one.
        for(int i = Calendar.SATURDAY + 1; i < firstWeek + 7 ; ++i){
            CalendarViewTitleModel model = new CalendarViewTitleModel();
            model.chineseStr = CalendarWeekDay.getWeekName(i % 7);
            model.englishStr = CalendarWeekDay.getWeekEnName(i % 7);
            tmpList.add(model);
        }

        mTitleAdapter = new CalendarTitleAdapter(getContext(), tmpList);
        mTitleGrid.setAdapter(mTitleAdapter);
    }

    /**
     * A null argument keeps the current date and time for that field. Otherwise only year, month
     * and day are copied, and the time is set to 23:59:59. That way, an earlier time on the anchor
     * date does not count as after the anchor in the click listener's compareTo.
     */
    private void initTodayCalendar(Calendar anchorDayCalendarParam, Calendar todayCalendarParam){
        mAnchorDay = Calendar.getInstance();
        if(anchorDayCalendarParam != null)
            mAnchorDay.set(anchorDayCalendarParam.get(Calendar.YEAR), anchorDayCalendarParam.get(Calendar.MONTH),
                    anchorDayCalendarParam.get(Calendar.DAY_OF_MONTH),
                    23,59,59);

        mToday = Calendar.getInstance();
        if(todayCalendarParam != null)
            mToday.set(todayCalendarParam.get(Calendar.YEAR), todayCalendarParam.get(Calendar.MONTH),
                    todayCalendarParam.get(Calendar.DAY_OF_MONTH),
                    23, 59, 59);
    }

    private void initViewListener(){
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every exit path calls trackListView before returning, so each click is reported
                // to the analytics helper, whether or not it changes the selection.
                CalendarDateModel clickModel = mAdapter.getDateByClickItem(position);
                // Cells outside the shown month cannot be selected.
                if(!clickModel.isNowMonth()){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                String dateStr = TimeUtil.formateMillis(clickModel.getCalendar().getTimeInMillis(), SHOP_STATUS_DATE_FORMAT);
                if(isOnlyBeforeCanSelected && clickModel.getCalendar().compareTo(mAnchorDay) > 0){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }

                // Clicking the day that is already selected does nothing and fires no callback.
                if(dateStr.equals(mAdapter.getSelectedDay())){
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Changes the selection and redraws before the callback runs, so the listener sees
                // the grid already updated.
                mAdapter.setSelectedDay(dateStr);
                mAdapter.notifyDataSetChanged();
                if(mOnCalendarItemClick != null){
                    mOnCalendarItemClick.onItemClick(clickModel.getCalendar());
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    public void setOnCalendarItemClick(OnCalendarItemClick onCalendarItemClick) {
        this.mOnCalendarItemClick = onCalendarItemClick;
    }

    /**
     * The flag is stored even when anchorDay is null, but then the anchor and the adapter stay
     * unchanged. A null today falls back to the current time.
     */
    public void setShowMonth(Calendar anchorDay, boolean onlyBeforeCanSelected, Calendar today){
        this.isOnlyBeforeCanSelected = onlyBeforeCanSelected;
        if(anchorDay == null){
            return;
        }
        initTodayCalendar(anchorDay, today);
        mAdapter.setShowMonth(mAnchorDay, mToday);
    }

    /**
     * Bypasses the click listener, so no callback fires. The string should use
     * SHOP_STATUS_DATE_FORMAT; otherwise it will never match a clicked date.
     */
    public void setSelectedDay(String dayStr){
        mAdapter.setSelectedDay(dayStr);
        mAdapter.notifyDataSetChanged();
    }

    public interface OnCalendarItemClick{
        /**
         * Receives the clicked cell's own Calendar from the adapter's model.
         */
        void onItemClick(Calendar selectedDay);
    }
}
