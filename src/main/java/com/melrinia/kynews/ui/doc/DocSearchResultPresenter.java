/*
 * Loads search results for one word, page by page, into a list shared with the view's adapter.
 * initParams must store the word before onStart, which creates the list and fetches the first
 * page. Pull-down and retry reload from offset 0, and pull-up uses the current list size as the
 * offset. A load is dropped while isLoading is set, and the listener's onFinish ends the spinner
 * and refresh and sets the status.
 */
package com.melrinia.kynews.ui.doc;

import android.net.Uri;
import android.text.TextUtils;

import com.melrinia.kynews.Constant;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.model.httpinterface.DownloadResponse;
import com.melrinia.kynews.util.NewsUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.List;

public class DocSearchResultPresenter implements DocSearchResultConstract.Presenter{
    private String mSearchWord;
    private List<BaseDataProvider> mDataList;
    private DocSearchResultConstract.View mView;
    /**
     * Set in the listener's onStart and cleared in onFinish; loadData returns early while it is
     * true.
     */
    private boolean isLoading = false;  //用于处于 防止数据混乱加载处理

    public DocSearchResultPresenter (DocSearchResultConstract.View view){
        mView = view;
    }


    @Override
    public void onStart() {
        mDataList = new ArrayList<>();
        mView.createAdapter(mDataList);
        mView.showProgress();
        mView.setAppTitle(mSearchWord);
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
    public boolean initParams(String searchWord) {
        this.mSearchWord = searchWord;
        return !TextUtils.isEmpty(searchWord);
    }

    @Override
    public void onListRefresh(boolean isTopRefresh) {
        loadData(isTopRefresh);
    }

    @Override
    public void onListItemClick(int indexPosition) {
        // Empty lists and out-of-range indexes are ignored.
        if (mDataList == null || mDataList.size() == 0 || (indexPosition >= mDataList.size()) || indexPosition < 0){
            return;
        }

        // Only document rows open a detail page.
        if (mDataList.get(indexPosition) instanceof DownloadModel){
            mView.goDocDetail((DownloadModel)mDataList.get(indexPosition));
        }

    }

    @Override
    public void onEmptyClick() {
        mView.showProgress();
        loadData(true);
    }

    private void loadData(final boolean isTopRefresh) {
        if (isLoading){
            return;
        }
        int skipNum = 0;
        // Paging uses the loaded row count as the offset, for example 20 rows give skipNum 20.
        if (!isTopRefresh) {
            skipNum = mDataList.size();
        }
        // The word is URL-encoded so spaces and reserved characters keep the query well formed.
        String url = String.format(new Constant().INTERFACE_URL_GET_DOCSEARCH, Uri.encode(mSearchWord),skipNum);
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<DownloadResponse>() {
            // Per-request flag that lets onFinish keep the ERROR state set by onFailure.
            private boolean isFailed = false;

            @Override
            public void onStart() {
                isLoading = true;//开始加载
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onSuccess(int code, DownloadResponse data) {
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                // A reply without a list leaves the current rows unchanged.
                if (data == null || data.res == null || data.res.list == null){
                    return;
                }
                // A top refresh replaces the rows, and paging appends to them.
                if(isTopRefresh){
                    mDataList.clear();
                }
                mDataList.addAll(data.res.list);
                mView.notifyDatasetChange();
                if(!isTopRefresh){
                    // Only paging loads report the returned count against the page size to
                    // NewsUtility.
                    NewsUtility.showRefreshHaveNoMoreDataNew(String.valueOf(data.res.list.size()), data.res.psize);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                isFailed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onFinish() {
                isLoading = false;//加载结束
                mView.hideProgress();
                mView.stopListRefresh();
                // After success the status becomes NOTHING; after failure the ERROR state stays.
                if (!isFailed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                }
                mView.notifyDatasetChange();
            }
        });

    }


}
