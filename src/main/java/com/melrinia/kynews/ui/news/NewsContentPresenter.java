/*
 * Drives a paged news list screen with category tabs, a search box and hot search words, telling
 * the view what to show. setInitParams must run before onStart, which reads filterInfo; onStart
 * fills in the missing school and major from the login service, picks the selected category, hands
 * the view its lists and starts the first load. doAutoRefresh clears the list and asks the view to
 * refresh, and onListRefresh leads to doRefresh, which builds the URL from skip, category and
 * search word and fetches a page. A request counter makes callbacks from superseded requests do
 * nothing.
 */
package com.melrinia.kynews.ui.news;

import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.iservice.ILoginService;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.CommonListType;
import com.melrinia.kynews.model.MajorModel;
import com.melrinia.kynews.model.NewsFilterModel;
import com.melrinia.kynews.model.NewsInfo;
import com.melrinia.kynews.model.UniversityModel;
import com.melrinia.kynews.model.httpinterface.NewsHotWordResponse;
import com.melrinia.kynews.model.httpinterface.NewsInfoResponse;
import com.melrinia.kynews.util.NewsUtility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 内容列表页面的presenter.
 *
 */

class NewsContentPresenter implements NewsContentConstract.Presenter{
    /**
     * School and major ids sent in the list URL; set by setInitParams when given, otherwise filled
     * from the login service in onStart.
     */
    public UniversityModel universityModel;
    public MajorModel majorModel;

    private NewsContentConstract.View mView;
    /**
     * Backing list of the content adapter; it is created once in onStart and handed to the view,
     * so later code clears and refills this same instance.
     */
    private LinkedList<BaseDataProvider> contentDataList;

    private String contentUrlStr;
    /**
     * Offset sent to the server: 0 for a header refresh, otherwise the current item count, so
     * loading more after 20 items asks from 20.
     */
    private int skip = 0;
    /**
     * 是否正在请求数据
     */
    private boolean isLoading = false;
    /**
     * 当前列表请求的序号，用于忽略旧请求的回调
     */
    private int requestSeq = 0;
    /**
     * URL-encoded search text put into the list URL; empty means no search is applied.
     */
    private String searchWord = "";
    /**
     * Blocks overlapping hot-word requests; reset in the request's onFinish.
     */
    private boolean isLoadingHotWord = false;
    /**
     * 保存从其他页面传来的数据
     */
    private NewsFilterModel filterInfo;
    /**
     * Category tabs; when the filter type is not "2" the first entry is mAllType.
     */
    private ArrayList<BaseDataProvider> mTypeList;
    private ArrayList<String> mHotDataList;
    /**
     * 保存当前选中的数据,
     */
    private CommonListType mNowType;
    /**
     * 全部类型的数据
     */
    private CommonListType mAllType;
    /**
     * 是否隐藏二级菜单(当直接进入列表的时候)。
     */
    private boolean isHideSubType = false;

    /**
     * Tab index passed to the view; falls back to filterInfo.position when the current category is
     * not found among the tabs.
     */
    private int subTypeSelectPositon = 0;

