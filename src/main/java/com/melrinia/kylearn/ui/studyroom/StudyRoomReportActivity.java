/*
 * Shows a study report for one user id: a header with name and totals, a day/week/month period
 * picker with previous/next arrows, the period's total hours and change, a pie chart of time per
 * type, and a paged list whose items each take a short note. Each request goes through
 * StudyRoomViewModel, and one LiveData observer renders every response. The period type and date
 * are applied only from the response (setStatInfo), not when a button is clicked, so the picker
 * always shows what the server returned. The fields page, total and sytime are shared between the
 * observer, load-more and period changes, and each period change resets page to 1 so the next
 * response replaces the list and the statistics.
 */
package com.melrinia.kylearn.ui.studyroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.android.material.appbar.AppBarLayout;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.LearnStudyReportBean;
import com.melrinia.kylearn.model.LearnStudyReportItemBean;
import com.melrinia.kylearn.model.LearnStudyReportItemTypeBean;
import com.melrinia.kylearn.model.LearnStudyReportStatBean;
import com.melrinia.kylearn.ui.adapter.StudyRoomReportListAdapter;
import com.melrinia.kylearn.utils.StatusBarUtil;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.util.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Screen for one user's report; the opening user id comes from the "uid" extra, and all data
 * arrives through the view model's observed report LiveData.
 */
public class StudyRoomReportActivity extends KyBaseActivity {

    /**
     * Source-only int set that limits the region parameters of onTimeChangeClick and setStatInfo
     * to the day, week and month constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TIME_REGION_DAY, TIME_REGION_WEEK, TIME_REGION_MONTH})
    private @interface TimeRegion {

    }

    StudyRoomViewModel mStudyRoomViewModel;
    private MyAppTitle myAppTitle;
    private TextView tvReportName, tvLearnTime, tvLearnTimeTian, tvLearnChao, ivCamClose, ivCamOk;
    private RecyclerView rcvLearnReportList;
    private RelativeLayout nolikeCloseLayout;
    private View scXindeLayout;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTimeRegionDay, mTimeRegionWeek, mTimeRegionMonth;
    private ImageView mTimeRegionLeft, mTimeRegionRight;
    private TextView mTimeRegionInfo;
    private TextView mTimeTitle, mTimeInfo, mTimeChange;
    private ImageView mTimeChangeFlag;
    private TextView mPicDetail;
    private PieChart mPicChart;
    private View mTopInfoLayout;
    private View mPicChartLayout;
    private View mNullTipLayout;
    private View mListTitleView;
    private EditText etBottomPublish;
    /**
     * Report rows shared with the list adapter; page 1 replaces its contents and later pages
     * append to it, and the note panel indexes into it with xinDePosition.
     */
    ArrayList<LearnStudyReportItemBean> itemList = new ArrayList();
    private StudyRoomReportListAdapter mStudyRoomReportListAdapter;
    private AppBarLayout mAppBarLayout;
    /**
     * One-based page index; every request asks for 10 rows, so load-more compares total against
     * page * 10.
     */
    private int page = 1;
    /**
     * Row count from the latest response, used only to decide whether another page exists.
     */
    private int total = 0;
    /**
     * Starts at 0 for the first request, is taken from the page-1 response, and is sent back
     * unchanged with every later request.
     */
    private Long sytime = 0L;
    private String mUid = "";
    /**
     * Index into itemList of the row whose note panel is open; set by the adapter click and read
     * when the note is saved.
     */
    private int xinDePosition = 0;
    /**
     * Region currently shown; overwritten in setStatInfo from the response's type, so a click
     * alone never changes it.
     */
    private int mTimeRegionType = TIME_REGION_DAY;
    /**
     * Date of the period currently shown, set from the response's day (seconds times 1000); the
     * arrows step relative to it.
     */
    private Calendar mTimeCalendar = Calendar.getInstance();
    private static final int TIME_REGION_DAY = 1;
    private static final int TIME_REGION_WEEK = 2;
    private static final int TIME_REGION_MONTH = 3;

