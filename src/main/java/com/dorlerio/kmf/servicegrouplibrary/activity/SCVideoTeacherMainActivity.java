/*
 * Shows teacher groups in four swipeable tabs. Each tab has its own vertical list, page counter,
 * total-page count and backing list, and the shared index currentPosition picks which set is used.
 * onCreate picks the starting tab from the "subjectLine" extra and builds the pager, then initData
 * resets every tab and fetches page one of the starting tab. Each fetch bumps that tab's page
 * counter and shows a blocking spinner. The callback appends the parsed page to the tab's list,
 * redraws it and dismisses the spinner, or rolls the counter back on failure. Switching tabs
 * fetches a tab whenever its list is still empty, and scrolling to the bottom fetches its next
 * page.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.adapter.SCTeacherGroupAdapter;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ActivityScvideoTeacherMainBinding;
import com.dorlerio.kmf.servicegrouplibrary.databinding.ScRecyclerViewMainBinding;
import com.dorlerio.kmf.servicegrouplibrary.entity.SCTeacherGroupEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.dorlerio.kmf.servicegrouplibrary.view.MyBasePagerAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SCVideoTeacherMainActivity extends SGBaseAppCompatActivity {

    /**
     * Request codes, one per tab in title order. Each request carries its tab's code, and
     * onSuccess drops any response whose code differs from the code of the tab now showing.
     */
    private static final int[] HTTPCODE = {2001, 2002, 2003, 2004};

    private ActivityScvideoTeacherMainBinding binding;

    private Context context;

    private ProgressDialog progressDialog;

    private RecyclerView rcTOEFL;
    private RecyclerView rcIELTS;
    private RecyclerView rcGRE;
    private RecyclerView rcGMAT;

    private SCTeacherGroupAdapter toeflAdapter;
    private SCTeacherGroupAdapter ieltsAdapter;
    private SCTeacherGroupAdapter greAdapter;
    private SCTeacherGroupAdapter gmatAdapter;

    private ArrayList<View> mTabView;

    /**
     * Last page requested per tab, 0 before any request, because getDataFromHttp pre-increments
     * them.
     */
    private int toeflPage, ieltsPage, grePage, gmatPage;
    /**
     * Total pages per tab as reported by the server. initData starts them at 1, so a tab still at
     * page 0 passes the bottom-of-scroll check.
     */
    private int toeflTotalPage, ieltsTotalPage, greTotalPage, gmatTotalPage;
    /**
     * Index of the tab being shown. Every switch in this class uses it to pick the counter, list,
     * adapter and request code, so cases 0 to 3 follow the order of ADConfigs.TITLES and mTabView.
     */
    private int currentPosition;
    /**
     * These lists are handed to the adapters in initData and later pages are appended to the same
     * instances. Clearing rather than reassigning keeps each adapter and its list pointing at the
     * same object.
     */
    private List<SCTeacherGroupEntity> toeflTeacherList = new ArrayList<>();
    private List<SCTeacherGroupEntity> ieltsTeacherList = new ArrayList<>();
    private List<SCTeacherGroupEntity> greTeacherList = new ArrayList<>();
    private List<SCTeacherGroupEntity> gmatTeacherList = new ArrayList<>();
    private LinearLayout rcTOEFLEmpty, rcIELTSEmpty, rcGREEmpty, rcGMATEmpty;
    private String subjectLine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityScvideoTeacherMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolBar(binding.videoToolbar, "老师一览");
        context = SCVideoTeacherMainActivity.this;
        SGUtils.UmengEvent(context, "allteachers", "全部老师");

        // An empty or missing extra falls back to the first title, so the equals() call in
        // initViewPager never runs on null.
        subjectLine = getIntent().getStringExtra("subjectLine");
        if (TextUtils.isEmpty(subjectLine))
            subjectLine = ADConfigs.TITLES[0];

        // The pager and RecyclerViews must exist before initData, which attaches adapters to them.
        initViewPager();
        initData();
    }

    private void initViewPager() {
        mTabView = new ArrayList<>();

        // Each tab inflates its own copy of one layout, which holds a list and an empty-state
        // layout.
        ScRecyclerViewMainBinding toeflBinding = ScRecyclerViewMainBinding.inflate(LayoutInflater.from(context));
        LinearLayout toeflView = toeflBinding.getRoot();
        rcTOEFL = toeflBinding.recyclerView;
        rcTOEFLEmpty = toeflBinding.layoutEmpty;

        ScRecyclerViewMainBinding ieltsBinding = ScRecyclerViewMainBinding.inflate(LayoutInflater.from(context));
        LinearLayout ieltsView = ieltsBinding.getRoot();
        rcIELTS = ieltsBinding.recyclerView;
        rcIELTSEmpty = ieltsBinding.layoutEmpty;

        ScRecyclerViewMainBinding greBinding = ScRecyclerViewMainBinding.inflate(LayoutInflater.from(context));
        LinearLayout greView = greBinding.getRoot();
        rcGRE = greBinding.recyclerView;
        rcGREEmpty = greBinding.layoutEmpty;

        ScRecyclerViewMainBinding gmatBinding = ScRecyclerViewMainBinding.inflate(LayoutInflater.from(context));
        LinearLayout gmatView = gmatBinding.getRoot();
        rcGMAT = gmatBinding.recyclerView;
        rcGMATEmpty = gmatBinding.layoutEmpty;

        rcTOEFL.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcIELTS.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcGRE.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcGMAT.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page, and that
        // is the scroll the bottom-of-page listener watches.
        rcTOEFL.setNestedScrollingEnabled(false);
        rcIELTS.setNestedScrollingEnabled(false);
        rcGRE.setNestedScrollingEnabled(false);
        rcGMAT.setNestedScrollingEnabled(false);

        rcTOEFL.setFocusable(false);
        rcIELTS.setFocusable(false);
        rcGRE.setFocusable(false);
        rcGMAT.setFocusable(false);

        mTabView.add(toeflView);
        mTabView.add(ieltsView);
        mTabView.add(greView);
        mTabView.add(gmatView);

        // Views are added in the same order as ADConfigs.TITLES, so page index, title index and
        // the switch cases all refer to the same subject.
        MyBasePagerAdapter basePagerAdapter = new MyBasePagerAdapter(ADConfigs.TITLES, mTabView);
        binding.customPager.setAdapter(basePagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.customPager);

        // This only records the matching index, and currentPosition stays 0 if no title matches.
        // The pager moves to that tab later, in setViewData, once the tab's first page has
        // arrived.
        for (int i = 0; i < ADConfigs.TITLES.length; i++) {
            if (subjectLine.equals(ADConfigs.TITLES[i]))
                currentPosition = i;
            binding.tabLayout.setTitle(binding.tabLayout.getTabAt(i), ADConfigs.TITLES[i]);
        }

        binding.customPager.setPaingEnabled(true);
        binding.customPager.addOnPageChangeListener(onPageChangeListener);

        binding.nestedScrollView.setOnScrollChangeListener(scrollChangeListener);
    }

    /**
     * Resets all four tabs to nothing loaded: page 0, one total page, and empty lists with fresh
     * adapters. It then requests only the current tab's first page.
     */
    private void initData() {
        toeflPage = 0;
        ieltsPage = 0;
        grePage = 0;
        gmatPage = 0;
        toeflTotalPage = 1;
        ieltsTotalPage = 1;
        greTotalPage = 1;
        gmatTotalPage = 1;

        toeflTeacherList.clear();
        ieltsTeacherList.clear();
        greTeacherList.clear();
        gmatTeacherList.clear();

        toeflAdapter = new SCTeacherGroupAdapter(this, toeflTeacherList);
        rcTOEFL.setAdapter(toeflAdapter);

        ieltsAdapter = new SCTeacherGroupAdapter(this, ieltsTeacherList);
        rcIELTS.setAdapter(ieltsAdapter);

        greAdapter = new SCTeacherGroupAdapter(this, greTeacherList);
        rcGRE.setAdapter(greAdapter);

        gmatAdapter = new SCTeacherGroupAdapter(this, gmatTeacherList);
        rcGMAT.setAdapter(gmatAdapter);

        getDataFromHttp();
    }

    /**
     * Hides the empty layout, shows the list and refreshes the adapter for the current tab, but
     * only when that tab holds data. In every case it moves the pager to currentPosition.
     */
    private void setViewData() {
        switch (currentPosition) {
            case 0:
                if (toeflAdapter == null || toeflTeacherList == null || toeflTeacherList.size() <= 0)
                    break;
                setEmptyView(false, rcTOEFLEmpty);
                rcTOEFL.setVisibility(View.VISIBLE);
                toeflAdapter.setNotifyData(toeflTeacherList);
                break;
            case 1:
                if (ieltsAdapter == null || ieltsTeacherList == null || ieltsTeacherList.size() <= 0)
                    break;
                setEmptyView(false, rcIELTSEmpty);
                rcIELTS.setVisibility(View.VISIBLE);
                ieltsAdapter.setNotifyData(ieltsTeacherList);
                break;
            case 2:
                if (greAdapter == null || greTeacherList == null || greTeacherList.size() <= 0)
                    break;
                setEmptyView(false, rcGREEmpty);
                rcGRE.setVisibility(View.VISIBLE);
                greAdapter.setNotifyData(greTeacherList);
                break;
            case 3:
                if (gmatAdapter == null || gmatTeacherList == null || gmatTeacherList.size() <= 0)
                    break;
                setEmptyView(false, rcGMATEmpty);
                rcGMAT.setVisibility(View.VISIBLE);
                gmatAdapter.setNotifyData(gmatTeacherList);
                break;
        }
        binding.customPager.setCurrentItem(currentPosition);
    }

    /**
     * Pre-increments the current tab's counter so it names the page being requested; for example,
     * toeflPage 0 becomes 1 on the first fetch. onFailure rolls the counter back.
     */
    private void getDataFromHttp() {
        int currentPage = 1;
        switch (currentPosition) {
            case 0:
                currentPage = ++toeflPage;
                break;
            case 1:
                currentPage = ++ieltsPage;
                break;
            case 2:
                currentPage = ++grePage;
                break;
            case 3:
                currentPage = ++gmatPage;
                break;
        }
        buildProgressDialog();
        // The subject is sent as the lowercased tab title, with 100 items per page. The tab's
        // request code is passed along and comes back to the callback.
        SyncCouresDataHelper.getInstance(context).loadCourseTeacherGroupForGet(ADConfigs.TITLES[currentPosition].toLowerCase(), currentPage, 100, teacherGroupCallback, HTTPCODE[currentPosition]);
    }

    private SyncCouresDataHelper.ResponseStatus teacherGroupCallback = new SyncCouresDataHelper.ResponseStatus() {
        @Override
        public void onSuccess(final String jsonStr, Object requestCode) {
            // binding is null only after onDestroy, so a late response just dismisses the spinner.
            // A code for another tab means the user switched tabs while the request was in flight.
            if (binding == null || (int) requestCode != HTTPCODE[currentPosition]) {
                cancelProgressDialog();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                int status = JsonUtils.getIntJson("status", jsonObject);
                // Any status other than 200, or any parse exception below, only dismisses the
                // spinner and adds no data.
                if (status == 200) {
                    JSONObject resultJson = JsonUtils.getJSONObjectJson("result", jsonObject);
                    int totalPage = JsonUtils.getIntJson("total_page", resultJson);
                    parseHttpData(totalPage, resultJson);
                } else {
                    cancelProgressDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancelProgressDialog();
            }
        }

        @Override
        public void onFailure(String e) {
            // Undoes the pre-increment for the tab now shown, so the next request asks for the
            // same page again.
            switch (currentPosition) {
                case 0:
                    toeflPage--;
                    break;
                case 1:
                    ieltsPage--;
                    break;
                case 2:
                    grePage--;
                    break;
                case 3:
                    gmatPage--;
                    break;
            }
            cancelProgressDialog();
        }
    };

    /**
     * Stores the reported total and appends the new page to the current tab's list, so a tab's
     * list grows page by page. The view is redrawn before the spinner is dismissed.
     */
    private void parseHttpData(int totalPage, JSONObject resultJson) throws Exception {
        List<SCTeacherGroupEntity> teacherList = SyncCouresDataHelper.getInstance(context).getTeacherGroupEntity(resultJson);
        switch (currentPosition) {
            case 0:
                toeflTotalPage = totalPage;
                toeflTeacherList.addAll(teacherList);
                break;
            case 1:
                ieltsTotalPage = totalPage;
                ieltsTeacherList.addAll(teacherList);
                break;
            case 2:
                greTotalPage = totalPage;
                greTeacherList.addAll(teacherList);
                break;
            case 3:
                gmatTotalPage = totalPage;
                gmatTeacherList.addAll(teacherList);
                break;
        }
        setViewData();
        cancelProgressDialog();
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Set first, because the switch, getDataFromHttp and setViewData all read it.
            currentPosition = i;
            boolean needRequest = false;
            binding.nestedScrollView.smoothScrollBy(0, 0);
            // Each tab scrolls back to its top. An empty list means no page has been loaded, so
            // one is fetched; otherwise the data already held is redrawn.
            switch (currentPosition) {
                case 0:
                    rcTOEFL.scrollToPosition(0);
                    if (toeflTeacherList.size() <= 0)
                        needRequest = true;
                    break;
                case 1:
                    rcIELTS.scrollToPosition(0);
                    if (ieltsTeacherList.size() <= 0)
                        needRequest = true;
                    break;
                case 2:
                    rcGRE.scrollToPosition(0);
                    if (greTeacherList.size() <= 0)
                        needRequest = true;
                    break;
                case 3:
                    rcGMAT.scrollToPosition(0);
                    if (gmatTeacherList.size() <= 0)
                        needRequest = true;
                    break;
                default:
                    needRequest = true;
                    break;
            }
            if (needRequest)
                getDataFromHttp();
            else {
                setViewData();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    private NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Reached the bottom: load the next page of the current tab if there is one
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                // Example: with grePage 2 and greTotalPage 3 the next fetch asks for page 3; with
                // greTotalPage 2 nothing is requested.
                int currentPage = 1;
                int totalPage = 1;
                switch (currentPosition) {
                    case 0:
                        currentPage = toeflPage;
                        totalPage = toeflTotalPage;
                        break;
                    case 1:
                        currentPage = ieltsPage;
                        totalPage = ieltsTotalPage;
                        break;
                    case 2:
                        currentPage = grePage;
                        totalPage = greTotalPage;
                        break;
                    case 3:
                        currentPage = gmatPage;
                        totalPage = gmatTotalPage;
                        break;
                }
                if (currentPage < totalPage)
                    getDataFromHttp();
            }
        }
    };

    /**
     * Sets the same title on the collapsing toolbar and the toolbar, then installs the toolbar as
     * the action bar. Its back icon behaves like the system back key.
     */
    protected void setToolBar(Toolbar mToolbar, String mTitle) {
        binding.videoCollapsingToolbar.setTitle(mTitle);
        binding.videoCollapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        mToolbar.setTitle(mTitle);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mToolbar.setNavigationIcon(R.mipmap.sg_icon_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Creates the spinner once and reuses it. It cannot be cancelled by back or an outside touch,
     * so every request path must reach cancelProgressDialog to release the screen.
     */
    public void buildProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage("加载中...请稍后");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing, so repeated calls from the callback paths and from
     * onDestroy have no effect.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        if (toeflTeacherList != null)
            toeflTeacherList.clear();
        if (ieltsTeacherList != null)
            ieltsTeacherList.clear();
        if (greTeacherList != null)
            greTeacherList.clear();
        if (gmatTeacherList != null)
            gmatTeacherList.clear();
        cancelProgressDialog();
        // Nulling the binding lets onSuccess recognise a response that arrives after the activity
        // is gone.
        binding = null;
        super.onDestroy();
    }

    /**
     * GONE hides the empty-state layout without leaving space for it, and VISIBLE shows it.
     */
    private void setEmptyView(boolean isShow, LinearLayout emptyView) {
        if (isShow)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }
}
