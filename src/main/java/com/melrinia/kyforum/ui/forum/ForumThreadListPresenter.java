/*
 * Drives a forum board's thread-list screen. It owns the thread list and the sub-category list
 * that the view's adapters display, and fetches pages by board id, sort mode, selected category
 * and offset. Each page is merged with advertising rows through AdDataControl. initParams must run
 * before onStart, which reads mForumModel and mNowThreadType, and onStart must run before any
 * refresh, because doRefresh uses the extendControl created there. Category taps, sort-mode checks
 * and new-thread events all go through checkAutoRefresh, while bus events for deleted threads or
 * closed rewards patch rows in place and analytics views and ad clicks are reported along the way.
 */
package com.melrinia.kyforum.ui.forum;

import android.text.TextUtils;

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager;
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity;
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper;
import com.melrinia.kyad.AdUtility;
import com.melrinia.kyad.model.NewsExtendModel;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.ThreadAdModel;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.ThreadReplyBestEvent;
import com.melrinia.kyforum.model.httpinterface.ThreadResponse;
import com.melrinia.kyforum.ui.adapter.ThreadAdapter;
import com.melrinia.kyforum.ui.create.CreateThreadActivity;
import com.melrinia.kyforum.ui.manage.AudtThreadsActivity;
import com.melrinia.kyforum.util.AdDataControl;
import com.melrinia.kyforum.util.ForumSettings;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class ForumThreadListPresenter implements ForumThreadListConstract.Presenter{

    private ForumThreadListConstract.View mView;
    /**
     * Set by initParams and passed unchanged to the thread-detail navigation in onListItemClick.
     */
    private boolean isSetNoHisWhenGoThreadDetail = false;
    /**
     * Tag for the thread-list request; it is built from this instance's toString, so onViewDestory
     * cancels only this presenter's requests under that tag.
     */
    private final String CURRENT_OBJ_TAG = this.toString();
    private String contentUrl;
    /**
     * Sort mode placed in the list URL; it starts in newest-reply mode and is changed only by the
     * three check handlers.
     */
    private String queryType = ThreadModel.ThreadQueryEnum.NEWPOST.getValue();
    /**
     * Offset of the page being requested; doRefresh sets it, and the response callback reads the
     * field again when it arrives.
     */
    private int skip = 0;

    private ForumModel mForumModel;

    /**
     * Shared with the content adapter and AdDataControl, and holds ThreadModel and ThreadAdModel
     * rows mixed together, so the loops below skip anything that is not a thread.
     */
    private LinkedList<BaseDataProvider> mDataList;
    /**
     * Entry 0 is always mThreadTypeAll once filled; the rest are the categories from the first
     * page's cate list.
     */
    private ArrayList<CommonListType> mThreadTypeList;//帖子分类列表
    /**
     * Pseudo category meaning all threads; its id "0" is what goCreateThread checks for.
     */
    private CommonListType mThreadTypeAll;
    /**
     * Index of the entry matching mNowThreadType, computed once when the category list is first
     * filled.
     */
    private int subTypeSelectPositon = 0;

    private AdDataControl extendControl;
    /**
     * Overwritten from res.isadmin on every successful response, and gates the manage window in
     * onPageRightClick.
     */
    private boolean isAdmin;//是否是管理员用户，
    /**
     * Current category, whose id goes into the list URL; it comes from initParams when a typeid is
     * given, otherwise it is mThreadTypeAll.
     */
    private CommonListType mNowThreadType;

    /**
     * Only keeps the view; initParams and onStart do the setup.
     */
    ForumThreadListPresenter(ForumThreadListConstract.View view){
        mView = view;
    }

    @Override
    public void onStart() {
        // At this point mForumModel holds only the id and typeid from initParams; the first page's
        // info replaces it later.
        mView.setListHeaderView(mForumModel);

        // These list instances are handed to the adapters and mutated in place afterwards, so
        // replacing them would leave the adapters showing stale lists.
        mThreadTypeList = new ArrayList<>();
        mView.onCreateSubTypeAdapter(mThreadTypeList);
        mDataList = new LinkedList<>();
        ThreadAdapter adapter = mView.onCreateContentAdapter(mDataList);

        extendControl = new AdDataControl(mDataList, adapter);

        mThreadTypeAll = new CommonListType();
        mThreadTypeAll.name = "全部";
        mThreadTypeAll.id = "0";
        // A category chosen in initParams is kept. For example, typeid "5" leaves mNowThreadType
        // at id 5 and the all entry unselected; with no typeid the all entry becomes current and
        // selected.
        if(mNowThreadType == null) {
            mNowThreadType = mThreadTypeAll;
            mNowThreadType.isSelected = true;
        }

        mView.refreshSearchHisWords();
        // At this point a category from initParams has no name, so sendGAView falls back to the
        // all label.
        sendGAView();
    }

    @Override
    public void onViewDestory() {
        // Cancels requests under both this instance's tag and the class's simple name.
        BaseHttpClient.cancelRequest(null, CURRENT_OBJ_TAG);
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        // Back closes the topmost layer first, in this order: search history, progress, then the
        // type-button layout. The page finishes only when none of them is showing.
        if (mView.isSearchLayoutVisiable()) {
            mView.hideSearchHisWords();
            return;
        }
        if(mView.isProgressShow()){
            mView.hideProgress();
            return;
        }
        if(mView.isTypeBtnLayoutVisiable()){
            mView.hideTypeBtnLayout();
            return;
        }
        mView.doFinish();
    }

    @Override
    public boolean initParams(String forumModelID, String typeid, boolean isSetNoHisWhenGoThreadDetail) {
        mForumModel = new ForumModel();
        mForumModel.id = forumModelID;
        mForumModel.typeid = typeid;
        // A non-empty typeid becomes a bare category with only an id. The category list built in
        // doRefresh marks its matching entry selected, but mNowThreadType keeps pointing at this
        // bare object until a category is tapped.
        if(mForumModel != null && !TextUtils.isEmpty(mForumModel.typeid)) {
            mNowThreadType = new CommonListType();
            mNowThreadType.id = mForumModel.typeid;
            mNowThreadType.isSelected = true;
        }
        this.isSetNoHisWhenGoThreadDetail = isSetNoHisWhenGoThreadDetail;

        return mForumModel != null;
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        // isFromTop true restarts paging at offset 0; false loads the next page after the rows
        // already held.
        doRefresh(isFromTop);
    }

    @Override
    public void onListItemClick(final int position, Object itemObj) {
        // Rows are either threads or ad wrappers; any other item type is ignored.
        if(itemObj instanceof ThreadModel) {
            final ThreadModel model = (ThreadModel) itemObj;
            if (model == null) {
                return;
            }
            mView.goThreadDetailActivity(model, isSetNoHisWhenGoThreadDetail);
        }else if(itemObj instanceof ThreadAdModel){
            ThreadAdModel model = (ThreadAdModel) itemObj;
            if (model == null || model.adModel == null) {
                return;
            }
            // An ad without a url is ignored even when it carries an advertEntity.
            if (TextUtils.isEmpty(model.adModel.url)) {
                return;
            }
            // Ads built from the ad service in doRefresh carry an advertEntity. Their click is
            // reported first, then showType "3" goes through AdUtility and any other value opens a
            // web view on data_id; ads without an entity go straight to AdUtility.
            if (model.adModel.advertEntity != null) {
                //发送广告曝光的点击
                KMFSGAdvertisingManager.SyncAdvertisingDataClick(mView.getActivity(), model.adModel.advertEntity.id);
                if ("3".equals(model.adModel.advertEntity.showType)) {
                    AdUtility adUtility = new AdUtility();
                    adUtility.handleAdTurn(mView.getActivity(), model.adModel);
                } else {
                    try {
                        ArouterTurn.gotoQzWebViewActivity(mView.getActivity(), model.adModel.advertEntity.data_id);
                    } catch (UnsupportedEncodingException e) {
                        // An encoding failure is only printed; the click report above and the
                        // analytics event below are still sent.
                        e.printStackTrace();
                    }
                }
                //点击广告触发 ga 统计事件
                Map<String, Object> map = new HashMap<>();
                // Concatenating with "" turns each id into a String whatever its field type, and a
                // null id becomes the text "null".
                map.put("advertise_id", "" + model.adModel.advertEntity.advertise_id);
                map.put("activity_id", "" + model.adModel.advertEntity.activity_id);
                map.put("creativity_id", "" + model.adModel.advertEntity.id);
                map.put("ky_pid", ArouterTurn.getLoginService().getUID());
                map.put("pid", ArouterTurn.getLoginService().getDxsUserId());
                map.put("page_title", "论坛版块");
                map.put("page_url", ForumThreadListActivity.class.getName());
                map.put("page_content_type", "论坛版块");
                // After the first page this id is the one from the server's board info, which
                // replaced the model built in initParams.
                map.put("page_content_id", mForumModel.id);
                GAHelper.sendEvent("AdClick", map);
            }else {
                AdUtility adUtility = new AdUtility();
                adUtility.handleAdTurn(mView.getActivity(), model.adModel);
            }
        }
    }

    @Override
    public void onSubTypeListClick(int position) {
        // position indexes mThreadTypeList directly, with 0 being the all entry. The tapped entry
        // is marked selected before the same-id check, so re-tapping the current category keeps it
        // selected and triggers nothing else.
        CommonListType type = mThreadTypeList.get(position);
        type.isSelected = true;
        if(type.id.equals(mNowThreadType.id)) {
            return;
        }
        // Clears every other entry. Example: with id 3 selected and id 7 tapped, 3 is cleared, 7
        // stays set, and the list reloads for 7.
        for(BaseDataProvider provider : mThreadTypeList) {
            CommonListType nType = (CommonListType) provider;
            if(!nType.id.equals(type.id)) {
                nType.isSelected = false;
            }
        }
        mView.notifySubTypeDatasetChange();
        // The new category is stored before sendGAView and checkAutoRefresh so both use its id and
        // name.
        mNowThreadType = type;
        sendGAView();
        checkAutoRefresh();
    }

    @Override
    public void onHeaderViewClick() {
        // Repeated fast taps are dropped, and nothing opens before a board model exists.
        if(!TimeUtil.isFastDoubleClick() && mForumModel != null) {
            mView.goForumDetail(mForumModel);
        }
    }

    @Override
    public void onDoFollowCallBack(boolean isStart) {
        // The follow action's progress is tied to its start and end callbacks.
        if(isStart){
            mView.showProgress();
        }else {
            mView.hideProgress();
        }
    }

    @Override
    public void onReceiveCreateThreadEvent(CreateThreadEvent event) {
        if(event == null) {
            return;
        }
        // Only thread-creation events are handled, and events for another board are ignored.
        if(event.isCreateThread) {
            if(mForumModel != null && !mForumModel.id.equals(event.forumID)) {
                return;
            }
            // A post that needs review only gets the review tip; there is no refresh and the
            // sticky event is not removed on this branch.
            if(event.isDoCheck) {
                mView.showCreateThreadGoCheckTip();
            }else {
                // The list auto-refreshes only in the newest-created or newest-reply modes. In the
                // highlight mode the list is left as it is, though the success tip is still shown.
                int checkID = mView.getRefreshTypeRadioCheckedID();
                if(checkID == R.id.activity_forumdetail_newcreate || checkID == R.id.activity_forumdetail_newpost) {
                    checkAutoRefresh();
                }

                mView.showCreateThreadSuccessTip("发表成功", event.conin);
                // Removing the sticky event stops it from being delivered again to later
                // subscribers.
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
    }

    @Override
    public void onReceiveThreadManageEvent(ThreadManageEvent event) {
        if(event == null || mDataList == null) {
            return;
        }
        // Only deletions with a thread id are acted on.
        if(!TextUtils.isEmpty(event.threadID) && event.isDelete) {
            for(BaseDataProvider dataProvider : mDataList) {
                // 列表中混有广告项，跳过
                if(!(dataProvider instanceof ThreadModel)) {
                    continue;
                }
                ThreadModel model = (ThreadModel) dataProvider;
                if(model.id.equals(event.threadID)) {
                    // Removing inside the for-each works only because of the break right after it;
                    // continuing the loop would make the LinkedList iterator throw
                    // ConcurrentModificationException.
                    mDataList.remove(dataProvider);
                    mView.notifyContentDatasetChange();
                    break;
                }
            }
        }
    }

    @Override
    public void onReceiveThreadReplyBestEvent(ThreadReplyBestEvent event) {
        /**
         * 帖子悬赏结束操作，
         */
        if(event == null) {
            return;
        }
        if(TextUtils.isEmpty(event.tid)) {
            return;
        }
        // Matches the event's tid against thread rows, stopping at the first hit.
        for(BaseDataProvider dataProvider : mDataList) {
            // 列表中混有广告项，跳过
            if(!(dataProvider instanceof ThreadModel)) {
                continue;
            }
            ThreadModel model = (ThreadModel) dataProvider;
            if(model.id.equals(event.tid)) {
                //变更状态
                model.rewardSolveState = null;
                if(!model.price.startsWith("-")) {
                    model.price = "-" + model.price;
                }
                mView.notifyContentDatasetChange();
                break;
            }
        }
    }

    @Override
    public void onShowSearchClick() {
        // Search history is scoped to this board and the current category.
        mView.showSearchHisWords(mForumModel.id, mNowThreadType.id);
        GAHelper.sendEvent(GAHelper.ga_event_category_forum,
                GAHelper.ga_event_action_forum_find,
                mForumModel.name);
    }

    @Override
    public void onPageBackClick() {
        mView.doFinish();
    }

    @Override
    public void onPageTitleClick() {
        // A title tap toggles the type-button layout.
        if(mView.isTypeBtnLayoutVisiable()){
            mView.hideTypeBtnLayout();
        }else{
            mView.showTypeBtnLayout();
        }
    }

    @Override
    public void onPageRightClick() {
        // The manage window opens only when the last list response reported admin rights.
        if(isAdmin){
            mView.showManageSelectWindow(isAdmin);
        }
    }

    /**
     * Stops at the first gate that fails: view no longer valid, showNoLoginDialog returning true,
     * or phone binding not confirmed.
     */
    private void goCreateThread() {
        if(!mView.isViewValid()) {
            return;
        }
        if(ArouterTurn.getLoginService().showNoLoginDialog(mView.getActivity(),
                mView.getActivity().getString(R.string.create_post_nologin_tip_string))) {
            return;
        }

        if(!ArouterTurn.getUserInfoService().checkIsHaveBindPhone(mView.getActivity())) {
            return;
        }

        // The create screen gets the categories without the all entry. For example, [all, A, B]
        // becomes [A, B], and a list of one or zero entries becomes null.
        ArrayList<CommonListType> nextList = new ArrayList<>();
        if(mThreadTypeList.size() > 1) {
            nextList.addAll(mThreadTypeList);
            nextList.remove(0);
        }else {
            nextList = null;
        }
        // When the all category is current, its name is replaced with the default-type string. In
        // the default case this is mThreadTypeAll itself, which is also entry 0 of mThreadTypeList
        // and feeds later analytics labels.
        if(TextUtils.equals(mNowThreadType.id, "0")) {
            mNowThreadType.name = mView.getActivity().getString(R.string.activity_createthread_deftype);
        }
        CreateThreadActivity.openCreateThread(mView.getActivity(), mForumModel, nextList, mNowThreadType, false, 0);
    }

    @Override
    public void onAudtClick() {
        AudtThreadsActivity.startAudtThreadsActivity(mView.getActivity(), mForumModel.id);
    }

    @Override
    public void onGoCreateThreadClick() {
        goCreateThread();
    }

    @Override
    public void onJingHuaCheck() {
        mView.setPageTitleText(mView.getActivity().getString(R.string.activity_forumdetail_jinghua_string));
        // Each sort handler sets the title, switches queryType and reloads from scratch;
        // sendGAView for the change runs later from onTitleCheckFinish.
        queryType = ThreadModel.ThreadQueryEnum.JINGHUA.getValue();
        checkAutoRefresh();
    }

    @Override
    public void onZuiXinFaTieCheck() {
        mView.setPageTitleText(mView.getActivity().getString(R.string.activity_forumdetail_newcreate_string));
        queryType = ThreadModel.ThreadQueryEnum.NEWCREATE.getValue();
        checkAutoRefresh();
    }

    @Override
    public void onZuiXinHuiFuChcek() {
        mView.setPageTitleText(mView.getActivity().getString(R.string.activity_forumdetail_newpost_string));
        queryType = ThreadModel.ThreadQueryEnum.NEWPOST.getValue();
        checkAutoRefresh();
    }

    @Override
    public void onListTouch() {
        mView.hideTypeBtnLayout();
    }

    @Override
    public void onVoteGuidFinish() {
        ForumSettings.getInstance().setCreateVoteGuide(true);
    }

    @Override
    public boolean onViewClicked() {
        // Returns false when the tap was used up closing the type-button layout, and true when the
        // caller should handle it.
        if(mView.isTypeBtnLayoutVisiable()){
            mView.hideTypeBtnLayout();
            return false;
        }
        return true;
    }

    @Override
    public void onTitleCheckFinish() {
        sendGAView();
        mView.hideTypeBtnLayout();
    }

    @Override
    public void goStartLoad() {
        checkAutoRefresh();
    }

    /**
     * Builds the analytics screen name from the board name, a label for the sort mode and the
     * category name.
     */
    private void sendGAView(){
        String labelFirst = mNowThreadType.name;
        // Stays "0" if queryType matches none of the three modes.
        String labelSecond = "0";
        if (ThreadModel.ThreadQueryEnum.JINGHUA.getValue().equals(queryType)) {
            labelSecond = BaseApplication.getApplication().getString(R.string.activity_forumdetail_jinghua_string);
        }
        if (ThreadModel.ThreadQueryEnum.NEWCREATE.getValue().equals(queryType)) {
            labelSecond = BaseApplication.getApplication().getString(R.string.activity_forumdetail_newcreate_string);
        }
        if (ThreadModel.ThreadQueryEnum.NEWPOST.getValue().equals(queryType)) {
            labelSecond = BaseApplication.getApplication().getString(R.string.activity_forumdetail_newpost_string);
        }
        // An empty or null category name falls back to the all label.
        String labelThird = !TextUtils.isEmpty(labelFirst) ? labelFirst : "全部";
        GAHelper.sendView(GAHelper.ga_view_forum + GAHelper.ga_screen_separator + mForumModel.name + GAHelper.ga_screen_separator + GAHelper.getLabel(labelSecond, labelThird, "list"));
    }

    private void checkAutoRefresh() {
        // Drops the current rows and ad data before the view starts a refresh, so a new mode or
        // category never shows rows from the old one.
        extendControl.clearAllValueData();
        mView.hideProgress();
        mView.makeListRefresh();
    }

    private void doRefresh(final boolean isFromHeader) {
        // Next-page offset is the size AdDataControl reports, and a top refresh forces it to 0.
        skip = extendControl.getDataListSize();
        if (isFromHeader) {
            skip = 0;
        }
        // The URL template is filled with board id, sort mode, category id and offset, in that
        // order.
        contentUrl = String.format(new Constant().INTERFACE_URL_GET_THREADLIST, mForumModel.id, queryType, mNowThreadType.id, skip);
        Logger.e(contentUrl);
        // Tagged with CURRENT_OBJ_TAG so onViewDestory can cancel it.
        BaseHttpClient.get(CURRENT_OBJ_TAG, contentUrl, new HttpLoadListener<ThreadResponse>() {
            @Override
            public void onFinish() {
                // Progress and pull-to-refresh indicators are cleared here rather than in
                // onSuccess.
                super.onFinish();
                mView.hideProgress();
                mView.stopListRefreshStatus();
            }

            @Override
            public void onSuccess(int statusCode, final ThreadResponse threadResponse) {
                // A response arriving after the view is gone is dropped.
                if(!mView.isViewValid()) {
                    return;
                }
                // A missing payload or thread list leaves the list untouched.
                if (threadResponse == null || threadResponse.res == null || threadResponse.res.list == null) {
                    return;
                }
                // The thread page is applied only inside this ad callback's onSuccess, which a
                // failed ad request calls with no ads, so the ad gateway request always runs
                // before anything from threadResponse reaches the list.
                KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyanandroid_community_index_PostList,kaoyanandroid_community_index_PostList_2,kaoyanandroid_community_index_PostList_3,kaoyanandroid_community_index_PostList_4,kaoyanandroid_community_index_PostList_5,kaoyanandroid_community_index_PostList_6,kaoyanandroid_community_index_PostList_7,kaoyanandroid_community_index_PostList_8,kaoyanandroid_community_index_PostList_9,kaoyanandroid_community_index_PostList_10", new SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>>() {
                    @Override
                    public void onSuccess(String msg, ArrayList<AdvertEntity> newFocusEntities) {
                        Logger.e("onRequestSuccess1:" + msg);
                        // Only the string "1" grants admin rights; any other value clears them and
                        // the title's right image.
                        if ("1".equals(threadResponse.res.isadmin)) {
                            isAdmin = true;
                            mView.setPageTitleRightImgSource(true);
                        } else {
                            isAdmin = false;
                            mView.setPageTitleRightImgSource(false);
                        }
                        try {
                            ArrayList<BaseDataProvider> onceTopList;//点赞置顶的帖子展示在第一位,
                            ArrayList<BaseDataProvider> commonList;//普通的帖子都显示在其下方
                            // First-page work (categories, board info, ads) runs on a top refresh
                            // or whenever the offset read at callback time is 0.
                            if (isFromHeader || skip == 0) {
                                //需要顶部延展,
                                if (mThreadTypeList.size() <= 0 && threadResponse.res.cate != null && threadResponse.res.cate.size() > 0) {
                                    mView.setHeaderTypeVisiable(true);
                                    mThreadTypeList.add(mThreadTypeAll);
                                    mThreadTypeList.addAll(threadResponse.res.cate);
                                    subTypeSelectPositon = 0;
                                    for (int j = 0; j < mThreadTypeList.size(); j++) {
                                        CommonListType type = mThreadTypeList.get(j);
                                        if (type.id.equals(mNowThreadType.id)) {
                                            type.isSelected = true;
                                            subTypeSelectPositon = j;
                                            break;
                                        }
                                    }
                                    mView.notifySubTypeDatasetChange();
                                    mView.setHeaderTypeSelection(subTypeSelectPositon);
                                }
                                if(threadResponse.res.info != null) {
                                    // The server's board info replaces the model, so later reads
                                    // of mForumModel.id and name come from it.
                                    mForumModel = threadResponse.res.info;
                                    mView.setHeaderViewForumData(mForumModel);
                                }
                                // Old ad slots are cleared before the new ad data is set.
                                extendControl.clearAllValueData();
                                //设置广告的值
                                if(threadResponse.res.info != null) {
                                    mForumModel.name = threadResponse.res.info.name;
                                }
                                // Ads are applied only when the server sends an extend list; that
                                // list is emptied and refilled from the ad service. With no extend
                                // list, the returned ads are not used.
                                if (threadResponse.res.extend != null) {
                                    threadResponse.res.extend.clear();
                                    if (newFocusEntities.size() > 0) {
                                        for (int i = 0; i < newFocusEntities.size(); i++) {
                                            // Entities without a data_id are skipped; data_id
                                            // becomes the ad's url.
                                            if (!TextUtils.isEmpty(newFocusEntities.get(i).data_id)) {
                                                //1.解析广告数据对象;最终放在res.extend中
                                                AdvertEntity entity = newFocusEntities.get(i);
                                                NewsExtendModel newsExtendModel = new NewsExtendModel();
                                                newsExtendModel.advertEntity = entity;
                                                newsExtendModel.id = entity.id;
                                                newsExtendModel.url = entity.data_id;
                                                newsExtendModel.area = "" + entity.advertise_id;
                                                // aieList positions 0, 1 and 2 supply image, title
                                                // and name, with fixed fallback text when the list
                                                // is too short for title or name. An empty aieList
                                                // leaves all three unset.
                                                if (newFocusEntities.get(i).aieList.size() > 0) {
                                                    newsExtendModel.img = newFocusEntities.get(i).aieList.get(0).getS();
                                                    if (newFocusEntities.get(i).aieList.size() > 1) {
                                                        newsExtendModel.title = newFocusEntities.get(i).aieList.get(1).getS();
                                                    } else {
                                                        newsExtendModel.title = "考研推广";
                                                    }
                                                    if (newFocusEntities.get(i).aieList.size() > 2) {
                                                        newsExtendModel.name = newFocusEntities.get(i).aieList.get(2).getS();
                                                    } else {
                                                        newsExtendModel.name = "考研帮";
                                                    }
                                                }
                                                threadResponse.res.extend.add(newsExtendModel);
                                            }
                                        }
                                    }

                                    //将广告数据包装为列表项
                                    ArrayList<ThreadAdModel> mlist = new ArrayList<ThreadAdModel>();
                                    // Each ad is wrapped in ThreadAdModel, the row type that
                                    // onListItemClick handles as an ad.
                                    for (int i = 0; i < threadResponse.res.extend.size(); i++) {
                                        ThreadAdModel aMode = new ThreadAdModel();
                                        aMode.adModel = threadResponse.res.extend.get(i);
                                        mlist.add(aMode);
                                    }
                                    ArrayList<BaseDataProvider> mlist1 = new ArrayList<BaseDataProvider>(mlist);
                                    extendControl.setExtendData(mlist1);
                                    //发送广告的曝光事件
                                    for (NewsExtendModel aitem : threadResponse.res.extend) {
                                        AdUtility adUtility = new AdUtility();
                                        adUtility.sendAdViewEvent(aitem);
                                    }
                                }
                            }

                            // Splits threads by top type. Example: [TOP, COMMON, COMMON] goes to
                            // onceTopList [t0] and commonList [t1, t2]; items of any other type
                            // are dropped.
                            onceTopList = new ArrayList<BaseDataProvider>();
                            commonList = new ArrayList<BaseDataProvider>();
                            for (int i = 0; i < threadResponse.res.list.size(); i++) {
                                ThreadModel threadItem = threadResponse.res.list.get(i);
                                if(threadItem.getThreadTopEnum() == ThreadModel.ThreadTopTypeEnum.COMMON){
                                    commonList.add(threadItem);
                                }
                                if(threadItem.getThreadTopEnum() == ThreadModel.ThreadTopTypeEnum.TOP){
                                    onceTopList.add(threadItem);
                                }
                            }
                            // Top and common threads are passed separately, and AdDataControl
                            // decides their order and ad placement.
                            extendControl.addData(onceTopList, commonList);

                            // The header empty view is shown only when the first row is a top
                            // thread; if the first row is an ad, its visibility is left unchanged.
                            if(mDataList.size() > 0) {
                                if (mDataList.get(0) instanceof ThreadModel) {
                                    ThreadModel threadModel = (ThreadModel) mDataList.get(0);
                                    mView.setHeaderEmptyViewVisiable(false);
                                    if (String.valueOf(ThreadModel.ThreadTopTypeEnum.TOP.getValue()).equals(threadModel.toped)) {
                                        //如果第一条 为点赞为置顶帖，则显示headview的emptyview 否则不显示
                                        mView.setHeaderEmptyViewVisiable(true);
                                    }
                                }
                            }
                            // The no-more-data check runs only when loading more, comparing the
                            // returned count with psize.
                            if (!isFromHeader) {
                                ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(threadResponse.res.list.size()), threadResponse.res.psize);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The empty ad list makes failure follow the success path with no ads.
                        onSuccess(msg, new ArrayList<AdvertEntity>());
                    }
                });
            }
        });

    }
}
