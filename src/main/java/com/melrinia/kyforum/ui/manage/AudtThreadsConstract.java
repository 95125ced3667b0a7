/*
 * MVP contract pairing the audit-list view, which only renders and navigates, with a presenter
 * that owns the forum id, the thread list and the loading flag.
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

interface AudtThreadsConstract {
    interface View extends BaseView<AudtThreadsConstract.Presenter> {
        void createAdapter(ArrayList<BaseDataProvider> dataList);

        void notifyDataSetChanged();

        void showStatusContent(StatusLayout.STATUS status, String nothingStr, String errorStr);

        void goRecycleBin(String fID);

        void stopListRefresh();

        void makeListRefresh();

        void goAudtThreadDetail(int from, ThreadModel threadModel);
    }

    interface Presenter extends BasePresenter {
        boolean initParams(String fid);

        /**
         * True asks for a reload from offset 0, and false asks for the page after the rows already
         * held; the activity passes true on pull-down.
         */
        void onDoRefresh(boolean isUp);

        void onListItemClick(int realPos);

        void onEmptyClick();

        void onRecycleBinClick();

        void onReceiveThreadManageEvent(ThreadManageEvent threadManageEvent);
    }

}
