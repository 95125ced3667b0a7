/*
 * Shows the post results of a keyword search. setSearchInfo stores the word and starts a fresh
 * request through doRefresh, and the list view's load-more callback asks for the next batch using
 * the current list size as the offset. Each fresh request raises requestSeq, and a response that
 * carries an older number is dropped, so a slow earlier search cannot overwrite newer results.
 * After each response the status layout is hidden, or shows the empty or error text, depending on
 * whether the view holds any items. The adapter and presenter methods of the contract are empty
 * here, because this fragment sends its own HTTP requests.
 */
package com.melrinia.kysearch.ui.search2.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kysearch.Constant;
import com.melrinia.kysearch.R;
import com.melrinia.kysearch.model.GlobalSearchForum;
import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.model.httpinterface.GlobalSearchResponse;
import com.melrinia.kysearch.ui.search2.GlobalNewSearchResultConstract;
import com.melrinia.kysearch.ui.search2.listener.ForumItemClickListener;
import com.melrinia.kysearch.ui.view.ForumFlowShowView;
import com.melrinia.kysearch.util.SearchUtil;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;
import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 帖子搜索结果展示列表
 */
public class ForumSearchResultFragment extends KyBaseFragment implements GlobalNewSearchResultConstract.View , View.OnClickListener {

    /**
     * Set in initView, so it is null before the view exists; setSearchInfo and the response
     * callbacks check it for that reason.
     */
    private ForumFlowShowView forumFlowShowView;
    private StatusLayout mStatusLayout;
    /**
     * Handed to the view in setListener; load-more requests use its size as the skip offset.
     */
    private ArrayList<GlobalSearchForum> flowList = new ArrayList<>();
    /**
     * Last keyword searched; the status-layout retry sends a request only when this is non-empty.
     */
    String searchWord = "";
    /**
     * Raised once for each fresh search. Every request keeps the value it saw, and its callbacks
     * ignore the result once the counter has moved on. Load-more requests reuse the current value,
     * so they are also dropped if a new search starts before they finish.
     */
    private int requestSeq = 0;
    private static final String GLOBAL_SEARCH_TYPE = "GLOBAL_SEARCH_TYPE";

    /**
     * 获取当前界面的实例
     */
    public static ForumSearchResultFragment getNewFragmentInstance(GlobalSearchTypeEnum typeEnum) {
        ForumSearchResultFragment fragment = new ForumSearchResultFragment();
        // With a null type the fragment gets no arguments bundle at all.
        if (typeEnum != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(GLOBAL_SEARCH_TYPE, typeEnum.getValue());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forum_search_result, container);
    }

    @Override
    protected void initView() {
        forumFlowShowView = (ForumFlowShowView) findView(R.id.forumFlowShowView);
        mStatusLayout = (StatusLayout)  findView(R.id.status_layout);
        // Default text of the empty state; a successful response that finds nothing passes its own
        // text instead.
        mStatusLayout.setEmptyValue("暂时没有内容，搜索其他内容试试～");
        getStatusTip().setLoadingBackground(R.color.transparent);
    }

    @Override
    protected void initOthers() {

    }

    /**
     * 内容信息改变，调用接口更新最新数据，并且重新加载ui信息
     *
     * @param type      需要搜索的界面类型
     * @param clickword 搜索的关键字
     * @param fromClick 改变是否通过点击触发
     */
    public void setSearchInfo(GlobalSearchTypeEnum type, String clickword, boolean fromClick) {
        // Stored before the request so that later retry and load-more calls use the new word.
        searchWord = clickword;
        if (forumFlowShowView != null){
            // Cleared at once so the old results do not stay on screen while the new request is
            // pending.
            forumFlowShowView.clearDataList();
        }
        doRefresh(true, searchWord);
    }

    @Override
    public void initSearchWordInfo(GlobalSearchTypeEnum type) {

    }

    @Override
    protected void setListener() {
        // Retry clears the list and asks again for the first batch; with an empty keyword nothing
        // is requested and the list stays empty.
        mStatusLayout.setOnclickCallBack(new StatusViewOnclickCallBack() {
            @Override
            public void click() {
                if (forumFlowShowView!=null){
                    forumFlowShowView.clearDataList();
                }
                if (!TextUtils.isEmpty(searchWord)){
                    doRefresh(true, searchWord);
                }
            }
        });

        // Registers flowList with the view; tapping an item passes its url to the app's routing
        // service.
        forumFlowShowView.setDataList("5",flowList,new ForumItemClickListener() {
            @Override
            public void onClick(GlobalSearchForum item) {
                ArouterTurn.getAppService().analysisUrl(getContext(),item.url);
            }
        });

        forumFlowShowView.setMainFLowLoadMordListener(new MainFLowLoadMordListener() {
            @Override
            public void loadMorListener() {
                // Load-more sends a non-fresh request, so skip becomes flowList.size() and
                // requestSeq does not change.
                doRefresh(false,searchWord);
            }
        });
    }

