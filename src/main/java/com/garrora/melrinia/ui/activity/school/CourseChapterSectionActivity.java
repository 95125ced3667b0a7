/*
 * Shows a course subject's chapters and their video sections in one list, and opens the video
 * player for a tapped section. onCreate requires the subject and course ids. It then fills the
 * list from the chapter/section endpoint or, when offline, from the copy cached under that
 * endpoint's URL. Both paths go through bindChapterData, which groups sections under their
 * chapters, refreshes the adapter and marks the selected section. The selected section id comes
 * from the launching intent, from the last-played record stored per subject, or from the player's
 * result, and a loading flag keeps one network request in flight at a time.
 */
package com.garrora.melrinia.ui.activity.school;

import com.garrora.statistics.GAHelper;

import com.garrora.melrinia.utils.AnalyticsUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.ConnectivityUtil;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CourseChapterSectionAdapter;
import com.garrora.melrinia.bean.CourseChapter;
import com.garrora.melrinia.bean.CourseChapterDetailModel;
import com.garrora.melrinia.bean.CourseChapterSection;
import com.garrora.melrinia.bean.httpinterface.ChapterSectionResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.CacheCourseInfo;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.AccountPreferences2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 点播课程、学科点播等，视频列表展示。
 */
public class CourseChapterSectionActivity extends BaseSwipeActivity {
    private ListView chapterSectionList;
    private View emptyView;
    private CourseChapterSectionAdapter adapter;
    /**
     * Backing list shared with the adapter built in initAdapter; bindChapterData clears and
     * refills it in place, so the adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<CourseChapterDetailModel> chapterModels;
    private MyAppTitle appTitle;
    private ImageView emptyTipImage;
    private TextView emptyTipText;
    /*
     * 当前选中视频 sectionId
     *
     * */
    private String sectionId;
    /**
     * Set when a section tap launches the player and cleared in onResume, so further taps are
     * ignored until this screen is back in front.
     */
    boolean itemClickPending = false;
    private String courseId;

    /**
     * Last body that bindChapterData fully parsed and bound. onSuccess compares against it to
     * decide whether to cache, and it stays empty until the first successful bind.
     */
    private String cachedJson = "";

    private String courseSubjectId;

    private AppUtil stateHelper = new AppUtil();

