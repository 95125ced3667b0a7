/*
 * Pages through a list of exam points one at a time under a current/total title, loaded for
 * whatever course, subject, chapter, section and point ids the caller passes. Online, loadPoints
 * fetches the list from the topic endpoint and caches it. Offline, it queries that cache with the
 * ids converted to numbers. Both paths end in showPoints, which rebuilds the pager, jumps to the
 * requested point and shows a one-time guide. Each page shown is uploaded through
 * EnglishClockManager, and leaving posts a calendar refresh event and returns RESULT_OK.
 */
package com.garrora.melrinia.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseExamPointPagerAdapter;
import com.garrora.melrinia.bean.CourseExamPoint;
import com.garrora.melrinia.bean.OnDoRefreshCalendarEvent;
import com.garrora.melrinia.bean.httpinterface.CourseExamPointResponse;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.util.AppGuidUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CourseExamPointActivity extends BaseSwipeActivity {
    private CustomViewPager viewPager;
    private CourseExamPointPagerAdapter pagerAdapter;
    /**
     * Index of the page in view; it drives the title and decides which point back records.
     */
    private int currentIndex = 0;
    private String examCourseId;
    private String examSubjectId;
    private String examChapterId;
    private String examSectionId;
    /**
     * Point to open first. showPoints looks it up by id, and back overwrites it with the point in
     * view.
     */
    private String examPointId;
    /**
     * Kept as text because it is only formatted into the title; it stays "0" until a list is
     * shown.
     */
    private String totalCount = "0";
    private ArrayList<CourseExamPoint> points;
    private MyAppTitle appTitle;
    private ImageView emptyTipImage;
    private TextView emptyTipText;
    private View emptyView;
    private AppUtil stateHelper = new AppUtil();
    private ConnectivityUtil networkChecker = new ConnectivityUtil();

    private AccountPreferences2 guideSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_exampoint);
        this.setSwipeBackEnabled(false);

        // 绑定控件
        this.bindViews();
        // 读取传参数
        this.readIntentExtras();
        // 设置listeners
        this.setListeners();
        // 初始化标题栏
        this.initTitle();

        getStatusTip().setBackgroundResource(android.R.color.transparent);

        this.loadPoints();
        sendView(getString(R.string.course_exampoint_info_title_string));
    }

    private void bindViews() {
        this.viewPager = (CustomViewPager) this.findViewById(R.id.activity_courseexampoint_viewpager);
        this.emptyTipImage = (ImageView) this.findViewById(R.id.common_load_empty_tipimg);
        this.emptyTipText = (TextView) this.findViewById(R.id.common_load_empty_tiptext);
        this.emptyView = this.findViewById(R.id.activity_courseexampoint_emptyview);
    }

    private void readIntentExtras() {
        this.examCourseId = this.getIntent().getStringExtra("EXAMPOINT_COURSE_ID");
        this.examChapterId = this.getIntent().getStringExtra("EXAMPOINT_CHAPTER_ID");
        this.examSubjectId = this.getIntent().getStringExtra("EXAMPOINT_SUBJECT_ID");
        this.examSectionId = this.getIntent().getStringExtra("EXAMPOINT_SECTION_ID");
        this.examPointId = this.getIntent().getStringExtra("EXAMPOINT_POINT_ID");
        // At least one of the chapter, subject, section or point ids must be present; the course
        // id is not checked here.
        if (TextUtils.isEmpty(this.examChapterId) && TextUtils.isEmpty(this.examSubjectId) && TextUtils.isEmpty(this.examSectionId) && TextUtils.isEmpty(this.examPointId)) {
            ToastUtil.showToast(this.getApplicationContext(), "数据错误", 1000);
            finish();
            return;
        }
        this.guideSettings = AccountPreferences2.getInstance(this.getApplication());

        // prepare adapter
        this.points = new ArrayList<>();
        pagerAdapter = new CourseExamPointPagerAdapter(this, this.points);
        this.viewPager.setAdapter(pagerAdapter);
    }

    private void setListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                // Each selected page updates the title and uploads its point, so uploads follow
                // the user's swipes.
                currentIndex = position;
                updateTitleCount();
                CourseExamPoint point = points.get(position);
                EnglishClockManager.getInstance(CourseExamPointActivity.this.getApplication()).uploadExamPoint(point);
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        emptyTipImage.setOnClickListener(retryClickListener);
        emptyTipText.setOnClickListener(retryClickListener);
    }

    // 当前考点切换后的处理，目前无操作
    private void onPointChanged(CourseExamPoint point) {
    }

    private void initTitle() {
        this.appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, TikuUrls.padding);
        this.appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View mView) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                CourseExamPointActivity.this.onBackPressed();
            }
        });
    }

    private void updateTitleCount() {
        // For example, the third of 12 points gives 3/12; before any load the total reads 0.
        String title = String.format("%1$s/%2$s", currentIndex + 1, totalCount);
        this.appTitle.setAppTitle(title);
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastClick()) {
                return;
            }
            loadPoints();
        }
    };

    @Override
    public void onBackPressed() {
        // The refresh event is posted on every back press, including one that only cancels a load.
        OnDoRefreshCalendarEvent event = new OnDoRefreshCalendarEvent();
        event.type = OnDoRefreshCalendarEvent.REFRESH_INDEX;
        EventBus.getDefault().post(event);

        // A load in progress is cancelled and the screen stays open; the next back press closes
        // it.
        if (getStatusTip().isShowing()) {
            getStatusTip().hide();
            HttpHelper.cancelRequests(this.getApplicationContext());
            loading = false;
        } else {
            // The bounds check covers an empty list or an index past its end.
            if (this.points != null && this.points.size() > currentIndex && this.points.get(currentIndex) != null) {
                this.examPointId = this.points.get(currentIndex).id;
            }
            // The result intent carries no extras, so the caller only learns that the screen
            // closed with RESULT_OK.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private boolean loading = false;

    // 拉取考点列表
    private void loadPoints() {
        // The flag is set in the request's onStart and cleared in onFinish or by back, so repeated
        // retries do not start overlapping requests. The offline branch never sets it.
        if (loading) {
            return;
        }

        // 检查网络是否可用
        if (!this.networkChecker.isNetworkAvailable(this.getApplicationContext())) {
            CacheCourseInfo cacheHelper = new CacheCourseInfo(this.getApplicationContext());

            CourseExamPoint topic = new CourseExamPoint();
            // Each id is normalized to its integer text, and a missing or non-numeric id becomes
            // "0". For example, "007" becomes "7" and null becomes "0".
            try {
                topic.bid = "" + Integer.parseInt(this.examCourseId);
            } catch (Exception e) {
                topic.bid = "0";
            }
            try {
                topic.sid = "" + Integer.parseInt(this.examSubjectId);
            } catch (Exception e) {
                topic.sid = "0";
            }
            try {
                topic.cid = "" + Integer.parseInt(this.examChapterId);
            } catch (Exception e) {
                topic.cid = "0";
            }
            try {
                topic.nid = "" + Integer.parseInt(this.examSectionId);
            } catch (Exception e) {
                topic.nid = "0";
            }
            try {
                topic.id = "" + Integer.parseInt(this.examPointId);
            } catch (Exception e) {
                topic.id = "0";
            }

            CourseExamPointResponse response = cacheHelper.queryTopicList(topic);
            // Only a non-empty cached list is shown; otherwise the error placeholder and the
            // connection toast appear.
            if (response.res.list.size() > 0) {
                this.showPoints(response);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                stateHelper.setEmptyState(emptyTipImage, emptyTipText, true);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }
        } else {
            TikuUrls config = new TikuUrls();

            // The ids fill the URL in the order course, subject, chapter, section, point.
            String url = String.format(config.bookTopicListUrl, this.examCourseId, this.examSubjectId, this.examChapterId, this.examSectionId, this.examPointId);
            LogUtil.debug(url);

            HttpHelper.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    loading = true;
                    getStatusTip().show();
                    emptyView.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    loading = false;
                    getStatusTip().hide();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // Sets the placeholder to its non-error look; an empty body just makes it
                    // visible.
                    stateHelper.setEmptyState(emptyTipImage, emptyTipText, false);

                    LogUtil.debug(content);

                    if (TextUtils.isEmpty(content)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        CourseExamPointResponse response = null;
                        // 解析数据并缓存
                        try {
                            // Parsing and saving share one try, so a failure in either shows the
                            // JSON error toast. response is null only if parsing threw, and
                            // showPoints then shows the placeholder.
                            response = gson.fromJson(content, CourseExamPointResponse.class);

                            CacheCourseInfo cacheHelper = new CacheCourseInfo(getApplicationContext());
                            cacheHelper.saveTopicList(response);
                        } catch (Exception e) {
                            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
                        }

                        showPoints(response);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    emptyView.setVisibility(View.VISIBLE);
                    stateHelper.setEmptyState(emptyTipImage, emptyTipText, true);
                    ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                }
            });
        }
    }

    // 展示考点列表
    public void showPoints(CourseExamPointResponse response) {
        // A missing level or an empty list shows the placeholder and leaves the current pages in
        // place.
        if (response == null || response.res == null || response.res.list == null || response.res.list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        points.clear();
        points.addAll(response.res.list);
        // A new adapter instance is set so the pager rebuilds its pages for the new list.
        pagerAdapter = new CourseExamPointPagerAdapter(this, points);
        this.viewPager.setAdapter(pagerAdapter);
        currentIndex = 0;

        // The start page is the first point whose id equals examPointId; if none matches, it is
        // the first page.
        if (!TextUtils.isEmpty(examPointId)) {
            for (int i = 0; i < points.size(); i++) {
                if (examPointId.equals(points.get(i).id)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        this.viewPager.setCurrentItem(currentIndex, true);
        CourseExamPoint point = points.get(currentIndex);
        // ViewPager reports onPageSelected only when the item changes, so a start at index 0 would
        // not be uploaded by the listener. The starting point is therefore uploaded here directly.
        EnglishClockManager.getInstance(this.getApplication()).uploadExamPoint(point);
        onPointChanged(point);

        // totalCount is set after setCurrentItem, so a title written by the page listener may show
        // the old total; the updateTitleCount call below corrects it.
        totalCount = response.res.list.size() + "";
        updateTitleCount();
        emptyView.setVisibility(View.GONE);
        // show guid screen
        if (!guideSettings.isExamPointGuideShown()) {
            // pop guide dialog
            AppGuidUtil guideDialog = new AppGuidUtil();
            // The guide keeps appearing on each successful load until its finish callback stores
            // the flag, so a guide that is not completed shows again next time.
            guideDialog.showGuidLayout(CourseExamPointActivity.this, R.layout.view_guid_course_exampoint_layout, new AppGuidUtil.OnGuideFinishListener() {
                @Override
                public void onGuideFinishEvent() {
                    guideSettings.setExamPointGuideShown(true);
                }
            });
        }
    }
}
