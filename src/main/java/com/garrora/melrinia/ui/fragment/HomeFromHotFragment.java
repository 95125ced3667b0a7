/*
 * Shows a pull-to-refresh list of hot threads fetched page by page over HTTP, with a header view
 * and a StatusLayout as the empty view. initViews finds the list and status layout that initData
 * and initListeners then use, so it must run before them. Pulling down calls requestThreads with
 * isRefresh true, which requests from offset 0 and replaces dataList. Pulling up requests from the
 * current list size and appends. dataList is the same list the adapter reads, so every change to
 * it is followed by notifyDataSetChanged. onActivityCreated and the status layout's retry both
 * start a refresh in code, and tapping a row opens ThreadDetailActivity for that thread.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.statistics.GAHelper;
import com.garrora.melrinia.UrlConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpManager;
import com.daldaza.http.callback.HttpCallback;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.HotThreadAdapter;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.httpinterface.ThreadResponse;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.ScrollPauseListener;
import com.garrora.melrinia.utils.AppUtil;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * @Description 首页->考研热帖Fragment
 */

public class HomeFromHotFragment extends NewBaseFragment {

    /**
     * Shared with HotThreadAdapter by reference; requestThreads clears it or appends to it, then
     * notifies the adapter.
     */
    private LinkedList<BaseDataProvider> dataList;
    private StatusLayout statusLayout;
    private PullToRefreshListView listView;

    /**
     * True from a request's onStart until its onFinish; while it is set, requestThreads sends
     * nothing.
     */
    private boolean loading = false;
    private AppUtil pageHelper = new AppUtil();

    private HotThreadAdapter hotThreadAdapter;

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this.getContext()).inflate(R.layout.fragment_hotthread, null);
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findView(R.id.activity_hotthread_listview);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_hotthread_list_header, null);
        ListView actualListView = listView.getRefreshableView();
        // Added before initData sets the adapter, so click positions include header views, which
        // the item click handler subtracts.
        actualListView.addHeaderView(headerView);

        statusLayout = (StatusLayout) findView(R.id.status_layout);
        // As the empty view, the status layout shows whatever state requestThreads last set
        // whenever the list has no rows.
        listView.setEmptyView(statusLayout);

        //将上拉下拉刷新访问模式设置为双向
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // Keeps focusable children inside rows from taking focus, so the row itself still receives
        // item clicks.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) listView.getRefreshableView(), 2);

    }

    @Override
    protected void initData() {
        dataList = new LinkedList<>();
        hotThreadAdapter = new HotThreadAdapter(getActivity(), dataList);
        listView.setAdapter(hotThreadAdapter);
    }

    @Override
    protected void initListeners() {
        // Pull down reloads from the first thread; pull up loads the page after the threads
        // already held.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                requestThreads(refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                requestThreads(refreshView, false);
            }
        });

        listView.getRefreshableView().setOnScrollListener(new ScrollPauseListener(Glide.with(this), true, true));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores rapid repeat taps and taps after the fragment is detached, when
                // getActivity would return null.
                if (!TimeUtil.isFastClick()) {
                    if(isAdded()){
                        // Converts the list position to a dataList index by removing header views.
                        // With two headers, position 2 maps to index 0, and a tap on a header
                        // gives a negative index that is ignored.
                        int pos_ = position - listView.getRefreshableView().getHeaderViewsCount();
                        if (pos_ >= 0) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ThreadDetailActivity.class);
                            // The thread is passed as an intent extra, so each element must be
                            // Serializable or this cast throws.
                            intent.putExtra("THREAD_INFO", (Serializable) dataList.get(pos_));
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (!TimeUtil.isFastClick()) {
                    // Retry repeats the first load: show the progress overlay, then start a
                    // refresh without the pull animation, which calls the refresh listener.
                    getLoadingLayout().showProgress();
                    listView.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 帖子列表请求
     *
     * @param PullToRefreshBase
     * @param isRefresh
     */
    private void requestThreads(final PullToRefreshBase PullToRefreshBase, final boolean isRefresh) {
        // Nothing is sent while a request is in flight or the fragment is detached. A refresh
        // starts at offset 0, and a load-more starts at dataList.size(). For example, holding 15
        // threads gives start 15, so the next page follows them.
        if(!loading&& isAdded()){
            int start = 0;
            if (!isRefresh) {
                start = dataList.size();
            }

            UrlConfig urls = new UrlConfig();
            String url = String.format(urls.threadGuideUrl, 5, start);

            HttpManager.request(getClass().getSimpleName(),url, new HttpCallback<ThreadResponse>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Cleared here so the next pull can send a request again; the UI work below is
                    // skipped once the fragment is detached.
                    loading = false;
                    if (isAdded()) {
                        hotThreadAdapter.notifyDataSetChanged();
                        getLoadingLayout().hideProgress();
                        completeRefresh(PullToRefreshBase);
                    }
                }

                @Override
                public void onSuccess(int statusCode, ThreadResponse result) {
                    if(isAdded()) {
                        // NOTHING is set first, so a null result, res or list leaves the status
                        // layout in that state; a present list replaces it with INVISIBLE.
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                        if (result != null) {
                            if (result.res != null) {
                                if (result.res.list != null) {
                                    statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                                    if (isRefresh) {
                                        // A refresh replaces the loaded threads, while a load-more
                                        // keeps them and appends.
                                        dataList.clear();
                                    }
                                    dataList.addAll(result.res.list);
                                    hotThreadAdapter.notifyDataSetChanged();
                                    if (!isRefresh) {
                                        // After a load-more only, the helper receives the count
                                        // just received, as a string, and the response's psize.
                                        pageHelper.showEndOfListToast(getContext(), String.valueOf(result.res.list.size()), result.res.psize);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    if (isAdded()) {
                        // dataList is left as it was; only the status layout changes to ERROR.
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                    }
                }

                @Override
                public void onStart() {
                    if (isAdded()) {
                        // The loading guard takes effect here, not when requestThreads is called,
                        // and only while the fragment is attached.
                        loading = true;
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * 恢复上拉/下拉刷新
     *
     * @param PullToRefreshBase
     */
    private void completeRefresh(final PullToRefreshBase PullToRefreshBase) {
        // onRefreshComplete is posted to the refresh view's message queue, so it runs after the
        // current callback returns rather than inside it.
        PullToRefreshBase.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // First load: show progress, then start a refresh without the pull animation, which
        // reaches requestThreads through the refresh listener.
        getLoadingLayout().showProgress();
        listView.setRefreshing(false);

        // pageName comes from the base class and is set before the view event is sent with the
        // forum view prefix.
        pageName = getString(R.string.home_forum_24hot);
        GAHelper.sendView("" + GAHelper.ga_view_forum + pageName);
    }
}
