/*
 * Drives the framework detail screen: it fetches one framework item by ID, shows its full picture
 * or only its thumbnail depending on the item's ispower flag, and manages the zoom buttons and the
 * download into the photo album. onStart must run first, since it creates the main-thread Handler
 * that copy results are posted through and starts the first fetch. The fetch runs again on retry,
 * on a login change and on the first resume after the ad link was opened. Zoom and download act
 * only after imgLoadFinish has marked the image ready, and zoom steps land on whole multiples of a
 * base zoom taken from the view.
 */
package com.melrinia.kymcenter.ui.frame;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kybaseapp.model.event.OnLoginChangedEvent;
import com.melrinia.kymcenter.Constant;
import com.melrinia.kymcenter.R;
import com.melrinia.kymcenter.model.FrameworkItem;
import com.melrinia.kymcenter.model.httpinterface.FrameworkDetailResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.util.StorageUtils;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;
import com.garrora.statistics.GAHelper;

import java.io.File;

public class KFrameworkDetailPresenter implements KFrameworkDetailConstract.Presenter {

  /**
   * Zoom range in multiples of the base zoom: up to ten times, and never below the base itself.
   */
  public static final int SCALE_MAX_MULTI = 10;
  public static final int SCALE_MIN_MULTI = 1;

  private KFrameworkDetailConstract.View mView;

  /**
   * Base zoom that all steps and limits are measured against; refreshed from the view in
   * imgLoadFinish, and a value of 0 makes doScale adopt the view's current zoom as the base.
   */
  private float mImgInitScaleValue = 1;

  private Handler mHandler;

  private String mFrameID;

  private FrameworkItem mFrameworkItem;

  private boolean mIsImgReady = false;

  private boolean mCanOperate = false;

  /**
   * Raised in the fetch listener's onStart and cleared in its onFinish, so a request made while
   * one is in flight is dropped.
   */
  private boolean vIsLoading = false;

  /**
   * Set when the ad link is opened so that the next onViewResume refetches the item once.
   */
  private boolean mIsWaitResume;

  public KFrameworkDetailPresenter(KFrameworkDetailConstract.View view) {
    this.mView = view;
  }

  @Override
  public void onStart() {
    mHandler = new Handler(Looper.getMainLooper());
    getFrameInfoFromServer();
  }

  @Override
  public void onViewDestory() {
  }

  @Override
  public void onBackPress() {
    mView.finishView();
  }

  /**
   * 初始化意图传递参数数据
   * @param frameID
   * @return
   */
  @Override
  public boolean initIntentparams(String frameID) {
    // The ID is stored even when empty; a false return tells the caller not to go on.
    this.mFrameID = frameID;
    if (TextUtils.isEmpty(frameID)) {
      mView.showToastTip("框架ID不能为空");
      return false;
    }
    return true;
  }

  /**
   * 设置初始的图片缩放数值
   * @param scaleValue
   */
  @Override
  public void setInitScaleValue(float scaleValue) {
    mImgInitScaleValue = scaleValue;
  }

  @Override
  public void clickScaleBigBtn() {
    doScale(true);
  }

  @Override
  public void clickScaleSmallBtn() {
    doScale(false);
  }

  @Override
  public void clickDownloadBtn() {
    // Download needs a loaded item and an image that imgLoadFinish marked ready; otherwise the
    // click is ignored with no feedback.
    if (mFrameworkItem == null) {
      return;
    }
    if (!mIsImgReady) {
      return;
    }
    GAHelper.sendEvent(GAHelper.ga_event_category_frame, GAHelper.ga_event_action_frame_download, "");
    //发送下载到服务器
    sendDownloadToServer();
    //判断下载权限，并执行下载
    doDownloadOperate();
  }

  @Override
  public void clickOutBtn() {
    mView.finishView();
  }

  @Override
  public void clickGoAdBtn() {
    if (mFrameworkItem == null || TextUtils.isEmpty(mFrameworkItem.gourl)) {
      return;
    }
    // Flagged before navigating so that coming back to this screen reloads the detail.
    mIsWaitResume = true;
    ArouterTurn.getAppService().analysisUrl(mView.getNowActivity(), mFrameworkItem.gourl);
    GAHelper.sendEvent(GAHelper.ga_event_category_frame, GAHelper.ga_event_action_frame_buy, "");
  }

  @Override
  public void clickEmpty() {
    getFrameInfoFromServer();
  }

  @Override
  public void loginChange(OnLoginChangedEvent event) {
    if (event == null) {
      return;
    }
    // Login events that arrive after the view is no longer valid are ignored.
    if (mView == null || !mView.isViewValid()) {
      return;
    }
    //重新获取内容
    getFrameInfoFromServer();
  }

