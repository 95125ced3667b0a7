/*
 * Declares the contract between the reply-notice screen and its presenter. View offers list,
 * status-layout and navigation calls, and Presenter takes intent ids, refresh requests, clicks and
 * create-thread events.
 */
package com.melrinia.kyforum.ui.reply;

import com.melrinia.kyforum.model.CreateThreadEvent;
import com.melrinia.kyforum.model.PostReplyModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

interface ReplyNoticeConstract {

    interface View extends BaseView<Presenter>{

        public void createDataAdapter(ArrayList<PostReplyModel> mDataList);
        public void makeListRefresh();
        public void notifyDataChange();
        public void stopListRefreshStatus();
        public void showStatusContent(StatusLayout.STATUS status, String nothintTip, String errorTip);
        public void turnThreadDetail(PostReplyModel postReplyModel);
        public void turnCreateThread(PostReplyModel postReplyModel);
        /**
         * Receives the from_num field of each successful page response.
         */
        public void setHistoryFirstIndex(int historyFirstIndex);
        public void showCreateThreadResult(String msg, String coinInfo);

        public void showCreateThreadInCheckTip();
    }

    interface Presenter extends BasePresenter{

        /**
         * Returns false and stores nothing when any of the three ids is empty.
         */
        public boolean setIntentParams(String pid, String tid, String create_id);
        public void onListRefresh(boolean isFromTop);
        public void onReplyClick(PostReplyModel mData);
        public void onStatusClick();
        public void onListItemClick(int pos);
        public void onReceiveCreateThreadEvent(CreateThreadEvent event);
    }
}
