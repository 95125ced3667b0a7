/*
 * Lets the user pick one university and returns it to the rest of the app through an EventBus
 * OnSelectUniversityEvent before closing. On start it fetches the full school list for the given
 * school flag and groups it by province into an expandable list. Typing in the search view instead
 * fetches matching schools into a flat list shown in a separate search layout. The comma-separated
 * ids passed in the intent mark schools that are already chosen; those are flagged as selected and
 * ignore clicks. Both lists share selectedUniversityIds, and both are filled by loadUniversities.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.daldaza.BaseSwipeActivity;
import com.daldaza.HttpHelper;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.UniversityExpandableAdapter;
import com.garrora.melrinia.adapter.UniversitySearchAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.OnSelectUniversityEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.httpinterface.UniversityResponse;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.view.CustomSearchView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.listview.PHeaderExpandableListView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.daldaza.util.DeviceIdUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Intent extras are read with the three public static keys below; the title's right button opens a
 * feedback page in BrowserActivity.
 */
public class SearchUniversityActivity extends BaseSwipeActivity implements View.OnClickListener {
    public static String selectUserSchoolsKey = "SELECT_USERSCHOOLS";
    public static String universityInfoKey = "university_info";
    public static String selectSchoolFlagKey = "SELECT_SCHOOL_FLAG";
    /**
     * Backing list of the flat search adapter; it is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private LinkedList<BaseDataProvider> universityList;
    private UniversitySearchAdapter searchAdapter;
    private CustomSearchView searchView;
    private PullToRefreshListView listView;
    private String userSchoolIds;
    /**
     * Inserted into schoolListUrl; "0" is used when the intent gives none, and it also chooses the
     * first argument of the feedback URL.
     */
    private String schoolFlag = "0";
    /**
     * Ids parsed from the intent extra; a school whose id is in this set cannot be chosen again.
     */
    private HashSet<String> selectedUniversityIds;
    private boolean isLoading = false;
    private ScrollView emptyScrollView;
    private ImageView emptyTipImage;
    private TextView emptyTipText;
    private AppUtil emptyViewHelper = new AppUtil();

    private RelativeLayout searchLayout;
    private PHeaderExpandableListView expandableListView;
    private UniversityExpandableAdapter expandableAdapter;
    /**
     * Province names in first-seen order, giving the group order of the expandable list; each name
     * is a key into universityGroups.
     */
    private LinkedList<String> provinceNames;
    private HashMap<String, ArrayList<UniversityModel>> universityGroups;
    private String requestUrl;
    /**
     * Already URL-encoded in UTF-8; it is only added to the request when loadUniversities is
     * called with isSearch true.
     */
    private String searchKeyword;
    private String searchSuffix = "";


