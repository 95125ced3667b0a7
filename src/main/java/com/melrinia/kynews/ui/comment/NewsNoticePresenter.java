/*
 * Presenter behind a paged list of reply notices. onStart creates the list and hands it to the
 * view's adapter, then asks the view to refresh. onListRefresh fetches one page and either
 * replaces the list (top refresh) or appends to it (bottom refresh); isLoading keeps a second
 * request from starting while one is in flight. The list is shared with the adapter by reference,
 * so it is only changed in place and followed by notifyDataChange. After a successful load while
 * the view is visible to the user, the home notice reply count is zeroed and an
 * OnResetNoticeShowEvent is posted.
 */
package com.melrinia.kynews.ui.comment;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnResetNoticeShowEvent;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.NewsReplyNoteiceModel;
import com.melrinia.kynews.model.httpinterface.NewsReplyNoticeResponse;
import com.melrinia.kynews.util.NewsUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class NewsNoticePresenter implements NewsNoticeConstract.Presenter {

    /**
     * Every network callback checks isViewValid before touching this view.
     */
    private NewsNoticeConstract.View mView;

    /**
     * Set just before the request is sent and cleared only in onFinish; while true, any refresh,
     * top or bottom, is ignored.
     */
    private boolean isLoading;
    /**
     * Set after a page arrives and cleared only once the reset in checkIsCanSendRestRed actually
     * happens, so a load made while hidden is remembered until the view becomes visible.
     */
    private boolean isHaveRefreshData;

    /**
     * Created in onStart and passed to the adapter, so onListRefresh and onListItemClick rely on
     * onStart having run first.
     */
    private ArrayList<NewsReplyNoteiceModel> dataList;

    NewsNoticePresenter(NewsNoticeConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // The list must exist before the adapter is created because the adapter is built around
        // this same instance.
        dataList = new ArrayList<>();
        mView.createDataAdapter(dataList);
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
        // Cancels by the class simple name, the same tag that onListRefresh passes to
        // BaseHttpClient.get.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A visibility change re-runs the reset check, so data loaded while hidden clears the
        // count once the view is shown.
        checkIsCanSendRestRed();
    }

    @Override // isFromTop true下拉刷新 ; false底部刷新
    public void onListRefresh(final boolean isFromTop) {
        // View不为空才能往下走
        if (isLoading || !mView.isViewValid()) {
            return;
        }

        // The page start is an item offset: a top refresh asks from 0, and a bottom refresh asks
        // from the current size, e.g. with 20 items loaded the next request starts at 20.
        int startPage;
        if (isFromTop) {
            startPage = 0;
        } else {
            startPage = dataList.size();
        }

        String url = String.format(new Constant().INTERFACE_URL_GET_NEWSNOTICE_LIST, startPage);

        isLoading = true;

        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<NewsReplyNoticeResponse>() {
            // Per-request flag that lets onFinish keep the ERROR status instead of overwriting it
            // with NOTHING.
            private boolean failed = false;

            @Override
            public void onStart() {
                // 用户数据变更，必须先判断View层是否还活着
                if (!mView.isViewValid()) {
                    return;
                }

                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onSuccess(int resultCode, NewsReplyNoticeResponse response) {
                if (!mView.isViewValid()) return;

                // Set before the body is checked, so it applies even when the method returns early
                // on a null response.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);

                if (response == null) {
                    return;
                }

                if (response == null || response.res == null || response.res
                        .list == null) {
                    return;
                }

                // The old items are cleared only after a usable list has arrived, so an empty or
                // failed top refresh keeps what is already shown.
                if (isFromTop) {
                    dataList.clear();
                }

                dataList.addAll(response.res.list);

                // 刷新视图
                mView.notifyDataChange();

                // 底部加载时提示是否还有更多数据
                if (!isFromTop) {
                    // Passes the returned item count and the response's psize to the helper that
                    // decides the no-more-data tip.
                    NewsUtility.showRefreshHaveNoMoreDataNew(String.valueOf(response.res.list.size()), response.res.psize);
                }

                isHaveRefreshData = true;
                checkIsCanSendRestRed();

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (!mView.isViewValid()) return;

                super.onFailure(errCode, errMsg);

                // 加载异常
                failed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid())
                    return;

                // On success the status is set to NOTHING again; after a failure the ERROR status
                // stays visible.
                if (!failed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                }

                // 刷新UI视图
                mView.notifyDataChange();

                mView.hideProgress();
                isLoading = false;

                // 结束下拉刷新视图
                mView.stopListRefreshStatus();
            }
        });
    }

    @Override // 列表点击事件
    public void onListItemClick(int position) {

        // 数据变更，一定要判断接口是否可用
        if (!mView.isViewValid()) return;

        // The position indexes dataList directly and must be in 0..size-1.
        NewsReplyNoteiceModel item = dataList.get(position);
        if (item == null) {
            return;
        }
        // A state of -1 shows the deleted-article toast and does not open the detail page.
        if (item.state == -1) {//文章已经被删除
            mView.showToastTip(BaseApplication.getApplication().getString(R.string.activity_systemnotice_news_deleted));
            return;
        }

        // 打开新页面，显示评论详情
        mView.turnNewsCommentDetailActivity(item);
    }

    @Override // 加载异常点击事件
    public void onStatusClick() {
        if (!mView.isViewValid()) return;

        // Retrying from the error status goes through the view's refresh, which leads back to
        // onListRefresh.
        mView.makeListRefresh();
    }

    private void checkIsCanSendRestRed() {
        /*
        判断标准：1. 有刷新成功的数据。 2. 当前fragment为选中的Fragment
          3. Arouter.getAppService().getHomeNoticeInfo() 不为空
          满足后清空新闻回复数量，并通过EventBus发送OnResetNoticeShowEvent
         */
        if (mView.getIsUserVisibleHint() && isHaveRefreshData) {
            // If the notice info is null, isHaveRefreshData stays true, so the next load or
            // visibility change tries again.
            if (ArouterTurn.getAppService().getHomeNoticeInfo() != null){
                ArouterTurn.getAppService().getHomeNoticeInfo().newsreply = 0;
                EventBus.getDefault().post(new OnResetNoticeShowEvent());
                isHaveRefreshData = false;
            }

        }
    }
}