    @Override
    public void createDataAdapter(GlobalSearchShowListModel mainListShowModel, GlobalSearchTypeEnum type) {

    }

    @Override
    public void setSearchWordToAdapter(GlobalSearchTypeEnum type, HashSet<String> highLightSearchWord) {

    }

    @Override
    public void notifyDataChange() {

    }

    @Override
    public boolean isViewValid() {
        // The view counts as valid only while the fragment is attached.
        return isAdded();
    }

    @Override
    public void showToastTip(String tip) {
        toast(tip);
    }

    @Override
    public void showStatusContent(StatusLayout.STATUS type, String nothingValue, String errorValue) {
        // A null status is ignored, and so is any status other than the three handled below.
        if (type==null){
            return;
        }
        switch (type){
            case NOTHING:
                mStatusLayout.controlDiaplay(type,nothingValue);
                break;
            case INVISIBLE:
                mStatusLayout.controlDiaplay(type);
                break;
            case ERROR:
                mStatusLayout.controlDiaplay(type,errorValue);
                break;
        }

    }

    @Override
    public void goUrlTurnTarget(String url) {
        ArouterTurn.getAppService().analysisUrl(getContext(),url);
    }

    @Override
    public void setPresenter(GlobalNewSearchResultConstract.Presenter presenter) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        getStatusTip().showProgress();
    }

    @Override
    public void hideProgress() {
        getStatusTip().hideProgress();
    }

    @Override
    public boolean isProgressShow() {
        return getStatusTip().isShowing();
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void doRefresh(final boolean isFromTop, final String mSearchWord) {
        // Example: a fresh search raises requestSeq from 4 to 5 with skip 0; a load-more after 20
        // items sends skip 20 and keeps seq 5.
        int tpye = 3;
        int skip;
        if (isFromTop){
            skip = 0;
        }else{
            skip = flowList.size();
        }
        // Final copy of skip, so the callback can tell a first-batch response (0) from a later
        // one.
        final int finalSkip = skip;
        if (isFromTop){
            requestSeq++;
        }
        final int seq = requestSeq;
        // The keyword goes through Uri.encode so that spaces or reserved characters cannot break
        // the query string.
        BaseHttpClient.get("HTTP_TAG", String.format(new Constant().INTERFACE_URL_GET_GLOBALSEARCH, Uri.encode(mSearchWord), tpye, skip),
                new HttpLoadListener<GlobalSearchResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int code, GlobalSearchResponse hotSearchResponse) {
                        // Responses from a search that has since been replaced are ignored.
                        if (seq != requestSeq){
                            return;
                        }
                        // If the response or its res is null, nothing changes and the status
                        // layout keeps its current state.
                        if (hotSearchResponse!=null&&hotSearchResponse.res!=null){
                            if (forumFlowShowView!=null){
                                // A first-batch response replaces the list instead of adding to
                                // it.
                                if (finalSkip==0){
                                    forumFlowShowView.clearDataList();
                                }
                                int tagSize = 0;
                                if (hotSearchResponse.res.postlist != null){
                                    forumFlowShowView.setWords(hotSearchResponse.res.tokenizer);
                                    forumFlowShowView.addDataList(hotSearchResponse.res.postlist);
                                    tagSize = hotSearchResponse.res.postlist.size();
                                }
                                if (finalSkip == 0){
                                    // Only for the first batch: the number of posts received and
                                    // psize, or "0" when psize is null, are passed to SearchUtil
                                    // as strings.
                                    SearchUtil.showRefreshHaveNoMoreDataNew(tagSize + "", hotSearchResponse.res.psize==null?"0":hotSearchResponse.res.psize);
                                }
                                // The state is decided from the view's total count, so an empty
                                // later batch still leaves earlier results visible.
                                if (forumFlowShowView.getDataListSize()>0){
                                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.INVISIBLE);
                                }else{
                                    mStatusLayout.controlDiaplay(StatusLayout.STATUS.NOTHING,"当前暂无真题，可以去添加真题哦～");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        // The error text appears only for the current request and only when no
                        // items are on screen; a failed load-more over existing results changes
                        // nothing.
                        if (seq == requestSeq && mStatusLayout != null
                                && (forumFlowShowView == null || forumFlowShowView.getDataListSize() == 0)){
                            mStatusLayout.controlDiaplay(StatusLayout.STATUS.ERROR, strMsg);
                        }
                    }
                });

    }
}
