/*
 * Launches the system camera, the album screen and an image crop screen for an activity, and shows
 * toasts for failures instead of throwing. Camera and crop results come back to the calling
 * activity's onActivityResult under the given request id. The image itself is written to the
 * output file passed in, so the caller must keep that file to read the result.
 */
package com.garrora.melrinia.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.garrora.melrinia.R;
import com.daldaza.widget.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * 拍照及裁切相关函数
 */
public class CameraHelper {

    /**
     * 检查是否有相机可用
     */
    public static boolean hasCamera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 启动拍照
     *
     * @param activity   启动拍照的Activity
     * @param outputFile 拍照结果保存到文件
     * @param requestId  回调requestId
     */
    public static void startCamera(Activity activity, File outputFile, int requestId) {
        // On a device that reports no camera feature, the method stops here before any intent is
        // built.
        if (!hasCamera(activity)) {
            Toast.makeText(activity, R.string.photo_no_camera,
                    Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Even with a camera, no app may handle the capture intent, so the intent is resolved
        // first. Without this check, startActivityForResult would throw ActivityNotFoundException.
        List<ResolveInfo> list = activity.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (list == null || list.size() == 0) {
            Toast.makeText(activity, R.string.photo_can_not_use_camera,
                    Toast.LENGTH_LONG).show();
            return;
        }
        // The capture app writes the full image to this file rather than putting a thumbnail in
        // the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        intent.putExtra("android.intent.extra.screenOrientation", 0);// SCREEN_ORIENTATION_LANDSCAPE
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * 打开相册
     */
    public static void openAlbumActivity(Activity activity) {
        // If the album screen fails to launch, a short toast is shown and the caller does not
        // crash.
        try {
            activity.startActivity(new Intent(activity, PhotoEntranceActivity.class));
        } catch (Exception e) {
            ToastUtil.showById(R.string.photo_can_not_open_album, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 启动图像剪裁
     *
     * @param sourceFile 原图路径
     * @param outputFile 保存路径
     * @param config     图像剪裁配置
     * @param requestId  回调requestId
     */
    public static void startCrop(Activity activity, File sourceFile, File outputFile, PhotoCropConfig config, int requestId) {
        // Both files are passed as file Uris. Aspect ratio and output size are read straight from
        // config, so config must not be null.
        Uri source = Uri.fromFile(sourceFile);
        Uri output = Uri.fromFile(outputFile);
        // 设置剪裁输出值
        com.android.camera.CropImageIntentBuilder cropIntentBuilder = new com.android.camera.CropImageIntentBuilder(
                config.aspectX, config.aspectY, config.outputWidth,
                config.outputHeight, output);
        cropIntentBuilder.setOutlineColor(0xFF03A9F4);
        cropIntentBuilder.setSourceImage(source);
        Intent intent = cropIntentBuilder.getIntent(activity);
        activity.startActivityForResult(intent, requestId);
    }
}
