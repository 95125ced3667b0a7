/*
 * Pairs the thread search screen with its presenter. The view forwards user events to the
 * Presenter methods, and the presenter drives the screen back through the View methods, from
 * progress and status display to list updates and navigation.
 */
package com.melrinia.kyforum.ui.forum;

import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.LinkedList;

interface ForumThreadSearchListConstract {
    interface Presenter extends BasePresenter{
        /**
         * Returns false when the parameters cannot support a search; the view then closes itself.
         */
        boolean initParams(String fid,String sfid,String searchType,String hotWord);
        void onListViewItemClick(int position);
        /**
         * True restarts the results from the beginning; false requests the page after the items
         * already shown.
         */
        void onListViewRefresh(boolean isFromTop);
        void onEmptyClick();
    }
    interface View extends BaseView<Presenter>{
        void showStatusContent(StatusLayout.STATUS status,String nothingTip,String errorTip);
        /**
         * The list passed in stays owned by the presenter, which keeps changing it after this
         * call.
         */
        void createListAdapter(LinkedList<BaseDataProvider> mDataList,String hotWord);
        void notifyDataSetChange();

        void stopListViewRrfreshStatus();

        void makeListViewRefresh();

        void goThreadDetail(ThreadModel threadModel);

        void setAppTitleStr(String appTitleStr);

        void doFinish();
    }
}