  @Override
  public void onViewResume() {
    if (mIsWaitResume) {
      mIsWaitResume = false;
      getFrameInfoFromServer();
    }
  }

  @Override
  public void imgLoadFinish(boolean isLoadSuccess, boolean canOperate) {
    if (mFrameworkItem == null) {
      mIsImgReady = false;
      mCanOperate = false;
    } else {
      // Both flags also require ispower, so for a thumbnail-only item zoom and download stay off
      // even when the image loaded.
      mIsImgReady = isLoadSuccess && mFrameworkItem.ispower;
      mCanOperate = canOperate && mFrameworkItem.ispower;
    }
    // Later zoom steps are measured from the zoom the view reports once the image has loaded.
    mImgInitScaleValue = mView.getPhotoViewScaleValue();
    // The cover is shown whenever zooming is not allowed.
    mView.setIsShowImgCover(!mCanOperate);
    mView.setIsScaleBigCanOperate(mCanOperate);
    mView.setIsScaleDownloadCanOperate(mIsImgReady);
  }

  @Override
  public void scaleChange(float newValue, int oldState) {
    if (!mIsImgReady) {
      return;
    }
    if (!mCanOperate) {
      return;
    }
    if (mFrameworkItem == null) {
      return;
    }
    // With no base zoom yet there is nothing to compare against, so the button states are left as
    // they are.
    if (mImgInitScaleValue == 0) {
      return;
    }
    // Example with base 2.0: at 20.0 the zoom-in button turns off (20 < 20 fails) while zoom-out
    // stays on; at 2.0 only zoom-in is on.
    mView.setIsScaleBigCanOperate(newValue < mImgInitScaleValue * SCALE_MAX_MULTI);
    mView.setIsScaleSmallCanOperate(newValue > mImgInitScaleValue * SCALE_MIN_MULTI);
  }

  private void doScale(boolean isScalingUp) {
    if (!mIsImgReady) {
      return;
    }
    if (!mCanOperate) {
      return;
    }
    if (mFrameworkItem == null) {
      return;
    }
    float currentScaleValue = mView.getPhotoViewScaleValue();
    // A base of 0 means none has been taken yet; the current zoom becomes the base, and the view's
    // limits are set to one and ten times it.
    if (mImgInitScaleValue == 0) {
      mImgInitScaleValue = currentScaleValue;
      //用第一次初始的大小作为缩放的基准值
      mView.setPhotoViewScaleLimit(mImgInitScaleValue * SCALE_MAX_MULTI, mImgInitScaleValue * SCALE_MIN_MULTI);
    }
    //图片以初始化状态拉伸了十倍，直接退出
    if (isScalingUp && currentScaleValue >= mImgInitScaleValue * SCALE_MAX_MULTI) {
      return;
    }
    //图片是初始化状态拉伸了最小值，直接退出
    if (!isScalingUp && currentScaleValue <= mImgInitScaleValue * SCALE_MIN_MULTI) {
      return;
    }
    //处理缩放到哪个大小
    //取出拉伸状态的倍数
    int multiOfIniti = (int) Math.floor(currentScaleValue / mImgInitScaleValue);
    float newScaleValue;
    if (isScalingUp) {
      // Moves to the next whole multiple, capped at ten: 2.5 goes to 3.0, and 2.0 also goes to
      // 3.0.
      newScaleValue = mImgInitScaleValue * (multiOfIniti >= SCALE_MAX_MULTI ? SCALE_MAX_MULTI : multiOfIniti + 1);
    } else {
      // Moves to the previous whole multiple, not below one: 2.5 gives multiple 2 and goes to 1.0,
      // and 1.5 gives multiple 1 and also goes to 1.0.
      newScaleValue = mImgInitScaleValue * (multiOfIniti > SCALE_MIN_MULTI ? multiOfIniti - 1 : SCALE_MIN_MULTI);
    }
    mView.setPhotoScaleValue(newScaleValue);
    //设置加减按钮的点亮状态
    mView.setIsScaleBigCanOperate(newScaleValue < mImgInitScaleValue * SCALE_MAX_MULTI);
    mView.setIsScaleSmallCanOperate(newScaleValue > mImgInitScaleValue * SCALE_MIN_MULTI);
  }

  /**
   * 发送下载通知到服务器
   */
  private void sendDownloadToServer() {
    if (mFrameworkItem == null) {
      return;
    }
    // Reports the download with the item's id and kid; no listener is passed, so the response is
    // not examined.
    String url = String.format(new Constant().INTERFACE_URL_GET_FRAMEWORKDOWNLOAD, mFrameworkItem.id, mFrameworkItem.kid);
    BaseHttpClient.get(getClass().getSimpleName(), url, null);
  }

