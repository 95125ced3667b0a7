/*
 * Shows a horizontally paged strip of weeks, one seven-column GridView of days per page, with a
 * movable background block marking the selected day column. initView builds five weeks centred on
 * the current one. Whenever the pager starts settling within one page of either end, the page
 * change listener adds a week at that end and rebuilds the adapter. weekOffset is the shared
 * column index: item clicks, page selection, the startup message and scrollToToday read or write
 * it, and highlightDay places the background from it. selectDate holds the chosen day, and
 * DateRefreshListener is told after a click, a page selection or scrollToToday changes it.
 */
package com.garrora.melrinia.ui.view;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.statistics.GAHelper;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.DateViewPagerAdapter;
import com.garrora.melrinia.iInterface.DateRefreshListener;
import com.daldaza.util.ConnectivityUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateDateViewPager extends RelativeLayout {
    private ViewPager viewPager;

    private DateViewPagerAdapter pagerAdapter;

    /**
     * Pager index recorded at the end of each scroll state change; starts at 2, the middle of the
     * five initial weeks.
     */
    private int lastPage;

    /**
     * One GridView per week, in date order. The pager adapter is built over this list, so list
     * index equals pager index, and neighbouring entries start seven days apart.
     */
    private ArrayList<GridView> gridViews;

    /**
     * Block drawn behind the selected column. highlightDay sets its left margin to the column
     * number times one seventh of the screen width, and onPageScrolled shifts it while the user
     * drags.
     */
    private RelativeLayout selectBackground;


    private SimpleDateFormat dayFormat;
    /**
     * Pattern of the text stored in each cell's tvAllDate. The click handler, prependWeek and
     * appendWeek parse that text back, so the writer and the readers must keep the same pattern.
     */
    private SimpleDateFormat fullDateFormat;
    private SimpleDateFormat compactDateFormat;

    /**
     * selectDate is what getSelectDate reports. currentDate is only set and returned through
     * setThisDate and getThisDate, and it starts as the creation time.
     */
    private Date selectDate;
    private Date currentDate;

    /**
     * Display width in pixels, read in initDates. Each day column is screenWidth / 7 wide with
     * integer division, so 1080 gives 154-pixel columns.
     */
    private int screenWidth;

    /**
     * Used here only for its dipToPx conversion of the 50dp background height.
     */
    private ConnectivityUtil displayUtils = new ConnectivityUtil();

    final int firstPage = 0;

    final int secondPage = 1;

    /**
     * Column of the selected day within a week, 0 for Sunday through 6 for Saturday. initDates
     * stores it negated (a Wednesday gives -3), while clicks and scrollToToday store it positive,
     * so column lookups take Math.abs of it.
     */
    private int weekOffset;

    private DateRefreshListener refreshListener;

    /**
     * Message 0 places the background and highlight at column |weekOffset|. It is sent once after
     * construction and again each time the pager starts settling.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // If highlighting throws, for example when the grid has no child at that
                    // column yet, the exception is dropped; isPageSettling is cleared either way.
                    try {
                        highlightDay(Math.abs(weekOffset), true, true);
                    } catch (Exception e) {
                    } finally {
                        isPageSettling = false;
                    }
                    break;
            }
        }
    };

    /**
     * Inflates the layout into this view, fixes the strip height at 40dp, creates the starting
     * weeks, shows the middle one and wires the touch and page listeners. initDates must run
     * before swipeThreshold and the adapter are set up, because it fills screenWidth and
     * gridViews.
     */
    private void initView() {

        View v = LayoutInflater.from(getContext()).inflate(
                R.layout.view_date_dateviewpager, this, true);
        this.viewPager = (ViewPager) v.findViewById(R.id.vpPic);
        selectBackground = (RelativeLayout) v
                .findViewById(R.id.llSelectBackground);

        // Converts 40dp to pixels with the display density, for example 120 pixels at density 3.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, getResources()
                        .getDisplayMetrics());

        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.setLayoutParams(lp);
        // 2 is the value of View.OVER_SCROLL_NEVER.
        OverScrollUtils.setOverScrollMode(viewPager, 2);
        initDates();
        // Two day columns of drag distance: with a 1080-pixel screen, 1080 / 7 = 154, times 2 =
        // 308 pixels.
        swipeThreshold = screenWidth / 7 * 2;
        pagerAdapter = new DateViewPagerAdapter(getContext(), gridViews);
        viewPager.setAdapter(pagerAdapter);
        // Index 2 is the week containing today, with two weeks on each side.
        viewPager.setCurrentItem(2);
        lastPage = 2;
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setClickable(true);
        // Measures drag distance from the first MOVE event and sets the left or right swipe flag
        // once it passes swipeThreshold. Returning false leaves the event to the ViewPager, so
        // paging still works.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The start point is captured on the first MOVE while isTouchStarted is
                        // false, not on DOWN.
                        if (!isTouchStarted) {
                            touchStartX = (int) event.getX();
                            isTouchStarted = true;
                        }

                        touchDeltaX = (int) event.getX() - touchStartX;

                        if (Math.abs(touchDeltaX) > swipeThreshold) {
                            if (touchDeltaX > 0) {
                                isSwipeRight = true;
                                isSwipeLeft = false;
                            } else {
                                isSwipeLeft = true;
                                isSwipeRight = false;
                            }
                        } else {
                            isSwipeLeft = isSwipeRight = false;
                        }

                        break;

                }
                return false;
            }
        });

        // The first highlight is deferred through post and the handler, so it runs after
        // construction. A GridView has no child views before layout, and highlightDay looks one up
        // by column.
        post(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 0;
                updateHandler.sendMessage(msg);
            }
        });
    }


    private int touchStartX;
    private int touchDeltaX;

    private int swipeThreshold;

    private boolean isTouchStarted;


    private boolean isSwipeRight;
    private boolean isSwipeLeft;

    private boolean isPageSettling;

    /**
     * Creates the formatters, sets both dates to now, reads the display width and builds five week
     * grids. They start 14 and 7 days before, at, and 7 and 14 days after the Sunday of the
     * current week.
     */
    private void initDates() {

        gridViews = new ArrayList<GridView>();

        dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        fullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        selectDate = new Date(System.currentTimeMillis());
        currentDate = new Date(System.currentTimeMillis());

        screenWidth = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // 设置当前时间所在星期偏移量
        weekOffset = -getWeekdayIndex(new Date());

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        // weekOffset is minus today's weekday index, so adding it lands on this week's Sunday. On
        // a Wednesday, -3 - 14 reaches the Sunday two weeks back.
        calendar.add(Calendar.DATE, weekOffset - 14);
        gridViews.add(createWeekGrid(calendar.getTime()));

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, weekOffset - 7);
        gridViews.add(createWeekGrid(calendar.getTime()));

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, weekOffset);
        gridViews.add(createWeekGrid(calendar.getTime()));

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, weekOffset + 7);
        gridViews.add(createWeekGrid(calendar.getTime()));

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, weekOffset + 14);
        gridViews.add(createWeekGrid(calendar.getTime()));

    }

    /**
     * Maps Calendar.DAY_OF_WEEK (1 for Sunday to 7 for Saturday) to 0 through 6; Thursday's 5
     * becomes 4. The array lookup returns the same value it is given.
     */
    public int getWeekdayIndex(Date date) {
        int[] weekday;
        weekday = new int[]{0, 1, 2, 3, 4, 5, 6};

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0)
            week = 0;
        return weekday[week];
    }

    /**
     * Returns a seven-column grid of seven consecutive days beginning at date. Its transparent
     * selector leaves selectBackground as the only mark of the choice, and its click handler
     * selects the tapped day.
     */
    private GridView createWeekGrid(Date date) {

        GridView gridItem = new GridView(getContext());
        gridItem.setGravity(Gravity.CENTER);
        gridItem.setClickable(true);
        gridItem.setFocusable(true);
        gridItem.setNumColumns(7);
        gridItem.setSelector(new ColorDrawable(0));

        gridItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Reads back the yyyy-MM-dd text that getView wrote into the tapped cell and turns
                // it into a Date via TimeUtil.
                TextView dateText = (TextView) view.findViewById(R.id.tvAllDate);
                selectDate = TimeUtil
                        .parseDate(dateText.getText().toString(), "yyyy-MM-dd");

                // The background jumps to the tapped column first; the animation below starts it
                // back at the old column and slides it over.
                highlightDay(position, true, false);

                int transferOffset = 0;

                // The offset is in multiples of the background's own width, counted from the new
                // column back to the old one. From column 2 to column 5 it is -(5 - 2) = -3. With
                // the startup value -3 and a tap on 5, position > weekOffset gives -(5 - 3) = -2.
                if (position > weekOffset) {
                    transferOffset = -(position - Math.abs(weekOffset));
                } else if (position < weekOffset) {
                    transferOffset = Math.abs(weekOffset) - position;
                }

                if (weekOffset != position) {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, transferOffset,
                            TranslateAnimation.RELATIVE_TO_SELF, 0,
                            TranslateAnimation.RELATIVE_TO_SELF, 0,
                            TranslateAnimation.RELATIVE_TO_SELF, 0);
                    translateAnimation.setDuration(300);
                    translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            // When the slide ends, the text step of highlightDay runs for the new
                            // column; the background stays where it already is.
                            highlightDay(position, false, true);
                        }
                    });
                    selectBackground.startAnimation(translateAnimation);
                }


                // Stored positive from here on, replacing any negative startup value.
                weekOffset = position;

                if (refreshListener != null) {
                    refreshListener.onDateRefresh();
                }
            }
        });

        // Each day is recomputed from date rather than accumulated, so date itself is column 0.
        List<Date> dates = new ArrayList<Date>();

        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            calendar.setTime(date);
            calendar.add(Calendar.DATE, i);
            dates.add(calendar.getTime());
        }

        gridItem.setAdapter(new DateAdapter(dates));


        return gridItem;
    }

    /**
     * The two steps can run alone. setBackground replaces the background's layout params with a
     * column-wide, 50dp-tall box whose left margin is |position| columns, which also discards
     * margins a drag left behind. setTextColor looks up the cell at that column in the page the
     * pager shows now.
     */
    private void highlightDay(int position, boolean setBackground,
                              boolean setTextColor) {


        if (setBackground) {
            int leftMargin = Math.abs(position) * (screenWidth / 7);

            int widthPerDay = screenWidth / 7;
            int heightPerDay = displayUtils.dipToPx(50, getContext());
            android.widget.RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    widthPerDay, heightPerDay);
            rlp.setMargins(leftMargin, 0, 0, 0);
            selectBackground.setLayoutParams(rlp);
        }

        if (setTextColor) {
            selectedItemView = this.gridViews.get(viewPager.getCurrentItem())
                    .getChildAt(Math.abs(position));
            TextView week = (TextView) selectedItemView.findViewById(R.id.tvWeek);
            TextView date = (TextView) selectedItemView.findViewById(R.id.tvAllDate);
        }

    }

    /**
     * Backs one week grid: item n is the nth date of the list, and its id is n.
     */
    public class DateAdapter extends BaseAdapter {

        public List<Date> dates = null;

        DateAdapter(List<Date> dates) {
            this.dates = dates;
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The holder caches the three TextViews when a cell is first inflated, so recycled
            // cells skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.activity_date_top_item, parent, false);
                holder.weekView = (TextView) convertView.findViewById(R.id.tvWeek);
                holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
                holder.fullDateView = (TextView) convertView
                        .findViewById(R.id.tvAllDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dates.get(position));
            // DAY_OF_WEEK - 1 gives 0 for Sunday through 6 for Saturday, matching getWeekdayIndex;
            // each case sets that weekday's label.
            switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
                case 0:
                        holder.weekView.setText("周日");
                    break;
                case 1:
                    holder.weekView.setText("周一");
                    break;
                case 2:
                        holder.weekView.setText("周二");
                    break;
                case 3:
                        holder.weekView.setText("周三");
                    break;
                case 4:
                        holder.weekView.setText("周四");
                    break;
                case 5:
                        holder.weekView.setText("周五");
                    break;
                case 6:
                        holder.weekView.setText("周六");
                    break;
                default:
                    break;
            }

            holder.weekView.getPaint().setFakeBoldText(true);
            holder.dateView.getPaint().setFakeBoldText(true);
            holder.dateView.setText(dayFormat.format(dates.get(position)));
            // tvAllDate carries the full date that the click handler and the week-extending
            // methods read back from the cell.
            holder.fullDateView
                    .setText(fullDateFormat.format(dates.get(position)));

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView weekView;
            TextView dateView;
            TextView fullDateView;
        }
    }

    /**
     * Adds one week before the first page. It reads the first date of page 1 rather than page 0
     * and subtracts 14 days, which lands one week before page 0. The adapter is rebuilt over the
     * longer list. The pager then moves to index 2, which after the insert holds the week that was
     * at index 1.
     */
    private void prependWeek() {
        TextView dateText = (TextView) gridViews.get(1).getChildAt(0)
                .findViewById(R.id.tvAllDate);// 获取日历模式的第一个View
        Date firstDate = null;
        try {
            firstDate = fullDateFormat.parse(dateText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDate);
        calendar.add(Calendar.DATE, -14);
        GridView grid = createWeekGrid(calendar.getTime());
        this.gridViews.add(0, grid);
        pagerAdapter = new DateViewPagerAdapter(getContext(), gridViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(2);
    }

    /**
     * Works like prependWeek at the other end. It reads the first date of the second-to-last page
     * and adds 14 days, one week after the last page. After the append the list is one longer, so
     * size - 3 is the old size - 2, the week shown when this runs from that page.
     */
    private void appendWeek() {
        TextView dateText = (TextView) gridViews.get(gridViews.size() - 2)
                .getChildAt(0).findViewById(R.id.tvAllDate);
        Date firstDate = null;
        try {
            firstDate = fullDateFormat.parse(dateText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDate);
        calendar.add(Calendar.DATE, 14);
        GridView grid = createWeekGrid(calendar.getTime());
        this.gridViews.add(grid);
        pagerAdapter = new DateViewPagerAdapter(getContext(), gridViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(gridViews.size() - 3);
    }



    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps the same weekday when the week changes. It selects the date at column |weekOffset|
        // of the new page, notifies the listener and sends a GAHelper event labelled with that
        // date as yyyyMMdd.
        public void onPageSelected(int position) {
            currentPage = position;
            GridView gridView = gridViews.get(position);
            if (gridView != null && gridView.getAdapter() != null) {
                ListAdapter adapter = gridView.getAdapter();
                int pos = Math.abs(weekOffset);
                if (adapter.getCount() > pos && adapter.getItem(pos) != null) {
                    Date date = (Date) adapter.getItem(pos);
                    if (date != null) {
                        selectDate = date;
                    }

                    if (refreshListener != null) {
                        refreshListener.onDateRefresh();
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String timestamp = sdf.format(selectDate);
                    GAHelper.sendEvent(GAHelper.ga_event_category_index, "", timestamp);

                }
            }
        }

        // During a drag, moves the background with the page content. The first callback of a drag
        // saves the background's margins and the starting pixel offset. Later callbacks subtract
        // the distance scrolled since then from the left margin and add it to the right: a start
        // of 0 and an offset of 120 turn a 462-pixel left margin into 342.
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (isDragging) {
                if (lastScrollX > positionOffsetPixels) {
                    isMovingLeft = true;
                    isMovingRight = false;
                } else if (lastScrollX < positionOffsetPixels) {
                    isMovingLeft = false;
                    isMovingRight = true;
                } else {
                    isMovingLeft = isMovingRight = false;
                }

                if (!isMarginSaved) {
                    isMarginSaved = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectBackground.getLayoutParams();
                    baseLeftMargin = layoutParams.leftMargin;
                    baseRightMargin = layoutParams.rightMargin;
                    startScrollX = positionOffsetPixels;
                }

                int leftMargin = positionOffsetPixels - startScrollX;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectBackground.getLayoutParams();
                layoutParams.setMargins(baseLeftMargin - leftMargin, 0, baseRightMargin + leftMargin, 0);
                selectBackground.setLayoutParams(layoutParams);

            }

            // Updated on every call, dragging or not, so the next direction comparison has the
            // previous offset.
            lastScrollX = positionOffsetPixels;

            // An offset of exactly 0 means a page is fully in view; clearing the flag makes the
            // next drag capture fresh margins.
            if (positionOffset == 0.0f) {
                isMarginSaved = false;
            }
        }

        // 1 and 2 are ViewPager.SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING; any other state,
        // idle included, stops the margin tracking.
        public void onPageScrollStateChanged(int state) {

            if (state == 1) {
                isDragging = true;
            } else {
                isDragging = false;
            }


            if (state == 2) {


                // Stays true until updateHandler has handled message 0; scrollToToday returns early
                // while it is set.
                isPageSettling = true;
                // Keeps spare pages on both sides. Settling on index 0 or 1 adds a week at the
                // front, and settling on either of the last two indexes adds one at the end. Each
                // call rebuilds the adapter and moves the current item.
                if (viewPager.getCurrentItem() <= 1) {
                    prependWeek();
                } else if (viewPager.getCurrentItem() >= gridViews.size()
                        - 2) {
                    appendWeek();
                } else if (viewPager.getCurrentItem() == lastPage) {
                }

                // Queued on the handler, so the snap back to column |weekOffset| runs after this
                // callback returns and replaces the margins the drag shifted.
                Message msg = Message.obtain();
                msg.what = 0;
                updateHandler.sendMessage(msg);

                isMarginSaved = false;
            }


            lastPage = viewPager.getCurrentItem();
        }
    };

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Cell view last looked up by highlightDay for the selected column.
     */
    private View selectedItemView;


    /**
     * Background margins and pager offset captured at the start of a drag; onPageScrolled measures
     * movement against them until isMarginSaved is cleared.
     */
    int baseLeftMargin = 0;
    int baseRightMargin = 0;

    int startScrollX = 0;
    boolean isMarginSaved = false;


    protected boolean isDragging = false;
    private boolean isMovingRight = false;
    private boolean isMovingLeft = false;

    /**
     * Starts at -1, below any real pixel offset, before the first scroll callback.
     */
    private int lastScrollX = -1;

    /**
     * Page last selected, or the page scrollToToday targets; the posted runnable in scrollToToday
     * reads it when it runs.
     */
    private int currentPage = 2;

    public void setThisDate(Date date) {
        currentDate = date;
    }

    public long getSelectDateTime() {
        return selectDate.getTime();
    }

    public Date getSelectDate() {
        return selectDate;
    }

    public Date getThisDate() {
        return currentDate;
    }


    /**
     * Moves the selection to today. It does nothing when there are no pages, while a settle is
     * pending, or when the selected day already has today's yyyyMMdd text. Otherwise it scans
     * pages in list order for a cell dated today, then records that page and today's weekday,
     * positive, as weekOffset.
     */
    public void scrollToToday() {

        if (getDateCount() < 1) {
            return;
        }

        if (isPageSettling) {
            return;
        }

        String selectStr = TimeUtil.formatTime(
                getSelectDateTime(), "yyyyMMdd");
        String todayStr = TimeUtil.formatTime(
                System.currentTimeMillis(), "yyyyMMdd");

        if (selectStr.equals(todayStr)) {
            return;
        }


        boolean isFound = false;
        Date todayDate = null;
        int todayPosition = 0;

        // The labelled break leaves both loops at the first match, so todayDate keeps the matching
        // date. When nothing matches it holds the last date scanned, and only isFound tells the
        // two apart.
        loop:
        for (int i = 0; i < getDateCount(); i++) {

            GridView gridView = gridViews.get(i);
            for (int j = 0; j < gridView.getAdapter().getCount(); j++) {

                todayDate = (Date) gridView.getAdapter().getItem(j);
                String dateStr = TimeUtil.formatTime(todayDate.getTime(),
                        "yyyyMMdd");
                if (todayStr.equals(dateStr)) {
                    todayPosition = i;
                    isFound = true;
                    break loop;
                }
            }
        }

        if (isFound) {
            selectDate = todayDate;
            currentPage = todayPosition;
            weekOffset = getWeekdayIndex(selectDate);


            int currentItem = viewPager.getCurrentItem();
            // The pager is already on that page, so no page selection will fire; the selection and
            // highlight are set here, with selectDate taken as the current time.
            if (currentItem == todayPosition) {
                selectDate = new Date(System.currentTimeMillis());
                highlightDay(weekOffset, true, true);
            } else {

                // Otherwise the page change is posted; onPageSelected then picks the date at
                // column weekOffset, now today's column, and notifies the listener a second time.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(currentPage, true);
                    }
                });
            }

            if (refreshListener != null) {
                refreshListener.onDateRefresh();
            }
        }
    }




    /**
     * Counts week pages in the pager's current adapter, which prependWeek and appendWeek replace
     * each time they run.
     */
    public int getDateCount() {
        return viewPager.getAdapter().getCount();
    }


    /**
     * Every constructor runs initView, so the strip is fully built when construction returns.
     */
    public DateDateViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Replaces any earlier listener; null turns notifications off, since every call site checks
     * for null.
     */
    public void setmDoDateRefreshListener(DateRefreshListener listener) {
        refreshListener = listener;
    }


    public DateDateViewPager(Context context) {
        super(context);
        initView();
    }

    public DateDateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

}
