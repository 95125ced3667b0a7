/*
 * Pairs the reply-notice list fragment with its presenter. The View renders the list and status
 * and can open a comment thread. The Presenter receives refresh, status-tap, visibility and
 * item-click input.
 */
package com.melrinia.kynews.ui.comment;

import com.melrinia.kynews.model.NewsReplyNoteiceModel;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

interface NewsNoticeConstract {
    interface View extends BaseView<Presenter> {
        void showStatusContent(StatusLayout.STATUS statusCode, String nothingContent, String errorContent);
        void createDataAdapter(ArrayList<NewsReplyNoteiceModel> dataList);
        void notifyDataChange();
        void makeListRefresh();
        void stopListRefreshStatus();
        /**
         * Lets the presenter check whether the page is currently visible to the user.
         */
        boolean getIsUserVisibleHint();
        /**
         * The view resolves the thread from the model's pid and type.
         */
        void turnNewsCommentDetailActivity(NewsReplyNoteiceModel model);
    }

    interface Presenter extends BasePresenter {
        void onListRefresh(boolean b);
        void onStatusClick();
        void setUserVisibleHint(boolean isVisibleToUser);
        void onListItemClick(int i);
    }
}