    private MyAppTitle appTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.initViews();
        this.initData();
        this.initListeners();
        // Gives the shared loading view a transparent background so the list area stays visible
        // behind the progress indicator.
        getLoadingView().setBackgroundColorRes(
                android.R.color.transparent);
        this.initTitleBar();
        this.getLoadingView().showProgress();
        this.loadUniversities(false);
        sendView(getString(R.string.perfectinfo_universityselect_title_string));
    }

    private void initViews() {
        setContentView(R.layout.activity_searchuniversity);
        searchView = (CustomSearchView) findViewById(R.id.activity_searchuniversity_searchview);
        listView = (PullToRefreshListView) findViewById(R.id.activity_searchuniversity_listview);
        emptyScrollView = (ScrollView) findViewById(R.id.activity_searchuniversity_emptyview);
        emptyTipImage = (ImageView) findViewById(R.id.activity_searchuniversity_empty_tipimg);
        emptyTipText = (TextView) findViewById(R.id.activity_searchuniversity_empty_tiptext);
        searchLayout = (RelativeLayout) findViewById(R.id.activity_searchuniversity_searchlayout);
        expandableListView = (PHeaderExpandableListView) findViewById(R.id.activity_searchuniversity_explandablelistview);
        // Inflated with the list as parent only to get layout params; it is not attached, because
        // setHeaderView takes it instead.
        View view = LayoutInflater.from(this).inflate(R.layout.view_more_forum_titleview, expandableListView, false);
        expandableListView.setHeaderView(view);
        expandableListView.setGroupIndicator(null);
        expandableListView.setEmptyView(emptyScrollView);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);
        OverScrollUtils.setOverScrollMode(emptyScrollView, 2);
        OverScrollUtils.setOverScrollMode(expandableListView, 2);
        // Pull-to-refresh is turned off, so the flat list works as a plain list of search results.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setEmptyView(this.findViewById(R.id.activity_searchuniversity_searchemptyview));
        // The search empty view stays hidden until the list itself shows it.
        this.findViewById(R.id.activity_searchuniversity_searchemptyview).setVisibility(View.GONE);
        emptyTipImage.setOnClickListener(this);
        emptyTipText.setOnClickListener(this);
        searchLayout.setVisibility(View.GONE);
        findViewById(R.id.show_search_rootlayout).setOnClickListener(this);
    }


    /**
     * Splits the intent extra on commas into the selected-id set. For "12,34,12" the set is
     * {"12","34"}, and a missing or empty extra leaves it empty. The adapters are bound here to
     * lists that start empty and are filled later.
     */
    private void initData() {
        userSchoolIds = this.getIntent().getStringExtra(
                selectUserSchoolsKey);
        selectedUniversityIds = new HashSet<String>();
        if (!TextUtils.isEmpty(userSchoolIds)) {
            String[] userSchoolIdArray = userSchoolIds.split(",");
            for (String userSchoolId : userSchoolIdArray) {
                selectedUniversityIds.add(userSchoolId);
            }
        }
        schoolFlag = this.getIntent().getStringExtra(
                selectSchoolFlagKey);
        if (TextUtils.isEmpty(schoolFlag)) {
            schoolFlag = "0";
        }
        universityList = new LinkedList<BaseDataProvider>();
        searchAdapter = new UniversitySearchAdapter(this, universityList);
        listView.setAdapter(searchAdapter);
        searchView.setDefaultTipText(this.getString(R.string.searchview_searchschool_tiptext));
        provinceNames = new LinkedList<String>();
        universityGroups = new HashMap<String, ArrayList<UniversityModel>>();
        expandableAdapter = new UniversityExpandableAdapter(this, expandableListView, provinceNames, universityGroups);
        expandableListView.setAdapter(expandableAdapter);
        searchView.setDoSearchBtnText(this.getString(R.string.searchview_canclesearch_text));
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Removes the header rows from the click position. With one header, a click at
                // position 1 reads universityList index 0.
                int realPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                UniversityModel model = (UniversityModel) universityList.get(realPosition);
                // A school that is already selected does nothing. Any other school is marked,
                // redrawn and returned at once.
                if (!selectedUniversityIds.contains(model.id)) {
                    model.isSelected = true;
                    searchAdapter.notifyDataSetChanged();
                    selectUniversity(model);
                }
            }
        });
        listView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        searchView.hideSoftInput();
                        break;
                    }
                }
                // Returning false lets the list keep handling scrolling and item clicks after the
                // keyboard is hidden.
                return false;
            }
        });
        searchView.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener() {

            @Override
            public void onContentChanged(String text) {
                // The button reads as cancel while the box is empty and as search otherwise. Each
                // non-empty change runs a new search right away.
                if (TextUtils.isEmpty(text)) {
                    searchView.setDoSearchBtnText(SearchUniversityActivity.this.getString(R.string.searchview_canclesearch_text));
                } else {
                    searchView.setDoSearchBtnText(SearchUniversityActivity.this.getString(R.string.searchview_search_text));
                    try {
                        searchKeyword = URLEncoder.encode(text, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    startSearch();
                }
            }
        });
        searchView
                .setSearchClickListener(new CustomSearchView.SearchClickListener() {

                    @Override
                    public void onSearch(String searchText) {
                        // An empty submit works as cancel and leaves search mode; otherwise the
                        // same search runs as on a text change.
                        if (TextUtils.isEmpty(searchText)) {
                            toggleSearchMode(false);
                        } else {
                            try {
                                searchKeyword = URLEncoder.encode(searchText,
                                        "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            startSearch();
                        }
                    }

                });
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // Clicks are skipped while TimeUtil.isFastClick() reports true. Returning
                        // true marks the click as handled either way.
                        if (!TimeUtil.isFastClick()) {
                            UniversityModel model = expandableAdapter.
                                    getChild(groupPosition, childPosition);
                            if (!selectedUniversityIds.contains(model.id)) {
                                model.isSelected = true;
                                expandableAdapter.notifyDataSetChanged();
                                selectUniversity(model);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * The event is posted before finish(), so subscribers get the choice while this screen is
     * closing.
     */
    private void selectUniversity(UniversityModel model) {
        EventBus.getDefault().post(
                new OnSelectUniversityEvent(model));
        finish();
    }

    /**
     * Entering search mode swaps the title bar for the search layout and opens the keyboard.
     * Leaving it also clears the old search results, so the next search starts from an empty list.
     */
    private void toggleSearchMode(boolean isInSearchMode) {
        if (isInSearchMode) {
            appTitle.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchView.showSoftInput();
        } else {
            appTitle.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            universityList.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void startSearch() {
        // Goes back to the top and clears the old results before the request, so stale matches are
        // never shown next to new ones.
        listView.getRefreshableView()
                .setSelection(0);
        universityList.clear();
        searchAdapter.notifyDataSetChanged();
        loadUniversities(true);
    }

    /**
     * Cancels every request still running for this activity, so a slower older response cannot
     * overwrite a newer one. The URL is schoolListUrl formatted with schoolFlag, plus "&wd=" and
     * the encoded keyword only for a search. For example, the keyword "a b" is encoded as "a+b"
     * and gives the suffix "&wd=a+b". Search results go to the flat list, and a full load goes to
     * the grouped list.
     */
    private void loadUniversities(boolean isSearch) {
        HttpHelper.cancelRequests(this);
        // Reset on each call, so a full load never carries the keyword of an earlier search.
        searchSuffix = "";
        if (isSearch && !TextUtils.isEmpty(searchKeyword)) {
            searchSuffix = "&wd=" + searchKeyword;
        }
        UrlConfig urls = new UrlConfig();
        requestUrl = String.format(urls.schoolListUrl, schoolFlag)
                + searchSuffix;
        isLoading = true;
        HttpHelper.get(requestUrl,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onFinish() {
                        // Runs after either success or failure: it hides progress and redraws both
                        // adapters.
                        getLoadingView().hideProgress();
                        emptyScrollView.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                        expandableAdapter.notifyDataSetChanged();
                        isLoading = false;
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        // An empty body leaves both lists as they were.
                        if (!TextUtils.isEmpty(content)) {
                            LogUtil.print(content);
                            emptyViewHelper.setEmptyState(emptyTipImage, emptyTipText, false);
                            UniversityResponse universityResponse = null;
                            try {

                                emptyViewHelper.checkUpdate(content, SearchUniversityActivity.this);
                                // If parsing fails, a toast is shown and universityResponse stays
                                // null, so the checks below skip every update.
                                universityResponse = gson.fromJson(
                                        content, UniversityResponse.class);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                ToastUtil.showToast(SearchUniversityActivity.this,
                                        getString(R.string.info_json_error), 0);
                            }
                            if (universityResponse != null
                                    && universityResponse.res != null
                                    && universityResponse.res.list != null) {
                                // Marks schools the user already has, so the adapters can show
                                // them as selected.
                                for (UniversityModel model : universityResponse.res.list) {
                                    if (selectedUniversityIds.contains(model.id)) {
                                        model.isSelected = true;
                                    }
                                }
                                if (isSearch) {
                                    universityList.clear();
                                    universityList
                                            .addAll(universityResponse.res.list);
                                    searchAdapter.notifyDataSetChanged();
                                } else {
                                    // group the universities by province name
                                    provinceNames.clear();
                                    universityGroups.clear();
                                    // Builds province groups in one pass. The list A(p1), B(p2),
                                    // C(p1) gives provinceNames [p1, p2] and the groups p1:[A, C]
                                    // and p2:[B].
                                    for (UniversityModel model : universityResponse.res.list) {
                                        if (!provinceNames.contains(model.pname)) {
                                            provinceNames.add(model.pname);
                                        }
                                        if (!universityGroups.containsKey(model.pname)) {
                                            ArrayList<UniversityModel> list = new ArrayList<UniversityModel>();
                                            universityGroups.put(model.pname, list);
                                        }
                                        ArrayList<UniversityModel> list = universityGroups.get(model.pname);
                                        list.add(model);
                                    }
                                    expandableAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Switches the empty view into its failure state; tapping its image or
                        // text calls loadUniversities(false) again.
                        emptyViewHelper.setEmptyState(emptyTipImage, emptyTipText, true);
                        ToastUtil.showToast(getApplicationContext()
                                , getString(R.string.inf_connect_server_fail), 1000);
                    }

                    @Override
                    public void onStart() {
                        // Hides the empty view while the request runs, and onFinish shows it
                        // again.
                        emptyScrollView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (getLoadingView().isShowing()) {
            getLoadingView().hideProgress();
            return;
        }
        if (searchLayout.getVisibility() == View.VISIBLE) {
            toggleSearchMode(false);
        } else {
            finish();
        }
    }

    private void initTitleBar() {
        // Any exception while setting up the title is caught and printed, so onCreate goes on
        // without it.
        try {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.perfectinfo_universityselect_title_string));
            appTitle.setRightButtonTitleOrImage(true, getString(R.string.university_feed), 0);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                @Override
                public void onLeftButtonClick(View button) {
                    onBackPressed();
                }
            });
            appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View view) {
                    // The feedback URL is formatted with 1 when schoolFlag is "0" and with 0
                    // otherwise, followed by the OS release, the value from readImei and the app
                    // version name.
                    if (!TimeUtil.isFastClick()) {
                        DeviceIdUtil deviceInfo = new DeviceIdUtil();
                        String imei = deviceInfo.readImei(SearchUniversityActivity.this);
                        String versionName = VersionChecker.getVersionName(SearchUniversityActivity.this);
                        // This local variable is separate from the requestUrl field, so opening
                        // feedback does not change the stored school-list URL.
                        String requestUrl = "";
                        if (TextUtils.equals(schoolFlag, "0")) {
                            UrlConfig urls = new UrlConfig();
                            requestUrl = String.format(urls.feedbackSchoolsUrl, 1,
                                    android.os.Build.VERSION.RELEASE, imei, versionName);
                        } else {
                            UrlConfig urls = new UrlConfig();
                            requestUrl = String.format(urls.feedbackSchoolsUrl, 0,
                                    android.os.Build.VERSION.RELEASE, imei, versionName);
                        }
                        if (!TextUtils.isEmpty(requestUrl)) {
                            Intent intent = new Intent(SearchUniversityActivity.this, BrowserActivity.class);
                            intent.putExtra("BROWSER_URL_INFO", requestUrl);
                            startActivity(intent);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Skipped while TimeUtil.isFastClick() reports true. The search bar opens search mode, and
        // the empty view's image or text reloads the full grouped list.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.show_search_rootlayout: {
                    toggleSearchMode(true);
                }
                break;
                case R.id.activity_searchuniversity_empty_tipimg:
                case R.id.activity_searchuniversity_empty_tiptext: {
                    loadUniversities(false);
                }
                break;
            }
        }
    }
}