    private AccountPreferences2 courseCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chaptersection);

        this.courseSubjectId = getIntent().getStringExtra("COURSESUBJECT_ID");
        this.courseId = getIntent().getStringExtra("COURSE_ID");
        // May be null. updateSelection then does nothing until an id arrives from the last-played
        // record or from the player's result.
        this.sectionId = getIntent().getStringExtra("SECTION_ID");
        this.courseCache = AccountPreferences2.getInstance(this);
        // Both ids are required. Returning right after finish means no views are bound and no
        // request is made.
        if (TextUtils.isEmpty(courseSubjectId) || TextUtils.isEmpty(courseId)) {
            ToastUtil.showToast(getApplicationContext(), "数据错误", 1000);
            finish();
            return;
        }

        // 绑定控件
        this.bindViews();
        // 初始化adapter
        this.initAdapter();
        // 设置listeners
        this.setListeners();
        // 初始化标题栏
        this.initTitle();

        getStatusTip().setBackgroundResource(android.R.color.transparent);

        ConnectivityUtil conn = new ConnectivityUtil();
        if (conn.isNetworkAvailable(getApplicationContext())) // 联网，则获取最新列表数据
        {
            this.fetchChapterSections();
        } else // 无网络，加载缓存数据
        {
            this.loadFromCache();
        }
        sendView(getString(R.string.chapter_section_point_title_string));

        requestChapterList();
    }

    /**
     * 设置统计页面名称。
     */
    private void requestChapterList() {

        // Falls back to 其他 when the caller passed no book name. For example, course id 12 with no
        // name gives a path ending in 12, the separator and 其他_list.
        String subjectName = getIntent().getStringExtra(CourseVideoActivity.gaBookNameKey) == null ? "其他" : getIntent().getStringExtra(CourseVideoActivity.gaBookNameKey);
        sendView(GAHelper.ga_view_learn + AnalyticsUtils.pathSeparator + courseId + AnalyticsUtils.pathSeparator + subjectName + "_list");

    }

    private void bindViews() {
        this.chapterSectionList = (ListView) this.findViewById(R.id.activity_chaptersection_list);
        this.emptyView = this.findViewById(R.id.activity_chaptersection_emptyview);
        this.emptyTipImage = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        this.emptyTipText = (TextView) findViewById(R.id.common_load_empty_tiptext);
        chapterSectionList.setEmptyView(emptyView);
    }

    private void initAdapter() {
        chapterModels = new ArrayList<>();
        adapter = new CourseChapterSectionAdapter(this, chapterModels);
        chapterSectionList.setAdapter(adapter);
    }

    private void setListeners() {
        chapterSectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both guards run before the item is read, so fast repeat taps and taps made while
                // a player launch is pending are dropped.
                if (TimeUtil.isFastClick()) {
                    return;
                }
                if (itemClickPending) {
                    return;
                }
                // Only section rows open the player; any other object the adapter returns for a
                // position is ignored.
                Object obj = chapterSectionList.getAdapter().getItem(position);
                if (obj instanceof CourseChapterSection) // 如果点击的是视频条目（不是分组内）
                {
                    // 防止重复点击
                    itemClickPending = true;
                    CourseChapterSection sectionItem = (CourseChapterSection) chapterSectionList.getAdapter().getItem(position);

                    // The section is handed to the player tagged with this screen's subject id,
                    // which overwrites whatever sid it carried.
                    sectionItem.sid = CourseChapterSectionActivity.this.courseSubjectId;

                    Intent intent = new Intent(CourseChapterSectionActivity.this, CourseVideoActivity.class);
                    intent.putExtra("sectionModel", sectionItem);
                    intent.putExtra("COURSE_ID", courseId);

                    String subjectName = getIntent().getStringExtra(CourseVideoActivity.gaSubNameKey) == null ? "其他" : getIntent().getStringExtra(CourseVideoActivity.gaSubNameKey);
                    intent.putExtra(CourseVideoActivity.gaSubNameKey, subjectName);

                    intent.putExtra("videoId", sectionItem.uniqid_cc);

                    // Request code 10010 is the one onActivityResult matches when it reads back
                    // the played section id.
                    startActivityForResult(intent, 10010);
                }
            }
        });
        emptyTipImage.setOnClickListener(retryClickListener);
        emptyTipText.setOnClickListener(retryClickListener);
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
                CourseChapterSectionActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        itemClickPending = false;
    }

    @Override
    public void onBackPressed() {
        // While a load is showing, back cancels this context's HTTP requests and clears loading so
        // a retry can run. Only a back press with no progress showing closes the screen.
        if (getStatusTip().isShowing()) {
            getStatusTip().hide();
            HttpHelper.cancelRequests(this.getApplicationContext());
            loading = false;
        } else {
            finish();
        }
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TimeUtil.isFastClick()) {
                return;
            }
            fetchChapterSections();
        }
    };

    // 加载中
    private boolean loading = false;

    private void fetchChapterSections() {
        // A call made while a request is running is ignored, which keeps repeated retry taps from
        // starting parallel loads; the flag is set in onStart and cleared in onFinish or by back.
        if (loading) {
            return;
        }

        TikuUrls config = new TikuUrls();
        // The formatted URL is also the cache key that loadFromCache reads, so both places must
        // build it the same way.
        final String url = String.format(config.bookNodeListUrl, this.courseSubjectId);

        LogUtil.debug(url);
        HttpHelper.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                emptyView.setVisibility(View.GONE);
                // 正在加载
                getStatusTip().show();
                loading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getStatusTip().hide();
                loading = false;
                // Runs after success and after failure, so the list is redrawn whatever the
                // outcome.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Resets the placeholder to its non-error look and shows it. bindChapterData hides
                // it again only if the body parses into chapters, so an empty or unusable body
                // leaves the placeholder visible.
                stateHelper.setEmptyState(emptyTipImage, emptyTipText, false);
                emptyView.setVisibility(View.VISIBLE);
                LogUtil.debug(content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                CourseChapterSectionActivity.this.bindChapterData(content);

                // This is saved only when bindChapterData accepted the body. The URL is the cache
                // key that loadFromCache looks up.
                if (content.equals(CourseChapterSectionActivity.this.cachedJson)) {
                    CacheCourseInfo cacheHelper = new CacheCourseInfo(getApplicationContext());
                    cacheHelper.saveCourseInfo("GetCourseChapterSection", url, content);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

                emptyView.setVisibility(View.VISIBLE);
                // Error look on the placeholder; tapping its image or text retries through
                // retryClickListener.
                stateHelper.setEmptyState(emptyTipImage, emptyTipText, true);
                ToastUtil.showToast(getApplicationContext(), R.string.inf_connect_server_fail, 1000);
            }
        });
    }


    /*
     * 读取之前最后播放的课程视频
     *
     * */
    private void restoreSelectedSection() {
        CourseChapterSection sectionModel = null;
        try {
            // The last-played section is stored per subject as JSON. A missing or unparsable
            // record leaves sectionModel null, and the method returns without changing anything.
            String json = this.courseCache.getLastSection(this.courseSubjectId);
            sectionModel = new GsonBuilder().create().fromJson(json, CourseChapterSection.class);
        } catch (Exception e) {

        }

        // An id of "0" is treated the same as having no record.
        if (sectionModel == null || TextUtils.isEmpty(sectionModel.id) || "0".equals(sectionModel.id)) {
            return;
        }

        // This replaces the id from the intent or the player's result for later updateSelection
        // calls.
        this.sectionId = sectionModel.id;

        // Marks every section with the matching id and clears the rest, but unlike updateSelection
        // it does not scroll the list.
        for (int j = 0; j < this.chapterModels.size(); j++) {
            CourseChapterDetailModel mcm = this.chapterModels.get(j);
            for (int k = 0; k < mcm.sectionModelList.size(); k++) {
                CourseChapterSection sm = mcm.sectionModelList.get(k);
                sm.isSelected = false;
                if (sm.id.equals(this.sectionId)) {
                    sm.isSelected = true;
                }
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void bindChapterData(String json) {
        ChapterSectionResponse response = null;
        try {
            response = gson.fromJson(json, ChapterSectionResponse.class);
        } catch (Exception e) {
            ToastUtil.showToast(this.getApplicationContext(), R.string.info_json_error, 1000);
        }

        // A parse failure (after its toast) or a response missing either list leaves the current
        // rows unchanged.
        if (response == null || response.res == null || response.res.clist == null || response.res.nlist == null) {
            return;
        }

        this.chapterModels.clear();
        // 先将 小节放到 map 里面去
        LinkedHashMap<String, ArrayList<CourseChapterSection>> sectionMap = new LinkedHashMap<>();
        for (int j = 0; j < response.res.nlist.size(); j++) {
            CourseChapterSection section = response.res.nlist.get(j);

            if (!sectionMap.containsKey(section.cid)) {
                ArrayList<CourseChapterSection> sections = new ArrayList<>();
                sectionMap.put(section.cid, sections);
            }

            sectionMap.get(section.cid).add(section);
        }
        // 再更新 section 的 index
        for (int j = 0; j < response.res.clist.size(); j++) {
            CourseChapter chm = response.res.clist.get(j);

            chm.index = j;
            chm.sections = 0;
            chm.points = 0;

            if (sectionMap.containsKey(chm.id)) {
                // 填上小节数目。
                chm.sections = sectionMap.get(chm.id).size();
                for (int k = 0; k < sectionMap.get(chm.id).size(); k++) {
                    CourseChapterSection section = sectionMap.get(chm.id).get(k);
                    section.index = k;
                    section.cindex = j;
                }
            }
        }


        // Builds one detail model per chapter in clist order. A chapter with no sections gets an
        // empty list, and sections whose cid matches no chapter are not shown.
        for (int j = 0; j < response.res.clist.size(); j++) {
            CourseChapter chm = response.res.clist.get(j);
            CourseChapterDetailModel chapterDetail = new CourseChapterDetailModel();
            chapterDetail.sectionModelList = new ArrayList<>();
            chapterDetail.chapterModel = chm;
            this.chapterModels.add(chapterDetail);
            if (sectionMap.containsKey(chm.id)) {
                chapterDetail.sectionModelList.addAll(sectionMap.get(chm.id));
            }
        }
        this.adapter.notifyDataSetChanged();
        // 更新当前状态
        this.updateSelection();

        // 更新标题栏
        this.appTitle.setAppTitle(response.res.subject.name);
        this.emptyView.setVisibility(View.GONE);

        // Recording the body here is what lets onSuccess cache it. restoreSelectedSection runs
        // after updateSelection, so a last-played record decides which row is marked, while the
        // scroll position came from the earlier id.
        this.cachedJson = json;
        this.restoreSelectedSection();
    }

    private void loadFromCache() {
        TikuUrls config = new TikuUrls();
        String url = String.format(config.bookNodeListUrl, this.courseSubjectId);

        CacheCourseInfo cacheHelper = new CacheCourseInfo(this.getApplicationContext());
        String json = cacheHelper.loadCourseInfo(url);
        // An empty cached value shows the error placeholder, whose retry tap fetches from the
        // network; the value is still passed to bindChapterData.
        if (json.equals("")) {
            emptyView.setVisibility(View.VISIBLE);
            stateHelper.setEmptyState(emptyTipImage, emptyTipText, true);
        }
        this.bindChapterData(json);
    }

    private void updateSelection() {
        if (TextUtils.isEmpty(this.sectionId)) {
            return;
        }
        boolean checked = false; // 是否已选中
        // selectedPos counts the sections that come before the first match, across chapters in
        // order. With chapters of 2 and 3 sections and a match at the second section of chapter
        // two, it stops at 3.
        int selectedPos = 0; // 选中项的位置

        for (int j = 0; j < this.chapterModels.size(); j++) {
            CourseChapterDetailModel mcm = this.chapterModels.get(j);
            for (int k = 0; k < mcm.sectionModelList.size(); k++) {
                CourseChapterSection sm = mcm.sectionModelList.get(k);
                sm.isSelected = false;
                // Every section with this id is marked, so duplicate ids mark several rows while
                // the scroll goes to the first one.
                if (sm.id.equals(this.sectionId)) {
                    sm.isSelected = true;
                    checked = true;
                }
                if (!checked) {
                    selectedPos++;
                }
            }
        }
        this.adapter.notifyDataSetChanged();
        // With no match, all rows are left unmarked and the scroll position is unchanged.
        if (checked) {
            this.chapterSectionList.setSelection(selectedPos);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("arg0:" + requestCode + "   arg1:" + resultCode);
        switch (requestCode) {
            case 10010:
                // Only a RESULT_OK result carrying a non-empty SECTION_ID changes the selection;
                // otherwise the previous id stays.
                if (resultCode == RESULT_OK && data != null) {
                    this.sectionId = data.getStringExtra("SECTION_ID");
                    if (!TextUtils.isEmpty(this.sectionId)) {
                        this.updateSelection();
                    }
                }
                break;
        }
    }
}
