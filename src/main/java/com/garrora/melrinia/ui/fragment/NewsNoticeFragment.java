/*
 * Shows the user's news-reply notices in a pull-to-refresh list that can be pulled at both ends. A
 * pull down reloads from offset 0, and a pull up requests the next page starting at the current
 * item count. Both paths go through requestNotices, whose callback fills the shared notices list
 * that the adapter displays. The loading flag keeps pulls from overlapping. After a load that
 * returns a list, clearing the reply badge is deferred until the page is visible, and
 * setUserVisibleHint retries it.
 */
package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.statistics.GAHelper;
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
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.log.Logger;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.NewsReplyNoticeAdapter;
import com.garrora.melrinia.bean.NewsReplyNoteiceModel;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.httpinterface.NewsReplyNoticeResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.news.NewsCommentDetailActivity;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ScrollPauseListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 新消息提醒页面
 */
public class NewsNoticeFragment extends NewBaseFragment {


    private PullToRefreshListView refreshListView;
    private StatusLayout statusLayout;
    private String requestUrl;
    private NewsReplyNoticeAdapter adapter;
    /**
     * The same list instance the adapter renders. A pull down clears it and a pull up appends to
     * it. Item clicks index into it after removing the header offset.
     */
    private ArrayList<NewsReplyNoteiceModel> notices;
    private NewsReplyNoticeResponse response = null;
    /**
     * Set just before each request and cleared in onFinish. While it is true, both pull callbacks
     * do nothing.
     */
    private boolean loading = false;

    /**
     * Used only to show the no-more-data tip after a pull-up load.
     */
    private AppCommonUtil pager = new AppCommonUtil();

    //请求成功后再清零提醒数的标志
    private boolean pendingBadgeReset = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoadingLayout().showProgress();
        // Enters the refreshing state without scrolling to the header, so the first load runs
        // through the refresh listener set in initListeners. The progress shown above stays until
        // onFinish hides it.
        refreshListView.setRefreshing(false);

