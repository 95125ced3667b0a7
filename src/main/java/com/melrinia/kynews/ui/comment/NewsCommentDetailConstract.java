/*
 * Pairs the comment-thread screen with its presenter. The View is a set of display commands, and
 * the Presenter receives the screen's input. Presenter also gets onStart, onViewDestory and
 * onBackPress through BasePresenter.
 */
package com.melrinia.kynews.ui.comment;

import com.melrinia.kynews.model.CommentReplyInfo;
import com.melrinia.kynews.model.CommentSuccessEvent;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * Note: 资讯评论详情契约类
 */

interface NewsCommentDetailConstract {
    interface View extends BaseView<Presenter> {
        void showStatusContent(StatusLayout.STATUS statusCode, String nothingContent, String errorContent);
        /**
         * dataList is the presenter's live list. The view keeps the same object, so changes show
         * after notifyAdapterOnDataChange.
         */
        void doCreateAdapter(ArrayList<CommentReplyInfo> dataList, String topLable, boolean isSchool);
        void notifyAdapterOnDataChange();
        void makeListToRefresh();
        void stopListRefresh();
        void doFinish();
        void turnToCreateComment(boolean isSchool, String schoolID, String specID, String schType, String pid,
                                 String atid, String aID, String atname);
    }

    interface Presenter extends BasePresenter {
        /**
         * Returns whether the parameters can be used; the view finishes when this returns false.
         */
        boolean setInitParams(String mPid, boolean mIsSchool, String mTopLable);
        /**
         * true reloads from the top; false loads the next page.
         */
        void onListRefresh(boolean b);
        void onReceiveCreateCommentEvent(CommentSuccessEvent event);

        void onListItemClick(int i);

        void onEmptyClick();
    }
}
