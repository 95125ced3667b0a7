/*
 * Builds the cells of one month grid and renders them as day labels. initCalendarData fills
 * daysModel with three groups of days: leading days from the previous month, every day of the
 * anchor month, and trailing days from the next month. These let the grid start on the configured
 * first weekday and fill out its last row. getView styles each cell using the signed-day set,
 * today's date string and the selected day, and compares all three as yyyy-MM-dd strings.
 * setShowMonth rebuilds the cells and refreshes the widget. Changes to the date sets or the
 * selected day show only on the next redraw.
 */
package com.melrinia.kysignin.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kysignin.R;
import com.melrinia.kysignin.model.CalendarDateModel;
import com.melrinia.kysignin.ui.view.CalendarView;
import com.melrinia.kywidgetlib.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class CalendarAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<CalendarDateModel> daysModel = new ArrayList<>();

    /**
     * Any date inside the month to show. Only its year and month are read.
     */
    private Calendar mAnchorDay;
    /**
     * The date treated as today. It is formatted into mTodayStr at each rebuild.
     */
    private Calendar mToday;
    /**
     * mToday formatted as yyyy-MM-dd. initCalendarData refreshes it.
     */
    private String mTodayStr;
    /**
     * Dates set through setCanSupplementDay, stored as strings.
     */
    private HashSet<String> mNoSignDaySet;
    /**
     * Signed dates. getView matches cells against them by exact string equality with a yyyy-MM-dd
     * date, so entries in any other format match nothing.
     */
    private HashSet<String> mSignDaySet;
    /**
     * The selected date string, compared the same way as the signed set. When it is null, no cell
     * matches.
     */
    private String mSelectedDay;
    /**
     * The weekday of the first grid column. Its getDistanceToWeek result sets how many padding
     * cells come before the month and after it.
     */
    private CalendarView.CalendarWeekDay mFirstColWeekDay;

    /**
     * When maskCalendar is null, the grid shows the current month. A Calendar that is passed in is
     * kept by reference, not copied.
     */
    public CalendarAdapter(Context context, Calendar maskCalendar, CalendarView.CalendarWeekDay fistDay) {
        mContext = context;
        mNoSignDaySet = new HashSet<String>();
        mSignDaySet = new HashSet<String>();
        if (maskCalendar == null) {
            mAnchorDay = Calendar.getInstance();
        } else {
            mAnchorDay = maskCalendar;
        }
        // Today starts out as the same object as the anchor, so the dot marks the anchor day until
        // setShowMonth passes a separate today.
        mToday = mAnchorDay;
        mFirstColWeekDay = fistDay;
        initCalendarData();
    }

    /**
     * The new value shows only after the next notifyDataSetChanged or setShowMonth.
     */
    public void setSelectedDay(String selectedDay) {
        mSelectedDay = selectedDay;
    }

    public String getSelectedDay() {
        return mSelectedDay;
    }

    @Override
    public int getCount() {
        return daysModel.size();
    }

    @Override
    public CalendarDateModel getItem(int position) {
        return daysModel.get(position);
    }

    /**
     * Replaces the signed dates rather than merging them, by copying the entries into the
     * adapter's own set. The caller's set is not kept, and a redraw is needed to show the change.
     */
    public void setAlreadySigninDay(HashSet<String> dateSet) {
        mSignDaySet.clear();
        mSignDaySet.addAll(dateSet);
    }

    /**
     * Replaces the supplement dates in the same way, by copying them into the adapter's own set.
     */
    public void setCanSupplementDay(HashSet<String> dateSet) {
        mNoSignDaySet.clear();
        mNoSignDaySet.addAll(dateSet);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflation and view lookup happen only for new views. Recycled views reuse the holder
        // stored in their tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, viewGroup, false);
            ItemHolder holder = new ItemHolder();
            holder.mText = (TextView) view.findViewById(R.id.tvtext);
            holder.mTodayDot = view.findViewById(R.id.tvdot);

            view.setTag(holder);
        }


        ItemHolder holder = (ItemHolder) view.getTag();
        CalendarDateModel dm = getItem(i);
        holder.mText.setText(dm.getSolarDay());
        // The background is reset first because a recycled view may still carry the signed or
        // selected background of another cell.
        holder.mText.setBackgroundResource(R.drawable.melrinia_calendar_item_nomal_bg);
        // 非主月份日期不显示
        if (!dm.isNowMonth()) {
            holder.mText.setVisibility(View.INVISIBLE);
            holder.mTodayDot.setVisibility(View.INVISIBLE);
        }
        // The cell date is formatted in the same pattern as mTodayStr and the date sets, so plain
        // string comparison works.
        String showDate = TimeUtil.formateMillis(dm.getCalendar().getTimeInMillis(), "yyyy-MM-dd");
        if (dm.isNowMonth()) {
            // Visibility is restored here because a recycled view may have been hidden as a
            // padding cell.
            holder.mText.setVisibility(View.VISIBLE);
            // The normal style is applied first so that later matches override it. The selected
            // check runs last, so a selected day that is also signed shows the selected style.
            TextViewCompat.setTextAppearance(holder.mText, R.style.shopstatus_calendar_num_normal);
            if (mSignDaySet.contains(showDate)) //已签到
            {
                holder.mText.setBackgroundResource(R.drawable.melrinia_calendar_item_signined_bg);
                TextViewCompat.setTextAppearance(holder.mText, R.style.shopstatus_calendar_num_signined);
            }
            // The dot is set in both branches so that a recycled view does not keep the dot of
            // another cell.
            if (showDate.equals(mTodayStr)) //今日小红点显示
            {
                holder.mTodayDot.setVisibility(View.VISIBLE);
            } else {
                holder.mTodayDot.setVisibility(View.INVISIBLE);
            }
            if (showDate.equals(mSelectedDay)) {
                holder.mText.setBackgroundResource(R.drawable.melrinia_calendar_item_selected_bg);
                TextViewCompat.setTextAppearance(holder.mText, R.style.shopstatus_calendar_num_checked);
            }
        }

        return view;
    }

    /**
     * Worked example: June 2024 has 30 days, starts on a Saturday and ends on a Sunday. Suppose
     * getDistanceToWeek gives 6 for Saturday and 0 for Sunday. The grid then holds 6 leading
     * cells, 30 month cells and 6 - 0 = 6 trailing cells, 42 in all.
     */
    private void initCalendarData() {
        daysModel.clear();
        mTodayStr = TimeUtil.formateMillis(mToday.getTimeInMillis(), "yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance();
        // Month plus one, day 1, at midnight is the first day of the next month, and Calendar
        // rolls December over into January of the next year. Stepping back one day gives the last
        // day of the month, whose DATE is the day count, for example 29 for February 2024.
        calendar.set(mAnchorDay.get(Calendar.YEAR), mAnchorDay.get(Calendar.MONTH) + 1, 1, 0, 0, 0);
        calendar.add(Calendar.DATE, -1);

        int dayInthisMonth = calendar.get(Calendar.DATE);

        // Going back to day 1 gives the weekday the month starts on.
        calendar.set(Calendar.DATE, 1);
        int prvAlphaWeek = calendar.get(Calendar.DAY_OF_WEEK);

        int beforeDate = mFirstColWeekDay.getDistanceToWeek(prvAlphaWeek);

        // Rewinding by the leading count makes the first loop start on the earliest padding day of
        // the previous month.
        calendar.add(Calendar.DATE, -beforeDate);

        // Each cell copies the date inside setCalendar, so advancing the shared calendar
        // afterwards leaves the cells already added unchanged.
        for (int i = 0; i < beforeDate; i++) {
            CalendarDateModel dm = new CalendarDateModel();
            dm.setCalendar(calendar, false);
            daysModel.add(dm);
            calendar.add(Calendar.DATE, 1);
        }

        for (int i = 0; i < dayInthisMonth; i++) {
            CalendarDateModel dm = new CalendarDateModel();
            dm.setCalendar(calendar, true);
            daysModel.add(dm);
            calendar.add(Calendar.DATE, 1);
        }

        // 后续月份的日期
        calendar.add(Calendar.DATE, -1);
        // The month loop leaves the calendar one day past the end of the month. Stepping back
        // lands on the last day before its weekday is read.
        int endAlphaWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // The trailing cells fill the last row: 6 minus the last day's distance. A last day at
        // distance 6 adds no cells, and one at distance 0 adds 6.
        int afterDate = 6 - mFirstColWeekDay.getDistanceToWeek(endAlphaWeek);
        for (int i = 0; i < afterDate; i++) {
            // The calendar is advanced before each cell is created, so the trailing days start on
            // the day after the month ends.
            calendar.add(Calendar.DATE, 1);
            CalendarDateModel dm = new CalendarDateModel();
            dm.setCalendar(calendar, false);
            daysModel.add(dm);
        }
    }

    /**
     * Same as getItem. ArrayList.get throws IndexOutOfBoundsException for a position outside the
     * grid.
     */
    public CalendarDateModel getDateByClickItem(int position) {
        return daysModel.get(position);
    }

    /**
     * Returns a new array, but the models in it are the same objects the adapter holds.
     */
    public CalendarDateModel[] getCaleanDateList() {
        return daysModel.toArray(new CalendarDateModel[daysModel.size()]);
    }

    /**
     * Rebuilds the grid for a new month and today, then notifies the widget. The selected day and
     * both date sets are kept.
     */
    public void setShowMonth(Calendar maskCalendar, Calendar today) {
        mAnchorDay = maskCalendar;
        mToday = today;
        initCalendarData();
        this.notifyDataSetChanged();
    }

    /**
     * Caches the day label and today dot of one inflated cell.
     */
    private static class ItemHolder {
        public TextView mText;
        public View mTodayDot;
    }
}
