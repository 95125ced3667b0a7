/*
 * Fetches the forum list for one group type over HTTP and groups it by parent name into an ordered
 * list of names plus a map from each name to its forums. onStart creates both collections, passes
 * them to the view and starts the first load; later loads come only from retry taps via
 * onEmptyClick. The isLoading flag lets one request run at a time, and the view's isViewValid
 * check drops work once the fragment is detached. Requests are tagged with this class's simple
 * name, which onViewDestory uses to cancel them.
 */
package com.melrinia.kyforum.ui.forum;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * @Description Loads the forums of one group and groups them by parent name
 */
public class MoreForumPresenter implements MoreForumConstract.Presenter {
    private MoreForumConstract.View mView;
    private String contentURL;
    private String forumGroupName;
    private String forumGroupType;
    /**
     * Set when a request starts and cleared in onFinish, so a retry tap during a load does
     * nothing.
     */
    private boolean isLoading = false;

    private LinkedList<String> groupData;
    private HashMap<String, ArrayList<ForumModel>> childData;

    MoreForumPresenter(MoreForumConstract.View view){
        this.mView = view;
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onStart() {
        // New empty collections are built before the first load because onSuccess clears and
        // refills these same objects in place.
        groupData = new LinkedList<>();
        childData = new HashMap<>();
        mView.createForumAdapter(groupData,childData);
        getMoreData();
    }

    @Override
    public void onViewDestory() {
        // The tag matches the one passed to BaseHttpClient.get in getMoreData, so only this
        // presenter's requests are cancelled.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public boolean initParams(String type, String name) {
        forumGroupType=type;
        forumGroupName=name;
        return true;
    }

    @Override
    public void onForumListItemClick(ForumModel mForumModel) {
        if (mForumModel == null) {
            return;
        }
        mView.goForumThreadList(mForumModel);
    }

    @Override
    public void onDoFollowStart() {
        mView.showProgress();
    }

    @Override
    public void onDoFollowEnd() {
        mView.hideProgress();
    }

    @Override
    public void onEmptyClick() {
        getMoreData();
    }

    @Override
    public String getTitleValue() {
        return forumGroupName;
    }

    private void getMoreData() {
        if (!mView.isViewValid()) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The group type fills the format placeholder in the interface URL; it comes from
        // initParams, which must run before onStart.
        contentURL= String.format(new Constant().INTERFACE_URL_GET_MOREFORUM,forumGroupType);
        BaseHttpClient.get(getClass().getSimpleName(), contentURL, new HttpLoadListener<ForumQueryResponse>() {
            @Override
            public void onStart() {
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
            }

            @Override
            public void onSuccess(int statusCode, ForumQueryResponse mForumQueryResponse) {
                if (!mView.isViewValid()) {
                    return;
                }
                // NOTHING remains when the response, its res or its list is null, or the list is
                // empty. Any forum in the list switches the layout to INVISIBLE below.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                if ((mForumQueryResponse != null) && (mForumQueryResponse.res != null) && (mForumQueryResponse.res.list != null)) {
                    mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                    groupData.clear();
                    childData.clear();
                    // Group order follows first appearance: forums A and C under parent X and B
                    // under parent Y give groupData [X, Y] and childData X to [A, C], Y to [B].
                    for(ForumModel mForumModel:mForumQueryResponse.res.list){
                        if(!groupData.contains(mForumModel.pname)){
                            groupData.add(mForumModel.pname);
                        }
                        if(!childData.containsKey(mForumModel.pname)){
                            ArrayList<ForumModel> childs=new ArrayList<>();
                            childData.put(mForumModel.pname,childs);
                        }
                        childData.get(mForumModel.pname).add(mForumModel);
                    }
                    if (groupData.isEmpty()) {
                        mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                    }
                    mView.notifyDatasetChange();
                }

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // Failure shows the error layout but leaves the earlier groups in place, since the
                // collections are cleared only on success.
                super.onFailure(errorCode, msg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // If the view has gone, isLoading stays true; no later load is expected for a
                // destroyed screen.
                if (!mView.isViewValid()) {
                    return;
                }
                mView.hideProgress();
                // The adapter is refreshed here on both success and failure, after progress is
                // hidden.
                mView.notifyDatasetChange();
                isLoading = false;
            }
        });
    }
}
