/*
 * Contract for the about screen. The view can open the about-app page, show the version, finish,
 * dismiss the update dialog and hand over its Activity. The presenter adds one handler for each
 * clickable row.
 */
package com.melrinia.kyucenter.ui.about;

import android.app.Activity;

import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

interface AboutUsContract {


    interface AboutUsView extends BaseView<AboutUsContract.AboutUsPresenter> {

        void goToAboutApp();

        void setVersionText(String text);

        void doFinish();

        void disMissUpdateDialog();

        Activity getNowActivity();
    }

    interface AboutUsPresenter extends BasePresenter{

        void onAboutAppClick();

        void onCheckVersionClick();

        void onUserTreatyClick();

        void onSecretTreatyClick();

        void onGatherInformationClick();

        void onThirdInformationClick();
    }
}
