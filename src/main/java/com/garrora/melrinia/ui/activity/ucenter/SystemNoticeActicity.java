/*
 * Lists the user's system notices, paging in both pull directions, opening a reply screen per
 * notice and deleting notices through a swipe adapter. requestData asks the notice list URL for
 * the page starting at 0 on pull-down or at the current count on pull-up. Its callback fills the
 * notices list that SystemNoticeAdapter shares with the DragShowDeleteAdapter wrapping it.
 * deleteNotice posts the notice's delete ids and removes the notice locally once the server
 * answers errcode "0". Every request is tagged with the class's simple name, which onBackPressed
 * cancels while the overlay shows; the loading flag blocks new page loads while a request is out.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.SimpleArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.log.AppLog;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.adapter.DragShowDeleteAdapter;
import com.garrora.melrinia.adapter.SystemNoticeAdapter;
import com.garrora.melrinia.bean.SystemNoticeModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.bean.httpinterface.SystemNoticeResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.melrinia.utils.AppUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.ScrollPauseListener;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.LinkedList;

/**
 * 消息列表
 *
 */
public class SystemNoticeActicity extends NewBaseActivity {

    private PullToRefreshListView listView;
    private MyAppTitle appTitle;
    private StatusLayout statusLayout;

    /**
     * Backing list shared with SystemNoticeAdapter; item clicks and delete clicks index into it
     * directly.
     */
    private LinkedList<SystemNoticeModel> notices;
    private SystemNoticeAdapter adapter;
    /**
     * Wraps adapter and is the adapter actually set on the list.
     */
    private DragShowDeleteAdapter deleteAdapter;

    /**
     * Holds the last non-null list response.
     */
    private SystemNoticeResponse response = null;
    private String requestUrl;

    /**
     * Set while a page load or a delete is running; pull gestures are ignored while it is true.
     */
    private boolean loading = false;
    private AppUtil pageHelper = new AppUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitle();

            getLoadingLayout().showProgress();

