/*
 * Loads the credit-change list page by page. onStart creates the shared list, hands it to the
 * view's adapter and loads the first page. Each load uses the current list size as the offset, so
 * a refresh from the top clears the list first. isLoading allows one request at a time and is
 * reset in onFinish. Requests are tagged with the class name so onViewDestory can cancel them.
 */
package com.melrinia.kyucenter.ui.integral;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.model.CreditListModelItem;
import com.melrinia.kyucenter.model.httpinterface.CreditListResponse;
import com.melrinia.kyucenter.util.UCenterUtility;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

class UserIntegralPresenter implements UserIntegralConstract.Presenter {

    private UserIntegralConstract.View mView ;
    private ArrayList<CreditListModelItem> mDataList ;
    /**
     * True from the start of loadData until onFinish; any load requested in between is ignored.
     */
    private boolean isLoading ;

    UserIntegralPresenter(UserIntegralConstract.View view){
        mView = view ;
    }

    @Override
    public void onStart() {
        mDataList = new ArrayList<>();
        mView.createAdapter(mDataList);
        mView.showStatusNothing();
        mView.showProgress();
        loadData(true);
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onRefreshList(boolean isFromTop) {
        loadData(isFromTop);
    }

    private void loadData(final boolean isFromHeader){
        if(isLoading) {
            return;
        }
        isLoading = true;
        if (isFromHeader) {
            // Clearing before the request empties the screen at once and makes the offset 0.
            mDataList.clear();
            mView.notifyDataChange();
        }
        int psize = mDataList.size();

        // The offset is the number of items already held; for example, with 20 loaded a pull up
        // asks for items from 20 on.
        String url = String.format(new Constant().USER_CREDIT_LIST,psize);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<CreditListResponse>() {
            @Override
            public void onSuccess(int i, CreditListResponse bean) {

                mView.showStatusNothing();
                if(bean == null) return;

                if(bean != null && bean.res != null && bean.res.list != null){
                    // New items are appended to the list the adapter already holds.
                    mDataList.addAll(bean.res.list);
                    mView.notifyDataChange();
                    if (!isFromHeader) {
                        // Only for pages loaded from the bottom, the received count and the
                        // server's psize go to the helper that tells the user when no more data
                        // remains.
                        UCenterUtility.showRefreshHaveNoMoreDataNew(String.valueOf(bean.res.list.size()), bean.res.psize);
                    }
                }
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                mView.showStatusNothing();
                mView.notifyDataChange();
                mView.stopRefreshStatus();
                // Cleared here so the next pull can start a new load.
                isLoading =false;
            }

            @Override
            public void onStart() {
                mView.showStatusGone();
                mView.showProgress();
            }
        });
    }
}
