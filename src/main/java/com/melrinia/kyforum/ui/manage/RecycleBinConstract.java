/*
 * MVP contract for the recycle-bin screen. The view renders the list, status and refresh state and
 * can open the detail screen or finish, while the presenter reacts to pulls, taps and
 * ThreadManageEvent posts.
 */
package com.melrinia.kyforum.ui.manage;

import com.melrinia.kyforum.model.BaseDataProvider;
import com.melrinia.kyforum.model.ThreadManageEvent;
import com.melrinia.kyforum.model.ThreadModel;
import com.melrinia.kyforum.ui.BasePresenter;
import com.melrinia.kyforum.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;

/**
 * mvp contract
 */

interface RecycleBinConstract {
    interface View extends BaseView<Presenter> {

        void createAdapter(ArrayList<BaseDataProvider> dataList);

        void notifyDatasetChange();

        void showStatusContent(StatusLayout.STATUS status, String showStr, String errorStr);

        void makeListRefresh();

        void stopListRefresh();

        void goAudtActivity(ThreadModel threadModel);

        void doFinish();
    }

    interface Presenter extends BasePresenter {
        boolean initParams(String stringExtra);

        /**
         * The activity passes true on pull-down and false on pull-up.
         */
        void onListRefresh(boolean isTopRefresh);

        void onListItemClick(int realPos);

        void onEmptyClick();

        void onReceiveThreadManageEvent(ThreadManageEvent event);
    }
}
