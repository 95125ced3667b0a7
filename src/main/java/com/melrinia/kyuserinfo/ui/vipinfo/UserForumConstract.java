/*
 * Defines the contract between the forum list screen and its presenter. The view exposes status,
 * list, navigation and dialog operations. The presenter receives the screen's user model, refresh
 * requests, item clicks, status taps and dialog confirmations.
 */
package com.melrinia.kyuserinfo.ui.vipinfo;

import com.melrinia.kylogin.model.ForumModel;
import com.melrinia.kylogin.model.UserBasicInfoModel;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.LinkedList;

public interface UserForumConstract {
    interface View extends BaseView<Presenter> {
        void showStatusContent(StatusLayout.STATUS shown, String nothingTip, String errorTip);
        /**
         * The adapter keeps the list passed here, so later changes to it show up after
         * notifyDataChange.
         */
        void createDataAdapter(LinkedList<ForumModel> dataList);
        void notifyDataChange();
        void makeListRefresh();
        void stopListRefreshStatus();
        void goFroumThreadList(ForumModel forumModel);
        void onShowVipDialog();
        void goBrowser(String url);
        void showNoLoginTip(String tipStr);
    }

    interface Presenter extends BasePresenter{
        void setInitParams(UserBasicInfoModel userBasicInfoModel);
        /**
         * True reloads the list from the start; false ends the pull, as the list comes whole.
         */
        void onListRefresh(boolean isFromTop);
        void onListItemClick(int position);
        void onStatusClick();
        void onVipDialogCommit();
    }
}
