/*
 * Horizontal date strip with one item per day. init builds a window from 21 days before today to
 * 21 days after, hands those same Calendar objects to the adapter, and scrolls near the selected
 * day. When scrolling stops near either edge, the window grows by 14 days on that side and the
 * strip is re-scrolled so the same dates stay on screen. Tapping a day makes the adapter build a
 * new selection, pass it back through OnCalendarSelectedChange, and trigger the external refresh
 * listener, after which callers read it with getSelectDate or getSelectDateTime. handleCalendar
 * truncates every bound and selection to midnight so day counts and equality checks line up.
 */
package com.melrinia.kyhome.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrinia.kyhome.R;
import com.melrinia.kyhome.listener.HomeDateCalendarListener;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description: HomeCalendarView日历控件
 */
public class HomeCalendarView extends RelativeLayout {

    /**
     * Selected day; it is the same Calendar object the adapter holds as its selection, set at
     * start, in changeToToday and through the tap callback.
     */
    private Calendar mSelectDate;
    /**
     * These two bounds are passed by reference to the adapter, so adding days here already moves
     * the adapter's bounds before its setters run.
     */
    private Calendar mNowStartTime; //日历展示区间的开始时间
    private Calendar mNowEndTime; //日历展示区间的结束时间
    private CalendarAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private HomeDateCalendarListener mDoDateRefreshListener;

    public void setmDoDateRefreshListener(
            HomeDateCalendarListener mDoDateRefreshListener) {
        this.mDoDateRefreshListener = mDoDateRefreshListener;
    }