    NewsContentPresenter(NewsContentConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public boolean setInitParams(String id, String name, String type,String secondId, String hideSecond, String spId, String scId) {
        if (TextUtils.isEmpty(id)){
            return false;
        }
        filterInfo = new NewsFilterModel();
        filterInfo.id = id;
        filterInfo.name = name;
        filterInfo.type = type;

        if (!TextUtils.isEmpty(secondId)){
            mNowType = new CommonListType();
            mNowType.id = secondId;
            mNowType.hcate = hideSecond;
            mNowType.pid = id;
        }

        if (!TextUtils.isEmpty(scId)){
            universityModel = new UniversityModel();
            universityModel.id = scId;
        }

        if (!TextUtils.isEmpty(spId)){
            majorModel = new MajorModel();
            majorModel.id = spId;
        }
        return true;
    }

    @Override
    public void onViewDestory() {
        // Cancels every request tagged with this class's simple name, the same tag both GET calls
        // below use.
        BaseHttpClient.cancelRequest(null,getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        //如果在数据接收时为null.则从登录服务中取数据
        ILoginService mLoginSerivce = ArouterTurn.getLoginService();
        // Only models not created by setInitParams are filled, so a school preset from scId keeps
        // a null name.
        if (universityModel == null){
            universityModel = new UniversityModel();
            universityModel.id = mLoginSerivce.getSchID();
            universityModel.name = mLoginSerivce.getSchName();
        }

        if (majorModel == null){
            majorModel = new MajorModel();
            majorModel.id = mLoginSerivce.getSpecID();
            majorModel.name = mLoginSerivce.getSpecName();
        }

        // With hcate set, handleContentResult never builds the tab header.
        if (mNowType != null){
            mNowType.isSelected = true;
            if (!TextUtils.isEmpty(mNowType.hcate)) {
                isHideSubType = true;
            }
        }
        contentDataList = new LinkedList<>();
        mTypeList = new ArrayList<>();

        mView.createTypeListAdapter(mTypeList);
        mView.createListAdapter(contentDataList);
        String strDefaultSearchViewTip = BaseApplication.getContext().getString(R.string.searchview_search_tiptext);
        mView.setSearchDefaultTipStr(strDefaultSearchViewTip);
        mHotDataList = new ArrayList<>();
        mView.createHotWordAdapter(mHotDataList);

        // For type "2" no "全部" tab exists; without a preselected category, mNowType becomes a
        // placeholder whose id is the filter id and whose pid is null, which initUrl reads as pid
        // 0.
        if (!TextUtils.equals(filterInfo.type, "2")) {
            mAllType = new CommonListType();
            mAllType.id = "0";
            mAllType.name = "全部";
            mAllType.pid = filterInfo.id;
            if (mNowType == null) {
                mNowType = mAllType;
                mNowType.isSelected = true;
            }
        }

        if (null == mNowType){
            mNowType = new CommonListType();
            mNowType.id = filterInfo.id;
            mNowType.isSelected = true;
        }

        if(TextUtils.equals(filterInfo.type, "2")){
            mView.setAppTitleText(BaseApplication.getContext().getString(R.string.school_news_title));
        }else {
            mView.setAppTitleText(filterInfo.name);
        }

        // Must come after the lists and mNowType are set, since the refresh clears contentDataList
        // and initUrl reads mNowType.
        doAutoRefresh();
        getHotWord();
        sendGaView();
    }

    @Override
    public void onTypeListItemClick(int position) {
        CommonListType model = (CommonListType) mTypeList.get(position);
        Logger.e(model.toString());
        // Set before the id check, so tapping the current tab only re-marks it and returns without
        // a refresh.
        model.isSelected = true;
        if (model.id.equals(mNowType.id)){
            return;
        }
        GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_list_tab,model.name);
        // This also clears the flag set on model above, which is why it is set again after the
        // loop.
        for (BaseDataProvider data : mTypeList){
            ((CommonListType)data).isSelected=false;
        }
        mNowType = model;
        mNowType.isSelected = true;
        mView.notifyTypeDataChange();
        mView.notifyTypeDataChange();
        sendGaView();
        doAutoRefresh();
    }

    @Override
    public void onBackPress() {
        // Back first closes a progress indicator, then the search layout, and finishes the screen
        // only when neither is showing; leaving with an active search term reloads the unfiltered
        // list.
        if (mView.isProgressShow()){
            mView.hideProgress();
            return;
        }

        if (mView.isSearchLayoutVisiable()){
            if (!TextUtils.isEmpty(searchWord)){
                searchWord = "";
                doAutoRefresh();
            }
            hideSearchView();
            return;
        }
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh(isFromTop);
    }

    @Override
    public void onListPull(boolean isFromStart) {

    }

    @Override
    public void onListItemClick(int position) {
        // Items that are not NewsInfo are ignored; a NewsInfo with a url opens in a web view,
        // otherwise the detail screen is opened and any exception from that is caught and dropped.
        if (contentDataList.get(position) instanceof NewsInfo){
            String url =  ((NewsInfo)contentDataList.get(position)).url;
            if (url != null){
                mView.goWebViewBrowser(url);
            }else {
                try {
                    mView.goNewsDetail(((NewsInfo) contentDataList.get(position)));
                }catch (Exception ignored){
                }
            }
        }
    }

    @Override
    public void onEmptyClick() {
        // Starts a refresh without clearing the current items, unlike doAutoRefresh.
        mView.makeListRefresh();
    }

    @Override
    public void onListTouch() {
        mView.setIsShowSoftInput(false);
    }

    @Override
    public void onTitleSearchClick() {
        GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_list_find,filterInfo.name);
        showSearch();
    }

