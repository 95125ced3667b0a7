/*
 * Pairs the presenter and view roles for the suggestion reply list. The presenter receives refresh
 * and empty-state taps. The view owns the adapter, the status layout and the pull-to-refresh
 * header state.
 */
package com.melrinia.kyucenter.ui.qa;

import com.melrinia.kyucenter.model.BaseDataProvider;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.util.LinkedList;

public interface SuggestionReplayConstract {

    public interface Presenter extends BasePresenter {
        /**
         * isDropDown is true for a pull-down from the top and false for a pull-up.
         */
        public void onListRefresh(boolean isDropDown);
        public void onEmptyClick();

    }

    public interface View extends BaseView<Presenter> {
        public void doFinish();
        public void notifyDataChange();

        /**
         * The view builds its adapter on this list; the presenter then changes it and calls
         * notifyDataChange.
         */
        public void createAdapter(LinkedList<BaseDataProvider> datalist);

        /**
         * Which text argument is used depends on status: emptyContent for NOTHING, errorContent
         * for ERROR, and neither for INVISIBLE.
         */
        public void showStatusContent(StatusLayout.STATUS status, String emptyContent, String errorContent);

        public void makeListRefresh();

        public void stopListRefreshStatus();
    }
}
