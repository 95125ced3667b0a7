package com.garrora.melrinia.ui.fragment;

import com.garrora.melrinia.utils.OverScrollUtils;
import com.garrora.melrinia.utils.AnalyticsUtils;
import com.garrora.statistics.GAHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daldaza.base.NewBaseFragment;
import com.daldaza.http.HttpClient;
import com.daldaza.http.callback.HttpResponseCallback;
import com.daldaza.log.Logger;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.KYApplication;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.SystemNoticeAdapter;
import com.garrora.melrinia.bean.OnResetNoticeShowEvent;
import com.garrora.melrinia.bean.SystemNoticeModel;
import com.garrora.melrinia.bean.httpinterface.SystemNoticeResponse;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.garrora.melrinia.ui.activity.ucenter.ReplyNoticeActivity;
import com.garrora.melrinia.ui.view.StatusLayout;
import com.garrora.melrinia.utils.AppCommonUtil;
import com.garrora.melrinia.utils.ScrollPauseListener;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class PostNoticeFragment extends NewBaseFragment {
    private PullToRefreshListView refreshListView;
    private StatusLayout statusLayout;
    private SystemNoticeResponse noticeResponse = null;
    private LinkedList<SystemNoticeModel> notices;
    private String url;
    private boolean isLoading = false;
    private SystemNoticeAdapter adapter;
    private AppCommonUtil emptyViewHelper = new AppCommonUtil();
    private boolean needResetNotice = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoadingLayout().showProgress();
        refreshListView.setRefreshing(false);
        GAHelper.sendView("" + AnalyticsUtils.pathSeparator
                + "");
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_post_reply, null);
    }

    @Override
    protected void initViews() {
        refreshListView = (PullToRefreshListView) findView(R.id.activity_system_notice_listview);
        statusLayout = (StatusLayout) findView(R.id.status_layout);
        refreshListView.setEmptyView(statusLayout);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        OverScrollUtils.setOverScrollMode((ViewGroup) refreshListView.getRefreshableView(),
                2);
    }

    @Override
    protected void initData() {
        notices = new LinkedList<SystemNoticeModel>();
        adapter = new SystemNoticeAdapter(getContext(), notices);
        refreshListView.setAdapter(adapter);

    }

    @Override
    protected void initListeners() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                if (isLoading) {
                    return;
                }
                if (isAdded()) {
                    loadNotices(refreshView, true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (isLoading) {
                    return;
                }
                if (isAdded()) {
                    loadNotices(refreshView, false);
                }
            }
        });
        refreshListView.getRefreshableView()
                .setOnScrollListener(new ScrollPauseListener(Glide.with(this),
                        true, true));
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!isAdded()) return;
                int index = position
                        - refreshListView.getRefreshableView()
                        .getHeaderViewsCount();
                if (index >= 0) {
                    SystemNoticeModel model = notices.get(index);
                    ReplyNoticeActivity.start(getActivity(),
                            String.valueOf(model.srcid), model.pid,
                            String.valueOf(model.id));
                    model.read = 0;
                    adapter.notifyDataSetChanged();

                }
            }
        });

        statusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {

            @Override
            public void click() {
                if (!isAdded()) return;
                refreshListView.setRefreshing(false);
            }
        });
    }

    private void loadNotices(final PullToRefreshBase refreshView,
                             final boolean isRefresh) {
        int startLoc = 0;
        if (!isRefresh) {
            startLoc = notices.size();
        }
        url = String.format(new UrlConfig().noticeListUrl,
                startLoc);
        isLoading = true;
        Logger.log(url);
        HttpClient.get(getClass().getSimpleName(), url,
                new HttpResponseCallback<SystemNoticeResponse>() {
                    private boolean mLoadFailed = false;

                    @Override
                    public void onFinish() {
                        isLoading = false;
                        if (!isAdded()) return;
                        if (!mLoadFailed) {
                            statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                        }
                        adapter.notifyDataSetChanged();
                        getLoadingLayout().hideProgress();
                        finishRefresh(refreshView);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          SystemNoticeResponse response) {
                        handleResponse(statusCode, response);
                    }

                    public void handleResponse(int statusCode,
                                               SystemNoticeResponse response) {
                        if (!isAdded()) return;
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.NOTHING);
                        if (response != null) {
                            noticeResponse = response;
                            if (noticeResponse != null && noticeResponse.res != null
                                    && noticeResponse.res.list != null) {
                                if (isRefresh) {
                                    notices.clear();
                                }
                                notices.addAll(noticeResponse.res.list);
                                adapter.notifyDataSetChanged();
                                if (!isRefresh) {
                                    emptyViewHelper.showNoMoreDataTip(getActivity(), noticeResponse.res.total,
                                            noticeResponse.res.list.size());
                                }
                                needResetNotice = true;
                                notifyNoticeShown();
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        if (!isAdded()) return;
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.INVISIBLE);
                    }

                    @Override
                    public void onFailure(String error_no, String msg) {
                        if (!isAdded()) return;
                        super.onFailure(error_no, msg);
                        mLoadFailed = true;
                        statusLayout.setStatus(StatusLayout.StatusLayoutState.ERROR);
                    }

                });
    }

    private void finishRefresh(final PullToRefreshBase refreshView) {
        if (!isAdded()) return;
        if (null != refreshView && null != refreshListView) {
            refreshView.post(new Runnable() {

                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            });
        }
    }

    // Clears the unread post notice count once the list is loaded and visible
    private void notifyNoticeShown() {
        if (getUserVisibleHint() && needResetNotice
                && KYApplication.getInstance().homeNoticeModel != null) {
            KYApplication.getInstance().homeNoticeModel.post = 0;
            EventBus.getDefault()
                    .post(new OnResetNoticeShowEvent());
            needResetNotice = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        notifyNoticeShown();
    }

}
