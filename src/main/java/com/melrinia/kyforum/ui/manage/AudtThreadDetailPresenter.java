/*
 * Loads one thread for moderation, turns its first floor into list rows, and posts a pass or
 * delete to the server. getPostInfo fetches the thread, keeps the latest thread info and rebuilds
 * mDataList in place, because the adapter holds that same list. getPostItems and handleContent
 * expand the first-floor post into rows and collect image URLs for the big-image viewer. doOperate
 * needs thread info from a successful load; on success it broadcasts a ThreadManageEvent and
 * closes the screen. isLoading is shared by both requests, so each returns early while the other
 * is in flight.
 */
package com.melrinia.kyforum.ui.manage;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.PostActivityModel;
import com.melrinia.kyforum.model.PostDetailModel;
import com.melrinia.kyforum.model.PostItemModel;
import com.melrinia.kyforum.model.PostModel;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.melrinia.kyforum.model.ThreadInfoModel;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kyforum.model.httpinterface.PostResponse;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.Logger;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 待审核帖子详情页(P层)
 *
 */

class AudtThreadDetailPresenter implements AudtThreadDetailConstract.Presenter {
    private AudtThreadDetailConstract.View mView;
    private ThreadInfoModel threadInfoModel;
    private ArrayList<PostItemModel> mDataList;
    private ThreadModel threadModel;
    /**
     * Sent as the query type in the thread-info URL.
     */
    private String queryType = PostModel.PostQueryTypeEnum.NORMAL.getValue();
    /**
     * Null until onStart; refilled on each load in the order image rows appear.
     */
    private ArrayList<String> imageUrlArray = null;
    /**
     * Defaults to audit and is overwritten by initParams; in recycle-bin mode the delete button is
     * hidden.
     */
    private @AudtThreadDetailConstract.AuditDetailOperateType
    int operateType = AudtThreadDetailConstract.AUDIT_OPERATE_TYPE_AUDIT;
    private boolean isLoading = false;

    AudtThreadDetailPresenter(AudtThreadDetailConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        imageUrlArray = new ArrayList<>();
        if (operateType == AudtThreadDetailConstract.AUDIT_OPERATE_TYPE_RECEYLEBIN) {
            mView.setIsDelVisiable(false);
        }
        mDataList = new ArrayList<>();
        // The same list instance is cleared and refilled by each load and followed by
        // notifyDataset.
        mView.createListAdapter(mDataList);
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
        // Every request here is tagged with this class's simple name, so this cancels both a
        // pending load and a pending pass or delete.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onRefreshList(boolean isRefreshFromTop) {
        // The flag is ignored: every refresh reloads the same page.
        getPostInfo();
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public boolean initParams(int operateType, ThreadModel threadModel) {
        this.operateType = operateType;
        this.threadModel = threadModel;
        // Only a null thread is rejected; operateType is stored as given.
        return (this.threadModel != null);
    }

    @Override
    public void onDelClick() {
        doOperate(false);
    }

    @Override
    public void onPassClick() {
        doOperate(true);
    }

    @Override
    public void onShowBigImg(String current) {
        // With no collected images, a tap does nothing.
        if (imageUrlArray != null && imageUrlArray.size() >= 1) {
            mView.showBigImg(current, imageUrlArray);
        }
    }

    private void doOperate(boolean isPass) {
        // Pass and delete are ignored until a load has supplied thread info, and while any request
        // is running.
        if (isLoading || threadInfoModel == null) {
            return;
        }
        SimpleArrayMap<String, Object> simpleArrayMap = new SimpleArrayMap<>();
        // The server identifies the thread by the forum id and thread id from the loaded info, not
        // from the launch ThreadModel.
        simpleArrayMap.put("fid", threadInfoModel.fid);
        simpleArrayMap.put("tid", threadInfoModel.id);
        if (isPass) {
            simpleArrayMap.put("type", "pass");
        } else {
            simpleArrayMap.put("type", "del");
        }
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_THREADMANAGE, simpleArrayMap, new HttpLoadListener<InterfaceResponseBase>() {
            @Override
            public void onStart() {
                isLoading = true;
                mView.showProgress();
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase response) {
                // A null response ends silently: no toast, the screen stays open, and onFinish
                // still clears the busy state.
                if (response == null) {
                    return;
                }
                // State "0" counts as failure. The server's errmsg is preferred over the default
                // failure text, and the screen stays open.
                if ("0".equals(response.state)) {
                    String showTip = BaseApplication.getContext().getString(R.string.info_operate_faile_tip_string);
                    if (!TextUtils.isEmpty(response.errmsg)) {
                        showTip = response.errmsg;
                    }
                    CustomToast.makeText(showTip, 1000);
                    return;
                }

                CustomToast.makeText(BaseApplication.getContext().getString(R.string.info_operate_success_tip_string),
                        1000);
                // The event carries the operate type and the thread id, which the last load copied
                // from the thread info into threadModel.
                ThreadManageEvent event = new ThreadManageEvent();
                event.mOperateType = operateType;
                event.threadID = threadModel.id;
                EventBus.getDefault().post(event);
                // doFinish leads to finish, which cancels any remaining request with this tag.
                mView.doFinish();

            }

            @Override
            public void onFinish() {
                mView.hideProgress();
                isLoading = false;
            }
        });
    }

