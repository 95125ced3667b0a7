/*
 * Pages horizontally through the vocabulary points learned on one day for one book type, both
 * supplied by the launching Intent. checkIntentParams checks the day string and type, and
 * initOthers loads that day's list and installs a pager adapter. A posted task auto-speaks and
 * logs the first page once the pager has laid out. Each page change releases the previous page's
 * playback, auto-speaks the new one, logs it as learned and updates the "n/total" title. onResume
 * and onPause record the study hour and the seconds spent, and leaving returns the current
 * position as the activity result.
 */
package com.melrinia.kyenglishword.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melrinia.kyenglishword.Constant;
import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBean;
import com.melrinia.kyenglishword.ui.EnglishWord;
import com.melrinia.kyenglishword.ui.adapter.CourseEnglishWordPointPagerAdapter;
import com.melrinia.kyenglishword.ui.view.EnglishWordPointView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Date;

/*********************************************************************************************
 *@Description：显示词汇知识点列表的activity水平滚动
 *************************************************************************************************/
public class CourseExamPointsShowHActivity extends KyBaseActivity {

    public final static String EXAMPOINTS_INFO_LIST_DAY = "EXAMPOINTS_INFO_LIST_DAY";//存放考研单词学习日子的键值
    public final static String EXAMPOINTS_INFO_LIST_TYPE = "EXAMPOINTS_INFO_LIST_TYPE";//存放考研单词类型的键值
    public final static String EXAMPOINTS_RESULT_POSITION = "EXAMPOINTS_RESULT_POSITION";//返回时带回去的坐标键值
    private final static String titleFormat = "%1$s/%2$s";//标题格式
    private CustomViewPager mViewPager;
    private MyAppTitle mNewAppTitle;
    private ArrayList<EnglishWordBean> mDataList;
    private CourseEnglishWordPointPagerAdapter mPointPagerAdapter;
    private EnglishWord englishWord;
    /**
     * Zero-based index of the visible page; drives the title, the returned result and the
     * page-view lookups.
     */
    private int nowPosition = 0;
    /**
     * Page count as text for the title; it stays "0" until loadData runs.
     */
    private String totleStr = "0";
    /**
     * Page whose audio may still be playing; -1 means none yet, so the first selection has nothing
     * to release.
     */
    private int mLastPosition = -1;

    private String mDayStr;//学习的时间   yyyyMMdd格式
    private int mBookType;//书类型

    /**
     * Set on each onResume and read in onPause to measure one visible session.
     */
    private long mStartTime;//学习开始时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getIsInitParamsSuccess()) return;
        setMyAppTitle();
        getStatusTip().setLoadingBackground(android.R.color.transparent);
    }

    @Override
    protected boolean checkIntentParams() {
        mDayStr = getIntent().getStringExtra(EXAMPOINTS_INFO_LIST_DAY);
        mBookType = getIntent().getIntExtra(EXAMPOINTS_INFO_LIST_TYPE, -1);
        // Both extras are required: an empty day string or a missing type (default -1) shows a
        // toast and fails setup.
        if (TextUtils.isEmpty(mDayStr) || mBookType == -1) {
            CustomToast.makeText("数据错误", 1000);
            return false;
        }
        return true;
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.course_exampoint_list_h_title_string);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_course_exampoints_showh;
    }

    @Override
    protected void initViews() {
        mViewPager = (CustomViewPager) findView(R.id.activity_courseexampoint_viewpager);
    }

    @Override
    protected void initOthers() {
        englishWord = new EnglishWord(this);
        mDataList = new ArrayList<>();
        loadData();
    }

    /**
     * Parses mDayStr with the yyyyMMdd pattern into a Date and asks EnglishWord for that day's
     * words of mBookType; the result replaces the empty list created in initOthers.
     */
    private void loadData() {
        //获取数据
        mDataList = englishWord.getEnglishLeanListByDay(mBookType, new Date(TimeUtil.getMillisFromFormateString(mDayStr, "yyyyMMdd")));
        // The size is stored as text for the title, e.g. 12 words give "12".
        totleStr = "" + mDataList.size();
        mPointPagerAdapter = new CourseEnglishWordPointPagerAdapter(this, mDataList);
        mPointPagerAdapter.setWebViewHight(true);
        mViewPager.setAdapter(mPointPagerAdapter);
        // Posting defers the work until the pager has attached its pages, so the view whose id
        // equals nowPosition can be found; recording mLastPosition lets the next page change
        // release this page's audio.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                //默认自动播放
                if (mViewPager.findViewById(nowPosition) instanceof EnglishWordPointView) {
                    ((EnglishWordPointView) mViewPager.findViewById(nowPosition)).doAutoSpeak();
                    mLastPosition = nowPosition;
                }
                // Logs the first word as learned even when no page view was found; it needs the
                // list to have an element at nowPosition.
                englishWord.setEnglishWordLearnLog(mDataList.get(nowPosition), new Date());
            }
        });
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int page) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: moving from page 2 to page 3 sets the title to "4/total", releases page
                // 2's playback, auto-speaks page 3, logs its word and makes 3 the new
                // mLastPosition.
                nowPosition = position;
                setTitleStr();
                //如果上次经过轮播器，但不是当前的，则释放掉
                if (mLastPosition >= 0 && mLastPosition != position) {
                    if (mViewPager.findViewById(mLastPosition) instanceof EnglishWordPointView) {
                        ((EnglishWordPointView) mViewPager.findViewById(mLastPosition)).releasePlay();
                    }
                }
                //默认自动播放
                if (mViewPager.findViewById(nowPosition) instanceof EnglishWordPointView) {
                    ((EnglishWordPointView) mViewPager.findViewById(nowPosition)).doAutoSpeak();
                }
                englishWord.setEnglishWordLearnLog(mDataList.get(nowPosition), new Date());
                // Kept so the next selection knows which page to release.
                mLastPosition = position;
            }
        });
    }

    private void setMyAppTitle() {
        mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false, true, false, true);
        mNewAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) return;
                onBackPressed();
            }
        });
        // Shows the title from the current nowPosition and totleStr; it reads "1/0" if called
        // before loadData has set the count.
        setTitleStr();
    }

    /**
     * 设置标题
     */
    private void setTitleStr() {
        // Turns the zero-based index into a one-based counter, e.g. position 0 of 12 gives "1/12".
        String s = String.format(titleFormat, (nowPosition + 1), totleStr);
        mNewAppTitle.setAppTitle(s);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hands the last viewed index back to the caller along with RESULT_OK.
        intent.putExtra(EXAMPOINTS_RESULT_POSITION, nowPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
        // Hour of day as two digits, e.g. "09", logged against the current date on every resume.
        String curHourStr = TimeUtil.formateMillis(mStartTime, "HH");
        englishWord.addLogLearnHour(new Date(), curHourStr);
    }

    @Override
    protected void onPause() {
        super.onPause();
        long time_end = System.currentTimeMillis();
        long time_diff = time_end - mStartTime;
        // Elapsed milliseconds divided by 1000 truncate to whole seconds, e.g. 95,400 ms gives 95.
        englishWord.addLogLearnTime(new Date(), time_diff / 1000);
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the Sensors analytics auto-tracker only.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback on the visible page; any exception during this teardown is ignored so
        // destruction still completes.
        try {
            if (mViewPager.findViewById(nowPosition) instanceof EnglishWordPointView) {
                ((EnglishWordPointView) mViewPager.findViewById(nowPosition)).releasePlay();
            }
        } catch (Exception e) {
        }
    }
}