    @Override
    public void onSearchLayoutClick() {
        mView.setIsShowSoftInput(false);
    }

    @Override
    public void onSearchViewContentChange(String searchContent) {
        // Clearing the box resets the search, reloads even if no search was active and shows the
        // hot words again; typing only switches the button label between cancel and search.
        if (TextUtils.isEmpty(searchContent)){
            mView.setDoSearchBtnText(BaseApplication.getContext().getString(R.string.searchview_canclesearch_text));
            searchWord = searchContent;
            doAutoRefresh();
            showHotGrid();
        }else {
            mView.setDoSearchBtnText(BaseApplication.getContext().getString(R.string.searchview_search_text));
        }
    }

    @Override
    public void onSearchViewSearchClick(String searchContent) {
        // An empty submit closes the search and reloads only if a search was active. Otherwise the
        // text is encoded, e.g. "a b" becomes "a+b", and compared with searchWord so the same
        // query twice does not reload.
        String encodedContent = "";
        if (TextUtils.isEmpty(searchContent)){
            hideSearchView();
            if (!TextUtils.isEmpty(searchWord)) {
                searchWord = "";
                doAutoRefresh();
            }
            return;
        }
        try {
            encodedContent = URLEncoder.encode(searchContent,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        hideHotGrid();
        if (searchWord.equals(encodedContent)){
            return;
        }
        searchWord = encodedContent;
        doAutoRefresh();
    }

    @Override
    public void onHotWordClick(int position) {
        String content = mHotDataList.get(position);
        // Only hands the word to the view; this method starts no request itself.
        mView.setSearchContentAndDoSearch(content);
        hideHotGrid();
    }

    /**
     * 页面GA统计
     */
    private void sendGaView(){
        GAHelper.sendView(GAHelper.ga_view_news + GAHelper.ga_screen_separator+GAHelper.getLabel(filterInfo.name,"list"));
    }

    /**
     * 刷新方式-自动刷新
     */
    private void doAutoRefresh(){
        // Bumping requestSeq makes callbacks of any request in flight do nothing, and clearing
        // isLoading lets doRefresh start a new request at once. Because the list is emptied first,
        // the next load computes skip 0 even if it is not a header refresh.
        requestSeq++;
        isLoading = false;
        contentDataList.clear();
        mView.notifyOnDataChange();
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
        mView.showProgress();
        mView.makeListRefresh();
    }

    /**
     * 初始化Url
     */
    private void initUrl(){
        // For type "2" a positive numeric pid means mNowType is a sub-category, so its pid and id
        // are sent; otherwise mNowType is the top category itself and typeid is "0". Example: pid
        // "12", id "34" sends 12 and 34; pid null or "0" with id "5" sends 5 and "0".
        if (TextUtils.equals(filterInfo.type, "2")){
            int posId = 0;
            try {
                posId = Integer.valueOf(mNowType.pid);
            }catch(Exception ignored){

            }
            String pid,typeid;
            if (posId > 0){
                pid = mNowType.pid;
                typeid = mNowType.id;
            }else {
                pid = mNowType.id;
                typeid = "0";
            }
            contentUrlStr = String.format(new Constant().INTERFACE_URL_GET_NEWSLIST,pid,universityModel.id,skip,searchWord,typeid,majorModel.id,filterInfo.type);
        }else {
            // Other types always send the filter id plus the tab id, which is "0" for the "全部"
            // tab.
            contentUrlStr = String.format(new Constant().INTERFACE_URL_GET_NEWSLIST,filterInfo.id,universityModel.id,skip,searchWord,mNowType.id,majorModel.id,filterInfo.type);
        }
    }

    /**
     * 请求数据
     * @param fromHeader 是否从头部刷新
     */
    private void doRefresh(final boolean fromHeader){
        // Only one list request at a time; isLoading is cleared when a request ends or by
        // doAutoRefresh.
        if (isLoading) return;
        if (fromHeader){
            skip = 0;
        }else {
            skip = contentDataList.size();
        }
        isLoading = true;
        // Captured at send time; each callback compares it with the current requestSeq to drop
        // results of superseded requests.
        final int seq = requestSeq;
        initUrl();
        Logger.e(contentUrlStr);
        BaseHttpClient.get(getClass().getSimpleName(), contentUrlStr, new HttpLoadListener<NewsInfoResponse>() {
            // Records a failure so that onFinish, when it runs after onFailure, keeps the ERROR
            // status instead of replacing it with NOTHING.
            private boolean mFailed;
            @Override
            public void onSuccess(int code, NewsInfoResponse response) {
                if (seq != requestSeq) {
                    return;
                }
                if (response == null){
                    stopListRefreshStatus();
                    return;
                }

                mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                // The typed response is serialized back to JSON and parsed again by
                // handleContentResult, with isCatch false because this is a real network result.
                handleContentResult(BaseApplication.getApplication().getGson().toJson(response), fromHeader,false);
            }

            @Override
            public void onStart() {
                Logger.e("on start");
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
            }

            @Override
            public void onFinish() {
                Logger.e("on finish");
                // A stale request leaves the progress shown, because doAutoRefresh has already
                // shown it for the newer request.
                if (seq != requestSeq) {
                    return;
                }
                if (!mFailed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                }
                mView.notifyOnDataChange();
                mView.hideProgress();
            }

            @Override
            public void onFailure(String error_no, String msg) {
                super.onFailure(error_no, msg);
                if (seq != requestSeq) {
                    return;
                }
                mFailed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
                stopListRefreshStatus();
            }
        });
    }

    /**
     * 刷新停止,此时，列表有加载失败时候的展示效果。
     */
    private void stopListRefreshStatus(){
        // Clears the busy flag together with the view's refresh state, so doRefresh can send
        // again.
        isLoading = false;
        mView.stopListRefreshStatus();
    }

    /**
     * 处理content数据
     */
    private void handleContentResult(String responseStr,boolean fromHeader,boolean isCatch){
        // isCatch true means the data did not come from a network call, so the view's refresh
        // state is left alone; isLoading is cleared on every path. A JSON parse error shows a
        // toast and then ends at the null check below.
        if(TextUtils.isEmpty(responseStr)){
            if (!isCatch) {
                stopListRefreshStatus();
            }
            isLoading = false;
            return;
        }

        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);

        NewsInfoResponse response = null;
        try {
            response  = BaseApplication.getApplication().getGson().fromJson(responseStr,NewsInfoResponse.class);
        }catch (Exception e){
            e.printStackTrace();
            mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_json_error));
        }

