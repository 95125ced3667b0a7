/*
 * Contract between the year-selection screen and its presenter: the view shows the step title, the
 * exit dialog and the final close, and the presenter takes the step, the selected year and the
 * commit.
 */
package com.melrinia.kylogin.ui.info;

import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;

public interface PerfectYearConstract {

    interface View extends BaseView<PerfectYearConstract.Presenter> {
        void showTitle(String step);

        void finishView();

        void showExitTip();
    }

    interface Presenter extends BasePresenter{
        boolean initParams(String step);
        void onCommit();
        void onYearSelected(String year);
    }
}
