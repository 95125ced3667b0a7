/*
 * Lets the user pick a major, either by browsing the majors under one parent id in an expandable
 * list grouped by parent name, or by keyword search shown in a separate result list. Both paths go
 * through requestMajors, which builds the query URL, cancels earlier requests sent under this
 * activity's tag and refills the collections the two adapters read. Choosing a major posts an
 * OnSelectMajorEvent on the default EventBus and closes the activity, so the caller receives the
 * choice through that event. Intent extras set which major is marked selected and which parent
 * level is listed.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.MajorExpandableAdapter;
import com.garrora.melrinia.adapter.MajorSearchAdapter;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.MajorSearchModel;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.httpinterface.MajorResponse;
import com.garrora.melrinia.ui.view.CustomSearchView;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.daldaza.widget.listview.PHeaderExpandableListView;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class SearchMajorActivity extends NewBaseActivity
{

    private PullToRefreshListView resultListView;

    private ScrollView emptyView;

    private ImageView emptyTipImage;

    private TextView emptyTipText;

    private CustomSearchView searchView;

    private LinearLayout searchLayout;

    private PHeaderExpandableListView majorExpandableList;

    private MajorExpandableAdapter expandableAdapter;

    /**
     * Group titles for the browse list; the adapter holds this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private LinkedList<String> groupNames;

    /**
     * Majors under each title in groupNames; it is shared with the adapter and refilled in place
     * in the same way.
     */
    private HashMap<String, ArrayList<MajorModel>> groupChildren;

    /**
     * Search result groups shared with searchAdapter; every change must be followed by
     * notifyDataSetChanged.
     */
    private LinkedList<MajorSearchModel> searchResults;

    private MajorSearchAdapter searchAdapter;

    /**
     * URL-encoded keyword, appended to the request as the wd parameter.
     */
    private String searchKeyword;

    private String requestUrl;

    /**
     * Id of the currently chosen major; the matching item in a response gets isSelected set.
     */
    public String nowMajorId = "";

    /**
     * True from the moment a request is sent until its onFinish runs.
     */
    public boolean loading = false;

    private MyAppTitle appTitle;

    public static String EXTRA_MAJOR_ID = "NOW_MAJOR_ID";

    public static String EXTRA_MAJOR_PID = "NOW_MAJOR_PID";

    public static String EXTRA_RESULT_MAJOR = "RESULT_MAJOR";

    /**
     * Parent id sent as pid in browse requests; initData replaces it with the intent extra.
     */
    private String nowMajorPid = "0";

    private AppCommonUtil emptyStateHelper = new AppCommonUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When isValid() is false, the title bar setup and the first request are skipped.
        if (!isValid())
        {
            return;
        }

        getLoadingLayout().setLoadingBackground(android.R.color.transparent);

        initTitleBar();
        // Opens on the browse list for nowMajorPid; search starts only once the user types.
        requestMajors(false);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_searchmajor;
    }

    @Override
    public void initViews()
    {
        resultListView = findView(R.id.activity_searchmajor_listview);
        emptyView = findView(R.id.activity_searchmajor_emptyview);
        emptyTipImage = findView(R.id.activity_searchmajor_empty_tipimg);
        emptyTipText = findView(R.id.activity_searchmajor_empty_tiptext);
        searchView = findView(R.id.activity_searchmajor_searchview);
        searchLayout = findView(R.id.activity_searchmajor_searchlayout);
        majorExpandableList = findView(R.id.activity_searchmajor_explandablelistview);

        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // and is then handed to setHeaderView.
        View groupView = LayoutInflater.from(this)
                .inflate(R.layout.view_major_search_groupview, majorExpandableList, false);
        majorExpandableList.setHeaderView(groupView);

        // A null indicator removes the default expand arrow from group rows.
        majorExpandableList.setGroupIndicator(null);
        // Shown by the list itself whenever the browse adapter has no groups.
        majorExpandableList.setEmptyView(emptyView);

        OverScrollUtils.setOverScrollMode((ViewGroup) resultListView.getRefreshableView(),
                View.OVER_SCROLL_NEVER);
        OverScrollUtils.setOverScrollMode(emptyView,
                View.OVER_SCROLL_NEVER);
        OverScrollUtils.setOverScrollMode(majorExpandableList,
                View.OVER_SCROLL_NEVER);

        // Pull-to-refresh is turned off; the view serves only as a plain result list.
        resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
        resultListView.setEmptyView(findView(R.id.activity_searchmajor_searchemptyview));

        // The search empty view starts hidden even though the list manages it after this.
        findViewById(R.id.activity_searchmajor_searchemptyview).setVisibility(View.GONE);

        // Tapping the empty or error tip retries the browse request (see onClick).
        emptyTipImage.setOnClickListener(this);
        emptyTipText.setOnClickListener(this);

        // The search panel stays hidden until the title bar's right button opens it.
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public String getPageName()
    {
        return getString(R.string.searchmajor_activity_title_string);
    }

    @Override
    public void initListeners()
    {
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only rows whose adapter item is a MajorModel trigger a selection; taps on any
                // other row are ignored.
                if (resultListView.getRefreshableView()
                        .getAdapter().getItem(position) instanceof MajorModel)
                {
                    MajorModel major = (MajorModel) resultListView
                            .getRefreshableView().getAdapter().getItem(position);

                    selectMajor(major);
                }
            }
        });

        resultListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    // Hides the keyboard when a touch starts on the results; returning false
                    // leaves scrolling and clicks to the list.
                    searchView.hideSoftInput();
                    break;

                default:
                    break;
                }
                return false;
            }
        });

        searchView.setContentTextChangeListener(new CustomSearchView.ContentTextChangeListener()
        {

            @Override
            public void onContentChanged(String text)
            {
                // Empty text turns the button into a cancel button; any other text starts a new
                // search on each change.
                if (TextUtils.isEmpty(text))
                {
                    searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
                }
                else
                {
                    searchView.setDoSearchBtnText(getString(R.string.searchview_search_text));
                    try {
                        // UTF-8 is always supported in Java, so the catch does not run in
                        // practice.
                        searchKeyword = URLEncoder.encode(text, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    reloadSearchResults();
                }
            }
        });

        searchView.setSearchClickListener(new CustomSearchView.SearchClickListener()
        {

            @Override
            public void onSearch(String text)
            {
                if (TextUtils.isEmpty(text))
                {
                    // With empty text the button acts as cancel and closes the search panel.
                    setSearchVisible(false);
                }
                else
                {

                    try {
                        searchKeyword = URLEncoder.encode(text, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    reloadSearchResults();
                }
            }
        });

        majorExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id)
            {
                // Fast repeated taps are ignored, but the click is still consumed by returning
                // true.
                if (!TimeUtil.isFastClick())
                {
                    MajorModel major = (MajorModel) expandableAdapter.getChild(groupPosition, childPosition);
                    selectMajor(major);
                }
                return true;
            }
        });
    }

    @Override
    public void initData()
    {
        // If the extra is absent, getStringExtra returns null and no item is marked selected.
        nowMajorId = getIntent().getStringExtra(EXTRA_MAJOR_ID);
        nowMajorPid = getIntent().getStringExtra(EXTRA_MAJOR_PID);

        searchResults = new LinkedList<MajorSearchModel>();
        searchAdapter = new MajorSearchAdapter(this, searchResults);
        resultListView.setAdapter(searchAdapter);

        searchView.setDefaultTipText(getString(R.string.searchview_searchschool_tiptext));

        groupNames = new LinkedList<String>();
        groupChildren = new HashMap<String, ArrayList<MajorModel>>();
        // The adapter reads groupNames and groupChildren by reference, so handleResponse refills
        // those same objects.
        expandableAdapter = new MajorExpandableAdapter(this, majorExpandableList,
                groupNames, groupChildren);
        majorExpandableList.setAdapter(expandableAdapter);

        searchView.setDoSearchBtnText(getString(R.string.searchview_canclesearch_text));
    }

    private void selectMajor(final MajorModel major)
    {
        // The result is delivered only through this event; the activity closes right after posting
        // it.
        EventBus.getDefault().post(new OnSelectMajorEvent(major));
        finish();
    }

    private void setSearchVisible(boolean visible)
    {
        if (visible)
        {
            searchLayout.setVisibility(View.VISIBLE);
            searchView.showSoftInput();
        }
        else
        {
            searchLayout.setVisibility(View.GONE);
            // Clearing on close keeps old results from showing the next time the panel opens.
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void reloadSearchResults()
    {
        // Scrolls back to the top and empties the list before the new search request is sent.
        resultListView.getRefreshableView().setSelection(0);
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        requestMajors(true);
    }

    // searchMode: query by keyword; otherwise list the majors under the current parent id
    private void requestMajors(final boolean searchMode)
    {
        // Uses the same toString() tag as the request below, so an older request from this
        // activity is cancelled before a new one starts.
        HttpManager.cancelRequests(this, toString());

        String majorUrlString = "";
        if (searchMode)
        {
            // An empty keyword adds no wd parameter, so the base list URL is requested unchanged;
            // for example the keyword "bio" gives "&wd=bio", and browsing with pid "12" gives
            // "&pid=12".
            if (!TextUtils.isEmpty(searchKeyword))
            {
                majorUrlString = "&wd=" + searchKeyword;
            }
        }
        else
        {
            majorUrlString = "&pid=" + nowMajorPid;
        }
        requestUrl = new UrlConfig().majorListUrl + majorUrlString;

        loading = true;
        HttpManager.getRequest(toString(), requestUrl, new RequestCallback()
        {
            @Override
            public void onSuccess(int httpCode, Object object)
            {
                handleResponse(httpCode, (MajorResponse) object);
            }

            @Override
            public void onFinish()
            {
                // Runs after success or failure: it hides the progress, shows emptyView, and the
                // notify calls then let the lists update their empty state from the data.
                getLoadingLayout().hideProgress();
                emptyView.setVisibility(View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
                expandableAdapter.notifyDataSetChanged();
                loading = false;
            }

            public void handleResponse(int httpCode, MajorResponse response)
            {
                // Resets the tip to its non-error form before the response is checked.
                emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText, false);
                // A missing response or list leaves the current lists as they are.
                if (response == null || response.res == null || response.res.list == null)
                {
                    return;
                }
                // A search answered after the panel was closed is dropped so the hidden results
                // stay blank.
                if (searchMode && searchLayout.getVisibility() != View.VISIBLE)
                {
                    return;
                }

                // This clears the search results in browse mode as well.
                searchResults.clear();
                // mark the currently chosen major as selected
                if (!TextUtils.isEmpty(nowMajorId))
                {
                    // Only the first item whose id matches is flagged.
                    for (MajorModel major : response.res.list)
                    {
                        if (nowMajorId.equals(major.id))
                        {
                            major.isSelected = true;
                            break;
                        }
                    }
                }

                if (searchMode)
                {
                    searchResults.clear();
                    // group results by parent name, keeping first-seen order
                    LinkedList<String> groupNames = new LinkedList<String>();
                    HashMap<String, MajorSearchModel> tempResults = new HashMap<String, MajorSearchModel>();
                    for (MajorModel majorModel : response.res.list)
                    {
                        // Example: pnames A, B, A produce two groups, A holding two majors and B
                        // one, in first-seen order, because the HashMap keeps no order.
                        if (tempResults.containsKey(majorModel.pname))
                        {
                            tempResults.get(majorModel.pname).majors.add(majorModel);
                        }
                        else
                        {
                            groupNames.addLast(majorModel.pname);
                            MajorSearchModel model = new MajorSearchModel();
                            model.title = majorModel.pname;
                            model.majors = new ArrayList<MajorModel>();
                            model.majors.add(majorModel);
                            tempResults.put(majorModel.pname, model);
                        }
                    }

                    for (String group : groupNames)
                    {
                        searchResults.add(tempResults.get(group));
                    }
                    searchAdapter.notifyDataSetChanged();
                }
                else
                {
                    // The browse data is cleared and rebuilt in place; each name is added once in
                    // first-seen order, and each major is appended under its pname.
                    groupNames.clear();
                    groupChildren.clear();
                    for (MajorModel major : response.res.list)
                    {
                        if (!groupNames.contains(major.pname))
                        {
                            groupNames.add(major.pname);
                        }

                        if (!groupChildren.containsKey(major.pname))
                        {
                            groupChildren.put(major.pname, new ArrayList<MajorModel>());
                        }

                        groupChildren.get(major.pname).add(major);
                    }

                    expandableAdapter.notifyDataSetChanged();
                    // When there is only one group, it is expanded at once so its majors show
                    // without a tap.
                    if (groupNames.size() == 1)
                    {
                        majorExpandableList.expandGroup(0);
                    }
                }
            }

            @Override
            public void onStart()
            {
                // Hides the empty view while the request is running.
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String type, String errorInfo)
            {
                super.onFailure(type, errorInfo);
                // Switches the tip to its error form; onFinish then makes it visible.
                emptyStateHelper.showListStateTip(emptyTipImage, emptyTipText, true);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // The back key first dismisses the progress, then closes the search panel, and only then
        // closes the activity.
        if (getLoadingLayout().isShowing())
        {
            getLoadingLayout().hideProgress();
        }
        else if (searchLayout.getVisibility() == View.VISIBLE)
        {
            setSearchVisible(false);
        }
        else
        {
            finish();
        }
    }

    private void initTitleBar()
    {
        try
        {
            appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
            appTitle.initViewsVisible(true, false, true, false, true);
            appTitle.setLeftButton(0, "");
            appTitle.setAppTitle(getString(R.string.searchmajor_activity_title_string));
            appTitle.setRightButtonTitleOrImage(false, "", R.drawable.melrinia_title_search);
            appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener()
            {
                @Override
                public void onLeftButtonClick(View paramView)
                {
                    onBackPressed();
                }

            });
            appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener()
            {
                @Override
                public void OnRightButtonClick(View paramView)
                {
                    // The search icon opens the panel and the keyboard.
                    setSearchVisible(true);
                }
            });
        }
        catch (Exception e)
        {
            // A failure in setting up the title bar is only logged; the activity keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (TimeUtil.isFastClick())
        {
            return;
        }

        switch (v.getId())
        {
        case R.id.activity_searchmajor_empty_tipimg:
        case R.id.activity_searchmajor_empty_tiptext:
            // A retry from the tip always reloads the browse list, not a search.
            requestMajors(false);
            break;

        default:
            break;
        }
    }
}
