/*
 * Loads a paged list of reply notices over HTTP into one list that is shared with the view's
 * adapter, so each refresh edits that list in place and then asks the view to redraw. onStart
 * creates the list and hands it to the view before it asks for a refresh, and onListRefresh reads
 * the list's size, so onStart must run first. A loading flag drops overlapping requests. A second
 * flag records that a reply was started from this screen, so that only the create-thread event
 * that follows it is shown.
 */
package com.melrinia.kyforum.ui.reply;

import android.text.TextUtils;

import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.PostReplyModel;
import com.melrinia.kyforum.model.httpinterface.ReplyNoticeResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

class ReplyNoticePresenter implements ReplyNoticeConstract.Presenter{

    /**
     * Attached to every request made here; onViewDestory cancels requests by this tag.
     */
    private final String HTTP_TAG = "REPLY_NOTICE";
    private ReplyNoticeConstract.View mView;
    private String contentUrlStr;
    /**
     * Set from the start of a request until its onFinish; while it is set, onListRefresh returns
     * at once, so a second pull is dropped rather than queued.
     */
    private boolean isLoading;
    private String mPid;
    private String mTid;
    private String mID;
    private ReplyNoticeResponse mResponse;
    private ArrayList<PostReplyModel> mDataList;
    /**
     * Set when a reply starts here and cleared once a matching event is handled; until it is set,
     * create-thread events are ignored.
     */
    private boolean isConsumeEvent;

    ReplyNoticePresenter(ReplyNoticeConstract.View view){
        mView = view;
    }

    @Override
    public void onStart() {
        mDataList = new ArrayList<>();
        mView.createDataAdapter(mDataList);
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, HTTP_TAG);
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public boolean setIntentParams(String pid, String tid, String create_id) {
        // All three ids go into the list URL, so one empty id rejects the whole set and leaves any
        // earlier values in place.
        if(TextUtils.isEmpty(pid) || TextUtils.isEmpty(tid) || TextUtils.isEmpty(create_id)){
            return false;
        }
        mPid = pid;
        mTid = tid;
        mID = create_id;
        return true;
    }

    @Override
    public void onListRefresh(final boolean isFromTop) {

        if(isLoading){
            return;
        }

        // Paging offset is 0 for a top refresh and otherwise the number of items already held. For
        // example, with 20 items loaded the next page starts at 20.
        int startIndex = 0;
        if(!isFromTop){
            startIndex = mDataList.size();
        }
        contentUrlStr = String.format(new Constant().INTERFACE_URL_GET_REPLYNOTICE_LIST, mTid, mPid, mID, startIndex);

        isLoading = true;
        BaseHttpClient.get(HTTP_TAG, contentUrlStr, new HttpLoadListener<ReplyNoticeResponse>() {
            // Per-request flag that lets onFinish keep the error status set in onFailure instead
            // of replacing it.
            private boolean isFailed;

            @Override
            public void onStart() {
                isLoading = true;
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onFinish() {
                if(!isFailed){
                    // Only a request that did not fail resets the status to NOTHING here.
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                }
                mView.notifyDataChange();
                mView.hideProgress();
                isLoading = false;
                mView.stopListRefreshStatus();
            }

            @Override
            public void onSuccess(int statusCode, ReplyNoticeResponse replyNoticeResponse) {
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                // A null response or a missing list leaves the current items unchanged; onFinish
                // still clears the loading state.
                if(replyNoticeResponse == null){
                    return;
                }
                mResponse = replyNoticeResponse;
                if(mResponse == null || mResponse.res == null || mResponse.res.list == null){
                    return;
                }

                // A top refresh replaces the items, while a load-more appends to them.
                if(isFromTop){
                    mDataList.clear();
                }
                mDataList.addAll(mResponse.res.list);

                mView.setHistoryFirstIndex(mResponse.res.from_num);
                mView.notifyDataChange();

            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                isFailed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }
        });
    }

    @Override
    public void onListItemClick(int pos) {
        PostReplyModel mData = mDataList.get(pos);
        if(mData == null){
            return;
        }
        mView.turnThreadDetail(mData);
    }

    @Override
    public void onStatusClick() {
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onReplyClick(PostReplyModel mData) {
        // Marks that the next create-thread event belongs to this screen.
        isConsumeEvent = true;
        mView.turnCreateThread(mData);
    }

    @Override
    public void onReceiveCreateThreadEvent(CreateThreadEvent event) {

        if(!isConsumeEvent){
            return;
        }

        // Events with isCreateThread set are skipped without clearing the flag, so a later reply
        // event can still be consumed.
        if(event == null || event.isCreateThread){
            return;
        }
        isConsumeEvent = false;

        // isDoCheck chooses the pending-review tip. Otherwise a fixed success message is shown
        // with the coin count prefixed by a plus sign, so conin 5 gives "+5".
        if(event.isDoCheck){
            mView.showCreateThreadInCheckTip();
        }
        else{
            mView.showCreateThreadResult("发表成功", "+" + event.conin);
        }
    }
}
