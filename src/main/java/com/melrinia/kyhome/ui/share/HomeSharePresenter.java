/*
 * Drives a share sheet for a daily broadcast card. initParams stores the picture URL and model;
 * onStart checks storage write permission once, and doStartOperate fills the view with the picture
 * and either stage text or a day countdown. Each click handler logs an analytics event, checks
 * that the target app is available, then calls checkCreateShareImg. That method refuses until the
 * view reports the original image as loaded (status 3 or more); otherwise it renders a bitmap from
 * the view, writes it to storage, and caches the path so later clicks reuse it. doStartOperate
 * reads fields of the model, so initParams must have supplied a non-null model before onStart
 * reaches it.
 */
package com.melrinia.kyhome.ui.share;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.ShearEnum;
import com.melrinia.kyhome.model.HomeDayBroadcastModel;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.util.StorageUtils;
import com.garrora.statistics.GAHelper;

/**
 * 功能：处理分享逻辑
 */
public class HomeSharePresenter implements HomeShareContract.Presenter {

    private HomeShareContract.View mView;
    /**
     * 是否开始启动
     */
    private volatile boolean mIsStart;

    /**
     * 分享背景图片地址
     */
    private String mPicUrl;

    /**
     * Set by initParams. Its days field chooses between the stage display and the countdown
     * display, and the view draws both share bitmaps from it.
     */
    private HomeDayBroadcastModel mHomeDayBroadcastModel;

    /**
     * 原始图片加载状态
     */
    private int mOriginLoadStatus;

    /**
     * 本地图片地址
     */
    private String mLocalImgPath;
    /**
     * 全部信息图片地址
     */
    private String mAllInfoImgPath;

    public HomeSharePresenter(HomeShareContract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // The guard makes the permission check and view filling run at most once per presenter,
        // even if onStart is called again.
        if (mIsStart){
            //为true 说明开启过
            return;
        }
        mIsStart = true;

        // Without write permission, a dialog is shown instead of filling the view. When the dialog
        // is dismissed, the user's choice either requests the permission with request code 10 or
        // finishes the activity. This path never calls doStartOperate itself.
        if (ContextCompat.checkSelfPermission(mView.getNowActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            /**
             * 申请权限
             * */
            final JurisdictionDialogView myDialogView = new JurisdictionDialogView(mView.getNowActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // choose() reports which dialog button was picked: true asks the system for
                    // the permission, and false closes the screen.
                    if (myDialogView.choose()) {
                        //点击继续授权校按钮
                        ActivityCompat.requestPermissions(mView.getNowActivity(), new String[]
                                {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);

                    } else {
                        //点击我知道了按钮
                        mView.getNowActivity().finish();
                    }
                }
            });
            myDialogView.showjurdialog();
        }else{
            doStartOperate();
        }
    }

    @Override
    public void doStartOperate() {
        //设置背景图片
        mView.setShowImage(mPicUrl);

        mView.setShowtText(mHomeDayBroadcastModel.today_prompt);

        // days is compared with the string "0". When it is "0", the stage and date title are
        // shown; any other value, including null, shows the countdown.
        if ("0".equals(mHomeDayBroadcastModel.days)){
            //展示阶段信息
            mView.setStageText(mHomeDayBroadcastModel.stage);
            mView.setStageInfo(mHomeDayBroadcastModel.date_title);
        }else {
            //展示距X天
            mView.setCountDownNum(mHomeDayBroadcastModel.days);
            mView.setCountDownInfo(mHomeDayBroadcastModel.date_title);
        }
    }

    @Override
    public boolean initParams(String paramPicUrl, HomeDayBroadcastModel paramData) {
        mPicUrl = paramPicUrl;
        mHomeDayBroadcastModel = paramData;
        // The fields are stored before the check, so a false result still overwrites earlier
        // values. It returns true only for a non-empty URL with a non-null model.
        return !TextUtils.isEmpty(mPicUrl) && mHomeDayBroadcastModel != null;
    }


    @Override
    public void clickLocal() {
        //保存图片
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_wallpaper, "0");

