/*
 * Pairs the question detail screen's Presenter and View. The presenter checks the id and serves
 * the data, images and scale to the page. The view loads the HTML, inserts images, opens the image
 * viewer, finishes, and gives the presenter its Activity for image loading.
 */
package com.melrinia.kyucenter.ui.qa;

import android.app.Activity;
import android.graphics.Bitmap;

import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

/**
 * 功能
 * 问答详情
 */

public interface AskedQuestionsDetailConstract {
    interface Presenter extends BasePresenter {
        boolean setInitNewsID(String id);

        void onImageClick(String[] imageArray, String nowUrl);

        void loadImages(String[] imagesUrls);

        String getNewsJsonString();

        float getWebViewScale();

    }

    interface View extends BaseView<Presenter> {
        void doOpenImage(String[] imageArray, String nowUrl);

        void doFinish();

        void doLoadHTML(String url);

        void setImageContent(String imgUrl, Bitmap imgBitmap);

        Activity getNowActivity();
    }
}
