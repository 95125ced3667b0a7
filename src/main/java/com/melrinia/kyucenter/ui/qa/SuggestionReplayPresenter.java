/*
 * Presenter for the suggestion reply list: onStart creates the list that it shares with the view's
 * adapter, then asks the view to refresh, and the view's refresh callbacks come back through
 * onListRefresh into doRefresh. doRefresh builds a query from the suggestion ids stored locally,
 * issues one HTTP GET at a time, and either replaces or extends the shared list before telling the
 * view to redraw. The isLoading flag is set before the request and cleared in onFinish, so
 * refreshes that arrive in between are dropped.
 */
package com.melrinia.kyucenter.ui.qa;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.db.SuggestionItemOperate;
import com.melrinia.kyucenter.model.BaseDataProvider;
import com.melrinia.kyucenter.model.SuggestionItemBean;
import com.melrinia.kyucenter.model.httpinterface.SuggestResponse;
import com.melrinia.kyucenter.util.UCenterUtility;
import com.melrinia.kywidgetlib.status.StatusLayout.STATUS;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SuggestionReplayPresenter implements SuggestionReplayConstract.Presenter {

    /**
     * True from just before a request is sent until its onFinish callback, and checked at the
     * start of doRefresh to drop overlapping refreshes.
     */
    private boolean isLoading = false;

    private SuggestionReplayConstract.View mView;

    /**
     * Created in onStart and handed to the view's adapter, so onStart must run before any refresh;
     * the response callbacks mutate this same list in place.
     */
    private LinkedList<BaseDataProvider> dataList;

    private String contentUrlStr;

    SuggestionReplayPresenter(SuggestionReplayConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // A fresh list on each start, so the adapter and the callbacks always share one instance.
        dataList = new LinkedList<>();
        mView.createAdapter(dataList);
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh(isFromTop);
    }

    @Override
    public void onEmptyClick() {
        mView.makeListRefresh();
    }

    private void doRefresh(final boolean isRefreshFromHead) {
        if (isLoading) {
            return;
        }
        // Each id is prefixed with a comma, so ids 5 and 9 give ",5,9"; a null list leaves the
        // string empty.
        String suggestids = "";
        List<SuggestionItemBean> suggestionIdList = SuggestionItemOperate.getSuggestionItemLimt();
        if (suggestionIdList != null) {
            Iterator<SuggestionItemBean> iterator = suggestionIdList.iterator();
            while (iterator.hasNext()) {
                SuggestionItemBean itemBean = iterator.next();
                suggestids =suggestids+","+itemBean.getSuggestionid();
            }
        }
        contentUrlStr = String.format(new Constant().INTERFACE_URL_GET_SUGGESTION_LIST,suggestids);
        // Set here as well as in onStart so that a second call made before the client fires
        // onStart is already blocked.
        isLoading = true;
        BaseHttpClient.get(getClass().getSimpleName(), contentUrlStr, new HttpLoadListener<SuggestResponse>() {
            @Override
            public void onSuccess(int i, SuggestResponse response) {
                // A null response returns without changing the status view; onFinish still clears
                // the progress and the loading flag.
                if (response == null){
                    return;
                }
                mView.showStatusContent(STATUS.NOTHING,"","");
                if (response != null && response.res != null && response.res.list != null) {
                    // A refresh from the top replaces the list, while a load-more appends to it.
                    if (isRefreshFromHead) {
                        dataList.clear();
                    }
                    dataList.addAll(response.res.list);
                    mView.notifyDataChange();
                    if (!isRefreshFromHead) {
                        UCenterUtility.showRefreshHaveNoMoreDataNew(String.valueOf(response.res.list.size()),response.res.psize);
                    }
                    // After the merge, the empty-status view is shown only when the list holds no
                    // items.
                    mView.showStatusContent(dataList.size() > 0 ? STATUS.INVISIBLE : STATUS.NOTHING,"","");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                mView.showStatusContent(STATUS.ERROR,"","");
            }

            @Override
            public void onStart() {
                isLoading = true;
                mView.showProgress();
                mView.showStatusContent(STATUS.INVISIBLE,"","");
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
                mView.stopListRefreshStatus();
            }
        });
    }
}
