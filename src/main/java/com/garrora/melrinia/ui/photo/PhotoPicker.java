/*
 * Shared single instance that coordinates choosing a photo. openAlbum prepares a temp directory
 * and output file, then opens the album screen, whose taps and camera results come back here.
 * tempDir, outputFile, cropConfig and resultListener persist between those calls, so openAlbum
 * must run first, and starting a crop replaces outputFile with a new file. The listener gets code
 * 1 with an uncropped path or code 3 with a cropped one, and then the activity is finished.
 */
package com.garrora.melrinia.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrora.melrinia.R;
import com.daldaza.widget.ToastUtil;
import com.daldaza.cache.ImageCache;

import java.io.File;

/**
 * 图片选择类
 */
public class PhotoPicker {

    private static PhotoPicker instance;

    public static PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    private PhotoPicker() {

    }

    private PhotoResultListener resultListener;
    private PhotoCropConfig cropConfig;

    private File tempDir;
    /**
     * Name of the subdirectory under the disk cache directory that holds captures and crops.
     */
    public static String tempDirName = "chi-tmp-photo";

    public void setCropConfig(PhotoCropConfig config) {
        this.cropConfig = config;
    }

    public void setResultListener(PhotoResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private File outputFile;

    protected void startCamera(Activity activity) {
        // Request code 1 is matched in handleActivityResult. The capture goes to the outputFile
        // that openAlbum prepared.
        CameraHelper.startCamera(activity, outputFile, 1);
    }

    public void openAlbum(Activity activity) {
        File dir = ImageCache.getDiskCacheDir(activity, tempDirName);
        if (!dir.exists()) {
            // If the directory cannot be created, the album is not opened and tempDir and
            // outputFile keep their earlier values.
            if (!dir.mkdirs()) {
                ToastUtil.showById(R.string.photo_can_not_use_camera, Toast.LENGTH_SHORT);
                return;
            }
        }
        tempDir = dir;
        // nanoTime gives each capture file a fresh name inside tempDir, such as 123456789.jpg.
        outputFile = new File(tempDir.getAbsolutePath(), Long.toString(System.nanoTime()) + ".jpg");
        CameraHelper.openAlbumActivity(activity);
    }

    /**
     * 转调Activity.onActivityResult
     *
     * @param activity    Activity
     * @param requestCode 请求id
     * @param resultCode  结果码
     * @param data        数据
     */
    protected void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and so are results that arrive before openAlbum has set
        // outputFile.
        if (resultCode != Activity.RESULT_OK || outputFile == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // 拍照
                String outputFilePath = outputFile.getPath();
                // 拍照完成再剪裁
                if (!cropImage(activity, outputFilePath)) {
                    // With no crop config, the captured file is reported as is with code 1.
                    finishWithResult(activity, 1, outputFilePath);
                }
                break;

            // By this point outputFile holds the _cropped file that cropImage set, and that path
            // is reported with code 3.
            case 3:
                // 剪裁完成
                finishWithResult(activity, 3, outputFile.getPath());
                break;

            default:
                break;
        }
    }

    /**
     * PhotoEntranceActivity调用
     */
    protected void handleChosenImage(PhotoEntranceActivity activity, String imagePath) {
        // Uses the same crop-or-report choice as a capture, but the path passed on is the album
        // file itself.
        if (!cropImage(activity, imagePath)) {
            finishWithResult(activity, 1, imagePath);
        }
    }

    /**
     * 剪裁图片
     *
     * @return 是否需要剪裁
     */
    private boolean cropImage(Activity activity, String chosenFilePath) {
        // A crop starts only when a path is given and a crop config is set. The new output file is
        // created in tempDir, so openAlbum must have run.
        if (!TextUtils.isEmpty(chosenFilePath) && cropConfig != null) {
            File sourceFile = new File(chosenFilePath);
            outputFile = new File(tempDir.getAbsolutePath(), Long.toString(System.nanoTime()) + "_cropped.jpg");
            CameraHelper.startCrop(activity, sourceFile, outputFile, cropConfig, 3);
            return true;
        }
        return false;
    }

    private void finishWithResult(Activity activity, int resultCode, String chosenFilePath) {
        // The listener is optional; the activity finishes whether or not one is set.
        if (resultListener != null) {
            resultListener.onPhotoResult(resultCode, chosenFilePath);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