        if (response == null ||
                response.res == null ||
                response.res.list == null){
            if (!isCatch) {
                stopListRefreshStatus();
            }
            isLoading = false;
            return;
        }
        // A header refresh replaces the items and rebuilds the tab header, which stays hidden
        // unless the server sent categories and hiding was not requested.
        if (fromHeader){
            contentDataList.clear();

            mView.setIsHeaderTypeVisiable(false);
            if (response.res.cate != null && response.res.cate.size() > 0 && !isHideSubType){
                mView.setIsHeaderTypeVisiable(true);
                mView.setIsHeaderTypeListVisiable(true);
                mTypeList.clear();
                if (!TextUtils.equals(filterInfo.type, "2")) {
                    mTypeList.add(mAllType);
                }
                mTypeList.addAll(response.res.cate);

                subTypeSelectPositon = filterInfo.position;

                // Finds the current category by id and swaps mNowType for the list's own object so
                // selection lives in the tabs; the loop stops at the first match or null entry.
                // Example: tabs 全部(0), A(5), B(7) with current id 7 give position 2.
                for (int j = 0 ; j < mTypeList.size() ; j++){
                    CommonListType object = (CommonListType) mTypeList.get(j);
                    if (null == object)
                        break;
                    if (object.id.equals(mNowType.id)){
                        mNowType = object;
                        object.isSelected = true;
                        subTypeSelectPositon = j;
                        break;
                    }else {
                        object.isSelected = false;
                    }
                }
                mView.notifyTypeDataChange();
                mView.setHeaderTypeSelection(subTypeSelectPositon);
                mView.notifyTypeDataChange();
            }
        }

