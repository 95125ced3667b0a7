/*
 * Shows the feedback replies for the suggestions stored on the device. Each pull-down reads the
 * recent suggestions from SuggestionDao, joins their ids into the feedback list URL and sends one
 * GET tagged with the class's simple name. The callback refills the shared data list that
 * SuggestionAdapter renders and moves StatusLayout between hidden, empty and error. When the
 * request finishes, it clears the loading flag and ends the pull animation. While the progress
 * overlay shows, back cancels requests under that tag instead of closing the screen.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.SuggestionAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.SuggestionItemBean;
import com.garrora.melrinia.bean.httpinterface.SuggestResponse;
import com.garrora.melrinia.db.dao.SuggestionDao;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.ScrollPauseListener;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 反馈列表
 */
public class SuggestionReplayActicity extends NewBaseActivity {

    /**
     * Pull-to-refresh wrapper around the ListView; initViews assigns it, and onCreate, the
     * listeners and onClick all use it afterwards.
     */
    private PullToRefreshListView listView;
    private MyAppTitle appTitle;
    /**
     * Set as the list's empty view, so it only shows while the adapter has no rows; the request
     * callbacks switch its state.
     */
    private StatusLayout statusLayout;

    private SuggestionAdapter adapter;
    /**
     * The same list instance is handed to SuggestionAdapter, so clearing or appending here
     * followed by notifyDataSetChanged is how rows change.
     */
    private LinkedList<BaseDataProvider> data;

    private String requestUrl;

    /**
     * True from the moment a request is sent until its onFinish; both pull callbacks check it so a
     * second pull cannot start an overlapping request.
     */
    private boolean loading = false;
    /**
     * Used only for the no-more toast after non-refresh loads.
     */
    private AppUtil pageHelper = new AppUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listView is assigned only in initViews, so the calls below need super.onCreate to have
        // set it up.
        if (isValid()) {
            initTitle();

            // The progress overlay stays up until the first request's onFinish hides it; while it
            // shows, back cancels instead of leaving.
            getLoadingLayout().showProgress();

            // Puts the list in its refreshing state without scrolling; with the refresh listener
            // already registered this runs onPullDownToRefresh, which sends the first request.
            listView.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        // Sets the window background as a side effect before handing back the layout id.
        getWindow().setBackgroundDrawableResource(R.color.app_common_background_color);
        return R.layout.activity_suggestion_replay;
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_suggestion_replay_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        listView.setEmptyView(statusLayout);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Blocks focus for every view inside the list.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Turns off over-scroll on the inner list view.
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), View.OVER_SCROLL_NEVER);
    }

    @Override
    public String getPageName() {
        return getString(R.string.suggestion_replay_title_string);
    }

    @Override
    public void initListeners() {
        // Both directions go through requestData; the loading flag drops gestures that arrive
        // while a request is in flight.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if(!loading){
                    requestData(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loading){
                    requestData(refreshView, false);
                }
            }
        });

        ListView refreshableListView = listView.getRefreshableView();
        // Hands this activity's Glide request manager to ScrollPauseListener, which becomes the
        // inner ListView's scroll listener.
        RequestManager imageLoader = Glide.with(this);
        ScrollPauseListener scrollPauseListener = new ScrollPauseListener(imageLoader, true, true);
        refreshableListView.setOnScrollListener(scrollPauseListener);
    }

    @Override
    public void initData() {

        data = new LinkedList<BaseDataProvider>();
        adapter = new SuggestionAdapter(this, data);
        listView.setAdapter(adapter);
    }

    /**
     * 顶部标题
     */
    private void initTitle() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setLeftButton(0, "");
        appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                // Sets RESULT_OK and goes through onBackPressed, so a tap while the overlay shows
                // cancels the request rather than closing the screen.
                SuggestionReplayActicity.this.setResult(Activity.RESULT_OK);
                SuggestionReplayActicity.this.onBackPressed();
            }
        });
        appTitle.setAppTitle(getString(R.string.suggestion_replay_title_string));
    }

    /**
     * Builds the request from local state rather than from the list's size: there is no offset, so
     * every call asks for the replies to the current set of recent suggestions.
     */
    private void requestData(final PullToRefreshBase base, final boolean refresh) {

        String ids = "";

        // Each id is prefixed with a comma, so suggestions 12 and 15 give ",12,15"; a null or
        // empty result leaves ids empty.
        List<SuggestionItemBean> list  = SuggestionDao.findRecentSuggestions();
        if (list != null) {
            for (SuggestionItemBean itemBean : list) {
                ids += "," + itemBean.getSuggestionid();
            }
        }

        AppLog.error(ids);

        // ids fills the placeholder in feedbackListUrl.
        requestUrl = String.format(new UrlConfig().feedbackListUrl, ids);

        // Set before sending so a pull arriving while this request is out is ignored.
        loading = true;

        // The tag is the class's simple name, the same one onBackPressed cancels by.
        Http.get(getClass().getSimpleName(), requestUrl, new ResultCallback<SuggestResponse>() {
            @Override
            public void onStart() {
                // Hides the status layout while the request runs.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
            }

            @Override
            public void onFinish() {
                // Runs for either outcome: redraws, drops the overlay, clears loading so the next
                // pull is accepted, then ends the pull animation.
                adapter.notifyDataSetChanged();
                getLoadingLayout().hideProgress();
                loading = false;
                stopRefresh(base);
            }

            @Override
            public void onSuccess(int statusCode, SuggestResponse response) {
                handleResponse(statusCode, response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // The error state is visible only while the list is empty, since statusLayout is
                // the empty view.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
            }

            public void handleResponse(int statusCode, SuggestResponse response) {
                if (response != null) {
                    // NOTHING is set for every non-null response, so an empty result leaves the
                    // empty state showing.
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                    if (response != null && response.res != null && response.res.list != null) {
                        // A refresh replaces the shown rows; otherwise the page is appended.
                        if (refresh) {
                            data.clear();
                        }
                        data.addAll(response.res.list);
                        adapter.notifyDataSetChanged();
                        if (!refresh) {
                            // Passes showNoMoreToast the server total and the size of this page.
                            pageHelper.showNoMoreToast(SuggestionReplayActicity.this, response.res.total, response.res.list.size());
                        }
                    }
                }
            }
        });
    }

    private void stopRefresh(PullToRefreshBase base) {
        // Posted so onRefreshComplete runs later on the view's message queue rather than inside
        // the callback.
        base.post(new Runnable() {
            public void run() {
                SuggestionReplayActicity.this.listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the loading layout shows, back aborts the requests tagged with this class's simple name and
        // hides it instead of leaving the screen.
        if (getLoadingLayout().isShowing()) {
            //废弃网络请求
            Http.cancel(this, this.getClass().getSimpleName());
            getLoadingLayout().hideProgress();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped; a tap on the empty-state tip image starts a new refresh
        // through the same listener path as a pull.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.common_load_empty_tipimg:
                    listView.setRefreshing(false);
                    break;
            }
        }
    }
}
