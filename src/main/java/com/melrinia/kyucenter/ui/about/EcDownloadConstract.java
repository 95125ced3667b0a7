package com.melrinia.kyucenter.ui.about;

import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

/**
 * Declares the download screen's contract: a presenter with only base lifecycle calls, and a view
 * that shows the image and closes.
 */
interface EcDownloadConstract {

    interface Presenter extends BasePresenter {
        
    }

    interface View extends BaseView<Presenter> {

        void showECImg(String url);
        void doFinish();
    }
}
