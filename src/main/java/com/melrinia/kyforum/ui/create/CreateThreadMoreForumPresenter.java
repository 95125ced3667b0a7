/*
 * Fetches the forums of one group type over HTTP and groups them by parent name for the fragment's
 * expandable list. onStart creates the two collections, passes them once to the view's adapter,
 * and starts a fetch. Every later refresh clears and refills those same objects, then asks the
 * view to redraw. isLoading keeps retries from overlapping. Requests are tagged with this class's
 * simple name, so onViewDestory can cancel them by that tag.
 */
package com.melrinia.kyforum.ui.create;

import android.content.Intent;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class CreateThreadMoreForumPresenter implements CreateThreadMoreForumConstract.Presenter{

    /**
     * groupData keeps parent names in first-seen order. childData maps each name to its forums in
     * response order. Both are shared with the adapter.
     */
    private LinkedList<String> groupData;
    private HashMap<String, ArrayList<ForumModel>> childData;
    /**
     * Set before each request and cleared in onFinish, but only while the view is still valid.
     */
    private boolean isLoading = false;
    private String contentURL;
    private String forumGroupType;
    private String forumGroupName;

    private CreateThreadMoreForumConstract.View mView;

    CreateThreadMoreForumPresenter(CreateThreadMoreForumConstract.View view){
        mView = view;
    }

    @Override
    public void onStart() {
        groupData = new LinkedList<>();
        childData = new HashMap<>();

        mView.createForumAdapter(groupData,childData);

        getMoreData();
    }

    @Override
    public void onBackPress() {
    }

    @Override
    public void onViewDestory() {
        // Cancels every request sent with this class's simple-name tag.
        BaseHttpClient.cancelRequest(null,this.getClass().getSimpleName());
    }

    @Override
    public boolean initParams(String type, String name) {
        forumGroupType = type;
        forumGroupName = name;
        return true;
    }

    @Override
    public void onForumListItemClick(ForumModel item) {
        if (item == null) return;
        Intent intent = new Intent();
        // The caller reads the picked forum back under this key.
        intent.putExtra("SELECTED_FORUM_MODEL",item);
        mView.setResultAndFinish(intent);
    }

    @Override
    public void onEmptyClick() {
        getMoreData();
    }

    @Override
    public String getTitleValue() {
        return forumGroupName;
    }

    private void getMoreData(){
        // No request is sent once the fragment is detached or while an earlier one is still
        // running.
        if (!mView.isViewValid()) return;
        if (isLoading) return;
        isLoading = true;
        // The group type, "1" or "2" from the hosting activity, is substituted into the URL
        // template.
        contentURL = String.format(new Constant().INTERFACE_URL_GET_MOREFORUM,forumGroupType);
        BaseHttpClient.get(this.getClass().getSimpleName(),contentURL,new HttpLoadListener<ForumQueryResponse>() {

            @Override
            public void onFinish() {
                super.onFinish();

                if (!mView.isViewValid()) return;
                // Runs after success or failure: hides the spinner, redraws the list and allows
                // the next load.
                mView.hideProgress();
                mView.notifyDatasetChange();
                isLoading = false;

            }

            @Override
            public void onSuccess(int code, ForumQueryResponse forumResponse) {
                if (!mView.isViewValid()) return;
                // The empty state is shown first and replaced only when a non-empty list arrives. A
                // null response, null list or empty list therefore leaves NOTHING displayed.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                if (forumResponse != null && forumResponse.res != null && forumResponse.res.list != null) {
                    mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                    // Clearing first keeps a retry or reload from duplicating groups.
                    groupData.clear();
                    childData.clear();
                    // 按父版块名称分组
                    for(ForumModel forumModel : forumResponse.res.list){
                        // For example, forums A(pname X), B(Y) and C(X) give groupData [X, Y] and
                        // childData X→[A, C], Y→[B].
                        if (!groupData.contains(forumModel.pname)){
                            groupData.add(forumModel.pname);
                        }
                        if (!childData.containsKey(forumModel.pname)){
                            ArrayList<ForumModel> iniListData = new ArrayList<>();
                            childData.put(forumModel.pname,iniListData);
                        }
                        childData.get(forumModel.pname).add(forumModel);
                    }
                    // A non-null but empty list leaves no groups, so the empty state is shown
                    // again.
                    if (groupData.isEmpty()) {
                        mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                    }
                    mView.notifyDatasetChange();
                }
            }

            @Override
            public void onFailure(String responseCode, String responseMessage) {
                super.onFailure(responseCode,responseMessage);
                // Shows the error state; tapping it reaches onEmptyClick, which calls getMoreData
                // again.
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }

            @Override
            public void onStart() {
                //Loading
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
                mView.showProgress();
            }
        });
    }

}
