/*
 * Static helpers that build and launch the intents PhotoManager uses: system camera capture into a
 * given file, the in-app album screen, and an image-cropping screen, with toasts reporting
 * failures.
 */
package com.garrora.melrinia.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Checks for a camera feature first, then for an activity that can handle the capture intent,
     * and shows a toast on either failure. resultCode is passed to startActivityForResult as the
     * request code, and nothing starts when photoFile is null.
     */
    public static void takePhoto(Activity activity,
                                 File photoFile, int resultCode) {
        if (!hasCamera(activity)) {
            Toast.makeText(activity, R.string.photo_no_camera,
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            List<ResolveInfo> resolveInfoList = activity.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList == null || resolveInfoList.size() == 0) {
                Toast.makeText(activity, R.string.photo_can_not_use_camera, Toast.LENGTH_LONG).show();
            } else {
                if (photoFile != null) {
                    // EXTRA_OUTPUT makes the camera app write the full image to this file instead
                    // of returning a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                    intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    activity.startActivityForResult(intent, resultCode);
                }
            }
        }
    }

    public static void openAlbum(Activity activity, boolean isCheckBox, ArrayList<String> selectPaths) {
        try {
            // Started with startActivity rather than for a result; any exception while launching
            // it becomes a toast.
            Intent intent = new Intent(activity, PhotoEntranceActivity.class);
            intent.putExtra("SELECT_PATHS", selectPaths);
            intent.putExtra("IS_CHECK_BOX", isCheckBox);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(R.string.photo_can_not_open_album, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Crops srcPhotoFile into desPhotoFile using the aspect ratio and output size from config. The
     * cropping screen's result comes back with resultCode as its request code.
     */
    public static void cropPhoto(Activity activity,
                                 File srcPhotoFile, File desPhotoFile, CropConfig config, int resultCode) {
        Uri srcUri = Uri.fromFile(srcPhotoFile);
        Uri destUri = Uri.fromFile(desPhotoFile);

        com.android.camera.CropImageIntentBuilder cropImage = new com.android.camera.CropImageIntentBuilder(
                config.aspectX,
                config.aspectY,
                config.outputX,
                config.outputY, destUri);

        cropImage.setOutlineColor(0xFF03A9F4);
        cropImage.setSourceImage(srcUri);
        Intent intent = cropImage.getIntent(activity);

        activity.startActivityForResult(intent, resultCode);
    }
}
