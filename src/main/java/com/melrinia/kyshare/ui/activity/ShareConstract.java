/*
 * Pairs the share screen's view and presenter contracts. The view can finish itself, show or hide
 * the platform picker, and expose its host Activity. The presenter takes the share parameters,
 * platform choices, focus changes, activity results and taps on the blank area.
 */
package com.melrinia.kyshare.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyshare.ui.BasePresenter;
import com.melrinia.kyshare.ui.BaseView;

public interface ShareConstract {

    interface View extends BaseView<Presenter> {

        void doFinish();

        void showShareTypeWindow();

        void dismissShareWindow();

        Activity getNowActivity();
    }

    interface Presenter extends BasePresenter {

        /**
         * Returns whether the parameters were accepted; ShareActivity finishes itself when this
         * returns false.
         */
        boolean setInitParams(String shareTitle,
                              String shareSubtitle,
                              String shareImageurl,
                              String shareLinkurl,
                              String shareContentType,
                              int sharePlatType);



        /**
         * Called once the user picks a platform in the picker window.
         */
        void onShareTypeClick(ShearEnum.SharePlatType type);

        void onWindowFocusChange(boolean hasFocus);

        /**
         * 将activity中返回的结果传入进来
         */
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


        void onShareBlankClick();
    }
}
