/*
 * Holds the forum id and the thread list of the audit screen and loads pages of that list with
 * BaseHttpClient. onStart must follow initParams: it defaults the id, hands the list to the view's
 * adapter and starts the list refresh that leads to the first request. doRefresh either replaces
 * the list or appends the next page. Item taps, recycle-bin taps and ThreadManageEvent removals
 * all read or edit that same list.
 */
package com.melrinia.kyforum.ui.manage;

import android.text.TextUtils;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.httpinterface.AuditThreadsResponse;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

/**
 * mvp related to presenter
 */

class AudtThreadsPresenter implements AudtThreadsConstract.Presenter {
    private String fid;
    private AudtThreadsConstract.View mView;
    private ArrayList<BaseDataProvider> dataList;
    /**
     * Set when a request is sent and cleared in onFinish, so refresh calls made in between are
     * dropped.
     */
    private boolean isLoading = false;

    AudtThreadsPresenter(AudtThreadsConstract.View view) {
        mView = view;
    }


    @Override
    public void onStart() {
        // A null or empty forum id becomes "0" before any request is built.
        if (TextUtils.isEmpty(fid)) fid = "0";
        dataList = new ArrayList<>();
        mView.createAdapter(dataList);
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
        // Cancels requests tagged with this presenter's simple class name, which is the tag
        // doRefresh uses.
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }

    @Override
    public void onDoRefresh(boolean isTop) {
        doRefresh(isTop);
    }

    @Override
    public void onListItemClick(int realPos) {
        // Every row is cast to ThreadModel. realPos arrives from the activity with the header
        // count already removed.
        ThreadModel threadModel = (ThreadModel) dataList.get(realPos);
        mView.goAudtThreadDetail(1, threadModel);
    }

    @Override
    public void onEmptyClick() {
        onDoRefresh(true);
    }

    @Override
    public void onRecycleBinClick() {
        mView.goRecycleBin(fid);
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onReceiveThreadManageEvent(ThreadManageEvent threadManageEvent) {
        // Removes only the first row whose id equals the event's threadID, then refreshes the
        // adapter. A null event, an empty id, a list not yet created or no match leaves everything
        // unchanged. Example: rows a, b, c with event id b become a, c.
        if (threadManageEvent != null && dataList != null && !TextUtils.isEmpty(threadManageEvent.threadID)) {
            BaseDataProvider removeItem = null;
            for (BaseDataProvider bdp : dataList) {
                ThreadModel threadModel = (ThreadModel) bdp;
                if (threadModel.id.equals(threadManageEvent.threadID)) {
                    removeItem = bdp;
                    break;
                }
            }
            if (removeItem != null) {
                dataList.remove(removeItem);
                mView.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean initParams(String fid) {
        this.fid = fid;
        return true;
    }

    private void doRefresh(final boolean isTopRefresh) {
        if (isLoading) return;
        int offset, size;
        // A top refresh uses offset 0. Otherwise the current row count is the offset, so with 20
        // rows loaded a pull-up asks for rows from 20 on.
        if (isTopRefresh) {
            offset = 0;
        } else {
            size = dataList.size();
            offset = size;
        }
        String requestUrl = String.format((new Constant().INTERFACE_URL_GET_AUDITLIST), offset, fid, "-2");
        isLoading = true;
        BaseHttpClient.get(getClass().getSimpleName(), requestUrl, new HttpLoadListener<AuditThreadsResponse>() {

            @Override
            public void onStart() {
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onFinish() {
                // Clears isLoading so the next refresh can go ahead, and ends the list's refresh
                // indicator and the progress view.
                super.onFinish();
                mView.notifyDataSetChanged();
                isLoading = false;
                mView.stopListRefresh();
                mView.hideProgress();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onSuccess(int statusCode, AuditThreadsResponse threadResponse) {
                // NOTHING is shown first and is replaced by INVISIBLE only when the response holds
                // a list, so a null response or a missing list leaves the empty state up.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                if (threadResponse != null) {
                    if (threadResponse.res != null && threadResponse.res.list != null) {
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                        if (isTopRefresh) {
                            // The list is cleared only after a successful response, so a failed
                            // top refresh keeps the old rows.
                            dataList.clear();
                        }
                        dataList.addAll(threadResponse.res.list);
                        mView.notifyDataSetChanged();
                        if (!isTopRefresh) {
                            // Only after a load-more, the received row count as a string and the
                            // response's psize are passed on; top refreshes skip this step.
                            ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(threadResponse.res.list.size()), threadResponse.res.psize);
                        }
                    }
                }
            }
        });
    }
}