        GAHelper.sendView("" + "" + "");
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_post_reply, null);
    }

    @Override
    protected void initViews() {
        refreshListView = (PullToRefreshListView) findView(R.id.activity_system_notice_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        // The status layout is the list's empty view, so its NOTHING or ERROR states only show
        // while notices is empty.
        refreshListView.getRefreshableView().setEmptyView(statusLayout);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Stops child views in a row from taking focus, so row clicks still reach the item click
        // listener.
        refreshListView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);

        OverScrollUtils.setOverScrollMode((ViewGroup) refreshListView.getRefreshableView(), 2);

        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);

        refreshListView.setBackgroundResource(R.color.gray_f8f8f8);

    }


    @Override
    protected void initData() {

        notices = new ArrayList<NewsReplyNoteiceModel>();

        // The adapter holds this exact list, so later clear and addAll calls appear once
        // notifyDataSetChanged runs.
        adapter = new NewsReplyNoticeAdapter(getContext(), notices);
        refreshListView.setAdapter(adapter);
    }


    @Override
    protected void initListeners() {
        //刷新
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉加载数据
                if (!loading) {
                    if(isAdded()){
                        requestNotices(refreshView, true);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载数据
                if (!loading) {
                    if(isAdded()){
                        requestNotices(refreshView, false);
                    }
                }
            }
        });
        refreshListView.getRefreshableView().setOnScrollListener(new ScrollPauseListener(Glide.with(this), true, true));

        //子项点击
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isAdded()) {
                    // Converts the list position into a notices index by removing header rows.
                    // With one header, a tap at position 1 gives index 0. A tap on the header
                    // gives -1 and is ignored.
                    position = position - refreshListView.getRefreshableView().getHeaderViewsCount();
                    if (position >= 0) {
                        //详情
                        NewsReplyNoteiceModel model = notices.get(position);
                        // Passes whether the notice's type equals 2 as a boolean to the detail
                        // screen.
                        NewsCommentDetailActivity.launch(getActivity(), model.pid, model.type == 2);
                    }
                }
            }
        });


        /**
         * 点击事件
         */
        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (isAdded()) {
                    // Tapping the status view (for example the ERROR state) starts the refresh
                    // again through the listener.
                    refreshListView.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 请求数据
     */
    private void requestNotices(final PullToRefreshBase base, final boolean isDown) {
        // A pull down asks for offset 0. A pull up asks from the number of items already held, so
        // with 20 loaded the request uses 20.
        int pageIndex = 0;
        if (!isDown) {
            pageIndex = notices.size();
        }
        requestUrl = String.format(new com.melrinia.kynews.Constant().INTERFACE_URL_GET_NEWSNOTICE_LIST, pageIndex);

        loading = true;
        Logger.debug(requestUrl);
        HttpClient.request(getClass().getSimpleName(), requestUrl, new HttpResponseCallback<NewsReplyNoticeResponse>() {
            // Kept per request. onFailure sets it so that onFinish leaves the ERROR status in
            // place instead of resetting it to NOTHING.
            private boolean mLoadFailed = false;

            @Override
            public void onStart() {
                //状态布局改成隐藏
                if (isAdded()) {
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, NewsReplyNoticeResponse obj) {
                handleNotices(statusCode, obj);
            }

            @Override
            public void onFinish() {
                // Cleared before the isAdded check, so a response that arrives after detaching
                // does not block later pulls.
                loading = false;
                if (isAdded()) {
                    if (!mLoadFailed) {
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                    }
                    adapter.notifyDataSetChanged();
                    getLoadingLayout().hideProgress();
                    // The pull-to-refresh spinner is stopped after every request, whether it
                    // succeeded or failed.
                    finishRefresh(base);
                }
            }

            // Nothing changes unless the response and its res and list are all present. A response
            // missing any of these leaves the existing items as they are.
            public void handleNotices(int statusCode, NewsReplyNoticeResponse response) {
                if (isAdded()) {
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);


                    if (response != null) {
                        NewsNoticeFragment.this.response = response;
                        if (NewsNoticeFragment.this.response != null && NewsNoticeFragment.this.response.res != null) {
                            if (NewsNoticeFragment.this.response.res.list != null) {
                                // Only a pull down replaces the items. A pull up appends the new
                                // page after the current ones.
                                if (isDown) {
                                    notices.clear();
                                }
                                notices.addAll(NewsNoticeFragment.this.response.res.list);

                                adapter.notifyDataSetChanged();

                                if (!isDown) {
                                    // Compares the server total with the size of this page to
                                    // decide whether to show the no-more-data tip.
                                    pager.showNoMoreDataTip(getActivity(), NewsNoticeFragment.this.response.res.total, NewsNoticeFragment.this.response.res.list.size());
                                }

                                // Marks that a load succeeded. The badge is only cleared once the
                                // page is also visible.
                                pendingBadgeReset = true;
                                resetNoticeBadge();
                            }
                        }
                    }

                }
            }

            //http请求失败 调用
            @Override
            public void onFailure(String errorMsg, String rawJsonData) {
                if (isAdded()) {
                    super.onFailure(errorMsg, rawJsonData);
                    // Records the failure before onFinish runs, so the ERROR status set below
                    // survives.
                    mLoadFailed = true;
                    statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                }
            }
        });
    }

    /**
     * 停下 pulltorefresh
     */
    private void finishRefresh(PullToRefreshBase base) {
        if (isAdded()) {
            if(base != null){
                if(refreshListView != null){
                    // Runs onRefreshComplete through the view's message queue, so it executes
                    // after the current callback has returned.
                    base.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                        }
                    });
                }
            }

        }
    }

    /**
     * 重置 +N , 提醒新的消息 显示。
     */
    private void resetNoticeBadge() {
        // Needs both a visible page and a successful load still waiting to be acknowledged. If
        // homeNoticeModel is null, the flag stays set and the next visibility change tries again.
        if (getUserVisibleHint() && pendingBadgeReset) {
            KYApplication application = KYApplication.getInstance();
            if (application.homeNoticeModel != null) {
                // Clears only the news-reply count. Other counters in homeNoticeModel are left as
                // they are.
                application.homeNoticeModel.newsreply = 0;
                EventBus.getDefault().post(new OnResetNoticeShowEvent());
                pendingBadgeReset = false;
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Gives a pending badge reset another chance each time visibility changes, including when
        // a load finished while the page was hidden.
        super.setUserVisibleHint(isVisibleToUser);
        resetNoticeBadge();
    }
}
