/*
 * Declares the contract for the contributors screen. The presenter takes type switches, retries
 * and join clicks. The view accepts the shared data list, refresh notices and navigation, and
 * shows empty, error or hidden status states.
 */
package com.melrinia.kyucenter.ui.about;

import com.melrinia.kyucenter.model.ContributionModel;
import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

import java.util.ArrayList;

interface ContributionPeopleConstract {

    interface Presenter extends BasePresenter {


        void onTypeCheckChange(boolean isNow);

        void onRefreshNow(boolean isFromTop);

        void onJoinClick();
    }

    interface View extends BaseView<Presenter> {

        void setDataList(ArrayList<ContributionModel> dataList);

        void notifiyDataChange();

        void goJoin(String url);

        void doFinish();

        void showStatusNothing(String tips);

        void showStatusError(String msg);
        void showStatusInvisible();
    }
}