    /**
     * Only posts whose floor is "1" produce rows. Each yields header, title, content rows, then at
     * most one extra row chosen by thread type. Example: an activity thread with activity total 2
     * and content [TEXT, IMAGE, TEXT] fills actcontent and pic from the first two items. The third
     * becomes a text row, and the activity row is inserted at index 2, giving header, title,
     * activity, text.
     */
    private LinkedList<PostItemModel> getPostItems(ArrayList<PostModel> temp_post_items, ArrayList<PostVoteDetailModel> vode_array, PostActivityModel activityModel) {
        LinkedList<PostItemModel> postItems = new LinkedList<>();
        if (temp_post_items == null || temp_post_items.size() < 1) {
            return postItems;
        }

        for (PostModel tempPost : temp_post_items) {
            if (!"1".equals(tempPost.floor)) {
                continue;
            }
            PostItemModel headerModel = new PostItemModel();
            headerModel.theradInfoModel = threadInfoModel;
            headerModel.postModel = tempPost;
            headerModel.itemType = PostItemModel.PostItemTypeEnum.HEADER;
            postItems.addLast(headerModel);

            PostItemModel titeModel = new PostItemModel();
            titeModel.theradInfoModel = threadInfoModel;
            titeModel.postModel = tempPost;
            titeModel.itemType = PostItemModel.PostItemTypeEnum.TITLE;
            postItems.addLast(titeModel);

            // Recorded after the title so an activity row can later be inserted between title and
            // body.
            int activetyPosition = postItems.size();
            int allChildCount = (tempPost.content == null) ? 0 : tempPost.content.size();

            if (allChildCount > 0) {
                // Requires both activity data with a positive total and a thread type equal to the
                // activity type value.
                boolean hasActivity = ((activityModel != null) && (activityModel.total > 0))
                        && (ThreadInfoModel.PostThreadTypeEnum.ACTIVITY.getValue().equals(threadInfoModel.type));
                for (int i = 0; i < allChildCount; i++) {
                    PostDetailModel postDetailModel = tempPost.content.get(i);
                    // The first activityModel.total content items feed the activity's own fields
                    // instead of becoming rows.
                    if (!hasActivity || i >= activityModel.total) {
                        //填充正常帖子内容
                        PostItemModel tempChildModel = new PostItemModel();
                        tempChildModel.theradInfoModel = threadInfoModel;
                        tempChildModel.postModel = tempPost;
                        tempChildModel.postDetailModel = postDetailModel;
                        tempChildModel.itemType = postDetailModel.getPostContentTypeEnum();
                        postItems.addAll(handleContent(tempChildModel));
                    } else {
                        //填充活动内容
                        PostItemModel.PostItemTypeEnum temItenType = postDetailModel.getPostContentTypeEnum();
                        // Only text and image items carry over into the activity; items of any
                        // other type in that range are dropped.
                        switch (temItenType) {
                            case TEXT:
                                activityModel.actcontent = postDetailModel.text;
                                break;
                            case IMAGE:
                                activityModel.pic = postDetailModel.text;
                                break;
                        }

                    }
                }

            }

            // Vote rows need vote data, and activity rows need a positive activity total. Shop,
            // reward, commodity and debate threads always get one generic type row, and other
            // types get nothing extra.
            switch (threadInfoModel.getThreadTypeEnum()) {
                case VOTE: {
                    if (vode_array != null) {
                        //投票
                        PostItemModel postModel = new PostItemModel();
                        postModel.theradInfoModel = threadInfoModel;
                        postModel.postModel = tempPost;
                        postModel.itemType = PostItemModel.PostItemTypeEnum.VOTE;
                        postModel.voteData = vode_array;
                        //加在所有内容之后
                        postItems.addLast(postModel);
                    }
                    break;
                }
                case ACTIVITY: {
                    if ((activityModel != null) && (activityModel.total > 0)) {
                        //填充活动内容
                        PostItemModel postModel = new PostItemModel();
                        postModel.theradInfoModel = threadInfoModel;
                        postModel.postModel = tempPost;
                        postModel.itemType = PostItemModel.PostItemTypeEnum.ACTIVITY;
                        postModel.activityModel = activityModel;
                        //加在标题和正文中间
                        postItems.add(activetyPosition, postModel);
                    }
                    break;
                }
                case SHOP:
                case REWARD:
                case COMMODITY:
                case DEBATE:
                    PostItemModel postModel = new PostItemModel();
                    postModel.theradInfoModel = threadInfoModel;
                    postModel.postModel = tempPost;
                    postModel.itemType = PostItemModel.PostItemTypeEnum.THREADTYPE;
                    //加在所有内容之后
                    postItems.addLast(postModel);
                    break;
            }
        }

        return postItems;
    }

