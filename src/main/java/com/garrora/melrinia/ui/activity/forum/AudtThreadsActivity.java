/*
 * Lists a forum's threads that are waiting for moderation, paged with pull-to-refresh. A pull-down
 * requests offset 0 and replaces the list; a pull-up uses the current count as the offset and
 * appends. Tapping a row opens AudtThreadDetailActivity in AUDIT mode. onEvent removes the thread
 * whose id matches a ThreadManageEvent from that screen. The title bar's right button opens
 * RecycleBinActivity for the same forum, and tapping the empty view retries the load.
 */
package com.garrora.melrinia.ui.activity.forum;

import com.garrora.statistics.GAHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.RequestCallback;
import com.daldaza.util.LogUtil;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ThreadAdapter;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ThreadManageEvent;
import com.garrora.melrinia.bean.ThreadModel;
import com.garrora.melrinia.bean.httpinterface.AuditThreadsResponse;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class AudtThreadsActivity extends NewBaseActivity {

    private PullToRefreshListView listView;
    private ScrollView emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private ThreadAdapter adapter;
    private ArrayList<BaseDataProvider> threads;
    private AppCommonUtil helper;
    private MyAppTitle appTitle;
    /**
     * Set to "0" in initData when the Intent carries no forum id.
     */
    private String forumId;
    private boolean loading = false;

    /**
     * 话题列表
     */
    public static void start(Activity context, String forumId) {
        Intent intent = new Intent(context, AudtThreadsActivity.class);
        // An empty id is left out of the Intent, and initData then falls back to "0".
        if (!TextUtils.isEmpty(forumId)) {
            intent.putExtra("AUDIT_FORUM_ID", forumId);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isValid()) {
            initTitleBar();
            GAHelper.sendView(getString(R.string.audit_thread_title_string));
            // Shows progress, then starts a refresh without scrolling, which calls
            // onPullDownToRefresh for the first page.
            getLoadingLayout().showProgress();
            listView.setRefreshing(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auditthread;
    }

    @Override
    public void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_auditthread_listview);
        emptyView = (ScrollView) findView(R.id.activity_auditthread_emptyview);
        emptyImage = (ImageView) findView(R.id.activity_auditthread_empty_tipimg);
        emptyText = (TextView) findView(R.id.activity_auditthread_empty_tiptext);
        // The list library shows this view while the adapter has no rows; requestThreads hides it
        // during a request.
        listView.setEmptyView(emptyView);
    }

    @Override
    public String getPageName() {
        return getString(R.string.audit_thread_title_string);
    }

    @Override
    public void initListeners() {
        emptyImage.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both directions skip the request while one is already running, because loading
                // is set before each request.
                if (!loading) {
                    requestThreads(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!loading) {
                    requestThreads(refreshView, false);
                }
            }
        });

        listView.getRefreshableView().setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                if (TimeUtil.isFastClick()) {
                    return;
                }
                // ListView positions count header views, so they are subtracted to index into
                // threads. A negative result means a header was tapped and nothing opens.
                position -= listView.getRefreshableView().getHeaderViewsCount();
                if (position >= 0) {
                    ThreadModel thread = (ThreadModel) threads.get(position);
                    AudtThreadDetailActivity.start(AudtThreadsActivity.this,
                            AudtThreadDetailActivity.AuditDetailType.AUDIT, thread);
                }
            }

        });
    }

    @Override
    public void initData() {
        forumId = getIntent().getStringExtra("AUDIT_FORUM_ID");
        if (TextUtils.isEmpty(forumId)) {
            forumId = "0";
        }
        helper = new AppCommonUtil();
        threads = new ArrayList<BaseDataProvider>();
        adapter = new ThreadAdapter(this, threads);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (TimeUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_auditthread_empty_tipimg:
            case R.id.activity_auditthread_empty_tiptext:
            // Tapping any part of the empty view retries by starting a pull-down refresh.
            case R.id.activity_auditthread_emptyview:
                listView.setRefreshing(false);
                break;
        }
    }

    private void initTitleBar() {
        appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        appTitle.initViewsVisible(true, false, true, false, true);
        appTitle.setRightButtonTitleOrImage(true, getString(R.string.audit_thread_recyclebin_string), 0);
        appTitle.setAppTitle(getString(R.string.audit_thread_title_string));
        appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
        appTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    RecycleBinActivity.start(AudtThreadsActivity.this, forumId);
                }
            }
        });
    }

    /**
     * Removes only the first thread with the matching id, then returns at once. Returning right
     * after the remove also keeps the for-each loop from iterating over the changed list.
     */
    public void onEvent(ThreadManageEvent event) {
        if (event == null || threads == null || event.mThread == null || event.mOperateType == null) {
            return;
        }
        for (BaseDataProvider data : threads) {
            ThreadModel thread = (ThreadModel) data;
            if (thread.id.equals(event.mThread.id)) {
                threads.remove(data);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void requestThreads(final PullToRefreshBase<ListView> refreshView, final boolean isPullDown) {
        // The offset is the number of rows already loaded: 20 rows gives 20 for a pull-up, and a
        // pull-down always uses 0.
        int pageIndex = threads.size();
        if (isPullDown) {
            pageIndex = 0;
        }

        String url = String.format(new UrlConfig().adminThreadListUrl, pageIndex, forumId, "-2");
        LogUtil.log(url);
        // Set before the request instead of in onStart, so a second pull is blocked right away.
        loading = true;
        HttpManager.getRequest(toString(), url, new RequestCallback() {
            @Override
            public void onStart() {
                // The empty view is hidden while loading and made visible again in onFinish.
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int code, Object data) {
                handleResponse(code, (AuditThreadsResponse) data);
            }

            public void handleResponse(int code, AuditThreadsResponse response) {
                // A response without a list leaves the current rows and tips untouched.
                if (response == null || response.res == null || response.res.list == null) {
                    return;
                }
                // The list state tip is updated with false here and with true in onFailure.
                helper.showListStateTip(emptyImage, emptyText, false);
                // A pull-down replaces the rows; a pull-up appends to them.
                if (isPullDown) {
                    threads.clear();
                }
                threads.addAll(response.res.list);
                adapter.notifyDataSetChanged();
                if (!isPullDown) {
                    // On pull-up only, passes the server total and this page's size to the
                    // no-more-data tip.
                    helper.showNoMoreDataTip(AudtThreadsActivity.this, response.res.total, response.res.list.size());
                }
            }

            @Override
            public void onFinish() {
                // Restores the empty view, clears loading and completes the refresh whatever the
                // outcome.
                super.onFinish();
                emptyView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                loading = false;
                finishRefresh(refreshView);
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                helper.showListStateTip(emptyImage, emptyText, true);
            }
        });
    }

    private void finishRefresh(PullToRefreshBase<ListView> refreshView) {
        // Posted to the refreshing view so completion runs on the UI thread after the callback
        // returns.
        refreshView.post(new Runnable() {

            @Override
            public void run() {
                listView.onRefreshComplete();
                getLoadingLayout().hideProgress();
            }
        });
    }
}
