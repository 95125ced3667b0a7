/*
 * Pairs the terms-of-service view, which shows the text and closes itself, with a presenter that
 * adds nothing to BasePresenter.
 */
package com.melrinia.kylogin.ui.regist;

import com.melrinia.kylogin.ui.BasePresenter;
import com.melrinia.kylogin.ui.BaseView;

public interface ServiceTermConstract {

    interface View extends BaseView<Presenter>{

        void setTermContent(String termContent);

        void doFinish();
    }

    interface Presenter extends BasePresenter{

    }

}
