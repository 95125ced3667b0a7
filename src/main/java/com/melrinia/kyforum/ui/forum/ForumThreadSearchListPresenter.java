/*
 * Holds the search parameters and the only copy of the result list, which the view's adapter wraps
 * by reference. initParams must run before onStart. onStart creates the list and adapter, sets the
 * title, shows progress and asks the view to trigger a refresh. Each load builds one of three URLs
 * from the search type, using the current list size as the paging offset. It sends a GET tagged
 * with the class's simple name, which onViewDestory uses to cancel it, and appends the returned
 * threads to the shared list.
 */
package com.melrinia.kyforum.ui.forum;

import android.text.TextUtils;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ForumSearchTypeEnum;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.httpinterface.ThreadResponse;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.net.URLEncoder;
import java.util.LinkedList;

public class ForumThreadSearchListPresenter implements ForumThreadSearchListConstract.Presenter{
    private ForumThreadSearchListConstract.View mView;

    private LinkedList<BaseDataProvider> mDataList;
    /**
     * These start empty rather than null and are overwritten by initParams.
     */
    private String fid="";
    private String sfid="";
    private String hotWord="";
    private ForumSearchTypeEnum mSearchType;

    ForumThreadSearchListPresenter(ForumThreadSearchListConstract.View view){
        mView=view;
    }

    @Override
    public void onStart() {
        // The list has to exist before the first load, since loadSearchList reads and clears it.
        mDataList=new LinkedList<>();
        mView.createListAdapter(mDataList,hotWord);
        mView.setAppTitleStr(hotWord);
        mView.showProgress();
        mView.makeListViewRefresh();
    }

    @Override
    public void onViewDestory() {
        // Cancels by the same tag that loadSearchList gives each request.
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }

    @Override
    public boolean initParams(String fidParam, String sfidParam,String searchType,String hotWordParam) {
        boolean isValid=true;
        fid=fidParam;
        sfid=sfidParam;
        hotWord=hotWordParam;
        // A type string the enum cannot resolve gives null and fails validation. The forum id is
        // required only for the FORUM type, and sfid is never checked.
        mSearchType=ForumSearchTypeEnum.getSearchType(searchType);
        if(mSearchType==null){
            isValid=false;
        }else if(TextUtils.isEmpty(hotWord)){
            isValid=false;
        }else if(mSearchType==ForumSearchTypeEnum.FORUM&&TextUtils.isEmpty(fid)){
            isValid=false;
        }
        return isValid;
    }

    @Override
    public void onListViewItemClick(int position) {
        // position has already had the header rows removed by the view. The cast requires every
        // entry added to the list to be a ThreadModel.
        BaseDataProvider baseDataProvider=mDataList.get(position);
        mView.goThreadDetail((ThreadModel)baseDataProvider);
    }

    @Override
    public void onListViewRefresh(boolean isFromTop) {
        loadSearchList(isFromTop);
    }

    @Override
    public void onEmptyClick() {
        mView.showProgress();
        loadSearchList(true);
    }

    /**
     * isLoading is set in the request's onStart and cleared in onFinish; while it is set, further
     * load calls return at once.
     */
    boolean isLoading = false;
    ThreadResponse threadResponse=null;
    private void loadSearchList(final boolean isFromHeader) {
        if (isLoading) {
            return;
        }
        // A refresh from the top empties the list first, which also makes the offset below zero.
        if(isFromHeader){
            mDataList.clear();
            mView.notifyDataSetChange();
        }
        // The offset is the count already loaded. For example, after two pages of 20, the next
        // request asks from 40.
        int from=mDataList.size();
        String url="";
        try {
            switch (mSearchType){
                case FORUM:
                    // Forum search fills the id, a literal 1, sfid, the offset and the encoded
                    // keyword into one template. The other two types format only the offset and
                    // append the keyword as a query parameter.
                    url=String.format(new Constant().INTERFACE_URL_GET_THREADLIST_SEARCH,
                            fid,1,sfid,from, URLEncoder.encode(hotWord,"UTF-8"));
                    break;
                case CREATETHREAD:
                    url=String.format(new Constant().INTERFACE_URL_GET_MYTHREADLIST,from);
                    url+="&keyword="+URLEncoder.encode(hotWord,"UTF-8");
                    break;
                case REPLYPOST:
                    url=String.format(new Constant().INTERFACE_URL_GET_MYCOMMENTTHREADLIST,from);
                    url+="&keyword="+URLEncoder.encode(hotWord,"UTF-8");
                    break;
            }
        }catch(Exception e){}
        Logger.e(url);

        BaseHttpClient.get(getClass().getSimpleName(),url, new HttpLoadListener<ThreadResponse>() {
            @Override
            public void onStart() {
                mView.showProgress();
                isLoading = true;
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
            }
            @Override
            public void onSuccess(int code, ThreadResponse threadResponseParams) {
                // NOTHING is set first and cleared later only when there is something to show. A
                // null response or a nonzero errcode therefore leaves the empty state visible.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                if(threadResponseParams==null){
                    return;
                }
                if (!"0".equals(threadResponseParams.errcode)) {
                    mView.showToastTip(threadResponseParams.errmsg);
                    return;
                }
                // A nonzero state still shows errmsg, but unlike errcode it does not stop the list
                // from being filled.
                if (!"0".equals(threadResponseParams.state)) {
                    mView.showToastTip(threadResponseParams.errmsg);
                }
                threadResponse = threadResponseParams;
                if(threadResponse != null&&threadResponse.res!=null&&threadResponse.res.list!=null){
                    // The status layer is hidden if either the existing list or the new page has
                    // items.
                    if(!mDataList.isEmpty()||!threadResponse.res.list.isEmpty()){
                        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    }
                    mDataList.addAll(threadResponse.res.list);
                    mView.notifyDataSetChange();
                    // Only pull-up paging reports the end of data, comparing the page's item count
                    // against psize.
                    if(!isFromHeader){
                        ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(threadResponse.res.list.size()),threadResponse.res.psize);
                    }
                }
            }
            @Override
            public void onFinish() {
                mView.hideProgress();
                // Clearing the flag here re-enables loading, and the view then ends the
                // pull-to-refresh indicator.
                isLoading = false;
                mView.stopListViewRrfreshStatus();
            }
            @Override
            public void onFailure(String code, String msg) {
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }
        });
    }

    @Override
    public void onBackPress() {
    }
}