        // Saving uses the local bitmap variant. On failure, checkCreateShareImg or the save helper
        // has already shown a tip or toast, so this just returns and the sheet stays open.
        boolean result = checkCreateShareImg(true);
        if (!result){
            return;
        }
        mView.showToastTip("保存成功");
        mView.closeView();
    }

    @Override
    public void clickWX() {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_channel, "weixin");
        /**
         * 微信好友分享
         * */
        boolean result = ArouterTurn.getShareService().checkWeiXin();
        // When checkWeiXin reports false, this returns without closing the view, so the user stays
        // on the sheet.
        if (!result){
            return;
        }
        // Shares use the all-info bitmap, whose path is cached separately from the locally saved
        // one.
        result = checkCreateShareImg(false);
        if (!result){
            return;
        }
        // mAllInfoImgPath is non-empty here, because checkCreateShareImg returned true.
        mView.goShare(mAllInfoImgPath, ShearEnum.SharePlatType.WEICHAT);
        mView.closeView();
    }

    @Override
    public void clickWXM() {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_channel, "moments");
        /**
         * 微信朋友圈分享
         * */
        boolean result = ArouterTurn.getShareService().checkWeiXin();
        if (!result){
            return;
        }
        result = checkCreateShareImg(false);
        if (!result){
            return;
        }
        // Same steps as clickWX; only the analytics label and the target platform differ.
        mView.goShare(mAllInfoImgPath, ShearEnum.SharePlatType.WEIMENT);
        mView.closeView();
    }

    @Override
    public void clickQQ() {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_channel, "qq");

        /**
         * QQ好友分享
         * */
        boolean result = ArouterTurn.getShareService().checkQQ();
        // checkQQ gates both QQ friend sharing and QZone sharing.
        if (!result){
            return;
        }
        result = checkCreateShareImg(false);
        if (!result){
            return;
        }
        mView.goShare(mAllInfoImgPath, ShearEnum.SharePlatType.QQ);
        mView.closeView();
    }

    @Override
    public void clickQZone() {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_channel, "qq_space");
        /**
         * QQ空间分享
         * */
        boolean result = ArouterTurn.getShareService().checkQQ();
        if (!result){
            return;
        }
        result = checkCreateShareImg(false);
        if (!result){
            return;
        }
        mView.goShare(mAllInfoImgPath, ShearEnum.SharePlatType.QZONE);
        mView.closeView();
    }

    @Override
    public void clickSina() {
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_channel, "weibo");
        /**
         * 新浪微博分享
         * */
        boolean result = ArouterTurn.getShareService().checkSina();
        // checkSina gates Weibo sharing the same way the other channels are gated.
        if (!result){
            return;
        }
        result = checkCreateShareImg(false);
        if (!result){
            return;
        }
        mView.goShare(mAllInfoImgPath, ShearEnum.SharePlatType.SINA);
        mView.closeView();
    }

    /**
     * 创建所需的分享图
     *
     * @param paramIsLocal true 表示保存本地图片
     */
    private boolean checkCreateShareImg(boolean paramIsLocal) {
        // Below 3 the click is refused. For example, status 0 or 2 re-requests loadOriginImage,
        // while status 1 only shows the tip, so repeated taps at 1 start no new load. Status 3 or
        // higher continues.
        if (mOriginLoadStatus < 3){
            //原始图片尚未加载完成
            mView.showToastTip("图片下载中 请稍后重试");
            if (mOriginLoadStatus == 0 || mOriginLoadStatus == 2){
                //请求原始图片
                mView.loadOriginImage(mPicUrl);
            }
            return false;
        }

        // Each variant's bitmap is generated and written at most once while its cached path stays
        // non-empty. A failed write leaves the path null, so the next click tries again.
        if (paramIsLocal && TextUtils.isEmpty(mLocalImgPath)){
            //保存本地图片的
            Bitmap localInfoBitmap = mView.getLocalInfoBitmap(mHomeDayBroadcastModel);
            mLocalImgPath = saveBitmapToGallery(localInfoBitmap);
        }
        if (!paramIsLocal && TextUtils.isEmpty(mAllInfoImgPath)){
            //分享出去的
            Bitmap allInfoBitmap = mView.getAllInfoBitmap(mHomeDayBroadcastModel);
            mAllInfoImgPath = getAllInfoPath(allInfoBitmap);
        }

        // Only the path for the requested variant decides success, so a missing share path does
        // not block a local save, and the reverse.
        if (paramIsLocal){
            //保存本地地址
            if (TextUtils.isEmpty(mLocalImgPath)){
                //图片生成失败
                return false;
            }
        }else {
            if (TextUtils.isEmpty(mAllInfoImgPath)){
                //图片生成失败
                return false;
            }
        }

        return true;
    }


    /**
     * 保存图片到相册
     *
     * @param paramBitmapTemp 保存的图片
     * @return 图片地址，失败返回 null
     */
    private String saveBitmapToGallery(Bitmap paramBitmapTemp) {
        Uri localImg = null;
        String localUrl = null;
        // The file name is the current time in milliseconds plus .jpg, for example 123456789.jpg.
        String savedUri = StorageUtils.addImageToAlbum(mView.getNowActivity(), paramBitmapTemp, System.currentTimeMillis() + ".jpg");
        localImg = savedUri == null ? null : Uri.parse(savedUri);
        if (localImg == null){
            CustomToast.makeText("保存失败", Toast.LENGTH_SHORT);
            return null;
        }else {
            CustomToast.makeText("保存成功", Toast.LENGTH_SHORT);
            // Keeps only the path part of the URI string returned by addImageToAlbum, not the full
            // URI.
            localUrl = localImg.getPath();
        }
        return localUrl;
    }

    /**
     * 保存图片到本地目录
     *
     * @param paramBitmapTemp 保存的图片
     * @return 图片地址，失败返回 null
     */
    private String getAllInfoPath(Bitmap paramBitmapTemp) {
        // Unlike saveBitmapToGallery, the returned string is used as is, with no URI parsing.
        String localUrl = StorageUtils.addImageToLocalDirFile(mView.getNowActivity(), paramBitmapTemp, System.currentTimeMillis() + ".jpg");
        if (localUrl == null){
            CustomToast.makeText("保存失败", Toast.LENGTH_SHORT);
            return null;
        }else {
            CustomToast.makeText("保存成功", Toast.LENGTH_SHORT);
        }
        return localUrl;
    }

    @Override
    public void clickCancel() {
        //点击取消按钮
        GAHelper.sendEvent(GAHelper.ga_event_category_index, GAHelper.ga_event_action_index_share_cancel, "0");
        mView.closeView();
    }

    @Override
    public void originImgLoadStatus(int paramStatus) {
        // The status is only stored. checkCreateShareImg reads it on the next click.
        mOriginLoadStatus = paramStatus;
    }

    @Override
    public void onBackPress() {
        // Closes the sheet without the analytics event that clickCancel sends.
        mView.closeView();
    }

    @Override
    public void onViewDestory() {

    }
}
