/*
 * Contract pairing the about-app screen with its presenter. The view adds setting the text and
 * finishing; the presenter adds nothing to the base hooks.
 */
package com.melrinia.kyucenter.ui.about;

import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

interface AboutAppConstract {


    interface View extends BaseView<AboutAppConstract.Presenter> {

        void setAboutText(String text);

        void doFinish();
    }

    interface Presenter extends BasePresenter {

    }
}
