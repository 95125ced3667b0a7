/*
 * Shows a month of scheduled courses as a horizontally paged grid: each page is one day column of
 * 18 time slots, five columns fit on screen, and a second pager above it shows the matching day
 * titles. mCurrentCalShow holds the month on screen. initData rebuilds one empty CourseTableInfo
 * per day of that month, getCourseData fetches the month's courses into mCourseModelList, and
 * reLoadData spreads them into the 31 reusable day lists that initDaysList builds once. A mode
 * value travels through getCourseData, both Handlers and reLoadData: 2 is the first load, 0 a move
 * to the previous month and 1 a move to the next. Ending a drag on the first column or on the last
 * full screen makes GotoNextMonth shift the month, rebuild the days and request the new month.
 */
package com.melrinia.kycoach.ui.coursetable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kycoach.Constant;
import com.melrinia.kycoach.R;
import com.melrinia.kycoach.model.CourseTableInfo;
import com.melrinia.kycoach.model.CourseTableModel;
import com.melrinia.kycoach.model.httpinterface.CourseTableResponse;
import com.melrinia.kycoach.ui.view.CoutseTabViewPager;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @ClassName: CourseTableActivity
 * @Description: 课程表
 */
public class CourseTableActivity extends KyBaseActivity {

    MyAppTitle mNewAppTitle;
    // 滑动分页
    private CoutseTabViewPager mViewPager;
    /**
     * Title pager that follows mViewPager through onPageSelected; its own scrolling is switched
     * off in initOthers.
     */
    private CoutseTabViewPager mTitleViewPager;
    private TextView mMonthText;

    private LinearLayout mContainerLayout;
    private int mContainerHeight;

    private ArrayList<CourseTableInfo> mCourseList;
    /**
     * The 31 day columns are built once by initDaysList and reused for every month; reLoadData
     * hands only the first N of them to the pager, where N is the number of days in the shown
     * month.
     */
    private ArrayList<NoTouchListView> mListViewDay;
    /**
     * Day title views, built in step with mListViewDay and indexed the same way.
     */
    private ArrayList<TextView> mTitleViewDate;

    private int mTodayPosition = 2;
    public OnViewPagerChangeListener pageChangeLis = null;
    private ListView mTimeLineList;
    /**
     * Eighteen row labels, one per course slot. Row index equals course hour minus 6, so "7" is
     * row 1, the noon label at row 6 holds hour 12, the evening label at row 12 holds hour 18, and
     * row 0 is blank.
     */
    String[] mTimeLineText = {"", "7", "8", "9", "10", "11", "中午", "13",
            "14", "15", "16", "17", "晚上", "19", "20", "21", "22", "23",};
    private String[] mWeekNames = {};

    /**
     * Month on screen. GotoNextMonth and failed loads move it one month at a time, and the request
     * date is built from its year and month. Its day of month matters only on the first load,
     * where it picks today's column.
     */
    private Calendar mCurrentCalShow = Calendar.getInstance();

