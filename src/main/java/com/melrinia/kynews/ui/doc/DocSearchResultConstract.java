/*
 * Contract between the document search result screen and its presenter. The View side renders the
 * list, status, title and navigation, while the Presenter side takes the search word and user
 * actions.
 */
package com.melrinia.kynews.ui.doc;

import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.List;

/**
 * 文档搜索结果页的界面操作与交互接口
 */

interface DocSearchResultConstract {

    interface View extends BaseView<Presenter> {
        void showStatusContent(StatusLayout.STATUS state, String emptyString, String errorString);

        void stopListRefresh();

        void makeListRefresh();

        void setAppTitle(String title);

        void doFinish();

        void goDocDetail(DownloadModel model);

        void createAdapter(List<BaseDataProvider> data);

        void notifyDatasetChange();
    }

    /**
     * 交互接口
     */
    interface Presenter extends BasePresenter {
        /**
         * Returns false when the word is empty.
         */
        boolean initParams(String searchWord);

        /**
         * True reloads from the first result; false appends the page after the loaded rows.
         */
        void onListRefresh(boolean isUp);

        void onListItemClick(int index);

        void onEmptyClick();
    }
}