    public HomeCalendarView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HomeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeCalendarView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View inflate = layoutInflater.inflate(R.layout.view_home_calendar, this, true);
        RecyclerView rvContent = inflate.findViewById(R.id.home_calendar_content);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.home_calendar_height);
        LayoutParams paramsParent = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(paramsParent);
        rvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvContent.setLayoutManager(mLayoutManager);

        mSelectDate = Calendar.getInstance(); //当前时间
        mNowStartTime = Calendar.getInstance(); //当前时间
        mNowStartTime.add(Calendar.DATE, -21); //开始时间提前21天
        mNowEndTime = Calendar.getInstance(); //当前时间
        mNowEndTime.add(Calendar.DATE, 21); //结束时间向后排序21天
        OnCalendarSelectedChange changeListener = new OnCalendarSelectedChange() {
            @Override
            public void onCalendarSelected(Calendar time) {
                // 点击了日期
                mSelectDate = time;
                if (mDoDateRefreshListener != null) {
                    mDoDateRefreshListener.doHomeDateRrfresh();
                }
            }
        };
        mAdapter = new CalendarAdapter(mNowStartTime, mNowEndTime, changeListener);
        mAdapter.setNowSelectedTime(mSelectDate);
        DisplayMetrics displayMetrics = Utility.getSystemDisplayMetrics();
        // Seven items fill the space between 24dp side margins; for example, 1080px wide at
        // density 3 gives (1080 - 144) / 7 = 133 after integer division.
        int width = (displayMetrics.widthPixels - Utility.dp2px(24, getContext()) * 2) / 7;
        mAdapter.setItemWidth(width);
        rvContent.setAdapter(mAdapter);
        // This runs before any layout, so the first visible position is NO_POSITION and the strip
        // jumps to position 18, three days before today at 21.
        turnToSelectedDay();

        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isScrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState == 1 手指正在拖拽,newState == 2 惯性正在滑动中; 0,空闲了,可以去执行下面的加减天数动作

                if (newState == 1 || newState == 2) {
                    isScrolled = true;
                }

                if (newState == 0 && isScrolled) {
                    int itemCount = mLayoutManager.getItemCount();
                    int lastPosition = 0;
                    lastPosition = itemCount - 1;
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    View firstView = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
                    // Left edge of the first visible item, zero or negative when it is partly
                    // scrolled off; reused as the offset so the strip does not visibly jump after
                    // the data change.
                    int left1 = firstView.getLeft();

                    // With 42 items the last position is 41, so this fires once the first visible
                    // position reaches 34; adding 14 days at the end leaves existing positions
                    // unchanged, so scrolling back to the same position and offset is enough.
                    if (lastPosition - (firstVisibleItemPosition + 7) <= 0) {
                        //列表逐渐被向左滑动,应该在后面补充上时间
                        //先补充上时间,然后将控件rerange回原先的位置
                        mNowEndTime.add(Calendar.DATE, 14);
                        mAdapter.setEndTime(mNowEndTime);
                        //需要重新滚到到原先的位置，要算上左边的距离
                        mLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, left1);
                    } else if (firstVisibleItemPosition < 7) {
                        //列表逐渐被向右移动，应该在最前面补充上时间
                        //开始时间向前移动2周时间
                        mNowStartTime.add(Calendar.DATE, -14);
                        mAdapter.setStartTime(mNowStartTime);
                        // Every existing date moved 14 positions to the right, so the same date
                        // now sits at first + 14; for example, first visible 3 becomes 17.
                        mLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + 14, left1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 显示选中日期附近的时间
     */
    private void turnToSelectedDay() {
        // Truncating all three to midnight makes their difference a whole number of days, give or
        // take a daylight-saving hour, which the rounding absorbs.
        handleCalendar(mNowStartTime);
        handleCalendar(mNowEndTime);
        handleCalendar(mSelectDate);

        // Position of the selected day in the adapter; the initial window gives 21.
        long betweenDays = Math.round((mSelectDate.getTimeInMillis() - mNowStartTime.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
        int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            //还没有展示任何元素,滚动到选中日期前3天的位置
            mLayoutManager.scrollToPosition((int) betweenDays - 3);
        } else {
            //选中日期在当前可见位置之后就滚动到其后3天,否则滚动到其前3天
            firstVisibleItemPosition = firstVisibleItemPosition + 3;
            // Example: after one backward extension the start is 35 days back, so betweenDays is
            // 35; with first visible 40, 43 < 35 fails and the strip scrolls to 32.
            if (firstVisibleItemPosition < betweenDays)
                mLayoutManager.scrollToPosition((int) betweenDays + 3);
            else
                mLayoutManager.scrollToPosition((int) betweenDays - 3);
        }
    }

    /**
     * Selects the current day, scrolls near it, marks it in the adapter and notifies the external
     * listener, the same effect as tapping today's item.
     */
    public void changeToToday() {
        mSelectDate = Calendar.getInstance();
        turnToSelectedDay();
        mAdapter.setNowSelectedTime(mSelectDate);
        if (mDoDateRefreshListener != null) {
            mDoDateRefreshListener.doHomeDateRrfresh();
        }
    }

    /**
     * Midnight of the selected day in milliseconds, since every path that sets the selection
     * truncates it or derives it from the midnight-based start.
     */
    public long getSelectDateTime() {
        return mSelectDate.getTimeInMillis();
    }

    public Date getSelectDate() {
        return mSelectDate.getTime();
    }

    /**
     * Current moment, not truncated, unlike the selected date.
     */
    public Date getThisDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     * Mutates the calendar in place to midnight of its own day by formatting it as a plain date
     * and parsing that back with the same formatter; for example, a mid-afternoon time becomes
     * 00:00 of the same day. A null calendar is ignored.
     */
    private static void handleCalendar(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String dateFormated = sdfDate.format(calendar.getTime());
        long dateLong;
        try {
            dateLong = sdfDate.parse(dateFormated).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the calendar is set to the current moment, which is not a
            // midnight value.
            dateLong = System.currentTimeMillis();
        }
        calendar.setTimeInMillis(dateLong);
    }

    //置顶时每项占满屏幕宽度的七分之一,否则去掉左右边距后再等分
    public void setIsReachTop(boolean isReachTop) {

        DisplayMetrics displayMetrics = Utility.getSystemDisplayMetrics();
        int width = displayMetrics.widthPixels;
        if (!isReachTop) {
            width = (width - Utility.dp2px(24, getContext()) * 2);
        }
        // Integer division can leave up to six pixels of the row unused.
        int item_width =  width / 7;

        // The width is set before setIsReachTop because only the latter calls
        // notifyDataSetChanged, which makes rebinding pick up the new width.
        mAdapter.setItemWidth(item_width);
        mAdapter.setIsReachTop(isReachTop);

    }

    /**
     * One item per day from the start bound up to but not including the end bound; it holds the
     * same start, end and selection objects the outer view passes in, and redraws everything on
     * each change.
     */
    private static class CalendarAdapter extends RecyclerView.Adapter<CalendarItemView>
            implements View.OnClickListener {
        private boolean mIsreachTop;
        private int mItemWidth;
        private Calendar mStartCalendar;
        private Calendar mEndCalendar;
        private Calendar mNowSelectTime;
        private final SimpleDateFormat mFormatDefaultDate = new SimpleDateFormat("dd", Locale.US);
        private OnCalendarSelectedChange mChangeListener;

        CalendarAdapter(Calendar startTime, Calendar endTime, OnCalendarSelectedChange changeListener) {
            mStartCalendar = startTime;
            handleCalendar(mStartCalendar);
            mEndCalendar = endTime;
            handleCalendar(mEndCalendar);
            mChangeListener = changeListener;
        }

        private void setIsReachTop(boolean isReachTop) {
            mIsreachTop = isReachTop;
            notifyDataSetChanged();
        }

        private void setStartTime(Calendar time) {
            if (time == null) {
                return;
            }
            // Rejects a start at or after the end, which would leave no items.
            if (time.compareTo(mEndCalendar) >= 0) {
                return;
            }
            mStartCalendar = time;
            handleCalendar(mStartCalendar);
            notifyDataSetChanged();
        }

        private void setEndTime(Calendar time) {
            if (time == null) {
                return;
            }
            // An end equal to the start is accepted and yields zero items.
            if (time.compareTo(mStartCalendar) < 0) {
                return;
            }
            mEndCalendar = time;
            handleCalendar(mEndCalendar);
            notifyDataSetChanged();
        }

        private void setItemWidth(int itemWidth) {
            mItemWidth = itemWidth;
        }

        private void setNowSelectedTime(Calendar nowSelectTime) {
            mNowSelectTime = nowSelectTime;
            handleCalendar(mNowSelectTime);
            notifyDataSetChanged();
        }

        @Override
        public CalendarItemView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_date_top_item, parent, false);
            CalendarItemView itemView = new CalendarItemView(view);
            itemView.itemView.setOnClickListener(this);
            return itemView;
        }

        @Override
        public void onBindViewHolder(CalendarItemView holder, int position) {
            // Zero means no width was set yet, so the layout's own width is kept.
            if (mItemWidth > 0) {
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = mItemWidth;
                holder.itemView.setLayoutParams(layoutParams);
            }
            // Item date is start plus position days; with start at midnight, position 21 in the
            // initial window is today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartCalendar.getTimeInMillis());
            calendar.add(Calendar.DATE, position);
            //粗体。
            TextPaint paint = holder.mDateText.getPaint();
            paint.setFakeBoldText(true);

            // Exact millisecond equality works only because both calendars sit at midnight.
            boolean isSelected = mNowSelectTime != null
                    && mNowSelectTime.compareTo(calendar) == 0;
            // Each branch sets text color, background, size and dot visibility because recycled
            // holders keep whatever the previous item left; in the top style the dot stays
            // INVISIBLE so it still takes its space, otherwise it is GONE.
            if (mIsreachTop){
                if (isSelected) {
                    holder.mDateText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue_01A7FD));
                    holder.mDateText.setBackgroundResource(R.drawable.melrinia_home_white_oval_bg);
                    holder.mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.point.setVisibility(View.VISIBLE);
                } else {
                    holder.mDateText.setTextColor(Color.WHITE);
                    holder.mDateText.setBackgroundColor(Color.TRANSPARENT);
                    holder.mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    holder.point.setVisibility(View.INVISIBLE);
                }
            }else {
                if (isSelected) {
                    holder.mDateText.setTextColor(Color.WHITE);
                    holder.mDateText.setBackgroundResource(R.drawable.melrinia_home_seleted_day_bg);
                    holder.mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    holder.point.setVisibility(View.GONE);
                } else {
                    holder.mDateText.setTextColor(Color.WHITE);
                    holder.mDateText.setBackgroundColor(Color.TRANSPARENT);
                    holder.mDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    holder.point.setVisibility(View.GONE);
                }
            }

            holder.mDateText.setText(mFormatDefaultDate.format(calendar.getTime()));
            // Position tag read back by onClick to compute the tapped date.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            // Days between the bounds, rounded so a 23- or 25-hour daylight-saving day still
            // counts as one; the initial window gives 42.
            if (mStartCalendar.compareTo(mEndCalendar) < 0) {
                return (int) Math.round((mEndCalendar.getTimeInMillis() - mStartCalendar.getTimeInMillis()) / (24.0 * 60 * 60 * 1000));
            }
            return 0;
        }

        @Override
        public void onClick(View v) {
            // Only views tagged in onBindViewHolder carry an Integer; other clicks are only
            // tracked.
            if (v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                // A new Calendar object replaces the selection, and the listener hands that same
                // object to the outer view.
                mNowSelectTime = Calendar.getInstance();
                mNowSelectTime.setTimeInMillis(mStartCalendar.getTimeInMillis());
                mNowSelectTime.add(Calendar.DATE, position);
                if (mChangeListener != null) {
                    mChangeListener.onCalendarSelected(mNowSelectTime);
                }
                notifyDataSetChanged();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Holder for one day: the date number and the dot that marks the selected day in the top
     * style.
     */
    private static class CalendarItemView extends RecyclerView.ViewHolder {
        private  TextView mDateText;
        private  View point;
        private CalendarItemView(View itemView) {
            super(itemView);
            mDateText = itemView.findViewById(R.id.tvDate);
            point = itemView.findViewById(R.id.point);
        }
    }

    /**
     * Callback through which the adapter reports a tapped day to the outer view.
     */
    interface OnCalendarSelectedChange {
        void onCalendarSelected(Calendar time);
    }
}
