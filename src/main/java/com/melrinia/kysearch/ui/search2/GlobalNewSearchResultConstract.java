/*
 * MVP contract for the global search result screen, pairing a View and a Presenter. The Presenter
 * receives the initial search type, each search request (type, keyword and a reload flag),
 * search-word selections and clicks on the status area. The View responds by showing a status with
 * empty-state texts, building an adapter for a list model and type, refreshing data, passing
 * search words to the adapter, or opening a URL target.
 */
package com.melrinia.kysearch.ui.search2;

import com.melrinia.kysearch.model.GlobalSearchShowListModel;
import com.melrinia.kysearch.model.GlobalSearchTypeEnum;
import com.melrinia.kysearch.ui.BasePresenter;
import com.melrinia.kysearch.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.HashSet;

public interface GlobalNewSearchResultConstract {

    interface View extends BaseView<Presenter> {

        void showStatusContent(StatusLayout.STATUS status, String imgEmptyStr, String emptyStr);

        void createDataAdapter(GlobalSearchShowListModel listModel, GlobalSearchTypeEnum type);

        void notifyDataChange();

        void initSearchWordInfo(GlobalSearchTypeEnum type);

        void setSearchWordToAdapter(GlobalSearchTypeEnum type, HashSet<String> searchWord);

        void goUrlTurnTarget(String url);
    }

    interface Presenter extends BasePresenter {

        void setInitSearchType(int searchType);

        void setSearchInfo(GlobalSearchTypeEnum type, String keyWord, boolean reloadData);

        void onSearchWordSelected(String type);

        void onStatusClick();
    }

}
