/*
 * Loads periodical items for one subscription id in pages and feeds them to the list view. onStart
 * creates the shared data list, hands it to the view's adapter and triggers a refresh. Every
 * refresh or retry goes through getListFromServer, which skips the call while a load is running
 * and works out the page offset from the list size. A per-request listener updates the list,
 * progress, refresh indicator and status layout, and each of its callbacks first checks that the
 * view is still valid.
 */
package com.melrinia.kymcenter.ui.periodical;

import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.model.PeriodicalItem;
import com.melrinia.kymcenter.model.httpinterface.PeriodicalListResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class PeriodicalListPresenter implements PeriodicalListContract.Presenter {
    private PeriodicalListContract.View mView;
    /**
     * Created in onStart and shared with the adapter; item clicks index into it.
     */
    private ArrayList<PeriodicalItem> mDataList;
    private String mSubID;

    /**
     * Set in the request's onStart and cleared in onFinish; while it is true, further refreshes
     * and retries are ignored.
     */
    private boolean mIsLoading;

    public PeriodicalListPresenter(PeriodicalListContract.View view) {
        mView = view;
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onStart() {
        mDataList = new ArrayList<>();
        mView.createAdapter(mDataList);
        mView.makeListRefresh();
    }

    @Override
    public void setInitParams(String subID) {
        mSubID = subID;
    }

    @Override
    public void clickPeriodcalItem(int position) {
        if (mDataList == null) {
            return;
        }
        // Out-of-range positions, such as -1 or size(), are ignored.
        if (position >= 0 && position < mDataList.size()) {
            mView.gotoPeriodicalDetail(mDataList.get(position));
        }
    }

    @Override
    public void clickEmptyStatus() {
        getListFromServer(true);
    }

    @Override
    public void listToRefresh(boolean isRefreshFromTop) {
        getListFromServer(isRefreshFromTop);
    }

    @Override
    public void onViewDestory() {
        // Cancels the requests of this presenter only: getListFromServer tags them with
        // toString(), so another page's list keeps loading.
        BaseHttpClient.cancelRequest(null, toString());
    }

    private void getListFromServer(final boolean isRefreshFromTop) {
        if (mIsLoading) {
            return;
        }
        // Offset for the request: 0 for a top refresh, otherwise the number of rows already
        // loaded, so with 20 rows a pull-up asks the server to skip 20.
        final int skip = isRefreshFromTop ? 0 : mDataList.size();
        String url = String.format(new Constant().INTERFACE_URL_GET_PERIODICAL_LIST, mSubID, skip);
        BaseHttpClient.get(toString(), url, new HttpLoadListener<PeriodicalListResponse>() {
            // Per-request flag, set by an empty response or a failure, that keeps onFinish from
            // replacing the ERROR status with NOTHING.
            private boolean mFailed;
            @Override
            public void onStart() {
                if (!mView.isViewValid()) {
                    return;
                }
                // Set only after the view check, so a request started for an invalid view never
                // marks the presenter as loading.
                mIsLoading = true;
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                if (!mView.isViewValid()) {
                    return;
                }
                mIsLoading = false;
                mView.hideProgress();
                mView.stopListRefreshStatus();
                // Unless the request failed, resets the status to NOTHING. Being the empty view, it
                // stays hidden while rows exist.
                if (!mFailed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, "", "");
                }
                mView.notifyAdapterOnDataChange();
            }

            @Override
            public void onSuccess(int statusCode, PeriodicalListResponse entity) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, "", "");
                if (entity != null && entity.res != null) {
                    // A first-page result replaces the list; any other page is appended after the
                    // existing rows.
                    if (skip == 0) {
                        mDataList.clear();
                    }
                    mDataList.addAll(entity.res);
                    mView.notifyAdapterOnDataChange();
                } else {
                    // A response with no entity or no res list counts as a failure and shows the
                    // ERROR status.
                    mFailed = true;
                    mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
                }
            }

            @Override
            public void onFailure(String errno, String error) {
                super.onFailure(errno, error);
                if (!mView.isViewValid()) {
                    return;
                }
                mFailed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
            }
        });
    }
}