    /**
     * Returns zero or one row. Empty text is dropped, and image URLs are recorded for the viewer.
     * Line breaks in text become HTML breaks: "a\r\nb" becomes "a<br />b", since the pattern tries
     * \r\n before \n and a CRLF gives one break.
     */
    private ArrayList<PostItemModel> handleContent(PostItemModel tempNode) {
        ArrayList<PostItemModel> postItems = new ArrayList<>();
        switch (tempNode.itemType) {
            case IMAGE:
                imageUrlArray.add(tempNode.getImageUrl());
                postItems.add(tempNode);
                break;
            case TEXT: {
                if (TextUtils.isEmpty(tempNode.postDetailModel.text)) {
                    break;
                }
                try {
                    tempNode.postDetailModel.text = tempNode.postDetailModel.text.replaceAll("(\r\n|\n)", "<br />");
                } catch (Exception e) {

                }
                postItems.add(tempNode);
                break;
            }
            default:
                postItems.add(tempNode);
                break;
        }
        return postItems;
    }


    //获取帖子内容
    private void getPostInfo() {
        if (isLoading) {
            return;
        }
        // A missing forum id is sent as an empty string.
        String fid = "";
        if (!TextUtils.isEmpty(threadModel.fid)) {
            fid = threadModel.fid;
        }
        // Fills thread id, query type, two fixed numbers and the forum id into the endpoint
        // template, in that order.
        String rul = String.format(new Constant().INTERFACE_URL_GET_THREADPOSTINFO,
                threadModel.id, queryType, 0, 1, fid);
        Logger.e(rul);
        BaseHttpClient.get(getClass().getSimpleName(), rul, new HttpLoadListener<PostResponse>() {
            @Override
            public void onStart() {
                isLoading = true;
                mView.showProgress();
            }

            @Override
            public void onSuccess(int resultCode, PostResponse detailData) {
                // Without a post list, or without thread info before any was loaded, the existing
                // rows are kept; onFinish still ends the refresh.
                if (detailData == null || detailData.res == null || detailData.res.list == null
                        || (detailData.res.info == null && threadInfoModel == null)) {
                    return;
                }

                // Info missing from a reload keeps the previously loaded thread info.
                if (detailData.res.info != null) {
                    threadInfoModel = detailData.res.info;
                }
                if (threadInfoModel != null) {
                    // Copies id and title back into the launch model, which the success event
                    // later reads; the forum name is filled only when the launch model had none.
                    threadModel.id = threadInfoModel.id;
                    threadModel.title = threadInfoModel.title;
                    if (TextUtils.isEmpty(threadModel.fname)) {
                        threadModel.fname = threadInfoModel.fname;
                    }
                }
                // Both lists are cleared before rebuilding so a reload does not duplicate rows or
                // image URLs.
                imageUrlArray.clear();
                mDataList.clear();

                // Every vote option gets the thread's total vote count.
                if (threadInfoModel != null && detailData.res != null && detailData.res.vote != null &&detailData.res.vote.size() > 0) {
                    for (PostVoteDetailModel current : detailData.res.vote) {
                        current.allvotes = threadInfoModel.votes;
                    }
                }

                mDataList.addAll(getPostItems(detailData.res.list, detailData.res.vote, detailData.res.activity));
                mView.notifyDataset();
                // Pulling is turned off after the first successful load.
                mView.setListPullDisable();
            }

            @Override
            public void onFinish() {
                // Runs after both a full load and an early return, so the pull indicator and busy
                // flag are always reset.
                mView.stopListRefreshStatus();
                isLoading = false;
                mView.hideProgress();
            }
        });
    }

}