            // Starts the first load: the refresh listener is already registered, so entering the
            // refresh state runs onPullDownToRefresh with offset 0.
            listView.setRefreshing(false);
            // Reports the screen view under the personal-center/messages path.
            AnalyticsUtils.sendScreenView(AnalyticsUtils.labelPersonalCenter + AnalyticsUtils.pathSeparator + AnalyticsUtils.labelMessages);
        }
    }

    @Override
    public int getLayoutId() {
        getWindow().setBackgroundDrawableResource(R.color.white);
        return R.layout.activity_system_notice;
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_system_notice_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        listView.setEmptyView(statusLayout);
        // Both ends are active: pull-down reloads from offset 0, pull-up appends the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), View.OVER_SCROLL_NEVER);
    }


    @Override
    public String getPageName() {
        return getString(R.string.activity_systemnotice_title_string);
    }

    @Override
    public void initListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    requestData(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!loading) {
                    requestData(refreshView, false);
                }
            }
        });

        ListView refreshableListView = listView.getRefreshableView();
        RequestManager imageLoader = Glide.with(this);
        ScrollPauseListener scrollPauseListener = new ScrollPauseListener(imageLoader, true, true);
        refreshableListView.setOnScrollListener(scrollPauseListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position counts the list's header views; subtracting them gives the
                // index into notices, and taps on headers (negative results) are ignored.
                int pos = i - listView.getRefreshableView().getHeaderViewsCount();
                if (pos >= 0) {
                    SystemNoticeModel model = notices.get(pos);
                    // Opens the reply screen with the notice's srcid, pid and id, then sets read
                    // to 0 on the local model and redraws so the row updates without a reload.
                    ReplyNoticeActivity.start(SystemNoticeActicity.this, String.valueOf(model.srcid), model.pid, String.valueOf(model.id));
                    model.read = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initData() {
        notices = new LinkedList<SystemNoticeModel>();
        adapter = new SystemNoticeAdapter(this, notices);
        deleteAdapter = new DragShowDeleteAdapter(this, adapter, new DragShowDeleteAdapter.OnItemDeleteClickListener() {
            @Override
            public void onDeleteClick(int pos) {
                // Looks up delids for the tapped position at tap time and hands both to
                // deleteNotice.
                deleteNotice(pos, notices.get(pos).delids);
            }
        });
        // The wrapper is given the inner list view, not the pull-to-refresh wrapper.
        deleteAdapter.setAbsListView((AbsListView) listView.getRefreshableView());
        listView.setAdapter(deleteAdapter);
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
                // cancels requests instead of closing.
                SystemNoticeActicity.this.setResult(Activity.RESULT_OK);
                SystemNoticeActicity.this.onBackPressed();
            }
        });
        appTitle.setAppTitle(getString(R.string.activity_systemnotice_title_string));
    }

    private void requestData(final PullToRefreshBase base, final boolean refresh) {
        // Offset for the URL: 0 on refresh, otherwise the count already shown; with 20 notices
        // loaded a pull-up asks for the page at 20.
        int size = refresh ? 0 : notices.size();
        requestUrl = String.format(new UrlConfig().noticeListUrl, size);
        // Set before sending so a second pull arriving meanwhile is dropped.
        loading = true;

        AppLog.error(requestUrl);

        // Tagged with the class's simple name so onBackPressed can cancel it.
        Http.get(getClass().getSimpleName(), requestUrl, new ResultCallback<SystemNoticeResponse>() {
            @Override
            public void onStart() {
                statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
            }

            @Override
            public void onFinish() {
                // If notices remain at this point, the status layout is hidden whatever state the
                // other callbacks set.
                if (!notices.isEmpty()) {
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                getLoadingLayout().hideProgress();
                // Cleared here for both outcomes, so the next pull is accepted.
                loading = false;
                stopRefresh(base);
            }

            @Override
            public void onSuccess(int statusCode, SystemNoticeResponse response) {
                handleResponse(statusCode, response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
            }

            public void handleResponse(int statusCode, SystemNoticeResponse response) {
                // Set to NOTHING before any check, so even a null response leaves the empty state
                // to show while the list is empty.
                statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                if (response != null) {
                    SystemNoticeActicity.this.response = response;

                    if (SystemNoticeActicity.this.response != null && SystemNoticeActicity.this.response.res != null
                            && SystemNoticeActicity.this.response.res.list != null) {
                        // A refresh replaces the shown notices; a pull-up appends.
                        if (refresh) {
                            notices.clear();
                        }
                        notices.addAll(SystemNoticeActicity.this.response.res.list);
                        adapter.notifyDataSetChanged();
                        if (!refresh) {
                            // Only pull-ups pass the server total and this page's size to the
                            // no-more toast.
                            pageHelper.showNoMoreToast(SystemNoticeActicity.this, SystemNoticeActicity.this.response.res.total,
                                    SystemNoticeActicity.this.response.res.list.size());
                        }
                    }
                }
            }
        });
    }

    private void stopRefresh(PullToRefreshBase base) {
        // Skips posting when either view is missing.
        if (base != null && listView != null) {
            base.post(new Runnable() {
                public void run() {
                    SystemNoticeActicity.this.listView.onRefreshComplete();
                }
            });
        }
    }

    private void deleteNotice(final int position, String ds) {
        // The model is taken from the position before the request; the position itself is not used
        // again.
        final SystemNoticeModel notice = notices.get(position);
        SimpleArrayMap<String, Object> paramsObject = new SimpleArrayMap<String, Object>();
        // The server receives the notice's delids string as the id parameter.
        paramsObject.put("id", ds);

        String url = new UrlConfig().noticeDelUrl;
        Http.post(getClass().getSimpleName(), url, paramsObject, new ResultCallback<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                // Marks loading and shows the overlay, so pulls are ignored and back can cancel
                // this post too.
                loading = true;
                getLoadingLayout().showProgress();
                super.onStart();
            }

            @Override
            public void onFinish() {
                loading = false;
                getLoadingLayout().hideProgress();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                handleResult(statusCode, response);
            }

            public void handleResult(int statusCode, InterfaceResponseBase response) {
                if (response != null) {
                    // Any errcode other than "0" is a failure: its errmsg is toasted with 1000 as
                    // the duration and the list is left unchanged.
                    if (!"0".equals(response.errcode)) {
                        ToastUtils.showToast(response.errmsg, 1000);
                    } else {
                        // Removes the notice captured when delete was tapped. deleteAdapter
                        // is notified because it is the adapter the list actually shows.
                        notices.remove(notice);
                        deleteAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the overlay shows, back ends the pull animation, cancels every request tagged with
        // the class's simple name (page loads and deletes share it) and hides the overlay;
        // otherwise it finishes the activity.
        if (getLoadingLayout().isShowing()) {
            if (listView != null) {
                stopRefresh(listView);
            }

            Http.cancel(this, this.getClass().getSimpleName());
            getLoadingLayout().hideProgress();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped; a tap on the empty-state tip image starts a refresh from
        // offset 0.
        if (!TimeUtil.isFastClick()) {
            switch (v.getId()) {
                case R.id.common_load_empty_tipimg:
                    listView.setRefreshing(false);
                    break;
            }
        }
    }
}
