/*
 * Defines the contract between the share screen and its presenter. The View side exposes image
 * loading, caption setters, bitmap rendering and share navigation. The Presenter side receives
 * intent parameters, taps on each share target, cancel, back and permission continuation, plus
 * image-load status codes.
 */
package com.melrinia.kyhome.ui.share;

import android.graphics.Bitmap;

import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyhome.model.HomeDayBroadcastModel;
import com.melrinia.kyhome.ui.BasePresenter;
import com.melrinia.kyhome.ui.BaseView;
import com.daldaza.base.KyBaseActivity;

public interface HomeShareContract {

    public interface Presenter extends BasePresenter {

        /**
         * Its boolean is what checkIntentParams returns.
         */
        public boolean initParams(String imgUrl, HomeDayBroadcastModel model);

        public void clickWX();

        public void clickWXM();

        public void clickQQ();

        public void clickLocal();

        public void clickSina();

        public void clickQZone();

        public void clickCancel();

        /**
         * Receives 1 when the full image load starts, 2 when it fails and 3 when it succeeds.
         */
        public void originImgLoadStatus(int status);

        public void doStartOperate();
    }

    public interface View extends BaseView<Presenter> {

        public void setShowImage(String imgUrl);

        public void loadOriginImage(String imgUrl);

        public void setShowtText(String text);

        public void setCountDownNum(String text);

        public void setCountDownInfo(String text);

        public void setStageText(String text);

        public void setStageInfo(String text);

        public void closeView();

        /**
         * Returns null while the full image is not yet available.
         */
        public Bitmap getAllInfoBitmap(HomeDayBroadcastModel broadcastModel);

        public Bitmap getLocalInfoBitmap(HomeDayBroadcastModel broadcastModel);

        public void goShare(String text, ShearEnum.SharePlatType platType);

        public KyBaseActivity getNowActivity();
    }
}
