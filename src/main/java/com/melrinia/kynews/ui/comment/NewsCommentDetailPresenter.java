/*
 * Loads and pages the replies of one comment from either the school or the news comment endpoint,
 * keeping them in dataList, which the view's adapter shares. setInitParams must run before
 * onStart, which creates the adapter and asks the view to begin a refresh; the list's refresh
 * callbacks then reach doRefresh. The isLoading flag lets only one request run at a time. Every
 * request is tagged with the class's simple name so that onViewDestory and the new-comment handler
 * can cancel it. A matching CommentSuccessEvent empties the list and reloads it from the top.
 */
package com.melrinia.kynews.ui.comment;

import android.text.TextUtils;

import com.melrinia.kynews.Constant;
import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.model.httpinterface.CommentDetailResponse;
import com.melrinia.kynews.util.NewsUtility;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

class NewsCommentDetailPresenter implements NewsCommentDetailConstract.Presenter {

    private NewsCommentDetailConstract.View mView;
    private String mPid;
    private boolean mIsSchool;
    /**
     * After a load from the head, index 0 holds the top comment (res.info), and the replies follow
     * it.
     */
    private ArrayList<CommentReplyInfo> dataList;
    private String mTopLable;
    /**
     * Set in the request's onStart and cleared in onFinish or by the event handler's cancel. While
     * it is true, doRefresh returns without sending anything.
     */
    private boolean isLoading = false;
    private String contentUrlStr;

    NewsCommentDetailPresenter(NewsCommentDetailConstract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onStart() {
        // The adapter is bound to this list instance, so later code must change its contents
        // rather than assign a new list.
        dataList = new ArrayList<>();
        mView.doCreateAdapter(dataList, mTopLable, mIsSchool);
        mView.makeListToRefresh();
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
    public void onReceiveCreateCommentEvent(CommentSuccessEvent event) {
        // mPid is non-null here because the view starts the presenter only after setInitParams
        // accepted a non-empty pid.
        if(event == null || event.replyInfo == null || event.isSchool != mIsSchool || !mPid.equals(event.replyInfo.pid)) {
            return;
        }
        //如果“回复”对象 与所看的评论是同一个，则刷新列表
        if(isLoading) {
            // The running request is cancelled and isLoading is reset by hand. Otherwise the
            // refresh triggered below would hit the isLoading guard in doRefresh and the new
            // comment would not appear.
            BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
            isLoading = false;
        }
        dataList.clear();
        mView.notifyAdapterOnDataChange();
        mView.makeListToRefresh();
    }

    @Override
    public boolean setInitParams(String pid, boolean isSchool, String topLable) {
        this.mPid = pid;
        this.mIsSchool = isSchool;
        this.mTopLable = topLable;
        // Values are stored even when rejected; a null or empty pid returns false.
        return !TextUtils.isEmpty(pid);
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh(isFromTop);
    }

    @Override
    public void onListItemClick(int index) {
        // The view has already subtracted the header views, so index addresses dataList directly.
        CommentReplyInfo commentReplyInfo = dataList.get(index);
        if(commentReplyInfo == null) {
            return;
        }
        // 如果回复评论父id 是0 或者为空， 回复的对象是楼主评论，在评论楼主
        if("0".equals(commentReplyInfo.pid) || TextUtils.isEmpty(commentReplyInfo.pid)) {
            mView.turnToCreateComment(mIsSchool, null, null, null,commentReplyInfo.id, null, null, null);
        } else {
            // 如果不是0， 回复的对象为楼中楼，在 回复楼中楼
            mView.turnToCreateComment(mIsSchool, null, null, null, commentReplyInfo.pid,
                    commentReplyInfo.id, null, commentReplyInfo.uname);
        }
    }

    @Override
    public void onEmptyClick() {
        mView.makeListToRefresh();
    }

    private void doRefresh(final boolean isRefreshFromHead) {

        if (isLoading) {
            return;
        }

        // A pull-down, or a pull-up on an empty list, uses offset 0.
        int index = 0;

        if (!isRefreshFromHead) {
            if (dataList.size() >= 1) {
                // The offset equals the reply count, because index 0 holds the top comment. With
                // the top comment and 10 replies, size is 11, so index is 10. With only the top
                // comment, index is 0.
                index = dataList.size() - 1;
            }
        }

        if (mIsSchool) {
            // The URL template is filled with the pid first and the offset second. A new Constant
            // is created on each call to read it.
            contentUrlStr = String.format(new Constant().INTERFACE_URL_GET_SCHCOMMENT_DETAIL_LIST, mPid, index);
        } else {
            contentUrlStr = String.format(new Constant().INTERFACE_URL_GET_NEWSCOMMENT_DETAIL_LIST, mPid, index);
        }

        Logger.e(contentUrlStr);

        // The simple-name tag is what cancelRequest matches when dropping this request.
        BaseHttpClient.get(getClass().getSimpleName(), contentUrlStr, new HttpLoadListener<CommentDetailResponse>() {
            // A per-request flag that lets onFinish tell whether onFailure already set the ERROR
            // status.
            private boolean failed = false;

            @Override
            public void onFinish() {
                // NOTHING status only shows while the list is empty, because the layout is the
                // empty view. A failure keeps its ERROR status.
                if (!failed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                }
                mView.notifyAdapterOnDataChange();
                mView.hideProgress();
                // isLoading is cleared here, so the next pull is accepted only once this request
                // has ended.
                isLoading = false;
                mView.stopListRefresh();
            }

            @Override
            public void onStart() {
                isLoading = true;
                // The full-screen progress shows only for an empty list; otherwise the pull header
                // already shows the load.
                if (dataList.size() == 0) {
                    mView.showProgress();
                }
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onSuccess(int i, CommentDetailResponse newsCommentListResponse) {
                // This runs before the null check, so a success with no body still leaves the
                // NOTHING status set.
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);

                if (newsCommentListResponse == null) {
                    return;
                }

                if (newsCommentListResponse != null && newsCommentListResponse.res != null && newsCommentListResponse.res.list != null) {
                    //下拉刷新，或上拉时列表中只有楼主评论
                    if (isRefreshFromHead || dataList.size() == 1) {
                        // With only the top comment present, a pull-up requests offset 0 and gets
                        // the info again. Clearing first keeps the top comment from appearing
                        // twice.
                        dataList.clear();
                        if (newsCommentListResponse.res.info != null) {
                            // If info is missing, the list holds only replies and nothing sits in
                            // slot 0.
                            dataList.add(0, newsCommentListResponse.res.info);
                        }
                    }

                    dataList.addAll(newsCommentListResponse.res.list);

                    mView.notifyAdapterOnDataChange();

                    if (!isRefreshFromHead) {
                        // Only for pull-up: passes the returned item count and res.psize so the
                        // utility can decide whether to show the no-more-data hint.
                        NewsUtility.showRefreshHaveNoMoreDataNew(String.valueOf(newsCommentListResponse.res.list.size()), newsCommentListResponse.res.psize);
                    }
                }
            }

            @Override
            public void onFailure(String strCode, String strMsg) {
                super.onFailure(strCode, strMsg);
                failed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }
        });
    }
}
