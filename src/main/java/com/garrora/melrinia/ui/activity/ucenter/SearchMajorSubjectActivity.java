/*
 * Lets the user pick a major, either by browsing categories or by keyword search. A request with
 * pid set to parentId loads the category rows, which are split by their pid into two lists; the
 * radio group switches which list the subject list shows. Tapping a category opens
 * SearchMajorActivity with that row's id as the parent. Search mode sends the keyword instead,
 * groups the hits by pname into sections, and a tapped hit is posted as an OnSelectMajorEvent
 * before the screen closes. Both modes share loadMajors, one callback and the loading flag, and
 * each new request cancels the previous one.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.handler.ResponseCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.MajorSearchAdapter;
import com.garrora.melrinia.adapter.MajorSubjectAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.MajorSearchModel;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.httpinterface.MajorResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.view.CustomRadioGroup;
import com.garrora.melrinia.ui.view.CustomSearchView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.util.DeviceIdUtil;
import com.garrora.melrinia.utils.OverScrollUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class SearchMajorSubjectActivity extends NewBaseActivity implements CustomRadioGroup.OnCheckedIdChangeListener {
    /**
     * Intent key for the id of the major already chosen; shouldContinue reads it so the matching
     * row can be marked selected.
     */
    public static String EXTRA_NOW_MAJOR_ID = "NOW_MAJOR_ID";
    public static String EXTRA_RESULT_MAJOR = "RESULT_MAJOR";
    public static String EXTRA_IS_EXAM = "IS_EXAM";

    /**
     * Null when the extra is absent; every check uses TextUtils.isEmpty or majorId.equals, so null
     * just means nothing gets marked. It is also forwarded to SearchMajorActivity.
     */
    public String majorId = "";
    /**
     * Set to true when a request is sent and back to false in onFinish, whether the request
     * succeeded or failed.
     */
    public boolean loading = false;
    /**
     * Sent as the pid parameter for the category request, so "0" asks for the top-level rows.
     */
    private String parentId = "0";
    /**
     * Remembers the selected tab so that setCategory can reapply it after the category list
     * reloads.
     */
    private MajorCategory category = MajorCategory.XUESHU;

    /**
     * 搜索目前的搜索关键字
     */
    private String encodedKeyword;
    /**
     * The base major-list URL plus either a wd or a pid parameter, rebuilt on every loadMajors
     * call.
     */
    private String requestUrl;

    private CustomRadioGroup radioGroup;

    private PullToRefreshListView searchListView;
    private ScrollView emptyView;
    private ImageView emptyTipImage;
    private TextView emptyTipText;

    private CustomSearchView searchView;
    private LinearLayout searchLayout;
    /**
     * 标题栏
     */
    private MyAppTitle appTitle;

    private PullToRefreshListView subjectListView;

    private MajorSubjectAdapter subjectAdapter;

    private MajorSearchAdapter searchAdapter;

    /**
     * Section models, one per distinct pname in the last search; searchAdapter wraps this same
     * instance, so it is cleared and refilled rather than replaced.
     */
    private LinkedList<MajorSearchModel> searchResults;

    /**
     * Category rows whose pid equals the code of XUESHU.
     */
    private LinkedList<BaseDataProvider> xueshuList;
    /**
     * Category rows whose pid equals the code of ZHUANYE.
     */
    private LinkedList<BaseDataProvider> zhuanyeList;
    /**
     * Always points at xueshuList or zhuanyeList; the subject click handler indexes into it, so it
     * must match the adapter currently on screen.
     */
    private LinkedList<BaseDataProvider> currentSubjects;

    /**
     * Shows or hides the error image and text, which double as a retry button.
     */
    private AppCommonUtil loadingHelper = new AppCommonUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleBar must run before anything calls setSearchVisible, because that method uses
        // appTitle.
        if (isValid()) {
            getLoadingLayout().setLoadingBackground(android.R.color.transparent);
            initTitleBar();
            // The first load is the category list, not a search.
            loadMajors(false);
        }
    }

    @Override
    public boolean shouldContinue() {
        // getStringExtra returns null when the caller passes no id; returning true always lets the
        // activity continue.
        majorId = getIntent().getStringExtra(EXTRA_NOW_MAJOR_ID);
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_subject_major;
    }

    @Override
    public void initViews() {
        radioGroup = (CustomRadioGroup) findView(R.id.activity_marjorsubject_radiogroup);
        // 搜索相关
        searchListView = (PullToRefreshListView) findView(R.id.activity_searchmajor_listview);
        emptyView = (ScrollView) findView(R.id.activity_marjorsubject_emptyview);
        emptyTipImage = (ImageView) findView(R.id.activity_marjorsubject_empty_tipimg);
        emptyTipText = (TextView) findView(R.id.activity_marjorsubject_empty_tiptext);
        searchView = (CustomSearchView) findView(R.id.activity_searchmajor_searchview);
        searchLayout = (LinearLayout) findView(R.id.activity_searchmajor_searchlayout);
        // 专业选择相关
        subjectListView = (PullToRefreshListView) findView(R.id.activity_marjorsubject_listview);
        // The shared empty view also holds the retry tip, so the subject list shows it whenever it
        // has no rows.
        subjectListView.setEmptyView(emptyView);
        subjectListView.setMode(PullToRefreshBase.Mode.DISABLED);

        OverScrollUtils.setOverScrollMode((ViewGroup) searchListView.getRefreshableView(), 2);
        OverScrollUtils.setOverScrollMode(emptyView, 2);
        OverScrollUtils.setOverScrollMode((ViewGroup) subjectListView.getRefreshableView(), 2);

        // 设置搜索listview默认disable, 取消下拉刷新.
        searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchListView.setEmptyView(findViewById(R.id.activity_searchmajor_searchemptyview));
        // The empty view for search stays hidden until results have been requested, so an unused
        // search list shows nothing.
        findViewById(R.id.activity_searchmajor_searchemptyview).setVisibility(View.GONE);

        emptyTipImage.setOnClickListener(this);
        emptyTipText.setOnClickListener(this);

        // Search mode starts hidden and is opened by tapping show_search_rootlayout.
        searchLayout.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(this);

        findView(R.id.show_search_rootlayout).setOnClickListener(this);

    }

    @Override
    public String getPageName() {
        return getString(R.string.searchmajor_activity_title_string);
    }

    @Override
    public void initListeners() {
        // 点击了搜索结果中的一项直接结束此activity
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long i) {
                // Reads the list's own adapter rather than searchAdapter, so that position lines
                // up with any header rows; only MajorModel items trigger a selection.
                if (searchListView.getRefreshableView().getAdapter().getItem(position) instanceof MajorModel) {
                    MajorModel item = (MajorModel) searchListView.getRefreshableView().getAdapter()
                            .getItem(position);
                    selectMajor(item);
                }
            }
        });
        // 给搜索listview设置触摸事件，按下时隐藏键盘
        searchListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        searchView.hideSoftInput();
                        break;

                    default:
                        break;
                }
                // Returning false lets the list keep handling scrolling and item clicks after the
                // keyboard is hidden.
                return false;
            }
        });

        // 输入内容变化时更新按钮文字并记录关键字
        searchView.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener() {
            @Override
            public void onContentChanged(String text) {
                // An empty field turns the button into cancel. The stored encoded keyword is left
                // as it was.
                if (TextUtils.isEmpty(text)) {
                    searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                } else {
                    searchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                    try {
                        // The keyword is URL-encoded here so loadMajors can append it to the query
                        // string unchanged; UTF-8 is always supported in Java, so the catch is not
                        // reached.
                        encodedKeyword = URLEncoder.encode(text, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        searchView.setSearchClickListener(new CustomSearchView.SearchClickListener() {

            @Override
            public void onSearch(String searchKey) {
                // A submit with an empty key acts as cancel: it leaves search mode and clears the
                // results.
                if (TextUtils.isEmpty(searchKey)) {
                    setSearchVisible(false);
                } else {
                    try {
                        encodedKeyword = URLEncoder.encode(searchKey, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    performSearch();
                }
            }
        });

        subjectListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View listItem, int position, long arg3) {
                // 减去HeaderView
                position = position - subjectListView.getRefreshableView().getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                MajorModel major = (MajorModel) currentSubjects.get(position);

                Intent intent = new Intent();
                intent.setClass(SearchMajorSubjectActivity.this, SearchMajorActivity.class);
                // Passes on the currently selected id, and uses the tapped category's id as the
                // parent for the next level.
                intent.putExtra(SearchMajorActivity.EXTRA_MAJOR_ID, majorId);
                intent.putExtra(SearchMajorActivity.EXTRA_MAJOR_PID, major.id);
                startActivity(intent);
            }
        });

    }

    @Override
    public void initData() {
        // Each adapter is built on the same list instance that the load callback later clears and
        // refills, so notifyDataSetChanged is enough to refresh it.
        searchResults = new LinkedList<MajorSearchModel>();
        searchAdapter = new MajorSearchAdapter(SearchMajorSubjectActivity.this, searchResults);
        searchListView.setAdapter(searchAdapter);
        searchView.setDefaultTipText(getString(R.string.searchview_searchschool_tiptext));

        xueshuList = new LinkedList<BaseDataProvider>();
        zhuanyeList = new LinkedList<BaseDataProvider>();
        // Starts on xueshuList to match the default value of category.
        currentSubjects = xueshuList;
        subjectAdapter = new MajorSubjectAdapter(SearchMajorSubjectActivity.this, currentSubjects);
        subjectListView.setAdapter(subjectAdapter);
        // 设置按钮默认文字为取消
        searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
    }

    /**
     * When an OnSelectMajorEvent is delivered, for example after a pick on the next screen, this
     * screen closes as well.
     */
    public void onEvent(OnSelectMajorEvent event) {
        finish();
    }

    private void selectMajor(MajorModel major) {
        // The event is posted before finish, so receivers get the chosen major while this activity
        // still exists.
        EventBus.getDefault().post(new OnSelectMajorEvent(major));
        finish();
    }
    private void setSearchVisible(boolean show) {
        if (show) {
            appTitle.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchView.showSoftInput();
        } else {
            appTitle.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            // Closing search discards the old hits, so reopening it starts from an empty list.
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void performSearch() {
        // Scrolls back to the top and empties the list before the new request, so no old hits show
        // while it loads.
        searchListView.getRefreshableView().setSelection(0);
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        loadMajors(true);
    }

    private void loadMajors(final boolean isSearch) {
        // Requests are tagged with toString(), so a new search or reload cancels a pending one and
        // stale responses are not applied.
        HttpManager.cancelRequests(SearchMajorSubjectActivity.this, this.toString());
        String parameter = "";
        if (isSearch) {
            // With no keyword the search URL carries no wd parameter. The keyword "abc" gives
            // majorListUrl + "&wd=abc", and a category load gives majorListUrl + "&pid=0".
            if (!TextUtils.isEmpty(encodedKeyword)) {
                parameter = "&wd=" + encodedKeyword;
            }
        } else {
            parameter = "&pid=" + parentId;
        }
        UrlConfig urls = new UrlConfig();
        requestUrl = urls.majorListUrl + parameter;
        loading = true;
        HttpManager.getRequest(toString(), requestUrl, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object response) {
                handleResponse(statusCode, (MajorResponse) response);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure. It undoes the hiding done in onStart and
                // refreshes both adapters.
                getLoadingLayout().hideProgress();
                emptyView.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
                subjectAdapter.notifyDataSetChanged();
                loading = false;
            }

            public void handleResponse(int statusCode, MajorResponse result) {
                // Clears any earlier error tip before a valid response is applied.
                loadingHelper.showListStateTip(emptyTipImage, emptyTipText, false);
                // If the response, res or list is null, every list keeps its previous contents.
                if (result != null && result.res != null && result.res.list != null) {
                    searchResults.clear();
                    // 初始化专业是否被选中
                    if (!TextUtils.isEmpty(majorId)) {
                        // Marks only the first row whose id matches, and does so before the rows
                        // are split, so the flag carries into whichever list gets that row.
                        for (MajorModel selectedMajor : result.res.list) {
                            if (majorId.equals(selectedMajor.id)) {
                                selectedMajor.isSelected = true;
                                break;
                            }
                        }
                    }
                    if (isSearch) {
                        searchResults.clear();
                        LinkedList<String> searchTitles = new LinkedList<String>();
                        // The HashMap groups rows by pname, and searchTitles keeps the order in
                        // which each group first appears. For example, A(X), B(Y), C(X) becomes
                        // section X with [A, C], then section Y with [B].
                        HashMap<String, MajorSearchModel> searchMap = new HashMap<String, MajorSearchModel>();
                        for (MajorModel m : result.res.list) {
                            if (searchMap.containsKey(m.pname)) {
                                searchMap.get(m.pname).majors.add(m);
                            } else {
                                searchTitles.addLast(m.pname);
                                MajorSearchModel modelBean = new MajorSearchModel();
                                modelBean.title = m.pname;
                                modelBean.majors = new ArrayList<MajorModel>();
                                modelBean.majors.add(m);
                                searchMap.put(m.pname, modelBean);
                            }
                        }
                        for (String t : searchTitles) {
                            searchResults.add(searchMap.get(t));
                        }
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        xueshuList.clear();
                        zhuanyeList.clear();
                        // Rows whose pid matches neither category code go into neither list.
                        for (MajorModel major : result.res.list) {
                            if (MajorCategory.XUESHU.getCode().equals(major.pid)) {
                                xueshuList.addLast(major);
                            }
                            if (MajorCategory.ZHUANYE.getCode().equals(major.pid)) {
                                zhuanyeList.addLast(major);
                            }
                        }
                        // Rebinds the adapter so that currentSubjects points at the list for the
                        // tab the user is on.
                        setCategory(category);
                    }
                }
            }

            @Override
            public void onFailure(String content, String error) {
                super.onFailure(content, error);
                // Shows the error tip. Its image and text call loadMajors(false) through onClick
                // when tapped.
                loadingHelper.showListStateTip(emptyTipImage, emptyTipText, true);
            }

            @Override
            public void onStart() {
                // Hides the empty view while a request is running, so no stale empty or error tip
                // shows.
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the progress overlay, then leaves search mode, and only after that
        // closes the screen.
        if (getLoadingLayout().isShowing()) {
            getLoadingLayout().hideProgress();
        } else {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                setSearchVisible(false);
            } else {
                finish();
            }
        }
    }

    private void initTitleBar() {

        // Any exception while setting up the title bar is printed and swallowed, so the activity
        // still opens.
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.searchmajor_activity_title_string));

            appTitle.setRightButtonTitleOrImage(true, getString(R.string.major_feed), 0);

            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    SearchMajorSubjectActivity.this.onBackPressed();
                }
            });
            appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

                @Override
                public void OnRightButtonClick(View view) {
                    // Ignores rapid repeat taps. The feedback URL template is filled with the OS
                    // release, the device id and the app version name, in that order.
                    if (!TimeUtil.isFastClick()) {
                        DeviceIdUtil tt = new DeviceIdUtil();
                        String deviceId = tt.readImei(SearchMajorSubjectActivity.this);
                        String version = CheckVersion.getVersionName(SearchMajorSubjectActivity.this);
                        UrlConfig urls = new UrlConfig();
                        String url = String.format(urls.feedbackMajorsUrl, android.os.Build.VERSION.RELEASE, deviceId, version);
                        Intent intent = new Intent(SearchMajorSubjectActivity.this, BrowserActivity.class);
                        intent.putExtra("BROWSER_URL_INFO", url);
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // One fast-click guard covers both opening search and retrying the category load.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.show_search_rootlayout:
                    setSearchVisible(true);
                    break;
                case R.id.activity_marjorsubject_empty_tipimg:
                case R.id.activity_marjorsubject_empty_tiptext:
                    loadMajors(false);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus, so the onEvent receiver is no
        // longer called once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedIdChanged(CustomRadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.activity_marjorsubject_xueshu:
                setCategory(MajorCategory.XUESHU);
                break;
            case R.id.activity_marjorsubject_zhuanye:
                setCategory(MajorCategory.ZHUANYE);
                break;
        }
    }

    /**
     * A new adapter is built because currentSubjects now points at a different list, and the old
     * adapter would still show the previous one. Storing category also lets a later reload keep
     * the current tab.
     */
    private void setCategory(MajorCategory category) {
        this.category = category;
        switch (category) {
            case XUESHU:
                currentSubjects = xueshuList;
                break;
            case ZHUANYE:
                currentSubjects = zhuanyeList;
                break;

        }
        subjectAdapter = new MajorSubjectAdapter(SearchMajorSubjectActivity.this, currentSubjects);
        subjectListView.setAdapter(subjectAdapter);
    }

    /**
     * Each code is compared with a category row's pid to decide which tab shows that row.
     */
    private enum MajorCategory {
        XUESHU("1000"),
        ZHUANYE("2000");
        String code;

        MajorCategory(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
