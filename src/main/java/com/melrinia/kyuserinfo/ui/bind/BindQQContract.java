/*
 * A contract for the QQ screen. The presenter reacts to clear, confirm and the initial value, and
 * the view sets and reads the field text and closes itself.
 */
package com.melrinia.kyuserinfo.ui.bind;

import com.melrinia.kyuserinfo.ui.BasePresenter;
import com.melrinia.kyuserinfo.ui.BaseView;

/**
 * 绑定QQ界面
 *
 */
public interface BindQQContract {

    interface Presenter extends BasePresenter {

        void onCancleClick();

        void onCommitClick();

        void setInitParams(String qq);

    }

    interface View extends BaseView<Presenter> {

        void setQQContent(String QQ);

        String getQQContent();

        void doFinish();
    }
}
