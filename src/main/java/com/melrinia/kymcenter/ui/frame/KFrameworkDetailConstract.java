/*
 * Defines the contract between the framework detail screen and its presenter. The View side takes
 * the states of the zoom and download buttons, the image cover, the ad button, the content image,
 * full screen mode and the status layout. It also reports the current zoom, the image file and the
 * hosting activity. The Presenter side receives the screen's events: button clicks, zoom changes
 * from the photo view, image load results, resume, login changes, and the request to copy the
 * image file into the album.
 */
package com.melrinia.kymcenter.ui.frame;

import androidx.fragment.app.FragmentActivity;

import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.ui.BasePresenter;
import com.melrinia.kymcenter.ui.BaseView;
import com.melrinia.kywidgetlib.status.StatusLayout;

import java.io.File;

public interface KFrameworkDetailConstract {
  interface View extends BaseView<Presenter> {

    void setIsScaleBigCanOperate(boolean canOperate);

    void setIsScaleSmallCanOperate(boolean canOperate);

    /**
     * The first argument is the upper zoom bound and the second the lower one; the presenter
     * passes ten times and one times its base zoom.
     */
    void setPhotoViewScaleLimit(float scalingUp, float scalingDown);

    void setPhotoScaleValue(float newValue);

    float getPhotoViewScaleValue();

    void setIsShowImgCover(boolean isShowCover);

    void setIsScaleDownloadCanOperate(boolean canOperate);

    void setAdBtnText(String adBtnText);

    void setAdBtnTips(String adBtnTips);

    void setContentImg(String imgUrl, boolean isMember);

    File getImageFile();

    void setContentLayout(boolean isFullScreen);

    void finishView();

    void showGuidView();

    void setShowFullScreen(boolean isShow);

    FragmentActivity getNowActivity();

    void showStatusContent(StatusLayout.STATUS status, String title, String toast);
  }

  interface Presenter extends BasePresenter {
    boolean initIntentparams(String frameID);

    void setInitScaleValue(float scaleValue);

    void scaleChange(float newValue, int from);

    void clickScaleBigBtn();

    void clickScaleSmallBtn();

    void clickDownloadBtn();

    void clickOutBtn();

    /**
     * 点击广告按钮
     */
    void clickGoAdBtn();

    /**
     * isLoadSuccess tells whether the image loaded and canOperate whether it may be zoomed; the
     * presenter combines each with the item's ispower flag.
     */
    void imgLoadFinish(boolean isLoadSuccess, boolean canOperate);

    /**
     * 重新加载
     */
    void clickEmpty();

    /**
     * 在onResume回调时
     */
    void onViewResume();

    void loginChange(OnLoginChangedEvent event);

    /**
     * 开始拷贝
     * @param createFile
     */
    void doCopy(File createFile);
  }
}
