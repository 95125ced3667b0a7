/*
 * Sets the contract between the download list screen and its presenter. View holds only display
 * operations the presenter can call, and Presenter receives the screen's user events. The activity
 * implements View, and the presenter receives it through its constructor.
 */
package com.melrinia.kynews.ui.doc;

import android.app.Activity;

import com.melrinia.kynews.model.BaseDataProvider;
import com.melrinia.kynews.model.DownloadBaike;
import com.melrinia.kynews.model.DownloadModel;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;

import java.util.ArrayList;

interface MyDownloadConstract {
    interface View extends BaseView<Presenter> {

        /**
         * The presenter owns this list, and later changes are shown through notifyDataChange.
         */
        void createDataAdapter(ArrayList<BaseDataProvider> mListDataList);

        void notifyDataChange();

        void makeListRefresh();

        void stopListRefreshStatus();

        void doFinish();

        void showDoScoreView();

        void hideDoScoreView();

        boolean isDoScoreViewVisiable();

        float getScoreInputValue();

        void setScoreRating(int ratingNum);

        void reSetScoreRating(int oreDefaultNum);

        void setScoreTipStr(String scoreTipWord);

        void setBaikeContent(DownloadBaike mBaikeContent);

        void setTypeCheckPosition(boolean isElder);

        void scrollToPosition(int position);

        Activity getNowActivity();
    }

    interface Presenter extends BasePresenter {
        /**
         * Row clicks and the encyclopedia card use a BaseDataProvider, while the per-row rating
         * button uses a DownloadModel.
         */
        void onListItemClick(BaseDataProvider mItemDownloadModel);

        void onBaikeClick();

        void onDoScoreClick(DownloadModel mItemDownloadModel);

        void onCommitScoreClick();

        void onScoreChange(int newScoreRating);

        /**
         * True means pull-to-refresh and false means load more.
         */
        void onListRefresh(boolean isRefresh);

        void onListPositionChanage(int currentMainPosition);

        void onDoScoreLayoutClick();

        /**
         * True selects the elder tab and false the other tab.
         */
        void onTypeChcekChange(boolean isElderCheck);

        void doInitRefresh();
    }
}
