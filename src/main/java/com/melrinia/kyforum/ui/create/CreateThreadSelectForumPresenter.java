/*
 * Loads recommended forums, puts the forum from the last thread draft at the top, and fetches each
 * tapped forum's subtypes on demand, remembering the subtype chosen for each forum. It shares
 * state with the view: the forum list that the adapter shows, the currently selected forum, a
 * cache of subtype lists per forum id, and the chosen subtype per forum id. onStart must run first
 * because it creates these collections. One isLoading flag covers both requests, so neither
 * request starts while the other is in flight.
 */
package com.melrinia.kyforum.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.httpinterface.CommonListTypeResponse;
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponse;
import com.melrinia.kyforum.ui.view.CreateThreadSubTypeView;
import com.melrinia.kyforum.util.ForumSettings;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateThreadSelectForumPresenter implements CreateThreadSelectForumConstract.Presenter{

    /**
     * Tags every request, so onViewDestory can cancel them all at once.
     */
    private static final String HTTP_TAG="CreateThreadSelectForumPresenter";
    private CreateThreadSelectForumConstract.View mView;
    /**
     * This is the same list object the view's adapter draws; change it, then call notifyAdapter.
     */
    private ArrayList<ForumModel> mDataList;
    /**
     * Null until a row is tapped, and set back to null when a subtype fetch fails; commit refuses
     * while it is null.
     */
    private ForumModel mNowSelectedForum;
    private boolean isLoading=false;
    /**
     * Keeps the chosen subtype for each forum id across taps, so returning to a forum restores its
     * label.
     */
    private HashMap<String, CommonListType> mSelectedSubTypeMap;
    /**
     * An absent or null entry means the forum has not been fetched yet. A cached empty list means
     * it has no subtypes, so no panel is shown.
     */
    private HashMap<String,ArrayList<CommonListType>> mForumSubTypesMap;

    private static final int GO_MORE_FORUM_REQUESTCODE=10010;

    public CreateThreadSelectForumPresenter(CreateThreadSelectForumConstract.View view){
        this.mView=view;
    }

    @Override
    public void onStart() {
        mDataList=new ArrayList<>();
        mSelectedSubTypeMap=new HashMap<>();
        mForumSubTypesMap=new HashMap<>();
        mView.createAdapter(mDataList);
        // The load starts through the view's refresh listener, which calls onListRefresh.
        mView.startRefresh();

        GAHelper.sendView(
                GAHelper.ga_view_forum+"/"+
                        GAHelper.ga_view_createthread+"/"+
                        GAHelper.ga_view_selectforum
        );
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null,HTTP_TAG);
    }

    @Override
    public void onBackPress() {
        // A first back press only closes an open subtype panel; the next one finishes the screen.
        if(mView.isSubTypeViewVisiable()){
            mView.hideSubTypes();
            return;
        }
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean fromTop) {
        // The direction is ignored; both directions reload the same recommended list.
        getRecommendForumFromServer();
    }

    @Override
    public void onCommitClick() {
        if(mNowSelectedForum == null){
            mView.showToastTip("请选取板块");
            return;
        }
        // The subtype may be null when the user picked none for this forum, and it is passed on as
        // is.
        mView.doActivityResult(mNowSelectedForum,mSelectedSubTypeMap.get(mNowSelectedForum.id));
    }

    @Override
    public void onListItemSelected(int position) {
        // The position is already an index into mDataList; the view has removed header rows.
        mNowSelectedForum=mDataList.get(position);
        // Restores this forum's earlier subtype label, or clears every label when none was chosen
        // yet.
        if(mSelectedSubTypeMap.containsKey(mNowSelectedForum.id)){
            mView.setSelectedInfo(position,mSelectedSubTypeMap.get(mNowSelectedForum.id).name);
        }else{
            mView.setSelectedInfo(-1,"");
        }
        if(!mForumSubTypesMap.containsKey(mNowSelectedForum.id) || mForumSubTypesMap.get(mNowSelectedForum.id) == null){//若没有获取过，尝试获取
            getForumSubTypeFromServer(mNowSelectedForum.id);
        }else{
            // An empty cached list leaves the panel alone, so forums without subtypes are never
            // re-fetched.
            if(mForumSubTypesMap.get(mNowSelectedForum.id).size() > 0){
                showSubTypeViews(mForumSubTypesMap.get(mNowSelectedForum.id));
            }
        }
    }

    @Override
    public void emptyClick() {
        getRecommendForumFromServer();
    }

    @Override
    public void onActivityResult(int requestCod, int resultCode, Intent data) {
        // Cancelled results and results arriving after finishing has begun are ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if(!mView.isViewValid()){
            return;
        }
        if(requestCod == GO_MORE_FORUM_REQUESTCODE){
            ForumModel forumModel=(ForumModel)data.getSerializableExtra(SELECTED_FORUM_MODEL);
            if(forumModel == null){
                mView.showToastTip("获取板块信息失败");
                return;
            }
            int index=0;
            boolean isExist=false;
            // Matches by id. With the list [A,B,C], a returned B gives index 1. A returned D is
            // not found, so index stays 0 and D is inserted at the front as row 0.
            for(int i=0;i<mDataList.size();i++){
                if(mDataList.get(i).id.equals(forumModel.id)){
                    isExist=true;
                    index=i;
                    break;
                }
            }
            if(!isExist){
                 mDataList.add(0,forumModel);
            }
            // Checking the row first and then selecting keeps the highlight, the label and the
            // subtype fetch or panel in step.
            mView.setListViewCheckPositon(index);
            onListItemSelected(index);
            return;
        }
    }

    @Override
    public void onMoreForumClick() {
        mView.goMoreForumsView(GO_MORE_FORUM_REQUESTCODE);
    }

    private void getRecommendForumFromServer(){
        // The flag is shared with the subtype request, so a reload tapped during a subtype fetch
        // is dropped.
        if(isLoading){
            return;
        }
        BaseHttpClient.get(HTTP_TAG, new Constant().INTERFACE_URL_GET_CREATETHREAD_RECOMMENDFORUMS, new HttpLoadListener<ForumQueryResponse>() {
            @Override
            public void onSuccess(int stateCode, ForumQueryResponse data) {
                if(data == null || data.res == null || data.res.list == null){
                    mView.showStatusContent(StatusLayout.STATUS.ERROR,"","");
                    return;
                }
                 // The list is cleared only after a valid response, so a bad response keeps the
                 // rows already shown.
                 mDataList.clear();
                final String lastCreateTheadDraftForumJsonInfo = ForumSettings.getInstance().getLastCreateTheadDraftForumJsonInfo();
                if(!TextUtils.isEmpty(lastCreateTheadDraftForumJsonInfo)){
                    ForumModel lastDraftForumModel = null;
                    try {
                         // A draft string that fails to parse is treated as having no draft forum.
                         lastDraftForumModel = BaseApplication.getApplication().getGson().fromJson(lastCreateTheadDraftForumJsonInfo, ForumModel.class);
                    }catch (Exception e){
                        lastDraftForumModel = null;
                    }
                    if(lastDraftForumModel != null){
                        int index = -1;
                        // Finds the draft forum in the server list so it appears once, at the top.
                        // The server list [A,B,C] with draft B becomes [B,A,C]; with draft D it
                        // becomes [D,A,B,C].
                        for (int i =0;i < data.res.list.size();i++){
                            if(data.res.list.get(i).id.equals(lastDraftForumModel.id)){
                                index = i;
                                break;
                            }
                        }
                        if(index >= 0){
                            data.res.list.remove(index);
                        }
                        data.res.list.add(0,lastDraftForumModel);
                    }
                }
                mDataList.addAll(data.res.list);
                mView.notifyAdapter();
                // After this, refresh stays off. An error path leaves refresh enabled and the
                // status layout tappable, so the user can retry.
                mView.disableListRefresh();
            }

            @Override
            public void onStart() {
                isLoading=true;
                // Any earlier error view is hidden before the progress indicator shows.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,"","");
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                isLoading =false;
                mView.hideProgress();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR,"","");
            }
        });
    }


    private void getForumSubTypeFromServer(final String forumId){
        if(isLoading){
            return;
        }
        // The forum id is formatted into the URL template.
        BaseHttpClient.get(HTTP_TAG, String.format(new Constant().INTERFACE_URL_GET_CREATETHREAD_FORUMSUBTYPES,forumId), new HttpLoadListener<CommonListTypeResponse>() {
            @Override
            public void onSuccess(int stateCode, CommonListTypeResponse data) {
                if(data == null || data.res == null || data.res.list == null){
                    mView.showToastTip("子分类获取失败");
                    // A response with no list is handled like a failure: the toast shows and the
                    // selection is dropped.
                    resetSelectInfo();
                    return;
                }
                // Even an empty list is cached, so this forum is not requested again.
                mForumSubTypesMap.put(forumId,data.res.list);
                if(data.res.list.size() > 0){
                    showSubTypeViews(data.res.list);
                }
            }
            @Override
            public void onStart() {
                isLoading=true;
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                isLoading =false;
                mView.hideProgress();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                mView.hideProgress();
                // Clearing the selection makes commit prompt for a forum again until another row
                // is tapped.
                resetSelectInfo();
            }
        });
    }


    private void resetSelectInfo(){
        mNowSelectedForum=null;
        mView.clearListCheckState();
    }


    private void showSubTypeViews(ArrayList<CommonListType> list){
        mView.showSubTypes(list, new CreateThreadSubTypeView.CreateThreadSubTypeSelectedListener() {
            @Override
            public void onSubTypeSelected(CommonListType model) {
                // The pick is stored under whichever forum is selected when the listener fires.
                mSelectedSubTypeMap.put(mNowSelectedForum.id,model);
                // indexOf returns -1 when the forum is no longer in the list. The choice is still
                // stored, but no row label changes.
                int indexPosition= mDataList.indexOf(mNowSelectedForum);
                if(indexPosition == -1){
                    return;
                }
                mView.setSelectedInfo(indexPosition,model.name);
            }
        });
    }
}
