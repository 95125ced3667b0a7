/*
 * Shows a paged news list for the university passed in the intent, filtered by a major that starts
 * from the stored user info. Pulling down reloads from offset zero and pulling up appends from the
 * current list size; both go through loadNews, whose HTTP callbacks drive the status layout, the
 * progress view and the refresh end. Picking another major opens a search screen, and the choice
 * comes back as an EventBus event that resets the list. The scid codes "1041" and "1045" choose
 * the degree type, the right title button and the feedback URL that share opens.
 */
package com.garrora.melrinia.ui.activity.news;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.db.dbhelper.UserInfoStore;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.NewsListAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.MajorModel;
import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.bean.OnSelectMajorEvent;
import com.garrora.melrinia.bean.UniversityModel;
import com.garrora.melrinia.bean.UserBasicInfoModel;
import com.garrora.melrinia.bean.httpinterface.NewsInfoResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.ucenter.SearchMajorSubjectActivity;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.UrlRouter;
import com.melrinia.kynews.util.UserUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学校资讯
 */

public class SchoolNewsActivity extends NewBaseActivity {

    private PullToRefreshListView listView;
    private NewsListAdapter newsAdapter;
    /**
     * Set true when loadNews issues a request and cleared in finishRefresh. Both refresh listeners
     * return early while it is true, so pulls during a request are ignored.
     */
    private boolean loading = false;
    private LinkedList<BaseDataProvider> dataList;
    /**
     * Offset sent to the server: 0 on pull-down, and dataList.size() on pull-up. For example,
     * after 20 items the next page is asked for from 20. onSuccess also reads it to decide between
     * replacing and appending.
     */
    private int pageOffset;
    private UrlRouter urlOpener = new UrlRouter();
    private StatusLayout statusLayout;
    private boolean pendingMajorSelect;
    private TextView majorTextView;
    private MajorModel major;
    private UniversityModel university;
    private String universityTitle;
    private MyAppTitle appTitle;
    /**
     * 4 for scid "1041", 3 for "1045", otherwise left at 0. It is passed to the major search
     * screen.
     */
    private int degreeType;
    /**
     * Stays null and empty unless one of the two scid codes matches in initData.
     */
    private String shareTitle = null;;
    private String shareUrl = "";;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts only when the base activity's validity check passes. The progress
        // view shown here is hidden again in the request's onFinish.
        if (isValid()) {
            getLoadingLayout().showProgress();
            resetList();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean shouldContinue() {
        // The university is required, because initData and loadNews dereference its fields. A
        // missing extra shows a toast and returns false.
        university = (UniversityModel) getIntent().getSerializableExtra("UNIVERSITY_MODEL");
        if (university == null) {
            showToast("数据异常");
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scoreline;
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_newscontent_list);
        statusLayout = (StatusLayout) findView(R.id.status_layout_artlist);
        majorTextView = (TextView) findView(R.id.activity_scoreline_major);

        getLoadingLayout().setLoadingBackground(android.R.color.transparent);
        statusLayout.setNullResImg(R.drawable.melrinia_school_score_enpty);
    }

    @Override
    protected void initData() {

        // BOTH enables pull-down and pull-up, which map to the reload and append listeners.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        OverScrollUtils.setOverScrollMode(listView.getRefreshableView(), 2);
        dataList = new LinkedList<>();
        // The status layout is shown whenever dataList is empty.
        listView.setEmptyView(statusLayout);
        newsAdapter = new NewsListAdapter(this, dataList);
        listView.setAdapter(newsAdapter);

        // It starts in NOTHING, the state in which a tap on the status layout opens feedback
        // instead of retrying.
        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING, "  ");

        // The major is seeded from the stored user's speid and spename. String.valueOf renders a
        // null name as the text "null".
        UserBasicInfoModel user = UserInfoStore.getUserInfo();
        major = new MajorModel();
        major.id = user.speid;
        major.name = user.spename;
        majorTextView.setText(String.valueOf(major.name));
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setAppTitle(getIntent().getStringExtra("UNIVERSITY_TITLE"));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        universityTitle = getIntent().getStringExtra("UNIVERSITY_TITLE");
        // Each code sets degreeType, the right button text, the share title and a share URL
        // formatted with university.id and then major.id. Other codes leave the defaults.
        if("1041".equals(university.scid)){
            degreeType = 4;
            appTitle.setRightButtonTitleOrImage(true,getString(R.string.news_school_senior_feedback),0);
            shareTitle = getString(R.string.news_school_senior);
            shareUrl = String.format(new UrlConfig().feedbackExperienceUrl, university.id, major.id);
        }
        if("1045".equals(university.scid)){
            degreeType = 3;
            appTitle.setRightButtonTitleOrImage(true,getString(R.string.news_school_master_feedback),0);
            shareTitle = getString(R.string.news_school_master);
            shareUrl = String.format(new UrlConfig().feedbackTeacherUrl, university.id, major.id);
        }
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                share();
            }
        });
    }

    private void share(){
        // isFastClick debounces rapid taps. A passing tap sends an analytics event and then opens
        // the suggestion page with the current shareUrl and shareTitle.
        if (!TimeUtil.isFastClick()) {
            GAHelper.sendEvent(GAHelper.ga_event_category_school, GAHelper.ga_event_action_school_tool_feedback, universityTitle);
            UserUtil.goSuggest(SchoolNewsActivity.this, shareUrl, shareTitle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectMajorEvent(OnSelectMajorEvent event) {
        // The flag is cleared even when the event is ignored below.
        if (pendingMajorSelect) {
            pendingMajorSelect = false;
        }

        if (event == null || event.model == null)
            return;

        // The fields are copied into the existing major object rather than replacing it, so later
        // reads of major see the new values.
        major.id = event.model.id;
        major.name = event.model.name;
        major.pid = event.model.pid;
        major.pname = event.model.pname;
        majorTextView.setText(String.valueOf(major.name));
        // shareUrl embeds major.id, so it is rebuilt here for the same two scid codes.
        if("1041".equals(university.scid)){
            shareUrl = String.format(new UrlConfig().feedbackExperienceUrl, university.id, major.id);
        }
        if("1045".equals(university.scid)){
            shareUrl = String.format(new UrlConfig().feedbackTeacherUrl, university.id, major.id);
        }
        resetList();
    }

    private void resetList() {
        // Scrolls to the top and clears the items first, so stale rows vanish before reloading.
        // setRefreshing(false) then starts a refresh without the scroll animation, and the refresh
        // listener sets the offset to 0 and calls loadNews.
        listView.getRefreshableView().setSelection(0);
        dataList.clear();
        newsAdapter.notifyDataSetChanged();
        listView.setRefreshing(false);
    }

    @Override
    protected void initListeners() {

        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide requests are paused during a fling and resumed in any other scroll state.
                if (scrollState == SCROLL_STATE_FLING) {
                    Glide.with(SchoolNewsActivity.this).pauseRequests();
                } else {
                    Glide.with(SchoolNewsActivity.this).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading) {
                    return;
                }

                pageOffset = 0;

                loadNews(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (loading) {
                    return;
                }

                pageOffset = dataList.size();

                loadNews(refreshView);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so they are subtracted. For example,
                // position 3 with 1 header becomes adapter item 2.
                int headerViewsCount = listView.getRefreshableView().getHeaderViewsCount();

                // Only NewsInfo items react to a tap; other data providers are ignored.
                if (newsAdapter.getItem(position - headerViewsCount) instanceof NewsInfo) {
                    NewsInfo item = (NewsInfo) newsAdapter.getItem(position - headerViewsCount);

                    // An item with no URL opens the detail screen by id; otherwise UrlRouter
                    // handles the URL.
                    if (TextUtils.isEmpty(item.url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(NewsDetailActivity.EXTRA_ID, item.id);
                        launchActivity(SchoolNewsActivity.this, NewsDetailActivity.class, bundle);
                    } else {
                        urlOpener.handleUrl(SchoolNewsActivity.this, item.url);
                    }
                }
            }
        });
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                // In the NOTHING (empty) state a tap opens feedback; in any other state it retries
                // by starting a refresh.
                if(statusLayout.getStatus() == StatusLayout.StatusLayoutState.NOTHING){
                    share();
                }else{
                    listView.setRefreshing(false);}
            }
        });
        // Taps are handled by onClick below.
        majorTextView.setOnClickListener(this);
    }

    /**
     * loading is cleared at once, but the refresh indicator is completed only after 200 ms. A null
     * view skips the indicator.
     */
    private void finishRefresh(final PullToRefreshBase<ListView> refreshView) {
        /* 完成刷新要做的处理 */
        loading = false;

        if (refreshView != null) {
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 200);
        }
    }

    private void loadNews(final PullToRefreshBase<ListView> refreshView) {

        // Reports a page view whose path is built from the university title and the major name.
        GAHelper.sendView(GAHelper.ga_view_school+ AnalyticsUtils.pathSeparator+universityTitle+AnalyticsUtils.pathSeparator+major.name);

        loading = true;
        // The arguments, in order, are cid, university id, pageOffset, an empty string, scid,
        // major id and "0".
        String url = String.format(new UrlConfig().articleListUrl, university.cid, university.id, pageOffset, "", university.scid, major.id, "0");
        HttpClient.request(getClass().getSimpleName(), url, new HttpResponseCallback<NewsInfoResponse>() {
            @Override
            public void onSuccess(int statusCode, NewsInfoResponse response) {
                // The status is set to NOTHING before the body is checked, so an empty result
                // leaves the empty view in that state.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING, " ");

                if (response != null && response.res != null && response.res.list != null) {
                    // At offset 0 the list is replaced; otherwise the page is appended. A response
                    // missing res or list leaves the current items untouched.
                    if ((pageOffset == 0)) {
                        dataList.clear();
                    }
                    dataList.addAll(response.res.list);
                    newsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // The status layout is hidden while the request runs, so the progress view shows
                // alone.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                getLoadingLayout().showProgress();
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // On failure the status switches to ERROR but the loaded items are kept; the empty
                // view shows only when the list is empty.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                super.onFailure(errorCode, message);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure. It hides the progress view and ends the refresh,
                // which also clears loading.
                super.onFinish();
                getLoadingLayout().hideProgress();
                finishRefresh(refreshView);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The search screen gets the current major id, the university id and degreeType. Its
        // choice returns through onSelectMajorEvent, not through an activity result.
        if(!TimeUtil.isFastClick()){
            switch (v.getId()) {
            case R.id.activity_scoreline_major:
                Intent intent = new Intent(this, SearchMajorSubjectActivity.class);
                intent.putExtra(SearchMajorSubjectActivity.EXTRA_NOW_MAJOR_ID, major.id);
                intent.putExtra(com.melrinia.kyuserinfo.ui.search.SearchMajorSubjectActivity.MAJOR_SCHOOL, university.id);
                intent.putExtra(com.melrinia.kyuserinfo.ui.search.SearchMajorSubjectActivity.MAJOR_SCHOOL_TYPE,degreeType);
                startActivity(intent);
                pendingMajorSelect = true;
                break;
            default:
                break;
        }
        }
       
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged with the simple class name that loadNews uses as the request
        // tag.
        HttpClient.cancel(this, getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 101 scrolls the list to the top and starts a fresh refresh from offset
            // zero.
            case 101:
                listView.setSelection(0);
                listView.setRefreshing(false);
                break;
        }
    }
}
