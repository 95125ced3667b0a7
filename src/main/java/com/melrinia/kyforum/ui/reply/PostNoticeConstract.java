/*
 * Contract between a notice-list presenter and its view. The presenter receives refresh,
 * item-click, status-click and visibility events. It drives the view through adapter creation,
 * refresh control, status display and navigation to a notice's detail screen.
 */
package com.melrinia.kyforum.ui.reply;

import com.melrinia.kyforum.model.SystemNoticeModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.LinkedList;

interface PostNoticeConstract {
    interface Presenter extends BasePresenter {
        /**
         * 设置当前fragment的可见状态
         */
        void setUserVisibleHint(boolean isVisibleToUser);

        /**
         * isFromTop true reloads from offset zero; false requests the next page after the items
         * already loaded.
         */
        void onListRefresh(boolean isFromTop);

        void onListItemClick(int position);

        void onStatusClick();
    }

    interface View extends BaseView<Presenter> {

        void showStatusContent(StatusLayout.STATUS status, String nothintTip, String errorTip);

        void createDataAdapter(LinkedList<SystemNoticeModel> noticeModel);

        void notifyDataChange();

        void makeListRefresh();

        void stopListRefreshStatus();

        boolean getIsUserVisibleHint();

        void turnReplyNoticeDetail(SystemNoticeModel noticeModel);
    }
}