    /**
     * Raw course records of the shown month. A successful response replaces the list or empties
     * it, and reLoadData groups the records by day and hour.
     */
    private ArrayList<CourseTableModel> mCourseModelList = new ArrayList<CourseTableModel>();

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getCourseData uses the same tag, so this cancels that screen's pending month request
        // along with the activity.
        BaseHttpClient.cancelRequest(this, getClass().getSimpleName());
    }

    // 获取网络数据
    private void getCourseData(final int today, String date) {
        // The today argument is the mode. On success, 2 defers reLoadData through mDelayFlushUI,
        // while 0 or 1 reloads at once and parks the pager at the end or the start of the month.
        getStatusTip().showProgress();
        Constant constant = new Constant();
        String formatUrl = constant.INTERFACE_URL_GET_MONTH_COURSE_LIST;
        // The date is the four-digit year followed by the month zero-padded to two digits, e.g.
        // month index 2 gives "03" after the year.
        String urlRequest = String.format(formatUrl, date);
        BaseHttpClient.get(getClass().getSimpleName(), urlRequest, new HttpLoadListener<CourseTableResponse>() {
            @Override
            public void onSuccess(int responseCode, CourseTableResponse response) {
                if (response != null) {
                    if (response.res != null) {
                        // The response list becomes the month's data; reLoadData reads it on the
                        // next reload.
                        mCourseModelList = response.res;
                    } else {
                        mCourseModelList.clear();
                    }
                    // On the first load, the reload runs from mDelayFlushUI's queue 10 ms later;
                    // that Handler shows and hides the progress indicator itself.
                    if (today == 2) {
                        Message totoday = Message.obtain();
                        totoday.arg1 = today;
                        mDelayFlushUI.sendMessageDelayed(totoday, 10);
                    } else {
                        reLoadData(today);
                        getStatusTip().hideProgress();
                    }

                } else {
                    // Only a null response shows this toast; request failures hide the progress
                    // indicator in onFailure and give back a month change.
                    CustomToast.makeText("加载失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hideProgress();
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
                getStatusTip().hideProgress();
                // A month change that failed to load goes back to the month still shown, so the
                // next page moves from that month.
                if (today != 2) {
                    // today 0 came from add(MONTH, -1) in GotoNextMonth, so +1 undoes it; today 1
                    // is undone by -1. initData then rebuilds the day list for the restored month.
                    mCurrentCalShow.add(Calendar.MONTH, today == 0 ? 1 : -1);
                    initData();
                }

            }
        });

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves the title bar and the screen-view report unset.
        if (!getIsInitParamsSuccess()) {
            return;
        }
        getStatusTip().setLoadingBackground(android.R.color.transparent);
        setMyAppTitle();
        // Reports the screen as separator-joined name parts.
        GAHelper.sendView(GAHelper.ga_view_learn
                + GAHelper.ga_screen_separator
                + "学长课堂"
                + GAHelper.ga_screen_separator
                + "我的课表");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldaza.base.KyBaseActivity#setLayoutId()
     */
    @Override
    protected int setLayoutId() {
        return R.layout.activity_coursetable;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldaza.base.KyBaseActivity#initViews()
     */
    @Override
    protected void initViews() {
        mViewPager = (CoutseTabViewPager) findView(R.id.activity_course_viewpager);
        mTitleViewPager = (CoutseTabViewPager) findView(R.id.activity_course_viewpager_title);
        mMonthText = (TextView) findView(R.id.activity_coursetable_monthtext);
        mContainerLayout = (LinearLayout) findView(R.id.activity_coursetable_timelistcontainer);

    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldaza.base.KyBaseActivity#initOthers()
     */
    @Override
    protected void initOthers() {
        // mCourseList must exist before initDaysList, which reads its first and last dates.
        initData();
        Calendar calendar = Calendar.getInstance();
        mListViewDay = new ArrayList<NoTouchListView>();
        mTitleViewDate = new ArrayList<TextView>();
        initDaysList(mListViewDay, mTitleViewDate);
        mMonthText.setText((calendar.get(Calendar.MONTH) + 1) + "月");
        ArrayList<NoTouchListView> data = new ArrayList<NoTouchListView>();
        mViewPager.setOffscreenPageLimit(20);
        mTitleViewPager.setOffscreenPageLimit(20);
        // The main pager starts with an empty page list. It gets the month's columns only when
        // reLoadData runs after the first response, while the title pager gets all 31 titles at
        // once.
        mViewPager.setAdapter(new MutiViewPagerAdapter(data, calendar));
        mTitleViewPager.setAdapter(new MutiTitleViewPagerAdapter(mTitleViewDate));
        // The title pager moves only when onPageSelected sets its item.
        mTitleViewPager.setScrollble(false);
        pageChangeLis = new OnViewPagerChangeListener();
        mViewPager.setOnPageChangeListener(pageChangeLis);
        mViewPager.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        // Mode 2: the first load, for the current month.
        getCourseData(2, mCurrentCalShow.get(Calendar.YEAR)
                + String.format("%02d",
                mCurrentCalShow.get(Calendar.MONTH) + 1));

    }

    /*
     * (non-Javadoc)
     *
     * @see com.daldaza.base.KyBaseActivity#initListener()
     */
    @Override
    protected void initListener() {
        // The timeline adapter waits for the first layout pass because TimeLineAdapter sizes its
        // rows from mContainerLayout.getHeight(), which is 0 before layout. isFirst limits the
        // setup to one run, while the listener itself stays registered.
        mContainerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    boolean isFirst = true;

                    @Override
                    public void onGlobalLayout() {
                        if (isFirst) {
                            isFirst = false;
                            mTimeLineList = (ListView) findViewById(R.id.activity_coursetable_timelist);
                            mTimeLineList.setAdapter(new TimeLineAdapter(
                                    new ArrayList<String>(Arrays
                                            .asList(mTimeLineText))));
                        }
                    }
                });

        // 点击课程
        setCourseOnClickItem(new OnClickCourseItem() {
            @Override
            public void clickItem(CourseTableModel model) {
                // Opens the detail screen for the tapped course, passing its id.
                Intent intent = new Intent();
                intent.putExtra(CourseTableDetailActivity.COURSE_CLASS_ID,
                        model.id);
                intent.setClass(CourseTableActivity.this,
                        CourseTableDetailActivity.class);
                startActivity(intent);
            }

        });

    }

    public void setCourseOnClickItem(OnClickCourseItem callBackItem) {
        mCallBackClickItem = callBackItem;
    }

    /**
     * Rebuilds mCourseList with one entry per day of the month in mCurrentCalShow, each with an
     * empty course map. For example, a 30-day month gives 30 entries dated the 1st through the
     * 30th at the current time of day.
     */
    private void initData() {
        mWeekNames = getResources().getStringArray(
                R.array.melrinia_calendar_coursetable_weekname);
        if (mCourseList != null) {
            mCourseList.clear();
            mCourseList = null;
        }
        mCourseList = new ArrayList<CourseTableInfo>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mCurrentCalShow.get(Calendar.YEAR));
        // The day is set to 1 before the month. If today is the 31st, setting a 30-day month first
        // would roll the date into the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, mCurrentCalShow.get(Calendar.MONTH));
        // Number of days in the target month, e.g. 28 or 29 for February.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < max; i++) {
            CourseTableInfo info = new CourseTableInfo();
            info.date = calendar.getTime();
            HashMap<String, CourseTableModel> course = new HashMap<String, CourseTableModel>();
            info.course = course;
            mCourseList.add(info);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Reloads the pagers from mCourseList and mCourseModelList, then positions the day pager
     * according to the mode.
     */
    private void reLoadData(int today) {
        Calendar calendar;
        String name;
        ArrayList<NoTouchListView> data = new ArrayList<NoTouchListView>();
        ArrayList<TextView> titles = new ArrayList<TextView>();
        for (int i = 0; i < mCourseList.size(); i++) {
            calendar = Calendar.getInstance();
            calendar.setTime(mCourseList.get(i).date);
            String dayinmonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
            // For example, day 15 gives "15", a newline, then the week name at index DAY_OF_WEEK -
            // 1, where Sunday is 1 and so index 0.
            name = dayinmonth + "\n"
                    + mWeekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            SpannableString titlespan = new SpannableString(name);
            // The day number before the newline gets the day style, and the week name after it
            // gets the week style.
            titlespan.setSpan(new TextAppearanceSpan(this,
                    R.style.course_table_top_day), 0, name.indexOf("\n"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titlespan
                    .setSpan(
                            new TextAppearanceSpan(this,
                                    R.style.course_table_top_week),
                            name.indexOf("\n") + 1, name.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTitleViewDate.get(i).setText(titlespan, TextView.BufferType.SPANNABLE);
            HashMap<String, CourseTableModel> course = new HashMap<String, CourseTableModel>();
            // Collects the records for day i + 1, keyed by hour minus 6; e.g. hour 14 becomes key
            // "8", the row labelled "14". If two records share a day and hour, the later one in
            // the list wins.
            for (int j = 0; j < mCourseModelList.size(); j++) {
                if (mCourseModelList.get(j).day == (i + 1)) {
                    course.put("" + (mCourseModelList.get(j).hour - 6),
                            mCourseModelList.get(j));
                }
            }
            ((ListDataAdapter) mListViewDay.get(i).getAdapter()).setListData(
                    course, mCourseList.get(i).date);
            data.add(mListViewDay.get(i));
            titles.add(mTitleViewDate.get(i));
        }
        ((MutiTitleViewPagerAdapter) mTitleViewPager.getAdapter()).setData(titles);
        mTitleViewPager.getAdapter().notifyDataSetChanged();
        calendar = Calendar.getInstance();
        ((MutiViewPagerAdapter) mViewPager.getAdapter()).setData(data);
        ((MutiViewPagerAdapter) mViewPager.getAdapter()).notifyDataSetChanged();
        pageChangeLis = new OnViewPagerChangeListener();
        mMonthText.setText((mCurrentCalShow.get(Calendar.MONTH) + 1) + "月");
        // Mode 0 shows the last full screen of the new month, e.g. item 26 of a 31-day month,
        // which shows days 27 to 31. Mode 1 shows item 0, the 1st.
        if (today == 0) {
            mViewPager.setCurrentItem(
                    mCurrentCalShow.getActualMaximum(Calendar.DAY_OF_MONTH) - 5,
                    false);
        } else if (today == 1) {
            mViewPager.setCurrentItem(0, false);
        } else if (today == 2) {
            int currentDay = mCurrentCalShow.get(Calendar.DAY_OF_MONTH);
            int getCount = mCurrentCalShow
                    .getActualMaximum(Calendar.DAY_OF_MONTH) - 5;
            // The index is clamped so five columns still fill the screen. For example, on the 26th
            // of a 28-day month, 26 > 23 gives item 23 (days 24 to 28); on the 10th, item 9 puts
            // the 10th at the left edge.
            if (currentDay > getCount)
                mViewPager.setCurrentItem(getCount);
            else
                mViewPager.setCurrentItem(currentDay - 1);
        }
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity.
     * Messages posted from GotoNextMonth are handled on that thread.
     */
    Handler mHandler = new Handler() {
        // Turns a month-move message into a request for the month now held in mCurrentCalShow,
        // passing arg1 on as the mode.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String date = mCurrentCalShow.get(Calendar.YEAR)
                    + String.format("%02d",
                    mCurrentCalShow.get(Calendar.MONTH) + 1);
            getCourseData(msg.arg1, date);

        }
    };

    /**
     * Runs when a drag ends. Item 0 moves to the previous month in mode 0; item count - 5, the
     * last item that still fills a screen of five columns, moves to the next month in mode 1. Each
     * Runnable changes the month and calls initData before it queues the message, so the request
     * and any rollback on failure act on the new month.
     */
    public void GotoNextMonth() {
        // Number of pages currently in the day pager, which is the day count of the shown month
        // once data has loaded.
        int getCount = ((MutiViewPagerAdapter) mViewPager.getAdapter())
                .getCount();
        if (mViewPager.getCurrentItem() == 0) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mCurrentCalShow.add(Calendar.MONTH, -1);
                    initData();
                    Message powerMessage = Message.obtain();
                    powerMessage.arg1 = 0;
                    mHandler.sendMessage(powerMessage);
                }
            });

        }
        if (mViewPager.getCurrentItem() == getCount - 5) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mCurrentCalShow.add(Calendar.MONTH, 1);
                    initData();
                    Message powerMessage = Message.obtain();
                    powerMessage.arg1 = 1;
                    mHandler.sendMessage(powerMessage);
                }
            });

        }
    }

    Handler mDelayFlushUI = new Handler() {
        // Handles the first load's deferred reload, with the progress indicator wrapped around it.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            getStatusTip().showProgress();
            reLoadData(msg.arg1);
            getStatusTip().hideProgress();
        }
    };

    /**
     * 初始化课程表头
     *
     * @param listView
     * @param titlelist
     */
    private void initDaysList(ArrayList<NoTouchListView> listView,
                              ArrayList<TextView> titlelist) {
        // Called once, from initOthers; the lists are cleared before they are filled.
        listView.clear();
        titlelist.clear();
        Calendar calendar = Calendar.getInstance();
        // 总天数统计
        long firsttime = mCourseList.get(0).date.getTime() / 1000 / 60 / 60
                / 24;
        long currentTime = calendar.getTimeInMillis() / 1000 / 60 / 60 / 24;
        long lastTime = mCourseList.get(mCourseList.size() - 1).date.getTime() / 1000 / 60 / 60 / 24;

        // 显示以前
        calendar.add(Calendar.DAY_OF_MONTH, (int) (firsttime - currentTime));
        // 组装列表
        for (int j = 0; j < 31; j++) {
            NoTouchListView item = new NoTouchListView(this);

            item.setLayoutParams(new ViewGroup.LayoutParams(50,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // 分割线
            item.setDivider(new ColorDrawable(Color.parseColor("#EBEBEB")));
            item.setDividerHeight(Utility.dp2px(1, this));

            TextView title = new TextView(this);
            title.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            title.setGravity(Gravity.CENTER);
            String dayinweek = "";
            String dayinmonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
            dayinweek = dayinmonth + "\n"
                    + mWeekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            SpannableString titlespan = new SpannableString(dayinweek);
            titlespan.setSpan(new TextAppearanceSpan(this,
                            R.style.course_table_top_day), 0,
                    dayinweek.indexOf("\n"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titlespan.setSpan(new TextAppearanceSpan(this,
                    R.style.course_table_top_week), dayinweek.indexOf("\n") + 1,
                    dayinweek.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            title.setText(titlespan, TextView.BufferType.SPANNABLE);
            long days = calendar.getTimeInMillis() / 1000 / 60 / 60 / 24;
            HashMap<String, CourseTableModel> coursedata = null;
            // Finds the map for the matching day. For columns past the month's end none matches,
            // so the adapter gets null and all 18 slots stay empty.
            for (int i = 0; i < mCourseList.size(); i++) {
                long tempday = mCourseList.get(i).date.getTime() / 1000 / 60
                        / 60 / 24;
                if (days == tempday) {
                    coursedata = mCourseList.get(i).course;
                }
            }
            // Initial adapter; reLoadData later refills it through setListData.
            ListDataAdapter adapter = new ListDataAdapter(coursedata,
                    calendar.getTime());
            item.setAdapter(adapter);

            item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Reads the course from the tapped list's own adapter. Empty slots hold null
                    // and trigger no callback; the callback is the one set in initListener.
                    ListDataAdapter adapter = (ListDataAdapter) parent
                            .getAdapter();
                    CourseTableModel model = (CourseTableModel) adapter
                            .getItem(position);
                    if (model != null) {
                        mCallBackClickItem.clickItem(model);
                    }
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                }
            });
            item.setClickable(false);

            listView.add(item);
            titlelist.add(title);
            // Advances to the next column's date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    /**
     * Receives the course under a tapped slot.
     */
    interface OnClickCourseItem {
        public void clickItem(CourseTableModel model);
    }

    private OnClickCourseItem mCallBackClickItem;

    static class ListDataViewHolder {
        TextView mCourseName;
    }

    /**
     * 课程表结构
     *
     */
    private class ListDataAdapter extends BaseAdapter {

        /**
         * One slot per timeline row; slot i is filled from map key "i", so its length sets the row
         * count of every day column.
         */
        private CourseTableModel[] mListCourse = new CourseTableModel[18];

        private HashMap<String, CourseTableModel> mListData;

        /**
         * Fills the slots from the map. A course whose state is 4 is dropped, a missing key leaves
         * the slot null, and a null map leaves all 18 slots null.
         */
        public ListDataAdapter(HashMap<String, CourseTableModel> listData,
                               Date date) {
            mListData = listData;
            for (int i = 0; i < mListCourse.length; i++) {
                if (mListData != null) {
                    if (mListData.containsKey("" + i)) {
                        mListCourse[i] = mListData.get("" + i);
                        if(mListCourse[i].state == 4){
                            mListCourse[i] =null;
                        }
                    } else {
                        mListCourse[i] = null;
                    }
                } else {
                    mListCourse[i] = null;
                }
            }
            mDate = date;
        }

        public boolean isItemHasCourse(int position) {
            return !mListCourse[position].equals("");
        }

        private Date mDate;

        public Date getDate() {
            return mDate;
        }

        /**
         * Refills the same slots by the constructor's rules for a new day, then notifies so the
         * column redraws.
         */
        public void setListData(HashMap<String, CourseTableModel> listData,
                                Date date) {
            mListData = listData;
            mDate = date;
            for (int i = 0; i < mListCourse.length; i++) {
                if (mListData != null) {
                    if (mListData.containsKey("" + i)) {
                        mListCourse[i] = mListData.get("" + i);
                        if(mListCourse[i].state == 4){
                            mListCourse[i] =null;
                        }
                    } else {
                        mListCourse[i] = null;
                    }
                } else {
                    mListCourse[i] = null;
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Always 18 rows, whether or not the slots hold courses.
            return mListCourse.length;
        }

        @Override
        public Object getItem(int position) {
            return mListCourse[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ListDataViewHolder holder;
            View view;
            // Inflates a row only when there is no recycled view; otherwise it reuses the recycled
            // view and its holder tag.
            if (convertView == null) {
                holder = new ListDataViewHolder();
                LayoutInflater inflater = LayoutInflater
                        .from(getApplicationContext());
                view = inflater.inflate(R.layout.activity_coursetable_listitem,
                        null);
                holder.mCourseName = (TextView) view
                        .findViewById(R.id.activity_coursetable_itemtext);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ListDataViewHolder) convertView.getTag();
            }

            int splitHeight = Utility.dp2px(1,
                    CourseTableActivity.this);

            // Row height is the pager height over 18, minus a 1 dp divider, so 18 rows fill the
            // column. For example, a 900 px pager with 1 dp = 3 px gives 47 px rows, or 50 px with
            // the divider.
            int itemheight = mViewPager.getHeight() / 18;

            AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, itemheight
                    - splitHeight);

            CourseTableModel model = (CourseTableModel) getItem(position);
            if (model != null) {
                model = (CourseTableModel) getItem(position);
                Log.e("model", model.toString());
                // State 3 shows tname on grey; states 0 to 2 show it on blue.
                if (model.state == 3) {
                    holder.mCourseName.setText(model.tname);
                    holder.mCourseName.setBackgroundColor(Color
                            .parseColor("#BCBCBC"));
                    holder.mCourseName.setTextColor(Color.WHITE);
                } else if (model.state == 0 || model.state == 1 || model.state == 2) {
                    holder.mCourseName.setText(model.tname);
                    holder.mCourseName.setBackgroundColor(Color
                            .parseColor("#2470DB"));
                    holder.mCourseName.setTextColor(Color.WHITE);

                }
            } else {
                // An empty slot gets a white background.
                holder.mCourseName.setBackgroundColor(Color.WHITE);
            }
            view.setLayoutParams(mParams);
            return view;
        }

    }

    /**
     * Pages are the day list views themselves, and the page list is swapped through setData on
     * each reload.
     */
    private class MutiViewPagerAdapter extends PagerAdapter {

        ArrayList<NoTouchListView> mListData;

        /**
         * Countdown that forces a page rebuild after notifyDataSetChanged.
         */
        private int mChildCount = 0;

        private int mCount = 0;

        public MutiViewPagerAdapter(ArrayList<NoTouchListView> listData,
                                    Calendar mCurrentCalShow) {
            mListData = listData;
            mCount = mCurrentCalShow.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public void notifyDataSetChanged() {
            // The countdown starts at the new page count before the pager asks for item positions.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // For the first mChildCount calls after a notify this returns POSITION_NONE, so the
            // pager removes its existing pages and instantiates them again from the new list.
            // Later calls use the default answer.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        public void setCount(int Count) {
            mCount = Count;
        }

        public void setData(ArrayList<NoTouchListView> listData) {
            mListData = listData;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes a fifth of the width, so five day columns show at once; this is why
            // the month edges sit at count - 5.
            return 0.2f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The list view itself is both the page and its key, which is why isViewFromObject
            // compares identity.
            container.addView(mListData.get(position));
            return mListData.get(position);
        }
    }

    /**
     * Same rebuild scheme as MutiViewPagerAdapter, applied to the day title views.
     */
    private class MutiTitleViewPagerAdapter extends PagerAdapter {

        ArrayList<TextView> mListData;

        private int mChildCount = 0;

        public MutiTitleViewPagerAdapter(ArrayList<TextView> listData) {
            mListData = listData;
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        public void setData(ArrayList<TextView> listData) {
            mListData = listData;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            return 0.2f;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListData.get(position));
            return mListData.get(position);
        }
    }

    /**
     * Supplies the hour labels beside the day columns, one row per label.
     */
    private class TimeLineAdapter extends BaseAdapter {

        private ArrayList<String> mData;

        public TimeLineAdapter(ArrayList<String> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, with no view reuse.
            LayoutInflater inflater = LayoutInflater
                    .from(getApplicationContext());
            View view = inflater.inflate(
                    R.layout.activity_coursetable_timeline_listitem, null);
            TextView hourtext = (TextView) view
                    .findViewById(R.id.activity_coursetable_timeline_itemtext);
            hourtext.setText((String) getItem(position));
            int itemheight = mContainerLayout.getHeight() / 18;
            AbsListView.LayoutParams mParams;
            // For example, a 900 px container gives 50 px rows. The blank first row is 25 px, so
            // "7" spans 25 to 75 px, and every label sits half a row lower than the slot rows.
            if (position == 0) {
                // 第一个是空白
                mParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, itemheight / 2);

            } else {
                mParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, itemheight);
            }
            view.setLayoutParams(mParams);
            return view;
        }

    }

    /**
     * Keeps the title pager in step with the day pager and triggers month changes when a drag
     * ends.
     */
    public class OnViewPagerChangeListener implements
            CoutseTabViewPager.OnPageChangeListener {

        private int currentScrollState;

        private int pos;

        int lastpage = 0;

        int laststate = -1;

        public boolean isJumpToNextMonth = false;

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.i("scrolldirection", "" + state);
            currentScrollState = state;
            // GotoNextMonth runs only when state 0 comes directly after state 1. A sequence that
            // passes through another state, such as 1, 2, then 0, does not trigger it.
            if (state == 0 && laststate == 1) {
                Log.i("scrolldirection", "goend");
                GotoNextMonth();
            }
            laststate = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the day titles aligned with the visible day columns.
            mTitleViewPager.setCurrentItem(position, true);
            pos = position;
            Log.i("##", position + "");
        }
    }

    private void setMyAppTitle() {
        // The left title button goes back; the right one is set with a blank title and no image.
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK,
                0);
        mNewAppTitle.setAppTitle(getString(R.string.activity_coursetable_title));
        mNewAppTitle
                .setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

                    @Override
                    public void onLeftButtonClick(View v) {
                        onBackPressed();
                    }
                });
    }

    @Override
    protected String setUmengAnalyze() {
        return null;
    }

    /**
     * X position of the last ACTION_DOWN on any NoTouchListView. It is static, so all columns
     * share it.
     */
    public static float posxs;

    /**
     * Day column list that records where each touch starts and then handles the touch as a normal
     * ListView.
     */
    public class NoTouchListView extends ListView {
        private GestureDetector mgestureDetector;

        public NoTouchListView(Context context) {
            super(context);
        }

        public NoTouchListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public NoTouchListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setGes(GestureDetector ges) {
            mgestureDetector = ges;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.view.View#onTouchEvent(android.view.MotionEvent)
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Only the down event updates posxs; move and up events pass through unchanged.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                posxs = ev.getX();
            }
            Log.d("abc", "abc");
            return super.onTouchEvent(ev);
        }

    }

    /**
     * Scroller that ignores the requested duration and always scrolls with
     * the duration set through {@link #setmDuration(int)}.
     */
    public class FixedSpeedScroller extends Scroller {
        /**
         * Zero until setmDuration is called, so a scroll started before that reaches its end at
         * once.
         */
        private int mDuration = 0;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }
}
