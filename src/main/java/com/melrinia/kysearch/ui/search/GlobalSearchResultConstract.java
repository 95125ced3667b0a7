/*
 * Defines the contract between a search-result view and its presenter. The presenter takes a
 * search type, a word and a click flag, plus list, status, header and word-panel events. It
 * answers through View calls that set the status, header course data, list adapters and
 * highlighted search words. GlobalSearchResultFlowFrament has methods with some of these names but
 * does not declare this interface.
 */
package com.melrinia.kysearch.ui.search;

import com.melrinia.kysearch.model.GlobalSearchCourse;
import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.BasePresenter;
import com.melrinia.kysearch.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.HashSet;

interface GlobalSearchResultConstract {
    interface View extends BaseView<Presenter> {

        void setHeaderCourseInfo(GlobalSearchCourse courseModel, HashSet<String> searchWords, boolean byClick);

        void goCourseTab();

        void goUrlTurnTarget(String url);

        void stopListRefreshStatus();

        void showStatusContent(StatusLayout.STATUS status, String title, String tip);

        void setSearchWordToAdapter(GlobalSearchTypeEnum typeEnum, HashSet<String> searchWords);

        void setSearchWordIsVisibale(boolean visibale);

        void initSearchWordInfo(GlobalSearchTypeEnum typeEnum);

        void setSearchWordToGlobalSearchView(String word);

        void notifyDataChange();

        void createDataAdapter(GlobalSearchShowListModel showModel, GlobalSearchTypeEnum typeEnum);

        void makeListRefresh();
    }

    interface Presenter extends BasePresenter {
        void setInitSearchType(int type);
        /**
         * Has the same signature as the setSearchInfo that GlobalSearchActivity.doSearch calls on
         * result pages.
         */
        void setSearchInfo(GlobalSearchTypeEnum typeEnum, String searchWord, boolean byClick);

        void onListItemClick(int position);

        void onStatusClick();

        void onHeaderInfoClick();

        void onListRefresh(boolean bottom);

        void onSearchWordSelected(String word);

        void onHeaderMoreClick();

    }
}
