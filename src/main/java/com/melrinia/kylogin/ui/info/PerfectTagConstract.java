/*
 * Contract between the tag-collection screen and its presenter: the view exposes finish and
 * success callbacks, and the presenter submits labels or a chosen university.
 */
package com.melrinia.kylogin.ui.info;

import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent;
import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;

public interface PerfectTagConstract{

    interface View extends BaseView<Presenter> {
        void finishView();
        void onCommitSuccess();
    }


    interface Presenter extends BasePresenter {


        /**
         * Implementations send the event's universityID as the preschid profile field.
         */
        void onReceiveSelectUniversityEvent(OnSelectUniversityEvent event);

        /**
         * 提交用户标签
         * @param schoolTarget
         * @param examedTimes 已考次数
         * @param workStatus  工作状态
         * @param schoolDegree 学历
         */

        void onCommit(int schoolTarget, int examedTimes, int workStatus, int schoolDegree);

    }
}
