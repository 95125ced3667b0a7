/*
 * Shows the sections of one subject as pager pages that the user steps through with prev/next
 * buttons while swiping is switched off. The section data is one JSON response: it is taken from
 * the intent when present, otherwise fetched by subject id. parseSections flattens it in chapter
 * order into sectionModels, the list handed to the pager adapter, which is refilled in place and
 * then notified. showSection keeps currentIndex, the title, the button states and the saved last
 * section in step with the shown page. Leaving either reopens the chapter list (last-learn entry)
 * or returns the current section id as the result.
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
import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseSectionDetailPagerAdapter;
import com.garrora.melrinia.EnglishClockManager;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.CourseChapterSectionPoint;
import com.garrora.melrinia.bean.CourseSectionDetailModel;
import com.garrora.melrinia.bean.httpinterface.ChapterSectionResponse;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.ui.view.CustomViewPager;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 课程节详情Activity
 */
public class CourseSectionDetailActivity extends BaseActivity {

    private CustomViewPager viewPager;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView prevButton;
    private TextView nextButton;

    /**
     * 当前的节ID
     */
    private String sectionId;

    /**
     * 直接传递过来章节内容详情数据
     */
    private String chapterSectionJson;

    private AppUtil loader;
    private CourseSectionDetailPagerAdapter pagerAdapter;
    private ArrayList<CourseSectionDetailModel> sectionModels;
    /**
     * Position of the shown page in sectionModels; 0 until parseSections sets it to the requested
     * section, then updated by showSection on each page change and read by the buttons and
     * onBackPressed.
     */
    private int currentIndex;
    // 课程标题
    private MyAppTitle titleBar;
    private String[] chapterIndexNames;

    private AccountPreferences2 sectionCache;