    /**
     * Opens the report for a user id; it silently does nothing when the context is null or is an
     * Activity that is finishing.
     */
    public static void startStudyRoomReportActivity(Context context, String uid) {
        if (context == null) {
            return;
        } else {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) return;
            }
            Intent intent = new Intent(context, StudyRoomReportActivity.class);
            intent.putExtra("uid", uid);
            context.startActivity(intent);
        }
    }


    /**
     * Earliest date the left arrow may reach; initOthers sets its year, month and day, while its
     * time of day stays the creation time, which is why setRegionInfo also compares by calendar
     * day.
     */
    private Calendar mLimitStart = Calendar.getInstance();
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday), so
     * slot 0 is an empty placeholder; Monday is 2 and maps to index 2.
     */
    private String[] mWeekInfo = new String[]{"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /**
     * Sixteen slice colours, matching the largest slice count showPicChart can produce (15 top
     * types plus one extra slice).
     */
    private int[] mPicChartColors = new int[]{
            Color.parseColor("#F1AA12"), Color.parseColor("#F4D500"),
            Color.parseColor("#BDD35A"), Color.parseColor("#02B754"),
            Color.parseColor("#00A6A1"), Color.parseColor("#CEA580"),
            Color.parseColor("#7B68F6"), Color.parseColor("#C2FDFA"),
            Color.parseColor("#7ADBD7"), Color.parseColor("#FF7F83"),
            Color.parseColor("#DE387B"), Color.parseColor("#F8FC77"),
            Color.parseColor("#DDBCA3"), Color.parseColor("#02CAD9"),
            Color.parseColor("#A0C4FF"), Color.parseColor("#FED289")};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The uid is read before super.onCreate so mUid already holds the extra when any setup
        // inside the base class's onCreate runs.
        mUid = getIntent().getStringExtra("uid");
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        Utility.setLightStatusBar(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected String setUmengAnalyze() {
        return getString(R.string.kylearn_study_report_title);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_learn_studyreport;
    }

    @Override
    protected void initViews() {
        // The first data request is sent at the end of this method, so the view model must be
        // obtained before it.
        mStudyRoomViewModel = ViewModelProviders.of(this).get(StudyRoomViewModel.class);
        tvReportName = findViewById(R.id.tvReportName);
        tvLearnTime = findViewById(R.id.tvLearnTime);
        tvLearnTimeTian = findViewById(R.id.tvLearnTimeTian);
        tvLearnChao = findViewById(R.id.tvLearnChao);
        myAppTitle = findViewById(R.id.myapptitleReport);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTopInfoLayout = findViewById(R.id.rlReportinfolayout);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        rcvLearnReportList = findViewById(R.id.rcvLearnReportList);
        scXindeLayout = findViewById(R.id.scXindeLayout);
        ivCamClose = findViewById(R.id.ivCamClose);
        ivCamOk = findViewById(R.id.ivCamOk);
        etBottomPublish = findViewById(R.id.etBottomPublish);
        nolikeCloseLayout = findViewById(R.id.nolikeCloseLayout);
        mTimeRegionDay = findViewById(R.id.tvReportRegionDay);
        mTimeRegionWeek = findViewById(R.id.tvReportRegionWeek);
        mTimeRegionMonth = findViewById(R.id.tvReportRegionMonth);
        mTimeRegionLeft = findViewById(R.id.tvReportRegionLeft);
        mTimeRegionRight = findViewById(R.id.tvReportRegionRight);
        mTimeRegionInfo = findViewById(R.id.tvReportRegionInfo);
        mTimeTitle = findViewById(R.id.tvReportTotalTitle);
        mTimeInfo = findViewById(R.id.tvReportTotalValue);
        mTimeChange = findViewById(R.id.ivReportTotalChange);
        mTimeChangeFlag = findViewById(R.id.ivReportTotalChangeFlag);
        mPicDetail = findViewById(R.id.tvReportChartDetail);
        mPicChart = findViewById(R.id.pcReportChartView);
        mPicChartLayout = findViewById(R.id.slReportChartLayout);
        mNullTipLayout = findViewById(R.id.slReportNullTipLayout);
        mListTitleView = findViewById(R.id.slReportListTitle);
        setChartView();

        initAppTitle();
        ((LinearLayout.LayoutParams) mTopInfoLayout.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.melrinia_title_height) + Utility.getSystemStatusBarHeight();
        // Pull-to-refresh is off; the layout is used only for load-more paging.
        mRefreshLayout.setEnableRefresh(false);

        rcvLearnReportList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setEnableLoadMore(true);

        // Initial request: page 1, 10 rows, day region and the current time in seconds; sytime is
        // still 0 here.
        mStudyRoomViewModel.getlearnStudyReportBeanData(sytime, 10, mUid, page, mTimeRegionType,
                mTimeCalendar.getTimeInMillis() / 1000);
        getStatusTip().setLoadingBackground(R.color.transparent);

    }

    @Override
    protected void initOthers() {
        // The limit date must be in place before the first response reaches setRegionInfo, which
        // reads it to decide whether the left arrow is enabled.
        mLimitStart.set(2020, Calendar.JUNE, 19);
        mStudyRoomViewModel.getLearnStudyReportBean().observe(this, new Observer<LearnStudyReportBean>() {
            @Override
            public void onChanged(LearnStudyReportBean learnStudyReportBean) {
                // Null responses are ignored, leaving the screen and load-more state unchanged.
                if (learnStudyReportBean != null) {
                    total = learnStudyReportBean.getTotal();
                    if (page == 1) {
                        // Only the first page's sytime is kept, so later pages are requested with
                        // the same value as page 1.
                        sytime = learnStudyReportBean.getSytime();
                    }
                    tvReportName.setText(learnStudyReportBean.getUser().getUname());
                    tvLearnTime.setText(learnStudyReportBean.getUser().getStudytimes());
                    tvLearnTimeTian.setText(learnStudyReportBean.getUser().getStudydays());
                    tvLearnChao.setText(learnStudyReportBean.getUser().getPercent());
                    // The adapter is built lazily on the first response; ismeReport is true when
                    // the report's uid equals the logged-in user's uid.
                    if (mStudyRoomReportListAdapter == null) {
                        boolean ismeReport = mUid.equals(ArouterTurn.getLoginService().getUID());
                        mStudyRoomReportListAdapter = new StudyRoomReportListAdapter(StudyRoomReportActivity.this, R.layout.view_studyreport_item, itemList, ismeReport);
                        mStudyRoomReportListAdapter.setOnItemClick(new StudyRoomReportListAdapter.onReportItemClick() {
                            @Override
                            public void onClick(int position) {
                                //跳转输入心得

                                if (!TextUtils.isEmpty(itemList.get(position).getContent())) {
                                    etBottomPublish.setText(itemList.get(position).getContent());
                                } else {
                                    etBottomPublish.setText("");
                                }
                                scXindeLayout.setVisibility(View.VISIBLE);
                                xinDePosition = position;

                            }
                        });
                        rcvLearnReportList.setAdapter(mStudyRoomReportListAdapter);
                    }

                    // Page 1 (first load or any period change) replaces the list; later pages
                    // append to it; both pass the same list to the adapter.
                    if (page == 1) {
                        itemList.clear();
                        itemList.addAll(learnStudyReportBean.getList());
                        mStudyRoomReportListAdapter.setNewData(itemList);
                    } else {
                        itemList.addAll(learnStudyReportBean.getList());
                        mStudyRoomReportListAdapter.setNewData(itemList);
                    }
                    mListTitleView.setVisibility(itemList.size() > 0 ? View.VISIBLE : View.GONE);
                    // The second argument is true when a later page is being appended rather than
                    // page 1 being replaced.
                    mStudyRoomReportListAdapter.setDayTimeMap(learnStudyReportBean.getDay_time(), page != 1);
                    // Ends the load-more animation and re-enables load-more after each response.
                    stopFinish(true);

                    // Period statistics and the chart come only with page 1; later pages only
                    // extend the list.
                    if (page == 1) {
                        setStatInfo(learnStudyReportBean.getStat(), learnStudyReportBean.getType(), learnStudyReportBean.getDay());
                    }

                    mNullTipLayout.setVisibility(itemList.size() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

        // Shows or hides the progress overlay on the base class's status tip as the report loading
        // flag changes.
        mStudyRoomViewModel.getReportLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    getStatusTip().showProgress();
                } else {
                    getStatusTip().hideProgress();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mTimeRegionLeft.setOnClickListener(this);
        mTimeRegionRight.setOnClickListener(this);
        mTimeRegionDay.setOnClickListener(this);
        mTimeRegionWeek.setOnClickListener(this);
        mTimeRegionMonth.setOnClickListener(this);
        ivCamClose.setOnClickListener(this);
        ivCamOk.setOnClickListener(this);
        nolikeCloseLayout.setOnClickListener(this);
        // Switches the title bar to its light style once the header has scrolled almost out of
        // view.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Header height is 0 before layout, so the limit is computed lazily on the first
                // offset callback; with a 400 px header it becomes -370, and the light style
                // applies once the offset drops below -370.
                if (mAppBarLayoutLimit == 0) {
                    mAppBarLayoutLimit = -(mTopInfoLayout.getHeight() - 30);
                }
                setAppTitleStatus(verticalOffset < mAppBarLayoutLimit);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page exists while total exceeds the rows already requested; with total
                // 25, page 2 gives 25 > 20 and loads page 3, then page 3 gives 25 > 30 false.
                if (total > page * 10) {
                    page++;
                    mStudyRoomViewModel.getlearnStudyReportBeanData(sytime, 10, mUid, page, mTimeRegionType,
                            mTimeCalendar.getTimeInMillis() / 1000);
                } else {
                    // With no more rows, load-more is disabled and a toast tells the user there is
                    // nothing more.
                    stopFinish(false);
                    CustomToast.makeText("已经没有更多数据了", Toast.LENGTH_SHORT);
                }
            }
        });
        etBottomPublish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Notes are capped at 500 characters; the setText re-enters this callback, but the
                // text is then exactly 500 long, so it does not truncate again.
                if (s != null && s.toString().length() > 500) {
                    etBottomPublish.setText(s.toString().substring(0, 500));
                    CustomToast.makeText("字数限500字以内，超过无法保存哦～", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 停止刷新
     */
    private void stopFinish(final boolean isEnable) {
        // Posted to the refresh layout's queue so the finish and enable calls run after the
        // current layout pass, whether called from the observer or from the load-more callback.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mRefreshLayout.finishLoadMore();


                mRefreshLayout
                        .setEnableLoadMore(isEnable);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped for every button handled here.
        if (TimeUtil.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tvReportRegionDay) {
            // Region buttons request the new region for the current time; the arrows below step
            // from the date currently shown.
            onTimeChangeClick(true, TIME_REGION_DAY, false);
        } else if (v.getId() == R.id.tvReportRegionWeek) {
            onTimeChangeClick(true, TIME_REGION_WEEK, false);
        } else if (v.getId() == R.id.tvReportRegionMonth) {
            onTimeChangeClick(true, TIME_REGION_MONTH, false);
        } else if (v.getId() == R.id.tvReportRegionLeft) {
            onTimeChangeClick(false, mTimeRegionType, true);
        } else if (v.getId() == R.id.tvReportRegionRight) {
            onTimeChangeClick(false, mTimeRegionType, false);
        } else if (v.getId() == R.id.ivCamClose || v.getId() == R.id.nolikeCloseLayout) {
            // Closing the note panel also hides the soft keyboard; the text is not saved.
            scXindeLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else if (v.getId() == R.id.ivCamOk) {
            String textContent = etBottomPublish.getText().toString();
            if (!TextUtils.isEmpty(textContent)) {
                // Sends the note with the row's ctime as a string, then updates the local row and
                // redraws the list so the note shows without refetching.
                mStudyRoomViewModel.postStudyRoomUserFeelData(textContent, "" + itemList.get(xinDePosition).getCtime());
                itemList.get(xinDePosition).setContent(textContent);
                mStudyRoomReportListAdapter.notifyDataSetChanged();
                scXindeLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } else {
                // An empty note is not sent and the panel stays open.
                CustomToast.makeText("请先填写心得感想", Toast.LENGTH_LONG);
            }
        }
    }

    /***************************************appTitle start***********************************************/

    private void initAppTitle() {
        myAppTitle.initViewsVisible(true, false, true, false, true);
        myAppTitle.setAppTitle(getString(R.string.kylearn_study_report_title));
        myAppTitle.setRightButtonTitleOrImage(true, Constant.BLANK, 0);
        myAppTitle.setAppTitleTextStyle(R.style.kylearn_studyroom_ranking_title);
        myAppTitle
                .setLeftButton(R.drawable.melrinia_back_white, "");

        // Makes the title's top spacer exactly as tall as the status bar, because the title is
        // drawn under a transparent status bar.
        myAppTitle.getTopMarginView().getLayoutParams().height = Utility.getSystemStatusBarHeight();
        myAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
            }
        });

        // Starts in the dark style, since the header is fully visible when the screen opens.
        setAppTitleStatus(false);
    }

    /**
     * Scroll offset past which the title switches style; 0 means not yet computed.
     */
    private int mAppBarLayoutLimit = 0;

    /**
     * true gives a light status bar, dark back icon and the light title background; false gives
     * the white back icon on a dark background.
     */
    private void setAppTitleStatus(boolean isShow) {
        Utility.setLightStatusBar(this, isShow);
        myAppTitle.setLeftButton(isShow ? R.drawable.melrinia_back : R.drawable.melrinia_back_white, "");
        myAppTitle.setAppTitleTextStyle(isShow ? R.style.melrinia_apptitle_title_style
                : R.style.kylearn_studyroom_end_title_style);
        myAppTitle.setAppTitleBackground(isShow ? R.drawable.melrinia_title_bg : R.color.color_333333);
    }
    /************************************appTitle end*********************************************/

    /*********************************report region start*******************************************************/
    private void onTimeChangeClick(boolean changeRegionType, @TimeRegion int regionType, boolean isMinusTime) {
        // A fresh Calendar holds the current time, which is the date used when switching region
        // type.
        Calendar cd = Calendar.getInstance();
        if (changeRegionType) {
            // Tapping the region already shown sends nothing.
            if (regionType == mTimeRegionType) {
                return;
            }
            // Resetting page makes the observer replace the list and refresh the statistics for
            // the new region.
            page = 1;
            mStudyRoomViewModel.getlearnStudyReportBeanData(sytime, 10, mUid, page, regionType,
                    cd.getTimeInMillis() / 1000);
        } else {
            // Steps from the date currently shown: one day, seven days, or one calendar month;
            // Calendar clamps month ends, so Jan 31 plus one month gives the last day of February.
            cd.setTimeInMillis(mTimeCalendar.getTimeInMillis());
            switch (mTimeRegionType) {
                case TIME_REGION_DAY:
                    cd.add(Calendar.DAY_OF_MONTH, isMinusTime ? -1 : 1);
                    break;
                case TIME_REGION_WEEK:
                    cd.add(Calendar.DAY_OF_MONTH, isMinusTime ? -7 : 7);
                    break;
                case TIME_REGION_MONTH:
                    cd.add(Calendar.MONTH, isMinusTime ? -1 : 1);
                    break;
            }
            page = 1;
            // The region type sent here is unchanged; mTimeCalendar is updated only when the
            // response reaches setStatInfo.
            mStudyRoomViewModel.getlearnStudyReportBeanData(sytime, 10, mUid, page, mTimeRegionType,
                    cd.getTimeInMillis() / 1000);
        }
    }

    /**
     * Applies a page-1 response: stores its region and date, fills the total and change text,
     * shows or hides the chart, and refreshes the picker; a null stat is replaced by an empty
     * bean.
     */
    private void setStatInfo(LearnStudyReportStatBean statBean,
                             @TimeRegion int timeRegion, long time) {
        mTimeRegionType = timeRegion;
        mTimeCalendar.setTimeInMillis(time * 1000);
        if (statBean == null) {
            statBean = new LearnStudyReportStatBean();
        }

        // Seconds to hours rounded half-up to one decimal; 5400 s becomes 1.5.
        double timeFloat = statBean.getTotaltimes() * 1.0 / 3600;
        BigDecimal tempTimeFloat = new BigDecimal(timeFloat);
        timeFloat = tempTimeFloat.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        mTimeInfo.setText(timeFloat + "");
        // The change text and arrow are hidden when this period equals the previous one; the arrow
        // points up when this period is larger.
        mTimeChange.setVisibility(statBean.getLasttimes() == statBean.getTotaltimes() ? View.GONE : View.VISIBLE);
        mTimeChangeFlag.setVisibility(statBean.getLasttimes() == statBean.getTotaltimes() ? View.GONE : View.VISIBLE);
        mTimeChangeFlag.setImageResource(statBean.getTotaltimes() > statBean.getLasttimes() ?
                R.mipmap.kylearn_roomreport_timeup : R.mipmap.kylearn_roomreport_timedown);
        long changeTime = statBean.getTotaltimes() - statBean.getLasttimes();
        // Any nonzero change is shown as at least 360 s (0.1 h), so a 100 s gain shows 0.1 instead
        // of 0.0.
        if (changeTime > 0 && changeTime < 360) {
            changeTime = 360;
        }
        if (changeTime < 0 && changeTime > -360) {
            changeTime = -360;
        }
        // The magnitude is shown and the sign chooses the increase or decrease wording; -7200 s
        // shows as 2.0 hours with the decrease text.
        timeFloat = Math.abs(changeTime) * 1.0 / 3600;
        tempTimeFloat = new BigDecimal(timeFloat);
        timeFloat = tempTimeFloat.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        String changeStr = timeFloat + "";
        String changeTextStr = "比前一天增加%1$s小时";
        changeTextStr = changeTime > 0 ? "比前一天增加%1$s小时" : "比前一天减少%1$s小时";
        // Picks the title and comparison wording for the region; the wording chosen above stays
        // for any other value.
        switch (timeRegion) {
            case TIME_REGION_DAY:
                mTimeTitle.setText("这天学习时长");
                changeTextStr = changeTime > 0 ? "比前一天增加%1$s小时" : "比前一天减少%1$s小时";
                break;
            case TIME_REGION_WEEK:
                mTimeTitle.setText("这周学习时长");
                changeTextStr = changeTime > 0 ? "比上周增加%1$s小时" : "比上周减少%1$s小时";
                break;
            case TIME_REGION_MONTH:
                mTimeTitle.setText("这个月学习时长");
                changeTextStr = changeTime > 0 ? "比前一月增加%1$s小时" : "比前一月减少%1$s小时";
                break;
        }
        mTimeChange.setText(String.format(changeTextStr, changeStr));
        // The chart block and its detail link appear only when the stat has a non-empty per-type
        // list.
        if (statBean.getList() != null && statBean.getList().size() != 0) {
            mPicChartLayout.setVisibility(View.VISIBLE);
            final LearnStudyReportStatBean finalStatBean = statBean;
            mPicDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TimeUtil.isFastDoubleClick()) {
                        return;
                    }
                    // The detail screen gets the period total and the per-type list.
                    StudyReportDetailActivity.Companion.startStudyReportDetailActivity(StudyRoomReportActivity.this,
                            finalStatBean.getTotaltimes(), finalStatBean.getList());
                }
            });
            showPicChart(statBean.getList(), statBean.getTotaltimes());
        } else {
            mPicChartLayout.setVisibility(View.GONE);
        }
        // The picker is refreshed last because it reads the mTimeRegionType and mTimeCalendar set
        // at the top of this method.
        showTimeRegionInfo();
    }

    /**
     * One-time chart setup: percent values, no description or legend, 8 dp padding on each side,
     * no rotation or tap highlight, and small dark entry labels.
     */
    private void setChartView() {
        mPicChart.setUsePercentValues(true);
        mPicChart.getDescription().setEnabled(false);
        int offsetTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8, getResources().getDisplayMetrics());
        mPicChart.setExtraOffsets(offsetTop, offsetTop, offsetTop, offsetTop);
        mPicChart.setDrawHoleEnabled(false);
        mPicChart.setHoleColor(Color.WHITE);

        mPicChart.setTransparentCircleColor(Color.WHITE);
        mPicChart.setTransparentCircleAlpha(110);

        mPicChart.setHoleRadius(58f);
        mPicChart.setTransparentCircleRadius(61f);

        mPicChart.setDrawCenterText(false);

        mPicChart.setRotationAngle(0);
        mPicChart.setRotationEnabled(false);
        mPicChart.setHighlightPerTapEnabled(false);
        mPicChart.getLegend().setEnabled(false);
        mPicChart.setDrawEntryLabels(true);
        mPicChart.setEntryLabelColor(Color.parseColor("#2D3132"));
        mPicChart.setEntryLabelTextSize(8);
    }

    /**
     * The parameters itemList and total shadow the fields of the same names: here they are the
     * stat's per-type list and total seconds.
     */
    private void showPicChart(ArrayList<LearnStudyReportItemTypeBean> itemList, final long total) {
        ArrayList<PieEntry> pieEntries = new ArrayList<>();
        int maxCount = 15;
        // Sorts the per-type list in place, largest time first, so the first 15 entries are the
        // biggest.
        Collections.sort(itemList, new Comparator<LearnStudyReportItemTypeBean>() {
            @Override
            public int compare(LearnStudyReportItemTypeBean o1, LearnStudyReportItemTypeBean o2) {
                if (o1.getTimers() == o2.getTimers()) {
                    return 0;
                }
                return o1.getTimers() < o2.getTimers() ? 1 : -1;
            }
        });
        int shuju = itemList.size();
        long alltime = 0;
        for (int i = 0; i < maxCount; i++) {
            if (i < shuju) {
                LearnStudyReportItemTypeBean bean = itemList.get(i);
                // A slice's label is blank when its share of the total is 2% or less; 600 s of
                // 36000 s is about 1.7% and gets no label.
                pieEntries.add(new PieEntry(bean.getTimers(), (bean.getTimers() / (total * 1.0f)) > 0.02 ? bean.getContent() : ""));
                alltime += bean.getTimers();
            } else {
                break;
            }
        }
        // With exactly 16 types the 16th gets its own slice rather than an "other" slice holding a
        // single type.
        if (shuju == maxCount + 1) {
            LearnStudyReportItemTypeBean bean = itemList.get(shuju - 1);
            pieEntries.add(new PieEntry(bean.getTimers(), bean.getContent()));
        }

        // With more than 16 types the rest merge into one slice of total minus the top 15; 20
        // types give a slice labelled as 5 other items.
        if (shuju > maxCount + 1) {
            float time = total - alltime;
            pieEntries.add(new PieEntry(time, (time / (total * 1.0f)) > 0.02 ? "其他" + (shuju - maxCount) + "项" : ""));
        }
        PieDataSet dataSet = new PieDataSet(pieEntries, "learn record");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : mPicChartColors) {
            colors.add(c);
        }
        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(80.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        PieData data = new PieData(dataSet);
        // Slice values show whole minutes when the slice exceeds 2% of the total, so 5400 s shows
        // as 90min; smaller slices show no value.
        data.setValueFormatter(new PercentFormatter() {
            @Override
            public String getPieLabel(float value, PieEntry pieEntry) {
                if ((pieEntry.getValue() / total * 1.0f) > 0.02)
                    return ((int) (pieEntry.getValue() / 60f)) + "min";
                return "";
            }
        });
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                4, this.getResources().getDisplayMetrics());
        data.setValueTextSize(textSize);
        data.setValueTextColor(Color.parseColor("#2D3132"));
        data.setDrawValues(true);
        mPicChart.setData(data);
        // Clears any highlight left from the previous data before redrawing.
        mPicChart.highlightValues(null);
        mPicChart.invalidate();
    }

    /**
     * Resets all three region buttons to the default look, then gives the current one the selected
     * style and bottom marker before updating the date label.
     */
    private void showTimeRegionInfo() {
        TextViewCompat.setTextAppearance(mTimeRegionDay,
                R.style.kylearn_studyroom_reportregion_default);
        TextViewCompat.setTextAppearance(mTimeRegionWeek,
                R.style.kylearn_studyroom_reportregion_default);
        TextViewCompat.setTextAppearance(mTimeRegionMonth,
                R.style.kylearn_studyroom_reportregion_default);
        mTimeRegionDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTimeRegionWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTimeRegionMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (mTimeRegionType) {
            case TIME_REGION_MONTH:
                TextViewCompat.setTextAppearance(mTimeRegionMonth,
                        R.style.kylearn_studyroom_reportregion_selected);
                mTimeRegionMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.kylearn_roomreport_timeregin_flag);
                break;
            case TIME_REGION_WEEK:
                TextViewCompat.setTextAppearance(mTimeRegionWeek,
                        R.style.kylearn_studyroom_reportregion_selected);
                mTimeRegionWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.kylearn_roomreport_timeregin_flag);
                break;
            case TIME_REGION_DAY:
                TextViewCompat.setTextAppearance(mTimeRegionDay,
                        R.style.kylearn_studyroom_reportregion_selected);
                mTimeRegionDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        R.drawable.kylearn_roomreport_timeregin_flag);
                break;
        }
        setRegionInfo();
    }

    /**
     * Builds the period label and enables each arrow only when it can still move: left stops at
     * the limit day and right stops at today.
     */
    private void setRegionInfo() {
        Calendar temp = Calendar.getInstance();
        boolean isDisableLeft = false;
        boolean isDisableRight = false;
        String info = "";
        switch (mTimeRegionType) {
            case TIME_REGION_DAY:
                info = mTimeCalendar.get(Calendar.YEAR) + "年" + (mTimeCalendar.get(Calendar.MONTH) + 1) + "月" + mTimeCalendar.get(Calendar.DATE) + "日" + " " + getWeek(mTimeCalendar);
                // Same-day check plus a time check, because both calendars carry a time of day and
                // a millisecond compare alone would miss the same date.
                isDisableLeft = compareDayEquals(mTimeCalendar, mLimitStart) || mTimeCalendar.getTimeInMillis() <= mLimitStart.getTimeInMillis();
                isDisableRight = compareDayEquals(mTimeCalendar, Calendar.getInstance()) || mTimeCalendar.getTimeInMillis() >= System.currentTimeMillis();
                break;
            case TIME_REGION_WEEK:
                temp.setTime(mTimeCalendar.getTime());
                int tempWeek = temp.get(Calendar.DAY_OF_WEEK);
                // Moves to the week's Monday: Wednesday (4) moves by 2 - 4 = -2 days, and Sunday
                // (1) moves back 6 days, so each week runs Monday to Sunday.
                temp.add(Calendar.DATE, tempWeek == Calendar.SUNDAY ? -6 : 2 - temp.get(Calendar.DAY_OF_WEEK));
                isDisableLeft = compareDayEquals(temp, mLimitStart) || temp.getTimeInMillis() <= mLimitStart.getTimeInMillis();
                info = temp.get(Calendar.YEAR) + "年" + (temp.get(Calendar.MONTH) + 1) + "月" + temp.get(Calendar.DATE) + "日~";
                // temp now becomes the Sunday ending the week, used both for the label's end date
                // and for the right-arrow check.
                temp.add(Calendar.DATE, 6);
                info += (temp.get(Calendar.MONTH) + 1) + "月" + temp.get(Calendar.DATE) + "日";
                isDisableRight = compareDayEquals(temp, Calendar.getInstance()) || temp.getTimeInMillis() >= System.currentTimeMillis();
                break;
            case TIME_REGION_MONTH:
                info = mTimeCalendar.get(Calendar.YEAR) + "年" + (mTimeCalendar.get(Calendar.MONTH) + 1) + "月";
                temp.setTime(mTimeCalendar.getTime());
                // The first day of the month is checked against the limit, then first day plus one
                // month minus one day gives the last day; March gives March 1 and then March 31.
                temp.set(Calendar.DATE, 1);
                isDisableLeft = compareDayEquals(temp, mLimitStart) || temp.getTimeInMillis() <= mLimitStart.getTimeInMillis();
                temp.add(Calendar.MONTH, 1);
                temp.add(Calendar.DATE, -1);
                isDisableRight = compareDayEquals(temp, Calendar.getInstance()) || temp.getTimeInMillis() >= System.currentTimeMillis();
                break;
        }
        mTimeRegionLeft.setImageResource(isDisableLeft ? R.mipmap.kylearn_roomreport_arror_leftgray : R.mipmap.kylearn_roomreport_arror_left);
        // A disabled arrow receives no clicks, so onTimeChangeClick is never asked to step past
        // the limit or today.
        mTimeRegionLeft.setEnabled(!isDisableLeft);
        mTimeRegionRight.setImageResource(isDisableRight ? R.mipmap.kylearn_roomreport_arror_rightgray : R.mipmap.kylearn_roomreport_arror_right);
        mTimeRegionRight.setEnabled(!isDisableRight);
        mTimeRegionInfo.setText(info);
    }

    /**
     * Compares calendar dates only, ignoring time of day.
     */
    private boolean compareDayEquals(@NonNull Calendar cd1, @NonNull Calendar cd2) {
        return cd1.get(Calendar.YEAR) == cd2.get(Calendar.YEAR) && cd1.get(Calendar.MONTH) == cd2.get(Calendar.MONTH)
                && cd1.get(Calendar.DAY_OF_MONTH) == cd2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Day name from mWeekInfo; DAY_OF_WEEK is always 1 to 7, so the placeholder at index 0 is
     * never returned.
     */
    private String getWeek(Calendar cd) {
        int weekTemp = cd.get(Calendar.DAY_OF_WEEK);
        return mWeekInfo[weekTemp];
    }
    /*********************************report region end*****************************************************/

}
