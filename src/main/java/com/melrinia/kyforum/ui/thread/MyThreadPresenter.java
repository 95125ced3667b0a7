/*
 * Loads a user's thread list page by page over HTTP into a LinkedList that the view's adapter is
 * built on. setIntentParam reads the uid, and onStart then sets the pull mode from it, creates the
 * list and asks the view to refresh. Later loads go through doRefresh, where an isLoading flag
 * drops overlapping requests. Requests are tagged with this class's simple name, which is also the
 * tag onViewDestory cancels by. When the uid matches the logged-in user and that user is a VIP,
 * each loaded thread gets the login service's VIP value.
 */
package com.melrinia.kyforum.ui.thread;

import android.os.Bundle;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.httpinterface.ThreadResponse;
import com.melrinia.kyforum.util.ForumUtility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.LinkedList;

class MyThreadPresenter implements MyThreadConstract.Presenter {

    private MyThreadConstract.View mView;
    private String uid;
    private LinkedList<BaseDataProvider> dataList;
    private boolean isLoading = false;

    MyThreadPresenter(MyThreadConstract.View view) {
        mView = view;
    }

    @Override
    public boolean setIntentParam(Bundle bundle) {
        if (bundle != null) {
            // A missing bundle leaves uid null; the method returns true either way.
            uid = bundle.getString(MyThreadFragment.PARAMS_USER_MODEL_ID);
        }
        return true;
    }

    @Override
    public boolean checkIsCanBack() {
        // The first back press only hides a showing progress tip.
        if (mView.isProgressShow()) {
            mView.hideProgress();
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        // With no uid the list pulls both ways; with a uid it allows only pull-up paging.
        if (uid == null) {
            mView.setListViewPullBoth();
        } else {
            mView.setListViewPullFromEnd();
        }
        dataList = new LinkedList<>();
        mView.createAdapter(dataList);
        mView.showProgress();
        mView.makeLisrRefresh();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onListRefresh(boolean isRefreshFromHead) {
        doRefresh(isRefreshFromHead);
    }

    @Override
    public void onListItemClick(int pos) {
        mView.turnThreadDetail(dataList.get(pos));
    }

    @Override
    public void onEmptyViewClick() {
        mView.makeLisrRefresh();
    }

    private void doRefresh(final boolean isRefreshFromHead) {

        if (isLoading) {
            return;
        }

        isLoading = true;
        // The offset is 0 for a head refresh and otherwise the current size. For example, with 15
        // items held the next page starts from 15.
        int fromNum = 0;
        if (!isRefreshFromHead) {
            fromNum = dataList.size();
        }
        String lastUrl = String.format(new Constant().INTERFACE_URL_GET_MYTHREADLIST, Integer.valueOf(fromNum));
        lastUrl += "&uid=" + uid;

        isLoading = true;

        BaseHttpClient.get(this.getClass().getSimpleName(), lastUrl, new HttpLoadListener<ThreadResponse>() {
            private boolean failed = false;
            @Override
            public void onStart() {
                mView.showStatusInvisible();
            }

            @Override
            public void onFinish() {

                // Nothing on the view is touched once it is no longer attached.
                if (!mView.isViewValid()) {
                    return;
                }
                // A failed request keeps the error status set in onFailure.
                if (!failed) {
                    mView.showStatusNothing();
                }
                mView.notifyDataChange();
                mView.hideProgress();
                isLoading = false;

                mView.stopListRefreshStatus();
            }

            @Override
            public void onSuccess(int statusCode, ThreadResponse threadResponse) {
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusNothing();
                if (threadResponse == null || threadResponse.res == null || threadResponse.res.list == null) {
                    return;
                }
                // A head refresh replaces the items; a load-more appends to them.
                if (isRefreshFromHead) {
                    dataList.clear();
                }

                // VIP marking applies only to the logged-in user's own list.
                if (TextUtils.equals(ArouterTurn.getLoginService().getUID(), uid)) {
                    checkUID(threadResponse.res.list);
                }

                dataList.addAll(threadResponse.res.list);
                mView.notifyDataChange();

                // Only a load-more with no uid reports the received count and the page size to the
                // no-more-data helper.
                if (!isRefreshFromHead && uid == null) {
                    ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(threadResponse.res.list.size()),
                            threadResponse.res.psize);
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                failed = true;
                if (!mView.isViewValid()) {
                    return;
                }
                mView.showStatusError();
            }
        });
    }

    /**
     * Does nothing for a null or empty list or for a non-VIP user. Otherwise it writes the same
     * VIP value onto each model before the items are added to dataList.
     */
    private void checkUID(ArrayList<ThreadModel> mList) {

        if (mList == null || mList.size() == 0) {
            return;
        }

        if (ArouterTurn.getUserInfoService().isUserVIP()) {
            String uid = ArouterTurn.getLoginService().getVIP();
            for (ThreadModel m : mList) {
                m.vip = uid;
            }
        }
    }
}
