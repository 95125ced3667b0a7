/*
 * Declares the contract between the major picker's view and presenter. The View lets the presenter
 * switch the status layout, toggle and clear the search overlay, and drive the expandable list.
 * The Presenter receives the intent parameters, clicks and picks, and supplies the current major
 * and school ids that the overlay needs.
 */
package com.melrinia.kyuserinfo.ui.search;

import com.melrinia.kyuserinfo.model.MajorModel;
import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public interface SearchMajorConstract {
    interface View extends BaseView<SearchMajorConstract.Presenter> {

        void showStatusContent(StatusLayout.STATUS status, String nodata, String error);

        void doFinish();

        /********************
         * 搜索切换***************** START ****************
         */
        void clearSearchLayoutContent();

        boolean getIsSearchLayoutVisiable();

        void setIsShowSearchLayout(boolean isShow);

        /**
         * The view is given the presenter's group list and child map, which are then updated in
         * place. notifyExpanData tells the view to redraw them.
         */
        void onCreateExpanAdapter(LinkedList<String> group, HashMap<String, ArrayList<MajorModel>> childs);

        void setExpanListShowIndex(int index);

        void notifyExpanData();

        void hideSearchSoftInput();

    }

    public interface Presenter extends BasePresenter {


        /**
         * Receives the current major id(s), the parent id, the second-level major id, the school
         * id and the type.
         */
        boolean setInitParams(String nowMajor,String pid ,String secondMajorId, String schoolId, int type);

        void onSelectMajor(MajorModel major);

        void onSearchCancleClick();

        void onExpanChildClick(int groupPosition, int childPosition);

        /**
         * Both getters return values stored by setInitParams, so they are only meaningful after it
         * has run.
         */
        String getNowMajorID();

        String getNowShcoolIDs();

        void onSearchImgTipClick();

        void onEmptyClick();
    }


}
