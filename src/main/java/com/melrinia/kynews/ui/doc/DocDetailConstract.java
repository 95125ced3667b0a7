/*
 * Contract that pairs the document-detail presenter with its view. The Presenter side receives the
 * intent extras, lifecycle calls, button clicks and login events. The View side exposes setters
 * for each field and its visibility, plus navigation, pop-up and finish actions for the presenter
 * to call.
 */
package com.melrinia.kynews.ui.doc;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kynews.model.TeacherDetailInfoClassDescContent;
import com.melrinia.kynews.ui.BasePresenter;
import com.melrinia.kynews.ui.BaseView;

import java.util.List;

interface DocDetailConstract {

    interface Presenter extends BasePresenter {

        /**
         * Returning false rejects the extras, and the activity then shows a toast and finishes.
         */
        boolean setInitParams(String id,String cname);

        /**
         * Called on every resume of the view.
         */
        void onViewResume();

        void onChatClick();

        void onReadClick();

        void onDownloadClick();

        void onBuyClick();

        /**
         * Receives login changes delivered to the view on the main thread.
         */
        void onReceiveLoginEvent(OnLoginChangedEvent event);

        /**
         * Receives back the url and isDownload that were passed to showCheckResultWindow, once the
         * result view reports a result.
         */
        void onResultWindowFinish(String url, boolean isDownload);

    }

    interface View extends BaseView<Presenter> {

        void setTitleContent(String titleContent);

        void setCollege(String college);

        void setCollegeVisiable(boolean visiable);

        void setDownloadCount(String info);

        /**
         * The bar takes a float rating while setScore takes display text, so both are set
         * separately.
         */
        void setScoreBarRating(float score);

        void setScore(String score);

        void setScoreBarVisiable(boolean visiable);

        void setScoreVisiable(boolean visiable);

        void setPriceVisiable(boolean visiable);

        void setVipPrice(String vipPrice);

        void setVipPriceVisiable(boolean visiable);

        void setPriceContent(String priceContent);

        void setDirTtileVisiable(boolean visiable);

        void setDirContent(String dirContent);

        void setDirVisiable(boolean visiable);

        void setZXReadVisible(boolean visible);

        void setUnBuyLayoutVisible(boolean visible);

        void setBuyLayoutVisible(boolean visible);

        void setChatVisible(boolean visible);

        void setLJXZVisible(boolean visible);

        void setImgVisible(boolean visible);

        void setShowImg(String imgUrl);

        void turnDownload(String url);

        void turnBrowser(String url);

        void showNoCoinTip();

        /**
         * A null or empty list leaves the current rows in place.
         */
        void addBaseInfo(List<TeacherDetailInfoClassDescContent> mList);

        /**
         * Lets the presenter close the screen; in the activity this goes through finish, which
         * also calls onViewDestory.
         */
        void doFinish();

        void showCheckResultWindow(String emailTip, final String url, final boolean isDownload);

    }
}