    /**
     * When true, back opens CourseChapterSectionActivity instead of returning a result to the
     * caller.
     */
    private boolean fromLastLearn = false;
    private String subjectId = "", courseId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_detail);
        // 参数验证
        sectionId = getIntent().getStringExtra("SECTION_MODEL_ID");
        subjectId = getIntent().getStringExtra("SUBJECT_ID");
        courseId = getIntent().getStringExtra("COURSE_ID");
        chapterSectionJson = getIntent().getStringExtra("CHAPTER_SECTION_DETAIL");
        fromLastLearn = this.getIntent().getBooleanExtra("SECTION_IS_FROM_LAST_LEARN", false);
        // All three ids are required; chapterSectionJson is optional and only chooses between
        // local parsing and a server request.
        if (TextUtils.isEmpty(sectionId) || TextUtils.isEmpty(subjectId) || TextUtils.isEmpty(courseId)) {
            ToastUtil.showToast(getApplicationContext(), "节数据错误", 1000);
            this.finish();
        } else {
            // Order matters: initViews must run before initData sets the adapter on viewPager, and
            // initTitle before parsing, because showSection writes the title through titleBar.
            initViews();
            initData();
            initTitle();
            initListeners();

            getStatusTip().setBackgroundResource(android.R.color.transparent);
            sendView(getString(R.string.activity_sectiondetail_title_string));
            if (TextUtils.isEmpty(chapterSectionJson)) {// 在线请求
                fetchSections();
            } else {
                // 直接使用传入的数据
                parseSections(chapterSectionJson);
            }
        }
    }

    private void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.activity_sectiondetail_viewpager);
        emptyView = findViewById(R.id.activity_sectiondetail_emptyview);
        emptyImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        emptyText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        prevButton = (TextView) findViewById(R.id.activity_sectiondetail_pre);
        nextButton = (TextView) findViewById(R.id.activity_sectiondetail_next);
        // With paging off, pages change only through setCurrentItem calls, so every move passes
        // through the button checks or parseSections.
        viewPager.setPagingEnabled(false);// 默认不允许滚动
    }

    private void initData() {
        chapterIndexNames = getResources().getStringArray(R.array.activity_course_chapter_index_string);
        loader = new AppUtil();
        sectionModels = new ArrayList<CourseSectionDetailModel>();
        pagerAdapter = new CourseSectionDetailPagerAdapter(this, sectionModels);
        viewPager.setAdapter(pagerAdapter);
        sectionCache = AccountPreferences2.getInstance(getApplication());
    }

    private void initTitle() {
        titleBar = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        titleBar.initViewsVisible(true, false, true, false, true);
        titleBar.setLeftButton(0, TikuUrls.padding);
        titleBar.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    onBackPressed();
                }
            }
        });
    }

    private void initListeners() {
        // Tapping the empty view or its image retries the server request, even when the data first
        // came from the intent.
        emptyView.setOnClickListener(emptyClickListener);
        emptyImage.setOnClickListener(emptyClickListener);
        emptyView.setOnClickListener(emptyClickListener);
        prevButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 上一节
                if (!TimeUtil.isFastClick() && currentIndex > 0 && currentIndex <= sectionModels.size() - 1) {
                    // Reached only for currentIndex in 1..size-1, so with an empty list the click
                    // does nothing; the page change then reaches showSection through
                    // onPageSelected.
                    viewPager.setCurrentItem(currentIndex - 1, true);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 下一节
                if (!TimeUtil.isFastClick() && currentIndex >= 0 && currentIndex < sectionModels.size() - 1) {
                    // Reached only for currentIndex in 0..size-2; with three sections, a click at
                    // index 1 moves to 2 and a click at index 2 is ignored.
                    viewPager.setCurrentItem(currentIndex + 1, true);
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Every page change goes through showSection, so the title, buttons and cache
                // follow the page.
                showSection(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!TimeUtil.isFastClick()) {
                fetchSections();
            }
        }
    };

    /**
     * Set in the request's onStart and cleared in onFinish; fetchSections does nothing while it is
     * true.
     */
    private boolean loading = false;

    /**
     * 请求课程
     */
    private void fetchSections() {
        if (!loading) {
            // The node list is requested by the current subjectId, which an earlier parseSections
            // may have replaced with the response's subject id.
            String url = String.format(new TikuUrls().bookNodeListUrl, subjectId);
            LogUtil.debug(url);
            HttpHelper.request(url, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    emptyView.setVisibility(View.GONE);
                    getStatusTip().show();
                    loading = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    getStatusTip().dismiss();
                    loading = false;
                    // Notifying here also refreshes the pager after a failure, when sectionModels
                    // keeps its earlier contents.
                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // The empty view is shown in its non-error state before parsing; parseSections
                    // hides it only when the response holds all three lists, so an empty or
                    // incomplete body leaves it visible as a tap-to-retry area.
                    loader.setEmptyState(emptyImage, emptyText, false);
                    emptyView.setVisibility(View.VISIBLE);
                    LogUtil.debug(content);
                    if (!TextUtils.isEmpty(content)) {
                        parseSections(content);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    emptyView.setVisibility(View.VISIBLE);
                    loader.setEmptyState(emptyImage, emptyText, true);
                    ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
                }
            });
        }
    }

    private void parseSections(String content) {
        ChapterSectionResponse response = null;
        // A parse error only shows a toast; response stays null, so the pages, index and empty
        // view are left as they are.
        try {
            response = gson.fromJson(content, ChapterSectionResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), R.string.info_json_error, 1000);
        }
        if (null != response && null != response.res && null != response.res.clist && null != response.res.nlist
                && null != response.res.tlist) {
            sectionModels.clear();
            // 内容转换成字典
            LinkedHashMap<String, ArrayList<CourseChapterSectionPoint>> pointMap = new LinkedHashMap<String, ArrayList<CourseChapterSectionPoint>>();
            // Groups points by nid, the section they belong to, keeping response order within each
            // group.
            for (CourseChapterSectionPoint point : response.res.tlist) {
                if (!pointMap.containsKey(point.nid)) {
                    ArrayList<CourseChapterSectionPoint> points = new ArrayList<CourseChapterSectionPoint>();
                    pointMap.put(point.nid, points);
                }
                pointMap.get(point.nid).add(point);
            }
            // 节转换成字典
            LinkedHashMap<String, ArrayList<CourseChapterSection>> sectionMap = new LinkedHashMap<String, ArrayList<CourseChapterSection>>();
            // Groups sections by cid, their chapter id; a section's position in its chapter's list
            // becomes its index below.
            for (int i = 0; i < response.res.nlist.size(); i++) {
                CourseChapterSection section = response.res.nlist.get(i);
                if (!sectionMap.containsKey(section.cid)) {
                    ArrayList<CourseChapterSection> sections = new ArrayList<CourseChapterSection>();
                    sectionMap.put(section.cid, sections);
                }
                sectionMap.get(section.cid).add(section);
            }
            // 循环章
            for (int i = 0; i < response.res.clist.size(); i++) {
                // Chapters are walked in clist order, so pages follow chapter order: chapters A, B
                // with sections s1(A), s2(B), s3(A) give pages s1 (cindex 0, index 0), s3 (0, 1),
                // s2 (1, 0). Sections whose cid matches no chapter get no page.
                CourseChapter chapter = response.res.clist.get(i);
                // 循环节
                if (sectionMap.containsKey(chapter.id)) {
                    for (int j = 0; j < sectionMap.get(chapter.id).size(); j++) {
                        CourseChapterSection section = sectionMap.get(chapter.id).get(j);
                        section.index = j;
                        section.cindex = i;
                        CourseSectionDetailModel sectionModel = new CourseSectionDetailModel();
                        sectionModel.dataList = new ArrayList<CourseChapterSectionPoint>();
                        sectionModel.sectionModel = section;
                        // A section with no points still gets a page, with an empty dataList.
                        if (pointMap.containsKey(section.id)) {
                            sectionModel.dataList.addAll(pointMap.get(section.id));
                        }
                        sectionModels.add(sectionModel);
                    }
                }
            }
            // If no page matches sectionId, currentIndex keeps its previous value, 0 on the first
            // load.
            for (int i = 0; i < sectionModels.size(); i++) {
                if (sectionId.equals(sectionModels.get(i).sectionModel.id)) {
                    currentIndex = i;
                    break;
                }
            }
            pagerAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);
            // showSection is also called directly so the title, buttons and cache are updated even
            // when no page-change event fires.
            viewPager.setCurrentItem(currentIndex, true);
            showSection(currentIndex);
            // Assigned after showSection, so the first cacheSection call for this response uses
            // the previous subjectId and later calls use the response's.
            subjectId = response.res.subject.id;
        }
    }

    /**
     * 加载节数据内容
     *
     * @param index
     */
    private void showSection(int index) {
        // An empty list leaves everything unchanged; index must be a valid position, which the
        // pager and the button checks supply.
        if (null != sectionModels && sectionModels.size() != 0) {
            currentIndex = index;
            CourseSectionDetailModel section = sectionModels.get(currentIndex);
            try {
                // Combines the chapter label at cindex with the 1-based section number; cindex 1,
                // index 0 gives the second label and 1. Any exception, such as cindex beyond the
                // label array, keeps the previous title.
                titleBar.setAppTitle(String.format(getString(R.string.activity_sectiondetail_index_string),
                        chapterIndexNames[section.sectionModel.cindex], section.sectionModel.index + 1));
            } catch (Exception e) {
            }
            // 上一节不可用
            if (currentIndex == 0) {
                prevButton.setEnabled(false);
                prevButton.setTextAppearance(this, R.style.activity_sectiondetail_next_disable_style);
            } else {
                prevButton.setEnabled(true);
                prevButton.setTextAppearance(this, R.style.activity_sectiondetail_next_style);
            }
            // 下节不可用
            if (currentIndex >= sectionModels.size() - 1) {
                // With one section both buttons end up disabled; with three sections, index 2
                // disables only next.
                nextButton.setEnabled(false);
                nextButton.setTextAppearance(this, R.style.activity_sectiondetail_next_disable_style);
            } else {
                nextButton.setEnabled(true);
                nextButton.setTextAppearance(this, R.style.activity_sectiondetail_next_style);
            }
            // 记录最后学习内容
            cacheSection(sectionModels.get(currentIndex));
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the chapter-section list for this subject and course pointed at the shown section,
        // then closes this screen.
        if (fromLastLearn) {
            Intent intent = new Intent(this, CourseChapterSectionActivity.class);
            intent.putExtra("COURSESUBJECT_ID", subjectId);
            intent.putExtra("COURSE_ID", courseId);
            if (null != sectionModels && sectionModels.size() > 0 && sectionModels.get(currentIndex) != null) {
                intent.putExtra("SECTION_ID", sectionModels.get(currentIndex).sectionModel.id);
            }
            startActivity(intent);
            finish();
        } else {
            // Otherwise the caller gets RESULT_OK, with SECTION_ID only when pages exist.
            Intent intent = new Intent();
            if (null != sectionModels && sectionModels.size() > 0 && sectionModels.get(currentIndex) != null) {
                intent.putExtra("SECTION_ID", sectionModels.get(currentIndex).sectionModel.id);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Saves the shown section as JSON under subjectId; if serialization throws, an empty string is
     * saved instead.
     */
    private void cacheSection(CourseSectionDetailModel model) {
        String json = "";
        try {
            json = gson.toJson(model.sectionModel);
        } catch (Exception e) {
        }
        sectionCache.saveLastSection(subjectId, json);
    }
}
