/*
 * Loads a paged list of threads for a forum id from the audit-list endpoint and keeps them in one
 * list that the view's adapter also holds, so changes show once the view is told the dataset
 * changed. The view drives paging through onListRefresh. A header refresh restarts at offset 0 and
 * replaces the list, while a footer refresh appends from the current size. Thread management
 * events remove deleted entries in place, and item clicks hand the tapped ThreadModel to the view.
 * Every request is tagged with the class simple name, and onViewDestory cancels by that tag.
 */
package com.melrinia.kyforum.ui.manage;

import android.text.TextUtils;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.httpinterface.AuditThreadsResponse;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

class RecycleBinPresenter implements RecycleBinConstract.Presenter {

    /**
     * Stops doRefresh from starting overlapping requests. It is set in the request's onStart and
     * cleared in onFinish.
     */
    private boolean isLoading=false;
    private RecycleBinConstract.View mView;
    private String fid;
    private ArrayList<BaseDataProvider> dataList;

    RecycleBinPresenter(RecycleBinConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // The same list instance goes to the adapter, so later clear, add and remove calls here
        // appear after notifyDatasetChange.
        dataList=new ArrayList<>();
        mView.createAdapter(dataList);
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {
        // Cancels requests tagged with this class's simple name, which is the tag doRefresh uses.
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }
    @Override
    public boolean initParams(String fid) {
        this.fid=fid;
        // Null or empty input falls back to "0", so initParams accepts every value.
        if (TextUtils.isEmpty(fid)) {
            this.fid="0";
        }
        return true;
    }

    @Override
    public void onListRefresh(boolean isFromHeader) {
        doRefresh(isFromHeader);
    }

    @Override
    public void onListItemClick(int position) {
        // The position indexes dataList directly, and entries are cast to ThreadModel because they
        // come from the audit response list.
        ThreadModel threadModel= (ThreadModel) dataList.get(position);
        mView.goAudtActivity(threadModel);
    }

    @Override
    public void onEmptyClick() {
        // Retries from the empty or error state by starting a new list refresh.
        mView.makeListRefresh();
    }

    @Override
    public void onReceiveThreadManageEvent(ThreadManageEvent event) {
        if (event!=null&&dataList!=null&&!TextUtils.isEmpty(event.threadID)) {
            switch (event.mOperateType) {
                // Only operate type 2 is handled, and any other type leaves the list unchanged.
                case 2:
                    // Remove the first matching thread; iteration stops right after removal
                    for (BaseDataProvider item : dataList) {
                        ThreadModel threadModel= (ThreadModel) item;
                        if (threadModel.id.equals(event.threadID)) {
                            dataList.remove(item);
                            mView.notifyDatasetChange();
                            break;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void doRefresh(final boolean isFromHeader) {
        if (isLoading) {
            return;
        }
        // A header refresh starts at 0, and a footer load uses the count already held as its
        // offset: with 20 rows loaded, the request starts at 20.
        int startPos=isFromHeader?0:dataList.size();
        String url=String.format(new Constant().INTERFACE_URL_GET_AUDITLIST,startPos,fid,"-1");
        Logger.e(url);

        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<AuditThreadsResponse>() {
            @Override
            public void onStart() {
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                isLoading=true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Once the request ends, refreshes the list, unlocks loading and stops both the
                // progress view and the pull-refresh indicator.
                mView.notifyDatasetChange();
                isLoading=false;
                mView.hideProgress();
                mView.stopListRefresh();
            }

            @Override
            public void onSuccess(int statusCode, AuditThreadsResponse parseObject) {
                // Shows the empty state first and replaces it only when rows are there after the
                // list comes back.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                if (parseObject!=null&&parseObject.res!=null&&parseObject.res.list!=null) {
                    if (isFromHeader) {
                        // A header refresh replaces the held rows, and a footer load appends to
                        // them.
                        dataList.clear();
                    }
                    dataList.addAll(parseObject.res.list);
                    if (!dataList.isEmpty()) {
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }
                    mView.notifyDatasetChange();
                    if (!isFromHeader) {
                        // After a footer load, the page's row count and the response's psize go to
                        // ForumUtility to decide on the no-more-data tip.
                        ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(parseObject.res.list.size()), parseObject.res.psize);
                    }
                }
            }

            @Override
            public void onFailure(String status, String error) {
                super.onFailure(status, error);
                // On failure the list keeps its rows and the status layout switches to the error
                // state.
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }
        });
    }
}
