/*
 * Declares the two sides of the favourites screen: the Presenter takes user actions from the
 * activity, and the View exposes the list, the filter panel, the status displays and the
 * navigation that the presenter drives.
 */
package com.melrinia.kyucenter.ui.collection;

import com.melrinia.kyucenter.model.CollectionEntity;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

import java.util.ArrayList;

interface MyCollectionConstract {

    interface Presenter extends BasePresenter {

        void onTypeItemClick(CollectionEntity.CollectionTypeEnum typeEn);

        void onTypeLayoutClick();

        void onTitleTypeClick();

        /**
         * MyCollectionActivity passes true for a pull-down and false for a pull-up.
         */
        void onListRefresh(boolean refreshStyle);

        /**
         * The activity passes a position with the list's header rows already subtracted.
         */
        void onListItemClick(int position);

        void onEmptyViewClick();

        /**
         * The position comes from the drag-to-delete adapter's delete button.
         */
        void doDelCollection(int position);

    }

    interface View extends BaseView<Presenter> {

        void turnNewsDetail(String newsId);

        void turnThreadDetail(String threadId);

        void turnUrl(String url);

        void onCreateAdapter(ArrayList<CollectionEntity> dataList);

        void notifyDataChange();

        boolean isTypeLayoutVisiable();

        void showTypeLayout();

        void hideTypeLayout();

        void makeListRefresh();

        void stopListRefreshStatus();

        void showStatusNothing();

        void showStatusInvisiable();

        void showStatusError();

        void doFinish();
    }
}