        // Items are appended both after a header refresh and when loading more.
        contentDataList.addAll(response.res.list);
        mView.notifyOnDataChange();

        //isCatch表示此次调用并非真正调用网络，没有数据返回。
        if (!isCatch){
            stopListRefreshStatus();
        }
        isLoading = false;
        // Runs only when the server's skip is not "0", passing the returned item count and page
        // size to NewsUtility.
        if (!"0".equals(response.res.skip)) {
            NewsUtility.showRefreshHaveNoMoreDataNew(String.valueOf(response.res.list.size()),response.res.psize);
        }
    }

    private void getHotWord(){
        if (isLoadingHotWord) return;
        // With a filter id the hot-word URL is formatted with it, otherwise the template is used
        // as is; failures or an empty response leave the old words in place.
        String hotwordUrl = filterInfo.id;
        if (!TextUtils.isEmpty(hotwordUrl)) {
            hotwordUrl = String.format(new Constant().INTERFACE_URL_GET_HOTSEARCHWORD, filterInfo.id);
        } else {
            hotwordUrl = new Constant().INTERFACE_URL_GET_HOTSEARCHWORD;
        }
        isLoadingHotWord = true;

        BaseHttpClient.get(getClass().getSimpleName(), hotwordUrl, new HttpLoadListener<NewsHotWordResponse>() {
            @Override
            public void onSuccess(int code, NewsHotWordResponse hotInfo) {
                if (hotInfo == null ||
                        hotInfo.res == null ||
                        hotInfo.res.list == null ) {
                    return;
                }
                mHotDataList.clear();
                mHotDataList.addAll(hotInfo.res.list);
                mView.notifyHotDataChange();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isLoadingHotWord = false;
            }
        });
    }

    /**
     * 展示、隐藏搜索界面的处理
     */
    private void showHotGrid(){
        mView.setSearchLayoutVisiable(true);
        mView.setHotGridVisiable(true);
        // Loads hot words lazily when none are held yet, such as after an earlier request returned
        // nothing.
        if (mHotDataList.size() == 0){
            getHotWord();
        }
        mView.setIsShowSoftInput(true);
    }
    private void showSearch(){
        mView.setSearchLayoutVisiable(true);
        showHotGrid();
    }
    private void hideHotGrid(){
        mView.setHotGridVisiable(false);
        mView.setIsShowSoftInput(false);
    }
    /**
     * Hides the search layout, the hot-word grid and the keyboard together.
     */
    private void hideSearchView(){
        mView.setSearchLayoutVisiable(false);
        hideHotGrid();
    }
}