  /**
   * 执行下载操作
   */
  private void doDownloadOperate() {
    // Without write permission the JurisdictionDialogView is shown instead, and the copy only runs
    // from this method when permission is already granted.
    if (ContextCompat.checkSelfPermission(mView.getNowActivity(),
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      final JurisdictionDialogView myDialogView=new JurisdictionDialogView(mView.getNowActivity(),
          android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

      myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          // Cancelling the dialog either requests the permission with request code 10 or, when
          // choose() returns false, closes the activity.
          if(myDialogView.choose()){
            ActivityCompat.requestPermissions(mView.getNowActivity(),
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
          }else {
            mView.getNowActivity().finish();
          }
        }
      });
      myDialogView.showjurdialog();
    } else {
      doCopy(mView.getImageFile());
    }
  }

  /**
   * 开始复制到相册
   * @param createFile
   */
  @Override
  public void doCopy(final File createFile) {
    // Declared on the Presenter interface, so it can be called from outside this class; it reads
    // mFrameworkItem.id and so needs an item to be loaded.
    if (!mView.isViewValid()) {
      return;
    }
    // A missing file still ends in the failure toast, posted through mHandler.
    if (createFile == null || !createFile.exists()) {
      mView.hideProgress();
      showCopyResult(false);
      return;
    }
    mView.showProgress();
    // The timestamp keeps repeated downloads of the same item from sharing a file name.
    final String fileName = "frame-" + mFrameworkItem.id + "-" + System.currentTimeMillis() + ".jpg";
    // The album copy runs on a plain background thread, and its outcome returns to the main thread
    // through showCopyResult.
    new Thread(new Runnable() {
      @Override
      public void run() {
        if (!mView.isViewValid()) {
          return;
        }
        //开始拷贝
        String copyPath = StorageUtils.addImageToAlbum(mView.getNowActivity(), createFile, fileName);
        if (copyPath == null) {
          showCopyResult(false);
        } else {
          showCopyResult(true);
        }
      }
    }).start();
  }

  /**
   * Posts to mHandler so the progress and toast calls run on the main looper; mHandler exists only
   * after onStart.
   */
  private void showCopyResult(final boolean isSuccess) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        if (!mView.isViewValid()) {
          return;
        }
        mView.hideProgress();
        mView.showToastTip(KyBaseApp.getContext().getString((isSuccess ? R.string.kymcenter_framework_download_success : R.string.kymcenter_framework_download_error)));
      }
    });
  }

  /**
   * 从服务器获取框架详情内容
   */
  private void getFrameInfoFromServer() {
    if (vIsLoading) {
      return;
    }
    String url = String.format(new Constant().INTERFACE_URL_GET_FRAMEWORKDETAIL, mFrameID);
    // onStart and onFinish bracket the request and drive vIsLoading and the progress display; the
    // other callbacks do nothing once the view is invalid.
    BaseHttpClient.get("", url, new HttpLoadListener<FrameworkDetailResponse>() {
      @Override
      public void onSuccess(int i, FrameworkDetailResponse frameworkDetailResponse) {
        if (!mView.isViewValid()) {
          return;
        }
        // A reply without res shows the error state, and any previously loaded item is kept.
        if (frameworkDetailResponse == null || frameworkDetailResponse.res == null) {
          mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
          return;
        }
        mFrameworkItem = frameworkDetailResponse.res;
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
        //显示引导图
        mView.showGuidView();
        showFrameView();
      }

      @Override
      public void onStart() {
        if (!mView.isViewValid()) {
          return;
        }
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, "", "");
        // Full screen mode is off while loading; showFrameView turns it back on.
        vIsLoading = true;
        mView.showProgress();
        mView.setShowFullScreen(false);
      }

      @Override
      public void onFailure(String code, String message) {
        if (!mView.isViewValid()) {
          return;
        }
        super.onFailure(code, message);
        mView.hideProgress();
        mView.showStatusContent(StatusLayout.STATUS.ERROR, "", "");
      }

      @Override
      public void onFinish() {
        if (!mView.isViewValid()) {
          return;
        }
        vIsLoading = false;
      }
    });
  }

  /**
   * 显示具体的框架Item
   */
  private void showFrameView() {
    // Readiness is reset until the view reports the new image through imgLoadFinish.
    mIsImgReady = false;
    mView.setIsShowImgCover(false);
    mView.setContentLayout(mFrameworkItem.ispower);
    // Items with ispower get the full picture and the others only the thumbnail; the same flag
    // picks the content layout.
    mView.setContentImg((mFrameworkItem.ispower ? mFrameworkItem.pic : mFrameworkItem.thumbnail), mFrameworkItem.ispower);
    mView.setShowFullScreen(true);
    mView.setAdBtnText(mFrameworkItem.gotitle);
    mView.setAdBtnTips(mFrameworkItem.gotips);
  }
}
